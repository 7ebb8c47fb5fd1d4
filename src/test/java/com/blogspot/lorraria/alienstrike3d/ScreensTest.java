/*
 * Drives the game's activities and its music service under Robolectric's simulated main looper.
 * Each test checks a screen's visible state, the intents it starts, its dialogs and toasts, and
 * its saved progress. Before each test, resetEngine puts Engine's static fields back to known
 * values so no test depends on what another test left there. Progress is written and read directly
 * in the "alien_strike_prefs" shared preferences, the same store the menu reads. Music checks
 * first join Engine.musicThread, then read the shadow application's queues of started and stopped
 * services.
 */
package com.blogspot.lorraria.alienstrike3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens, driven as Android drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * The shadow on the next line exposes the queues of services the app started and stopped.
	 */
	Application app;
	ShadowApplication shadowApp;

	/**
	 * Defaults are level 1, music on, the reset flag cleared and the AdMob banner shown; tests
	 * that need other values set them after this runs.
	 */
	@Before
	public void resetEngine() {
		app = RuntimeEnvironment.getApplication();
		shadowApp = shadowOf(app);
		Engine.level = 1;
		Engine.isMusicOn = true;
		Engine.isResetAllLevelToOneDone = false;
		Engine.isAdMobVisible = true;
	}

	/**
	 * Mode 0 is MODE_PRIVATE, and commit is synchronous, so the value is written before the next
	 * line runs.
	 */
	void saveProgress(int level) {
		app.getSharedPreferences("alien_strike_prefs", 0).edit()
				.putInt("alien_strike_unlocked_levels", level).commit();
	}

	/**
	 * Returns 0 when nothing has been saved yet.
	 */
	int savedProgress() {
		return app.getSharedPreferences("alien_strike_prefs", 0).getInt("alien_strike_unlocked_levels", 0);
	}

	/**
	 * Runs the tasks already due on the main looper without moving the simulated clock, so delayed
	 * tasks stay queued.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * which is a DialogInterface button constant such as BUTTON_POSITIVE; the looper is idled
	 * after the click so work the click handler posted has run before any assertion.
	 */
	void clickDialogButton(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		idle();
	}

	// Also the README's start command: the launcher from the package's launch intent, then the menu.
	@Test
	public void launchIntentOpensSplashThenMainMenu() throws Exception {
		// The launcher class is resolved from the manifest's launch intent rather than named in
		// code.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		// Right after setup the splash has started nothing; it waits first.
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Advancing the clock four seconds lets the splash's delayed start of the menu run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent menuIntent = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainMenu.class.getName(), menuIntent.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals(R.layout.fadein, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());

		// The menu is built from the very intent the splash started.
		MainMenu menu = Robolectric.buildActivity(MainMenu.class, menuIntent).setup().get();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.btnStart).getVisibility());
		System.out.println("Started " + launcher.getSimpleName() + ", then " + menu.getClass().getSimpleName());
	}

	@Test
	public void mainMenuStartsMusicAndMoreLoadsAppWall() throws Exception {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// Music is started from a background thread, and joining it makes sure the service start
		// is recorded before the queue is read.
		Engine.musicThread.join();
		assertEquals(SFMusic.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.hscrollview).getVisibility());
		assertNotNull(menu.findViewById(R.id.adView));

		menu.findViewById(R.id.btnMore).performClick();
		// AdController logs "loadAd " followed by its app id, so the check uses startsWith rather
		// than equals.
		assertTrue(ShadowLog.getLogsForTag("AdController").stream().anyMatch(log -> log.msg.startsWith("loadAd")));
	}

	@Test
	public void levelSelectRespectsSavedProgress() {
		saveProgress(3);
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		ImageButton level3 = menu.findViewById(R.id.btnLevel3);
		ImageButton level4 = menu.findViewById(R.id.btnLevel4);
		// With saved progress 3, level 4 is locked and drawn at half alpha, 128 of 255.
		assertEquals(128, level4.getImageAlpha());

		// A click on a locked level only shows a toast, and Engine.level keeps its reset value of
		// 1.
		level4.performClick();
		assertEquals("Locked, please complete level 3 first, thank you!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Engine.level);

		level3.performClick();
		assertEquals(3, Engine.level);
		assertEquals(255, level3.getImageAlpha());
		// The selected level gets a light gray background, while the others stay black.
		assertEquals(Color.LTGRAY, ((ColorDrawable) level3.getBackground()).getColor());
		assertEquals(Color.BLACK, ((ColorDrawable) level4.getBackground()).getColor());
	}

	@Test
	public void startOpensGameAndMenuReturnsWithProgressReread() {
		ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
		MainMenu menu = controller.get();
		menu.findViewById(R.id.btnStart).performClick();
		assertEquals(View.GONE, menu.findViewById(R.id.buttons_linear_layout).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.loadingText).getVisibility());
		assertEquals(GameActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		// Stopping and restarting mimics a return from the game, so the test checks that the menu
		// rereads progress on return: level 2 can then be chosen.
		controller.pause().stop();
		saveProgress(2); // the game unlocked level 2
		controller.restart().resume();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.buttons_linear_layout).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.loadingText).getVisibility());
		menu.findViewById(R.id.btnLevel2).performClick();
		assertEquals(2, Engine.level);
	}

	@Test
	public void musicOptionTurnsMusicOffAndMenuStopsIt() throws Exception {
		ActivityController<MainMenu> menu = Robolectric.buildActivity(MainMenu.class).setup();
		Engine.musicThread.join();
		// The menu is paused, as it would be with the options screen shown over it.
		menu.pause();
		PreferencesActivity options = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		// Runs work the options screen posted during setup before its list is used.
		idle();
		ListView list = options.getListView();
		// Position 0 is the music option, and one click turns it from the reset value true to
		// false.
		list.performItemClick(null, 0, 0);
		assertFalse(Engine.isMusicOn);
		assertEquals("Music is Off", ShadowToast.getTextOfLatestToast());

		while (shadowApp.getNextStartedService() != null);
		while (shadowApp.getNextStoppedService() != null);
		// The two loops above empty both service queues, so anything left afterward comes from
		// resume alone: with music off, the menu stops SFMusic and starts nothing.
		menu.resume();
		assertNull(shadowApp.getNextStartedService());
		assertEquals(SFMusic.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void clearSavedDataAsksFirst() {
		saveProgress(4);
		ActivityController<MainMenu> menu = Robolectric.buildActivity(MainMenu.class).setup();
		// Set after setup, so the later reset to 1 is visible.
		Engine.level = 4;
		menu.pause();
		PreferencesActivity options = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		idle();

		// Position 1 opens a confirmation dialog; answering no leaves the saved 4 untouched.
		options.getListView().performItemClick(null, 1, 1);
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(4, savedProgress());

		options.getListView().performItemClick(null, 1, 1);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// Answering yes resets saved progress to 1, not 0, and Engine.level to 1.
		assertEquals(1, savedProgress());
		assertEquals(1, Engine.level);
		assertEquals("All saved data deleted", ShadowToast.getTextOfLatestToast());

		// After resume, level 1 is selected again and level 2 is locked at alpha 128.
		menu.resume();
		ImageButton level1 = menu.get().findViewById(R.id.btnLevel1);
		assertEquals(Color.LTGRAY, ((ColorDrawable) level1.getBackground()).getColor());
		assertEquals(128, ((ImageButton) menu.get().findViewById(R.id.btnLevel2)).getImageAlpha());
	}

	@Test
	public void quitAsksThenOpensPromo() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.btnExit).performClick();
		assertEquals("Are you sure you want to Quit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());
		assertNull(shadowOf(menu).getNextStartedActivity());

		// Back is sent as a down event and then an up event, and it brings up the quit dialog
		// instead of finishing the menu.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(menu.isFinishing()); // the answer decides
		// Yes starts GamePromo and finishes the menu.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(GamePromo.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void gamePromoOpensMarketAndExitEndsTheProcess() throws Exception {
		Robolectric.buildActivity(MainMenu.class).setup(); // the menu started the music
		Engine.musicThread.join();
		GamePromo promo = Robolectric.buildActivity(GamePromo.class).setup().get();

		promo.findViewById(R.id.btnPromo).performClick();
		Intent market = shadowOf(promo).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.example.promogame", market.getDataString());
		// With checkActivities(true), startActivity throws when nothing resolves the intent; the
		// second click must still leave the promo open.
		shadowApp.checkActivities(true); // no app store here
		promo.findViewById(R.id.btnPromo).performClick();
		assertFalse(promo.isFinishing());

		while (shadowApp.getNextStoppedService() != null);
		// The loop above empties the stopped-service queue, so the next entry comes from this
		// exit: it stops SFMusic and kills its own process, which ShadowProcess records.
		promo.findViewById(R.id.btnExit).performClick();
		assertTrue(promo.isFinishing());
		assertEquals(SFMusic.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void gamePromoExitEndsTheProcessWithMusicOff() {
		Engine.isMusicOn = false;
		// Covers exit with music off and no music thread; only the process kill is checked.
		Engine.musicThread = null; // the music never started
		Robolectric.buildActivity(AlienStrikeActivity.class).setup(); // the splash sets Engine.context
		GamePromo promo = Robolectric.buildActivity(GamePromo.class).setup().get();
		promo.findViewById(R.id.btnExit).performClick();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void gameScreenBannersAndMore() {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		View adMob = game.findViewById(R.id.adView);
		View airpush = game.findViewById(R.id.airpushBanner);
		// The game screen holds a wake lock while it is shown.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(View.VISIBLE, adMob.getVisibility());

		// After the flag is cleared, one simulated second lets the screen's posted check swap
		// banners: AdMob is hidden and Airpush is shown.
		Engine.isAdMobVisible = false; // play has begun
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, adMob.getVisibility());
		assertEquals(View.VISIBLE, airpush.getVisibility());

		// Back during play brings AdMob back and hides Airpush as INVISIBLE rather than GONE.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, adMob.getVisibility());
		assertEquals(View.INVISIBLE, airpush.getVisibility());

		game.findViewById(R.id.btnMore).performClick();
		// With a network, More starts the smart wall, which logs this exact message.
		assertTrue(ShadowLog.getLogsForTag("ApSmartWall").stream().anyMatch(log -> log.msg.equals("startSmartWallAd")));

		// With no active network, More shows a toast instead.
		shadowOf((ConnectivityManager) game.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		game.findViewById(R.id.btnMore).performClick();
		assertEquals("Requires Internet Connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void musicServicePlaysLoopingUntilDestroyed() {
		// Every media source reports 60 seconds long with zero preparation delay, so the player
		// can prepare and start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Creates the service, then delivers one start command with flags 0 and start id 1.
		ServiceController<SFMusic> controller = Robolectric.buildService(SFMusic.class).create().startCommand(0, 1);
		MediaPlayer player = controller.get().player;
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());

		controller.destroy();
		// Destroying the service releases its player, which leaves it in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
