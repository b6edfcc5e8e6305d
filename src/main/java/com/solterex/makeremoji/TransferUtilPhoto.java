/*
 * Static bitmap slots the screens use to hand images to each other.
 */
package com.solterex.makeremoji;

import android.graphics.Bitmap;

public class TransferUtilPhoto {

    public static Bitmap bitmap1,bitmap2,bitmap3;
    public static Bitmap finalSaveBitmap;
}
