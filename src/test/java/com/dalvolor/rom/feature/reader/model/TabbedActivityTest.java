/*
 * Drives the browse-by-type flow: one category and four titles are stored, and the mode screen's
 * button starts the tabbed screen. The years tab is then expected to show a count per year for
 * type 1 only. Tapping a year row must start ItemListActivity with that year as the subtitle and a
 * query that matches the two 2001 titles, and must also store an entry in TypeDatabase. Recreating
 * the activity then checks that the restored tabs count the same rows again.
 */
package com.dalvolor.rom.feature.reader.model;

import static com.dalvolor.rom.Taps.findText;
import static com.dalvolor.rom.Taps.row;
import static com.dalvolor.rom.Taps.waitUntil;
import static com.dalvolor.rom.TitlePages.typed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.ModeSelectActivity;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.security.settings.ItemListActivity;
import com.dalvolor.rom.security.settings.TypeDatabase;
import com.dalvolor.rom.ui.feature.dialog.Category;

import app.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** The browse-mode button opens the category's tabs; the years tab counts titles and a tap opens their list. */
@RunWith(RobolectricTestRunner.class)
public class TabbedActivityTest {

    @Test
    public void yearsTabCountsTitlesAndTapOpensThatYearsList() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new TypeDbHelper(app).insert(new Category(1, "Movies", 0, "0", 0, null));
        VideoDatabase db = new VideoDatabase(app);
        db.save(typed("a.1", "Blue Sea", 1, 2001));
        db.save(typed("a.2", "Red Hill", 1, 2001));
        // The current year is read at run time, so a row for this year exists whenever the test
        // runs.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        db.save(typed("a.3", "New Town", 1, thisYear));
        // This title has the same year as the first two but type 2. The 2001 count staying at 2
        // shows that rows of other types are left out.
        db.save(typed("a.4", "Other type", 2, 2001));
        SettingsStore.setIntIndexed(app, 0);
        SettingsStore.setPriority(app, 1);

        ModeSelectActivity modes = Robolectric.buildActivity(ModeSelectActivity.class).setup().get();
        modes.findViewById(R.id.btn_s).performClick();
        ActivityController<TabbedActivity> controller = Robolectric.buildActivity(TabbedActivity.class,
                shadowOf(modes).getNextStartedActivity()).setup().visible();
        TabbedActivity tabs = controller.get();
        View pager = tabs.findViewById(R.id.view_pager);
        // The counts are filled in asynchronously, so the test polls until the 2001 row appears
        // before reading any count.
        waitUntil(() -> findText(pager, "2001") != null);
        View year = row(pager, "2001");
        assertEquals("2", ((TextView) year.findViewById(R.id.textView_count)).getText().toString());
        assertEquals("1", ((TextView) row(pager, "" + thisYear).findViewById(R.id.textView_count)).getText().toString());

        year.performClick();
        Intent list = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ItemListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("2001", list.getStringExtra("subtitle"));
        // The query extra is run against a new VideoDatabase instance. A result of 2 means it
        // selects exactly the two type-1 titles from 2001.
        assertEquals(2, new VideoDatabase(app).countMatching(list.getStringExtra("query")));
        // The TypeDatabase entry can be written after the tap returns, so the test waits for the
        // key that ends in the tapped year.
        waitUntil(() -> new TypeDatabase(app).find("1#2#2001") != null);
        assertNotNull(new TypeDatabase(app).find("1#2#2001"));

        // turned: the tabs the system restores count the same category again
        View turned = controller.recreate().get().findViewById(R.id.view_pager);
        waitUntil(() -> findText(turned, "2001") != null);
        assertEquals("2", ((TextView) row(turned, "2001").findViewById(R.id.textView_count)).getText().toString());
    }
}
