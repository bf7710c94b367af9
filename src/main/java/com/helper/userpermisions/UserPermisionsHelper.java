/*
 * Maps five integer request codes to Android runtime permissions and drives the request flow for
 * each. A grant check reads the system state directly. A request picks one of three paths: an
 * explanation dialog whose OK re-asks, a settings dialog for permissions the user will not be
 * asked about again, or the plain system prompt. A per-code SharedPreferences flag records that
 * the user refused once, which separates the first request from a permanent refusal.
 * explanationDialogShown tracks whether one of the two dialogs is on screen.
 */
package com.helper.userpermisions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.classes.R;

public class UserPermisionsHelper {
    /**
     * These codes are passed to requestPermissions and startActivityForResult, so callers match
     * results by the same value. Each maps to one permission in the two lookup chains below.
     */
    public static final int sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST = 2000;
    public static final int sPERMISSIONS_WRITE_CONTACTS_REQUEST_CONST = 2001;
    public static final int sPERMISSIONS_CAMERA = 2002;
    public static final int sPERMISSIONS_SMS = 2003;
    public static final int sPERMISSIONS_PROHNE_STATE = 2004;
    /**
     * Sentinel left in place for any code outside 2000–2004, so check and request can bail out.
     */
    private final String userPermissionNotFound="USER_PERMISSION_NOT_FOUND";


    private Activity activityInstance;


    /**
     * The activity's default preferences, holding refusal flags under the key prefix plus the
     * request code.
     */
    SharedPreferences sp;

    public boolean isExplanationDialogShown() {
        return explanationDialogShown;
    }

    public void setExplanationDialogShown(boolean explanationDialogShown) {
        this.explanationDialogShown = explanationDialogShown;
    }

    /**
     * Set true right after either dialog is shown and reset by its dismiss listener, so callers
     * can tell whether one is open.
     */
    boolean explanationDialogShown=false;
    public UserPermisionsHelper(Activity activityInstance) {
        this.activityInstance = activityInstance;
        sp= PreferenceManager.getDefaultSharedPreferences(activityInstance);
    }



    /**
     * E.g. 2002 maps to CAMERA and returns true only if it is granted; an unknown code returns
     * false without asking the system.
     */
    public boolean CheckIfUserPermmisionGranted(int permision_request_code){
        String userPermission = userPermissionNotFound;
        if (permision_request_code == sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)
            userPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        else if (permision_request_code == sPERMISSIONS_WRITE_CONTACTS_REQUEST_CONST)
            userPermission = Manifest.permission.WRITE_CONTACTS;
        else if (permision_request_code == sPERMISSIONS_CAMERA)
            userPermission = Manifest.permission.CAMERA;
        else if (permision_request_code == sPERMISSIONS_SMS)
            userPermission = Manifest.permission.RECEIVE_SMS;
        else if (permision_request_code == sPERMISSIONS_PROHNE_STATE)
            userPermission = Manifest.permission.READ_PHONE_STATE;

        if(userPermission.equals(userPermissionNotFound))
            return false;

        return (ContextCompat.checkSelfPermission(activityInstance, userPermission) == PackageManager.PERMISSION_GRANTED);

    }
    public void RequestUserPermission(int permision_request_code, String activity_clicked_name){
        String userPermission=userPermissionNotFound;

        if (permision_request_code == sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)
            userPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        else if (permision_request_code == sPERMISSIONS_WRITE_CONTACTS_REQUEST_CONST)
            userPermission = Manifest.permission.WRITE_CONTACTS;
        else if (permision_request_code == sPERMISSIONS_CAMERA)
            userPermission = Manifest.permission.CAMERA;
        else if (permision_request_code == sPERMISSIONS_SMS)
            userPermission = Manifest.permission.RECEIVE_SMS;
        else if (permision_request_code == sPERMISSIONS_PROHNE_STATE)
            userPermission = Manifest.permission.READ_PHONE_STATE;


        if(userPermission.equals(userPermissionNotFound))
            return ;

        // A rationale means the user denied before but can still be asked. The refusal is
        // recorded, e.g. under the prefix plus "2002" for the camera, before the explanation
        // dialog is shown.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activityInstance, userPermission)) {
            sp.edit().putBoolean(SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX + Integer.toString(permision_request_code), true).apply();
            ShowBackupDialogIfUserRefused(userPermission, permision_request_code, activity_clicked_name);
        }else {
            // No rationale after a recorded refusal is taken as a permanent refusal, so the user
            // is sent toward settings; with no record this is a first request and the system
            // prompt is shown. The flag is only written true here, so once set, every later call
            // without a rationale takes the settings path.
            if(sp.getBoolean(SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX + Integer.toString(permision_request_code), false)){
                ShowBackupDialogIfNotShownAgainChoosen(permision_request_code);
            }else{
                ShowSystemDialogForPermission(userPermission,permision_request_code);
            }
        }




    }

    private void ShowSystemDialogForPermission(String userPermission, int permision_request_code){
        ActivityCompat.requestPermissions(activityInstance, new String[]{userPermission},permision_request_code);
    }

    private void ShowBackupDialogIfUserRefused(final String userPermission, final int permision_request_code, final String activity_clicked_name) {
        String message = "";
        // For storage, the text depends on which screen asked. Any other name returns with no
        // dialog and leaves explanationDialogShown unchanged.
        if (permision_request_code == sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST) {
            if (activity_clicked_name.equals("sRingtoneClikedLast"))
                message = activityInstance.getString(R.string.write_external_storage_permission_ringtone).replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name)) + "\n" + activityInstance.getString(R.string.please_tap_allow);
            else if (activity_clicked_name.equals("sContactRingtoneClikedLast"))
                message = activityInstance.getString(R.string.write_external_storage_permission_contact_ringtone).replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name)) + "\n" + activityInstance.getString(R.string.please_tap_allow);
            else if (activity_clicked_name.equals("sSmsNotificationClikedLast"))
                message = activityInstance.getString(R.string.write_external_storage_permission_sms_notif).replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name)) + "\n" + activityInstance.getString(R.string.please_tap_allow);
            else if (activity_clicked_name.equals("sAlarmToneClikedLast"))
                message = activityInstance.getString(R.string.write_external_storage_permission_alarm).replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name)) + "\n" + activityInstance.getString(R.string.please_tap_allow);
            else
                return;
        } else if (permision_request_code == sPERMISSIONS_WRITE_CONTACTS_REQUEST_CONST) {
            // Each message is the resource text with {{APP_NAME}} replaced by the app name, then a
            // newline and the please-tap-allow line.
            message = activityInstance.getString(R.string.read_contacts_permission_contact_ringtone).replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name)) + "\n" + activityInstance.getString(R.string.please_tap_allow);
        } else if (permision_request_code == sPERMISSIONS_CAMERA) {
            message = activityInstance.getString(R.string.camera_permission_alarm).replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name)) + "\n" + activityInstance.getString(R.string.please_tap_allow);
        } else if (permision_request_code == sPERMISSIONS_SMS) {
            message = activityInstance.getString(R.string.read_sms_permission).replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name)) + "\n" + activityInstance.getString(R.string.please_tap_allow);
        } else if (permision_request_code == sPERMISSIONS_PROHNE_STATE) {
            message = activityInstance.getString(R.string.read_phone_state_permission).replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name)) + "\n" + activityInstance.getString(R.string.please_tap_allow);
        }

            // Both buttons dismiss the dialog, so the dismiss listener resets
            // explanationDialogShown whichever is tapped.
            new AlertDialog.Builder(activityInstance, android.R.style.Theme_Material_Light_Dialog_Alert)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            setExplanationDialogShown(false);
                        }
                    })
                    .setTitle(activityInstance.getString(R.string.permission_required))
                    .setMessage(message)
                    .setNegativeButton(activityInstance.getString(R.string.not_now), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    })
                    .setPositiveButton(activityInstance.getString(R.string.ok_label), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Re-issues the system prompt, which can still appear because this
                            // path is reached only while a rationale is offered.
                            ShowSystemDialogForPermission(userPermission,permision_request_code);
                            dialog.dismiss();
                        }
                    }).setIcon(R.mipmap.ic_launcher).show();
            // Set after show() returns; the dismiss listener clears it again.
            setExplanationDialogShown(true);

    }

    /**
     * Reached after a permanent refusal, where the system prompt no longer appears, so its
     * positive button opens the app's settings screen instead.
     */
    private void ShowBackupDialogIfNotShownAgainChoosen(final int permision_request_code) {
        String message = "";
        if (permision_request_code == sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST) {
            message = activityInstance.getString(R.string.permission_denial_of_write_external_storage_message).replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name));
        } else if (permision_request_code == sPERMISSIONS_WRITE_CONTACTS_REQUEST_CONST) {
            message = activityInstance.getString(R.string.permission_denial_of_read_contacts_message).replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name));
        } else if (permision_request_code == sPERMISSIONS_CAMERA) {
            message = activityInstance.getString(R.string.permission_denial_of_camera_message).replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name));
        } else if (permision_request_code == sPERMISSIONS_SMS) {
            message = activityInstance.getString(R.string.permission_denial_of_sms).replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name));
        } else if (permision_request_code == sPERMISSIONS_PROHNE_STATE) {
            message = activityInstance.getString(R.string.permission_denial_of_read_phone_state).replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name));
        }

        new AlertDialog.Builder(activityInstance, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setExplanationDialogShown(false);
                    }
                })
                .setTitle(activityInstance.getString(R.string.permission_required))
                .setMessage(message)
                .setNegativeButton(activityInstance.getString(R.string.not_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                })
                .setPositiveButton(activityInstance.getString(R.string.open_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The app details screen for this package, where the user can grant
                            // the permission by hand.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activityInstance.getPackageName()));
                            intent.addCategory(Intent.CATEGORY_DEFAULT);

                            // Uses the permission's request code so onActivityResult can tell
                            // which permission the user went to change. If the launch throws, the
                            // exception is ignored and the dialog still closes.
                            activityInstance.startActivityForResult(intent, permision_request_code);
                        } catch (Exception ex) {

                        }
                        dialog.dismiss();
                    }
                }).setIcon(R.mipmap.ic_launcher).show();
        setExplanationDialogShown(true);

    }

    /**
     * Declared last, but instance field initializers run before the constructor body, so it is set
     * before any method reads it.
     */
    private String SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX = "SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX";

}
