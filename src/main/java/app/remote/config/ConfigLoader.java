package app.remote.config;

import android.content.Context;

import app.settings.SettingsStore;
import app.ui.history.RemoteLoader;

/**
 * Syncs the remote configuration entries at start-up (called when a config URL is set).
 */
public class ConfigLoader {

    public static void startSync(Context context) {
        RemoteLoader.fetchAndStore(context, SettingsStore.getConfigUrl(context));
    }
}
