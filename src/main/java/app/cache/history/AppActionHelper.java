package app.cache.history;

import android.app.Activity;
import android.content.Context;

import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;

/**
 * Steps run at start-up (refresh), before an ad (execute) and on the detail page (check). What
 * they did is not readable from their callers, and none returns a result, so they do nothing.
 */
public class AppActionHelper {

    public static void refresh(Context context) {
    }

    public static void execute(Context context) {
    }

    /**
     * End of the detail page's load: shows the interstitial that the preload step (execute, run by
     * AdLauncher.preload) asked for, once it is ready; with no ad loaded nothing is shown.
     */
    public static void check(Activity activity) {
        InterstitialAdManager.showStartAppCached(activity, null);
    }
}
