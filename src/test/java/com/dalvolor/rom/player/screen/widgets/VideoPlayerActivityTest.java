/*
 * Covers the stream player as a source list launches it for one chapter. The chapter fixture packs
 * a labelled link, a user agent and "#_#"-separated headers. The first test checks the launch
 * flags, the prepared media URI, the title, the request headers and user agent on the HTTP
 * factory, and the external-player entry in the options menu. A shared helper stores three
 * chapters, opens the player on News One and plays News Two from the channel panel. Two tests then
 * check how the favourite button and the panel's own favourite buttons write the flag and the
 * favourite names.
 */
package com.dalvolor.rom.player.screen.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.Taps;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordStore;
import com.dalvolor.rom.feature.reader.model.Chapter;
import com.dalvolor.rom.ui.dialogs.mode.DownloadCacheManager;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import app.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

/** The live/playlist player as a source list starts it for one chapter link. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /**
     * Loopback address on port 9. The tests only check that this URI is prepared; they do not
     * check that it plays.
     */
    static final String STREAM = "https://127.0.0.1:9/live/news.m3u8";

    static Chapter chapter() {
        return new Chapter("news1", "News One", "news1.png", "News", "Main@@@" + STREAM, "", 0, 0,
                "TestAgent/1.0", "Referer@https://example.org/#_#X-Token@abc", 4);
    }

    @Test
    public void launchPlayer_preparesTheChosenStreamWithItsHeadersAndUserAgent() throws Exception {
        // The options menu offers the external-player entry (type 3) only while this setting is
        // on.
        Taps.setting("isLinkOptionEnabled", true);
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Chapter chapter = chapter();
        VideoPlayerActivity.launchPlayer(caller, "-9", "Sources", "WHERE a='news1'", chapter.getCharacters().get(0), chapter);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // The launch clears the task and starts the player as the only, single-top screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                intent.getFlags());

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // Running posted work lets the player build its media item and start preparing.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(STREAM, player.player.getCurrentMediaItem().playbackProperties.uri.toString());
        // Buffering with playWhenReady set means that preparing started and playback will begin as
        // soon as data arrives.
        assertEquals(Player.STATE_BUFFERING, player.player.getPlaybackState());
        assertTrue(player.player.getPlayWhenReady());
        assertEquals("News One", ((TextView) player.findViewById(R.id.tv_t1)).getText().toString());

        HttpDataSource.Factory http = DownloadCacheManager.getHttpDataSourceFactory(player);
        // The headers come from the chapter's header field and are set as default request
        // properties on the shared factory.
        Map<String, String> headers = http.getDefaultRequestProperties().getSnapshot();
        assertEquals("https://example.org/", headers.get("Referer"));
        assertEquals("abc", headers.get("X-Token"));
        // The test reads the factory's private userAgent field by reflection to check the
        // chapter's agent.
        Field userAgent = DefaultHttpDataSource.Factory.class.getDeclaredField("userAgent");
        userAgent.setAccessible(true);
        assertEquals("TestAgent/1.0", userAgent.get(http));

        // with the link option on (and no TV mode) the options menu offers the external player
        player.findViewById(R.id.exo_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        boolean offered = false;
        // Looks through every option the menu adapter holds, because the external-player entry can
        // be at any position.
        for (VideoPlayerActivity.OptionItem item : ((VideoPlayerActivity.PlaylistAdapter) options.getAdapter()).items) {
            offered |= item.type == 3;
        }
        assertTrue(offered);
        player.finish();
    }

    /** Opens the player on News One from caller, then plays News Two from the channel panel of its source. */
    private static VideoPlayerActivity playNewsTwoFromThePanel(AppCompatActivity caller) throws Exception {
        RecordStore store = new RecordStore(caller);
        store.insertRecord(chapter());
        store.insertRecord(new Chapter("news2", "News Two", "", "News", "https://127.0.0.1:9/live/two.m3u8", "", 0, 0, "", "", 5));
        store.insertRecord(new Chapter("sport1", "Sport One", "", "Sports", "https://127.0.0.1:9/live/s.m3u8", "", 0, 0, "", "", 6));
        store.close();
        Chapter chapter = chapter();
        VideoPlayerActivity.launchPlayer(caller, "-9", "News", "WHERE d='News'", chapter.getCharacters().get(0), chapter);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        // This opens the channel panel for the current source. The panel loads its rows
        // asynchronously, hence the wait below.
        player.findViewById(R.id.btn_all).performClick();
        final RecyclerView channels = player.findViewById(R.id.rvk);
        Taps.waitFor(() -> channels.getChildCount() == 2);
        // The second row is News Two. Tapping its title switches playback to it.
        Taps.tap(channels, channels.getChildAt(1).findViewById(R.id.textView_title));
        return player;
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void channelPanel_playsAnotherChannelOfTheSourceAndKeepsTheFavouriteName() throws Exception {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VideoPlayerActivity player = playNewsTwoFromThePanel(caller);
        assertEquals("https://127.0.0.1:9/live/two.m3u8", player.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals("News Two", ((TextView) player.findViewById(R.id.tv_t1)).getText().toString());

        // The wait below uses isAutoUpdateEnabled as the signal that the favourite write has
        // finished.
        player.findViewById(R.id.btn_fav).performClick();
        final RecordStore check = new RecordStore(caller);
        Taps.waitFor(() -> SettingsStore.isAutoUpdateEnabled(player));
        assertEquals(1, check.findRecord("news2").getFlag());
        check.close();
        // Favourite names are a '#'-joined list, and the new favourite comes first.
        assertEquals("news2", SettingsStore.getFavoriteNames(player).split("#")[0]);
        assertTrue(SettingsStore.isAutoUpdateEnabled(player));
        player.finish();
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void channelPanel_favouriteOfAnotherChannelLeavesThePlayingOneAsItWas() throws Exception {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VideoPlayerActivity player = playNewsTwoFromThePanel(caller);
        assertEquals("News Two", ((TextView) player.findViewById(R.id.tv_t1)).getText().toString());
        RecyclerView channels = player.findViewById(R.id.rvk);
        // This is the favourite button of row 0, News One, inside the panel. The item playing is
        // not changed by it.
        Taps.tap(channels, channels.getChildAt(0).findViewById(R.id.button_fav));
        Taps.waitFor(() -> SettingsStore.isAutoUpdateEnabled(player));
        // The playing channel was not a favourite, so its own button now adds it.
        SettingsStore.setDarkMode(player, false);
        player.findViewById(R.id.btn_fav).performClick();
        Taps.waitFor(() -> SettingsStore.isAutoUpdateEnabled(player));
        final RecordStore check = new RecordStore(caller);
        // After both clicks, news1 and news2 each have the flag set to 1.
        assertEquals(1, check.findRecord("news1").getFlag());
        assertEquals(1, check.findRecord("news2").getFlag());
        check.close();
        player.finish();
    }
}
