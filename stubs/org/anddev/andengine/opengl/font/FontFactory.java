// Stand-in for AndEngine GLES1, which no registry serves: makes a font from a typeface asset.
package org.anddev.andengine.opengl.font;

import android.content.Context;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class FontFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Font createFromAsset(BitmapTextureAtlas pTexture, Context pContext, String pAssetPath,
			float pSize, boolean pAntiAlias, int pColor) {
		// Size, colour, anti-aliasing and atlas are ignored in this stub; AndEngine renders the
		// glyphs with them.
		return new Font(Typeface.createFromAsset(pContext.getAssets(), sAssetBasePath + pAssetPath));
	}
}
