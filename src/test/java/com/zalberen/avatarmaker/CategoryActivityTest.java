/*
 * Robolectric tests of the start screen's man and women buttons, run against the local content
 * server. A tap shows a progress dialog while the category answer is fetched in the background,
 * then starts the matching editor. The answers kept in CategoryActivity's static fields let a
 * later tap open the editor at once. The editor tests tap category names and items, save, and
 * check pixels of the bitmap handed over in TransferUtilPhoto.finalSaveBitmap. The helpers pump
 * the main looper so that results posted by background work are delivered.
 */
package com.zalberen.avatarmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solterex.makeremoji.R;
import com.solterex.makeremoji.TransferUtilPhoto;

import contentserver.ContentServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    /**
     * Runs once for the class; ContentServer.start returns at once when a server is already up, so
     * other test classes starting it again do no harm.
     */
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @Before
    public void clearCaches() {
        // These static caches outlive a single test. Without clearing them, a tap would open the
        // editor straight from an earlier test's answer, and the progress dialog the first test
        // expects would never show.
        CategoryActivity.categoryWork_MAN_ = null;
        CategoryActivity.categoryWork_WOMEN_ = null;
        CategoryActivity.subCategory_MAN_SingletonList = null;
        CategoryActivity.subCategory_WOMEN_SingletonList = null;
        // Cleared so the women test's pixel checks read only the bitmap its own save produced.
        TransferUtilPhoto.finalSaveBitmap = null;
    }

    /** Runs main looper tasks until done holds, for at most about 10 s. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Each pass runs the queued main-looper tasks, then sleeps 10 ms so background work can
        // post more. After 1000 passes the assertTrue fails the test instead of letting it hang.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static Intent nextStarted(CategoryActivity category) throws InterruptedException {
        // A one-element array because the lambda can only capture effectively final locals.
        // getNextStartedActivity removes the intent it returns, so the poll must keep it rather
        // than ask again.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(category).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the category named name in the editor's strip, then its item-th thumbnail or swatch. */
    static void choose(AvatarActivityMAN avatar, String name, int item) {
        LinearLayout names = avatar.findViewById(R.id.categoryStrip);
        // Every child whose text equals name is clicked, with no break. If none matches, nothing
        // is clicked and the item strip still shows the previous category.
        for (int i = 0; i < names.getChildCount(); i++) {
            if (((TextView) names.getChildAt(i)).getText().toString().equals(name)) {
                names.getChildAt(i).performClick();
            }
        }
        ((LinearLayout) avatar.findViewById(R.id.itemStrip)).getChildAt(item).performClick();
    }

    /**
     * Counts the layer views that carry a tag; the women test waits until six have one before it
     * colours or saves.
     */
    static int loadedLayers(AvatarActivityMAN avatar) {
        int loaded = 0;
        for (int j = 0; j < avatar.layers.length; j++) {
            loaded += avatar.layers[j].getTag() != null ? 1 : 0;
        }
        return loaded;
    }

    /** What Effects_2.applyMultiply makes of an opaque pixel under colour. */
    static int multiply(int colour, int pixel) {
        int result = 0xFF000000;
        for (int shift = 0; shift <= 16; shift += 8) {
            // For shift 0, 8 and 16 (blue, green, red) the two channels are multiplied and divided
            // by 255, with integer division truncating. Example: 0xFF8D5524 over 0xFFD8B070 gives
            // red 141*216/255 = 119 (0x77), green 85*176/255 = 58 (0x3A), blue 36*112/255 = 15
            // (0x0F), so 0xFF773A0F.
            result |= ((colour >> shift & 0xFF) * (pixel >> shift & 0xFF) / 255) << shift;
        }
        return result;
    }

    @Test
    public void manClickFetchesBehindProgressOpensEditorAndLaterOpensFromCache() throws Exception {
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        category.findViewById(R.id.manCategory).performClick();
        // The dialog is already showing right after the click, before any background result has
        // been delivered.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());

        // Returns only once the fetch has finished and the editor was started; by then the
        // progress dialog must be gone.
        Intent editor = nextStarted(category);
        assertEquals(AvatarActivityMAN.class.getName(), editor.getComponent().getClassName());
        assertFalse(progress.isShowing());
        // Building the editor from the started intent passes it whatever extras CategoryActivity
        // put there.
        AvatarActivityMAN avatar = Robolectric.buildActivity(AvatarActivityMAN.class, editor).setup().get();
        LinearLayout names = avatar.findViewById(R.id.categoryStrip);
        // Twelve names, one per category in the man answer that ParserTest checks.
        assertEquals(12, names.getChildCount());
        assertEquals("Dress", ((TextView) names.getChildAt(9)).getText().toString());
        // Face opens first, with its two thumbnails from the server.
        LinearLayout items = avatar.findViewById(R.id.itemStrip);
        assertEquals(2, items.getChildCount());
        // Thumbnails arrive asynchronously after the strip is built, so the test waits for the
        // second one's drawable.
        waitUntil(() -> ((ImageView) items.getChildAt(1)).getDrawable() != null);

        // The second tap finds the cache set. The editor intent is there with no waiting, and the
        // sub-category list is the very same object, so nothing was fetched again.
        Object cached = CategoryActivity.subCategory_MAN_SingletonList;
        category.findViewById(R.id.manCategory).performClick();
        assertEquals(AvatarActivityMAN.class.getName(),
                shadowOf(category).getNextStartedActivity().getComponent().getClassName());
        assertFalse(progress.isShowing());
        assertSame(cached, CategoryActivity.subCategory_MAN_SingletonList);
    }

    @Test
    public void womenEditorShowsChosenItemsAndColourAndSaveHandsOverTheAvatar() throws Exception {
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        category.findViewById(R.id.womenCategory).performClick();
        Intent editor = nextStarted(category);
        assertEquals(AvatarActivityWOMEN.class.getName(), editor.getComponent().getClassName());
        AvatarActivityWOMEN avatar = Robolectric.buildActivity(AvatarActivityWOMEN.class, editor).setup().get();

        // Four item picks load 1 + 1 + 3 + 1 = 6 layer images, because the dress has three layers.
        choose(avatar, "Background", 0);
        choose(avatar, "Face", 0);
        choose(avatar, "Dress", 1);
        choose(avatar, "Hair", 0);
        waitUntil(() -> loadedLayers(avatar) == 6);
        // Index 2 is the third swatch, whose colour 0xFF8D5524 is what the hair check below
        // multiplies by.
        choose(avatar, "Hair Color", 2);
        // Saving stores the composed bitmap in TransferUtilPhoto.finalSaveBitmap and starts the
        // save screen.
        avatar.findViewById(R.id.saveAvatar).performClick();

        assertEquals(SaveActivityAvatar.class.getName(),
                shadowOf(avatar).getNextStartedActivity().getComponent().getClassName());
        // The 200x200 images fill the 200 px frame one to one (mdpi).
        Bitmap saved = TransferUtilPhoto.finalSaveBitmap;
        assertEquals(0xFFDDEEFF, saved.getPixel(2, 2));                         // background
        assertEquals(0xFFFFEBD6, saved.getPixel(100, 152));                     // face over the dress
        // Both dress points sit low in the frame. 195 hits only the first dress layer, and 183
        // hits the belt drawn on top of it.
        assertEquals(0xFF8050C0, saved.getPixel(100, 195));                     // dress, first layer
        assertEquals(0xFFF0D040, saved.getPixel(100, 183));                     // dress, third layer (belt)
        // The hair image's pixel 0xFFD8B070 under 0xFF8D5524 is expected to come out as
        // 0xFF773A0F, as worked out in multiply.
        assertEquals(multiply(0xFF8D5524, 0xFFD8B070), saved.getPixel(100, 40)); // tinted hair
    }

    @Test
    public void categoryAnswerStoppedByAnErrorClosesProgressAndOpensNothing() throws Exception {
        // Relative to the working directory; this is the same file ContentServer answers for
        // cid=2.
        Path answer = Paths.get("stubs/content/AvatarMaker/API/xml_categoryname_api/cid_2.xml");
        byte[] women = Files.readAllBytes(answer);
        String xml = new String(women, StandardCharsets.UTF_8);
        // the answer's first Category, then one whose Message holds an Error
        Files.write(answer, (xml.substring(0, xml.indexOf("</Category>") + 11)
                + "<Category><Message>Error</Message></Category></Categories>").getBytes(StandardCharsets.UTF_8));
        // The finally block puts the original bytes back even when an assertion fails, so later
        // tests get the real answer.
        try {
            CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class).setup().get();
            category.findViewById(R.id.womenCategory).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            // No editor is expected, so the test waits for the dialog to close rather than for an
            // intent.
            waitUntil(() -> !progress.isShowing());
            assertNull(shadowOf(category).getNextStartedActivity());
            // The partly read answer is not kept as the women cache.
            assertNull(CategoryActivity.categoryWork_WOMEN_);
        } finally {
            Files.write(answer, women);
        }
    }

    @Test
    public void withoutNetworkClickShowsDialogAndFetchesNothing() throws Exception {
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // A null active network makes the activity's connectivity check report no connection.
        shadowOf((ConnectivityManager) category.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        category.findViewById(R.id.womenCategory).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No internet connection!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The sleep and idle give any stray background work time to post an editor start; none may
        // appear.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(category).getNextStartedActivity());
        assertNull(CategoryActivity.categoryWork_WOMEN_);
    }
}
