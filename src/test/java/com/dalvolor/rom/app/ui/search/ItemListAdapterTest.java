/*
 * Checks that a bound title row gets a view animation when the adapter is created with animation
 * on, and none when it is off. The bound helper builds a new adapter on each call, adds one result
 * entry, creates a holder and binds position 0, so the two cases share no state.
 */
package com.dalvolor.rom.app.ui.search;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.FrameLayout;

import com.dalvolor.rom.catalog.screens.search.TagEntry;
import com.dalvolor.rom.favorites2.PageRecord;

import app.settings.ResultEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A section's titles fade in only when the adapter is told to animate them. */
@RunWith(RobolectricTestRunner.class)
public class ItemListAdapterTest {

    private static ItemListAdapter.ItemViewHolder bound(boolean animateItems) {
        Context context = RuntimeEnvironment.getApplication();
        ItemListAdapter adapter = new ItemListAdapter(context, animateItems);
        // One entry is enough for position 0; only the id and title are filled, because only the
        // animation is checked.
        adapter.items.add(new ResultEntry(new TagEntry(1L, "ab.1", 1, 0, false),
                new PageRecord("ab.1", "Title", "", "", "", 0, "", "", 0, 0, 0, 0, 0f, 0, 0, 0, 0, 0L), "", ""));
        // A bare FrameLayout is the parent and 0 the view type.
        ItemListAdapter.ItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void titlesFadeInOnlyWhenAnimated() {
        // getAnimation stays non-null while an animation is set on the view, so null means no fade
        // was started on bind.
        assertNotNull(bound(true).itemView.getAnimation());
        assertNull(bound(false).itemView.getAnimation());
    }
}
