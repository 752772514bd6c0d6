/*
 * Stores three pages, launches the viewer for the second one and expects the pager to open on
 * index 1 showing that page's title. Each page's code field holds a letter and an argument joined
 * by @@@. Tapping the vt view of page two, whose code is h@@@col1, is expected to start
 * ItemListActivity with col1 as the address extra.
 */
package com.dalvolor.rom.features.reader.pages;

import static com.dalvolor.rom.Taps.findText;
import static com.dalvolor.rom.Taps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalvolor.rom.R;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.ListDbHelper;
import com.dalvolor.rom.ui.catalog.items.ItemListActivity;

import app.model.ItemRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Page viewer opens on the page it was started for; a page's tap runs its code (h: the collection). */
@RunWith(RobolectricTestRunner.class)
public class PageViewerActivityTest {

    @Test
    public void viewerOpensTheChosenPageAndItsTapOpensTheCollection() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ListDbHelper pages = new ListDbHelper(app);
        pages.insertEntry(new ItemRecord("p1", "Page one", "", "", "a@@@HubActivity", ""));
        pages.insertEntry(new ItemRecord("p2", "Page two", "", "", "h@@@col1", ""));
        // The third page has an empty code, and the viewer must still list it alongside the other
        // two.
        pages.insertEntry(new ItemRecord("p3", "Page three", "", "", "", ""));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageViewerActivity.launch(caller, "p2");
        PageViewerActivity viewer = Robolectric.buildActivity(PageViewerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        // Pages load asynchronously, so the test waits for the adapter, the current index and the
        // rendered title together.
        waitUntil(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1 && findText(pager, "Page two") != null);
        assertEquals(1, pager.getCurrentItem());

        // The walk starts from the title's parent and climbs until an ancestor contains R.id.vt.
        // That way the click lands on the vt view of page two, not on a neighbouring page the
        // pager also holds.
        View page = (View) findText(pager, "Page two").getParent();
        while (page.findViewById(R.id.vt) == null) page = (View) page.getParent();
        page.findViewById(R.id.vt).performClick();
        Intent next = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ItemListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("col1", next.getStringExtra("address"));
    }
}
