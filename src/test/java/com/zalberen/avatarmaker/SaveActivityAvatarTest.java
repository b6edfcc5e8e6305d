/*
 * Tests the save screen, which shows the bitmap handed over in TransferUtilPhoto.finalSaveBitmap.
 * Tapping save writes that bitmap as a PNG named by the time of day into the "Emoji Maker" folder
 * of external storage, and a toast shows the full path.
 */
package com.zalberen.avatarmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.solterex.makeremoji.R;
import com.solterex.makeremoji.TransferUtilPhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityAvatarTest {

    static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        // Copies row by row with a stride of one width, so index = y * width + x, the same order
        // as the array given to createBitmap.
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    @Test
    public void saveWritesTheShownImageAsATimeNamedPngInTheAppFolder() throws Exception {
        int[] art = new int[40 * 30];
        for (int i = 0; i < art.length; i++) {
            // i * 2741 stays below 2^24 for all 1200 pixels (at most 3,286,559), so the alpha byte
            // stays 0xFF and neighbouring pixels differ. For example, i = 1 gives 0xFF000AB5.
            art[i] = 0xFF000000 | i * 2741;
        }
        // One fully transparent pixel checks that alpha survives the PNG round trip.
        art[0] = 0x00000000;
        TransferUtilPhoto.finalSaveBitmap = Bitmap.createBitmap(art, 40, 30, Bitmap.Config.ARGB_8888);
        SaveActivityAvatar activity = Robolectric.buildActivity(SaveActivityAvatar.class).setup().get();
        ImageView shown = activity.findViewById(R.id.finalimage);
        assertEquals(TransferUtilPhoto.finalSaveBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        // Rounded down to the whole second because the name has second resolution. A click at
        // 12:00:05.700 is named 12:00:05, which is below the raw start time.
        long before = System.currentTimeMillis() / 1000 * 1000;
        activity.findViewById(R.id.save).performClick();
        long after = System.currentTimeMillis();

        File[] saved = new File(Environment.getExternalStorageDirectory(), "Emoji Maker").listFiles();
        assertEquals(1, saved.length);
        String name = saved[0].getName();
        assertTrue(name, name.matches("\\d{4}_\\d{2}_\\d{2}_\\d{2}_\\d{2}_\\d{2}\\.png"));
        long named = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").parse(name).getTime();
        // after is not rounded, since a name truncated to the second can never be later than the
        // clock.
        assertTrue(name, named >= before && named <= after);
        Bitmap decoded = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        assertEquals(40, decoded.getWidth());
        assertEquals(30, decoded.getHeight());
        // An exact match on every pixel, including the transparent one, so saving must not scale,
        // crop or premultiply.
        assertArrayEquals(art, pixels(decoded));
        assertEquals("Saved to " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }
}
