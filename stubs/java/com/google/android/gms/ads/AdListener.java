/* Stand-in for Google Mobile Ads (not served here, and no ads are fetched): no ad ever loads. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
