package app.cache.history;

import android.app.Activity;
import android.content.Context;

/**
 * Steps run at start-up (refresh), before an ad (execute) and on the detail page (check). What
 * they did is not readable from their callers, and none returns a result, so they do nothing.
 */
public class AppActionHelper {

    public static void refresh(Context context) {
    }

    public static void execute(Context context) {
    }

    // Detail page, once it has read the title's bell (HistoryDatabase): the same follow check as at start-up
    public static void check(Activity activity) {
        refresh(activity);
    }
}
