// Stand-in for the Google Mobile Ads service, which no registry here serves: an ad never loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    // is an ad loaded
    public boolean a() {
        // Always false here; the real one turns true once an ad loads.
        return false;
    }

    // show
    public void b() {
    }
}
