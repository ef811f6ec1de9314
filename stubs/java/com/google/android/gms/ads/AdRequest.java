// Stand-in for the ad service's request: it carries nothing. Not the ad SDK.
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code that the stand-in reports: no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
