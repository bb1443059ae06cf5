// Stand-in for AndEngine GLES1, which no registry serves: resolution policy, accepted and unused.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {

	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
	}
}
