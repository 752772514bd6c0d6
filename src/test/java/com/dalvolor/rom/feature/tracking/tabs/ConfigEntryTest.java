package com.dalvolor.rom.feature.tracking.tabs;

import static org.junit.Assert.assertNull;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigEntryTest {

    @Test
    public void lineWithoutBothPartsIsRefused() {
        assertNull(ConfigEntry.parse("name only"));
        assertNull(ConfigEntry.parse(" @_@value"));
    }
}
