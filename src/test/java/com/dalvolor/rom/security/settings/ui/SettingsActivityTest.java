/*
 * One Robolectric test of SettingsActivity. It seeds two categories in TypeDbHelper and three
 * videos split two and one between them, then inserts every video id into PageCache. It stores
 * "12345" through setRegionCode and the current time through setLong2. The list must show a count
 * per category. The menu's reset, once confirmed, must leave getPassword empty and getLong1 at 0,
 * finish the screen and start PasswordLockActivity.
 */
package com.dalvolor.rom.security.settings.ui;

import static com.dalvolor.rom.Taps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.core.common.utils.TextValue;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.features.reader.pages.PageCache;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.ui.media.details.PasswordLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.settings.SettingsStore;

/** The locked-category screen PasswordLockActivity opens with the right password. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Uses the id as the title as well; only the id and the category in the sixth argument vary.
     */
    private static PageRecord video(String id, int category) {
        return new PageRecord(id, id, "", "", "", category, "", "", 0, 0, 0, 0, 0f, 0, 0, 0, 0, 0L);
    }

    @Test
    public void countsWatchedTitlesPerCategoryAndItsMenuResetsThePasswordAndLockOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TypeDbHelper types = new TypeDbHelper(context);
        // Ids 3 and 4 are the category values the videos are saved with.
        types.insert(new Category(3, "Films", 2, "1", 1, new ArrayList<>()));
        types.insert(new Category(4, "Series", 2, "1", 2, new ArrayList<>()));
        VideoDatabase videos = new VideoDatabase(context);
        videos.save(video("v1", 3));
        videos.save(video("v2", 3));
        videos.save(video("v3", 4));
        // All three ids are in PageCache, so category 3 counts v1 and v2 ("2 Films") and category
        // 4 counts v3 ("1 Series").
        for (String id : new String[]{"v1", "v2", "v3"}) new PageCache(context).insertEntry(new TextValue(id));
        SettingsStore.setRegionCode(context, "12345");
        SettingsStore.setLong2(context, System.currentTimeMillis());

        // The activity is started from the application context, so its intent is read from the
        // application's shadow.
        SettingsActivity.start(context);
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The counts load asynchronously; the test waits for both rows before reading them.
        waitFor(() -> list.getChildCount() >= 2);
        assertEquals("Films", ((TextView) list.getChildAt(0).findViewById(R.id.textView_title)).getText().toString());
        assertEquals("2 Films", ((TextView) list.getChildAt(0).findViewById(R.id.textView_count)).getText().toString());
        assertEquals("1 Series", ((TextView) list.getChildAt(1).findViewById(R.id.textView_count)).getText().toString());

        screen.findViewById(R.id.button_menu).performClick();
        // The reset button opens a confirmation, and its OK performs the reset.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_reset_password).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertEquals("", SettingsStore.getPassword(context));
        assertEquals(0L, SettingsStore.getLong1(context));
        assertTrue(screen.isFinishing());
        assertEquals(PasswordLockActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
