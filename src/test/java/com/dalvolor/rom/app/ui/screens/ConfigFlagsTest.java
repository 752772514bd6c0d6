package com.dalvolor.rom.app.ui.screens;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** J12: the catalogue update screen follows the updater's progress and shows the error view when it fails. */
@RunWith(RobolectricTestRunner.class)
public class ConfigFlagsTest {

    @After
    public void resetUpdater() {
        VideoDatabase.Updater.state = -1;
        VideoDatabase.Updater.progress = -1;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void progressIsShownWithoutGoingBackAndAFailedUpdateShowsTheErrorView() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConfigFlags.start(app);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoDatabase.Updater.state = 1;
        VideoDatabase.Updater.progress = 40;
        ActivityController<ConfigFlags> controller = Robolectric.buildActivity(ConfigFlags.class, intent).setup();
        TextView info = controller.get().findViewById(R.id.textView_info);
        waitFor(() -> info.getText().toString().endsWith(" 40"));

        // S59: a lower progress (the next stage starting) does not move the shown value back
        VideoDatabase.Updater.progress = 20;
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(info.getText().toString().endsWith(" 40"));

        SettingsPrefs.setLastEditVitem(app, -2);
        VideoDatabase.Updater.state = 9;
        View error = controller.get().findViewById(R.id.layout_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        controller.pause().stop().destroy();
    }
}
