/*
 * Shows the photo from TransferUtilPhoto.bitmap2 with a sticker layer, lets the user pick stickers
 * from a grid, and passes a snapshot of the frame to SaveActivityAvatar. onCreate loads the banner
 * ad, shows the first sticker in the CollageViewMaker and binds the grid adapter to the same list
 * of resource ids, so a tapped position maps to the same sticker. It also sends an analytics
 * screen view. gotoNext and the inner task both capture mContainer through its drawing cache.
 * Bitmaps move between screens through the static fields of TransferUtilPhoto, not through the
 * Intent.
 */
package com.solterex.makeremoji;

import adapter.HLVAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalberen.avatarmaker.SaveActivityAvatar;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class SaveActivity extends AppCompatActivity {
    /**
     * Frame whose drawing cache becomes the exported image in gotoNext and SaveImage.
     */
    private FrameLayout mContainer;
    ImageView imageView;
    private GridView hlv;
    private HLVAdapter hlvAdapter;
    private CollageViewMaker collageViewMaker;
    /**
     * Sticker drawable ids; the grid adapter gets this same list, so grid position n decodes
     * TstickerImage.get(n).
     */
    private ArrayList<Integer> TstickerImage;
    AdView adView;
    private Bitmap sBmp;

    /**
     * Index of the initial sticker; it is never changed here, so the first id in the list is shown
     * on open.
     */
    int count = 0;

    /**
     * Static, so once a grid tap sets it false it stays false for later instances of this activity
     * in the same process.
     */
    public static boolean isFirstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_save);

        //ad banner
        adView = (AdView) findViewById(R.id.adView);
        final AdRequest builder = new AdRequest.Builder().build();
        adView.loadAd(builder);


        mContainer = (FrameLayout) findViewById(R.id.outfit_frame);

        imageView = (ImageView) findViewById(R.id.finalimage);
        // The previous screen must fill bitmap2 before starting this activity; a null bitmap
        // leaves the ImageView empty.
        imageView.setImageBitmap(TransferUtilPhoto.bitmap2);

        collageViewMaker = (CollageViewMaker) findViewById(R.id.SteakerimageView);
        // 64 ids: 32 sticker*t drawables followed by 32 s* drawables, in grid order.
        TstickerImage = new ArrayList<>(Arrays.asList(R.drawable.sticker1t, R.drawable.sticker2t, R.drawable.sticker3t, R.drawable.sticker4t, R.drawable.sticker5t, R.drawable.sticker6t, R.drawable.sticker7t, R.drawable.sticker8t, R.drawable.sticker9t, R.drawable.sticker10t,
                R.drawable.sticker11t, R.drawable.sticker12t, R.drawable.sticker13t, R.drawable.sticker14t, R.drawable.sticker15t, R.drawable.sticker16t, R.drawable.sticker17t, R.drawable.sticker18t, R.drawable.sticker19t, R.drawable.sticker20t,
                R.drawable.sticker21t, R.drawable.sticker22t, R.drawable.sticker23t, R.drawable.sticker24t, R.drawable.sticker25t, R.drawable.sticker26t, R.drawable.sticker27t, R.drawable.sticker28t, R.drawable.sticker29t, R.drawable.sticker30t,
                R.drawable.sticker31t, R.drawable.sticker32t, R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5, R.drawable.s6, R.drawable.s7, R.drawable.s8, R.drawable.s9, R.drawable.s10, R.drawable.s11, R.drawable.s12, R.drawable.s13,
                R.drawable.s14, R.drawable.s15, R.drawable.s16, R.drawable.s17, R.drawable.s18, R.drawable.s19, R.drawable.s20, R.drawable.s21, R.drawable.s22, R.drawable.s23, R.drawable.s24, R.drawable.s25, R.drawable.s26, R.drawable.s27, R.drawable.s28, R.drawable.s29,
                R.drawable.s30, R.drawable.s31, R.drawable.s32

        ));

        // Decodes the full-size resource on the UI thread.
        collageViewMaker.loadImagesforSticker(this, BitmapFactory.decodeResource(this.getResources(), TstickerImage.get(count)));

        hlv = (GridView) findViewById(R.id.hlv);
        hlvAdapter = new HLVAdapter(SaveActivity.this, TstickerImage);
        hlv.setAdapter(hlvAdapter);
        hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isFirstTime = false;

                collageViewMaker = (CollageViewMaker) findViewById(R.id.SteakerimageView);

                // Each tap decodes a fresh bitmap and hands it to loadImagesforSticker for the
                // tapped list position.
                collageViewMaker.loadImagesforSticker(SaveActivity.this,
                        BitmapFactory.decodeResource(getResources(), TstickerImage.get(position)));
            }
        });

        //Google Analytics screen view

        Tracker t = ((Controller) getApplication()).getTracker(Controller.TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        t.setScreenName("Sticker Cartoon Screen");
        t.send(new HitBuilders.ScreenViewBuilder().build());


    }

    @Override
    protected void onResume() {
        super.onResume();
        //Resume ad
        adView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();
    }

    @Override
    protected void onDestroy() {
        // The ad view is destroyed before the activity's own teardown.
        adView.destroy();
        super.onDestroy();
    }

    public void gotoBack(View view) {
        onBackPressed();
    }


    public void gotoNext(View view) {

        // The cache is enabled, copied, then disabled, because disabling it destroys the cached
        // bitmap; the ARGB_8888 copy outlives that.
        mContainer.setDrawingCacheEnabled(true);
        mContainer.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap saveBmp = mContainer.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
        mContainer.setDrawingCacheEnabled(false);
        // SaveActivityAvatar is expected to read the snapshot from this static field.
        TransferUtilPhoto.finalSaveBitmap = saveBmp;
        Intent intent = new Intent(SaveActivity.this, SaveActivityAvatar.class);
        startActivity(intent);
    }

    /**
     * Captures the frame, stores a copy in TransferUtilPhoto.bitmap3, then opens
     * SaveActivityAvatar.
     */
    class SaveImage extends AsyncTask<Void, Void, Void> {
        boolean isSaved = false;
        Bitmap bmp = null;
        boolean isShare = false;
        String fileName = null;

        /**
         * The dialog is shown when the task object is built, before execute runs, and is dismissed
         * in onPostExecute.
         */
        private ProgressDialog dialog = ProgressDialog.show(SaveActivity.this, getString(R.string.saving_title), getString(R.string.saving_to_sd), true);

        public SaveImage(boolean share) {
            isShare = share;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                mContainer.setDrawingCacheEnabled(true);
                // Views are captured here on the UI thread, not in doInBackground. If the capture
                // throws, bmp stays null.
                bmp = mContainer.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
                mContainer.setDrawingCacheEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

           // The folder is named after the app string and sits at the external storage root.
           File saveFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name));
            if (!saveFile.exists()) {
                saveFile.mkdirs();
            }

            try {
                // Names have one-second resolution, so two saves in the same second get the same
                // path.
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                Date date = new Date();
                String filename = fmt.format(date);
                fileName = saveFile.getAbsolutePath() + "/" + filename + ".png";
            } catch (Exception e) {

            }

            FileOutputStream out = null;

            try {
                // Mutable copy for the next screen; if bmp is null, the exception is caught and
                // bitmap3 keeps its old value.
                TransferUtilPhoto.bitmap3=bmp.copy(Bitmap.Config.ARGB_8888, true);

                Log.e("enter in file"+fileName,""+TransferUtilPhoto.bitmap1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    out.close();
                } catch (Throwable ignore) {
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is closed before the next activity starts, so it does not leak with this
            // window.
            dialog.dismiss();

            Intent i = new Intent(SaveActivity.this, SaveActivityAvatar.class);
            // The path goes in as the FILE_NAME extra; it is null if building the name failed.
            i.putExtra("FILE_NAME", fileName);
            startActivity(i);

        }
    }
}
