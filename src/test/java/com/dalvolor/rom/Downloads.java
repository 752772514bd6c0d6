package com.dalvolor.rom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.favorites2.DownloadSettingsActivity;
import com.dalvolor.rom.features.common.helpers.AppDownloadService;
import com.dalvolor.rom.ui.dialogs.mode.DownloadCacheManager;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.upstream.cache.Cache;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Test helper for the download jobs. Each Robolectric test is a fresh process, but one JVM runs them
 * all: {@link #freshProcess} drops the download singletons (DownloadCacheManager's manager and cache,
 * DownloadService's per-class helpers) that a previous test left bound to its own application.
 */
public final class Downloads {

    public static void freshProcess() throws Exception {
        DownloadManager manager = (DownloadManager) get("downloadManager");
        if (manager != null) manager.release();
        Cache cache = (Cache) get("cache");
        if (cache != null) cache.release();
        for (Field field : DownloadCacheManager.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive() && !field.getName().equals("headers")) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        Field helpers = DownloadService.class.getDeclaredField("downloadManagerHelpers");
        helpers.setAccessible(true);
        ((Map<?, ?>) helpers.get(null)).clear();
    }

    /** The device's active network has validated internet access, which the DownloadManager requires. */
    public static void online(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** The downloads screen as its callers start it (DownloadSettingsActivity.start), the device online. */
    public static DownloadSettingsActivity openScreen() {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        online(caller);
        DownloadSettingsActivity.start(caller);
        DownloadSettingsActivity screen = Robolectric.buildActivity(DownloadSettingsActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The next Intent the screen's app sent to AppDownloadService. */
    public static Intent nextService(Activity screen) {
        Intent intent = Shadows.shadowOf(screen.getApplication()).getNextStartedService();
        assertEquals(AppDownloadService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until the download has the state and the manager is idle; returns it. */
    public static Download waitFor(DownloadManager manager, String id, int state) throws Exception {
        final Download[] download = new Download[1];
        Taps.waitFor(() -> (download[0] = manager.getDownloadIndex().getDownload(id)) != null
                && download[0].state == state && manager.isIdle());
        return download[0];
    }

    private static Object get(String name) throws Exception {
        Field field = DownloadCacheManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
