/*
 * Declares three native blend effects from effectLib, loaded when the class initializes; each
 * takes size, a level and pixels.
 */
package Effects;

public class Effects_2 {
    static {
        System.loadLibrary("effectLib");
    }


    public static native int[] applyOverlay(int width, int height, int level, int[] pixel_array);

    public static native int[] applyMultiply(int width, int height, int level, int[] pixel_array);

    public static native int[] applySoftLight(int width, int height, int level, int[] pixel_array);

}
