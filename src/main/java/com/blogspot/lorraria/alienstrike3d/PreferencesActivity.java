/*
 * Builds the options screen from R.xml.preferences with two hooks: tapping clear_saved_data asks
 * for confirmation, and changing music_preference copies the new value into Engine.isMusicOn and
 * shows a toast. A confirmed reset empties the shared preferences that MainMenu placed in
 * Engine.alienStrikePrefs, saves 1 as the highest unlocked level, sets Engine.level to 1 and
 * raises Engine.isResetAllLevelToOneDone, which MainMenu.onResume reads to highlight level 1.
 * Music itself is started or stopped by MainMenu when it resumes, not here.
 */
package com.blogspot.lorraria.alienstrike3d;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.widget.Toast;

public class PreferencesActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		Preference clearSavedDataPreference = getPreferenceScreen().findPreference("clear_saved_data");
		Preference musicPreference = getPreferenceScreen().findPreference("music_preference");

		clearSavedDataPreference.setOnPreferenceClickListener(resetButtonClickListener);
		musicPreference.setOnPreferenceChangeListener(onMusicPreferenceChangeListener);

	}

	Preference.OnPreferenceClickListener resetButtonClickListener =
		new Preference.OnPreferenceClickListener() {
		public boolean onPreferenceClick(Preference preference) {	
			showConfirmationDialog();
			// Returning true marks the click as handled.
			return true;
		}
	};

	Preference.OnPreferenceChangeListener onMusicPreferenceChangeListener = 
		new Preference.OnPreferenceChangeListener() { //music_preference
		public boolean onPreferenceChange(Preference preference, Object newValue) {

			// The cast assumes a two-state preference whose new value arrives as a Boolean.
			Engine.isMusicOn = (Boolean) newValue; 

			Toast toast;
			if(Engine.isMusicOn == true){
				toast = Toast.makeText(getBaseContext(), "Music is On", Toast.LENGTH_SHORT);
			}
			else{
				toast = Toast.makeText(getBaseContext(), "Music is Off", Toast.LENGTH_SHORT);
			}
			toast.setGravity(Gravity.TOP, 0, 100);
			toast.show();
			// Returning true lets the preference store the new value.
			return true;
		}
	};

	private void resetAllLevelsToLevel1(){

		Engine.level = 1;	


		SharedPreferences.Editor editor = Engine.alienStrikePrefs.edit();

		// clear removes every key in the file, then the unlocked level is written back explicitly
		// as 1.
		editor.clear();

		editor.putInt("alien_strike_unlocked_levels", 1);		

		// commit writes synchronously, so the reset is on disk before the toast appears.
		editor.commit();


	}

	//* click listener for YES NO dialog when reset of saved data is requested *
	public class MyDialogListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
			if(which == DialogInterface.BUTTON_POSITIVE){

				resetAllLevelsToLevel1();
				Engine.isResetAllLevelToOneDone = true;

				Toast toast = Toast.makeText(getBaseContext(), "All saved data deleted", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 100);
				toast.show();

			}
		}
	}


	public void showConfirmationDialog(){

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle("Confirmation");
		alertBuilder.setMessage("This action will delete all saved data and reset unlocked levels. Are you sure?");

		DialogInterface.OnClickListener mDialogListener = new MyDialogListener();

		alertBuilder.setPositiveButton("YES", mDialogListener);
		alertBuilder.setNegativeButton("NO", mDialogListener);

		alertBuilder.create().show();
	}




}
