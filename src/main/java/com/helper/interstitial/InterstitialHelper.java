package com.helper.interstitial;

import android.app.Activity;

import com.app.classes.Utils;
import com.fenredex.EntryData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.helper.remoteconfig.RemoteConfigHelper;

/**
 * Keeps one interstitial loaded for the activity and shows it when a slot asks for it; the entry
 * slot "ulaz" shows only while remote config's interstitial_first_on_entry is on.
 */
public class InterstitialHelper {
    /**
     * Only this slot is gated by remote config; every other slot always asks.
     */
    private static final String ENTRY_SLOT = "ulaz";

    private final InterstitialAd interstitialAd;
    private Activity activity;
    private boolean resumed = false;
    private boolean interstitialShowing = false;
    /** The slot that last asked for the interstitial; its impression and click are logged under it. */
    String requestedSlot = null;

    public InterstitialHelper(Activity activity) {
        this.activity = activity;
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(EntryData.ADMOB_INTERSTITIAL);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                interstitialShowing = true;
                // This uses the field rather than the constructor's argument, because onStart may
                // have replaced it.
                Utils.LogInterstitialImpression(InterstitialHelper.this.activity, requestedSlot, Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
            }

            @Override
            public void onAdLeftApplication() {
                Utils.LogInterstitialClicked(InterstitialHelper.this.activity, requestedSlot, Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
            }

            @Override
            public void onAdClosed() {
                interstitialShowing = false;
                // A new ad is requested after each close, so the next slot can show one at once.
                LoadInterstitial();
            }
        });
        LoadInterstitial();
    }

    private void LoadInterstitial() {
        // No second request is made while one is loading or an ad is already waiting.
        if (!interstitialAd.isLoaded() && !interstitialAd.isLoading())
            interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial for the slot if one is loaded and the activity is in front;
     * otherwise asks for a new one so a later call can show it.
     */
    public void CallInterstitial(Activity activity, String slot) {
        // Both gates return before requestedSlot is set, so a skipped call leaves the last slot
        // unchanged.
        if (ENTRY_SLOT.equals(slot) && !RemoteConfigHelper.isInterstitialFirstOnEntry())
            return;
        // While paused, the call is dropped, not queued for later.
        if (!resumed)
            return;
        requestedSlot = slot;
        if (interstitialAd.isLoaded())
            interstitialAd.show();
        else
            LoadInterstitial();
    }

    /** True while the interstitial is on screen: back belongs to it then. */
    public boolean onBackPressed() {
        return interstitialShowing;
    }

    public void onStart(Activity activity) {
        this.activity = activity;
    }

    public void onResume(Activity activity) {
        resumed = true;
        // Coming back to the front requests an ad if none is loaded or loading.
        LoadInterstitial();
    }

    public void onPause(Activity activity) {
        resumed = false;
    }

    public void onStop(Activity activity) {
        // An interstitial that is showing stops the activity too; its close is still awaited, so
        // nothing is dropped here.
    }

    public void onDestroy() {
        // An empty listener replaces ours, so late ad callbacks neither log against the cleared
        // activity nor start a new load.
        interstitialAd.setAdListener(new AdListener());
        activity = null;
    }
}
