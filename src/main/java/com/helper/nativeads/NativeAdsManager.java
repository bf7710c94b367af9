package com.helper.nativeads;

import android.app.Activity;
import android.view.View;

import com.fenredex.EntryData;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns one NativeAdsModel per slot of EntryData.ADMOB_NATIVE_ADVANCED_ADS and tells the owner
 * when a slot's ad comes or goes, so the list can redraw.
 */
public class NativeAdsManager {

    /**
     * Every position passed here is a list position from NativeAdInitializer.
     */
    public interface NativeAdsManagerInterface {
        void nativeAdLoaded(int position);
        void nativeAdDestroyed(int position);
        void NativeAdOpened(int position);
    }

    private final List<NativeAdsModel> nativeAdsModels = new ArrayList<>();
    private NativeAdsManagerInterface nativeAdsManagerInterface;
    private boolean paused = false;

    public NativeAdsManager(Activity activity, boolean logEnabled) {
        NativeAdsModel.NativeAdsModelInterface modelInterface = new NativeAdsModel.NativeAdsModelInterface() {
            @Override
            public void NativeAdsLoaded(int position) {
                // The owner may attach after the models start, so callbacks that arrive before
                // that are dropped.
                if (nativeAdsManagerInterface != null)
                    nativeAdsManagerInterface.nativeAdLoaded(position);
            }

            @Override
            public void NativeAdDestroyed(int position) {
                if (nativeAdsManagerInterface != null)
                    nativeAdsManagerInterface.nativeAdDestroyed(position);
            }

            @Override
            public void NativeAdOpened(int position) {
                if (nativeAdsManagerInterface != null)
                    nativeAdsManagerInterface.NativeAdOpened(position);
            }

            @Override
            public void NativeAdFailedToLoad(int position) {
                // The model keeps polling and asks again by itself.
            }
        };
        for (NativeAdInitializer nativeAdInitializer : EntryData.ADMOB_NATIVE_ADVANCED_ADS) {
            // One model per slot, in array order; the tests rely on that order.
            NativeAdsModel model = new NativeAdsModel(activity, nativeAdInitializer.getPositionInList(), logEnabled);
            model.setNativeAdsModelInterface(modelInterface);
            nativeAdsModels.add(model);
        }
    }

    public void setNativeAdsManagerInterface(NativeAdsManagerInterface nativeAdsManagerInterface) {
        this.nativeAdsManagerInterface = nativeAdsManagerInterface;
    }

    public void LoadNativeAds() {
        for (NativeAdsModel model : nativeAdsModels)
            model.LoadNativeAd();
    }

    /**
     * The ad view for a list position, or null when that position has no slot or its ad is not
     * loaded (or has expired).
     */
    public View ReturnNativeAdViewForPosition(int positionInList) {
        // The first loaded model at the position wins if two slots share it.
        for (NativeAdsModel model : nativeAdsModels) {
            if (model.getPositionInList() == positionInList && model.isNativeAdLoaded())
                return model.returnViewForInflatingInAdapter();
        }
        return null;
    }

    public void onPause() {
        paused = true;
    }

    /**
     * Coming back to the screen asks again for every slot that has no fresh ad.
     */
    public void onResume() {
        // Only a resume that follows a pause reloads. The first load comes from LoadNativeAds.
        if (!paused)
            return;
        paused = false;
        for (NativeAdsModel model : nativeAdsModels) {
            // Slots with a loaded ad keep it and send no new request.
            if (!model.isNativeAdLoaded())
                model.LoadNativeAd();
        }
    }

    public void onDestroy() {
        for (NativeAdsModel model : nativeAdsModels)
            model.onDestroy();
    }
}
