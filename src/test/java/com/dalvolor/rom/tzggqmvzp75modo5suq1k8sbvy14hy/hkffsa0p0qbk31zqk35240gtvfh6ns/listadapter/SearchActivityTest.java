/*
 * One test of the latest-updates screen. It seeds a.1 in VideoDatabase and serves an update list
 * from LocalHttpsServer at the URL stored under "update_list_url". It then opens SearchActivity
 * from the home shortcut and waits for a row. Both list lines must be stored in
 * RecordDatabaseHelper, and tapping the first row must open MovieDetailActivity for a.1.
 */
package com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter;

import static com.dalvolor.rom.HomeTaps.tapShortcut;
import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.waitForRows;
import static com.dalvolor.rom.TitlePages.typed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.ui.dialogs.ads.RecordDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Latest updates, opened from the home shortcut, are downloaded from the list URL the settings name, stored, listed and opened. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void updatesAreDownloadedStoredListedAndOpened() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new VideoDatabase(app).save(typed("a.1", "Blue Sea", 1, 2001));
        // try-with-resources stops the server when the test ends, including when it fails.
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            // Two lines with four '#'-separated fields each. The second names x.9, which has no
            // VideoDatabase entry.
            setting("update_list_url", server.serve("/updates", "1700000000000#a.1#0#1\n1700000000001#x.9#0#0\n"));

            SearchActivity updates = Robolectric.buildActivity(SearchActivity.class,
                    nextStarted(tapShortcut("ResourceListActivity"))).setup().visible().get();
            RecyclerView list = updates.findViewById(R.id.recyclerView);
            waitForRows(list, 1);
            // Both lines from the server are stored, while the list needs only one row to show up.
            assertEquals(2, new RecordDatabaseHelper(app).getRecords().size());

            // The first row is a.1, the title saved in VideoDatabase.
            list.getChildAt(0).performClick();
            Intent detail = shadowOf(updates).getNextStartedActivity();
            assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertTrue(detail.getExtras().toString().contains("a.1"));
        }
    }
}
