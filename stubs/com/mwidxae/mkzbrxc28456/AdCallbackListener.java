/*
 * Stand-in for the Airpush SDK's ad callbacks, which can't be had here.
 */
package com.mwidxae.mkzbrxc28456;

public interface AdCallbackListener {
	void onSDKIntegrationError(String message);

	void onSmartWallAdShowing();

	void onSmartWallAdClosed();

	void onAdError(String message);

	interface MraidCallbackListener {
		void onAdLoadingListener();

		void onAdLoadedListener();

		void onErrorListener(String message);

		void onCloseListener();

		void onAdExpandedListner();

		void onAdClickListener();
	}
}
