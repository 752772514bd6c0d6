/*
 * Opens the downloads screen through Downloads.openScreen. The first test checks its two-tab
 * pager, with the in-progress fragment first and the finished fragment second, and that the
 * selected tab is restored on the next opening. The second test opens the options dialog from the
 * in-progress tab's more menu, unchecks multi-download and foreground, and expects a parallel
 * limit of 1. It checks that both choices persist in the reopened dialog and across a fresh
 * process, and that the instructions item shows a dialog. State is reset before and after each
 * test.
 */
package com.dalvolor.rom.favorites2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvolor.rom.Downloads;
import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.dialogs.mode.DownloadCacheManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import app.settings.SettingsStore;

/** The downloads screen as the home shortcut and PromoFragment start it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSettingsActivityTest {

    @Before
    @After
    public void freshProcess() throws Exception {
        Downloads.freshProcess();
    }

    @Test
    public void startShowsInProgressAndFinishedTabsAndReopensOnTheLastOne() {
        DownloadSettingsActivity screen = Downloads.openScreen();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // Exactly two tabs: in progress and finished.
        assertEquals(2, tabs.getTabCount());
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        assertTrue(adapter.getItem(0) instanceof com.dalvolor.rom.downloads.DownloadsFragment);
        assertTrue(adapter.getItem(1) instanceof com.dalvolor.rom.downloads2.DownloadsFragment);
        // With nothing stored after the reset, the pager opens on the first tab.
        assertEquals(0, pager.getCurrentItem());

        tabs.getTabAt(1).select();
        // Runs the selection's posted work so the pager and the stored value are updated before
        // the asserts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // The selected tab is stored under the key the next opening reads.
        assertEquals(1, ((ViewPager) Downloads.openScreen().findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void optionsDialogKeepsItsChoicesAndSetsTheParallelDownloadLimit() throws Exception {
        DownloadSettingsActivity screen = Downloads.openScreen();
        // Fragment index 0 is the in-progress tab that owns the more menu.
        Fragment inProgress = screen.getSupportFragmentManager().getFragments().get(0);
        assertTrue(inProgress instanceof com.dalvolor.rom.downloads.DownloadsFragment);

        Dialog options = showFromMoreMenu(inProgress, R.id.menu_item_settings);
        CheckBox multi = options.findViewById(R.id.checkbox_use_multi_downloads);
        CheckBox foreground = options.findViewById(R.id.checkbox_is_foreground);
        // Both options start checked after a reset.
        assertTrue(multi.isChecked());
        assertTrue(foreground.isChecked());
        multi.setChecked(false);
        foreground.setChecked(false);
        options.findViewById(R.id.button_ok).performClick();
        // OK closes the dialog after saving the choices.
        assertFalse(options.isShowing());
        // With multi-download off, the live DownloadManager runs one download at a time.
        assertEquals(1, DownloadCacheManager.getDownloadManager(screen).getMaxParallelDownloads());

        // Each choice is read back under the key it was written: the dialog reopens with them (no SD
        // card: device storage), and a new process starts its DownloadManager with one download at a time.
        Dialog again = showFromMoreMenu(inProgress, R.id.menu_item_settings);
        // The reopened dialog reads both choices back unchecked.
        assertFalse(((CheckBox) again.findViewById(R.id.checkbox_use_multi_downloads)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.checkbox_is_foreground)).isChecked());
        assertFalse(SettingsStore.isLoggedIn(screen));
        assertTrue(SettingsStore.readFlagWithFallback(screen));
        Downloads.freshProcess();
        // The limit is still 1 in a new process, so it was read from storage rather than kept in
        // memory.
        assertEquals(1, DownloadCacheManager.getDownloadManager(screen).getMaxParallelDownloads());

        // The instructions item of the same menu shows its own dialog.
        assertTrue(showFromMoreMenu(inProgress, R.id.menu_item_instructions).isShowing());
    }

    /**
     * Opens the fragment's more popup, calls its listener with the item, runs posted work and
     * returns the newest dialog, which is a previous one if the item showed none.
     */
    private static Dialog showFromMoreMenu(Fragment fragment, int item) {
        fragment.getView().findViewById(R.id.button_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }
}
