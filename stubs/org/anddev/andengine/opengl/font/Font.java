// Stand-in for AndEngine GLES1, which no registry serves: a font, holding its typeface.
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

public class Font {

	private final Typeface mTypeface;

	public Font(Typeface pTypeface) {
		mTypeface = pTypeface;
	}
}
