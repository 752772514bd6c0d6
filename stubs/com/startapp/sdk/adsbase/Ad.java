// Stand-in for the StartApp SDK: written for this build, not the vendor's code; it loads and shows nothing.
package com.startapp.sdk.adsbase;

public class Ad {
    public String getErrorMessage() {
        return "No ad";
    }
}
