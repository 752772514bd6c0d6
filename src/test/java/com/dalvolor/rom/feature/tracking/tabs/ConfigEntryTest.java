package com.dalvolor.rom.feature.tracking.tabs;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
/** A line of the alias list without both parts is refused (the loader then keeps the stored list). */
public class ConfigEntryTest {

    @Test
    public void lineWithoutBothPartsIsRefused() {
        assertNull(ConfigEntry.parse("name only"));
        assertNull(ConfigEntry.parse(" @_@value"));
    }
}
