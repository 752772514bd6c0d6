/*
 * One test of ClearDataActivity's four buttons, each confirmed with OK in the dialog it opens. The
 * red button sets the three SettingsPrefs pointers to -2 and empties three retry stores, and
 * leaves the episode sort alone. The other buttons trigger clearApplicationUserData, blank the
 * theme name and clear the cookies. The screen's exits never run here, so one screen instance
 * takes all four taps in turn.
 */
package com.dalvolor.rom.settings.screens.cleardata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.webkit.CookieManager;

import com.dalvolor.rom.R;
import com.dalvolor.rom.cache.RetryStore;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.player.episodes.common.RetryDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.settings.IdCount;
import app.settings.SettingsStore;

/** The clear-data screen as the shortcut bar opens it. Its exits are posted a second later and never run here. */
@RunWith(RobolectricTestRunner.class)
public class ClearDataActivityTest {

    /**
     * The tapped button must open a dialog with button_ok, because the latest dialog is read right
     * after the click.
     */
    private static void tapAndConfirm(ClearDataActivity screen, int button) {
        screen.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
    }

    @Test
    public void rebuildResetsTheThreeSyncPointersAndQueuesThenClearDataResetAndCookies() {
        Context context = RuntimeEnvironment.getApplication();
        ClearDataActivity.openActivity(context);
        ClearDataActivity screen = Robolectric.buildActivity(ClearDataActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Values 5, 4 and 3 differ from -2, so each reset is visible. ESort 1 is the control value
        // that must survive.
        SettingsPrefs.setLastEditVitem(context, 5);
        SettingsPrefs.setLastEditActors(context, 4);
        SettingsPrefs.setLastEditSearch(context, 3);
        SettingsPrefs.setESort(context, 1);
        new RetryDatabase(context).insertEntry(new IdCount(6, 1));
        new RetryStore(context).insertRecord(new IdCount(7, 1));
        // The name is written out in full because another class named RetryDatabase is already
        // imported.
        new com.dalvolor.rom.ui.media.details.RetryDatabase(context).addItem(new IdCount(8, 1));

        tapAndConfirm(screen, R.id.btn_red_bd);
        assertEquals(-2, SettingsPrefs.getLastEditVitem(context));
        assertEquals(-2, SettingsPrefs.getLastEditActors(context));
        assertEquals(-2, SettingsPrefs.getLastEditSearch(context));
        // the episode sort is no sync pointer
        assertEquals(1, SettingsPrefs.getESort(context));
        assertTrue(new RetryDatabase(context).getAllEntries().isEmpty());
        assertTrue(new RetryStore(context).getAllRecords().isEmpty());
        assertTrue(new com.dalvolor.rom.ui.media.details.RetryDatabase(context).getAll().isEmpty());

        tapAndConfirm(screen, R.id.btn_cd);
        // isApplicationUserDataCleared reports whether clearApplicationUserData was called on the
        // shadowed ActivityManager.
        assertTrue(shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());

        // A non-empty theme name, so that the reset to "" is seen.
        SettingsStore.setThemeName(context, "night");
        tapAndConfirm(screen, R.id.btn_ovos);
        assertEquals("", SettingsStore.getThemeName(context));

        CookieManager.getInstance().setCookie("https://127.0.0.1/", "a=b");
        tapAndConfirm(screen, R.id.btn_cc);
        // getCookie returns null once no cookie is stored for the URL.
        assertNull(CookieManager.getInstance().getCookie("https://127.0.0.1/"));
    }
}
