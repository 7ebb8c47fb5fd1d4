package com.blogspot.lorraria.alienstrike3d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.mwidxae.mkzbrxc28456.AdCallbackListener;
import com.mwidxae.mkzbrxc28456.ApSmartWall;

public class GameActivity extends Activity implements AdCallbackListener,
		AdCallbackListener.MraidCallbackListener {

	AdView adView;

	View gameView;

	// Global Variables for Touch
	private float cellWidth, cellHeight;

	// Variable for sensing orientation values
	private float headingAngle, rollAngle, pitchAngle;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// //////////////////////////////////////////////////////////////////////
		// Global setup code start
		// //////////////////////////////////////////////////////////////////////
		Engine.display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();

		// ContentView(Setup starts)
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		gameView = LayoutInflater.from(this).inflate(R.layout.game, null);
		setContentView(gameView);
		gameView.setFocusable(true);
		gameView.setFocusableInTouchMode(true);
		gameView.requestFocus();
		// Assign this activity as the global context
		Engine.context = this;
		cellWidth = Engine.display.getWidth() / 8;
		cellHeight = Engine.display.getHeight() / 4;
		Engine.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "GLGame");

		// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// Added for AdMob advertising
		// ///////////////////////////////////////////////////////////////////////////////////////////////////////////
		// Create the adView
		adRequest = new AdRequest();

		adView = (AdView) findViewById(R.id.adView);
		// Invoke the loadAd() method to load an ad.
		adView.loadAd(adRequest);

		// ///////////////////////////////////////////////////////////////////////////
		// Important Setup for saving Shared Preferences start
		// //////////////////////////////////////////////////////////////////////////
		// Shared Preferences
		SharedPreferences alienStrikePrefs = getSharedPreferences("alien_strike_prefs", 0);
		Engine.alienStrikePrefs = alienStrikePrefs;

		// Important setup for highest unlocked level
		highestUnlockedLevel = alienStrikePrefs.getInt(
				"alien_strike_unlocked_levels", 1);
		// ///////////////////////////////////////////////////////////////////////////
		// Important Setup for saving Shared Preferences end
		// //////////////////////////////////////////////////////////////////////////
		// Looping for AdMob Banner and AirPush banner
		doTask();

		// Airpush Smart Wall
		if (apSmartWall == null)
			apSmartWall = new ApSmartWall(this, this);

		/**
		 * ************************************************* Code for image
		 * button clicking start******************************************
		 * *************************
		 */
		bmore = (ImageButton) findViewById(R.id.btnMore);
		// set the alpha of background of More Button
		bmore.getBackground().setAlpha(Engine.MENU_BUTTON_ALPHA);
		// set haptic feedback
		bmore.setHapticFeedbackEnabled(true);
		// set on click handler for More Button
		bmore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// show the smart wall if a network is available
				if (!isNetworkAvailable()) {
					Toast.makeText(Engine.context,
							"Requires Internet Connection", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (apSmartWall != null)
						apSmartWall.startSmartWallAd();
				}
			}
		});

		// /////////////////////////////////////////////////////////////////////////
		// ************************************************* Code
		// ************************************************
		// for image button clicking end
		// *****************************************************
		// /////////////////////////////////////////////////////////////////////////
		airpushBanner = (com.mwidxae.mkzbrxc28456.AdView) findViewById(R.id.airpushBanner);
		airpushBanner.setAdListener(this);
		// //////////////////////////////////////////////////////////////////////////
		// Global setup code end
		// ///////////////////////////////////////////////////////////////////////

	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// APPLICATION LEVEL AND GAME OPERATIONAL STUFF
	// ////////////////////////////////////////////////////////////////////////////////////

	// This method check for presence of network with device
	private boolean isNetworkAvailable() {
		ConnectivityManager conManage = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conManage.getActiveNetworkInfo();

		if (netInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		// if device's back or home button is pressed
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			// show AdMob
			Engine.isAdMobVisible = true;
		}

		return super.onKeyDown(keyCode, msg);
	}

	@Override
	protected void onResume() {
		if (Engine.isMusicOn) {
			startMusic();
		}

		// Keep the device on while the game is played
		wakeLock.acquire();

		super.onResume();
	}

	@Override
	protected void onPause() {
		if (Engine.isMusicOn) {
			stopMusic();
		}

		// Release the wake lock
		wakeLock.release();

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stop the banner loop that onCreate started
		timerHandler.removeMessages(0);
		super.onDestroy();
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// Events listener for touches
	// ///////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Get number of pointers present
		int pointerCount = e.getPointerCount();

		for (int i = 0; i < pointerCount; i++) {
			int x = (int) e.getX(i);
			int y = (int) e.getY(i);

			// Up Arrow
			if (x > cellWidth && x < cellWidth * 2 && y > cellHeight * 2
					&& y < cellHeight * 3) {
				Engine.playerMovementAction = Engine.PLAYER_FORWARD;
			}
			// Down Arrow
			else if (x > cellWidth && x < cellWidth * 2 && y > cellHeight * 3
					&& y < cellHeight * 4) {
				Engine.playerMovementAction = Engine.PLAYER_BACKWARD;

			}
			// Rotate Left Arrow
			else if (x > 0 && x < cellWidth && y > cellHeight * 3
					&& y < cellHeight * 4) {
				Engine.playerMovementAction = Engine.PLAYER_ROTATE_LEFT;

			}
			// Rotate Right Arrow
			else if (x > cellWidth * 2 && x < cellWidth * 3
					&& y > cellHeight * 3 && y < cellHeight * 4) {
				Engine.playerMovementAction = Engine.PLAYER_ROTATE_RIGHT;
			}
			// OK Button
			else if (x > cellWidth * 4 && x < cellWidth * 5
					&& y > cellHeight * 2 && y < cellHeight * 4
					&& Engine.isOkButtonTouched == false) {
				Engine.isOkButtonTouched = true;
			}

			// Fire Button
			if ((e.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || e
					.getAction() == MotionEvent.ACTION_DOWN)
					&& x > cellWidth * 7 && x < cellWidth * 8
					&& y > cellHeight * 2 && y < cellHeight * 3
					&& Engine.isFireButtonPressed == false) {
				Engine.isFireButtonPressed = true;
			}
		}
		// On ACTION_UP
		if (e.getAction() == MotionEvent.ACTION_UP) {
			Engine.playerMovementAction = Engine.PLAYER_FORWARD_STILL;
			Engine.isOkButtonTouched = false;
		}
		return true;
	}

	/*
	 * Starts the background music service on a separate thread
	 */
	public void startMusic() {
			Engine.musicThread = new Thread() {

				public void run() {
					Intent bgmusic = new Intent(getApplicationContext(),
							SFMusic.class);
					startService(bgmusic);
					Engine.context = getApplicationContext();
				}

			};

			Engine.musicThread.start();
	}

	public void stopMusic() {
		try {
			Intent bgmusic = new Intent(Engine.context, SFMusic.class);
			Engine.context.stopService(bgmusic);
			Engine.musicThread.interrupt();
			if (Engine.soundPool != null) {
				Engine.soundPool.release();
				Engine.soundPool = null;
			}
		} catch (Exception e) {
			Log.d("b", e.toString());
		}
	}

	// SensorEventListener to listen to the orientation changes of the phone
	final SensorEventListener myOrientationListener = new SensorEventListener() {

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {

				headingAngle = event.values[0] + 90;

				if (headingAngle >= 360 && headingAngle <= 450)
					headingAngle -= 360;

				rollAngle = event.values[1];
				pitchAngle = event.values[2] * -1;

				Log.d("b", "H: " + headingAngle + " P: " + pitchAngle + " R: "
						+ rollAngle);

				if (rollAngle >= 3) {
					Engine.playerStrafeAction = Engine.PLAYER_STRAFE_LEFT;
				}
				if (rollAngle <= -3) {
					Engine.playerStrafeAction = Engine.PLAYER_STRAFE_RIGHT;
				}

				if (rollAngle < 3 && rollAngle > -3) {
					Engine.playerStrafeAction = Engine.PLAYER_STRAFE_STILL;
				}

			}
		}
	};

	public void connectOrientationListener() {
		// get a reference to a SensorManager
		SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);

		// get a reference to the default sensor - orientation
		sm.registerListener(myOrientationListener,
				sm.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * Looping code start
	 */
	// Member functions for loop
	PowerManager.WakeLock wakeLock;

	// Looping Handler
	TimerHandler timerHandler = new TimerHandler();

	AdRequest adRequest;

	com.mwidxae.mkzbrxc28456.AdView airpushBanner;

	ApSmartWall apSmartWall;

	ImageButton bmore;

	int highestUnlockedLevel = 1;

	/*
	 * Shows either the AdMob banner or the Airpush banner and schedules
	 * itself again after one second.
	 */
	private void doTask() {

		if (Engine.isAdMobVisible == true) {
			// //////////////////////////////////////////////////////////////////////////////////////////////////////////
			// Loop AdMob
			// /////////////////////////////////////////////////////////////////////////////////////////////////////////
			adView.setVisibility(View.VISIBLE);
			if (airpushBanner != null)
				airpushBanner.setVisibility(View.INVISIBLE);

			// ///////////////////////////////////////////////////////////////////////////////////////////////////////////
			// Loop AdMob end
			// /////////////////////////////////////////////////////////////////////////////////////////////////////////

		} else {
			// ///////////////////////////////////////////////////////////////////////////////////////////////////////////
			// Loop Airpush
			// /////////////////////////////////////////////////////////////////////////////////////////////////////////
			adView.setVisibility(View.GONE);
			if (airpushBanner != null)
				airpushBanner.setVisibility(View.VISIBLE);
			// ///////////////////////////////////////////////////////////////////////////////////////////////////////////
			// Loop Airpush
			// end/////////////////////////////////////////////////////////////////////////////////////////////////////////
		}
		timerHandler.sleep(1000);
	}

	// Inner class timer
	class TimerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			GameActivity.this.doTask();

		}// handleMessage(Message msg)

		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}

	}// class TimerHandler end

	/**
	 * Looping code end
	 */
	// Airpush APIs below
	@Override
	public void onAdClickListener() {

	}

	@Override
	public void onAdError(String arg0) {

	}

	@Override
	public void onAdExpandedListner() {

	}

	@Override
	public void onAdLoadedListener() {

	}

	@Override
	public void onAdLoadingListener() {

	}

	@Override
	public void onCloseListener() {

	}

	@Override
	public void onErrorListener(String arg0) {

	}

	@Override
	public void onSDKIntegrationError(String arg0) {
	}

	@Override
	public void onSmartWallAdClosed() {

	}

	@Override
	public void onSmartWallAdShowing() {

	}

}
