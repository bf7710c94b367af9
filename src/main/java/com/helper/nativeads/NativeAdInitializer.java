package com.helper.nativeads;

/**
 * A native ad slot: the list position it is shown at and its ad unit id.
 */
public class NativeAdInitializer {
    /**
     * This is a list position that counts earlier ad rows, not a sound index.
     */
    private final int positionInList;
    private final String nativeAD_ID;

    public NativeAdInitializer(int positionInList, String nativeAD_ID) {
        this.positionInList = positionInList;
        this.nativeAD_ID = nativeAD_ID;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public String getNativeAD_ID() {
        return nativeAD_ID;
    }
}
