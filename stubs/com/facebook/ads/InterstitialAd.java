// Stand-in for the Facebook Audience Network ad service, which no registry here serves: an ad never loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    // load: nothing to load here
    public void a() {
    }

    // is an ad loaded
    public boolean b() {
        // Always false here; the real one turns true once an ad loads.
        return false;
    }

    // show
    public void c() {
    }
}
