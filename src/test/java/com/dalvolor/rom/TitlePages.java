package com.dalvolor.rom;

import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.app.library.items.DownloadProgress;
import com.dalvolor.rom.core.ui.dialogs.WebViewActivity;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordEntry;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.screens.movie.details.PlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper for the title page and the screens it opens: a title row in VideoDatabase, the
 * screen a caller's Intent starts, its dialogs and the players' options menu.
 */
public class TitlePages {

    /** A title of category type t and year, in group "#2#". */
    public static PageRecord typed(String id, String name, int t, int year) {
        return new PageRecord(id, name, "#2#", "", "", t, "", "", 0, 0, 0, year, 5f, 0, 0, 1, 0, 0L);
    }

    /** A title of type 1 with the given actors ("#id#" list) and year. */
    public static PageRecord title(String id, String name, String actors, int year) {
        return new PageRecord(id, name, "", "", actors, 1, "", "", 0, 0, 0, year, 5f, 0, 0, 1, 0, 0L);
    }

    /** A title row: sign -1 is a single title, 0 a series; stage 1 is the parental-control stage. */
    public static PageRecord saveTitle(String address, String name, int sign, int stage) {
        PageRecord record = new PageRecord(address, name, "", "", "", 0, "", "", 0, 0, sign, 0, 0f, 0, stage, 0, 0, 0L);
        VideoDatabase db = new VideoDatabase(RuntimeEnvironment.getApplication());
        db.save(record);
        db.close();
        return record;
    }

    /**
     * A media file the movie player prepares: a WAV of A-law samples, 8000 a second. Robolectric has no decoder
     * for them, so the player knows the duration but plays nothing: its position stays where it is put.
     */
    public static byte[] movie(int seconds) {
        int samples = 8000 * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16);
        wav.putShort((short) 6).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes()).putInt(samples);
        return wav.array();
    }

    /** Stands for the calling screen; the Intent it starts is read back with nextStarted. */
    public static AppCompatActivity caller() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The web player's start as its callers make it, for a page of the host "Host" and episode 2 of title t1. */
    public static void startWebPlayer(AppCompatActivity caller) {
        RecordEntry entry = new RecordEntry("https://example.test/page", "2", "", "", 0, 1, false, 0, 0, 0, "", true, false,
                false, false, "", "Host", "", "", false, false, 0, "", 1, "", "", 0, false, false, "", 0, 0, 0);
        PageRecord record = new PageRecord("t1", "Title", "", "", "", 2, "", "", 0, 0, 0, 0, 0f, 0, 0, 0, 0, 0L);
        WebViewActivity.start(caller, entry, "https://example.test/episode", "Title 2", record, "query", 2, true, false,
                new ArrayList<DownloadProgress>());
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The title page as its callers open it (MovieDetailActivity.start), once the title is shown. */
    public static MovieDetailActivity openTitle(String address) throws Exception {
        AppCompatActivity caller = caller();
        MovieDetailActivity.start(caller, address);
        return loaded(start(MovieDetailActivity.class, nextStarted(caller)));
    }

    public static MovieDetailActivity loaded(final MovieDetailActivity page) throws Exception {
        // The title is shown first; the favourite icon is set once the page has read all its stores.
        waitFor(() -> !titleOf(page).isEmpty() && ((ImageView) page.findViewById(R.id.button_fav)).getDrawable() != null);
        return page;
    }

    /** The title the page shows (the rows of its actor list have a textView_title of their own). */
    public static String titleOf(Activity page) {
        return ((TextView) own(page.getWindow().getDecorView(), R.id.textView_title)).getText().toString();
    }

    private static View own(View view, int id) {
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = own(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the newest dialog to be one whose layout holds the given view id. */
    public static Dialog dialogWith(final int viewId) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Lays a list out on a phone-sized area so that its rows exist and can be tapped. */
    public static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Opens a player's options menu (exo_menu) and taps the option with this id. */
    public static void pickOption(Activity player, int id) {
        player.findViewById(R.id.exo_menu).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        List<PlayerActivity.OptionItem> items = ((PlayerActivity.OptionsAdapter) options.getAdapter()).items;
        int position = 0;
        while (items.get(position).id != id) position++;
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Dialog dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
