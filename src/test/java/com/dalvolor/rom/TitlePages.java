package com.dalvolor.rom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Callable;

/**
 * Test helper for the title page and the screens it opens: a title row in VideoDatabase, the
 * screen a caller's Intent starts, and waiting for the background work the screens start.
 */
public class TitlePages {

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

    public static Intent nextStarted(Activity from) {
        return Shadows.shadowOf(from).getNextStartedActivity();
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

    public static void setting(String key, Object value) {
        Context context = RuntimeEnvironment.getApplication();
        if (value instanceof Boolean) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, (Boolean) value).commit();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value.toString()).commit();
        }
    }

    /** Runs the main looper until the condition holds (background threads and AsyncTasks finish meanwhile). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Boolean done;
            try {
                done = condition.call();
            } catch (Exception e) {
                done = false;
            }
            if (Boolean.TRUE.equals(done)) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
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

    public static void click(Dialog dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
