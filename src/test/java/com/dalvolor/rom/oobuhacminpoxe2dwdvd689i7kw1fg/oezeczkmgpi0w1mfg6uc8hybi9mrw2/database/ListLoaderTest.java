/*
 * Checks that the label list the home screen downloads on its own ends up, row by row, in the item
 * database. A local HTTPS server serves a small list body, and two settings point the app at it
 * and give it a version. The test opens the home screen and moves the main looper clock forward.
 * It waits until the stored list version changes, then reads the rows back.
 */
package com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database;

import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.features.reader.pages.ItemDatabaseHelper;
import com.dalvolor.rom.ui.main.home.MainActivity;
import com.dalvolor.rom.ui.media.details.LabelItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** The label list download the home screen starts 3 s after it opens: each served line becomes a row. */
@RunWith(RobolectricTestRunner.class)
public class ListLoaderTest {

    @Test
    public void homeScreenStart_storesEachServedLabel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<LabelItem> items;
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            // The body has four lines: two key#value lines, one blank line, and one line without a
            // '#'. The assertions below expect only the two key#value lines to become rows.
            setting("label_list_url", server.serve("/labels", "k1#First\n\nk2#Second\nbroken\n"));
            setting("label_list_version", "7");

            Robolectric.buildActivity(MainActivity.class).setup();
            // The download is scheduled on the main looper, so the fake clock must move 3 s
            // forward before it starts. Without this step the wait below would never see the
            // version.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // the version is stored last, once every row is in
            waitFor(() -> "7".equals(PreferenceManager.getDefaultSharedPreferences(context).getString("setListVersion", "")));
        }
        // The rows are read only after the server is closed, so this reads what was stored and
        // makes no network call.
        ItemDatabaseHelper db = new ItemDatabaseHelper(context);
        items = db.loadItems();
        db.close();
        // Four served lines give two rows. The blank line and the "broken" line add nothing, and
        // the rows keep the served order.
        assertEquals(2, items.size());
        assertEquals("k1", items.get(0).getKey());
        assertEquals("First", items.get(0).getValue());
        assertEquals("Second", items.get(1).getValue());
    }
}
