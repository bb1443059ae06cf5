// Stand-in for AndEngine GLES1, which no registry serves: accepts textures; nothing is uploaded.
package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {

	public void loadTexture(BitmapTextureAtlas pTexture) {
	}

	public void loadTextures(BitmapTextureAtlas... pTextures) {
	}
}
