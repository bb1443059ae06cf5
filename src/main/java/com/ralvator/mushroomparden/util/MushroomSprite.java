/*
 * Adds a type and an in-use flag to an AndEngine Sprite; a new sprite has type 0, outside the 1 to
 * 4 range, until setType is called, and it starts not in use.
 */
package com.ralvator.mushroomparden.util;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** A mushroom block of type 1 to 4, reused from a pool while not in use. */
public class MushroomSprite extends Sprite {

	private int type;
	private boolean inUse;

	public MushroomSprite(float x, float y, float w, float h, TextureRegion region) {
		super(x, y, w, h, region);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isInUse() {
		return inUse;
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}
}
