/*
 * Runs the main menu: Start opens GameActivity, Options opens PreferencesActivity, Exit asks for
 * confirmation, and More loads the ad wall. Five level buttons let the player choose a level,
 * stored in the shared static Engine.level, and a level n is selectable only when the saved
 * highest unlocked level is at least n. That value comes from the alien_strike_prefs file, whose
 * handle is also placed in Engine.alienStrikePrefs for other screens. onResume rereads it, redraws
 * the lock dimming and the highlight, and starts or stops the background music service according
 * to Engine.isMusicOn.
 */
package com.blogspot.lorraria.alienstrike3d;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.nvfxfnrpnruhzonbm.AdController;

public class MainMenu extends Activity {
	ImageView iBackground;

	/**
	 * Used only by exitGame to ask whether the process may be killed.
	 */
	final Engine engine = new Engine();

	ImageButton bstart;
	ImageButton boption;
	ImageButton bexit;
	ImageButton bmore;
	ImageButton bLevel1, bLevel2, bLevel3, bLevel4, bLevel5;
	LinearLayout buttonsLinearLayout;
	TextView tLoading;

	//shared preferences to save the highest level unlocked
	int highestUnlockedLevel = 1;

	private AdController appwallController;

	AdView adView;
	AdRequest adRequest;

	static final int level = 1;
	/**
	 * NO_LEVEL is 0, which matches no case in setLightGrayBorder, so passing it leaves every level
	 * button unhighlighted.
	 */
	static final int NO_LEVEL = 0;

	@Override

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);		
		// Android requires the no-title feature to be requested before setContentView adds the
		// content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  // fullscreen

		setContentView(R.layout.main);		

		appwallController = new AdController(this, "YOUR_APP_ID");

		tLoading = (TextView) findViewById(R.id.loadingText);
		buttonsLinearLayout = (LinearLayout) findViewById(R.id.buttons_linear_layout);
		bstart = (ImageButton) findViewById(R.id.btnStart);
		boption = (ImageButton) findViewById(R.id.btnOptions);
		bexit = (ImageButton) findViewById(R.id.btnExit);
		bmore =(ImageButton) findViewById(R.id.btnMore);


		bstart.getBackground().setAlpha(Engine.MENU_BUTTON_ALPHA);  // transparent background
		bstart.setHapticFeedbackEnabled(true);  //vibration on touch

		boption.getBackground().setAlpha(Engine.MENU_BUTTON_ALPHA);
		boption.setHapticFeedbackEnabled(true);

		bexit.getBackground().setAlpha(Engine.MENU_BUTTON_ALPHA);
		bexit.setHapticFeedbackEnabled(true);

		bmore.setHapticFeedbackEnabled(true);

		bstart.setOnClickListener( new View.OnClickListener() {

			public void onClick(View v) {
				// The buttons are hidden and the loading text shown while GameActivity starts, and
				// onResume restores both when the player comes back.
				buttonsLinearLayout.setVisibility(LinearLayout.GONE);
				tLoading.setVisibility(TextView.VISIBLE);

				Intent gameIntent = new Intent(getApplicationContext(), GameActivity.class);
				startActivity(gameIntent);

			}
		});

		boption.setOnClickListener( new View.OnClickListener() {

			public void onClick(View v) {

				Intent setPreferencesIntent = new Intent(getApplicationContext(), PreferencesActivity.class);
				startActivity(setPreferencesIntent);

			}
		});

		bexit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showConfirmationDialog();

			}
		});

		bmore.setOnClickListener( new View.OnClickListener() {

			public void onClick(View v) {
				// The ad wall controller created in onCreate loads its ad here, and onDestroy
				// releases it.
				appwallController.loadAd();

			}
		});


		HorizontalScrollView sView = (HorizontalScrollView) findViewById(R.id.hscrollview);
		// turn off the scroll bars                                                                                       
		sView.setVerticalScrollBarEnabled(false);
		sView.setHorizontalScrollBarEnabled(false);	

		SharedPreferences  alienStrikePrefs 
		= this.getSharedPreferences("alien_strike_prefs", MODE_PRIVATE);
		// PreferencesActivity resets saved data through this static handle, so it depends on this
		// screen having been created first.
		Engine.alienStrikePrefs = alienStrikePrefs; //global
		// With no saved value the default 1 applies, so on a first run only level 1 is open.
		highestUnlockedLevel = alienStrikePrefs.getInt("alien_strike_unlocked_levels", 1);

		// Must follow the read above, because initMenuSelectButtons dims locked buttons from
		// highestUnlockedLevel.
		initMenuSelectButtons();


		// Create the ad request and load it into the adView
		adRequest = new AdRequest();
		adView = (AdView)findViewById(R.id.adView);
		adView.loadAd(adRequest);

	}

	@Override
	public void onDestroy() {		  

		appwallController.destroyAd();
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		// Music stops whenever the menu leaves the foreground, including when the game or options
		// screen opens.
		if(Engine.isMusicOn){
			stopMusic();

		}

		SharedPreferences  alienStrikePrefs 
		= this.getSharedPreferences("alien_strike_prefs", MODE_PRIVATE);
		highestUnlockedLevel = alienStrikePrefs.getInt("alien_strike_unlocked_levels", 1);

		super.onPause();
	}

	@Override
	protected void onResume() {
		tLoading.setVisibility(TextView.GONE);
		buttonsLinearLayout.setVisibility(LinearLayout.VISIBLE);

		// Resume applies the current music setting, which PreferencesActivity may have changed
		// while this screen was paused.
		if(Engine.isMusicOn){
			startMusic();
		}

		if(Engine.isMusicOn  == false){
			stopMusic();
		}

		SharedPreferences  alienStrikePrefs 
		= this.getSharedPreferences("alien_strike_prefs", MODE_PRIVATE);
		highestUnlockedLevel = alienStrikePrefs.getInt("alien_strike_unlocked_levels", 1);
		// Rereading before redrawing picks up changes made by other screens, such as a reset in
		// PreferencesActivity.
		setLockColorForLevelButtons();

		//highlight level 1 once all saved data has been reset
		if(Engine.isResetAllLevelToOneDone){
			setLightGrayBorder(1);
		}
		else{
			// Otherwise the level last chosen, kept in Engine.level, stays highlighted.
			setLightGrayBorder(Engine.level);
		}	

		// Create the ad request and load it into the adView
		adRequest = new AdRequest();
		adView = (AdView)findViewById(R.id.adView);
		adView.loadAd(adRequest);
		adView.setVisibility(AdView.VISIBLE);

		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The dialog is shown and the event is consumed, so only its answer can close the menu.
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME){
			showConfirmationDialog();
			return true;
		}		
		return super.onKeyDown(keyCode, event);

	}

	//* click listener for YES NO dialog when Quit is pressed *
	public class MyDialogListener implements DialogInterface.OnClickListener {

		/**
		 * Only YES acts: it opens GamePromo and finishes this menu, while NO just lets the dialog
		 * close.
		 */
		public void onClick(DialogInterface dialog, int which) {
			if(which == DialogInterface.BUTTON_POSITIVE){
				Intent promoIntent = new Intent(MainMenu.this, GamePromo.class);
				startActivity(promoIntent);

				MainMenu.this.finish();
			}
		}
	}

	public void showConfirmationDialog(){

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle("Confirmation");
		alertBuilder.setMessage("Are you sure you want to Quit?");

		DialogInterface.OnClickListener mDialogListener = new MyDialogListener();

		alertBuilder.setPositiveButton("YES", mDialogListener);
		alertBuilder.setNegativeButton("NO", mDialogListener);

		alertBuilder.create().show();
	}


	/**
	 * Kills this app's own process, but only if engine.onExit() returns true.
	 */
	public void exitGame(){

		if(engine.onExit()){
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
		}
	}


	public void startMusic(){
		// The thread reference is kept in Engine.musicThread so stopMusic can interrupt it.
		Engine.musicThread = new Thread () { 
			public void run() { 
				Intent bgmusic = new Intent(MainMenu.this.getApplicationContext(), SFMusic.class);
				startService(bgmusic); 

				// Engine.context is set here, and stopMusic and the game objects' texture loaders
				// read it.
				Engine.context = MainMenu.this.getApplicationContext();
			}
		};

		Engine.musicThread.start();
	}


	public void stopMusic(){
		try{
			// Any exception from stopping is caught and logged, so a failed stop never reaches the
			// caller.
			Intent bgmusic = new Intent(Engine.context, SFMusic.class);	 	        	
			Engine.context.stopService(bgmusic);
			Engine.musicThread.interrupt();
		} catch(Exception e){ 
			Log.d("b", e.toString());
		}  

	}

	//------------------------
	//level select buttons
	//------------------------

	private void initMenuSelectButtons(){
		bLevel1 = (ImageButton) findViewById(R.id.btnLevel1);
		// Level 1 is always selectable, while levels 2 to 5 check highestUnlockedLevel first.
		bLevel1.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				Engine.level = 1;
				setLightGrayBorder(1);
			}
		});

		bLevel2 = (ImageButton) findViewById(R.id.btnLevel2);
		bLevel2.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {

				// Example: with highestUnlockedLevel 3, levels 2 and 3 select normally, while 4
				// and 5 only show a toast and leave Engine.level unchanged.
				if(highestUnlockedLevel < 2){

					// The toast sits at the top of the screen, 100 pixels down.
					Toast toast = Toast.makeText(getBaseContext(), "Locked, please complete level 1 first, thank you!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 100);
					toast.show();

				}
				else{
					Engine.level = 2;
					setLightGrayBorder(2);
				}
			}
		});

		bLevel3 = (ImageButton) findViewById(R.id.btnLevel3);
		bLevel3.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {

				if(highestUnlockedLevel < 3){

					Toast toast = Toast.makeText(getBaseContext(), "Locked, please complete level 2 first, thank you!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 100);
					toast.show();

				}
				else{
					Engine.level = 3;
					setLightGrayBorder(3);
				}
			}
		});

		bLevel4 = (ImageButton) findViewById(R.id.btnLevel4);
		bLevel4.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {

				if(highestUnlockedLevel < 4){

					Toast toast = Toast.makeText(getBaseContext(), "Locked, please complete level 3 first, thank you!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 100);
					toast.show();

				}
				else{
					Engine.level = 4;
					setLightGrayBorder(4);
				}
			}
		});

		bLevel5 = (ImageButton) findViewById(R.id.btnLevel5);
		bLevel5.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {

				if(highestUnlockedLevel < 5){

					Toast toast = Toast.makeText(getBaseContext(), "Locked, please complete level 4 first, thank you!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 100);
					toast.show();

				}
				else{
					Engine.level = 5;
					setLightGrayBorder(5);
				}
			}

		});

		setLockColorForLevelButtons();
		// Until a level is tapped, only onResume sets the highlight, from Engine.level or the
		// reset flag.
		setLightGrayBorder(NO_LEVEL);	// no level highlighted at first
	}



	/**
	 * Every level button is reset to black first, so at most one is light gray.
	 */
	private void setLightGrayBorder(int whichButton){
		bLevel1.setBackgroundColor(Color.BLACK);
		bLevel2.setBackgroundColor(Color.BLACK);
		bLevel3.setBackgroundColor(Color.BLACK);
		bLevel4.setBackgroundColor(Color.BLACK);
		bLevel5.setBackgroundColor(Color.BLACK);

		switch(whichButton){
		case 1:
			bLevel1.setBackgroundColor(Color.LTGRAY);
			break;
		case 2:
			bLevel2.setBackgroundColor(Color.LTGRAY);
			break;
		case 3:
			bLevel3.setBackgroundColor(Color.LTGRAY);
			break;
		case 4:
			bLevel4.setBackgroundColor(Color.LTGRAY);
			break;
		case 5:
			bLevel5.setBackgroundColor(Color.LTGRAY);
		}
	}


	private void setLockColorForLevelButtons(){
		// Locked buttons drop to half opacity (128 of 255) and unlocked ones go back to full, so
		// the dimming follows highestUnlockedLevel both up and down, and level 1 is never dimmed.
		// Example: a value of 2 leaves level 2 at 255 and levels 3 to 5 at 128.
		if(highestUnlockedLevel < 2){
			bLevel2.setAlpha(128);
		}
		else{
			bLevel2.setAlpha(255);
		}

		if(highestUnlockedLevel < 3){
			bLevel3.setAlpha(128);
		}
		else{
			bLevel3.setAlpha(255);
		}

		if(highestUnlockedLevel < 4){
			bLevel4.setAlpha(128);
		}
		else{
			bLevel4.setAlpha(255);
		}

		if(highestUnlockedLevel < 5){
			bLevel5.setAlpha(128);
		}
		else{
			bLevel5.setAlpha(255);
		}
	}
}
