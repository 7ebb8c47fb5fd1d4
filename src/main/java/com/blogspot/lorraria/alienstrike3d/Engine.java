package com.blogspot.lorraria.alienstrike3d;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.View;

public class Engine{

	// Global variables to access Activity's Context within its own Thread
	public static Context context;
	// Last touch coordinates
	public static float touchX, touchY;
	public static Thread musicThread;
	public static Display display;
	public static SoundPool soundPool;
	
	public static final int STRAFE_LEFT = -1;
	public static final int STRAFE_RIGHT = 1;
	// Alien statuses
	public static final int ALIEN_FALLING = 0, ALIEN_STILL = 1,
			ALIEN_MOVING = 2, ALIEN_KILLED = 3, ALIEN_RISING = 4,
			ALIEN_RETIRED=5;
	public static final int UFO_STILL = 0, UFO_MOVING = 1, UFO_KILLED = 2,
			UFO_DROPPING_ALIEN = 3, UFO_OPEN_LIGHT_SHAFT = 4;
	
	public static int playerFlightAction = 0;
	public static final int PLAYER_STRAFE_LEFT = 0, PLAYER_STRAFE_RIGHT = 1,
			PLAYER_STRAFE_STILL = 2;
	public static final int UP_ARROW = 0, DOWN_ARROW = 1, RIGHT_ARROW = 2,
			LEFT_ARROW = 3, ROTATE_LEFT_ARROW = 4, ROTATE_RIGHT_ARROW = 5;
	public static final int PLAYER_FORWARD = 1, PLAYER_BACKWARD = 2,
			PLAYER_RIGHT = 3, PLAYER_LEFT = 4,PLAYER_FORWARD_STILL=5;

	public static final int PLAYER_ROTATE_STILL = 6, PLAYER_ROTATE_LEFT = 7,
			PLAYER_ROTATE_RIGHT = 8;
	public static final int CAMERA_ON_GROUND = 0, CAMERA_ASCENDING = 1,
			CAMERA_ASCENDED = 2; // Ufo Camera Status
		
	public static float playerBankPosX = 1.75f; // Flying Bank Position
	public static boolean isFireButtonTouched = false, // Fire Button Touched
			isOkButtonTouched = false, isOkButtonTouchable = true; // Ok button states
	public static int ufoState = UFO_MOVING; // Ufo Status
	public static int level = 1; // Current Game Level
	public static int gameState = Engine.GAME_STATE_OBJECTIVE; // GameState

	// Global Control Variable for managing player Flying, Strafing, Movement
	public static int playerMovementAction = 0,
			playerRotateAction = 0,
			playerStrafeAction = 0;

	public static final float PLAYER_WALK_SPEED = 0.01f,
			PLAYER_ROTATE_SPEED = 0.1f; // Player Walk Speed, Player Rotate
										// Speed

	public static boolean isFireButtonPressed = false; // Firing Status

	public static EulerCamera camera; // Reference to global main camera
	public static Ufo ufo; // Reference to the ufo, set by GameRenderer
	public static float rotatedAngle = 0.00f; // Global Var to keep track of
												// Camera Rotation in 3D

	public static boolean isAlienBulletShot = false; // Alien bullet Firing
														// Status

	// Global variable for Shared Preferences
	public static SharedPreferences alienStrikePrefs;

	// Global variable for highest unlocked level
	public static int highestUnlockedLevel = 1;

	// Global flag for haptic button feedback
	public static final boolean HAPTIC_BUTTON_FEEDBACK = true;

	// Global flag for showing reset all levels function operation.
	// Helps to reset all levels to level 1
	public static boolean isResetAllLevelToOneDone = false;

	// Global flag if background music is ON/OFF
	public static boolean isMusicOn = true;

	// Vibrator
	public static Vibrator vibrator;

	// Left and Right Sound volume(0-100%)
	public static final int L_VOLUME = 100, R_VOLUME = 100;

	// Loop background music ON/OFF
	public static final boolean LOOP_BACKGROUND_MUSIC = true;

	// Global flag for AdMob Banner's visibility
	public static boolean isAdMobVisible = true;

	// Splash screen loading music type
	public static final int SPLASH_SCREEN_MUSIC = R.raw.contemplative;

	// Global variable for Engine's Game View Thread Delay
	public static final int GAME_THREAD_DELAY = 4000,
			GAME_THREAD_FPS_SLEEP = 16;

	// Variable for specifying highest alpha for menu buttons
	public static final int MENU_BUTTON_ALPHA = 0;

	public static final int GAME_STATE_OBJECTIVE = 0, GAME_STATE_PLAYING = 1,
			GAME_STATE_REPORT = 2;

	/*
	 * Stops the background music service and releases the sound pool
	 */
	public boolean onExit(final View v) {
		boolean isStopped = false;
		try {
				Intent bgmusic = new Intent(context,
						SFMusic.class);
				context.stopService(bgmusic);
				if (musicThread != null)
					musicThread.interrupt();
				if (soundPool != null) {
					soundPool.release();
					soundPool = null;
				}
			isStopped = true;
		} catch (Exception e) {
			Log.d("b", e.toString());
		}

		return (isStopped);
	}

	public boolean onExit() {
		boolean isStopped = false;
		try {
				Intent bgmusic = new Intent(context,
						SFMusic.class);
				context.stopService(bgmusic);
				if (musicThread != null)
					musicThread.interrupt();
			isStopped = true;
		} catch (Exception e) {
			Log.d("b", e.toString());
		}

		return (isStopped);
	}
}
