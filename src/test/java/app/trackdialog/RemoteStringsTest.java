/*
 * Sets four label settings, runs MainActivity's create step, then checks that a PageRecord's text
 * getters return those labels.
 */
package app.trackdialog;

import static com.dalvolor.rom.Taps.setting;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.ui.main.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The labels the home screen loads from the settings when it opens, as a title's texts show them. */
@RunWith(RobolectricTestRunner.class)
public class RemoteStringsTest {

    @Test
    public void homeScreenStart_loadsTheLabelsTitlesShow() {
        Context context = RuntimeEnvironment.getApplication();
        setting("type_text_7", "Series");
        setting("stage_text_other", "Soon");
        setting("kind_text_2", "dubbed");
        setting("empty_value", "-");

        // Only create is run, so the labels must be loaded during onCreate, not in a later
        // lifecycle step.
        Robolectric.buildActivity(MainActivity.class).create();

        // The record is built after create so its getters read the labels just loaded; each getter
        // must return its matching setting exactly.
        PageRecord record = new PageRecord("t1", "Title", "", "", "", 1, "", "", 2, 0, 0, 0, 0f, 0, 9, 7, 0, 0L);
        assertEquals("Series", record.getTypeText());
        assertEquals("Soon", record.getStageText());
        assertEquals("dubbed", record.getKindText());
        assertEquals("-", record.getAmountText());
    }
}
