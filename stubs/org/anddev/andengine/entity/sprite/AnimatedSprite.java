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

	public AnimatedSprite(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public void animate(long pFrameDurationMs, boolean pLoop, IAnimationListener pListener) {
		mFrameDurationMs = pFrameDurationMs;
		mLoop = pLoop;
		mListener = pListener;
		mElapsedMs = 0;
		mAnimationRunning = true;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (!mAnimationRunning) {
			return;
		}
		// Only elapsed time is counted in this stub; unlike AndEngine, no tile index is advanced,
		// so the current tile never changes.
		mElapsedMs += pSecondsElapsed * 1000;
		// Past its last frame a looping animation starts over; one that does not loop ends.
		if (!mLoop && mElapsedMs >= mFrameDurationMs * mTileCount) {
			mAnimationRunning = false;
			if (mListener != null) {
				mListener.onAnimationEnd(this);
			}
		}
	}
}
