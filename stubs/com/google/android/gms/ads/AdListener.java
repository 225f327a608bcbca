// Stand-in for the Google Mobile Ads service, which no registry here serves: an ad never loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
