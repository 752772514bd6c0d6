package com.dalvolor.rom.ui.media.items;

import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.TitlePages.pickOption;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.app.library.items.DownloadProgress;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.screens.movie.details.PlayerActivity;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The movie player's "external player" option hands the stream to the player app named in settings. */
@RunWith(RobolectricTestRunner.class)
public class VideoDialogTest {

    @Test
    public void externalPlayerOption_startsTheSettingsPackageWithTheVideo() {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        setting("external_player_package", "org.example.player");
        PackageInfo info = new PackageInfo();
        info.packageName = "org.example.player";
        // The package is installed in the shadow package manager; the test checks only that the
        // intent names it.
        shadowOf(caller.getPackageManager()).installPackage(info);
        PageRecord record = new PageRecord("show", "Show", "", "", "", 1, "", "", 0, 0, 0, 0, 0f, 0, 0, 0, 0, 0L);
        // The URL is never fetched by the asserts; it must come back unchanged as the intent's
        // data.
        PlayerActivity.startPlayerFull(caller, "https://127.0.0.1:9/media/show3.mp4", "Show 3", "page", "show#3",
                record, false, "show", 3, true, true, "", "", 0, new ArrayList<DownloadProgress>(), false);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Readiness is reported by calling the listener method directly, and the main looper is
        // then idled to run whatever that posted.
        player.onPlaybackStateChanged(Player.STATE_READY);
        shadowOf(Looper.getMainLooper()).idle();

        pickOption(player, 3);

        Intent view = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertEquals("org.example.player", view.getPackage());
        assertEquals("https://127.0.0.1:9/media/show3.mp4", view.getDataString());
        // Finishing the player ends the activity before the test returns.
        player.finish();
    }
}
