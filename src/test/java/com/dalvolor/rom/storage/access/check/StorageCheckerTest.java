package com.dalvolor.rom.storage.access.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageCheckerTest {

    @Test
    public void noHoursUntilGrantedThenHoursHold() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(StorageChecker.check(context));
        assertFalse(StorageChecker.isStorageLow(context));
        assertEquals("0", StorageChecker.getSuffix(context));

        StorageChecker.grantHours(context);

        assertTrue(StorageChecker.check(context));
        assertTrue(StorageChecker.isAvailable(context));
        assertEquals(String.valueOf(StorageChecker.HOURS_PER_GRANT), StorageChecker.getSuffix(context));
    }
}
