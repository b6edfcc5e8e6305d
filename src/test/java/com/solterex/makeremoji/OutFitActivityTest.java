/*
 * Checks the outfit screen on its own by planting what the editor leaves behind: a captured face
 * in TransferUtilPhoto.bitmap1 and a skin index in the "Bodycolor" preferences. The test then
 * picks and hue-turns an outfit and moves on. The result lands in TransferUtilPhoto.bitmap2, which
 * is sampled at body-art coordinates scaled to its size and compared with colours computed from
 * the same resources. settle and the inline AsyncTask executor let layout, listeners and tasks
 * finish before the checks. A second test follows Home back to the gender screen.
 */
package com.solterex.makeremoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OutFitActivityTest {

    /**
     * Fill of the planted face, so a capture pixel of this colour came from the face.
     */
    static final int FACE = 0xFF2040C0;

    /** Lets the layout passes, pre-draw listeners and AsyncTasks of the screen run. */
    static void settle() {
        // Each step advances the looper clock 100 ms and runs what became due, so chained posts
        // such as layout, then a pre-draw listener, then a task's result each get a turn.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * A tolerance of 3 per channel absorbs rounding from scaling, blending and the HSV round trip.
     */
    static void assertColor(int expected, int actual) {
        assertEquals(Color.alpha(expected), Color.alpha(actual), 3);
        assertEquals(Color.red(expected), Color.red(actual), 3);
        assertEquals(Color.green(expected), Color.green(actual), 3);
        assertEquals(Color.blue(expected), Color.blue(actual), 3);
    }

    @Test
    public void bodyFaceAndHueTurnedOutfitReachSaveScreenForBothGenders() {
        // With the inline executor, an AsyncTask's background work runs on the calling thread as
        // soon as it is executed, so only its posted result needs the looper.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        String skin = "#C68642"; // index 3 of ColorSelectorAdapter.array
        for (boolean female : new boolean[]{false, true}) {
            // Both flags are set on each pass so the second pass isn't left with the first pass's
            // gender.
            GenderActivity.isFemale = female;
            GenderActivity.ismale = !female;
            // as the editor leaves them: the skin tone index and the captured face
            Bitmap face = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            face.eraseColor(FACE);
            TransferUtilPhoto.bitmap1 = face;
            // Cleared so the capture checked below can only come from this pass; if none is made,
            // the checks throw.
            TransferUtilPhoto.bitmap2 = null;
            // commit writes synchronously, so the value is stored before the activity is built.
            RuntimeEnvironment.getApplication().getSharedPreferences("Bodycolor", 0).edit().putInt("key", 3).commit();
            OutFitActivity outfit = Robolectric.buildActivity(OutFitActivity.class).setup().get();
            settle();

            ((GridView) outfit.findViewById(R.id.hlv)).performItemClick(null, 31, 31);
            SeekBar seekBar = outfit.findViewById(R.id.seekBar);
            seekBar.setProgress(300); // 180 is no change, so +120 degrees
            // setProgress alone doesn't reach the stop-tracking callback, so it is called
            // directly, as when a finger lifts.
            shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
            outfit.gotoNext(null);
            shadowOf(Looper.getMainLooper()).idle(); // the task's onPostExecute, which posts the start
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

            Intent next = shadowOf(outfit).getNextStartedActivity();
            assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
            // The capture is the body scaled from its 480x800 art; check it at art coordinates.
            Bitmap shot = TransferUtilPhoto.bitmap2;
            // Scales art coordinates to the capture: a 240×400 capture gives 0.5 each way, so art
            // point (240, 600) is read at (120, 300).
            float sx = shot.getWidth() / 480f, sy = shot.getHeight() / 800f;
            // Face rectangles as left, top, right, bottom in art pixels; after integer division
            // the centre is (233, 247) for male and (250, 254) for female.
            int[] rect = female ? new int[]{153, 154, 348, 355} : new int[]{133, 148, 334, 347};
            int cx = (rect[0] + rect[2]) / 2;
            // the face fills the body's face rectangle and nothing left of it
            assertColor(FACE, shot.getPixel((int) (cx * sx), (int) ((rect[1] + rect[3]) / 2 * sy)));
            // Eight art pixels left of the rectangle, at height 250, must not be face colour, so
            // the face isn't drawn wider than its box.
            assertFalse(shot.getPixel((int) ((rect[0] - 8) * sx), (int) (250 * sy)) == FACE);
            // the neck shows the body art multiplied by the saved skin colour
            Bitmap body = BitmapFactory.decodeResource(outfit.getResources(), female ? R.drawable.bodyg2 : R.drawable.mbody);
            // The expected neck keeps the art's alpha and multiplies each channel by the skin's,
            // truncating, as multiplied does in EditorTest.
            int b = body.getPixel(cx, 380), s = Color.parseColor(skin);
            assertColor(Color.argb(Color.alpha(b), Color.red(s) * Color.red(b) / 255,
                    Color.green(s) * Color.green(b) / 255, Color.blue(s) * Color.blue(b) / 255),
                    shot.getPixel((int) (cx * sx), (int) (380 * sy)));
            // the chest shows the picked 32nd outfit (outfits differ in shade) turned by 120 degrees
            Bitmap cloth = BitmapFactory.decodeResource(outfit.getResources(), female ? R.drawable.fcloth32 : R.drawable.cloth32);
            float[] hsv = new float[3];
            Color.colorToHSV(cloth.getPixel(240, 600), hsv);
            // Adds the 120-degree turn and wraps past 360: a hue of 300 becomes 60.
            hsv[0] = (hsv[0] + 120) % 360;
            assertColor(Color.HSVToColor(hsv), shot.getPixel((int) (240 * sx), (int) (600 * sy)));
        }
    }

    @Test
    public void homeReturnsToTheGenderScreenWhereTheOtherGenderCanBeChosen() {
        GenderActivity.isFemale = true;
        // Entered with a face bitmap, as after the editor, and with the female flag set, so Home
        // is shown still to allow the male choice.
        TransferUtilPhoto.bitmap1 = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        OutFitActivity outfit = Robolectric.buildActivity(OutFitActivity.class).setup().get();
        outfit.gotoHome(null);
        Intent home = shadowOf(outfit).getNextStartedActivity();
        assertEquals(GenderActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        GenderActivity gender = Robolectric.buildActivity(GenderActivity.class, home).setup().get();
        gender.findViewById(R.id.topimage).performClick();
        ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class,
                shadowOf(gender).getNextStartedActivity()).setup().get();
        // After coming home from a female outfit, the top image still opens the male chooser.
        assertNotNull(chooser.findViewById(R.id.textViewBM));
        // Cleared so the next test doesn't start as male.
        GenderActivity.ismale = false;
    }
}
