/*
 * Stand-in for the AdMob SDK's banner view, which can't be had here. It shows no ad, reaches no
 * network and only logs the request.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.d("AdView", "loadAd");
	}
}
