/*
 * Holds one Bitmap in a static field, reachable from anywhere in the process.
 */
package com.zalberen.avatarmaker.helper;

import android.graphics.Bitmap;

public class TransferUtil {

	 public static Bitmap saveBitmap;

}
