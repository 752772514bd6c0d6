package com.dalvolor.rom.screens.movie.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.Taps;
import com.dalvolor.rom.app.library.items.DownloadProgress;
import com.dalvolor.rom.favorites.Item;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.RecordDatabase;
import com.dalvolor.rom.ui.dialogs.mode.DownloadCacheManager;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/** The movie player as the web players start it: the chosen URL, headers and agent, resume and watched mark. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    static final String MOVIE = "https://127.0.0.1:9/media/show3.mp4";

    static PlayerActivity start(AppCompatActivity caller) {
        PageRecord record = new PageRecord("show", "Show", "", "", "", 1, "", "", 0, 0, 0, 0, 0f, 0, 0, 0, 0, 0L);
        PlayerActivity.startPlayerFull(caller, MOVIE, "Show 3", "page", "show#3", record, false, "show", 3, true,
                true, "Referer: https://example.org/\nX-Token: abc", "TestAgent/2.0", 1,
                new ArrayList<DownloadProgress>(), false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    @Test
    public void startPlayerFull_resumesTheTitleWithItsHeadersAndMarksItWatched() throws Exception {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecordDatabase db = new RecordDatabase(caller);
        db.saveRecord(new Item("show#3", 42000L, 0L, false, 1L));
        db.close();

        final PlayerActivity player = start(caller);
        Taps.waitFor(() -> player.player.getCurrentPosition() == 42000L);

        assertEquals(MOVIE, player.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(Player.STATE_BUFFERING, player.player.getPlaybackState());
        assertEquals(42000L, player.player.getCurrentPosition());
        HttpDataSource.Factory http = DownloadCacheManager.getHttpDataSourceFactory(player);
        Map<String, String> headers = http.getDefaultRequestProperties().getSnapshot();
        assertEquals("https://example.org/", headers.get("Referer"));
        assertEquals("abc", headers.get("X-Token"));
        Field userAgent = DefaultHttpDataSource.Factory.class.getDeclaredField("userAgent");
        userAgent.setAccessible(true);
        assertEquals("TestAgent/2.0", userAgent.get(http));

        player.onPlaybackStateChanged(Player.STATE_READY);
        final RecordDatabase check = new RecordDatabase(caller);
        Taps.waitFor(() -> check.findRecord("show#3").isFavorite());
        assertTrue(check.findRecord("show#3").isFavorite());
        check.close();
        player.finish();
    }
}
