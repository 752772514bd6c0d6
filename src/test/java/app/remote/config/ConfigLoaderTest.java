package app.remote.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.feature.tracking.tabs.ConfigEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.model.HistoryDatabase;

/** The name-alias list MainActivity's start thread syncs through ConfigLoader once a config URL is set. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    @Test
    public void startSync_replacesTheAliasTable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HistoryDatabase db = new HistoryDatabase(context);
        db.addEntry(new ConfigEntry("old", "gone"));
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            // The config URL (SettingsStore.getConfigUrl) and the list URL (SettingsReader) share the blank key.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("", server.serve("/aliases", "host1@_@a#_#b\nhost2@_@c")).commit();

            ConfigLoader.startSync(context);
        }
        ArrayList<ConfigEntry> all = new HistoryDatabase(context).getAll();
        assertEquals(2, all.size());
        assertEquals("host1", all.get(0).getName());
        assertEquals("a#_#b", all.get(0).getValue());
    }
}
