/*
 * Holds process-wide singletons for playback and offline downloads: a database provider, a
 * download directory, a SimpleCache that never evicts, an HTTP data source factory, and a
 * DownloadManager with its DownloadTracker, each built lazily under the class lock. The download
 * directory feeds the cache and the upgrade of legacy action files. The cache and HTTP factory
 * feed both the DownloadManager and the cache-reading factory returned for playback.
 * getDataSourceFactory stores headers and a user agent, then drops the HTTP factory so the next
 * build applies them.
 */
package com.dalvolor.rom.ui.dialogs.mode;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.ext.cronet.CronetDataSource;
import com.google.android.exoplayer2.ext.cronet.CronetUtil;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.chromium.net.CronetEngine;

import app.settings.SettingsStore;
import com.dalvolor.rom.player.network.headers.HttpHeader;
import com.dalvolor.rom.core.schedule.sync.DownloadTracker;
import com.dalvolor.rom.core.ui.dialogs.StorageUtils;

public final class DownloadCacheManager
{

    /**
     * Picks the extension renderer mode from launch count and auto. A launch count of 0 keeps
     * extension renderers off. Otherwise auto=true gives PREFER, so extension decoders are tried
     * before platform ones, and auto=false gives ON, so they act only as a fallback.
     */
    public static RenderersFactory createRenderersFactory(Context context, boolean auto)
    {
        int mode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        if (SettingsStore.getLaunchCount(context) != 0)
        {
            if (auto)
            {
                mode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER;
            }
            else
            {
                mode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON;
            }
        }
        return new DefaultRenderersFactory(context.getApplicationContext())
                .setExtensionRendererMode(mode);
    }

    /**
     * Lazily created and shared by the methods below; each is built at most once per process,
     * except httpFactory and dataSourceFactory, which getDataSourceFactory rebuilds.
     */
    private static DatabaseProvider databaseProvider;
    private static File downloadDirectory;
    private static Cache cache;
    private static DownloadManager downloadManager;
    private static DownloadTracker downloadTracker;
    private static HttpDataSource.Factory httpFactory;
    private static DataSource.Factory dataSourceFactory;
    /**
     * Headers and agent from the latest getDataSourceFactory call, read only when httpFactory is
     * next built; a null userAgent keeps the derived default agent.
     */
    private static ArrayList<HttpHeader> headers = new ArrayList<>();
    private static String userAgent;

    private static synchronized DatabaseProvider getDatabaseProvider(Context context)
    {
        if (databaseProvider == null)
        {
            databaseProvider = new ExoDatabaseProvider(context);
        }
        return databaseProvider;
    }

    /**
     * SimpleCache allows one instance per directory, so the instance is kept for the process;
     * NoOpCacheEvictor means stored content is never evicted for space.
     */
    private static synchronized Cache getCache(Context context)
    {
        if (cache == null)
        {
            File cacheDirectory = new File(getDownloadDirectory(context), "downloads");
            cache = new SimpleCache(cacheDirectory,
                    new NoOpCacheEvictor(),
                    getDatabaseProvider(context));
        }
        return cache;
    }

    /**
     * Resolved once, then reused. The stored flag selects primary external storage. Otherwise the
     * second external files dir is used when it exists and StorageUtils reports secondary storage
     * with enough space. Failing that, the flag is set to true so later runs skip the secondary
     * check.
     */
    private static synchronized File getDownloadDirectory(Context context)
    {
        if (downloadDirectory == null)
        {
            try
            {
                if (SettingsStore.readFlagWithFallback(context))
                {
                    downloadDirectory = context.getExternalFilesDir(null);
                }
                else if (context.getExternalFilesDirs(null).length > 1 &&
                        StorageUtils.hasSecondaryStorage(context) &&
                        StorageUtils.hasEnoughSecondarySpace(context))
                {
                    downloadDirectory = context.getExternalFilesDirs(null)[1];
                }
                else
                {
                    SettingsStore.setBooleanSettingK(context,true);
                    downloadDirectory = context.getExternalFilesDir(null);
                }
            }
            catch (Exception exception)
            {
                // Any failure while probing storage falls back to primary external storage without
                // changing the flag.
                downloadDirectory = context.getExternalFilesDir(null);
            }
            // getExternalFilesDir returns null when external storage is unavailable, so internal
            // app storage is the last resort.
            if (downloadDirectory == null) {
                downloadDirectory = context.getFilesDir();
            }
        }
        return downloadDirectory;
    }

    /**
     * Both accessors go through initDownloads, so the manager and tracker are created together on
     * whichever is requested first.
     */
    public static synchronized DownloadManager getDownloadManager(Context context)
    {
        initDownloads(context);
        return downloadManager;
    }

    public static synchronized DownloadTracker getDownloadTracker(Context context)
    {
        initDownloads(context);
        return downloadTracker;
    }

    public static synchronized HttpDataSource.Factory getHttpDataSourceFactory(Context context)
    {
        if (httpFactory == null)
        {
            // The default agent is the library's user agent with ExoPlayerLib replaced by Blah; a
            // non-null userAgent overrides it entirely.
            String agent = Util.getUserAgent(context, "").replace("ExoPlayerLib", "Blah");
            if (userAgent != null)
            {
                agent = userAgent;
            }
            // A nonzero setting selects Cronet. If buildCronetEngine returns null, httpFactory
            // stays null and the default HTTP stack below is used.
            if (SettingsStore.getIntDefaultOne(context) != 0)
            {

                CronetEngine cronetEngine = CronetUtil.buildCronetEngine(context.getApplicationContext(), agent, false);
                if (cronetEngine != null)
                {
                    httpFactory = new CronetDataSource.Factory(cronetEngine, Executors.newSingleThreadExecutor());
                    try
                    {
                        // Headers whose accessors throw are skipped, and a later header with the
                        // same name replaces an earlier one; an empty map leaves default
                        // properties unset.
                        Map<String, String> props = new HashMap<>();
                        for (HttpHeader httpHeader : headers)
                        {
                            try
                            {
                                props.put(httpHeader.getName(), httpHeader.getValue());
                            }
                            catch (Exception ignored) {}
                        }
                        if (props.size() > 0)
                        {
                            httpFactory.setDefaultRequestProperties(props);
                        }
                    }
                    catch (Exception ignored) {}
                }
            }
            if (httpFactory == null)
            {
                // The default stack uses the JVM cookie handler, so a process-wide CookieManager
                // that accepts only original-server cookies is installed first.
                CookieManager cookieManager = new CookieManager();
                cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
                CookieHandler.setDefault(cookieManager);
                httpFactory = new DefaultHttpDataSource.Factory().setUserAgent(agent);
                try
                {
                    Map<String, String> props = new HashMap<>();
                    for (HttpHeader httpHeader : headers)
                    {
                        try
                        {
                            props.put(httpHeader.getName(), httpHeader.getValue());
                        }
                        catch (Exception ignored) {}
                    }
                    if (props.size() > 0)
                    {
                        httpFactory.setDefaultRequestProperties(props);
                    }
                }
                catch(Exception ignored) {}
            }
        }
        return httpFactory;
    }

    /**
     * The returned factory reads through the shared cache. A DownloadManager that already exists
     * keeps the HTTP factory it received at init.
     */
    public static synchronized DataSource.Factory getDataSourceFactory(Context context, ArrayList<HttpHeader> newHeaders, String newUserAgent)
    {
        headers = newHeaders;
        userAgent = newUserAgent;
        httpFactory = null;
        context = context.getApplicationContext();
        dataSourceFactory = createCacheFactory(
                new DefaultDataSourceFactory(context, getHttpDataSourceFactory(context)),
                getCache(context));
        return dataSourceFactory;
    }

    /**
     * Legacy action files are merged into the download index before the DownloadManager is
     * constructed, so the manager loads those entries. tracked_actions entries are added as
     * completed; actions entries are not. The pool has six threads, but setMaxParallelDownloads
     * caps how many downloads run at once.
     */
    private static synchronized void initDownloads(Context context)
    {
        if (downloadManager == null)
        {
            DefaultDownloadIndex downloadIndex = new DefaultDownloadIndex(getDatabaseProvider(context));
            upgradeActionFile(context,
                    "actions", downloadIndex, /* addNewDownloadsAsCompleted= */ false);
            upgradeActionFile(context,
                    "tracked_actions", downloadIndex, /* addNewDownloadsAsCompleted= */ true);
            downloadManager =
                    new DownloadManager(context, getDatabaseProvider(context), getCache(context), getHttpDataSourceFactory(context), Executors.newFixedThreadPool(6));
            try
            {
                // Failed downloads are pruned once here when their start time lies in the future
                // or more than 86,400,000 ms in the past. For example, one started 25 h ago is
                // removed and one started 2 h ago stays. Errors on a row or on the cursor are
                // ignored.
                long now = System.currentTimeMillis();
                DownloadCursor c = downloadManager.getDownloadIndex().getDownloads(Download.STATE_FAILED);
                while (c.moveToNext())
                {
                    try
                    {
                        Download d = c.getDownload();
                        if (d.startTimeMs > now || now - d.startTimeMs > ( 60 * 60 * 24 * 1000) ) // older than one day
                        {
                            downloadManager.removeDownload(d.request.id);
                        }
                    }
                    catch (Exception ignored) {}
                }
            }
            catch (Exception ignored) {}
            downloadManager.setMaxParallelDownloads(SettingsStore.isLoggedIn(context) ? 3 : 1);
            // The tracker receives the same HTTP factory instance as the manager, since
            // httpFactory was already set above.
            downloadTracker =
                    new DownloadTracker(context, getHttpDataSourceFactory(context), downloadManager);
        }
    }

    /**
     * A missing file is skipped. With deleteOnFailure true, an unreadable file is deleted, and the
     * IOException is swallowed so initialization continues.
     */
    private static synchronized void upgradeActionFile(
            Context context, String fileName, DefaultDownloadIndex downloadIndex, boolean addNewDownloadsAsCompleted)
    {
        try
        {
            ActionFileUpgradeUtil.upgradeAndDelete(
                    new File(getDownloadDirectory(context), fileName),
                    /* downloadIdProvider= */ null,
                    downloadIndex,
                    /* deleteOnFailure= */ true,
                    addNewDownloadsAsCompleted);
        }
        catch (IOException ignored) {}
    }

    /**
     * A null write sink makes this cache read-only. Cached data, such as downloaded media, is
     * served from it, and other data streams from upstream without being stored.
     * FLAG_IGNORE_CACHE_ON_ERROR falls back to upstream after a cache error.
     */
    private static CacheDataSource.Factory createCacheFactory(DataSource.Factory upstreamFactory, Cache cache) {
        return new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setCacheWriteDataSinkFactory(null)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }


}
