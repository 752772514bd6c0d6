/*
 * Drives the slideshow from the home shortcut against a local server: the version, the id list and
 * the info text for one stored title are fetched and saved. The test then checks the pager's
 * contents and that a timer moves it back one page. Slide ids are resolved through a title saved
 * in VideoDatabase beforehand. The info request's path comes from that title's own URL builder.
 */
package com.dalvolor.rom.core.ui.dialogs;

import static com.dalvolor.rom.HomeTaps.tapShortcut;
import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalvolor.rom.LocalHttpsServer;
import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;

import app.core.base.shared.database.slides.SlideDatabase;
import app.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The slideshow twin from the home shortcut: synced slides, then a step back every five seconds. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowActivityTest {

    @Test
    public void homeShortcutSyncsTheSlidesAndThePagerStepsBackByItself() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The title must exist locally under the id the served list names ("cd.7") so that its
        // info can be requested.
        PageRecord title = new PageRecord("cd.7", "A title", "", "", "", 0, "", "", 0, 0, 0, 0, 0f, 0, 0, 0, 0, 0L);
        new VideoDatabase(app).save(title);
        try (LocalHttpsServer server = new LocalHttpsServer()) {
            setting("readFlag12", true);
            setting("slide_version_url", server.serve("/version", "v7"));
            setting("slide_list_url", server.serve("/ids", "cd.7\n"));
            setting("info_url", server.url("/info/"));
            // toUrlCode gives a full URL under the info_url set above; removing the server's base
            // URL leaves the path to serve the story on.
            server.serve(title.toUrlCode(app).replace(server.url(""), ""), "Its story");

            // tapShortcut returns the intent the shortcut fires, and nextStarted takes the
            // activity launch from it.
            Intent start = nextStarted(tapShortcut("SlideshowActivity"));
            assertEquals(SlideshowActivity.class.getName(), start.getComponent().getClassName());
            SlideshowActivity slides = Robolectric.buildActivity(SlideshowActivity.class, start).setup().visible().get();
            ViewPager pager = slides.findViewById(R.id.viewPager_ss);
            // The pager holds two pages for one slide, and the sync has ended once the wait
            // spinner is gone.
            waitFor(() -> pager.getAdapter().getCount() == 2
                    && slides.findViewById(R.id.progressBar_wait).getVisibility() == View.GONE);
            // Three requests in all: the version, the id list and the one title's info.
            assertEquals(3, server.requests.size());
            // The fetched story is saved as the second value of the first slide.
            assertEquals("Its story", new SlideDatabase(app).getAll().get(0).getSecond());
            assertEquals("v7", SettingsStore.getText15(app));

            // the pager opens on the last page (1); left alone it steps back to the slide
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            waitFor(() -> pager.getCurrentItem() == 0);
            // Page 0, the slide, is labelled "1".
            assertEquals("1", ((TextView) slides.findViewById(R.id.textView_number)).getText().toString());
        }
    }
}
