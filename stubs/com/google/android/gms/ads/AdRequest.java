// Stand-in for the Google Mobile Ads service, which no registry here serves: an ad never loads.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        // build
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
