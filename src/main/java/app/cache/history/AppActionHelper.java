package app.cache.history;

import android.app.Activity;
import android.content.Context;

/**
 * Steps run at start-up (refresh) and on the detail page (check).
 */
public class AppActionHelper {

    // Start-up: follows again the topic of each title stored as followed (HistoryDatabase, mode above 0)
    public static void refresh(Context context) {
        HistoryDatabase db = new HistoryDatabase(context);
        for (com.dalvolor.rom.downloads.HeaderItem item : db.getAll()) {
            if (item.getOrder() > 0) {
                com.dalvolor.rom.main.home.helpers.PushTopics.subscribeTopic(item.getKey());
            }
        }
        db.close();
    }

    // Detail page, once it has read the title's bell (HistoryDatabase): the same follow check as at start-up
    public static void check(Activity activity) {
        refresh(activity);
    }
}
