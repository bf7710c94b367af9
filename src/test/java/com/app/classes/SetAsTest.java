/*
 * Drives the sound detail panel's set-as actions under Robolectric and checks what each action
 * leaves behind: a copied mp3 under external storage, a media row pointing at it, the default or
 * contact ringtone set to that row, and a toast. Each test first arranges the permission state
 * (the write-settings app-op, storage and contacts grants) and registers host content providers,
 * because the actions read and write through them. openDetail reaches a sound's panel from its
 * list row, and setsDefault runs the same path for the three default-sound kinds. The last test
 * walks the permission dialogs in the order the app shows them.
 */
package com.app.classes;

import static com.app.classes.MainScreen.idleFor;
import static com.app.classes.MainScreen.rowOfSound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Set as ringtone, contact ringtone, notification sound and alarm sound, with their permission checks. */
@RunWith(RobolectricTestRunner.class)
public class SetAsTest {

    /**
     * Write-settings is an app-op rather than a runtime permission, so it is set on the shadow
     * AppOpsManager for this app's uid and package; false gives MODE_ERRORED, which makes the
     * ringtone action show its explanation dialog, as the last test checks.
     */
    private static void allowWriteSettings(boolean allowed) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * Clicks the more-options control on the list row of the sound at index sound, then returns
     * the detail container so that set-as buttons are looked up inside it.
     */
    private static View openDetail(GlavnaActivity activity, int sound) {
        rowOfSound(activity, sound).findViewById(R.id.row_more_options).performClick();
        return activity.findViewById(R.id.useSoundElement);
    }

    private static String message(AlertDialog dialog) {
        // The shadow keeps the message the dialog was built with; toString turns the CharSequence
        // into a String for the contains, startsWith and equals checks.
        return shadowOf(dialog).getMessage().toString();
    }

    /** Runs one set-as action with every permission given and checks the copy, the registration and the default. */
    private static void setsDefault(int actionId, String folder, int type, int toastText, int sound) {
        // Both grants come before the activity starts, so the click runs straight through without
        // any dialog.
        allowWriteSettings(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The media provider must be registered before the click so the inserted row has somewhere
        // to land; its rows map is read back below by id.
        Robolectric.setupContentProvider(HostProviders.Media.class, MediaStore.AUTHORITY);
        GlavnaActivity activity = MainScreen.start();
        // The display name is both the copy's file name and the expected TITLE, for example the
        // name at index 4 in the ringtone test.
        String name = activity.getResources().getStringArray(R.array.sound_names)[sound];

        openDetail(activity, sound).findViewById(actionId).performClick();

        // Expected path: external storage root, then com.app.classes, then the per-kind folder,
        // then the name with .mp3.
        File copy = new File(Environment.getExternalStorageDirectory(), "com.app.classes/" + folder + "/" + name + ".mp3");
        // length() is 0 for a missing file, so this checks that the copy exists and is not empty.
        assertTrue(copy.length() > 0);
        // The default URI of the given type must end in the id of the row the action inserted;
        // parseId takes that trailing id and the row is looked up by it.
        Uri chosen = RingtoneManager.getActualDefaultRingtoneUri(activity, type);
        ContentValues values = HostProviders.Media.rows.get(ContentUris.parseId(chosen));
        assertEquals(copy.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(name, values.getAsString(MediaStore.MediaColumns.TITLE));
        // The toast is the sound name, one space, then the per-kind string.
        assertEquals(name + " " + activity.getString(toastText), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsRingtone() {
        // The three default-sound tests differ only in button, folder, RingtoneManager type, toast
        // string and sound index.
        setsDefault(R.id.set_as_ringtone_rl, "Ringtone", RingtoneManager.TYPE_RINGTONE, R.string.set_as_ringtone, 4);
    }

    @Test
    public void setAsNotificationSound() {
        setsDefault(R.id.set_as_notif_rl, "NotifSMS", RingtoneManager.TYPE_NOTIFICATION, R.string.set_as_notification, 5);
    }

    @Test
    public void setAsAlarmSound() {
        setsDefault(R.id.set_as_alarm_rl, "Alarm", RingtoneManager.TYPE_ALARM, R.string.set_as_alarm, 6);
    }

    @Test
    public void setAsContactRingtoneAfterThePicker() {
        // The media provider takes the copied file's row; the contacts provider resolves the
        // picked contact's name and records the CUSTOM_RINGTONE update.
        Robolectric.setupContentProvider(HostProviders.Media.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(HostProviders.Contacts.class, ContactsContract.AUTHORITY);
        // Seeds contact id 42 so the picked URI below resolves to a name for the toast.
        HostProviders.Contacts.names.put("42", "Ana");
        // Storage is granted but contacts is not, so the first click must stop at the contacts
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GlavnaActivity activity = MainScreen.start();
        View detail = openDetail(activity, 2);

        // The contacts permission comes first.
        detail.findViewById(R.id.set_as_contact_rl).performClick();
        // 2001 is the request code for the contacts request; the storage request in the last test
        // uses 2000.
        assertEquals(2001, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Once granted in the shadow application, the next click gets past the check and starts
        // the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);

        // A cancelled picker changes nothing.
        detail.findViewById(R.id.set_as_contact_rl).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.intent.getData());
        // A cancelled result with null data must write nothing to the contacts provider.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertTrue(HostProviders.Contacts.updates.isEmpty());

        detail.findViewById(R.id.set_as_contact_rl).performClick();
        picker = shadowOf(activity).getNextStartedActivityForResult();
        // The result data is the contact URI ending in 42, the contact whose row receives the
        // update.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42")));

        // The update for contact 42 holds CUSTOM_RINGTONE as a media URI string, and its trailing
        // id leads to the media row.
        String ringtone = HostProviders.Contacts.updates.get("42").getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE);
        ContentValues values = HostProviders.Media.rows.get(ContentUris.parseId(Uri.parse(ringtone)));
        // Index 2 is the sound named Dragon Horn, copied into the ContactRingtone folder.
        assertTrue(values.getAsString(MediaStore.MediaColumns.DATA).endsWith("com.app.classes/ContactRingtone/Dragon Horn.mp3"));
        assertEquals(activity.getString(R.string.app_name), values.getAsString(MediaStore.Audio.AudioColumns.ARTIST));
        // Toast: sound name, the contact-ringtone string, the for_contact string, then the name
        // seeded above.
        assertEquals("Dragon Horn " + activity.getString(R.string.set_as_contact_ringtone) + " "
                + activity.getString(R.string.for_contact) + " Ana", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionsAreExplainedAskedThenSentToSettings() {
        // Write-settings is refused before launch so the first ringtone click meets the
        // explanation; launch returns the controller so the activity can later be paused and
        // resumed.
        allowWriteSettings(false);
        ActivityController<GlavnaActivity> controller = MainScreen.launch();
        GlavnaActivity activity = controller.get();
        String app = activity.getString(R.string.app_name);
        View detail = openDetail(activity, 0);

        // Without write-settings: the explanation, whose button opens the system screen.
        detail.findViewById(R.id.set_as_ringtone_rl).performClick();
        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        // No leftover braces means the placeholder was filled; the expected text is the resource
        // with {{APP_NAME}} replaced by the app name, and startsWith allows more text after it.
        assertFalse(message(explanation).contains("{{"));
        assertTrue(message(explanation).startsWith(activity.getString(R.string.settings_change_allow_permission_ringtone).replace("{{APP_NAME}}", app)));
        explanation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the click's posted work on the main looper before the started activity is
        // read.
        MainScreen.idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.getAction());

        // Allowed there; back in the app, storage is asked for.
        allowWriteSettings(true);
        // Pausing and resuming brings the app back as after the settings screen; with
        // write-settings now allowed but storage still not granted, the click asks for storage
        // with code 2000.
        controller.pause().resume();
        detail.findViewById(R.id.set_as_ringtone_rl).performClick();
        assertEquals(2000, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Refused once: the rationale, whose OK asks again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // With the rationale flag set, the alarm action shows the rationale dialog, whose text is
        // the alarm-specific resource.
        detail.findViewById(R.id.set_as_alarm_rl).performClick();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message(rationale).startsWith(activity.getString(R.string.write_external_storage_permission_alarm).replace("{{APP_NAME}}", app)));

        // "Don't ask again": the dialog that opens the app's settings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        // With the flag now false and storage still not granted, the click gets the denial dialog,
        // compared whole with equals.
        detail.findViewById(R.id.set_as_ringtone_rl).performClick();
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_denial_of_write_external_storage_message).replace("{{APP_NAME}}", app), message(denied));
        // Its positive button starts the app details settings screen.
        denied.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreen.idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // list() returns null when the folder does not exist, so either case means no ringtone
        // copy was written during the refusals.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "com.app.classes/Ringtone").list() == null
                || new File(Environment.getExternalStorageDirectory(), "com.app.classes/Ringtone").list().length == 0);
        idleFor(10);
    }
}
