/*
 * Drives the emoji editor the way a user reaches it. openEditor clicks through the gender screen
 * and the chooser, building each next activity from the intent the previous one started. The
 * helpers then switch pager tabs, tap grid cells or touch on-screen words. Layers are ImageView
 * children of imoji_frame, so results are read back by child index and compared with rows of the
 * AppConfig resource tables or with pixels tinted by multiplied. The gender and chooser flags are
 * static and shared by every screen and test, so resetFlags clears them after each test and the
 * mixed-gender tests clear them between editors.
 */
package com.solterex.makeremoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import adapter.ColorSelectorAdapter;
import helper.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * The flags are static, so without this a test that chose female would steer the next test's
     * gender and chooser screens.
     */
    @After
    public void resetFlags() {
        GenderActivity.isFemale = false;
        GenderActivity.ismale = false;
        ChooserActivity.checkbs = false;
    }

    /** Opens the editor as the chooser's type view does. */
    static <T extends AppCompatActivity> T openEditor(boolean female, int typeViewId) {
        // topimage picks male and bottomimage female. Each screen is built from the intent its
        // predecessor recorded, so a click that starts nothing leaves null there and the next
        // build fails.
        GenderActivity gender = Robolectric.buildActivity(GenderActivity.class).setup().get();
        gender.findViewById(female ? R.id.bottomimage : R.id.topimage).performClick();
        ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class,
                shadowOf(gender).getNextStartedActivity()).setup().get();
        chooser.findViewById(typeViewId).performClick();
        Intent editor = shadowOf(chooser).getNextStartedActivity();
        // The cast is unchecked: if the caller's declared type disagrees with female, the
        // ClassCastException surfaces at the caller's assignment, not here.
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) (female ? FemaleActivity.class : MainActivity.class);
        T activity = Robolectric.buildActivity(type, editor).setup().get();
        // Runs what the editor posted during setup, such as attaching pager fragments, before any
        // tab is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Selects a tab and gives the grid it shows. */
    static GridView grid(AppCompatActivity editor, int tab) {
        ((ViewPager) editor.findViewById(R.id.pager)).setCurrentItem(tab, false);
        // Without idling, the pager may not have attached the new page's fragment, and the loop
        // below could find the previous tab's grid or none.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            // Several pages stay attached at once, so the visible hint, not mere presence, picks
            // the page the pager made current.
            if (fragment.getUserVisibleHint() && fragment.getView() instanceof GridView) {
                return (GridView) fragment.getView();
            }
        }
        throw new AssertionError("no grid on tab " + tab);
    }

    /** Taps cell position of a tab's grid. */
    static void tap(AppCompatActivity editor, int tab, int position) {
        GridView grid = grid(editor, tab);
        // A fresh cell from the adapter stands in for the tapped view, and the position doubles as
        // the row id, so a listener reading either gets the same number.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Presses the word on screen as a finger does: down and up at its centre, sent to the window. */
    static void press(AppCompatActivity editor, String word) {
        View window = editor.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<View>();
        // Matches text or content description. The first match is used, and a missing word throws
        // IndexOutOfBoundsException on the next line.
        window.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        int[] at = new int[2];
        found.get(0).getLocationInWindow(at);
        // Centre in window coordinates: a view at (100, 200) sized 80×40 is pressed at (140, 220).
        float x = at[0] + found.get(0).getWidth() / 2f, y = at[1] + found.get(0).getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent to the decor view rather than to the found view, so only a view that is actually on
        // top and touchable at that point receives it; a hidden Save button therefore takes no
        // tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, well short of a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets work posted by the click handler, such as starting an activity, run before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Child indices of the frame are treated as the layer numbers that index the first dimension
     * of the AppConfig tables.
     */
    static ImageView layer(AppCompatActivity editor, int row) {
        return (ImageView) ((FrameLayout) editor.findViewById(R.id.imoji_frame)).getChildAt(row);
    }

    static Bitmap bitmapOf(ImageView view) {
        // Only tinted layers are read this way; they must hold a BitmapDrawable or the cast fails.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void typeViewsOpenTheEditorOfTheGenderWithTheirType() {
        // The male BM editor has 14 tabs and the female BS one has 11, matching the tab-to-layer
        // maps at the end; opening a BS type also sets checkbs.
        MainActivity bm = openEditor(false, R.id.textViewBM);
        assertEquals("BM", bm.check_Cat);
        assertEquals(14, ((TabLayout) bm.findViewById(R.id.tabLayout)).getTabCount());
        FemaleActivity fbs = openEditor(true, R.id.textViewFBS);
        assertEquals("BS", fbs.check_Cat);
        assertTrue(ChooserActivity.checkbs);
        assertEquals(11, ((TabLayout) fbs.findViewById(R.id.tabLayout)).getTabCount());

        // Set by hand because this chooser is built without a gender screen; gotoHome must finish
        // it and clear both flags.
        GenderActivity.ismale = true;
        ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class).setup().get();
        chooser.gotoHome(null);
        assertTrue(chooser.isFinishing());
        assertEquals(false, GenderActivity.ismale || GenderActivity.isFemale);
    }

    @Test
    public void maleEditorPutsTappedItemsOnTheirLayersAndGoesHome() {
        // Tabs 0, 2 and 12 edit layers 1, 6 and 8 per the map in the last test, so each tap lands
        // in that layer's row of BIDS; for example, tab 2 cell 2 gives BIDS[6][2].
        MainActivity editor = openEditor(false, R.id.textViewBS);
        tap(editor, 0, 3);
        tap(editor, 2, 2);
        tap(editor, 12, 4);
        assertEquals(AppConfig.BIDS[1][3], shadowOf(layer(editor, 1).getDrawable()).getCreatedFromResId());
        assertEquals(AppConfig.BIDS[6][2], shadowOf(layer(editor, 6).getDrawable()).getCreatedFromResId());
        assertEquals(AppConfig.BIDS[8][4], shadowOf(layer(editor, 8).getDrawable()).getCreatedFromResId());

        press(editor, "Home");
        Intent home = shadowOf(editor).getNextStartedActivity();
        assertEquals(GenderActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP returns to the existing gender screen and drops the screens above it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void femaleEditorPutsTappedItemsOnTheirLayersAndGoesHome() {
        // Female tabs 2 and 9 edit layers 6 and 7, checked against FIDS rather than BIDS.
        FemaleActivity editor = openEditor(true, R.id.textViewFBM);
        tap(editor, 2, 5);
        tap(editor, 9, 3);
        assertEquals(AppConfig.FIDS[6][5], shadowOf(layer(editor, 6).getDrawable()).getCreatedFromResId());
        assertEquals(AppConfig.FIDS[7][3], shadowOf(layer(editor, 7).getDrawable()).getCreatedFromResId());

        press(editor, "Home");
        assertEquals(GenderActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lastMaleMaskMouthAndFifthGirlMaskMouthAreTheOnesTheirThumbnailsShow() {
        MainActivity male = openEditor(false, R.id.textViewBM);
        // Male tab 9 and female tab 8 both edit layer 4. The drawables are named directly instead
        // of through the tables, pinning the mouth art the thumbnails show.
        tap(male, 9, 7);
        assertEquals(R.drawable.mouth8, shadowOf(layer(male, 4).getDrawable()).getCreatedFromResId());
        // Clears the flags left by the male editor before walking to the female one.
        resetFlags();
        FemaleActivity female = openEditor(true, R.id.textViewFBM);
        tap(female, 8, 4);
        assertEquals(R.drawable.bmmouth5, shadowOf(layer(female, 4).getDrawable()).getCreatedFromResId());
    }

    /** Runs the main looper, clock included, until the activity starts another (at most 10 s). */
    static Intent awaitNextActivity(android.app.Activity activity) throws InterruptedException {
        // Each round advances the looper clock by 100 ms and sleeps 10 ms of real time so other
        // threads can post back; 100 rounds give 10 s of looper time. getNextStartedActivity
        // consumes the intent it returns.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no activity started");
    }

    /**
     * Alpha is kept, and each channel becomes c × rgb / 255 with integer truncation. For
     * 0xFF804020 and {255, 128, 0}: red 128 × 255 / 255 = 128, green 64 × 128 / 255 = 32, blue 0,
     * giving 0xFF802000.
     */
    static int multiplied(int pixel, int[] rgb) {
        return (pixel & 0xff000000) | (rgb[0] * ((pixel >> 16) & 0xff) / 255) << 16
                | (rgb[1] * ((pixel >> 8) & 0xff) / 255) << 8 | rgb[2] * (pixel & 0xff) / 255;
    }

    @Test
    public void colourTabTintsTheCurrentLayersItem() {
        MainActivity editor = openEditor(false, R.id.textViewBM);
        // Tab 2 puts hair cell 4 on layer 6. Tab 3 is a colour tab, so its cell 6 picks array[6]
        // to tint that layer.
        tap(editor, 2, 4);
        tap(editor, 3, 6);
        int[] rgb = new ColorSelectorAdapter(editor).hex2Rgb(new ColorSelectorAdapter(editor).array[6]);
        // The expected pixel is built from the RIDS art, not the BIDS drawable, and sampled 20 px
        // down the centre column.
        Bitmap hair = android.graphics.BitmapFactory.decodeResource(editor.getResources(), AppConfig.RIDS[6][4]);
        Bitmap tinted = bitmapOf(layer(editor, 6));
        int x = hair.getWidth() / 2, y = 20;
        assertEquals(multiplied(hair.getPixel(x, y), rgb), tinted.getPixel(x, y));
    }

    @Test
    public void skinColourIsRememberedAndTintsTheEarLayer() {
        MainActivity editor = openEditor(false, R.id.textViewBM);
        // Colour tab 1 stores the chosen index, here 3, under "key" in the "Bodycolor"
        // preferences; 0 is only the default for a missing value.
        tap(editor, 1, 3);
        assertEquals(3, editor.getSharedPreferences("Bodycolor", Context.MODE_PRIVATE).getInt("key", 0));
        // Tab 4 edits layer 10, whose item must come out tinted with the remembered skin colour
        // without another colour tap.
        tap(editor, 4, 2);
        int[] rgb = new ColorSelectorAdapter(editor).hex2Rgb(new ColorSelectorAdapter(editor).array[3]);
        Bitmap ear = android.graphics.BitmapFactory.decodeResource(editor.getResources(), AppConfig.RIDS[10][2]);
        int x = 22, y = ear.getHeight() / 2;
        assertEquals(multiplied(ear.getPixel(x, y), rgb), bitmapOf(layer(editor, 10)).getPixel(x, y));
    }

    @Test
    public void saveCapturesTheFaceAndOpensTheOutfitScreen() throws InterruptedException {
        MainActivity editor = openEditor(false, R.id.textViewBM);
        // Puts item 2 on layer 1; its art is sampled at the end.
        tap(editor, 0, 2);
        press(editor, "Save"); // hidden until the last tab: takes no tap
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Tab 13, the last of 14, is where Save becomes visible.
        tap(editor, 13, 1);
        ImageView save = (ImageView) editor.findViewById(R.id.save);
        assertEquals(android.view.View.VISIBLE, save.getVisibility());
        press(editor, "Save");
        // The capture and start don't happen at once, so the looper clock is run forward until an
        // activity starts.
        Intent next = awaitNextActivity(editor);
        assertEquals(OutFitActivity.class.getName(), next.getComponent().getClassName());
        FrameLayout frame = (FrameLayout) editor.findViewById(R.id.imoji_frame);
        // The editor hands the captured face to the next screen through this static field.
        Bitmap face = TransferUtilPhoto.bitmap1;
        assertEquals(frame.getWidth(), face.getWidth());
        Bitmap item = android.graphics.BitmapFactory.decodeResource(editor.getResources(), AppConfig.RIDS[1][2]);
        // Art point (100, 175) is compared with the capture's centre column at 175/200 of its
        // height, which assumes 200 px art scaled to fill the frame.
        assertEquals(item.getPixel(100, 175), face.getPixel(face.getWidth() / 2, face.getHeight() * 175 / 200));
    }

    /**
     * Tabs mapped to -1 are colour tabs and are skipped. Every other tab's grid items, read as
     * Integer resource ids, must equal its layer's thumbnail row; for example, male tab 4 shows
     * TBIDS[10].
     */
    static void assertTabsShowRows(AppCompatActivity editor, int[][] thumbnails, int[] tabLayers) {
        for (int tab = 0; tab < tabLayers.length; tab++) {
            if (tabLayers[tab] < 0) {
                continue;
            }
            GridView grid = grid(editor, tab);
            int[] shown = new int[grid.getAdapter().getCount()];
            for (int i = 0; i < shown.length; i++) {
                shown[i] = (Integer) grid.getAdapter().getItem(i);
            }
            org.junit.Assert.assertArrayEquals("tab " + tab, thumbnails[tabLayers[tab]], shown);
        }
    }

    @Test
    public void itemTabsShowTheThumbnailsOfTheLayerTheyEdit() {
        // colour tabs are -1; the others edit the layer of the activity's tab-to-layer map
        assertTabsShowRows(openEditor(false, R.id.textViewBS), AppConfig.TBIDS,
                new int[]{1, -1, 6, -1, 10, 3, -1, 2, 5, 4, 7, -1, 8, 9});
        // Clears the male flags before opening the female editor.
        resetFlags();
        assertTabsShowRows(openEditor(true, R.id.textViewFBM), AppConfig.TFIDS,
                new int[]{1, -1, 6, -1, 3, -1, 2, 5, 4, 7, 8});
    }
}
