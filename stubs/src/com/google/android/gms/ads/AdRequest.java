/*
 * Stand-in for the ad service's request (no ad service is reachable here). Called members only.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** Code that a failed load reports when the service has no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
