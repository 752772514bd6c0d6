/*
 * One test runs the advanced search for "blue" and builds SearchResultsActivity from the intent it
 * starts. It checks the found count, the first title, the sorts chosen in the options dialog with
 * the stored sort value, the language label in each cell and the narrowing by the filter box. Each
 * sort is confirmed by polling the first row's title, because the list is refreshed
 * asynchronously.
 */
package com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter;

import static com.dalvolor.rom.Taps.waitForRows;
import static com.dalvolor.rom.Taps.waitUntil;
import static com.dalvolor.rom.TitlePages.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.app.ui.search.SearchActivity;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.features.reader.pages.ItemDatabaseHelper;
import com.dalvolor.rom.ui.media.details.LabelItem;
import com.dalvolor.rom.ui.main.segmented.SegmentControl;

import app.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Search results: the advanced search's query is run and counted, the options dialog sorts, cells show the language tag, the filter box narrows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SearchResultsActivityTest {

    /**
     * Reads the first laid-out row, which is the first item because the list is never scrolled.
     */
    private static String firstTitle(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void queryIsCountedSortedByTheOptionsDialogAndFiltered() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VideoDatabase db = new VideoDatabase(context);
        // Maps the code "en" to the label "English", which the cells show instead of the code.
        new ItemDatabaseHelper(context).insertItem(new LabelItem("en", "English"));
        // Only v1 carries a language, "en" in the eighth argument.
        db.save(new PageRecord("v1", "Blue Sea", "", "", "", 1, "", "en", 0, 0, 0, 2001, 5f, 0, 0, 1, 0, 0L));
        db.save(title("v2", "Deep blue", "", 2002));
        // "Red Hill" doesn't contain "blue", so two titles match.
        db.save(title("v3", "Red Hill", "", 2001));
        SettingsStore.setPriority(context, 2);
        // Both values are stored before the screens are built. With a show-tag of 4, the cells
        // show the language label asserted below.
        SettingsPrefs.setSrShowTag(context, 4);

        SearchActivity advanced = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The form is filled only after its wait layout is gone.
        waitUntil(() -> advanced.findViewById(R.id.layout_wait).getVisibility() == View.GONE);
        ((TextView) advanced.findViewById(R.id.autoCompleteTextView_title)).setText("blue");
        advanced.findViewById(R.id.button_submit).performClick();
        SearchResultsActivity screen = Robolectric.buildActivity(SearchResultsActivity.class,
                shadowOf(advanced).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitForRows(list, 2);
        // "blue" matches "Blue Sea" and "Deep blue" whatever their case, so the count is 2. Before
        // any sort, Deep blue is first.
        assertEquals("2", ((TextView) screen.findViewById(R.id.textView_founded_search_count)).getText().toString());
        assertEquals("Deep blue", firstTitle(list));

        screen.findViewById(R.id.button_more_options).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        ((SegmentControl) options.findViewById(R.id.segmentControl_sort_by)).getChildAt(11).performClick();
        waitUntil(() -> firstTitle(list).equals("Blue Sea"));
        assertEquals("Blue Sea", firstTitle(list));
        assertEquals(1, SettingsPrefs.getSrSortBy(context));
        assertEquals("English", ((TextView) list.getChildAt(0).findViewById(R.id.textView_tag_b)).getText().toString());

        // the unsorted order is the one the search found
        screen.findViewById(R.id.button_more_options).performClick();
        ((SegmentControl) ShadowDialog.getLatestDialog().findViewById(R.id.segmentControl_sort_by)).getChildAt(12).performClick();
        waitUntil(() -> firstTitle(list).equals("Deep blue"));
        // sorted again by title, the second direction segment turns the order
        screen.findViewById(R.id.button_more_options).performClick();
        ((SegmentControl) ShadowDialog.getLatestDialog().findViewById(R.id.segmentControl_sort_by)).getChildAt(11).performClick();
        waitUntil(() -> firstTitle(list).equals("Blue Sea"));
        screen.findViewById(R.id.button_more_options).performClick();
        ((SegmentControl) ShadowDialog.getLatestDialog().findViewById(R.id.segmentControl_sort_from)).getChildAt(1).performClick();
        waitUntil(() -> firstTitle(list).equals("Deep blue"));

        ((EditText) screen.findViewById(R.id.editText_search)).setText("deep");
        waitForRows(list, 1);
    }
}
