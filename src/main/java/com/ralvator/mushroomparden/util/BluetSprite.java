/*
 * Adds a direction code and an in-use flag to an AndEngine Sprite; both are plain fields the
 * caller sets and reads, and a new sprite starts with direction 0 and not in use.
 */
package com.ralvator.mushroomparden.util;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** A bullet moving in one direction (0 left, 1 right, 2 up, 3 down), reused from a pool while not in use. */
public class BluetSprite extends Sprite {

	private int direct;
	private boolean inUse;

	public BluetSprite(float x, float y, float w, float h, TextureRegion region) {
		super(x, y, w, h, region);
	}

	public int getDirect() {
		return direct;
	}

	public void setDirect(int direct) {
		this.direct = direct;
	}

	public boolean isInUse() {
		return inUse;
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}
}
