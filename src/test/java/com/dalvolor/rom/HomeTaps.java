package com.dalvolor.rom;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.app.library.items.Bootstrap;
import com.dalvolor.rom.ui.main.home.MainActivity;
import com.dalvolor.rom.ui.main.widgets.ShortcutReorderAdapter;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Test helper: starts the home screen and taps its shortcuts as a user does; waits for background work. */
public class HomeTaps {

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent nextStarted(Activity activity) throws InterruptedException {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    public static MainActivity startHome(Intent intent) throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> Bootstrap.ready);
        return home;
    }

    /** Taps the home shortcut whose key is the given label. */
    public static MainActivity tapShortcut(String label) throws InterruptedException {
        MainActivity home = startHome(new Intent());
        RecyclerView bar = home.findViewById(R.id.recyclerView_mb);
        ShortcutReorderAdapter adapter = (ShortcutReorderAdapter) bar.getAdapter();
        while (shadowOf(home).getNextStartedActivity() != null) ;
        int position = 0;
        while (!adapter.items.get(position).getLabel().equals(label)) position++;
        final int at = position;
        bar.scrollToPosition(at);
        waitFor(() -> bar.findViewHolderForAdapterPosition(at) != null);
        bar.findViewHolderForAdapterPosition(at).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }
}
