/*
 * Starts MainActivity with a config URL and an alias list served by a local HTTPS server, then
 * waits until HistoryDatabase holds two entries. The "old" row stored beforehand must be gone, so
 * the sync replaces the table rather than adding to it.
 */
package app.remote.config;

import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.feature.tracking.tabs.ConfigEntry;
import com.dalvolor.rom.ui.main.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.model.HistoryDatabase;

/** The name-alias list the home screen's start thread syncs through ConfigLoader once a config URL is set. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    @Test
    public void homeScreenStart_replacesTheAliasTable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HistoryDatabase db = new HistoryDatabase(context);
        db.addEntry(new ConfigEntry("old", "gone"));
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            setting("getConfigUrl", server.url("/config"));
            // Two lines give two entries; "@_@" splits name from value, and the value "a#_#b"
            // keeps its "#_#", as the last assertions check.
            setting("alias_list_url", server.serve("/aliases", "host1@_@a#_#b\nhost2@_@c"));

            Robolectric.buildActivity(MainActivity.class).setup();
            // The sync finishes off the main thread, so the test polls; waiting inside the try
            // keeps the server open until the rows arrive.
            waitFor(() -> db.getAll().size() == 2);
        }
        ArrayList<ConfigEntry> all = db.getAll();
        db.close();
        assertEquals(2, all.size());
        assertEquals("host1", all.get(0).getName());
        assertEquals("a#_#b", all.get(0).getValue());
    }
}
