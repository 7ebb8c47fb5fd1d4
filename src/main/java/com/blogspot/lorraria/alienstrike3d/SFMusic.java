/*
 * Android service that owns one MediaPlayer. onCreate builds it from Engine's music resource with
 * Engine's looping flag and volumes, onStartCommand starts playback, and onDestroy stops and
 * releases it.
 */
package com.blogspot.lorraria.alienstrike3d;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Background music service: plays Engine.SPLASH_SCREEN_MUSIC from when it is started until it is
 * destroyed.
 */
public class SFMusic extends Service {
	MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = MediaPlayer.create(this, Engine.SPLASH_SCREEN_MUSIC);
		player.setLooping(Engine.LOOP_BACKGROUND_MUSIC);
		// The volumes are percentages: 100 gives full volume 1.0, and 50 gives 0.5.
		player.setVolume(Engine.L_VOLUME / 100.0f, Engine.R_VOLUME / 100.0f);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		player.start();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		player.stop();
		player.release();
		super.onDestroy();
	}
}
