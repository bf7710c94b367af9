/*
 * Wraps Firebase Remote Config for one boolean flag. The constructor sets a one-hour minimum fetch
 * interval and a default of true for interstitial_first_on_entry. onResume starts a fetch that is
 * activated on success, and the static isInterstitialFirstOnEntry reads the active value from the
 * shared singleton.
 */
package com.helper.remoteconfig;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigHelper {
    Activity activityInstance;
    //region FRC
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    private static final String interstitial_first_on_entry = "interstitial_first_on_entry";

    public RemoteConfigHelper(Activity activityInstance) {
        this.activityInstance = activityInstance;
        InitializeRemoteConfig();
    }

    private void InitializeRemoteConfig() {

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        //set default firebase values
        Map<String, Object> firebaseDefaultMap = new HashMap<>();
        firebaseDefaultMap.put(interstitial_first_on_entry, true);
        mFirebaseRemoteConfig.setDefaultsAsync(firebaseDefaultMap);
    }

    /**
     * True from the start of a fetch until activation completes or the fetch fails, so onResume
     * calls in between do nothing.
     */
    boolean taskStarted = false;

    private void StartFRCFetchTask() {

        if (taskStarted) {
            return;
        }
        taskStarted = true;
        // Honors the 3600 s minimum interval set at construction; fetched values take effect only
        // after activate() runs.
        Task<Void> task = mFirebaseRemoteConfig.fetch();

        task.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful())
                    mFirebaseRemoteConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            taskStarted = false;
                        }
                    });
                else
                    taskStarted = false;
            }
        });

    }

    /**
     * Static and reads the singleton directly, so it returns the default true until a fetched
     * value has been activated.
     */
    public static boolean isInterstitialFirstOnEntry() {
        return FirebaseRemoteConfig.getInstance().getBoolean(interstitial_first_on_entry);
    }
    //endregion FRC

    public void onResume() {
        StartFRCFetchTask();
    }
}
