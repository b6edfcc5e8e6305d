/*
 * Checks Effects_2's multiply, overlay and soft-light blends of one colour over three pixels with
 * different alphas.
 */
package Effects;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Under Robolectric like the app's own calls: the library loads into one class loader per JVM.
@RunWith(RobolectricTestRunner.class)
public class Effects_2Test {

    /**
     * Pixel 0 has half alpha and pixel 2 has zero alpha, so matching outputs show that alpha
     * passes through each blend.
     */
    private static final int[] PIXELS = {0x80FFFFFF, 0xFF102030, 0x00C04000};

    @Test
    public void blendsMixTheColourIntoEachChannelAndKeepAlpha() {
        // Worked examples, all truncating: multiply takes green 0x20 = 32 with mix 128 to 32 * 128
        // / 255 = 16 (0x10). Overlay takes red 0x10 with mix 255 to 2 * 255 * 16 / 255 = 32
        // (0x20). Soft light takes that red to ((255 - 510) * 16 / 255 * 16 + 8160) / 255 = 30
        // (0x1E).
        assertArrayEquals(new int[]{0x80FF8000, 0xFF101000, 0x00C02000},
                Effects_2.applyMultiply(255, 128, 0, PIXELS));
        // overlay: 2cx/255 below 128, screen above
        assertArrayEquals(new int[]{0x80FFFFFF, 0xFF202000, 0x00FF4000},
                Effects_2.applyOverlay(255, 128, 0, PIXELS));
        // soft light: ((255 - 2c) x / 255 * x + 2cx) / 255
        assertArrayEquals(new int[]{0x80FFFFFF, 0xFF1E2009, 0x00EF4000},
                Effects_2.applySoftLight(255, 128, 0, PIXELS));
    }
}
