package com.dalvolor.rom.app.ui.search;

import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.TitlePages.startWebPlayer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.reader.model.Bookmark;
import com.dalvolor.rom.feature.reader.model.Chapter;
import com.dalvolor.rom.player.screen.widgets.VideoPlayerActivity;
import com.dalvolor.rom.ui.hub.screen.HistoryDbHelper;
import com.dalvolor.rom.history.ui.UrlRouterActivity;

import app.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * while a listed blocking app is installed, opening a title (here from a link) shows the list of the installed ones
 * instead; a channel's and the web player's starts are held the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {

    @Test
    public void installedBlockingAppHoldsTheTitleAndIsListed() {
        Context app = RuntimeEnvironment.getApplication();
        HistoryDbHelper db = new HistoryDbHelper(app);
        db.insertEntry(new Bookmark(app.getPackageName(), 1, "Installed blocker", "info"));
        db.insertEntry(new Bookmark("not.installed.app", 2, "Absent blocker", "info"));
        // what the home screen's start-up check stores when a listed package is installed
        SettingsStore.setPackageInstalled(app, true);

        setting("pattern1", "https://link.test/t/");

        // a link to a title: the title page's start meets the blocking-apps check
        UrlRouterActivity router = Robolectric.buildActivity(UrlRouterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.test/t/1/1"))).create().get();
        Intent list = shadowOf(router).getNextStartedActivity();
        assertEquals(AppListActivity.class.getName(), list.getComponent().getClassName());

        AppListActivity screen = Robolectric.buildActivity(AppListActivity.class, list).setup().get();
        RecyclerView recycler = screen.findViewById(R.id.recyclerView);
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("Installed blocker", screen.items.get(0).getTitle());

        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VideoPlayerActivity.launchPlayer(caller, "-9", "", "", "https://127.0.0.1:9/live.m3u8",
                new Chapter("news1", "News One", "", "", "https://127.0.0.1:9/live.m3u8", "", 0, 0, "", "", 4));
        startWebPlayer(caller);
        shadowOf(Looper.getMainLooper()).idle();
        for (int held = 0; held < 2; held++) {
            assertEquals(AppListActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
        }
        assertNull(shadowOf(caller).getNextStartedActivity());
    }
}
