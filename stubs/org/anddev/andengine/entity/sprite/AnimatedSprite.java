// Stand-in for AndEngine GLES1, which no registry serves: a sprite that steps through its tiles over update time.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {

	public interface IAnimationListener {
		void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}

	private final int mTileCount;
	private boolean mAnimationRunning;
	private long mFrameDurationMs;
	private boolean mLoop;
	private IAnimationListener mListener;
	private float mElapsedMs;
	private int mCurrentTileIndex;

	public AnimatedSprite(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public void animate(long pFrameDurationMs, boolean pLoop, IAnimationListener pListener) {
		mFrameDurationMs = pFrameDurationMs;
		mLoop = pLoop;
		mListener = pListener;
		mElapsedMs = 0;
		mCurrentTileIndex = 0;
		mAnimationRunning = true;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (!mAnimationRunning) {
			return;
		}
		mElapsedMs += pSecondsElapsed * 1000;
		if (!mLoop && mElapsedMs >= mFrameDurationMs * mTileCount) {
			mAnimationRunning = false;
			mCurrentTileIndex = mTileCount - 1;
			if (mListener != null) {
				mListener.onAnimationEnd(this);
			}
		} else {
			mCurrentTileIndex = (int) (mElapsedMs / mFrameDurationMs) % mTileCount;
		}
	}
}
