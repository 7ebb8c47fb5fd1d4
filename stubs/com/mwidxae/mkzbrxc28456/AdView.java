/*
 * Stand-in for the Airpush SDK's banner view, which can't be had here. It shows no ad and reaches
 * no network.
 */
package com.mwidxae.mkzbrxc28456;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdCallbackListener listener) {
		Log.d("AdView", "setAdListener");
	}
}
