/*
 * Robolectric tests that start PlayerActivity through its static starters, take the intent the
 * calling activity launched from its shadow, and build the player from that intent. The first test
 * saves a position for "show#3" in RecordDatabase. It then checks the media URI, the resumed
 * position, the headers and agent on the HTTP data source factory, the seek buttons and the
 * watched mark written on READY. Finally it checks that the next title starts without the first
 * one's headers. The second test checks that ticking the exit dialog's checkbox turns the setting
 * off, so the next back press finishes at once.
 */
package com.dalvolor.rom.screens.movie.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.R;
import com.dalvolor.rom.Taps;
import com.dalvolor.rom.app.library.items.DownloadProgress;
import com.dalvolor.rom.favorites.Item;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.RecordDatabase;
import com.dalvolor.rom.ui.dialogs.mode.DownloadCacheManager;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import app.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/** The movie player as the web players start it: the chosen URL, headers and agent, resume and watched mark. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /**
     * A loopback URL; the test asserts only that this URI was loaded and that playback stays in
     * the buffering state.
     */
    static final String MOVIE = "https://127.0.0.1:9/media/show3.mp4";

    /**
     * Only the page id "show", the title and the category value 1 are non-empty in the record. The
     * header argument is one string of "Name: value" lines split by newlines, and the agent is
     * passed separately. The caller must be a built activity, because shadowOf(caller) returns the
     * intent it started. setup() takes the player through create, start and resume.
     */
    static PlayerActivity start(AppCompatActivity caller) {
        PageRecord record = new PageRecord("show", "Show", "", "", "", 1, "", "", 0, 0, 0, 0, 0f, 0, 0, 0, 0, 0L);
        PlayerActivity.startPlayerFull(caller, MOVIE, "Show 3", "page", "show#3", record, false, "show", 3, true,
                true, "Referer: https://example.org/\nX-Token: abc", "TestAgent/2.0", 1,
                new ArrayList<DownloadProgress>(), false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /**
     * Opens and closes its own RecordDatabase on each call, and returns false rather than failing
     * when no record exists yet. This lets it serve as a polling condition.
     */
    static boolean watched(Context context) {
        RecordDatabase db = new RecordDatabase(context);
        Item item = db.findRecord("show#3");
        db.close();
        return item != null && item.isFavorite();
    }

    @Test
    public void startPlayerFull_resumesTheTitleWithItsHeadersAndMarksItWatched() throws Exception {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecordDatabase db = new RecordDatabase(caller);
        // A saved position of 42000 ms for "show#3"; the player is expected to resume from it.
        db.saveRecord(new Item("show#3", 42000L, 0L, false, 1L));
        db.close();

        final PlayerActivity player = start(caller);
        // The resume may land after setup() returns, so the test polls until the position equals
        // the saved 42000 ms before asserting anything.
        Taps.waitFor(() -> player.player.getCurrentPosition() == 42000L);

        assertEquals(MOVIE, player.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(Player.STATE_BUFFERING, player.player.getPlaybackState());
        assertEquals(42000L, player.player.getCurrentPosition());
        // The factory is looked up for this activity. Its default request properties hold the two
        // header lines parsed from the starter's string.
        HttpDataSource.Factory http = DownloadCacheManager.getHttpDataSourceFactory(player);
        Map<String, String> headers = http.getDefaultRequestProperties().getSnapshot();
        assertEquals("https://example.org/", headers.get("Referer"));
        assertEquals("abc", headers.get("X-Token"));
        // DefaultHttpDataSource.Factory keeps the agent in a private field, so reflection reads
        // it. The cast is implied by get(http) succeeding on that field.
        Field userAgent = DefaultHttpDataSource.Factory.class.getDeclaredField("userAgent");
        userAgent.setAccessible(true);
        assertEquals("TestAgent/2.0", userAgent.get(http));

        player.findViewById(R.id.exo_ffwd_30).performClick();
        player.findViewById(R.id.exo_rew_10).performClick();
        // 42000 + 30000 for the forward button - 10000 for the rewind button = 62000 ms.
        assertEquals(62000L, player.player.getCurrentPosition());

        // The listener is called directly with READY, which makes the activity write the watched
        // mark. The mark is stored asynchronously, so the test polls watched() for it.
        player.onPlaybackStateChanged(Player.STATE_READY);
        Taps.waitFor(() -> watched(caller));
        assertTrue(watched(caller));
        player.finish();

        // The next title plays with its own headers, not those of the first.
        PlayerActivity.startPlayer(caller, "show4", "Show 4");
        // The second player is built from the intent startPlayer produced. Its factory is read
        // from the new activity.
        PlayerActivity next = Robolectric.buildActivity(PlayerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertTrue(DownloadCacheManager.getHttpDataSourceFactory(next).getDefaultRequestProperties().getSnapshot().isEmpty());
        next.finish();
    }

    @Test
    public void exitConfirm_dontAskAgainIsKeptForTheNextExit() {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // With the setting on, the first back press opens the confirmation dialog instead of
        // finishing.
        SettingsStore.setUpdateEnabled(caller, true);
        PlayerActivity player = start(caller);

        player.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((CheckBox) confirm.findViewById(R.id.chb)).setChecked(true);
        confirm.findViewById(R.id.button_ok).performClick();
        assertTrue(player.isFinishing());
        assertFalse(SettingsStore.isUpdateEnabled(caller));

        // A fresh player with the setting now off finishes on the first back press, with no
        // dialog.
        PlayerActivity again = start(caller);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
