package com.app.classes;

import android.media.MediaPlayer;

/**
 * The one player shared by the list, the detail screen and the timer alarm, with the sound index
 * it was started for.
 */
public class MediaPlayerClass {
	public static MediaPlayer globalniPlayer = null;
	/**
	 * -1 matches no sound index, so no row shows as playing before the first play.
	 */
	public static int lastPlayedSoundPosition = -1;
}
