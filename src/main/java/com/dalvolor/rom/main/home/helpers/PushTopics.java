package com.dalvolor.rom.main.home.helpers;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import app.settings.SettingsStore;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

/**
 * Push-notification topics: one topic per followed title (the bell), and the app's default
 * topic, followed while the notification mode (SettingsStore power mode) is not 0.
 */
public class PushTopics {

    public static void subscribeTopic(String topic) {
        try {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        } catch (Exception ignored) {
        }
    }

    public static void unsubscribeTopic(String topic) {
        try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        } catch (Exception ignored) {
        }
    }

    public static void subscribeDefault(Context context) {
        subscribeTopic(SettingsReader.readSetting(context, ""));
    }

    public static void unsubscribeDefault(Context context) {
        unsubscribeTopic(SettingsReader.readSetting(context, ""));
    }

    /** Follows or leaves the default topic as the stored notification mode says. */
    public static void sync(Context context) {
        try {
            if (SettingsStore.getPowerMode(context) != 0) subscribeDefault(context);
            else unsubscribeDefault(context);
        } catch (Exception ignored) {
        }
    }
}
