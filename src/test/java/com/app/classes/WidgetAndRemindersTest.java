/*
 * Tests the home-screen widget and the reminder notifications against Robolectric's shadow
 * AppWidgetManager, AlarmManager and NotificationManager. addWidget creates a widget, runs
 * ExampleAppWidgetConfigure for it and either picks a sound or backs out; the choice is read back
 * from DatabaseHandler by widget id, and the widget's views are checked for image and play or stop
 * icon after taps. The reminder test pauses GlavnaActivity to schedule alarms for NotifReceiver,
 * tells them apart by request code, and fires them to check the notification and the next
 * reminder.
 */
package com.app.classes;

import static com.app.classes.MainScreen.drawableOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.stream.Collectors;

/** The widget and the reminders. */
@RunWith(RobolectricTestRunner.class)
public class WidgetAndRemindersTest {
    /**
     * JUnit builds a new instance per test, so both fields are set up again for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Before
    public void soundsPlay() {
        // The player is static and would otherwise carry over between tests.
        WidgetSoundPlayReceiver.widgetMediaPlayer = null;
        // Every data source reports a 1500 ms duration with no preparation delay, so players can
        // be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1500, 0));
    }

    /** The launcher adds a widget and opens its configuration; the user picks the sound (or -1: backs out). */
    private int addWidget(int sound) {
        // createWidget returns a new id and inflates widget_layoute as that widget's view.
        int id = widgets.createWidget(ExampleAppWidgetProvider.class, R.layout.widget_layoute);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // setup runs the activity up to resumed, as when the launcher opens the configuration.
        ActivityController<ExampleAppWidgetConfigure> controller = Robolectric.buildActivity(ExampleAppWidgetConfigure.class, configure).setup();
        ExampleAppWidgetConfigure activity = controller.get();
        ListView list = activity.getListView();
        assertTrue(activity.getActionBar().isShowing());
        assertEquals(app.getString(R.string.widget_choose_sound), activity.getActionBar().getTitle().toString());
        // One list row per sound name.
        assertEquals(app.getResources().getStringArray(R.array.sound_names).length, list.getAdapter().getCount());
        if (sound < 0) {
            activity.onBackPressed();
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        } else {
            // The item at index sound is that sound's name; clicking it must finish with RESULT_OK
            // and the same widget id.
            assertEquals(app.getResources().getStringArray(R.array.sound_names)[sound], list.getAdapter().getItem(sound));
            shadowOf(list).performItemClick(sound);
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        }
        // Both paths must finish the activity.
        assertTrue(activity.isFinishing());
        return id;
    }

    /**
     * Returns null when no row exists for id, which is checked after deletion and after backing
     * out.
     */
    private DatabaseHandler.Contact stored(int id) {
        DatabaseHandler db = new DatabaseHandler(app);
        DatabaseHandler.Contact row = db.getContact(id);
        db.close();
        return row;
    }

    private int image(int id) {
        // drawableOf gives the drawable resource id, so it is compared with R.drawable constants.
        return drawableOf(widgets.getViewFor(id).findViewById(R.id.ringtone_image));
    }

    private int icon(int id) {
        return drawableOf(widgets.getViewFor(id).findViewById(R.id.play_stop_image));
    }

    private void tapWidget(int id) {
        // Clicking the widget's root toggles playback; idling delivers the resulting broadcast.
        widgets.getViewFor(id).findViewById(R.id.widget_parrent).performClick();
        MainScreen.idle();
    }

    @Test
    public void widgetsPlayTheirChosenSoundsAndForgetDeletedOnes() {
        // Index 2 maps to slika_3 and sound3, so the image and sound resources are numbered one
        // higher than the index.
        int first = addWidget(2);
        assertEquals(2, (int) stored(first).getPozicija());
        assertEquals(R.drawable.slika_3, image(first));
        assertEquals(R.drawable.sr_item_play, icon(first));

        tapWidget(first);
        assertTrue(WidgetSoundPlayReceiver.widgetMediaPlayer.isPlaying());
        assertEquals(R.raw.sound3, shadowOf(WidgetSoundPlayReceiver.widgetMediaPlayer).getSourceResId());
        assertEquals(R.drawable.sr_item_stop, icon(first));
        // A second tap on the same widget stops playback and restores the play icon.
        tapWidget(first);
        assertFalse(WidgetSoundPlayReceiver.widgetMediaPlayer.isPlaying());
        assertEquals(R.drawable.sr_item_play, icon(first));

        int second = addWidget(5);
        assertEquals(R.drawable.slika_6, image(second));
        // Playing the second widget's sound switches the player to sound6, and the first widget's
        // icon returns to play.
        tapWidget(second);
        assertEquals(R.raw.sound6, shadowOf(WidgetSoundPlayReceiver.widgetMediaPlayer).getSourceResId());
        assertEquals(R.drawable.sr_item_stop, icon(second));
        assertEquals(R.drawable.sr_item_play, icon(first));

        // Opening the app stops what the widget plays.
        MainScreen.start();
        assertNull(WidgetSoundPlayReceiver.widgetMediaPlayer);
        assertEquals(R.drawable.sr_item_play, icon(second));

        // The deletion broadcast for the first id must remove only that widget's row.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(new ComponentName(app, ExampleAppWidgetProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, first));
        MainScreen.idle();
        assertNull(stored(first));
        assertNotNull(stored(second));
    }

    @Test
    public void widgetClosedWithoutAChoiceStoresNothing() {
        // Backing out must leave no row for the new id.
        assertNull(stored(addWidget(-1)));
    }

    @Test
    public void anEmptyStoredStateFileIsReadAsNoSoundPlayed() throws Exception {
        // An empty prethodniZvuk file must not stop the first tap from starting playback.
        app.openFileOutput("prethodniZvuk", Context.MODE_PRIVATE).close();
        int id = addWidget(1);
        tapWidget(id);
        assertEquals(R.drawable.sr_item_stop, icon(id));
    }

    /**
     * Filters by the NotifReceiver target and by request code, which separates the weekend
     * reminder from the two-week one.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> reminders(int requestCode) {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        return shadowOf(alarms).getScheduledAlarms().stream()
                .filter(a -> NotifReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())
                        && shadowOf(a.operation).getRequestCode() == requestCode)
                .collect(Collectors.toList());
    }

    @Test
    public void leavingSchedulesTheWeekendReminderWhichPostsAndSchedulesTheTwoWeekOne() {
        ActivityController<GlavnaActivity> controller = MainScreen.launch();
        assertTrue(reminders(Utils.weekendNotifID).isEmpty());
        // Nothing is scheduled while the activity runs; pausing schedules the weekend reminder
        // within the next eight days.
        controller.pause();
        List<ShadowAlarmManager.ScheduledAlarm> weekend = reminders(Utils.weekendNotifID);
        assertEquals(1, weekend.size());
        assertTrue(weekend.get(0).triggerAtTime > System.currentTimeMillis());
        assertTrue(weekend.get(0).triggerAtTime < System.currentTimeMillis() + 8L * 24 * 3600 * 1000);

        // A second pause must leave the same single alarm rather than adding another.
        controller.resume().pause();
        assertEquals(weekend, reminders(Utils.weekendNotifID));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Firing posts one notification with one of three texts, whose content intent opens
        // GlavnaActivity.
        shadowOf(alarms).fireAlarm(weekend.get(0));
        MainScreen.idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        String text = shadowOf(posted.get(0)).getContentText().toString();
        assertTrue(text.equals(app.getString(R.string.notif_text1)) || text.equals(app.getString(R.string.notif_text2))
                || text.equals(app.getString(R.string.notif_text3)));
        assertEquals(GlavnaActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        List<ShadowAlarmManager.ScheduledAlarm> twoWeeks = reminders(Utils.twoWeekNotifID);
        assertEquals(1, twoWeeks.size());
        // Whole days until the two-week reminder must fall between 7 and 20.
        long days = (twoWeeks.get(0).triggerAtTime - System.currentTimeMillis()) / (24 * 3600 * 1000L);
        assertTrue("days " + days, days >= 7 && days <= 20);

        // Resuming the activity must leave no two-week reminder scheduled.
        controller.resume();
        assertTrue(reminders(Utils.twoWeekNotifID).isEmpty());
    }
}
