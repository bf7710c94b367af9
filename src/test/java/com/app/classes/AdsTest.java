/*
 * Robolectric tests that drive the main screen with fake native ads. They check where ad rows land
 * in the list, how each ad's view is filled, and which slot names reach the interstitial helper.
 * Ads are injected by reading the models' private fields with ReflectionHelpers and calling their
 * listeners as the ad SDK would, instead of waiting for a served ad. The second test also checks
 * that remote config can switch off the entry interstitial.
 */
package com.app.classes;

import static com.app.classes.MainScreen.idleFor;
import static com.app.classes.MainScreen.rowOfSound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RatingBar;
import android.widget.ListView;
import android.widget.TextView;

import com.fenredex.EntryData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MuteThisAdListener;
import com.google.android.gms.ads.MuteThisAdReason;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.helper.nativeads.NativeAdsModel;
import com.models.MainListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

/** Native ads in the list, the interstitial slots, analytics. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** An ad as the SDK would hand it over; no ad server answers here. */
    static class TestAd extends UnifiedNativeAd {
        private final String headline;
        private final Double rating;
        /**
         * This field is not final, so a test can set it to null and check the view without body
         * text.
         */
        String body = "Sound effects for every occasion";

        /**
         * A null rating stands for an ad without stars.
         */
        TestAd(String headline, Double rating) {
            this.headline = headline;
            this.rating = rating;
        }

        @Override public String getHeadline() { return headline; }
        @Override public String getBody() { return body; }
        @Override public String getCallToAction() { return "Install"; }
        @Override public Double getStarRating() { return rating; }
        @Override public VideoController getVideoController() { return new VideoController(); }
        @Override protected Object zzjo() { return ObjectWrapper.wrap(this); }
        @Override public List<NativeAd.Image> getImages() { return Collections.emptyList(); }
        @Override public NativeAd.Image getIcon() { return null; }
        @Override public String getAdvertiser() { return null; }
        @Override public String getStore() { return null; }
        @Override public String getPrice() { return null; }
        @Override public NativeAd.AdChoicesInfo getAdChoicesInfo() { return null; }
        @Override public String getMediationAdapterClassName() { return null; }
        @Override public boolean isCustomMuteThisAdEnabled() { return false; }
        @Override public List<MuteThisAdReason> getMuteThisAdReasons() { return Collections.emptyList(); }
        @Override public void muteThisAd(MuteThisAdReason reason) { }
        @Override public void setMuteThisAdListener(MuteThisAdListener listener) { }
        @Override public Bundle getExtras() { return new Bundle(); }
        @Override public void destroy() { }
        @Override public void setUnconfirmedClickListener(UnconfirmedClickListener listener) { }
        @Override public void cancelUnconfirmedClick() { }
        @Override public void enableCustomClickGesture() { }
        @Override public boolean isCustomClickGestureEnabled() { return false; }
        @Override public void recordCustomClickGesture() { }
        @Override public void performClick(Bundle bundle) { }
        @Override public boolean recordImpression(Bundle bundle) { return false; }
        @Override public void reportTouchEvent(Bundle bundle) { }
        @Override public MediaContent getMediaContent() { return null; }
        @Override public Object zzjt() { return null; }
        @Override public ResponseInfo getResponseInfo() { return null; }
        @Override public void setOnPaidEventListener(OnPaidEventListener listener) { }
    }

    private static List<NativeAdsModel> models(GlavnaActivity activity) {
        // The manager adds its models in the order of EntryData.ADMOB_NATIVE_ADVANCED_ADS, so
        // index i here is slot i.
        return ReflectionHelpers.getField(activity.nativeAdsManager, "nativeAdsModels");
    }

    private static void deliver(NativeAdsModel model, UnifiedNativeAd ad) {
        // Calls the model's private loaded listener, as the SDK does when an ad arrives.
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = ReflectionHelpers.getField(model, "onUnifiedNativeAdLoadedListener");
        listener.onUnifiedNativeAdLoaded(ad);
    }

    private static MainListItem item(ListView list, int position) {
        return (MainListItem) list.getAdapter().getItem(position);
    }

    @Test
    public void loadedAdsTakeTheirListPositionsAndFailedOnesLeave() {
        GlavnaActivity activity = MainScreen.start();
        ListView list = activity.findViewById(R.id.list);
        int sounds = activity.getResources().getStringArray(R.array.sound_names).length;
        List<NativeAdsModel> models = models(activity);
        assertEquals(EntryData.ADMOB_NATIVE_ADVANCED_ADS.length, models.size());
        for (int i = 0; i < models.size(); i++) {
            assertEquals(EntryData.ADMOB_NATIVE_ADVANCED_ADS[i].getPositionInList(), models.get(i).getPositionInList());
            // Each slot has built its ad loader by the time the screen is up.
            assertNotNull(ReflectionHelpers.getField(models.get(i), "adLoader"));
        }
        // No ad has loaded yet, so the list holds one row per sound plus the more-apps row.
        assertEquals(sounds + 1, list.getAdapter().getCount());

        deliver(models.get(1), new TestAd("A very long headline for a sound pack", 4.5));
        // The ad for slot 1 adds one row at list position 4, so sounds 0 to 3 keep positions 0 to
        // 3 and sound 4 moves to position 5.
        assertEquals(sounds + 2, list.getAdapter().getCount());
        assertEquals(MainListItem.ElementType.nativeAdItem, item(list, 4).getElementType());
        assertEquals(3, item(list, 3).getIndexInSounds());
        assertEquals(4, item(list, 5).getIndexInSounds());
        View adRow = MainScreen.rowAt(list, 4);
        // The ad row is the model's own view object, not a recycled row.
        assertSame(models.get(1).getListItemUnifedAdView(), adRow);
        // The headline is shown as its first 25 characters, "A very long headline for ", followed
        // by "...".
        assertEquals("A very long headline for ...", ((TextView) adRow.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("Install", ((TextView) adRow.findViewById(R.id.call_to_action_label)).getText().toString());
        assertEquals(View.VISIBLE, adRow.findViewById(R.id.rating_bar).getVisibility());
        // A 4.5 rating shows the bar with that value, while the sponsored label is gone.
        assertEquals(4.5f, ((RatingBar) adRow.findViewById(R.id.rating_bar)).getRating(), 0.01f);
        assertEquals(View.GONE, adRow.findViewById(R.id.sponsored_label).getVisibility());
        // Rows below the ad hand on their sound, not their list position.
        MainScreen.rowAt(list, 5).performClick();
        // Row 5 holds sound 4 because the ad at position 4 pushed it down by one.
        assertEquals(4, MediaPlayerClass.lastPlayedSoundPosition);

        TestAd noBody = new TestAd("Short headline", null);
        noBody.body = null;
        // Slot 0's ad, which has no body and no rating, is the opposite case.
        deliver(models.get(0), noBody);
        View first = models.get(0).getListItemUnifedAdView();
        assertEquals("Short headline", ((TextView) first.findViewById(R.id.ad_title)).getText().toString());
        // With no body, the sponsored label is visible but empty, and the rating bar is gone.
        assertEquals("", ((TextView) first.findViewById(R.id.sponsored_label)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.rating_bar).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.sponsored_label).getVisibility());
        assertEquals(MainListItem.ElementType.nativeAdItem, item(list, 1).getElementType());
        // Two ads are loaded now: the list holds the sounds, two ad rows and the more-apps row.
        assertEquals(sounds + 3, list.getAdapter().getCount());

        AdListener failed = ReflectionHelpers.getField(models.get(1), "adListener");
        // A failed load for slot 1 removes its row. Sound 3 returns to position 4, since only the
        // ad at position 1 still shifts the sounds.
        failed.onAdFailedToLoad(3);
        assertEquals(sounds + 2, list.getAdapter().getCount());
        assertEquals(3, item(list, 4).getIndexInSounds());
    }

    private static String requestedSlot(GlavnaActivity activity) {
        // Holds the slot of the last call that got past both of CallInterstitial's checks, remote
        // config and the resumed state.
        return ReflectionHelpers.getField(activity.interstitialHelper, "requestedSlot");
    }

    @Test
    public void entryInterstitialFollowsRemoteConfigAndSetAsAsksForItsSlot() {
        Context app = RuntimeEnvironment.getApplication();
        // Grants the settings write app-op and the storage permission and registers a test media
        // provider, so setting a ringtone can run to its end.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(HostProviders.Media.class, MediaStore.AUTHORITY);

        ActivityController<GlavnaActivity> first = MainScreen.launch();
        GlavnaActivity activity = first.get();
        // The entry slot is recorded at launch, so the entry request passed both of
        // CallInterstitial's checks.
        assertEquals("ulaz", requestedSlot(activity));

        // Set as ringtone logs its Flurry event, then asks for the interstitial after its toast.
        rowOfSound(activity, 0).findViewById(R.id.row_more_options).performClick();
        activity.findViewById(R.id.set_as_ringtone_rl).performClick();
        // idleFor(1100) runs the scheduled work 1.1 seconds ahead, past the one-second wait before
        // the set-as slot asks for the interstitial.
        idleFor(1100);
        assertEquals("set_as_rngt", requestedSlot(activity));
        // Leaving within that second: the pending request is dropped.
        activity.findViewById(R.id.set_as_ringtone_rl).performClick();
        // The activity is torn down while the second request is still waiting, and then the clock
        // passes the delay.
        first.pause().stop().destroy();
        idleFor(1100);

        ActivityController<GlavnaActivity> controller = Robolectric.buildActivity(GlavnaActivity.class).setup();
        // Turns the entry interstitial off through remote config defaults before the continue
        // button is pressed.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("interstitial_first_on_entry", false));
        MainScreen.idle();
        controller.get().findViewById(R.id.continu_button).performClick();
        // CallInterstitial returns before storing the slot when the entry slot is off, so a null
        // here shows that no request got past both checks.
        assertNull(requestedSlot(controller.get()));
    }
}
