/*
 * Opens the advanced search from the quick search with its text, then counts the result rows after
 * each filter is added. The @Before saves three titles, two of them containing "blue".
 * openFromQuickSearch types the text, presses the advanced button, builds the advanced screen from
 * the captured intent and waits for its loading layout to hide. resultRows submits, builds the
 * results screen from the next intent and counts rows once they appear. The advanced screen is
 * reused between counts, so each filter adds to the earlier ones.
 */
package com.dalvolor.rom.app.ui.search;

import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.waitUntil;
import static com.dalvolor.rom.TitlePages.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.TitlePages;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.features.common.helpers.PackedRecord;
import com.dalvolor.rom.presentation.screens.detail.FlowTagLayout;
import com.dalvolor.rom.screens.update.activity.ActorDatabase;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.SearchResultsActivity;
import com.dalvolor.rom.ui.feature.dialog.SearchActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.shawnlin.numberpicker.NumberPicker;

import java.time.Duration;
import java.util.Calendar;

/** Advanced search: opened from the quick search with its text, its filter dialogs narrow the results screen's rows. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void titles() {
        // Actor a1 is shared by Blue Sea and Red Hill; Deep blue is the only title with a2, which
        // the actor test relies on.
        VideoDatabase db = new VideoDatabase(context);
        db.save(title("v1", "Blue Sea", "#a1#", 2001));
        db.save(title("v2", "Deep blue", "#a2#", 2002));
        db.save(title("v3", "Red Hill", "#a1#", 2001));
    }

    private SearchActivity openFromQuickSearch(String text) throws Exception {
        SearchActivity2 quick = Robolectric.buildActivity(SearchActivity2.class).setup().get();
        ((EditText) quick.findViewById(R.id.editText)).setText(text);
        quick.findViewById(R.id.button_advanced_search).performClick();
        SearchActivity advanced = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(quick).getNextStartedActivity()).setup().get();
        // The advanced screen loads in the background behind layout_wait; using it earlier would
        // race that load.
        waitUntil(() -> advanced.findViewById(R.id.layout_wait).getVisibility() == View.GONE);
        return advanced;
    }

    /**
     * The wait needs at least one row, so a filter that matched nothing would keep polling rather
     * than return 0.
     */
    private int resultRows(SearchActivity advanced) throws Exception {
        advanced.findViewById(R.id.button_submit).performClick();
        Intent intent = shadowOf(advanced).getNextStartedActivity();
        SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView list = results.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void yearPickedInFilterDialogAndRatingNarrowTheTitleSearch() throws Exception {
        // A third title containing "blue": the text alone gives 3 rows (Blue Sea, Deep blue, Blue
        // moon). This is also the only title the rating step keeps.
        new VideoDatabase(context).save(new PageRecord("v4", "Blue moon", "", "", "#a3#", 1, "", "", 0, 0, 0, 2001, 8f, 0, 0, 1, 0, 0L));
        setting("search_any", "any");
        // The rating condition is read from this setting; the picker's sixth option selects it
        // below.
        setting("search_rate_6", "6");
        SearchActivity advanced = openFromQuickSearch("blue");
        assertEquals("blue", ((TextView) advanced.findViewById(R.id.autoCompleteTextView_title)).getText().toString());
        assertEquals(3, resultRows(advanced));

        advanced.findViewById(R.id.button_add_years).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        FlowTagLayout chips = dialog.findViewById(R.id.flowTagLayout);
        waitUntil(() -> chips.getChildCount() > 0);
        // Chips run from the current year downward, so index now minus 2001 is the 2001 chip.
        // Picking it drops Deep blue, saved with 2002, which leaves 2 rows.
        chips.getChildAt(Calendar.getInstance().get(Calendar.YEAR) - 2001).performClick();
        dialog.findViewById(R.id.button_submit).performClick();
        // Waits for the dialog to close so the chosen year is applied before submitting.
        waitUntil(() -> !dialog.isShowing());
        assertEquals(2, resultRows(advanced));

        // a rating of at least the sixth option's value adds the r >= condition
        NumberPicker rate = advanced.findViewById(R.id.numberPicker_rate);
        // layOut gives the picker a size so it can scroll; no frames are drawn, so the looper is
        // advanced and computeScroll is called by hand until the scroll finishes.
        TitlePages.layOut(rate);
        // Five steps from the starting value 1 end at 6, as the next assertion checks.
        rate.smoothScroll(true, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rate.computeScroll();
        rate.computeScroll();
        assertEquals(6, rate.getValue());
        // With the rating added, only Blue moon remains, so 1 row.
        assertEquals(1, resultRows(advanced));
    }

    @Test
    public void actorChipFromTagPickerFiltersTheSearch() throws Exception {
        ActorDatabase actors = new ActorDatabase(context);
        actors.saveActor(new PackedRecord("a1", "Anna Lee", "c1", 0));
        actors.saveActor(new PackedRecord("a2", "Bob Ray", "c1", 0));
        // Empty text, so only the actor chip narrows the results.
        SearchActivity advanced = openFromQuickSearch("");

        advanced.findViewById(R.id.button_add_actors).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        AutoCompleteTextView field = picker.findViewById(R.id.autoCompleteTextView);
        waitUntil(() -> field.getAdapter() != null);
        field.setText("bob");
        // "bob" leaves a single suggestion, Bob Ray, so position 0 below is that actor.
        waitUntil(() -> field.getAdapter().getCount() == 1);
        // The listener is called directly for position 0; the dropdown's views are not needed, so
        // the parent and view are null.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        picker.findViewById(R.id.button_submit).performClick();

        assertEquals(1, ((FlowTagLayout) advanced.findViewById(R.id.flowTagLayout_actors)).getChildCount());
        // Bob Ray is a2, which only Deep blue carries, so 1 row.
        assertEquals(1, resultRows(advanced));
    }
}
