/*
 * Tests the timer action, the share button and the more-apps button of GlavnaActivity. The timer
 * test reaches the action by gestures, sets the wheel with key events, then reads back alarms
 * aimed at AlarmBroadcastReceiver and fires one. The more-apps tests start a local JDK HttpServer,
 * pass its URL to MainScreen.launch, and count requests to show that a search term is fetched once
 * and stored in default shared preferences with the time of the fetch. server and requests belong
 * to each test instance, and stopServer closes the server after every test.
 */
package com.app.classes;

import static com.app.classes.MainScreen.idleFor;
import static com.app.classes.MainScreen.rowOfSound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.lorsarex.helper.StaticMembersMoreApps;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The timer, share and more apps. */
@RunWith(RobolectricTestRunner.class)
public class TimerShareMoreAppsTest {
    /**
     * Null unless serve ran, which stopServer checks.
     */
    private HttpServer server;
    /**
     * Incremented on the server's thread and read on the test thread, hence atomic.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @After
    public void stopServer() {
        // stop(0) closes at once without waiting for exchanges in progress.
        if (server != null)
            server.stop(0);
    }

    /**
     * Keeps only alarms whose PendingIntent targets AlarmBroadcastReceiver, so alarms aimed at
     * other receivers are left out.
     */
    private static List<ShadowAlarmManager.ScheduledAlarm> timerAlarms() {
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(alarmManager).getScheduledAlarms().stream()
                .filter(a -> AlarmBroadcastReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                .collect(Collectors.toList());
    }

    @Test
    public void timerWheelSetSchedulesTheSoundAndTheAlarmPlaysIt() {
        GlavnaActivity activity = MainScreen.start();
        View timer = activity.findViewById(R.id.timerlayoute);
        // Index 7 is the sound named Magic Portal, as the toast below shows.
        rowOfSound(activity, 7).findViewById(R.id.row_more_options).performClick();
        MainScreen.idle();

        // The timer action lies below the default 320x470 dp screen: a finger scrolls up to it.
        MainScreen.swipe(activity.getWindow().getDecorView(), 100, 400, 50);
        MainScreen.tapOnScreen(activity.findViewById(R.id.set_as_timer_rl));
        assertEquals(View.VISIBLE, timer.getVisibility());
        // Cancel hides the timer and must schedule nothing.
        activity.findViewById(R.id.dialog_cancel_button).performClick();
        assertEquals(View.INVISIBLE, timer.getVisibility());
        assertTrue(timerAlarms().isEmpty());

        MainScreen.tapOnScreen(activity.findViewById(R.id.set_as_timer_rl));
        // One step down the wheel ("10 sec"), as the wheel turns over the next frames.
        View wheel = activity.findViewById(R.id.timer_wheel);
        // A down and an up event make one key press, which moves the wheel one step.
        wheel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        wheel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        // 500 ms of looper time lets the wheel finish turning before its value is used.
        idleFor(500);
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        // Taken just before the click, so the trigger time minus this is the delay: 10 sec gives
        // about 10000 ms, and the check allows one second either way.
        long before = System.currentTimeMillis();
        activity.findViewById(R.id.dialog_time_button).performClick();

        assertEquals(View.INVISIBLE, timer.getVisibility());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = timerAlarms();
        assertEquals(1, alarms.size());
        long delay = alarms.get(0).triggerAtTime - before;
        assertTrue("delay " + delay, delay >= 9000 && delay <= 11000);
        // The alarm intent carries the sound index under the extra POZICIJA.
        assertEquals(7, shadowOf(alarms.get(0).operation).getSavedIntent().getIntExtra("POZICIJA", -1));
        assertEquals("Magic Portal " + activity.getString(R.string.set_to_play) + " 10 sec", ShadowToast.getTextOfLatestToast());

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Firing delivers the intent to the receiver; after idling, the shared player must be
        // playing and must record index 7 as last played.
        shadowOf(alarmManager).fireAlarm(alarms.get(0));
        MainScreen.idle();
        assertTrue(MediaPlayerClass.globalniPlayer.isPlaying());
        assertEquals(7, MediaPlayerClass.lastPlayedSoundPosition);
    }

    @Test
    public void shareOffersTheAppNameAndStoreLink() {
        GlavnaActivity activity = MainScreen.start();
        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share wraps an ACTION_SEND intent in a chooser, and the inner intent sits under
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Ringtones android app", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.freesounds.fantasyringtones", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private String serve(String json) throws Exception {
        // Port 0 lets the system pick a free port; the returned URL uses the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request is counted and answered with the given JSON as a 200 body of exact length.
        server.createContext("/more_apps.json", exchange -> {
            requests.incrementAndGet();
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/more_apps.json";
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times with 20 ms sleeps, about ten seconds, idling the main looper
        // each time so work posted back by the app is delivered; it returns quietly on timeout,
        // leaving the following assertions to fail.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            MainScreen.idle();
        }
    }

    private static String moreAppsLink(GlavnaActivity activity) {
        activity.findViewById(R.id.moreAppsButton).performClick();
        // The data of the next started activity is the store search URI the button built.
        return shadowOf(activity).getNextStartedActivity().getData().toString();
    }

    @Test
    public void moreAppsFetchesTheTermAtMostEveryThreeDays() throws Exception {
        String link = serve("{\"termin_za_pretragu\":\"Test Studio\"}");
        GlavnaActivity activity = MainScreen.launch(link).get();
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The fetch does not run on the test thread; the success-time key appears once it has
        // completed.
        waitFor(() -> prefs.contains(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS));
        assertEquals("Test Studio", prefs.getString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, null));
        // The stored time must be recent, within one minute.
        assertTrue(System.currentTimeMillis() - prefs.getLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, 0) < 60000);
        assertEquals(1, requests.get());

        // A second launch right after the first must not fetch again: after waiting and idling the
        // count stays 1, and the button uses the stored term.
        GlavnaActivity again = MainScreen.launch(link).get();
        Thread.sleep(300);
        MainScreen.idle();
        assertEquals(1, requests.get());
        assertEquals("market://search?q=pub:\"Test Studio\"", moreAppsLink(again));
    }

    @Test
    public void moreAppsKeepsTheDefaultWhenTheJsonHasNoTerm() throws Exception {
        String link = serve("{\"other\":\"x\"}");
        GlavnaActivity activity = MainScreen.launch(link).get();
        // A reply without the term still counts as one request.
        waitFor(() -> requests.get() == 1);
        // The extra wait and idle give a second request time to show up, which the next line rules
        // out.
        Thread.sleep(200);
        MainScreen.idle();
        assertEquals(1, requests.get());
        // No success time is stored, so the button falls back to the default term.
        assertTrue(!PreferenceManager.getDefaultSharedPreferences(activity).contains(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS));
        assertEquals("market://search?q=pub:\"" + StaticMembersMoreApps.DEFAULT_TERMIN_ZA_PRETRAGU + "\"", moreAppsLink(activity));
    }
}
