/*
 * Builds the avatar editor from category data that CategoryActivity keeps in static fields.
 * onCreate reads that data through setCategoryData, creates and stacks the layer views, lists the
 * categories, then opens the first one. Tapping a thumbnail starts an ImageDownload that fills
 * that category's layer views and leaves each untinted bitmap as the view's tag. Tapping a swatch
 * makes changeColor tint those tagged bitmaps. saveClick snapshots the stacked frame into
 * TransferUtilPhoto.finalSaveBitmap before opening SaveActivityAvatar, which reads it from there.
 */
package com.zalberen.avatarmaker;

import Effects.Effects_2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solterex.makeremoji.R;
import com.solterex.makeremoji.TransferUtilPhoto;
import com.zalberen.avatarmaker.subCategory.CategoryWork;
import com.zalberen.avatarmaker.subCategory.SubCategorySingleton;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Avatar editor on the man data CategoryActivity fetched. Category i owns subNoOfLayer[i] image
 * views from getViewLayerPosition.get(i) on, and the views are stacked by Layer_Position, lowest
 * at the bottom. An Image category's item fills its views with the item's main images; a Color
 * category's colour tints the Image category on the same Layer_Position.
 */
public class AvatarActivityMAN extends Activity {

    /**
     * Both fields are set only by setCategoryData. subCategoryList.get(i) holds the items of
     * category i, so the two must list the categories in the same order.
     */
    CategoryWork categoryWork;
    ArrayList<SubCategorySingleton> subCategoryList;
    /**
     * All layer views, indexed as getViewLayerPosition counts. Each keeps its untinted bitmap as
     * its tag, so a new colour replaces the last instead of stacking on it.
     */
    ImageView[] layers;
    private FrameLayout avatarFrame;
    private LinearLayout itemStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar);
        // Has to come first, because everything below reads categoryWork. A subclass swaps the
        // data only by overriding this call.
        setCategoryData();

        avatarFrame = (FrameLayout) findViewById(R.id.avatarFrame);
        itemStrip = (LinearLayout) findViewById(R.id.itemStrip);
        LinearLayout categoryStrip = (LinearLayout) findViewById(R.id.categoryStrip);

        // Every getViewLayerPosition.get(i) + j used below must fall inside this count, or the
        // stacking loop throws ArrayIndexOutOfBoundsException.
        layers = new ImageView[categoryWork.count];
        for (int j = 0; j < layers.length; j++) {
            layers[j] = new ImageView(this);
        }

        // Later children draw on top. The sort is stable, so categories on one position keep
        // their list order.
        ArrayList<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < categoryWork.subCateName.length; i++) {
            order.add(i);
        }
        // Layer_Position strings must parse as integers. With positions "2", "0", "1" for
        // categories 0, 1 and 2, the order becomes 1, 2, 0, so category 0 ends up on top.
        Collections.sort(order, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return Integer.parseInt(categoryWork.subLayerPosition[a]) - Integer.parseInt(categoryWork.subLayerPosition[b]);
            }
        });
        for (int i : order) {
            for (int j = 0; j < Integer.parseInt(categoryWork.subNoOfLayer[i]); j++) {
                // A category whose first view is 3 and whose layer count is 2 adds layers[3] and
                // then layers[4], so its later layer draws above its first.
                avatarFrame.addView(layers[categoryWork.getViewLayerPosition.get(i) + j]);
            }
        }

        for (int i = 0; i < categoryWork.subCateName.length; i++) {
            TextView name = (TextView) getLayoutInflater().inflate(R.layout.avatar_category_item, categoryStrip, false);
            name.setText(categoryWork.subCateName[i]);
            // Copied into a final local so each listener keeps this loop's index.
            final int category = i;
            name.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showCategory(category);
                }
            });
            categoryStrip.addView(name);
        }
        // Needs at least one category, because showCategory(0) calls subCategoryList.get(0).
        showCategory(0);
    }

    void setCategoryData() {
        categoryWork = CategoryActivity.categoryWork_MAN_;
        subCategoryList = CategoryActivity.subCategory_MAN_SingletonList;
    }

    // Fills the item strip with the category's colour swatches or thumbnails
    private void showCategory(final int category) {
        // Cleared first, since every call adds a fresh set of views.
        itemStrip.removeAllViews();
        SubCategorySingleton subCategory = subCategoryList.get(category);
        // 64 dp in pixels, for example 192 at density 3, used for swatches and thumbnails alike.
        int size = (int) (64 * getResources().getDisplayMetrics().density);

        // Only the exact string "Color" selects swatches. Every other type, "Image" included, gets
        // thumbnails.
        if (categoryWork.subCategoryType[category].equals("Color")) {
            for (final String colorCode : subCategory.colorCode) {
                View swatch = new View(this);
                swatch.setBackgroundColor(Color.parseColor(colorCode));
                swatch.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        changeColor(category, Color.parseColor(colorCode));
                    }
                });
                itemStrip.addView(swatch, new LinearLayout.LayoutParams(size, size));
            }
        } else {
            // Thumbnail k is created at the same index as URL k, and ImageDownload fills views by
            // that index, so tapping thumbnail k picks item k.
            ImageView[] thumbs = new ImageView[subCategory.thumbImageURL.size()];
            for (int k = 0; k < thumbs.length; k++) {
                thumbs[k] = new ImageView(this);
                final int item = k;
                thumbs[k].setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        changeItem(category, item);
                    }
                });
                itemStrip.addView(thumbs[k], new LinearLayout.LayoutParams(size, size));
            }
            // A single task downloads all the thumbnails in order and fills them together when it
            // finishes.
            new ImageDownload(thumbs).execute(subCategory.thumbImageURL.toArray(new String[thumbs.length]));
        }
    }

    // View j of the category gets main image item*n+j, n being the category's layer count
    private void changeItem(int category, int item) {
        // With n = 2 and item 3, the URLs are mainImageURL[6] and [7], which go to layers[first]
        // and layers[first + 1]. subList and copyOfRange both exclude their end index, so each
        // range holds n entries.
        int n = Integer.parseInt(categoryWork.subNoOfLayer[category]);
        int first = categoryWork.getViewLayerPosition.get(category);
        new ImageDownload(Arrays.copyOfRange(layers, first, first + n)).execute(
                subCategoryList.get(category).mainImageURL.subList(item * n, item * n + n).toArray(new String[n]));
    }

    // Multiplies the untinted images of the Image category on the colour's Layer_Position
    private void changeColor(int category, int color) {
        // Layer_Position is compared as text, so "1" and "01" do not match. Every Image category
        // that shares the colour's position is tinted.
        for (int i = 0; i < categoryWork.subCateName.length; i++) {
            if (categoryWork.subCategoryType[i].equals("Image")
                    && categoryWork.subLayerPosition[i].equals(categoryWork.subLayerPosition[category])) {
                int first = categoryWork.getViewLayerPosition.get(i);
                for (int j = first; j < first + Integer.parseInt(categoryWork.subNoOfLayer[i]); j++) {
                    // The tag is null until a download has filled this view; in that case the view
                    // is left as it is.
                    Bitmap image = (Bitmap) layers[j].getTag();
                    if (image != null) {
                        int[] pixels = new int[image.getWidth() * image.getHeight()];
                        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
                        int[] tinted = Effects_2.applyMultiply(Color.red(color), Color.green(color), Color.blue(color), pixels);
                        // Only the shown image changes. The tag keeps the untinted bitmap, so
                        // picking another colour starts again from the original rather than
                        // stacking tints.
                        layers[j].setImageBitmap(Bitmap.createBitmap(tinted, image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888));
                    }
                }
            }
        }
    }

    public void saveClick(View view) {
        // The drawing cache has to be enabled before getDrawingCache returns the frame's rendering
        // of all the stacked layers.
        avatarFrame.setDrawingCacheEnabled(true);
        // Copied because the cache bitmap is released when the cache is disabled.
        TransferUtilPhoto.finalSaveBitmap = avatarFrame.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
        avatarFrame.setDrawingCacheEnabled(false);
        // Started only after the static bitmap is set, since SaveActivityAvatar reads it in
        // onCreate.
        startActivity(new Intent(this, SaveActivityAvatar.class));
    }

    /**
     * Downloads the URLs off the main thread, then shows bitmap k in view k and keeps it as the
     * view's tag.
     */
    class ImageDownload extends AsyncTask<String, Void, Bitmap[]> {
        private final ImageView[] views;

        ImageDownload(ImageView[] views) {
            this.views = views;
        }

        @Override
        protected Bitmap[] doInBackground(String... urls) {
            // A URL that fails with IOException leaves its entry null, and the loop still tries
            // the remaining URLs.
            Bitmap[] bitmaps = new Bitmap[urls.length];
            for (int k = 0; k < urls.length; k++) {
                try {
                    InputStream in = new URL(urls[k]).openStream();
                    // decodeStream returns null for data it cannot decode, which also ends up as a
                    // null entry.
                    bitmaps[k] = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bitmaps;
        }

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            for (int k = 0; k < views.length; k++) {
                // Runs on the main thread. A null bitmap clears both the view and its tag, so a
                // later colour skips that view. Both callers build views with one entry per URL,
                // so the indices line up.
                views[k].setImageBitmap(bitmaps[k]);
                views[k].setTag(bitmaps[k]);
            }
        }
    }
}
