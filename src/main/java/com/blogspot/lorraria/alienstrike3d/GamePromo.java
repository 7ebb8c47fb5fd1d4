package com.blogspot.lorraria.alienstrike3d;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

public class GamePromo extends Activity {

	// member variables for activity start
	ImageButton bGamePromo;

	ImageButton bexit;

	Intent webIntent;

	// member variables for activity end

	// Global Engine Active Connection
	final Engine engine = new Engine();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// set the content view resource file for this class
		setContentView(R.layout.game_promo);

		/**
		 * ************************************************* Code for image
		 * button clicking start******************************************
		 * *************************
		 */
		bGamePromo = (ImageButton) findViewById(R.id.btnPromo);
		// set the alpha of background of Promo Button
		bGamePromo.getBackground().setAlpha(Engine.MENU_BUTTON_ALPHA);
		// set haptic feedback
		bGamePromo.setHapticFeedbackEnabled(true);
		// set on click handler for Promo Button
		bGamePromo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// call web intent
				webIntent = new Intent(Intent.ACTION_VIEW);
				webIntent.setData(Uri.parse("market://details?id=com.example.promogame"));			
				try {
					startActivity(webIntent);
				} catch (ActivityNotFoundException e) {
					Log.d("b", e.toString());
				}
			}
		});

		bexit = (ImageButton) findViewById(R.id.btnExit);
		// set the alpha of background of Exit Button
		bexit.getBackground().setAlpha(Engine.MENU_BUTTON_ALPHA);
		// set haptic feedback
		bexit.setHapticFeedbackEnabled(true);
		// set on click handler for Exit Button
		bexit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exitGame();
			}
		});
		// /////////////////////////////////////////////////////////////////////////
		// ************************************************* Code
		// ************************************************
		// for image button clicking end
		// *****************************************************
		// /////////////////////////////////////////////////////////////////////////
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Exits the app
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void exitGame() {
		finish();
		// Stop background music; kill the process if that succeeded
		if (engine.onExit()) {
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
		}
	}

	@Override
	public void onDestroy() {
		exitGame();
		super.onDestroy();
	}

}
