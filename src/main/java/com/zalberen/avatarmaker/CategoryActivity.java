/*
 * Lets the user pick the MAN or WOMEN avatar set and, before opening the matching avatar screen,
 * downloads that set's category list and then each of its subcategories on worker threads. Results
 * are kept in static fields, so a later click on a set already loaded opens its screen at once.
 * Each worker thread posts the shared updateRunnable to myHandler, so the next step and all dialog
 * and activity calls run on the main thread. The chain runs in this order: category fetch, then
 * subcategory fetch, then the avatar activity.
 */
package com.zalberen.avatarmaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solterex.makeremoji.Controller;
import com.solterex.makeremoji.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalberen.avatarmaker.helper.NetworkOperating;
import com.zalberen.avatarmaker.parser.CategoryParser;
import com.zalberen.avatarmaker.parser.SubCategoryParser;
import com.zalberen.avatarmaker.subCategory.CategoryWork;
import com.zalberen.avatarmaker.subCategory.SubCategorySingleton;

import java.util.ArrayList;

public class CategoryActivity extends Activity {

    /**
     * Created while the activity is constructed on the main thread, so runnables posted from
     * worker threads run on the main thread.
     */
    private Handler myHandler = new Handler();
    /**
     * Holds the next step to post. Each api method replaces it before starting its thread, and
     * that thread posts whatever the field holds when it finishes.
     */
    private Runnable updateRunnable;
    /**
     * Category count from the last category fetch. The worker thread writes it and the posted
     * runnable reads it; zero means there is nothing more to fetch.
     */
    private int cateLength;
    /**
     * Sent to the server as cid, and matched against 1 and 2 in CategoryParser to pick which
     * static CategoryWork is filled.
     */
    private int categoryManTAG = 1;
    private int categoryWomenTAG = 2;

    /**
     * Filled by CategoryParser from the server; its subCateId entries drive the subcategory
     * fetches.
     */
    public static CategoryWork categoryWork_MAN_;
    public static CategoryWork categoryWork_WOMEN_;
    /**
     * Static, so they outlive this activity instance. They stay null until a fetch returns at
     * least one subcategory, which is what lets later clicks skip the download.
     */
    static ArrayList<SubCategorySingleton> subCategory_MAN_SingletonList;
    static ArrayList<SubCategorySingleton> subCategory_WOMEN_SingletonList;

    /**
     * One dialog shared by both buttons; it is shown before a fetch and dismissed by the last step
     * of that fetch.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_category);

        progress = new ProgressDialog(CategoryActivity.this);

        // Get tracker.
        Tracker t = ((Controller) this.getApplication()).getTracker(
                Controller.TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        // Set screen name.
        t.setScreenName("Choose Avatar Category");
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    // Category click
    public void categoryClick(View theView) {
        // Dispatches on the tapped view's id; the two branches differ only in the cached list, the
        // tag and the target activity.
        switch (theView.getId()) {
            case R.id.manCategory:
                if (NetworkOperating.isNetworkAvailable(CategoryActivity.this)) {
                    // The network is checked first, so even a set that is already loaded needs a
                    // connection to open. A non-null list means an earlier fetch succeeded.
                    if (subCategory_MAN_SingletonList != null) {
                        startActivity(new Intent(CategoryActivity.this, AvatarActivityMAN.class));
                    } else {
                        // The dialog cannot be cancelled, so it stays until the subcategory step,
                        // or a category fetch that got nothing, dismisses it.
                        progress.setMessage("Please wait it will take few seconds...");
                        progress.setCancelable(false);
                        progress.show();
                        categoryApiWork(categoryManTAG);
                    }
                } else {
                    new AlertDialog.Builder(CategoryActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage("No internet connection!")
                            .setPositiveButton("OK", null).show();
                }
                break;

            case R.id.womenCategory:
                if (NetworkOperating.isNetworkAvailable(CategoryActivity.this)) {
                    if (subCategory_WOMEN_SingletonList != null) {
                        startActivity(new Intent(CategoryActivity.this, AvatarActivityWOMEN.class));
                    } else {
                        progress.setMessage("Please wait it will take few seconds...");
                        progress.setCancelable(false);
                        progress.show();
                        categoryApiWork(categoryWomenTAG);
                    }
                } else {
                    new AlertDialog.Builder(CategoryActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage("No internet connection!")
                            .setPositiveButton("OK", null).show();
                }
                break;
        }
    }

    /**
     * Starts the category fetch on a new thread. The synchronized lock on the activity is held
     * only while the runnable is set and the thread started, not during the download.
     */
    private synchronized void categoryApiWork(final int categoryTAG) {
        updateRunnable = new Runnable() {
            public void run() {
                // Runs on the main thread after the fetch. For example, a count of 12 leads to 12
                // subcategory requests; a count of 0, or a lost connection, just closes the
                // dialog.
                if (cateLength > 0 && NetworkOperating.isNetworkAvailable(CategoryActivity.this)) {
                    if (categoryTAG == categoryManTAG) {
                        subCategoryApiWorkMAN(cateLength);
                    } else {
                        subCategoryApiWorkWOMEN(cateLength);
                    }
                } else {
                    progress.dismiss();
                }
            }
        };

        new Thread(new Runnable() {
            public void run() {

                CategoryParser catework = new CategoryParser();
                // Blocking network call; the rules for its result are on getCategoryName.
                cateLength = catework.getCategoryName(CategoryActivity.this, categoryTAG);
                // Posts the runnable set at the top of this method, which hands the count over to
                // the main thread.
                myHandler.post(updateRunnable);
            }
        }).start();
    }

    // API call - MAN
    private synchronized void subCategoryApiWorkMAN(final int loopLength) {
        // Replaces updateRunnable with the last step: open the MAN avatar screen and close the
        // dialog.
        updateRunnable = new Runnable() {

            public void run() {
                // The launch and the dismissal both happen only when the list holds entries.
                if (subCategory_MAN_SingletonList.size() > 0) {
                    startActivity(new Intent(CategoryActivity.this, AvatarActivityMAN.class));
                    progress.dismiss();
                }
            }
        };

        new Thread(new Runnable() {
            public void run() {

                SubCategoryParser subCategoryParser = new SubCategoryParser();
                ArrayList<SubCategorySingleton> serverAlbums = new ArrayList<>();
                // One request per category, in order, using the first loopLength ids of
                // categoryWork_MAN_, so list index i matches category index i.
                for (int i = 0; i < loopLength; i++) {
                    serverAlbums.add(subCategoryParser.getSubCategoryLink(CategoryActivity.this, categoryWork_MAN_.subCateId[i]));
                }

                // The list is published only when it is non-empty, so a null static list keeps
                // meaning not yet loaded. Since loopLength is above zero when this is called, the
                // list holds loopLength entries.
                if (serverAlbums.size() > 0) {
                    subCategory_MAN_SingletonList = serverAlbums;
                }

                myHandler.post(updateRunnable);
            }
        }).start();
    }

    // API call - WOMEN
    private synchronized void subCategoryApiWorkWOMEN(final int loopLength) {
        // Same chain as the MAN method, but it uses categoryWork_WOMEN_, the WOMEN static list and
        // the WOMEN avatar screen.
        updateRunnable = new Runnable() {

            public void run() {
                if (subCategory_WOMEN_SingletonList.size() > 0) {
                    startActivity(new Intent(CategoryActivity.this, AvatarActivityWOMEN.class));
                    progress.dismiss();
                }
            }
        };

        new Thread(new Runnable() {
            public void run() {

                SubCategoryParser subCategoryParser = new SubCategoryParser();
                ArrayList<SubCategorySingleton> serverAlbums = new ArrayList<>();
                for (int i = 0; i < loopLength; i++) {
                    serverAlbums.add(subCategoryParser.getSubCategoryLink(CategoryActivity.this, categoryWork_WOMEN_.subCateId[i]));
                }

                if (serverAlbums.size() > 0) {
                    subCategory_WOMEN_SingletonList = serverAlbums;
                }

                myHandler.post(updateRunnable);
            }
        }).start();
    }

}
