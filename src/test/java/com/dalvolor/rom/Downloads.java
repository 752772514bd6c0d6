package com.dalvolor.rom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.dalvolor.rom.ui.dialogs.mode.DownloadCacheManager;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.upstream.cache.Cache;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.function.BooleanSupplier;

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

    /** Idles the main looper until the download has the state and the manager is idle (20 s at most); returns it. */
    public static Download waitFor(DownloadManager manager, String id, int state) throws Exception {
        Download download = null;
        for (int i = 0; i < 1000; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            download = manager.getDownloadIndex().getDownload(id);
            if (download != null && download.state == state && manager.isIdle()) break;
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return download;
    }

    /** Idles the main looper until the condition holds (background list loads included), 20 s at most. */
    public static boolean until(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    private static Object get(String name) throws Exception {
        Field field = DownloadCacheManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
