/*
 * Checks HeaderItem ordering: two underscored keys compare symmetrically, and a sort puts the
 * plain key ahead of both.
 */
package com.dalvolor.rom.downloads;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** Headers order consistently, the keys with an underscore after the others. */
@RunWith(RobolectricTestRunner.class)
public class HeaderItemTest {

    @Test
    public void underscoredKeysSortLastAndComparisonIsSymmetric() {
        HeaderItem a = new HeaderItem("x_1", 0, "A"), b = new HeaderItem("y_2", 0, "B"), c = new HeaderItem("plain", 0, "C");
        // A zero sum means a.compareTo(b) and b.compareTo(a) are equal and opposite.
        assertEquals(0, a.compareTo(b) + b.compareTo(a));
        ArrayList<HeaderItem> items = new ArrayList<>(Arrays.asList(a, c, b));
        Collections.sort(items);
        // Only the first place is asserted; the order between the two underscored items is left
        // open.
        assertEquals("C", items.get(0).getTitle());
    }
}
