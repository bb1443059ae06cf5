// Stand-in for the old AdMob SDK's banner, which no registry serves: a plain empty view that
// shows no ad, loads nothing and talks to no server.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	/**
	 * Both ad arguments are ignored here, unlike the SDK's view, which uses them.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
