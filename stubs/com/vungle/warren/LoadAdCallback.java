// Stand-in for the Vungle SDK (warren 6.x): written for this build, not the vendor's code; it loads and shows nothing.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
