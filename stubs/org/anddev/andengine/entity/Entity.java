// Stand-in for AndEngine GLES1, which no registry serves: a positioned node with children, updated each frame.
package org.anddev.andengine.entity;

import java.util.ArrayList;

public class Entity {

	protected float mX;
	protected float mY;
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();

	public Entity() {
		this(0, 0);
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public void attachChild(Entity pEntity) {
		mChildren.add(pEntity);
		pEntity.mParent = this;
	}

	public Entity getChild(int pIndex) {
		return mChildren.get(pIndex);
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public void detachSelf() {
		if (mParent != null) {
			mParent.mChildren.remove(this);
			mParent = null;
		}
	}

	/**
	 * The body is empty because this stub keeps no modifiers; AndEngine clears the entity's
	 * registered modifiers.
	 */
	public void clearEntityModifiers() {
	}

	public void onUpdate(float pSecondsElapsed) {
		for (Entity child : new ArrayList<Entity>(mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}
}
