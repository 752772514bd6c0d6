/*
 * Seeds two channel records in different categories, then starts SearchActivity through start3
 * with a category filter. It checks three things: the list the screen shows, the player intent
 * that a row tap sends, and the favourite that a heart tap stores. The caller activity only
 * supplies a context and the intent start3 sends. The record store and SettingsStore are the state
 * that both the screen and the test read.
 */
package com.dalvolor.rom.ui.feature.dialog;

import static com.dalvolor.rom.Taps.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.Taps;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordStore;
import com.dalvolor.rom.feature.reader.model.Chapter;
import com.dalvolor.rom.player.screen.widgets.VideoPlayerActivity;

import app.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A source's channels, as the sources list opens them: a tap plays the channel, the heart marks it. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void start3_listsTheSourceChannelsPlaysOneAndKeepsTheFavourite() throws Exception {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecordStore store = new RecordStore(caller);
        // Only this record has category News, so the WHERE clause passed to start3 keeps it and
        // leaves Sport One out.
        store.insertRecord(new Chapter("n1", "News One", "", "News", "Main@@@https://127.0.0.1:9/n1.m3u8", "", 0, 0, "Agent/1", "", 1));
        store.insertRecord(new Chapter("s1", "Sport One", "", "Sports", "https://127.0.0.1:9/s1.m3u8", "", 0, 0, "", "", 2));
        // Both rows are written and the store is closed before start3 is called, so they are in
        // place when the screen loads its list.
        store.close();

        SearchActivity.start3(caller, "News", "News channels", "WHERE d='News'");
        SearchActivity channels = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        final RecyclerView list = channels.findViewById(R.id.recyclerView);
        // One child means the filter kept News One and dropped Sport One.
        Taps.waitFor(() -> list.getChildCount() == 1);

        row(list, "News One").performClick();
        Intent play = shadowOf(channels).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The stored URL reaches the player unchanged, Main@@@ prefix included.
        assertEquals("Main@@@https://127.0.0.1:9/n1.m3u8", play.getStringExtra("mediaUrl"));
        assertEquals("WHERE d='News'", play.getStringExtra("sourceKey"));
        assertEquals("News channels", play.getStringExtra("label"));
        assertEquals("News", play.getStringExtra("category"));
        // currentItem carries the channel as a string that Chapter.parse reads back; the agent
        // string given as the ninth constructor argument survives the round trip.
        assertEquals("Agent/1", Chapter.parse(play.getStringExtra("currentItem")).getExtra());

        row(list, "News One").findViewById(R.id.button_fav).performClick();
        final RecordStore check = new RecordStore(caller);
        // The check waits for the heart's write to show in SettingsStore before it reads the
        // record's flag.
        Taps.waitFor(() -> SettingsStore.getDisplayName2(caller).startsWith("n1"));
        assertEquals(1, check.findRecord("n1").getFlag());
        check.close();
        // The first #-separated field of the saved value is the channel id.
        assertEquals("n1", SettingsStore.getDisplayName2(caller).split("#")[0]);
    }
}
