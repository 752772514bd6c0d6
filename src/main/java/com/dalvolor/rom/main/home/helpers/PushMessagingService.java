package com.dalvolor.rom.main.home.helpers;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.dalvolor.rom.data.common.helpers.NotificationHelper;
import com.dalvolor.rom.detail.dialogs.enumlist.EnumItem;
import com.dalvolor.rom.downloads.HeaderItem;

import app.cache.history.HistoryDatabase;
import app.settings.SettingsStore;

import java.util.Map;

/**
 * Receives the messages of the topics PushTopics follows. The data names the title (vid), its state (e), the
 * notification's title (t) and message (m), as the notification hands them on to FavoriteDetailActivity; the
 * level is the followed title's own, else the app's notification mode (1 normal, 2 high, 3 low, 0 off).
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            Map<String, String> data = message.getData();
            String name = data.containsKey("vid") ? data.get("vid") : "";
            int state = data.containsKey("e") ? Integer.parseInt(data.get("e")) : -1;
            EnumItem item = new EnumItem(System.currentTimeMillis(), name, state,
                    data.containsKey("t") ? data.get("t") : "", data.containsKey("m") ? data.get("m") : "",
                    System.currentTimeMillis());

            int urgency = SettingsStore.getPowerMode(this);
            HistoryDatabase subscriptions = new HistoryDatabase(this);
            HeaderItem subscription = subscriptions.find(name);
            subscriptions.close();
            if (subscription != null) urgency = subscription.getOrder();

            NotificationHelper.show(this, item, urgency, !name.isEmpty());
        } catch (Exception ignored) {
        }
    }
}
