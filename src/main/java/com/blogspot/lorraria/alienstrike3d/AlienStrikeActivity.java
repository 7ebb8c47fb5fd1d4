/*
 * Shows a fullscreen splash layout and stores the display and this activity in Engine for later
 * code. After Engine.GAME_THREAD_DELAY it replaces itself with MainMenu using a fade.
 */
package com.blogspot.lorraria.alienstrike3d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.heyzap.sdk.HeyzapLib;

public class AlienStrikeActivity extends Activity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Engine.display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        super.onCreate(savedInstanceState);     
        HeyzapLib.load(this);
		// Android requires the window feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
												WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		setContentView(R.layout.splashscreen);
		Engine.context = this;
		// continue on splash screen for 4 seconds then run Intent
		new Handler().postDelayed(new Thread() {

			@Override
			public void run() {				
				Intent mainMenu = new Intent(AlienStrikeActivity.this, MainMenu.class);
				startActivity(mainMenu);             
				finish();
				// Placed after startActivity and finish, which is where Android applies a
				// transition override.
				overridePendingTransition(R.layout.fadein, R.layout.fadeout);
			}
		}, Engine.GAME_THREAD_DELAY);
    }
}
