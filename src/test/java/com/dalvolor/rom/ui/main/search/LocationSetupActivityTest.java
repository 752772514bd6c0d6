/*
 * Drives the backup screen, opened from ClearDataActivity's backup button, through four stages:
 * the storage permission request, a backup, switching on auto backup, and a restore. Three stores
 * and two settings are filled before the backup and cleared after it. The restore must bring all
 * five back, kill the process and start MainActivity. Which step layout is visible shows the stage
 * the screen has reached.
 */
package com.dalvolor.rom.ui.main.search;

import static com.dalvolor.rom.Taps.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.core.common.utils.TextValue;
import com.dalvolor.rom.downloads.HeaderItem;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.features.reader.pages.PageCache;
import com.dalvolor.rom.player.screen.widgets.CountedEntry;
import com.dalvolor.rom.security.settings.TypeDatabase;
import com.dalvolor.rom.settings.screens.cleardata.ClearDataActivity;
import com.dalvolor.rom.ui.main.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import app.cache.history.HistoryDatabase;
import app.settings.SettingsStore;

/** The backup screen from ClearDataActivity's backup button. */
@RunWith(RobolectricTestRunner.class)
public class LocationSetupActivityTest {

    /**
     * The two permissions the first step must request, in the order asserted.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static boolean shown(LocationSetupActivity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Presses OK on the latest dialog, which is the confirmation that the backup and restore
     * buttons open.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
    }

    @Test
    public void storagePermissionThenBackupOfThreeStoresAndTwoSettingsRestoresThemAndRestartsMain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ClearDataActivity clearData = Robolectric.buildActivity(ClearDataActivity.class).setup().get();
        clearData.findViewById(R.id.btn_br).performClick();
        Intent next = shadowOf(clearData).getNextStartedActivity();
        // The screen is built from the intent that the backup button started.
        final LocationSetupActivity screen = Robolectric.buildActivity(LocationSetupActivity.class, next).setup().get();
        assertTrue(shown(screen, R.id.lay_s1_loc));

        screen.findViewById(R.id.btn_loc_s1_a).performClick();
        // The first step's button requests exactly the two storage permissions.
        assertArrayEquals(STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The grant is made on the application first. The result is then delivered by hand with
        // request code 3 and two grants (0 is PERMISSION_GRANTED), which moves the screen to step
        // two.
        screen.onRequestPermissionsResult(3, STORAGE, new int[]{0, 0});
        waitUntil(() -> shown(screen, R.id.lay_s2_loc));

        // One row in each of three stores, plus two settings, gives the backup content to bring
        // back.
        new PageCache(context).insertEntry(new TextValue("a1"));
        new HistoryDatabase(context).insert(new HeaderItem("s1", 1, "Subscribed"));
        new TypeDatabase(context).insert(new CountedEntry(1, 2, "t", 5));
        SettingsStore.setThemeName(context, "night");
        SettingsPrefs.setColumnCount(context, 5);
        screen.findViewById(R.id.btn_loc_s2_a).performClick();
        confirm();
        // After the confirmed backup the screen shows step four.
        waitUntil(() -> shown(screen, R.id.lay_s4_loc));
        // the backup's size, in bytes
        assertTrue(((TextView) screen.findViewById(R.id.tv_loc_s4_b)).getText().toString().matches("[0-9.,]+KB"));

        screen.findViewById(R.id.sw_01).performClick();
        // The switch on step four turns on auto backup in SettingsStore.
        assertTrue(SettingsStore.isAutoBackupEnabled(context));

        // Every backed-up value is cleared, and the null lookup confirms a1 is gone before
        // restoring.
        new PageCache(context).clearAll();
        new HistoryDatabase(context).reset();
        new TypeDatabase(context).clearAll();
        SettingsStore.setThemeName(context, "");
        SettingsPrefs.setColumnCount(context, 0);
        assertNull(new PageCache(context).find("a1", true));
        screen.findViewById(R.id.btn_loc_s4_b).performClick();
        confirm();
        // The restore ends by killing the process, so the test waits for that before reading the
        // stores.
        waitUntil(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));

        // The screen restarts MainActivity, and every store and setting holds its value from
        // before the backup.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("a1", new PageCache(context).find("a1", true).getText());
        assertEquals("Subscribed", new HistoryDatabase(context).find("s1").getTitle());
        // The type record is found by the key 1#2#t, built from its first three constructor
        // values, and keeps its hit count of 5.
        assertEquals(5, new TypeDatabase(context).find("1#2#t").getHits());
        assertEquals("night", SettingsStore.getThemeName(context));
        assertEquals(5, SettingsPrefs.getColumnCount(context));
    }
}
