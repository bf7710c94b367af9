/*
 * Plays or stops a widget's sound when the widget is tapped. It takes the sound index from the
 * BR_ZVUKA extra and compares it with the last index stored in the private file "prethodniZvuk".
 * It keeps one static MediaPlayer across broadcasts, which Utils.UpdateWidgets also reads to
 * choose play or stop icons. Widgets are refreshed at the end of each broadcast and again by a
 * completion listener when playback finishes.
 */
package com.app.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class WidgetSoundPlayReceiver extends BroadcastReceiver {
	/**
	 * Set at the start of onReceive. read and write use it, so they only work after that.
	 */
	Context appContext;
	int prethodnoPusteni = 0;
	public static MediaPlayer widgetMediaPlayer;
	@Override
	public void onReceive(Context context, Intent intent) 
	{
        appContext = context;
        // Zero-based sound index, defaulting to 0 when the extra is absent.
        int brZvuka = intent.getIntExtra("BR_ZVUKA", 0);
	
        String fileRead = read("prethodniZvuk");
        // On first run the file is created holding -1, so the parseInt below has a number to read.
        if (fileRead.equals("")) {
            write("-1", "prethodniZvuk");
        }

        int brojRingtonova = Utils.ReturnNumberOfRingtones(context);

        int[] zvukovi = new int[brojRingtonova];
        int nextRingtoneNum = 1;
        // zvukovi[i] holds sound(i+1), matching the index used by UpdateWidgets for pictures.
        for (int i = 0; i < brojRingtonova; i++)
        {
            String ringtoneName = "sound"+Integer.toString(nextRingtoneNum);
            zvukovi[i] = context.getResources().getIdentifier(ringtoneName, "raw", context.getPackageName());
            nextRingtoneNum++;
        }
	
        prethodnoPusteni = Integer.parseInt(read("prethodniZvuk"));

        Log.i("widgetplayer", "brZvuka= "+Integer.toString(brZvuka));
        Log.i("widgetplayer", "prethodnoPusten= "+Integer.toString(prethodnoPusteni));
        // prethodno nista nije pusteno
        if (prethodnoPusteni == -1) {
            // Any previous player is released before a new one replaces it.
            if (WidgetSoundPlayReceiver.widgetMediaPlayer != null) {
                WidgetSoundPlayReceiver.widgetMediaPlayer.release();
                WidgetSoundPlayReceiver.widgetMediaPlayer = null;
            }
            widgetMediaPlayer = MediaPlayer.create(context, zvukovi[brZvuka]);
            widgetMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Utils.UpdateWidgets(context);
                }
            });
            widgetMediaPlayer.start();
            // Storing the index lets the next tap tell whether the same sound was pressed.
            write(Integer.toString(brZvuka), "prethodniZvuk");
            Log.i("widgetplayer", "pusti trenutni");
        }
        else  {
            if (WidgetSoundPlayReceiver.widgetMediaPlayer == null) {
                widgetMediaPlayer = MediaPlayer.create(context, zvukovi[brZvuka]);
            }

            // isti zvuk koji vec svira se zaustavlja
            if (widgetMediaPlayer.isPlaying() && brZvuka == prethodnoPusteni) {
                // Stopping releases the player and prepares a new one without starting it. The
                // file keeps this index, but isPlaying is false, so widgets show the play icon and
                // the next tap takes the else branch and plays.
                widgetMediaPlayer.release();
                widgetMediaPlayer = MediaPlayer.create(context, zvukovi[brZvuka]);
                write(Integer.toString(brZvuka), "prethodniZvuk");
                Log.i("widgetplayer", "prekini trenutni");
            } else {
                // Reached for a different sound or for a sound that finished. The old player is
                // released and the new sound starts.
                widgetMediaPlayer.release();
                widgetMediaPlayer = MediaPlayer.create(context, zvukovi[brZvuka]);
                write(Integer.toString(brZvuka), "prethodniZvuk");

                widgetMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Utils.UpdateWidgets(context);
                    }
                });
                widgetMediaPlayer.start();
                Log.i("widgetplayer", "prekini trenutni pusti sledeci");
            }
        }


        // Refreshes icons at once. The completion listeners refresh them again when playback ends.
        Utils.UpdateWidgets(context);
	}

    /**
     * Works like Utils.read, using appContext. It returns "" if the file is missing or unreadable.
     */
    public String read(String fileName) {
        String read = "";
        try {
            FileInputStream fIn = appContext.openFileInput(fileName) ;
            byte[] input = new byte[fIn.available()];
            while (fIn.read(input) > 0) {
            }
            fIn.close();
            read += new String(input);
        } catch (Exception e) {}
        return read ;
    }

    /**
     * Overwrites the file in private mode, and any write error is ignored.
     */
    public void write(String buff, String fileName) {
        try {
            FileOutputStream fOut = appContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            fOut.write(buff.getBytes());
            fOut.close();
        } catch (Exception e) {}
    }
}
