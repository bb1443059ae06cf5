// Stand-in for AndEngine GLES1, which no registry serves: logs errors.
package org.anddev.andengine.util;

import android.util.Log;

public class Debug {

	public static void e(Throwable pThrowable) {
		Log.e("AndEngine", String.valueOf(pThrowable.getMessage()), pThrowable);
	}
}
