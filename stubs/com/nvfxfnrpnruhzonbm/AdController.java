/*
 * Stand-in for the app wall ad SDK, which can't be had here. It shows no ad, reaches no network
 * and only logs what it was asked to do.
 */
package com.nvfxfnrpnruhzonbm;

import android.app.Activity;
import android.util.Log;

public class AdController {
	private final String appId;

	public AdController(Activity activity, String appId) {
		this.appId = appId;
	}

	public void loadAd() {
		Log.d("AdController", "loadAd " + appId);
	}

	public void destroyAd() {
		Log.d("AdController", "destroyAd " + appId);
	}
}
