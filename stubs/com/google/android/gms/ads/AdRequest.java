// Stand-in for the ad service's request: not the real ad library. It carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * The request carries nothing here, so targeting set on the ads library's builder has no
         * counterpart.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
