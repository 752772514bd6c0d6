/*
 * Seeds one home slide whose action code is d, and two gallery records in groups 3 and 4. It taps
 * the slide on the home screen and checks that the gallery is started at position 3. It then opens
 * the gallery, taps its single row, opens the promo's link list and checks that the second link is
 * launched as a view intent.
 */
package com.dalvolor.rom.ui.feature.dialog;

import static com.dalvolor.rom.Taps.tap;
import static com.dalvolor.rom.Taps.waitForRows;
import static com.dalvolor.rom.Taps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvolor.rom.R;
import com.dalvolor.rom.core.support.common.DelimitedRecord;
import com.dalvolor.rom.media.slides.adapter.SlidePagerAdapter;
import com.dalvolor.rom.ui.main.home.MainActivity;
import com.dalvolor.rom.ui.main.home.RecordDatabase;
import com.dalvolor.rom.ui.media.items.ItemData;
import com.dalvolor.rom.ui.media.items.ItemDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** A home slide's code d opens the gallery at its group; the gallery lists that group and a row's links open. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRecordGalleryTest {

    /**
     * Builds a record with the given id, group and name, the package "pkg." plus the id, and the
     * links in a mutable list, leaving the other fields empty or zero.
     */
    private static ItemData app(int id, int group, String name, String... links) {
        return new ItemData(id, group, 0, "pkg." + id, name, "", "", new ArrayList<>(Arrays.asList(links)), new ArrayList<>());
    }

    @Test
    public void slideOpensItsGroupAndARowListsItsLinks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The third field holds the code d, then the @@@ separator and the rest; the test expects
        // this slide to start the gallery at 3.
        new ItemDatabase(context).addItem(new DelimitedRecord("apps.png", "Our apps", "d@@@launchAt3"));
        RecordDatabase apps = new RecordDatabase(context);
        apps.insertRecord(app(1, 3, "Player", "https://one.example/a", "https://one.example/b"));
        // Only the group 3 record should reach the gallery list, so exactly one row is expected.
        apps.insertRecord(app(2, 4, "Other group", "https://two.example/a"));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ViewPager slider = home.findViewById(R.id.viewPager_ss);
        // Waits until the slide pager has an adapter and its first fragment has a view before
        // clicking inside that view.
        waitUntil(() -> slider.getAdapter() != null
                && ((SlidePagerAdapter) slider.getAdapter()).fragments.get(0).getView() != null);
        ((SlidePagerAdapter) slider.getAdapter()).fragments.get(0).getView().findViewById(R.id.vt).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityRecordGallery.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("initialPosition", -1));

        ActivityRecordGallery gallery = Robolectric.buildActivity(ActivityRecordGallery.class, next).setup().visible().get();
        RecyclerView list = gallery.findViewById(R.id.recyclerView);
        waitForRows(list, 1);
        tap(list, list.getChildAt(0));
        Dialog promo = ShadowDialog.getLatestDialog();
        promo.findViewById(R.id.btn_open).performClick();
        // The open button brings up a second dialog whose container holds one child per link, in
        // list order.
        ViewGroup links = ShadowDialog.getLatestDialog().findViewById(R.id.llay);
        assertEquals(2, links.getChildCount());
        // Child 1 is the second link, so its URL has to open in an ACTION_VIEW intent.
        links.getChildAt(1).performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://one.example/b", open.getDataString());
    }
}
