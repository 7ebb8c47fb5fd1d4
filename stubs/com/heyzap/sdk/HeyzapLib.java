/*
 * Stand-in for the Heyzap social SDK, which can't be had here. It reaches no network and only
 * logs the call.
 */
package com.heyzap.sdk;

import android.content.Context;
import android.util.Log;

public class HeyzapLib {
	public static void load(Context context) {
		Log.d("HeyzapLib", "load " + context.getPackageName());
	}
}
