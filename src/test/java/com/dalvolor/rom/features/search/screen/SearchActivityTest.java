/*
 * Seeds RecordStore with a news channel and a sports channel, sets the region to n1, then opens
 * the search screen and types Sport, expecting exactly one match. Tapping its title must start
 * VideoPlayerActivity with the stored link and the record in text form. Tapping the heart must set
 * the record's flag to 1 and put s1 in front of n1 in the favourite names.
 */
package com.dalvolor.rom.features.search.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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

/** The link search: typed text finds channels; a tap plays the one link, the heart adds it to the favourite names. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void typedQuery_findsTheChannelPlaysItAndMarksItFavourite() throws Exception {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SettingsStore.setRegion(caller, "n1");
        RecordStore store = new RecordStore(caller);
        store.insertRecord(new Chapter("n1", "News One", "", "News", "https://127.0.0.1:9/n1.m3u8", "", 0, 0, "", "", 1));
        // The sports link carries a label before @@@, and the player intent is expected to receive
        // the string unchanged.
        store.insertRecord(new Chapter("s1", "Sport One", "", "Sports", "Main@@@https://127.0.0.1:9/s1.m3u8", "", 0, 0, "", "", 2));
        store.close();

        SearchActivity.start(caller);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.editText)).setText("Sport");
        final RecyclerView list = search.findViewById(R.id.recyclerView);
        // Search results appear asynchronously, so the test waits until exactly one row is shown.
        Taps.waitFor(() -> list.getChildCount() == 1);

        Taps.tap(list, list.getChildAt(0).findViewById(R.id.textView_title));
        Intent play = shadowOf(search).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Main@@@https://127.0.0.1:9/s1.m3u8", play.getStringExtra("mediaUrl"));
        // The currentItem extra holds a Chapter in text form, which Chapter.parse reads back to
        // check the name.
        assertEquals("s1", Chapter.parse(play.getStringExtra("currentItem")).getName());

        Taps.tap(list, list.getChildAt(0).findViewById(R.id.button_fav));
        final RecordStore check = new RecordStore(caller);
        Taps.waitFor(() -> SettingsStore.getDisplayName2(caller).startsWith("s1"));
        assertEquals(1, check.findRecord("s1").getFlag());
        check.close();
        // n1, stored by setRegion at the start, stays after the newly added s1, giving s1#n1.
        assertEquals("s1#n1", SettingsStore.getDisplayName2(caller));
    }
}
