/*
 * Rotates hue pixel by pixel through HSV, leaving saturation, value and alpha as they were.
 */
package helper;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Hue filter for the outfit screen.
 */
public class ColorFilter {

    /**
     * A new bitmap with every pixel's hue turned by the given degrees; alpha is kept.
     */
    public static Bitmap gethueBitmap(Bitmap source, int degrees) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] hsv = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            Color.colorToHSV(pixels[i], hsv);
            // Wraps into 0 to 360 even for negative turns. For example, 350 + 20 gives 10, and 10
            // - 30 gives -20, which becomes 340.
            hsv[0] = ((hsv[0] + degrees) % 360 + 360) % 360;
            pixels[i] = Color.HSVToColor(Color.alpha(pixels[i]), hsv);
        }
        // Returns a new bitmap; source is left unchanged.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
