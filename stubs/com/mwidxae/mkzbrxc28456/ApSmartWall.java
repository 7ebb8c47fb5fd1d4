/*
 * Stand-in for the Airpush SDK's smart wall, which can't be had here. It shows no ad, reaches no
 * network and only logs the request.
 */
package com.mwidxae.mkzbrxc28456;

import android.app.Activity;
import android.util.Log;

public class ApSmartWall {
	public ApSmartWall(Activity activity, AdCallbackListener listener) {
	}

	public void startSmartWallAd() {
		Log.d("ApSmartWall", "startSmartWallAd");
	}
}
