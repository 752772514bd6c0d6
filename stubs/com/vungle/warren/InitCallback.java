// Stand-in for the Vungle SDK (warren 6.x): written for this build, not the vendor's code; it loads and shows nothing.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface InitCallback {
    void onSuccess();

    void onError(VungleException exception);

    void onAutoCacheAdAvailable(String placementId);
}
