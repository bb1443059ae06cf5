// Stand-in for AndEngine GLES1, which no registry serves: accepts fonts; nothing is uploaded.
package org.anddev.andengine.opengl.font;

public class FontManager {

	public void loadFont(Font pFont) {
	}
}
