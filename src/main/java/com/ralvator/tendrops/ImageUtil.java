/*
 * Scales a bitmap through a Matrix into a new filtered bitmap; a 100 by 80 bitmap scaled by 0.9f
 * and 0.5f comes back 90 by 40.
 */
package com.ralvator.tendrops;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtil {

	/**
	 * Returns the bitmap scaled by the given factors, e.g. 0.9f keeps nine tenths of each side.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, float scaleWidth, float scaleHeight) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
