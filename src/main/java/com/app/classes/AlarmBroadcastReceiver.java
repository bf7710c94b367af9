package com.app.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

/**
 * Fired by the timer alarm that GlavnaActivity.startAlert schedules; plays the sound whose
 * zero-based index is in the "POZICIJA" extra through the shared player.
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra plays sound index 0.
		int pozicija = intent.getIntExtra("POZICIJA", 0);
		// Raw sound names are one-based: index 2 plays sound3. A missing resource does nothing.
		int resId = context.getResources().getIdentifier("sound" + (pozicija + 1), "raw", context.getPackageName());
		if (resId == 0)
			return;

		// The earlier player is released first, so only one sound plays at a time.
		if (MediaPlayerClass.globalniPlayer != null) {
			MediaPlayerClass.globalniPlayer.release();
			MediaPlayerClass.globalniPlayer = null;
		}
		MediaPlayer player = MediaPlayer.create(context, resId);
		if (player == null)
			return;
		// The index is recorded only once a player exists, so the list's stop icon always matches
		// a real player.
		MediaPlayerClass.lastPlayedSoundPosition = pozicija;
		MediaPlayerClass.globalniPlayer = player;
		player.start();
	}
}
