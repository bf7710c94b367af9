/*
 * Robolectric tests of the flash tab, driven through the real main screen. Each test gives the
 * device a flash and some permissions, then works the switches, seek bars and check boxes and
 * sends phone-state or SMS broadcasts. It then creates the LedServis the app asked to start and
 * advances the main looper clock. Results are read from the flash modes and times that TorchCamera
 * records and from the static KameraClass camera. That static state, and the camera lists, are
 * reset before every test, so the order in which tests run does not matter.
 */
package com.app.classes;

import static com.app.classes.MainScreen.drawableOf;
import static com.app.classes.MainScreen.idleFor;
import static com.app.classes.MainScreen.tap;
import static com.app.classes.MainScreen.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrolia.notification.KameraClass;
import com.dalrolia.notification.LedServis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Flash on calls, flash on SMS and the test flash. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlashTest.TorchCamera.class)
public class FlashTest {

    /**
     * Robolectric's camera, but like a device's it hands out a new copy of its parameters on each
     * call; it records the flash mode of every setParameters with the time.
     */
    @Implements(Camera.class)
    public static class TorchCamera extends ShadowCamera {
        /**
         * Static, so every Camera the app opens writes into the same two lists; the entries at the
         * same index in modes and times describe one setParameters call.
         */
        static final List<String> modes = new ArrayList<>();
        static final List<Long> times = new ArrayList<>();

        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            // Camera.Parameters has no public constructor, so reflection builds one with a null
            // Camera, and unflatten loads the shadow's current settings into it. A flash mode set
            // on the copy therefore reaches the shadow, and these lists, only when the app passes
            // it back to setParameters.
            Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class,
                    ReflectionHelpers.ClassParameter.from(Camera.class, null));
            copy.unflatten(super.getParameters().flatten());
            return copy;
        }

        @Implementation
        @Override
        protected void setParameters(Camera.Parameters params) {
            super.setParameters(params);
            modes.add(params.getFlashMode());
            // Under Robolectric the uptime clock moves only when the looper is advanced, so the
            // gap between two entries equals the idleFor time spent between the calls (for example
            // 1500 ms between torch on and off).
            times.add(SystemClock.uptimeMillis());
        }
    }

    /**
     * Both the activity and the service run in this application, and its shadow queues the
     * services they start and the broadcasts they send.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so this starts false in every test; it stays true
     * after the first service is created.
     */
    private boolean serviceCreated;

    @Before
    public void freshCameraAndService() {
        TorchCamera.modes.clear();
        TorchCamera.times.clear();
        // These static fields outlive a single test, so a camera left open by an earlier test
        // would break the assertNull checks.
        KameraClass.camera = null;
        KameraClass.params = null;
        KameraClass.params2 = null;
        // A sticky broadcast is handed at once to any receiver registered later, so each test
        // begins at 80 of 100; tests lower it to 10 for the low-battery case.
        battery(80);
    }

    private void battery(int percent) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** Android starts LedServis for each startService the app made: created once, then its start command. */
    private void startRequestedServices() {
        Intent intent;
        // Drains every queued start request. Only the first one creates the service and runs its
        // start command (flags 0, start id 1); later requests are only checked to be for
        // LedServis.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(LedServis.class.getName(), intent.getComponent().getClassName());
            if (!serviceCreated) {
                Robolectric.buildService(LedServis.class, intent).create().startCommand(0, 1);
                serviceCreated = true;
            }
        }
    }

    /**
     * Kept so tests can pause and resume the activity after launch.
     */
    private ActivityController<GlavnaActivity> controller;

    private GlavnaActivity flashTab(String... permissions) {
        // The flash feature must be set before launch: without it the tab shows the no-flash alert
        // instead, as the first test checks.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Permissions are granted before launch; with none granted, the switches ask for them and
        // stay off.
        shadowOf(app).grantPermissions(permissions);
        controller = MainScreen.launch();
        GlavnaActivity activity = controller.get();
        // Opens the flash tab.
        activity.findViewById(R.id.slicicaFlash).performClick();
        return activity;
    }

    /** The Settings or Test button of the call (blinkOnCallWrap) or SMS (blinkOnSmsNotificationWrap) section. */
    private static void press(GlavnaActivity activity, int section, int label) {
        // Looks up the button by its visible label inside the given section, so a label that is
        // missing there gives null and the click throws.
        withText(activity.findViewById(section), activity.getString(label)).performClick();
        MainScreen.idle();
    }

    private void broadcast(Intent intent) {
        // Order matters: the send is only queued, idle runs the receivers and whatever they post,
        // and only then are the services those receivers started created.
        app.sendBroadcast(intent);
        MainScreen.idle();
        startRequestedServices();
    }

    /**
     * Counts only the torch turn-ons, not the turn-offs, so a count equals the number of blinks
     * shown.
     */
    private int torchOns() {
        int count = 0;
        for (String mode : TorchCamera.modes)
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(mode))
                count++;
        return count;
    }

    @Test
    public void withoutAFlashTheTabAlertsAndStaysOnRingtones() {
        // Starts without flashTab, so the device reports no flash.
        GlavnaActivity activity = MainScreen.start();
        activity.findViewById(R.id.slicicaFlash).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.device_doesnt_support_flash), shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreen.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.FlashOnWrap).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void switchWithoutPermissionsAsksAndChangesNothing() {
        GlavnaActivity activity = flashTab();
        tap(activity.findViewById(R.id.flashOnCallOnOffIV));
        // The call switch asks with request code 2004 and the SMS switch with 2003; the call
        // preference stays false and the mask and off drawable remain.
        assertEquals(2004, shadowOf(activity).getLastRequestedPermission().requestCode);
        tap(activity.findViewById(R.id.flashOnSMSOnOffIV));
        assertEquals(2003, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(Utils.KLJUC_UKLJUCENo_BLICANJE_ZA_CALL, false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mask_rl_call).getVisibility());
        assertEquals(R.drawable.sr_switch_off_9, drawableOf(activity.findViewById(R.id.flashOnCallOnOffIV)));
    }

    @Test
    public void callSwitchSettingsAndRingingBlinkTheTorchUntilAnswered() {
        GlavnaActivity activity = flashTab(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        tap(activity.findViewById(R.id.flashOnCallOnOffIV));
        assertTrue(prefs.getBoolean(Utils.KLJUC_UKLJUCENo_BLICANJE_ZA_CALL, false));
        // Gives work posted by the switch 400 ms to run before its drawable and mask are checked.
        idleFor(400);
        assertEquals(R.drawable.sr_switch_on_11, drawableOf(activity.findViewById(R.id.flashOnCallOnOffIV)));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.mask_rl_call).getVisibility());

        press(activity, R.id.blinkOnCallWrap, R.string.settings);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flashOnCallSettings).getVisibility());
        ((SeekBar) activity.findViewById(R.id.seekBarCallLightOn)).setProgress(15);
        assertEquals(1500L, prefs.getLong(Utils.KLJUC_VREME_UPALJEN_BLIC_POZIV, 0));
        assertEquals("1.5 s", ((TextView) activity.findViewById(R.id.callBlinkOnTV)).getText().toString());
        int[] boxes = {R.id.call_normal_mode_cb, R.id.call_silent_mode_cb, R.id.call_vibrate_mode_cb, R.id.call_batery_mode_cb};
        String[] keys = {Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE, Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE,
                Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE, Utils.KLJUC_ISKLJUCENO_BLICANJE_ZA_CALL_BATERY_LEVEL_MODE};
        // Each box starts checked: the first tap stores false under its key and the second stores
        // true again, so the settings end as they began.
        for (int i = 0; i < boxes.length; i++) {
            tap(activity.findViewById(boxes[i]));
            assertFalse(prefs.getBoolean(keys[i], true));
            tap(activity.findViewById(boxes[i]));
            assertTrue(prefs.getBoolean(keys[i], false));
        }
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.dijaloziZaBlinkSettings).getVisibility());

        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        broadcast(ringing);
        // 3900 ms in all: 500 ms before the first torch, 1500 ms on, 300 ms off, 1500 ms on again,
        // plus 100 ms of slack.
        idleFor(500 + 1500 + 300 + 1500 + 100);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, TorchCamera.modes.get(0));
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, TorchCamera.modes.get(1));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, TorchCamera.modes.get(2));
        // The on time equals the 1500 ms set on the seek bar above, and the off gap is 300 ms.
        assertEquals(1500L, TorchCamera.times.get(1) - TorchCamera.times.get(0));
        assertEquals(300L, TorchCamera.times.get(2) - TorchCamera.times.get(1));

        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        // Answering the call frees the camera, and the last recorded mode is off.
        assertNull(KameraClass.camera);
        int changes = TorchCamera.modes.size();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, TorchCamera.modes.get(changes - 1));
        // Five more seconds add no entries, so no blinking was left running.
        idleFor(5000);
        assertEquals(changes, TorchCamera.modes.size());

        // Ringing again, then the battery runs low before the call ends: the end still stops it.
        broadcast(ringing);
        // 600 ms is past the 500 ms start delay, so the camera is open when the battery drops.
        idleFor(500 + 100);
        assertTrue(KameraClass.camera != null);
        battery(10);
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        // Going idle frees the camera even though the level is now 10.
        assertNull(KameraClass.camera);
        changes = TorchCamera.modes.size();
        idleFor(5000);
        assertEquals(changes, TorchCamera.modes.size());
    }

    @Test
    public void ringingIsIgnoredInSilentModeOrOnLowBattery() {
        GlavnaActivity activity = flashTab(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        tap(activity.findViewById(R.id.flashOnCallOnOffIV));
        idleFor(400);
        press(activity, R.id.blinkOnCallWrap, R.string.settings);
        // Clears the silent-mode key, so ringing in silent mode must not blink.
        tap(activity.findViewById(R.id.call_silent_mode_cb));
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);

        ((AudioManager) app.getSystemService(AudioManager.class)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        broadcast(ringing);
        idleFor(2000);
        // Nothing was started: no service was created and the camera recorded no change.
        assertFalse(serviceCreated);
        assertTrue(TorchCamera.modes.isEmpty());

        ((AudioManager) app.getSystemService(AudioManager.class)).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // The ringer is normal again, but the battery box is still checked and the level is 10, so
        // ringing is ignored once more.
        battery(10);
        broadcast(ringing);
        idleFor(2000);
        assertFalse(serviceCreated);
        assertTrue(TorchCamera.modes.isEmpty());
    }

    @Test
    public void smsBlinksTheStoredCountThenStopsAndFreesTheCamera() {
        GlavnaActivity activity = flashTab(Manifest.permission.RECEIVE_SMS, Manifest.permission.CAMERA);
        tap(activity.findViewById(R.id.flashOnSMSOnOffIV));
        idleFor(400);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(Utils.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS, false));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.mask_rl_sms).getVisibility());
        press(activity, R.id.blinkOnSmsNotificationWrap, R.string.settings);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flashOnSMSSettings).getVisibility());
        ((SeekBar) activity.findViewById(R.id.seekBarSMSNumberOfBlinks)).setProgress(5);
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(activity).getInt(Utils.KLJUC_BROJ_BLICEVA_SMS, 0));
        assertEquals("5", ((TextView) activity.findViewById(R.id.smsnumberOfBlinksTV)).getText().toString());

        broadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        // 4200 ms: the 500 ms delay, six 600 ms periods and 100 ms of slack, which is more than
        // five blinks need; the count below shows the sequence stops at five.
        idleFor(500 + 6 * 600 + 100);
        assertEquals(5, torchOns());
        assertNull(KameraClass.camera);
        // Once the sequence ends, the camera is freed and the service flag is false.
        assertFalse(LedServis.startovanaSekvenca);
        boolean closed = false;
        // Searches every broadcast sent in the test for the one with the
        // FILTER_UGASI_DIJALOG_TEST_MODE action.
        for (Intent sent : shadowOf(app).getBroadcastIntents())
            closed |= Utils.FILTER_UGASI_DIJALOG_TEST_MODE.equals(sent.getAction());
        assertTrue(closed);
    }

    @Test
    public void testButtonsShowTheDialogBlinkAndLeavingStopsThem() {
        GlavnaActivity activity = flashTab(Manifest.permission.CAMERA);
        press(activity, R.id.blinkOnSmsNotificationWrap, R.string.settings);
        ((SeekBar) activity.findViewById(R.id.seekBarSMSNumberOfBlinks)).setProgress(4);
        withText(activity.findViewById(R.id.flashOnSMSSettings), activity.getString(R.string.ok)).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.dijaloziZaBlinkSettings).getVisibility());
        // A pause that does not stop the screen (a permission dialog) keeps the test dialog working.
        controller.pause().resume();
        startRequestedServices();
        idleFor(600);

        press(activity, R.id.blinkOnCallWrap, R.string.test);
        startRequestedServices();
        idleFor(600);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // After 3000 ms in all, the call test has blinked three times and its dialog has closed by
        // itself.
        idleFor(4 * 600);
        assertEquals(3, torchOns());
        assertFalse(dialog.isShowing());

        TorchCamera.modes.clear();
        // The SMS test blinks the count stored above, four times.
        press(activity, R.id.blinkOnSmsNotificationWrap, R.string.test);
        startRequestedServices();
        idleFor(600 + 5 * 600);
        assertEquals(4, torchOns());

        // Leaving the screen during a test ends it and frees the camera.
        TorchCamera.modes.clear();
        press(activity, R.id.blinkOnCallWrap, R.string.test);
        startRequestedServices();
        idleFor(600 + 700);
        assertTrue(torchOns() > 0);
        // A pause that stops the screen, unlike the one above, ends the test, after which the
        // camera is freed and no more modes are recorded.
        controller.pause();
        startRequestedServices();
        idleFor(600);
        assertNull(KameraClass.camera);
        int changes = TorchCamera.modes.size();
        idleFor(3000);
        assertEquals(changes, TorchCamera.modes.size());
    }
}
