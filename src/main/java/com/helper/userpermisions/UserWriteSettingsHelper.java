/*
 * Checks whether the app may change system settings and, when it may not, explains why in a dialog
 * that can open the system screen for granting that access. The constructor caches the current
 * answer, and the dialog's positive button starts that screen for a result. The cached flag never
 * refreshes itself, so setWriteSettingsCurrentState has to run again once control returns.
 * explanationDialogShown tracks whether the dialog is on screen: it is set after show and cleared
 * by the dismiss listener.
 */
package com.helper.userpermisions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.app.classes.R;

public class UserWriteSettingsHelper {

    /**
     * Request code passed to startActivityForResult, so the activity's result callback can tell
     * the return from the write-settings screen apart from other results.
     */
    public static final int sWRITE_SETTINGS_PERMISSION_REQUEST_CODE = 50000;

    /**
     * Cached result of the last check, read through doesAppHasWritePermissions; it goes stale if
     * access changes, until the state is checked again.
     */
    private boolean appHasWritePermissions = false;
    private Activity activityInstance;
    /**
     * Package-private, so classes in the same package can also read or write it directly.
     */
    boolean explanationDialogShown = false;


    public UserWriteSettingsHelper(Activity activityInstance){
        this.activityInstance = activityInstance;
        // The check runs here so the getter is valid right after construction.
        setWriteSettingsCurrentState();
    }

    //region GETTERS AND SETTERS

    public boolean isExplanationDialogShown() {
        return explanationDialogShown;
    }

    public void setExplanationDialogShown(boolean explanationDialogShown) {
        this.explanationDialogShown = explanationDialogShown;
    }

    public boolean doesAppHasWritePermissions() {
        return appHasWritePermissions;
    }

    //endregion

    public void setWriteSettingsCurrentState() {
        // Settings.System.canWrite exists only from API 23; below that the permission is granted
        // at installation, so the flag is simply true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if(Settings.System.canWrite(activityInstance)){
                appHasWritePermissions = true;
            }else{
                appHasWritePermissions = false;
            }
        }else{
            appHasWritePermissions = true;
        }
    }

    private void GoToSettings() {
        try {
           // The package URI points the screen at this app's own entry.
           Intent ih = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            ih.setData(Uri.fromParts("package", activityInstance.getPackageName(), null));
            activityInstance.startActivityForResult(ih, sWRITE_SETTINGS_PERMISSION_REQUEST_CODE);
        } catch (Exception e) { }
    }

    /**
     * Picks the message by matching the key of the control clicked last; any other key returns
     * early with no dialog and leaves the flag unchanged. Each message has its {{APP_NAME}}
     * placeholder replaced with the app name, then the tap-settings hint on a new line. A null key
     * throws NullPointerException from equals.
     */
    public void ShowExplenationDialogForRequest(String sRequestLastClick){
        String sMessage = "";
        if(sRequestLastClick.equals("sRingtoneClikedLast")) {
            sMessage = activityInstance.getString(R.string.settings_change_allow_permission_ringtone).replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name)) + "\n" + activityInstance.getString(R.string.please_tap_settings);
        }else if(sRequestLastClick.equals("sContactRingtoneClikedLast")) {
            sMessage = activityInstance.getString(R.string.settings_change_allow_permission_contact_ringtone).replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name)) + "\n" + activityInstance.getString(R.string.please_tap_settings);
        }else if(sRequestLastClick.equals("sSmsNotificationClikedLast")) {
            sMessage = activityInstance.getString(R.string.settings_change_allow_permission_sms_notif).replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name)) + "\n" + activityInstance.getString(R.string.please_tap_settings);
        }else if(sRequestLastClick.equals("sAlarmToneClikedLast")) {
            sMessage = activityInstance.getString(R.string.settings_change_allow_permission_alarm).replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name)) + "\n" + activityInstance.getString(R.string.please_tap_settings);
        }else if(sRequestLastClick.equals("sFlashClikedLast")){
            sMessage = activityInstance.getString(R.string.camera_permission_alarm).replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name)) + "\n" + activityInstance.getString(R.string.please_tap_settings);
        }else {
            return;
        }

        new AlertDialog.Builder(activityInstance, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs for both buttons and for a back-press or outside-tap cancel, so the
                        // flag is cleared however the dialog closes.
                        setExplanationDialogShown(false);
                    }
                })
                .setTitle(activityInstance.getString(R.string.permission_required))
                .setMessage(sMessage)
                .setNegativeButton(activityInstance.getString(R.string.not_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                })
                .setPositiveButton(activityInstance.getString(R.string.open_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { GoToSettings(); dialog.dismiss();
                    }
                })
                .setIcon(R.mipmap.ic_launcher)
                .show();
        // Set after show() returns; dismissal comes later through the listener, so the flag reads
        // true only while the dialog is up.
        setExplanationDialogShown(true);
    }


}
