/*
 * Checks that ColorFilter.gethueBitmap turns each pixel's hue by the given degrees. Red, green and
 * blue swap round one step for +120 and back for -120, alpha is kept, and grey and white, which
 * have no hue, stay as they are.
 */
package helper;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorFilterTest {

    static int[] turn(int degrees, int... colors) {
        // A one-row bitmap with one pixel per colour, read back in the same order.
        Bitmap source = Bitmap.createBitmap(colors, colors.length, 1, Bitmap.Config.ARGB_8888);
        int[] out = new int[colors.length];
        ColorFilter.gethueBitmap(source, degrees).getPixels(out, 0, colors.length, 0, 0, colors.length, 1);
        return out;
    }

    @Test
    public void hueTurnsByTheGivenDegreesBothWaysAndKeepsAlpha() {
        // The half-transparent red shows that only colour turns and alpha stays 0x80.
        int[] colors = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0x80FF0000, 0xFF808080, 0xFFFFFFFF};
        assertArrayEquals(colors, turn(0, colors));
        assertArrayEquals(new int[]{0xFF00FF00, 0xFF0000FF, 0xFFFF0000, 0x8000FF00, 0xFF808080, 0xFFFFFFFF},
                turn(120, colors));
        // the outfit seek bar passes -180..180
        assertArrayEquals(new int[]{0xFF0000FF, 0xFFFF0000, 0xFF00FF00, 0x800000FF, 0xFF808080, 0xFFFFFFFF},
                turn(-120, colors));
    }
}
