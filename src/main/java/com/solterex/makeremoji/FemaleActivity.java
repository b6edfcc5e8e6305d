/*
 * Builds a female face picture from stacked image layers and lets the user pick and tint each part
 * before saving it. onCreate reads the CHECK_BS extra to choose between the two image tables in
 * AppConfig. It then stacks one ImageView per table row in a FrameLayout and wires eleven fragment
 * tabs to a ViewPager. Each page scroll or selection maps the tab to a layer index in
 * layerPostion. The fragments call back through Communicator: sendData swaps the current layer's
 * picture, and changecolor redraws that picture tinted. The save button snapshots the stacked
 * layers into TransferUtilPhoto.bitmap1 and then opens OutFitActivity.
 */
package com.solterex.makeremoji;

import Effects.Effects_2;

import adapter.ColorSelectorAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import fragment.EyeBrows;
import fragment.EyeBrowsColor;
import fragment.EyesFrag;
import fragment.FaceSwape;
import fragment.GoggleFragment;
import fragment.HairStyle;
import fragment.HairStyleColor;
import fragment.HeadWearFrag;
import fragment.MouthFrag;
import fragment.NoseFragment;
import fragment.SkinTone;

import helper.AppConfig;
import helper.SettingManager;

import java.util.ArrayList;

public class FemaleActivity extends AppCompatActivity implements Communicator {
    public static final String TYPE_JPEG = "image/jpeg";
    /**
     * Holds the CHECK_BS extra; "BS" makes createLayer and the pager pages read AppConfig.FBSIDS,
     * and any other value makes them read FIDS.
     */
    public String check_Cat;
    private static final int MENU_RANDOM = 0;
    private static final int MENU_MERGE = 1;
    private SettingManager mSettingManager;
    private ViewPager viewPager;
    AdView adView;
    /**
     * Never assigned in the shown code, so it stays 0 and every SettingManager read and write here
     * uses slot 0.
     */
    private int mSaveIndex;
    private TabLayout tabLayout;
    private LayoutInflater mInflator;
    private MyPagerAdapter mAdapter;
    /**
     * Never assigned in the shown code, so the page margin is 0 and each spacer width is 0 / 2 =
     * 0.
     */
    private int mPaddingPixel;
    private ViewPager mViewPager;
    private FrameLayout mContainer;
    /**
     * createLayer adds one view per table row in row order, so entry i shows row i and
     * layerPostion can index this list directly.
     */
    ArrayList<ImageView> allImageLayers = new ArrayList<ImageView>();
    /**
     * The table row being edited; it starts at 0 and is remapped on every page scroll and
     * selection.
     */
    private int layerPostion = 0;
    private ImageView homebtn;
    private ImageView save_btn;
    Bundle b;
    private Bitmap fireImageColor;
    private int fireImageColorpixels[];
    private ColorSelectorAdapter colorList;
    /**
     * The column last picked through changeData; changecolor reuses it, so a tint applies to the
     * item chosen last, or to column 0 if none has been chosen yet.
     */
    private int gridposition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mSettingManager = SettingManager.getInstance(this);
        setContentView(R.layout.activity_female);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        // The extras must be non-null and hold CHECK_BS; otherwise check_Cat is null and the
        // equals call in createLayer throws.
        b = getIntent().getExtras();
        check_Cat = b.getString("CHECK_BS");


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        save_btn = (ImageView) findViewById(R.id.save);
        save_btn.setVisibility(View.INVISIBLE);
        homebtn = (ImageView) findViewById(R.id.homebtn);
        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FemaleActivity.this, GenderActivity.class);
                // CLEAR_TOP returns to an existing GenderActivity in the back stack and finishes
                // the activities above it, this one included.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        mContainer = (FrameLayout) findViewById(R.id.imoji_frame);

        // setupWithViewPager below rebuilds the tabs from the adapter's getCount and getPageTitle;
        // these eleven tabs only make getTabCount() return 11 when Pager is built.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //Initializing viewPager
        viewPager = (ViewPager) findViewById(R.id.pager);

        //Creating our pager adapter
        Pager adapter = new Pager(getSupportFragmentManager(), tabLayout.getTabCount());

        //Adding adapter to pager
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        // Runs while layerPostion is still 0, so createViewPager is built for row 0.
        createLayer();

        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SaveImage().execute();


            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While a drag is in progress, position is the left page of the pair on screen, so
                // the layer follows the page being scrolled from.
                Log.d("", "" + position + layerPostion);

                // The tabs map to table rows like this: 0 and 1 go to row 1, 2 and 3 to row 6, 4
                // and 5 to row 3, 6 to row 2, 7 to row 5, 8 to row 4, 9 to row 7 and 10 to row 8.
                // Any other position keeps the previous layer.
                if (position == 0 || position == 1) {
                    layerPostion = 1;
                } else if (position == 2 || position == 3) {
                    layerPostion = 6;
                } else if (position == 4 || position == 5) {
                    layerPostion = 3;
                } else if (position == 6) {
                    layerPostion = 2;
                } else if (position == 7) {
                    layerPostion = 5;
                } else if (position == 8) {
                    layerPostion = 4;
                } else if (position == 9) {
                    layerPostion = 7;
                } else if (position == 10) {
                    // Once the last tab is reached, the save button stays visible; nothing shown
                    // hides it again.
                    save_btn.setVisibility(View.VISIBLE);
                    layerPostion = 8;
                }
                mSettingManager.setSelectedLayer(mSaveIndex, layerPostion);
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("", "" + position + layerPostion);
                tabLayout.setSelected(true);
                // Loads the stored layer into layerPostion first; the chain below then overwrites
                // it for positions 0 to 10.
                createLayerforImoji();

                if (position == 0 || position == 1) {
                    layerPostion = 1;
                } else if (position == 2 || position == 3) {
                    layerPostion = 6;
                } else if (position == 4 || position == 5) {
                    layerPostion = 3;
                } else if (position == 6) {
                    layerPostion = 2;
                } else if (position == 7) {
                    layerPostion = 5;
                } else if (position == 8) {
                    layerPostion = 4;
                } else if (position == 9) {
                    layerPostion = 7;
                } else if (position == 10) {
                    save_btn.setVisibility(View.VISIBLE);
                    layerPostion = 8;
                }
                // Stores the tab strip's selected position, and the next createLayerforImoji call
                // reads back whatever value was stored last.
                mSettingManager.setSelectedLayer(mSaveIndex, tabLayout.getSelectedTabPosition());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Enable Advertising Features.
        Tracker t = ((Controller) getApplication()).getTracker(
                Controller.TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        t.setScreenName("Female Cartoon Screen");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();
    }

    private void createLayerforImoji() {

        // Replaces layerPostion with the value SettingManager holds for slot mSaveIndex.
        layerPostion = mSettingManager.getSelectedLayer(mSaveIndex);
    }


    @Override
    public void sendData(int pos) {
        // This is the Communicator callback a fragment uses when a grid item is picked; pos is
        // that item's column in the current layer's row.
        changeData(pos);
    }

    @Override
    public void changecolor(int pos) {
        // Picks the table from the static ChooserActivity.checkbs rather than from check_Cat, and
        // decodes a fresh untinted copy of the current item.
        if (ChooserActivity.checkbs) {
            fireImageColor = BitmapFactory.decodeResource(getResources(),
                    AppConfig.FBSIDS[layerPostion][gridposition]);

        } else {
            fireImageColor = BitmapFactory.decodeResource(getResources(),
                    AppConfig.FIDS[layerPostion][gridposition]);


        }

        // One int per pixel: a 100 by 80 image gives 8000 entries. This local array shadows the
        // field of the same name, which stays unset.
        int fireImageColorpixels[] = new int[fireImageColor.getWidth()
                * fireImageColor.getHeight()];
        fireImageColor.getPixels(fireImageColorpixels,
                0,
                fireImageColor.getWidth(),
                0,
                0,
                fireImageColor.getWidth(),
                fireImageColor.getHeight());
        Log.d("bitmap pixel", "" + fireImageColorpixels);
        // A new adapter is built on every call; only its color array and hex2Rgb are used here,
        // with pos picking the color entry.
        colorList = new ColorSelectorAdapter(FemaleActivity.this);
        // The three components returned by hex2Rgb are passed to applyMultiply together with the
        // original pixels. The returned array becomes a new ARGB_8888 bitmap of the same size.
        fireImageColor = Bitmap.createBitmap(
                Effects_2.applyMultiply(
                        colorList.hex2Rgb(colorList.array[pos])[0],
                        colorList.hex2Rgb(colorList.array[pos])[1],
                        colorList.hex2Rgb(colorList.array[pos])[2],
                        fireImageColorpixels),
                fireImageColor.getWidth(),
                fireImageColor.getHeight(), Bitmap.Config.ARGB_8888);

        // The tinted bitmap replaces whatever the current layer's view showed.
        allImageLayers.get(layerPostion).setImageBitmap(fireImageColor);
    }

    public void changeData(int pos) {
        // Remembered so that a later changecolor tints this same item.
        gridposition = pos;
        if (ChooserActivity.checkbs) {
            // Uses the same layerPostion and table choice as changecolor, so both edit the same
            // view.
            allImageLayers.get(layerPostion).setImageResource(
                    AppConfig.FBSIDS[layerPostion][pos]);
            allImageLayers.get(layerPostion).invalidate();
        } else {
            allImageLayers.get(layerPostion).setImageResource(
                    AppConfig.FIDS[layerPostion][pos]);
            allImageLayers.get(layerPostion).invalidate();
        }


    }

    public void createLayer() {
        int layerIndex = layerPostion;
        // Clears the stacked views so the layers added below start at index 0 of the container.
        // allImageLayers is not cleared here, so its indexes only match rows on the first call.
        mContainer.removeAllViews();
        mContainer.requestLayout();

        mContainer.invalidate();

        // The pager built here is kept in mViewPager but is never added to any layout.
        mViewPager = createViewPager(layerIndex);

        Log.e("point", "" + check_Cat);

        if (check_Cat.equals("BS")) {
            for (int i = 0; i < AppConfig.FBSIDS.length; i++) {
                // Rows 0 to 6 show the column saved in SettingManager for slot mSaveIndex. Higher
                // rows get empty views, so list indexes still match row numbers for later layer
                // edits.
                if (i < 7) {
                    mSettingManager.getLayerItem(mSaveIndex, i);
                    ImageView imageView = new ImageView(this);
                    Log.e("Position of layer", "" + i);
                    imageView.setImageResource(AppConfig.FBSIDS[i][mSettingManager.getLayerItem(mSaveIndex, i)]);
                    mContainer.addView(imageView);
                    allImageLayers.add(imageView);
                } else {
                    mSettingManager.getLayerItem(mSaveIndex, i);
                    ImageView imageView = new ImageView(this);
                    Log.e("Position of layer", "" + i);
                    mContainer.addView(imageView);
                    allImageLayers.add(imageView);

                }

            }
        } else {
            for (int i = 0; i < AppConfig.FIDS.length; i++) {
                if (i < 7) {
                    mSettingManager.getLayerItem(mSaveIndex, i);
                    ImageView imageView = new ImageView(this);
                    Log.e("Position of layer", "" + i);
                    imageView.setImageResource(AppConfig.FIDS[i][mSettingManager.getLayerItem(mSaveIndex, i)]);
                    mContainer.addView(imageView);
                    allImageLayers.add(imageView);
                } else {
                    mSettingManager.getLayerItem(mSaveIndex, i);
                    ImageView imageView = new ImageView(this);
                    Log.e("Position of layer", "" + i);
                    mContainer.addView(imageView);
                    allImageLayers.add(imageView);

                }

            }
        }
    }

    private ViewPager createViewPager(int layerIndex) {
        mViewPager = new ViewPager(this);

        mViewPager.setPageMargin(mPaddingPixel);
        // Keeps up to two pages on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(2);

        mAdapter = new MyPagerAdapter(this, layerIndex);

        mViewPager.setAdapter(mAdapter);

        return mViewPager;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared flag after leaving, so the next entry through changecolor or
        // changeData uses FIDS unless it is set again.
        ChooserActivity.checkbs = false;
    }

    /**
     * Takes a snapshot on the UI thread, then hands it to the next screen. doInBackground does no
     * work, so all the steps run in onPreExecute and onPostExecute.
     */
    class SaveImage extends AsyncTask<Void, Void, Void> {
        ProgressDialog progress;
        Bitmap bitmap, finalbmp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress = ProgressDialog.show(FemaleActivity.this, "", "Loading...", true);
            try {
                // The drawing cache is enabled only long enough to render the stacked layers. The
                // copy keeps the pixels after the cache is turned off again.
                mContainer.setDrawingCacheEnabled(true);
                bitmap = mContainer.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
                mContainer.setDrawingCacheEnabled(false);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The mutable copy is copied once more into the static field that OutFitActivity can
            // read.
            finalbmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);


            TransferUtilPhoto.bitmap1 = finalbmp.copy(Bitmap.Config.ARGB_8888, true);

            // The next screen starts after 1000 ms, and the dialog closes after 1500 ms, so the
            // dialog is still showing when the new activity is launched.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(FemaleActivity.this, OutFitActivity.class);
                    startActivity(i);
                }
            }, 1000);


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progress.dismiss();
                }
            }, 1500);
        }
    }

    // My Pager Adapter for show image
    private class MyPagerAdapter extends PagerAdapter {
        /**
         * Tracks each page's ImageView, tagged with its page position, so destroyItem can drop the
         * views of removed pages.
         */
        private ArrayList<ImageView> mImageViews = new ArrayList<ImageView>();

        private int mLayerIndex;

        public MyPagerAdapter(Context c, int layerIndex) {
            mInflator = LayoutInflater.from(c);

            mLayerIndex = layerIndex;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            Log.e("checkpoint1", "success" + mImageViews.size());
            for (int i = 0; i < mImageViews.size(); i++) {
                ImageView iv = mImageViews.get(i);
                // The tag set in instantiateItem holds an Integer, so toString and valueOf recover
                // the page position.
                if (Integer.valueOf(iv.getTag().toString()) == position) mImageViews.remove(iv);
            }
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // The page count always comes from the FIDS row, even when the images come from
            // FBSIDS.
            return AppConfig.FIDS[mLayerIndex].length;

        }

        @Override
        public Object instantiateItem(View container, int position) {
            Log.e("checkpoint2", "success");
            mViewPager.getCurrentItem();

            // Inflat for view pager page.
            View rootLayout = mInflator.inflate(R.layout.pager, null);
            // Each spacer takes half the margin, so the two sides add up to mPaddingPixel.
            rootLayout.findViewById(R.id.view_paddingLeft).getLayoutParams().width = mPaddingPixel / 2;
            rootLayout.findViewById(R.id.view_paddingRight).getLayoutParams().width = mPaddingPixel / 2;
            ImageView imageView = (ImageView) rootLayout.findViewById(R.id.imageView);
            if (check_Cat.equals("BS")) {
                imageView.setImageResource(AppConfig.FBSIDS[mLayerIndex][position]);
            } else {
                imageView.setImageResource(AppConfig.FIDS[mLayerIndex][position]);
            }
            // The tag lets destroyItem match this view to its page position.
            imageView.setTag(position);

            mImageViews.add(imageView);

            ((ViewPager) container).addView(rootLayout);

            return rootLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // Each page is keyed by its inflated root layout, which is what instantiateItem
            // returns.
            return view.equals(object);
        }

    }


    //TAb Adapter
    public class Pager extends FragmentStatePagerAdapter {
        //integer to count number of tabs
        int tabCount;
        //Constructor to the class
        public Pager(FragmentManager fm, int tabCount) {
            super(fm);
            //Initializing tab count
            this.tabCount = tabCount;
        }

        //Overriding method getItem
        @Override
        public Fragment getItem(int position) {
            //Returning the current tabs
            // Positions 0-10 match the eleven tabs; any other position returns null.
            switch (position) {
                case 0:
                    return new FaceSwape();
                case 1:
                    return new SkinTone();
                case 2:
                    return new HairStyle();
                case 3:
                    return new HairStyleColor();
                case 4:
                    return new EyeBrows();
                case 5:
                    return new EyeBrowsColor();
                case 6:
                    return new EyesFrag();
                case 7:
                    return new NoseFragment();
                case 8:
                    return new MouthFrag();
                case 9:
                    return new GoggleFragment();
                case 10:
                    return new HeadWearFrag();


                default:
                    return null;
            }

        }

        //Overriden method getCount to get the number of tabs
        @Override
        public int getCount() {
            // This is the tab count passed in, 11 here, which matches getItem's cases 0 to 10.
            return tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the title strings again on every call.
            String[] titlea = getResources().getStringArray(R.array.titlename);
            String title = " ";
            switch (position) {
                case 0:
                    return title = titlea[0];
                case 1:
                    return title = titlea[1];
                case 2:
                    return title = titlea[2];
                case 3:
                    return title = titlea[3];
                case 4:
                    // Tabs 4 to 10 use array entries 5 to 9, 12 and 13, so entries 4, 10 and 11
                    // are never shown.
                    return title = titlea[5];
                case 5:
                    return title = titlea[6];
                case 6:
                    return title = titlea[7];
                case 7:
                    return title = titlea[8];
                case 8:
                    return title = titlea[9];
                case 9:
                    return title = titlea[12];
                case 10:
                    return title = titlea[13];
            }


            // Any position outside 0 to 10 gets a single space as its title.
            return title;
        }
    }


}
