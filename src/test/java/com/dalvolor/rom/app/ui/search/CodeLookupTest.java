package com.dalvolor.rom.app.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodeLookupTest {

    @Test
    public void mapsPrefixesAndNumbersBothWays() {
        assertEquals(1, CodeLookup.lookup("a"));
        assertEquals(28, CodeLookup.lookup("ab"));
        assertEquals("ab", CodeLookup.lookup(28));
        assertEquals("z", CodeLookup.lookup(26));
        for (String prefix : new String[]{"a", "z", "aa", "zz", "abc"})
            assertEquals(prefix, CodeLookup.lookup(CodeLookup.lookup(prefix)));
        assertEquals(0, CodeLookup.lookup("a1"));
        assertEquals("", CodeLookup.lookup(0));
        assertTrue(CodeLookup.compare("b", "aa") < 0);
    }
}
