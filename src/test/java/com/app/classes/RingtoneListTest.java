/*
 * Robolectric tests of the main screen's ringtone list, the play and stop toggle, and the detail
 * panel. Each test launches the app through MainScreen, which gives every sound a length of 1.5 s.
 * Rows are found by sound index, then playback is checked through the shared MediaPlayerClass
 * player and last-played position, and through the play or stop drawable on each row.
 */
package com.app.classes;

import static com.app.classes.MainScreen.drawableOf;
import static com.app.classes.MainScreen.idleFor;
import static com.app.classes.MainScreen.rowOfSound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.models.MainListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list, the preview and the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneListTest {

    @Test
    public void listShowsEverySoundWithItsImageThenMoreApps() {
        GlavnaActivity activity = MainScreen.start();
        ListView list = activity.findViewById(R.id.list);
        String[] names = activity.getResources().getStringArray(R.array.sound_names);

        // No ad server answers here, so no ad row takes a place in the list.
        assertEquals(names.length + 1, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View row = rowOfSound(activity, i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.row_name)).getText().toString());
            // Sound i shows the drawable slika_(i+1), so sound 0 shows slika_1.
            assertEquals(activity.getResources().getIdentifier("slika_" + (i + 1), "drawable", activity.getPackageName()),
                    drawableOf(row.findViewById(R.id.row_image)));
        }
        // Index names.length is the item just after the last sound.
        MainListItem last = (MainListItem) list.getAdapter().getItem(names.length);
        assertEquals(MainListItem.ElementType.moreAppsItem, last.getElementType());
    }

    @Test
    public void tappingRowsPlaysStopsAndSwitchesSounds() {
        GlavnaActivity activity = MainScreen.start();

        rowOfSound(activity, 1).performClick();
        assertTrue(MediaPlayerClass.globalniPlayer.isPlaying());
        assertEquals(1, MediaPlayerClass.lastPlayedSoundPosition);
        // Only the playing row shows stop; the others keep play.
        assertEquals(R.drawable.sr_item_stop, drawableOf(rowOfSound(activity, 1).findViewById(R.id.row_play_stop)));
        assertEquals(R.drawable.sr_item_play, drawableOf(rowOfSound(activity, 2).findViewById(R.id.row_play_stop)));

        rowOfSound(activity, 1).performClick();
        // A second tap on the playing row stops it and clears the shared player to null.
        assertEquals(null, MediaPlayerClass.globalniPlayer);
        assertEquals(R.drawable.sr_item_play, drawableOf(rowOfSound(activity, 1).findViewById(R.id.row_play_stop)));

        rowOfSound(activity, 1).performClick();
        // Tapping another row while one plays switches to it and returns the first row to play.
        rowOfSound(activity, 2).performClick();
        assertTrue(MediaPlayerClass.globalniPlayer.isPlaying());
        assertEquals(2, MediaPlayerClass.lastPlayedSoundPosition);
        assertEquals(R.drawable.sr_item_play, drawableOf(rowOfSound(activity, 1).findViewById(R.id.row_play_stop)));
        assertEquals(R.drawable.sr_item_stop, drawableOf(rowOfSound(activity, 2).findViewById(R.id.row_play_stop)));

        // The sounds last 1.5 s; once it has played out the row shows play again.
        idleFor(2000);
        assertFalse(MediaPlayerClass.globalniPlayer.isPlaying());
        assertEquals(R.drawable.sr_item_play, drawableOf(rowOfSound(activity, 2).findViewById(R.id.row_play_stop)));
    }

    @Test
    public void moreOptionsOpensTheDetailScreenAndBackClosesIt() {
        GlavnaActivity activity = MainScreen.start();
        View detail = activity.findViewById(R.id.useSoundElement);

        // Sound 3 opens with slika_4, the name "Fairy Dust" and the play drawable.
        rowOfSound(activity, 3).findViewById(R.id.row_more_options).performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals(R.drawable.slika_4, drawableOf(detail.findViewById(R.id.ringtone_image)));
        assertEquals("Fairy Dust", ((TextView) detail.findViewById(R.id.ringtone_name)).getText().toString());
        assertEquals(R.drawable.sr_item_play, drawableOf(detail.findViewById(R.id.play_stop_image)));

        // Tapping the image plays that sound and turns the panel's button to stop until the sound
        // ends.
        detail.findViewById(R.id.ringtone_image).performClick();
        assertEquals(3, MediaPlayerClass.lastPlayedSoundPosition);
        assertEquals(R.drawable.sr_item_stop, drawableOf(detail.findViewById(R.id.play_stop_image)));
        idleFor(2000);
        assertEquals(R.drawable.sr_item_play, drawableOf(detail.findViewById(R.id.play_stop_image)));

        // The first back hides the panel (INVISIBLE, not GONE) and keeps the activity; only the
        // second back finishes it.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, detail.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
