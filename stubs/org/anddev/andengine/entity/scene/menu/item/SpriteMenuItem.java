// Stand-in for AndEngine GLES1, which no registry serves: a menu item drawn as a sprite of its region's size.
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class SpriteMenuItem extends Sprite implements IMenuItem {

	private final int mID;

	public SpriteMenuItem(int pID, TextureRegion pTextureRegion) {
		super(0, 0, pTextureRegion);
		mID = pID;
	}

	@Override
	public int getID() {
		return mID;
	}
}
