/*
 * Drives the home screen under Robolectric as a user would: startHome builds MainActivity through
 * its setup states and waits for Bootstrap.ready, and tapShortcut starts it, finds the shortcut
 * row whose label matches and clicks it.
 */
package com.dalvolor.rom;

import static com.dalvolor.rom.Taps.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.app.library.items.Bootstrap;
import com.dalvolor.rom.ui.main.home.MainActivity;
import com.dalvolor.rom.ui.main.widgets.ShortcutReorderAdapter;

import org.robolectric.Robolectric;

/** Test helper: starts the home screen and taps its shortcuts as a user does. */
public class HomeTaps {

    public static MainActivity startHome(Intent intent) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> Bootstrap.ready);
        return home;
    }

    /** Taps the home shortcut whose key is the given label. */
    public static MainActivity tapShortcut(String label) throws Exception {
        MainActivity home = startHome(new Intent());
        RecyclerView bar = home.findViewById(R.id.recyclerView_mb);
        // Screens the home screen started on its own are drained next, so a later nextStarted
        // returns the one the tap starts.
        ShortcutReorderAdapter adapter = (ShortcutReorderAdapter) bar.getAdapter();
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // A label missing from the list runs the scan past the end and throws.
        int position = 0;
        while (!adapter.items.get(position).getLabel().equals(label)) position++;
        final int at = position;
        bar.scrollToPosition(at);
        // The row's holder exists only once the scroll is laid out, so the looper is idled until
        // it appears.
        waitFor(() -> bar.findViewHolderForAdapterPosition(at) != null);
        bar.findViewHolderForAdapterPosition(at).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }
}
