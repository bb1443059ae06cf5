/*
 * Gives an AndEngine AnimatedSprite an in-use flag, false on creation, which whoever owns the pool
 * sets and clears; the sprite never changes it itself.
 */
package com.ralvator.mushroomparden.util;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** An exploding bomb animation, reused from a pool while not in use. */
public class BombSprite extends AnimatedSprite {

	private boolean inUse;

	public BombSprite(float x, float y, float w, float h, TiledTextureRegion region) {
		super(x, y, w, h, region);
	}

	public boolean isInUse() {
		return inUse;
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}
}
