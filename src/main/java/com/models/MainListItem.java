/*
 * Describes one row of a main list, which may be a ringtone, a native ad or a more-apps entry, as
 * given by elementType. The fields are independent holders, and nothing ties the type to which
 * fields are filled. Readers therefore check the type before using the others.
 */
package com.models;

import android.view.View;

public class MainListItem {

    public static enum ElementType{ringtoneItem, nativeAdItem, moreAppsItem}

    private String ringtoneName;
    private ElementType elementType;
    private int imageID;
    private View nativeAdView;
    /**
     * Defaults to 0 when never set, which cannot be told apart from a real index of 0.
     */
    private int indexInSounds;

    public MainListItem() {
    }

    public void setNativeAdView(View nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    public View getNativeAdView() {
        return nativeAdView;
    }

    public int getIndexInSounds() {
        return indexInSounds;
    }

    public void setIndexInSounds(int indexInSounds) {
        this.indexInSounds = indexInSounds;
    }

    public ElementType getElementType() {
        return elementType;
    }

    public void setElementType(ElementType elementType) {
        this.elementType = elementType;
    }

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public String getRingtoneName() {
        return ringtoneName;
    }

    public void setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
    }


}
