/*
 * Checks that a drag's new shortcut order is saved: one adapter moves its first item, the main
 * looper runs for a second so queued work can finish, and a second adapter built on the same
 * context must read back the same order.
 */
package com.dalvolor.rom.ui.main.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The shortcut order a drag leaves is saved and read back by the next bar. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutReorderAdapterTest {

    @Test
    public void draggedOrderIsSavedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        ShortcutReorderAdapter bar = new ShortcutReorderAdapter(context);
        String first = bar.items.get(0).getLabel();
        // The asserts below expect the old first label at index 2, so the drag moves item 0 to
        // position 2.
        bar.onRangeChanged(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ShortcutReorderAdapter next = new ShortcutReorderAdapter(context);
        assertEquals(bar.items.get(0).getLabel(), next.items.get(0).getLabel());
        assertEquals(first, next.items.get(2).getLabel());
    }
}
