/*
 * Checks the schedule screen end to end. One title is stored locally, a local HTTPS server serves
 * a '#'-separated schedule, the sources list's search button starts SearchActivity, and the test
 * waits for the downloaded rows and then taps one to reach the title page. The schedule holds two
 * lines, but only one of their codes is stored.
 */
package com.dalvolor.rom.history.ui;

import static com.dalvolor.rom.Taps.findText;
import static com.dalvolor.rom.Taps.row;
import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.waitUntil;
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
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.SyncListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sources list's search button opens the schedule, loaded from the list URL the settings name. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void scheduleIsDownloadedShownAndOpensATitle() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Only a.1 is saved, so the first schedule line has a local title and the b.9 line has
        // none.
        new VideoDatabase(app).save(typed("a.1", "Blue Sea", 1, 2001));
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            // serve registers the body at the path and returns the full URL that the setting below
            // points at.
            String url = server.serve("/schedule", "a.1#20#0#22#0#0#0#0#Tonight\nb.9#20#0#22#0#0#0#0#Unknown title\n");

            SyncListActivity sources = Robolectric.buildActivity(SyncListActivity.class).setup().get();
            // The URL is set after the sources screen exists but before the tap, so it is in place
            // when the schedule screen loads.
            setting("schedule_list_url", url);
            sources.findViewById(R.id.button_search).performClick();
            // The schedule screen is built from the intent the sources screen started, so it gets
            // exactly the extras the tap sends.
            SearchActivity schedule = Robolectric.buildActivity(SearchActivity.class,
                    shadowOf(sources).getNextStartedActivity()).setup().visible().get();
            RecyclerView list = schedule.findViewById(R.id.recyclerView);
            // The download finishes after setup, so the test polls until the Tonight row appears.
            waitUntil(() -> findText(list, "Tonight") != null);
            // Two lines give one row, because the b.9 line has no stored title.
            assertEquals(1, list.getAdapter().getItemCount());
            // The last request the server logged is the GET for the schedule path.
            assertTrue(server.requests.get(server.requests.size() - 1).startsWith("GET /schedule"));

            row(list, "Tonight").performClick();
            Intent detail = shadowOf(schedule).getNextStartedActivity();
            assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
            // This only checks a string: a.1 appears somewhere in the extras, whatever key holds
            // it.
            assertTrue(detail.getExtras().toString().contains("a.1"));
        }
    }
}
