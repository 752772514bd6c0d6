// Stand-in for AppLovin MAX: written for this build, not the vendor's code; it loads and shows nothing.
package com.applovin.mediation;

public final class MaxErrorCode {
    public static final int NO_FILL = 204;

    private MaxErrorCode() {
    }

    /** The error every load of this stand-in ends in. */
    public static MaxError noFill() {
        return new MaxError() {
            @Override
            public int getCode() { return NO_FILL; }

            @Override
            public String getMessage() { return "No Fill"; }
        };
    }
}
