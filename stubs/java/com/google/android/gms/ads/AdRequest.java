/* Stand-in for Google Mobile Ads (not served here, and no ads are fetched): no ad ever loads. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
