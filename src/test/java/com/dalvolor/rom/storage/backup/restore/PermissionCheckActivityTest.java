/*
 * One test of restoring at start-up. It grants the storage permissions, backs up a PageCache entry
 * with StatusChecker.backupAll and then clears the cache. Next it builds MainActivity and waits
 * for it to start PermissionCheckActivity. The check screen must show the backup with its progress
 * hidden. The restore button must kill the process, start MainActivity again, bring the entry back
 * and set the SettingsStore values that are asserted.
 */
package com.dalvolor.rom.storage.backup.restore;

import static com.dalvolor.rom.Taps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalvolor.rom.R;
import com.dalvolor.rom.app.ui.search.PreferenceHelper;
import com.dalvolor.rom.cache.StatusChecker;
import com.dalvolor.rom.core.common.utils.TextValue;
import com.dalvolor.rom.features.reader.pages.PageCache;
import com.dalvolor.rom.ui.main.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import app.settings.SettingsStore;

/** Restore at start, from MainActivity's delayed start-up step. */
@RunWith(RobolectricTestRunner.class)
public class PermissionCheckActivityTest {

    @Test
    public void mainActivityOffersTheBackupFoundOnStorageRestoresItsStoresAndRestarts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both permissions are granted before backupAll, which must return true.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        new PageCache(context).insertEntry(new TextValue("a1"));
        assertTrue(new StatusChecker().backupAll(context));
        // The entry is cleared after the backup, so finding it later proves it came from the
        // restore. The test asserts it is absent first.
        new PageCache(context).clearAll();
        // a setting nothing in this part of the program writes (as the server-provided ones)
        PreferenceHelper.putString(context, "getText17", "1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array, because the lambda may only capture effectively final locals but
        // must pass back the intent it found.
        final Intent[] offer = new Intent[1];
        waitUntil(() -> {
            // Each poll drains the started intents and keeps the first one for
            // PermissionCheckActivity, skipping any other activity MainActivity starts. The loop
            // stops once it has a match or the queue is empty.
            for (Intent next; offer[0] == null && (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (PermissionCheckActivity.class.getName().equals(next.getComponent().getClassName())) offer[0] = next;
            }
            return offer[0] != null;
        });
        PermissionCheckActivity check = Robolectric.buildActivity(PermissionCheckActivity.class, offer[0]).setup().get();
        // the check ends with the backup shown and the progress hidden
        waitUntil(() -> check.findViewById(R.id.lay_corrupted).getVisibility() == View.GONE
                && check.findViewById(R.id.pw).getVisibility() == View.INVISIBLE);
        // The backup info stays visible while the cache is still empty.
        assertEquals(View.VISIBLE, check.findViewById(R.id.lay_info).getVisibility());
        assertNull(new PageCache(context).find("a1", true));

        check.findViewById(R.id.btn_res).performClick();
        // The restore ends by killing its own process; the shadow records the kill, so the test
        // can go on.
        waitUntil(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));

        assertEquals(MainActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(new PageCache(context).find("a1", true));
        assertTrue(SettingsStore.getBooleanOne(context));
        // the backup screen and auto-backup see the same state
        assertEquals(1, SettingsStore.getState(context));
    }
}
