/*
 * Builds a layered avatar editor. createLayer stacks one ImageView per row of AppConfig.BIDS or
 * AppConfig.RIDS in the imoji_frame container and keeps them in allImageLayers, so a row index
 * names a layer. Fourteen fragment tabs drive a pager; each page change maps the tab position to a
 * row in layerPostion. The Communicator callbacks sendData and changecolor then swap or tint the
 * drawable on that row, with gridposition carrying the last picked item between them. Reaching the
 * last tab shows the save button, and SaveImage snapshots the container into
 * TransferUtilPhoto.bitmap1 before opening OutFitActivity.
 */
package com.solterex.makeremoji;

import Effects.Effects_2;

import adapter.ColorSelectorAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import fragment.BeardColor;
import fragment.BeardFragment;
import fragment.EarFrag;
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

public class MainActivity extends AppCompatActivity implements Communicator {

    /**
     * Adapter of the pager built by createViewPager; it pages through the items of a single layer
     * row.
     */
    private MyPagerAdapter mAdapter;
    private FrameLayout mContainer;
    private LayoutInflater mInflator;
    /**
     * Nothing in this class assigns it, so it stays 0 and the page margin and both side paddings
     * in MyPagerAdapter come out as zero width.
     */
    private int mPaddingPixel;
    private ViewPager mViewPager;

    private ImageView save_btn;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private static final int MENU_RANDOM = 0;
    public static final String TYPE_JPEG = "image/jpeg";
    private static final int MENU_MERGE = 1;
    /**
     * Holds the latest tinted result from changecolor before it is set on the current layer.
     */
    private Bitmap fireImageColor;
    private int[] fireImageColorpixels;
    /**
     * Recreated on each changecolor call; its array supplies the hex colour picked by index.
     */
    private ColorSelectorAdapter colorList;


    AdView adView;

    private SettingManager mSettingManager;
    /**
     * Slot key for every SettingManager read and write here; nothing in this class assigns it, so
     * all calls use slot 0.
     */
    private int mSaveIndex;
    /**
     * One ImageView per table row, added in the same order as to mContainer, so list index equals
     * row index; the FrameLayout draws later rows over earlier ones.
     */
    ArrayList<ImageView> allImageLayers = new ArrayList<ImageView>();
    /**
     * Row of the layer being edited, derived from the tab position by the page listener and used
     * to index both allImageLayers and the drawable tables.
     */
    private int layerPostion = 0;
    /**
     * Column last chosen through changeData; changecolor decodes this same item so a tint applies
     * to the shape currently shown.
     */
    public int gridposition = 0;
    /**
     * "BS" selects the BIDS table in createLayer and MyPagerAdapter, and any other value selects
     * RIDS; changeData and changecolor decide by ChooserActivity.checkbs instead.
     */
    public String check_Cat;


    Bundle b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar; the flag is set before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        //for setting and getting the data
        mSettingManager = SettingManager.getInstance(this);

        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_main);


        //Admob

        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // The launching intent must carry a CHECK_BS string extra, since createLayer calls equals
        // on check_Cat.
        b = getIntent().getExtras();
        check_Cat = b.getString("CHECK_BS");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        save_btn = (ImageView) findViewById(R.id.save);
        save_btn.setVisibility(View.INVISIBLE);
        mContainer = (FrameLayout) findViewById(R.id.imoji_frame);


        // Fourteen tabs, one per case in Pager.getItem and getPageTitle; getTabCount then gives
        // the pager its page count.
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
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());


        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.pager);
        Pager adapter = new Pager(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // Linking rebuilds the tabs from the adapter, so the visible titles come from
        // Pager.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // Runs only after mContainer is found and check_Cat is read, because it uses both.
        createLayer();




        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new capture task; the button stays hidden until the last tab
                // is reached.
                new SaveImage().execute();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("", "" + position + layerPostion);
                if (position == 0) {
                    layerPostion = 1;
                } else if (position == 1) {
                    layerPostion = 1;
                } else if (position == 2) {
                    layerPostion = 6;
                } else if (position == 3) {
                    layerPostion = 6;
                } else if (position == 4) {
                    layerPostion = 10;
                } else if (position == 5) {
                    layerPostion = 3;
                } else if (position == 6) {
                    layerPostion = 3;
                } else if (position == 7) {
                    layerPostion = 2;
                } else if (position == 8) {
                    layerPostion = 5;
                } else if (position == 9) {
                    layerPostion = 4;
                } else if (position == 10) {
                    layerPostion = 7;
                } else if (position == 11) {
                    layerPostion = 7;
                } else if (position == 12) {
                    layerPostion = 8;
                } else if (position == 13) {
                    // Nothing here hides the button again, so once tab 13 is reached it stays
                    // visible.
                    save_btn.setVisibility(View.VISIBLE);
                    layerPostion = 9;
                }

                // Stores the mapped row, not the tab index, in the current save slot.
                mSettingManager.setSelectedLayer(mSaveIndex, layerPostion);
            }

            @Override
            public void onPageSelected(int position) {

                Log.i("", "" + position + layerPostion);
                tabLayout.setSelected(true);
                // Reloads layerPostion from the stored selection; the chain below then replaces it
                // for every position from 0 to 13.
                createLayerforImoji();
                if (position == 0) {
                    layerPostion = 1;
                } else if (position == 1) {
                    layerPostion = 1;
                } else if (position == 2) {
                    layerPostion = 6;
                } else if (position == 3) {
                    layerPostion = 6;
                } else if (position == 4) {
                    layerPostion = 10;
                } else if (position == 5) {
                    layerPostion = 3;
                } else if (position == 6) {
                    layerPostion = 3;
                } else if (position == 7) {
                    layerPostion = 2;
                } else if (position == 8) {
                    layerPostion = 5;
                } else if (position == 9) {
                    layerPostion = 4;
                } else if (position == 10) {
                    layerPostion = 7;
                } else if (position == 11) {
                    layerPostion = 7;
                } else if (position == 12) {
                    layerPostion = 8;
                } else if (position == 13) {
                    save_btn.setVisibility(View.VISIBLE);
                    layerPostion = 9;
                }
                // Writes the tab index to the same slot that onPageScrolled fills with the mapped
                // row, so the stored value depends on which callback ran last; for example,
                // selecting tab 4 stores 4 here, while scrolling over it stores 10.
                mSettingManager.setSelectedLayer(mSaveIndex, tabLayout.getSelectedTabPosition());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The cast requires the application class to be Controller; one screen view hit is sent
        // per onCreate.
        Tracker objTracker = ((Controller) getApplication()).getTracker(Controller.TrackerName.APP_TRACKER);
        objTracker.enableAdvertisingIdCollection(true);
        objTracker.setScreenName("Male Cartoon Screen");
        objTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void createLayerforImoji() {
        // Restores the row saved by setSelectedLayer for the current slot.
        this.layerPostion = this.mSettingManager.getSelectedLayer(this.mSaveIndex);
    }

    @Override
    public void sendData(int position) {
        // Communicator entry point for picking an item; the pick is applied to the current row.
        changeData(position);
    }

    /**
     * Tints the current layer with colour pos. It decodes the drawable at
     * [layerPostion][gridposition] and copies its pixels row by row into an ARGB int array, so a
     * 100×120 image gives 12000 entries. It passes the first three hex2Rgb values of
     * colorList.array[pos], with that array, to Effects_2.applyMultiply and builds a same-sized
     * ARGB_8888 bitmap from the result. Decoding fresh each time means repeated tints start from
     * the plain drawable rather than stacking.
     */
    @Override
    public void changecolor(int pos) {
        Log.d("postion for grid in ", "" + gridposition);

        if (ChooserActivity.checkbs) {
            fireImageColor = BitmapFactory.decodeResource(getResources(), AppConfig.BIDS[layerPostion][gridposition]);
        } else {
            fireImageColor = BitmapFactory.decodeResource(getResources(), AppConfig.RIDS[layerPostion][gridposition]);
        }

        int[] fireImageColorpixels = new int[fireImageColor.getWidth() * fireImageColor.getHeight()];
        fireImageColor.getPixels(fireImageColorpixels, 0, fireImageColor.getWidth(), 0, 0, fireImageColor.getWidth(), fireImageColor.getHeight());
        Log.d("bitmap pixel", ""+fireImageColorpixels);
        colorList = new ColorSelectorAdapter(this);


        int[] pixl = Effects_2.applyMultiply(colorList.hex2Rgb(colorList.array[pos])[0], colorList.hex2Rgb(colorList.array[pos])[1], colorList.hex2Rgb(colorList.array[pos])[2], fireImageColorpixels);
        // The returned array is read as width × height pixels at the original size.
        fireImageColor = Bitmap.createBitmap(pixl, fireImageColor.getWidth(), fireImageColor.getHeight(), Bitmap.Config.ARGB_8888);

        // Sets the tinted bitmap on the row chosen by layerPostion, replacing the drawable that
        // changeData set.
        allImageLayers.get(layerPostion).setImageBitmap(fireImageColor);

    }

    /**
     * Sets gridposition first so that a following changecolor, including the one below, decodes
     * the newly chosen item. Row 10 then reapplies the colour index stored under "key" in the
     * "Bodycolor" preferences, defaulting to 0, the first colour, so a new shape keeps the saved
     * tint.
     */
    public void changeData(int position) {

        gridposition = position;

        if (ChooserActivity.checkbs) {
            allImageLayers.get(layerPostion).setImageResource(AppConfig.BIDS[this.layerPostion][position]);
            if (layerPostion == 10) {
                SharedPreferences sharedpreferences;
                sharedpreferences = getSharedPreferences("Bodycolor", Context.MODE_PRIVATE);
                int color = sharedpreferences.getInt("key", 0);
                changecolor(color);
            }
            // Forces a redraw of the changed layer.
            allImageLayers.get(layerPostion).invalidate();
        } else {
            allImageLayers.get(layerPostion).setImageResource(AppConfig.RIDS[this.layerPostion][position]);
            if (layerPostion == 10) {
                SharedPreferences sharedpreferences;
                sharedpreferences = getSharedPreferences("Bodycolor", Context.MODE_PRIVATE);
                int color = sharedpreferences.getInt("key", 0);
                changecolor(color);
            }
            allImageLayers.get(layerPostion).invalidate();
        }
    }

    /**
     * Clears the container, builds a pager for the current row, then adds one ImageView per table
     * row. Rows 0 to 6 start with the item stored in SettingManager for slot mSaveIndex; rows 7
     * and up start empty until changeData fills them. For example, an 11-row table adds 11 views,
     * making rows 0 to 10 addressable.
     */
    public void createLayer() {
        // layerPostion is still 0 on the call from onCreate, so the pager starts on row 0.
        int layerIndex = layerPostion;

        mContainer.removeAllViews();
        mContainer.requestLayout();
        mContainer.invalidate();

        mViewPager = createViewPager(layerIndex);

        Log.e("point", "" + check_Cat);
        if (check_Cat.equals("BS")) {
            for (int i = 0; i < AppConfig.BIDS.length; i++) {
                if (i < 7) {
                    mSettingManager.getLayerItem(mSaveIndex, i);
                    ImageView imageView = new ImageView(this);
                    Log.e("Position of layer", "" + i);
                    imageView.setImageResource(AppConfig.BIDS[i][mSettingManager.getLayerItem(mSaveIndex, i)]);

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
            for (int i = 0; i < AppConfig.RIDS.length; i++) {
                if (i < 7) {
                    mSettingManager.getLayerItem(mSaveIndex, i);
                    ImageView imageView = new ImageView(this);
                    Log.e("Position of layer", "" + i);
                    imageView.setImageResource(AppConfig.RIDS[i][mSettingManager.getLayerItem(mSaveIndex, i)]);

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

    /**
     * Keeps two pages on each side of the current one alive; MyPagerAdapter supplies the page
     * views.
     */
    private ViewPager createViewPager(int mLayerIndex) {
        mViewPager = new ViewPager(this);
        mViewPager.setPageMargin(mPaddingPixel);
        mViewPager.setOffscreenPageLimit(2);
        mAdapter = new MyPagerAdapter(this, mLayerIndex);
        mViewPager.setAdapter(mAdapter);
        return mViewPager;

    }

    public void gotoHome(View view) {
        Intent i = new Intent(this, GenderActivity.class);
        // clear the activities above home
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Pages through the items of one table row, using the View-container overloads of
     * PagerAdapter.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private ArrayList<ImageView> mImageViews;
        private int mLayerIndex;

        /**
         * Drops the tracked ImageView whose Integer tag equals position, as set in
         * instantiateItem, then detaches the page view given as object.
         */
        public void destroyItem(View container, int position, Object object) {
            Log.e("checkpoint1", "success" + mImageViews.size());
            for (int i = 0; i < mImageViews.size(); i++) {
                ImageView view = mImageViews.get(i);
                if (Integer.valueOf(view.getTag().toString()).intValue() == position) {
                    mImageViews.remove(view);
                }
            }
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Page count is the length of the RIDS row for this layer, whichever table check_Cat
         * selects.
         */
        public int getCount() {
            return AppConfig.RIDS[this.mLayerIndex].length;
        }

        /**
         * Inflates one page, gives each side padding half of mPaddingPixel, and shows item
         * position of this row from the table chosen by check_Cat. It tags the ImageView with its
         * position for destroyItem and returns the inflated root as the page key.
         */
        public Object instantiateItem(View container, int position) {
            Log.e("checkpoint2", "success");
            mViewPager.getCurrentItem();

            View rootLayout = mInflator.inflate(R.layout.pager, null);
            rootLayout.findViewById(R.id.view_paddingLeft).getLayoutParams().width = mPaddingPixel / 2;
            rootLayout.findViewById(R.id.view_paddingRight).getLayoutParams().width = mPaddingPixel / 2;

            ImageView imageView = (ImageView) rootLayout.findViewById(R.id.imageView);

            if (check_Cat.equals("BS")) {
                imageView.setImageResource(AppConfig.BIDS[this.mLayerIndex][position]);
            } else {
                imageView.setImageResource(AppConfig.RIDS[this.mLayerIndex][position]);
            }

            imageView.setTag(Integer.valueOf(position));
            this.mImageViews.add(imageView);
            ((ViewPager) container).addView(rootLayout);

            return rootLayout;
        }

        /**
         * Page keys are the root views themselves, as instantiateItem returns them.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * Also sets the activity's shared mInflator, which instantiateItem needs; building an
         * adapter is what initialises it.
         */
        MyPagerAdapter(Context context, int layerIndex) {
            this.mImageViews = new ArrayList<ImageView>();
            mInflator = LayoutInflater.from(context);
            this.mLayerIndex =layerIndex;
        }
    }

    /**
     * Supplies one fragment per tab; as a state pager adapter it may destroy off-screen fragments
     * and keep only their saved state.
     */
    public class Pager extends FragmentStatePagerAdapter {

        //integer to count number of tabs
        int tabCount;


        //Constructor to the class
        public Pager(FragmentManager fm, int tabCount) {
            super(fm);
            //Initializing tab count
            this.tabCount = tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titlename array must hold at least 14 entries; positions outside 0 to 13 get a
            // single space.
            String[] titlea = getResources().getStringArray(R.array.titlename);
            String title = " ";
            switch (position) {
                case 0:
                    title = titlea[0];
                    break;

                case 1:
                    title = titlea[1];
                    break;
                case 2:
                    title = titlea[2];
                    break;
                case 3:
                    title = titlea[3];
                    break;
                case 4:
                    title = titlea[4];
                    break;
                case 5:
                    title = titlea[5];
                    break;
                case 6:
                    title = titlea[6];
                    break;
                case 7:
                    title = titlea[7];
                    break;
                case 8:
                    title = titlea[8];
                    break;
                case 9:
                    title = titlea[9];
                    break;
                case 10:
                    title = titlea[10];
                    break;
                case 11:
                    title = titlea[11];
                    break;
                case 12:
                    title = titlea[12];
                    break;
                case 13:
                    title = titlea[13];
                    break;
            }
            return title;
        }

        //Overriding method getItem
        @Override
        public Fragment getItem(int position) {
            //Returning the current tabs
            Fragment fragment = null;
            // Tab order here must agree with the title array order and with the position-to-row
            // mapping in the page listener; any other position returns null.
            switch (position) {
                case 0:
                    fragment = new FaceSwape();
                    break;
                case 1:
                    fragment = new SkinTone();
                    break;
                case 2:
                    fragment = new HairStyle();
                    break;
                case 3:
                    fragment = new HairStyleColor();
                    break;
                case 4:
                    fragment = new EarFrag();
                    break;
                case 5:
                    fragment = new EyeBrows();
                    break;
                case 6:
                    fragment = new EyeBrowsColor();
                    break;
                case 7:
                    fragment = new EyesFrag();
                    break;
                case 8:
                    fragment = new NoseFragment();
                    break;
                case 9:
                    fragment = new MouthFrag();
                    break;
                case 10:
                    fragment = new BeardFragment();

                    break;
                case 11:
                    fragment = new BeardColor();
                    break;
                case 12:
                    fragment = new GoggleFragment();
                    break;
                case 13:
                    fragment = new HeadWearFrag();
                    break;


            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at construction from the tab count, fourteen here.
            return tabCount;
        }


    }

    /**
     * The capture happens in onPreExecute on the UI thread, where the container can be drawn;
     * doInBackground does nothing, so onPostExecute follows straight after.
     */
    class SaveImage extends AsyncTask<Void, Void, Void> {
        ProgressDialog progress;
        Bitmap finalbmp, bitmap;

        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate dialog; its dismissal is scheduled in onPostExecute.
            progress = ProgressDialog.show(MainActivity.this, "", "Loading...", true);


            try {
                mContainer.setDrawingCacheEnabled(true);
                // The cache is copied before being disabled, because disabling it releases the
                // cached bitmap.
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

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Hands a mutable copy to OutFitActivity through the static TransferUtilPhoto.bitmap1
            // field rather than the intent.
            finalbmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            TransferUtilPhoto.bitmap1 = finalbmp.copy(Bitmap.Config.ARGB_8888, true);

            // The next screen opens after 1000 ms and the dialog is dismissed at 1500 ms, so the
            // dialog stays up across the transition.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent i = new Intent(MainActivity.this, OutFitActivity.class);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resets the shared ChooserActivity flag, so changeData and changecolor use the RIDS table
        // until the flag is set again.
        ChooserActivity.checkbs = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AdView must follow the activity lifecycle to resume and pause ad refresh, and be destroyed
        // with it.
        adView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses ad refresh while the activity is not in front.
        adView.pause();
    }

    @Override
    protected void onDestroy() {
        // The ad view is destroyed before the activity's own teardown.
        adView.destroy();
        super.onDestroy();
    }
}
