package com.fenvabex.ovlayout;

/**
 * The content of a native interstitial ad, which bindView shows.
 */
public class NativeInterstitialData {

    public final String title;
    public final String description;

    public NativeInterstitialData(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
