/*
 * Drives the app's home screen. onCreate binds the views and wires the slide pager, the horizontal
 * type row, the section list, the bottom shortcut row and the buttons. It then starts one
 * background thread that loads slides, orders types, builds sections from cached history, handles
 * launch extras and fills the rotating text switcher, posting each UI change through
 * runOnUiThread. About a second after the cached sections appear, reloadContent fetches fresh
 * entries and rebuilds them through populateSections on another thread. The busy flag spans that
 * loading, and while it is set autoScroll and the refresh button do nothing. A Timer runs
 * autoScroll between onResume and onPause.
 */
package com.dalvolor.rom.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvolor.rom.R;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.ui.main.widgets.WebViewActivity;
import com.dalvolor.rom.home.common.helpers.SetupHelper;
import com.dalvolor.rom.app.library.items.Bootstrap;
import com.dalvolor.rom.ui.main.widgets.ShortcutReorderAdapter;
import com.dalvolor.rom.ui.main.widgets.ValueMatcherNE;
import com.dalvolor.rom.features.reader.pages.PageViewerActivity;
import com.dalvolor.rom.ui.feature.dialog.ActivityRecordGallery;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.ui.feature.dialog.ActivityRecordGallery;
import com.dalvolor.rom.ui.feature.dialog.SearchActivity2;
import com.dalvolor.rom.ui.feature.dialog.PagedResultAdapter;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.jyjajgjth7c6o0zizr9ct3tosmc0u5.iwea7ujhbzy99o0vmbrfdny8j6hw45.RecordValues;
import com.dalvolor.rom.ui.media.items.ItemDatabase;
import com.dalvolor.rom.ui.media.items.ItemTouchCallback;
import com.dalvolor.rom.core.schedule.sync.PageDatabaseHelper;
import com.dalvolor.rom.core.ui.dialogs.SlideshowActivity;
import com.dalvolor.rom.content.pages.db.BackgroundSync;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.catalog.screens.search.TagEntry;
import com.dalvolor.rom.ui.hub.screen.HubActivity;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.ModeSelectActivity;
import com.dalvolor.rom.ui.hub.screen.HistoryDbHelper;
import com.dalvolor.rom.feature.reader.model.Bookmark;
import com.dalvolor.rom.feature.reader.model.Chapter;
import com.dalvolor.rom.ui.media.details.PasswordLockActivity;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.CacheDbHelper;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.ListDbHelper;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.SyncListActivity;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.presentation.screens.detail.StartupHelper;
import com.dalvolor.rom.ui.library.lists.DebugFlags;
import com.dalvolor.rom.feature.tracking.tabs.IntPairListener;
import com.dalvolor.rom.feature.tracking.tabs.TabbedActivity;
import com.dalvolor.rom.catalog.widgets.switcher.ItemSwitcherView;
import com.dalvolor.rom.main.results.screen.CategoryResultsActivity;
import com.dalvolor.rom.settings.screens.cleardata.ClearDataActivity;
import com.dalvolor.rom.ui.catalog.items.ItemListActivity;
import com.dalvolor.rom.storage.backup.restore.PermissionCheckActivity;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.ui.dialogs.ads.ThemeHelper;
import com.dalvolor.rom.main.home.helpers.PushTopics;
import com.dalvolor.rom.main.home.helpers.StartupGuard;
import com.dalvolor.rom.favorites.RandomScrollActivity;
import com.dalvolor.rom.ui.media.details.SearchActivity;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.search.lists.loaders.ListLoader;
import com.dalvolor.rom.cache.StatusChecker;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.activities.hours.requesthours.RequestHoursActivity;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordListActivity;
import com.dalvolor.rom.detail.dialogs.enumlist.EntryCache;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordStore;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.core.support.common.DelimitedRecord;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.core.common.utils.ExitHelper;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.xmhp32d6qag6g91c268yxd06bm0vva.bbx294nmnwouhsv11t9fs11a5mv3h1.bhx8d3kgdxy3s2vnmuszsejxyxggc7.Section;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.favorites2.PromoFragment;
import com.dalvolor.rom.favorites2.DownloadSettingsActivity;
import com.dalvolor.rom.history.ui.AboutDialog;
import com.dalvolor.rom.history.ui.SettingParser;
import com.dalvolor.rom.downloads.HeaderAdapter;
import com.dalvolor.rom.downloads.ShareDialog;
import com.dalvolor.rom.media.slides.adapter.SlidePagerAdapter;
import com.dalvolor.rom.presentation.screens.components.BaseListAdapter;
import com.dalvolor.rom.security.settings.ReorderCallback;
import com.dalvolor.rom.storage.access.check.StorageChecker;
import app.settings.SettingsStore;
import app.settings.ResultEntry;
import app.share.dialog.HistoryAdapter;
import app.core.common.storage.db.records.PageRecordDatabase;
import app.model.ItemRecord;
import app.cache.history.AppActionHelper;
import app.remote.config.ConfigLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class MainActivity extends AppCompatActivity {

    /**
     * Time of the last key down that onKeyDown passed on, the reference point for its 200 ms
     * filter.
     */
    private long lastKeyTime = 0;
    /**
     * Set by every key up; the next key down then bypasses the timing filter once and clears it.
     */
    private boolean keyUpFlag = false;
    /**
     * True only after setupListItems has attached an adapter to vanoSwitcher and started it, so
     * onPause and onResume touch the switcher only when it is running.
     */
    private boolean listReady = false;

    /**
     * Checked before each entry in loadHistory and populateSections; when true the build closes
     * its readers and returns without updating the list.
     */
    private boolean cancelled = false;
    /**
     * Together with the next two fields, these are opened at the start of each section build and
     * released by closeResources; before the first build they are null and closeResources swallows
     * the resulting exceptions.
     */
    private VideoDatabase cacheReader = null;
    private CacheDbHelper historyStore = null;
    private EntryCache titleFormatter = null;

    /**
     * Set by determineSliderMode before setupListRecycler reads it; when true the section list is
     * shown through PagedResultAdapter wrapping listAdapter instead of listAdapter directly.
     */
    private boolean useSlider = false;
    private int sliderLimit = 2;

    /**
     * Every section record from PageDatabaseHelper, ordered by its stored order; loadSections
     * replaces the list, and both builders clear or fill each section's results before copying
     * only non-empty sections into the adapter.
     */
    private ArrayList<Section> sections = new ArrayList<>();

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Flipped on each timer tick so autoScroll alternates between moving the pager and scrolling a
     * section row.
     */
    private boolean alternate;
    private SlidePagerAdapter pagerAdapter;
    private NestedScrollView scrollView;
    private RecyclerView typesRecycler;
    private HistoryAdapter typesAdapter;

    private ViewPager pager;
    private RecyclerView listRecycler;
    private ScrollingPagerIndicator pagerIndicator;
    private HeaderAdapter listAdapter;
    /**
     * Assigned only when useSlider is true; otherwise it stays null and the drag listener skips
     * it.
     */
    private PagedResultAdapter verticalAdapter;
    private View contentView;
    private View topLayout;
    private RecyclerView bottomRecycler;
    private ItemSwitcherView vanoSwitcher;
    private ShortcutReorderAdapter bottomAdapter;

    /**
     * Order matters here: settings load before the layout is inflated, bindViews runs before the
     * setup methods that use the bound views, and the adapters exist before startBackgroundLoad's
     * thread starts filling them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from the launcher check or the startup flag is ignored, so the screen
        // still builds.
        try {
            // A second launcher instance on top of an existing task is closed
            if (!isTaskRoot() && getIntent().hasCategory("")
                    && getIntent().getAction() != null && getIntent().getAction().equals("")) {
                finish();
                return;
            }
            SettingsStore.setStartupFlag(this, false);
        } catch (Exception e) {
        }
        // Settings are loaded before setContentView so the code that follows reads them already
        // populated.
        Bootstrap.loadSettings(this);
        setContentView(R.layout.rdptzet4rp5xbk4esjt8g1u7k7i1qz);
        // SetupHelper runs when setup is enabled, or when it is disabled but migration is done;
        // with setup disabled and migration not done, both calls are skipped.
        if (!SettingsStore.isSetupEnabled(this)) {
            if (SettingsStore.isMigrationDone(this)) {
                SetupHelper.seta(getApplicationContext());
                SetupHelper.apply(getApplicationContext(), false);
            }
        } else {
            SetupHelper.seta(getApplicationContext());
            SetupHelper.apply(getApplicationContext(), false);
        }
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.a2rosgrw658cnhp6n1spy6pw6p8x46);
        // bindViews also calls determineSliderMode, which must happen before setupListRecycler
        // decides which adapter to attach.
        bindViews();
        setupTypesRecycler();
        setupButtons();
        setupListRecycler();
        app.trackdialog.RemoteStrings.loadConfig(this);
        // The thread started here uses pager, typesAdapter and listAdapter, so the setup calls
        // above must run first; setupBottomRecycler runs after it because the thread never touches
        // the bottom row's adapter.
        startBackgroundLoad();
        setupBottomRecycler();
        showDelayedBanner();
        AdUtils.applyActivityTaskId(this);
        ExitHelper.showExitIfNeeded(this);
        EventLogger2.logScreen(this, false);
        // Set last, after every setup step in this method has run.
        Bootstrap.initialized = true;
    }

    /**
     * The filter applies only when borderColorMode is 2. Example: a key down at 1000 ms passes and
     * records lastKeyTime 1000; a repeat at 1150 ms without a key up is consumed; one at 1250 ms
     * passes and records 1250. A key down that follows a key up passes at once and leaves
     * lastKeyTime unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SettingsStore.borderColorMode != 2) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyUpFlag) {
            keyUpFlag = false;
            return super.onKeyDown(keyCode, event);
        } else {
            boolean result = true;
            keyUpFlag = false;
            long t = System.currentTimeMillis();
            // Repeated key events within 200 ms are swallowed
            if (t - lastKeyTime < 200) {
                return true;
            }
            // lastKeyTime is updated only for events that reach the superclass, so the 200 ms
            // window counts from the last accepted event.
            result = super.onKeyDown(keyCode, event);
            lastKeyTime = t;
            return result;
        }
    }

    /**
     * The flag lets the next fresh press skip onKeyDown's repeat filter.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        keyUpFlag = true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the timer keeps autoScroll from posting work while the screen is in the
        // background.
        stopTimer();
        // Recorded so onResume can measure how long the screen was away.
        pausedAt = System.currentTimeMillis();
        try {
            if (listReady) {
                if (vanoSwitcher != null) {
                    vanoSwitcher.pause();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Zero means the screen has never been paused, so the first onResume skips the theme check.
     */
    private long pausedAt = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // startTimer cancels any existing timer first, so repeated resumes never leave two timers
        // running.
        startTimer();
        ExitHelper.showExitIfNeeded(this);

        StartupGuard.isActivated(this);

        try {
            // Reapply the theme after more than five minutes in the background
            if (pausedAt > 0) {
                // 300000 ms is five minutes; a shorter absence leaves the current theme in place.
                if (System.currentTimeMillis() - pausedAt > 300000) {
                    ThemeHelper.apply(MainActivity.this, false);
                }
            }
        } catch (Exception e) {
        }

        try {
            // Resumes the switcher only if setupListItems finished starting it.
            if (listReady) {
                if (vanoSwitcher != null) {
                    vanoSwitcher.resume();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the package-installed flag to true as soon as one stored bookmark key resolves through
     * PackageManager.getPackageInfo, which throws when no package of that name exists; if none
     * resolves the flag is false, and a disabled check forces false. Called at the end of
     * sortTypes on the background thread.
     */
    private void checkInstalledPackages() {
        try {
            if (!SettingsStore.isPackageCheckEnabled(getApplicationContext())) {
                SettingsStore.setPackageInstalled(getApplicationContext(), false);
                return;
            }
            HistoryDbHelper db = new HistoryDbHelper(this);
            ArrayList<Bookmark> items = db.getAll();
            db.close();
            for (Bookmark item : items) {
                boolean found = false;
                try {
                    // A bookmark whose key is not an installed package name throws here, leaving
                    // found false so the loop moves on.
                    getPackageManager().getPackageInfo(item.getKey(), 0);
                    found = true;
                } catch (Exception ex) {
                }
                if (!found) {
                    continue;
                }
                try {
                    SettingsStore.setPackageInstalled(getApplicationContext(), true);
                    return;
                } catch (Exception ex) {
                }
            }
            SettingsStore.setPackageInstalled(getApplicationContext(), false);
        } catch (Exception e) {
        }
    }

    /**
     * Each close has its own try so a null or failing reader does not stop the others from
     * closing; the fields keep their references afterwards.
     */
    private void closeResources() {
        try {
            cacheReader.close();
        } catch (Exception e) {
        }

        try {
            historyStore.close();
        } catch (Exception e) {
        }

        try {
            titleFormatter.close();
        } catch (Exception e) {
        }
    }

    /**
     * The Handler is created on the main thread during onCreate, so the delayed runnable already
     * runs there and runOnUiThread executes it immediately. After 3000 ms it runs migration and
     * the permission check, and only when migration reports true does it show the tv_nva text and
     * make it clickable.
     */
    private void showDelayedBanner() {
        try {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                boolean migrated = StartupHelper.migrate(MainActivity.this);
                                new ListLoader(MainActivity.this);
                                PermissionCheckActivity.checkAndStart(MainActivity.this);
                                if (migrated) {
                                    try {
                                        TextView tv = findViewById(R.id.tv_nva);
                                        String text = SettingsReader.readSetting(MainActivity.this, "");
                                        tv.setText(text);
                                        tv.setVisibility(View.VISIBLE);
                                        tv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                StartupHelper.run(MainActivity.this);
                                            }
                                        });
                                        // Marks the view selected, which a TextView needs before a
                                        // marquee ellipsis will scroll.
                                        tv.setSelected(true);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
                    } catch (Exception ex) {
                    }
                }
            }, 3000);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the background thread. It loads all categories, then moves those whose id appears in
     * the saved "#"-separated order to the front in that order and appends the rest in database
     * order. Example: saved "3#1" with ids 1, 2, 3, 4 gives 3, 1, 2, 4. Saved ids with no matching
     * category are skipped.
     */
    private void sortTypes() {
        try {
            TypeDbHelper helper = new TypeDbHelper(this);
            typesAdapter.items = helper.getAll();
            helper.close();

            // The order string is split on "#" into id strings that are compared with each
            // category's id as text.
            List<String> items = Arrays.asList(SettingsStore.getTypeOrder(MainActivity.this).split("#"));
            ArrayList<String> menuItems = new ArrayList<>(items);
            ArrayList<Category> menuObjects = new ArrayList<>();

            // Saved order first, then all remaining types
            for (String mi : menuItems) {
                for (Category item : typesAdapter.items) {
                    try {
                        if (("" + item.getId()).equals(mi)) {
                            menuObjects.add(item);
                            // Removing from the list being iterated is possible only because the
                            // loop breaks immediately afterwards; another iteration step would
                            // throw ConcurrentModificationException. It also means a duplicated id
                            // in the saved order matches nothing the second time.
                            typesAdapter.items.remove(item);
                            break;
                        }
                    } catch (Exception ex) {
                    }
                }
            }

            // Categories not named in the saved order keep their database order after the ordered
            // ones.
            menuObjects.addAll(typesAdapter.items);
            typesAdapter.items = menuObjects;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        typesAdapter.notifyDataSetChanged();
                    } catch (Exception exx) {
                    }
                }
            });
        } catch (Exception exx1) {
        }
        try {
            // Runs even if the ordering above failed, since it has its own try.
            checkInstalledPackages();
        } catch (Exception e) {
        }
    }

    private void handleIntentExtras() {
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.get("parts") != null) {
                    final String[] parts = extras.get("parts").toString().split("@@@");
                    // Any first token not listed here is ignored, and only PushTopics.sync runs
                    // afterwards.
                    switch (parts[0]) {
                        case "a":
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PromoFragment.handleAction(MainActivity.this, parts[1]);
                                }
                            });
                            break;
                        case "b":
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        int promoId = Integer.parseInt(parts[1]);
                                        ActivityRecordGallery.openItem(MainActivity.this, promoId);
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                            break;
                        case "c":
                            // The argument is parsed as a URI and handed to ACTION_VIEW, so any
                            // app registered for that URI can take it.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(parts[1]));
                            startActivity(browserIntent);
                            break;
                        case "d":
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String data = parts[1];

                                        if (data.startsWith("openItem")) {
                                            int category = Integer.parseInt(data.replace("openItem", ""));
                                            ActivityRecordGallery.openItem(MainActivity.this, category);
                                        } else if (data.startsWith("launchAt")) {
                                            int category = Integer.parseInt(data.replace("launchAt", ""));
                                            ActivityRecordGallery.launchAt((Context) MainActivity.this, category);
                                        }
                                    } catch (Exception ex2) {
                                    }
                                }
                            });
                            break;
                        case "e":
                            // Values without a "." are ignored. With "#", the text before it is
                            // the key and the text after it a start position: "a.b#40" opens key
                            // "a.b" at position 40. If the position does not parse, the catch
                            // opens the key without a position.
                            final String videoData = parts[1];
                            if (videoData.contains(".")) {
                                if (videoData.contains("#")) {
                                    // A limit of -1 keeps trailing empty strings, so "a.b#" yields
                                    // an empty position that fails parseInt and falls into the
                                    // catch.
                                    final String video = videoData.split("#", -1)[0];
                                    try {
                                        final int position = Integer.parseInt(videoData.split("#", -1)[1]);
                                        if (video.contains(".")) {
                                            (new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // The existence check opens the database, so each
                                                        // branch starts its own thread; nothing starts when
                                                        // the key is not in VideoDatabase.
                                                        VideoDatabase db = new VideoDatabase(getActivity());
                                                        boolean exists = db.exists(video);
                                                        db.close();
                                                        if (!exists) return;
                                                        MovieDetailActivity.startWithPosition(getActivity(), video, position);
                                                    } catch (Exception ex2) {
                                                    }
                                                }
                                            })).start();
                                        }
                                    } catch (Exception ex3) {
                                        if (video.contains(".")) {
                                            (new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        VideoDatabase db = new VideoDatabase(getActivity());
                                                        boolean exists = db.exists(video);
                                                        db.close();
                                                        if (!exists) return;
                                                        MovieDetailActivity.start(getActivity(), video);
                                                    } catch (Exception ex2) {
                                                    }
                                                }
                                            })).start();
                                        }
                                    }
                                } else {
                                    (new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                VideoDatabase db = new VideoDatabase(getActivity());
                                                boolean exists = db.exists(videoData);
                                                db.close();
                                                if (!exists) return;
                                                MovieDetailActivity.start(getActivity(), videoData);
                                            } catch (Exception ex2) {
                                            }
                                        }
                                    })).start();
                                }
                            }
                            break;
                        case "f":
                            String recordKey = parts[1];
                            RecordStore rstore = new RecordStore(this);
                            Chapter record = rstore.findRecord(recordKey);
                            // A record whose number is 1 only shows a toast; the return leaves the
                            // method early, so PushTopics.sync at the end is skipped for this
                            // case.
                            if (record.getNumber() == 1) {
                                TextMatcher.showShortToast(MainActivity.this, SettingsReader.readSetting(this, ""));
                                return;
                            }
                            ArrayList<String> valueTypes = record.getCharacters();
                            String valueText = SettingsReader.readSetting(this, "");
                            // Posted to the UI thread because SelectionTask shows the selection
                            // for the record's characters.
                            runOnUiThread(new SelectionTask(this, valueTypes, valueText, "", record));
                            break;
                        case "g":
                            PageViewerActivity.launch(MainActivity.this, parts[1]);
                            break;
                        case "h":
                            ItemListActivity.start8(MainActivity.this, parts[1]);
                            break;
                        default:
                            break;
                    }
                }

            }
        } catch (Exception exxx) {
        }
        // Outside the try, so it runs whether or not extras were present or handled, except when
        // case "f" returns early.
        PushTopics.sync(getApplicationContext());
    }

    /**
     * Updated on pager touch or focus; autoScroll leaves the pager alone for 5000 ms after this
     * time.
     */
    private long pagerTouchTime = 0;

    /**
     * Runs on the background thread and fills the rotating text switcher. The list-mode setting
     * gates it: "0" never shows it, "1" shows it only when borderColorMode is not 2, "2" only when
     * it is 2, and any other value always. Example: mode "1" with borderColorMode 2 returns with
     * the switcher hidden and listReady false.
     */
    private void setupListItems() {
        try {
            // Cleared first so a pause or resume during a rebuild does not touch a switcher that
            // is not running.
            listReady = false;

            String value = SettingsStore.getListMode(this);
            if (value.equals("0"))
                return;
            if (value.equals("1") && SettingsStore.borderColorMode == 2)
                return;
            if (value.equals("2") && SettingsStore.borderColorMode != 2)
                return;

            ArrayList<ItemRecord> items = new ArrayList<>();

            ListDbHelper listDb = new ListDbHelper(this);
            items = listDb.queryAll();
            listDb.close();

            // The missing-page filter only runs on a non-empty list, and it can leave the list
            // empty, which the next check catches.
            if (items.size() > 0) {

                try {
                    // Drops entries that point to pages missing from the local database
                    if (DebugFlags.enabled) {
                        VideoDatabase videoDb = new VideoDatabase(this);
                        ArrayList<ItemRecord> missingItems = new ArrayList<>();
                        for (ItemRecord item : items) {
                            if (item.getTimestamp().contains("@@@v@@@")) {
                                String val = item.getTimestamp().replace("@@@v@@@", "").replaceFirst("", "");
                                try {
                                    // A key with three dotted parts carries a position in the
                                    // third; "a.b.7" is reduced to "a.b" before the lookup.
                                    String[] values = val.split("\\.");
                                    if (values.length == 3) {
                                        val = values[0] + "." + values[1];
                                    }
                                } catch (Exception e) {
                                }
                                if (videoDb.isAbsent(val)) {
                                    missingItems.add(item);
                                }
                            }
                        }
                        videoDb.close();
                        if (missingItems.size() > 0) {
                            items.removeAll(missingItems);
                        }
                    }
                } catch (Exception e) {
                }
            }

            if (items.size() > 0) {

                // The shuffle changes which entry appears first; without accepted privacy the
                // database order is kept.
                if (SettingsStore.isPrivacyAccepted(this)) {
                    Collections.shuffle(items);
                }

                int defaultTimeout = 3000;
                int timeout = 3000;

                try {
                    timeout = SettingsStore.getTimeoutMillis(this);
                } catch (Exception e) {
                }

                // A zero or negative stored timeout falls back to 3000 ms, as does a read that
                // throws.
                final int switchTime = timeout > 0 ? timeout : defaultTimeout;
                final ArrayList<ItemRecord> finalItems = items;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            findViewById(R.id.l_vano).setVisibility(View.VISIBLE);
                            // Each switcher view is a TextView showing the record's name; a
                            // non-empty extra is treated as a color string for that text.
                            BaseListAdapter<ItemRecord> adapter = new BaseListAdapter<ItemRecord>(finalItems) {
                                @Override
                                public void bindView(View view, int position, ItemRecord item) {
                                    try {
                                        TextView itemView = (TextView) view;
                                        // Color.parseColor throws IllegalArgumentException for
                                        // text it cannot read; the catch leaves the view's default
                                        // color and still sets the name.
                                        if (!item.getExtra().isEmpty()) {
                                            try {
                                                itemView.setTextColor(Color.parseColor(item.getExtra()));
                                            } catch (Exception e) {
                                            }
                                        }
                                        itemView.setText(item.getName());
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public int getLayoutId() {
                                    return R.layout.mqtragnvpyohag5j4sb19wkmgoc5s7;
                                }
                            };
                            // Acts on the entry currently displayed. Timestamps starting with
                            // "@@@" hold "@@@command@@@argument"; anything else opens the page
                            // viewer with the record id. Example: "@@@v@@@a.b.7" strips the
                            // leading "@@@", splits to ["v", "a.b.7"], selects action 0, and opens
                            // "a.b" at position 7.
                            findViewById(R.id.l_vano).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        ItemRecord rec = finalItems.get(vanoSwitcher.getCurrentPosition());
                                        if (rec.getTimestamp().contains("@@@") && rec.getTimestamp().startsWith("@@@")) {
                                            String[] values = rec.getTimestamp().replaceFirst("@@@", "").split("@@@");
                                            String command = values[0];
                                            // Maps the command to an action index, as a compiled string switch does
                                            int action = -1;
                                            // The hash of a one-letter string is its character
                                            // code: 97 to 100 for "a" to "d", 104 for "h", 118 for
                                            // "v". The equals checks reject longer strings with
                                            // the same hash. The result is v=0, a=1, b=2, c=3,
                                            // d=4, h=5, and -1 for anything else, which does
                                            // nothing.
                                            int hashCode = command.hashCode();
                                            if (hashCode != 104) {
                                                if (hashCode != 118) {
                                                    switch (hashCode) {
                                                        case 97:
                                                            if (command.equals("a")) {
                                                                action = 1;
                                                            }
                                                            break;
                                                        case 98:
                                                            if (command.equals("b")) {
                                                                action = 2;
                                                            }
                                                            break;
                                                        case 99:
                                                            if (command.equals("c")) {
                                                                action = 3;
                                                            }
                                                            break;
                                                        case 100:
                                                            if (command.equals("d")) {
                                                                action = 4;
                                                            }
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                } else if (command.equals("v")) {
                                                    action = 0;
                                                }
                                            } else if (command.equals("h")) {
                                                action = 5;
                                            }
                                            switch (action) {
                                                case 0:
                                                    // Two dotted parts open the key directly, three open
                                                    // the first two parts at the position given by the
                                                    // third; any other count does nothing.
                                                    String[] keyParts = values[1].split("\\.");
                                                    if (keyParts.length == 2) {
                                                        MovieDetailActivity.start(MainActivity.this, values[1]);
                                                    } else if (keyParts.length == 3) {
                                                        MovieDetailActivity.startWithPosition(MainActivity.this, keyParts[0] + "." + keyParts[1], Integer.parseInt(keyParts[2]));
                                                    }
                                                    break;
                                                case 1:
                                                    PromoFragment.handleAction(MainActivity.this, values[1]);
                                                    break;
                                                case 2:
                                                    ActivityRecordGallery.openItem(MainActivity.this, Integer.parseInt(values[1]));
                                                    break;
                                                case 3:
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(values[1])));
                                                    break;
                                                case 4:
                                                    String data = values[1];
                                                    if (data.startsWith("openItem")) {
                                                        ActivityRecordGallery.openItem(MainActivity.this, Integer.parseInt(data.replace("openItem", "")));
                                                    } else if (data.startsWith("launchAt")) {
                                                        ActivityRecordGallery.launchAt((Context) MainActivity.this, Integer.parseInt(data.replace("launchAt", "")));
                                                    }
                                                    break;
                                                case 5:
                                                    ItemListActivity.start8(MainActivity.this, values[1]);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } else {
                                            PageViewerActivity.launch(MainActivity.this, rec.getId());
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                            // The adapter and switch time are set before start, and listReady is
                            // set only after start returns without throwing.
                            vanoSwitcher.setAdapter(adapter);
                            vanoSwitcher.setSwitchTime(switchTime);
                            vanoSwitcher.start();
                            listReady = true;
                        } catch (Exception ee) {
                        }
                    }
                });
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The font-size setting decides slider mode: 0 turns it off, 1 turns it off when
     * StorageChecker reports compressed storage and otherwise draws a digit, 2 always draws a
     * digit. A drawn 0 turns the slider off; any other digit becomes the limit passed to
     * PagedResultAdapter. If anything throws, the field defaults remain.
     */
    private void determineSliderMode() {
        try {
            switch (SettingsStore.getFontSize(this)) {
                case 0:
                    useSlider = false;
                    break;
                case 1:
                    if (StorageChecker.isCompressed(this)) {
                        useSlider = false;
                    } else {
                        sliderLimit = SettingParser.pickRandomDigit(this, 0);
                        if (sliderLimit == 0) useSlider = false;
                        else useSlider = true;
                    }
                    break;
                case 2:
                    sliderLimit = SettingParser.pickRandomDigit(this, 0);
                    if (sliderLimit == 0) useSlider = false;
                    else useSlider = true;
                    break;
                default:
                    useSlider = false;
                    break;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Everything here runs in order on one thread: pager slides, type order, cached sections, then
     * extras, so launch actions run after the home data is in place. Bootstrap.ready is set only
     * after the switcher step, and startIfReady is called last.
     */
    private void startBackgroundLoad() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each load step catches its own exceptions, so a failure in one does not stop the
                // ones after it.
                loadPagerItems();
                sortTypes();
                loadHistory();

                StatusChecker.runIfNeeded(MainActivity.this);

                try {
                    if (!SettingsStore.getConfigUrl(MainActivity.this).equals(""))
                        ConfigLoader.startSync(MainActivity.this);
                } catch (Exception e) {
                }

                if (SettingsStore.isCookieClearEnabled(MainActivity.this)) {
                    clearCookies(MainActivity.this);
                }

                // Runs after the cookie step, so a launch action starts with cookies already
                // cleared when that setting is on.
                handleIntentExtras();

                try {
                    // An empty stored value is replaced once with the current time in
                    // milliseconds; later launches keep that value.
                    if (SettingsStore.getDeviceModel(MainActivity.this).isEmpty()) {
                        SettingsStore.setDeviceModel(MainActivity.this, "" + System.currentTimeMillis());
                    }
                } catch (Exception ex2) {
                }

                try {
                    BackgroundSync.start(MainActivity.this);
                } catch (Exception e) {
                }

                setupListItems();

                try {
                    AppActionHelper.refresh(MainActivity.this);
                } catch (Exception ex) {
                }

                Bootstrap.ready = true;
                Bootstrap.startIfReady(MainActivity.this);
            }
        }).start();
    }

    /**
     * Builds one Section per stored record with an empty result list and sorts them by ascending
     * order value. Integer.compare avoids the overflow that subtracting two orders could cause,
     * and Collections.sort is stable, so records with equal orders keep their database order.
     */
    private void loadSections() {
        sections = new ArrayList<>();
        PageDatabaseHelper db = new PageDatabaseHelper(this);
        for (RecordValues entry : db.getAllRecords()) {
            sections.add(new Section(entry, new ArrayList<ResultEntry>()));
        }
        db.close();
        Collections.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section first, Section second) {
                return Integer.compare(first.getEntry().getOrder(), second.getEntry().getOrder());
            }
        });
    }

    /**
     * Builds sections from the local history cursor on the background thread. Each row becomes a
     * TagEntry, is matched to its page in VideoDatabase, and goes to the section whose id equals
     * the entry's kind. Rows whose page is not found are dropped. Sets busy, which stays set until
     * reloadContent, posted at the end, finishes.
     */
    private void loadHistory() {
        busy = true;
        try {

            historyStore = new CacheDbHelper(this);
            cancelled = true;
            cancelled = false;
            if (cancelled) {
                closeResources();
                return;
            }

            cacheReader = new VideoDatabase(this);
            historyStore = new CacheDbHelper(this);
            titleFormatter = new EntryCache(MainActivity.this);

            loadSections();

            try {
                Cursor cursor = historyStore.queryAll();
                if (cursor != null) {

                    if (cursor.moveToFirst()) {
                        // The row limit comes from the migrated setting when migration is done,
                        // otherwise from the default setting.
                        int limit = SettingsStore.isMigrationDone(MainActivity.this) ? SettingsStore.getMaxItems(MainActivity.this) : SettingsStore.getDefaultMaxItems(MainActivity.this);
                        int count = 0;
                        while (true) {
                            count++;
                            if (cancelled) {
                                closeResources();
                                return;
                            }
                            boolean notAdded = true;
                            try {
                                // Cursor columns by position: 0 id, 1 name, 2 stamp, 3 count, 4
                                // flag, where only the value 1 counts as set.
                                long key = cursor.getLong(0);
                                String vno = cursor.getString(1);
                                int stamp = cursor.getInt(2);
                                int cnt = cursor.getInt(3);
                                boolean flag = cursor.getInt(4) == 1;

                                TagEntry entry = new TagEntry(key, vno, stamp, cnt, flag);

                                PageRecord v = cacheReader.findById(entry.getName());
                                if (v != null) {
                                    String counter = "";
                                    String type = "";
                                    // The entry's count chooses the labels. Above 0, the type is
                                    // the page's display code and the counter shows the count. At
                                    // 0, the type is the formatted code suffix and the counter is
                                    // the page's own count when positive, replaced by the flag
                                    // text for type codes 1, 7 and 19. At -1, both come from the
                                    // page's suffix and display code. Other negative counts leave
                                    // both empty.
                                    if (entry.getCount() > 0) {
                                        type = v.getDisplayCode();
                                        counter = "" + (v.isPlaceholder() ? "" : "") + entry.getCount();
                                    } else if (entry.getCount() == 0) {
                                        type = titleFormatter.getText(v.getCodeSuffix(), false);
                                        if (v.getCount() > 0) {
                                            counter = "" + v.getCount();
                                        }
                                        try {
                                            if (v.getTypeCode() == 1 || v.getTypeCode() == 7 || v.getTypeCode() == 19)
                                                counter = v.getFlagText();
                                        } catch (Exception ex33) {
                                        }
                                    } else if (entry.getCount() == -1) {
                                        type = titleFormatter.getText(v.getCodeSuffix(), false);
                                        counter = v.getDisplayCode();
                                    }
                                    ResultEntry re = new ResultEntry(entry, v, type, counter);
                                    // Each result goes to at most one section: the first whose
                                    // entry id equals the entry's kind.
                                    for (int i = 0; i < sections.size(); i++) {
                                        Section item = sections.get(i);
                                        if (item.getEntry().getId() == entry.getKind()) {
                                            item.addResult(re);
                                            notAdded = false;
                                            break;
                                        }
                                    }
                                    // Results without a matching section go to the last one
                                    if (notAdded && sections.size() > 0) {
                                        Section list = sections.get(sections.size() - 1);
                                        list.addResult(re);
                                    }
                                }
                            } catch (Exception ex) {
                            }
                            // The limit is checked after the row is processed, so with a limit of
                            // 3 exactly rows 1 to 3 are used. A limit of 0 or less still processes
                            // the first row before stopping.
                            if (!cursor.moveToNext()) {
                                break;
                            }
                            if (count >= limit) {
                                break;
                            }
                        }
                    }

                    cursor.close();
                }

            } catch (Exception ex) {

            }

            // Readers are closed before the UI post, which only needs the built sections.
            closeResources();
            final ArrayList<Section> shown = new ArrayList<>();

            for (Section sc : sections) {
                if (sc.getResults().size() > 0) {
                    shown.add(sc);
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Sections with no results are not shown. Only this copy reaches the
                        // adapter, while sections itself keeps every section for the next rebuild.
                        listAdapter.items.clear();
                        listAdapter.items.addAll(shown);
                        listAdapter.notifyDataSetChanged();
                    } catch (Exception x) {
                    }

                    try {
                        // The setup step runs again with true once sections are displayed; if it
                        // reports applied, the asjds view is hidden and ThemeHelper.dirty is
                        // cleared.
                        if (SettingsStore.isSetupEnabled(MainActivity.this) || SettingsStore.isMigrationDone(MainActivity.this)) {
                            SetupHelper.apply(getApplicationContext(), true);
                            if (SetupHelper.isApplied(getApplicationContext())) {
                                findViewById(R.id.asjds).setVisibility(View.GONE);
                                ThemeHelper.dirty = false;
                            }
                        }
                    } catch (Exception ex) {
                    }

                    try {
                        // Created inside a UI-thread runnable, so the Handler posts to the main
                        // thread; one second after the cached sections appear, reloadContent
                        // replaces them with freshly loaded entries and later clears busy.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    reloadContent();
                                } catch (Exception ex) {
                                }
                            }
                        }, 1000);
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Sets up the horizontal shortcut row with drag reordering. A tap looks up the label of the
     * tapped shortcut and opens the screen mapped to that label; unknown labels do nothing, and a
     * position outside the list throws into the catch.
     */
    private void setupBottomRecycler() {
        try {
            bottomRecycler.setHasFixedSize(true);
            bottomRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            bottomAdapter = new ShortcutReorderAdapter(MainActivity.this);
            bottomRecycler.setAdapter(bottomAdapter);
            ItemTouchHelper touchHelperMb = new ItemTouchHelper(new ReorderCallback(bottomAdapter));
            touchHelperMb.attachToRecyclerView(bottomRecycler);

            bottomAdapter.setOnPositionSelectedListener(new ShortcutReorderAdapter.OnPositionSelectedListener() {
                @Override
                public void onPositionSelected(int position) {
                    try {
                        String value = bottomAdapter.items.get(position).getLabel();
                        if (value.equals("SyncListActivity")) {
                            SyncListActivity.start(MainActivity.this);
                        } else if (value.equals("CollectionActivity")) {
                            com.dalvolor.rom.ui.list.activity.ItemListActivity.start2(MainActivity.this);
                        } else if (value.equals("WebViewActivity")) {
                            WebViewActivity.launch(MainActivity.this);
                        } else if (value.equals("RandomScrollActivity")) {
                            RandomScrollActivity.start9(MainActivity.this);
                        } else if (value.equals("LockSettingsActivity")) {
                            PasswordLockActivity.launch(MainActivity.this);
                        } else if (value.equals("SearchActivity")) {
                            SearchActivity.start5(MainActivity.this);
                        } else if (value.equals("AboutDialog")) {
                            new AboutDialog(MainActivity.this);
                        } else if (value.equals("RequestHoursActivity")) {
                            RequestHoursActivity.showIfNeeded(MainActivity.this);
                        } else if (value.equals("ShareDialog")) {
                            new ShareDialog(MainActivity.this, -1, null, -1, -1, "");
                        } else if (value.equals("DownloadSettingsActivity")) {
                            DownloadSettingsActivity.start(MainActivity.this);
                        } else if (value.equals("SettingsActivity")) {
                            // "SettingsActivity", "LockSettingsActivity" and
                            // "PasswordLockActivity" all open PasswordLockActivity.
                            PasswordLockActivity.launch(MainActivity.this);
                        } else if (value.equals("ClearDataActivity")) {
                            ClearDataActivity.openActivity(MainActivity.this);
                        } else if (value.equals("PasswordLockActivity")) {
                            PasswordLockActivity.launch(MainActivity.this);
                        } else if (value.equals("InfoActivity")) {
                            ModeSelectActivity.launch(MainActivity.this);
                        } else if (value.equals("HubActivity")) {
                            HubActivity.launch(MainActivity.this);
                        } else if (value.equals("SlideshowActivity")) {
                            SlideshowActivity.start12(MainActivity.this);
                        } else if (value.equals("ActivityRecordGallery")) {
                            ActivityRecordGallery.launch(MainActivity.this);
                        } else if (value.equals("TabbedActivity")) {
                            TabbedActivity.start(MainActivity.this);
                        } else if (value.equals("ResourceListActivity")) {
                            com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.SearchActivity.start10(MainActivity.this);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception exxx) {
        }
    }

    /**
     * Must run after determineSliderMode, because useSlider chooses the attached adapter. The drag
     * helper always works on listAdapter, even when the recycler shows it through
     * PagedResultAdapter.
     */
    private void setupListRecycler() {
        listRecycler = findViewById(R.id.recyclerView_la);
        listRecycler.setHasFixedSize(true);
        listRecycler.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new HeaderAdapter(this);
        if (useSlider) {
            verticalAdapter = new PagedResultAdapter(this, listAdapter, 5, sliderLimit, 1);
            listRecycler.setAdapter(verticalAdapter);
        } else {
            listRecycler.setAdapter(listAdapter);
        }
        listAdapter.touchHelper = new ItemTouchHelper(new ItemTouchCallback(listAdapter));
        listAdapter.touchHelper.attachToRecyclerView(listRecycler);
        // After a drag, every shown section is renumbered 0, 1, 2 ... in adapter order and saved:
        // moving C from position 2 to 0 in [A, B, C] gives C=0, A=1, B=2. Sections hidden for
        // having no results are not in listAdapter.items, so their stored orders stay unchanged.
        // This runs on the UI thread.
        listAdapter.setListener(new IntPairListener() {
            @Override
            public void onItemChanged(int fromPosition, int toPosition) {
                // Persists the new section order after a drag
                try {
                    PageDatabaseHelper db = new PageDatabaseHelper(MainActivity.this);
                    int k = 0;
                    for (Section item : listAdapter.items) {
                        item.getEntry().setOrder(k++);
                        db.updateRecord(item.getEntry());
                    }
                    db.close();
                } catch (Exception e) {
                }
                try {
                    // The wrapper is the adapter actually attached when the slider is on, so it
                    // also needs to be told about the move.
                    if (useSlider) verticalAdapter.notifyItemMoved(fromPosition, toPosition);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The adapter starts empty here; sortTypes later replaces its items from the background thread
     * and posts notifyDataSetChanged.
     */
    private void setupTypesRecycler() {
        typesRecycler.setHasFixedSize(true);
        typesRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        typesAdapter = new HistoryAdapter(MainActivity.this);
        typesRecycler.setAdapter(typesAdapter);
        ItemTouchHelper touchHelperMb = new ItemTouchHelper(new ReorderCallback(typesAdapter));
        touchHelperMb.attachToRecyclerView(typesRecycler);

        typesAdapter.setOnItemClickListener(new HistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // RecyclerView.NO_POSITION is -1, which a tap during a layout change can
                    // report; it is ignored.
                    if (position > -1) {
                        CategoryResultsActivity.start(MainActivity.this, typesAdapter.items.get(position));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Runs on the background thread. It reads the slide records, removes those pointing at pages
     * absent from VideoDatabase when debug filtering is on, reverses the order, and appends up to
     * two generated slides before building the pager adapter on the UI thread.
     */
    private void loadPagerItems() {
        try {

            ItemDatabase db = new ItemDatabase(MainActivity.this);
            ArrayList<DelimitedRecord> items = db.getItems();
            db.close();

            try {
                // Drops entries that point to pages missing from the local database
                if (DebugFlags.enabled) {
                    VideoDatabase vdb = new VideoDatabase(this);
                    ArrayList<DelimitedRecord> missing = new ArrayList<>();
                    for (DelimitedRecord item : items) {
                        // Only third fields containing "v@@@" refer to pages; other records are
                        // never filtered out.
                        if (!item.getThird().contains("v@@@")) {
                            continue;
                        }
                        String val = item.getThird().replace("v@@@", "");
                        try {
                            String[] values = val.split("\\.");
                            if (values.length == 3) {
                                val = values[0] + "." + values[1];
                            }
                        } catch (Exception e) {
                        }
                        if (vdb.isAbsent(val)) {
                            missing.add(item);
                        }
                    }
                    vdb.close();
                    if (missing.size() > 0) {
                        items.removeAll(missing);
                    }
                }
            } catch (Exception e) {
            }

            // The pager opens on the last page and autoScroll moves backwards, so with records A,
            // B, C stored in that order plus appended slides P and D, the list is C, B, A, P, D
            // and the pages appear as D, P, A, B, C.
            Collections.reverse(items);

            if (SettingsStore.isCountSlideEnabled(MainActivity.this)) {
                boolean hasHistory = false;
                try {
                    // Any stored page record enables the count slide; if the read throws,
                    // hasHistory stays false and the slide is omitted.
                    hasHistory = new PageRecordDatabase(MainActivity.this).getRecords().size() > 0;
                    db.close();
                } catch (Exception e) {
                }

                if (hasHistory) {
                    SettingsStore.setCountSlideText(MainActivity.this, "");
                    SettingsStore.setCountSlideTime(MainActivity.this, 0L);
                    // Appended at the end, so this slide comes after the reversed records and
                    // before the random slide.
                    items.add(items.size(), new DelimitedRecord("PromoFragment", "", ""));
                }

            }

            if (SettingsStore.isRandomSlideEnabled(this)) {
                try {
                    VideoDatabase videoDb = new VideoDatabase(this);
                    PageRecord vp = videoDb.randomVideo();
                    videoDb.close();
                    if (vp != null) {
                        SettingsStore.setRandomSlideTitle(this, "");
                        SettingsStore.setRandomSlideText(MainActivity.this, "");
                        SettingsStore.setRandomSlideTime(MainActivity.this, 0L);
                        // Added only when randomVideo returns a page, so an empty video table adds
                        // no slide.
                        items.add(items.size(), new DelimitedRecord("DetailFragment", "", ""));
                    }
                } catch (Exception x) {
                }
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager(), items);
                        pager.setAdapter(pagerAdapter);
                        pagerIndicator.attachToPager(pager);
                        // Starting on the last index matches autoScroll stepping backwards from
                        // there.
                        if (pagerAdapter.fragments.size() > 0) {
                            pager.setCurrentItem(pagerAdapter.fragments.size() - 1);
                        }

                        // Set the touch listener for user interaction
                        pager.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                pagerTouchTime = System.currentTimeMillis();
                                // Returning false leaves the event unconsumed so the pager still
                                // handles the swipe; the listener only records the time.
                                return false;
                            }
                        });

                        // Set the focus change listener for hardware keyboard/D-pad focus
                        pager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    pagerTouchTime = System.currentTimeMillis();
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            });

        } catch (Exception ex) {
        }
    }

    /**
     * listRecycler is not bound here; setupListRecycler looks it up itself.
     */
    private void bindViews() {
        pager = findViewById(R.id.viewPager_ss);
        pagerIndicator = findViewById(R.id.scrollingPagerIndicator_ss);
        typesRecycler = findViewById(R.id.recyclerView_types);
        scrollView = findViewById(R.id.nestedScrollView);
        topLayout = findViewById(R.id.layout_top);
        bottomRecycler = findViewById(R.id.recyclerView_mb);
        TextSetter.findTextById(MainActivity.this, R.id.tv_title, "");

        // Runs before setupListRecycler so useSlider and sliderLimit are settled when the adapter
        // is chosen.
        determineSliderMode();

        vanoSwitcher = findViewById(R.id.vano);
    }

    private void setupButtons() {
        findViewById(R.id.button_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity2.start(MainActivity.this);
            }
        });

        // When the ad remover is disabled the button is hidden and gets no click listener.
        if (SettingsStore.isAdRemoverEnabled(this)) {
            findViewById(R.id.button_ad_remover).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestHoursActivity.showIfNeeded(MainActivity.this);
                }

            });
        } else {
            try {
                findViewById(R.id.button_ad_remover).setVisibility(View.GONE);

            } catch (Exception ex) {
            }
        }

        findViewById(R.id.button_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordListActivity.start13(MainActivity.this);
            }
        });

        findViewById(R.id.button_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareApp(MainActivity.this);
            }
        });

        BannerHelper.showBanner(this, "", true, 0);

        findViewById(R.id.button_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a load is in progress, so two reloads never run at once from this
                // button.
                if (!busy) {
                    reloadContent();
                }
            }
        });
    }

    /**
     * The first tick comes 8000 ms after start and later ticks every 2000 ms, on the Timer's own
     * thread; autoScroll posts its view work to the UI thread.
     */
    private void startTimer() {
        stopTimer();
        try {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    autoScroll();
                }
            };
            timer = new Timer();
            timer.schedule(timerTask, 8000, 2000);
        } catch (Exception ex) {
        }
    }

    /**
     * Cancelling the Timer discards its scheduled tasks; the task is cancelled as well, and both
     * fields are nulled so startTimer can create fresh ones.
     */
    private void stopTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception ex) {
        }
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        } catch (Exception ex) {
        }
    }

    // Alternates between advancing the pager and scrolling a random visible row
    private void autoScroll() {
        // No scrolling happens while sections are loading, because the list being measured may be
        // about to change.
        if (busy) {
            return;
        }
        // With ticks every 2000 ms, each branch runs every 4000 ms.
        alternate = !alternate;
        final int itemWidth = Utils.dpToPx(109, MainActivity.this);
        try {
            if (alternate) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The pager stays still with fewer than two pages, while it has focus,
                            // or within 5000 ms of its last touch or focus.
                            if (pagerAdapter.fragments.size() > 1) {
                                if (pager != null) {
                                    if (!pager.hasFocus()) {
                                        if (System.currentTimeMillis() - pagerTouchTime > 5000) {
                                            int curPosition = pager.getCurrentItem();
                                            // Steps back one page and wraps from the first to the
                                            // last: with 5 pages, 3 goes to 2 and 0 goes to 4.
                                            int nextPosition = curPosition == 0 ? pagerAdapter.fragments.size() - 1 : curPosition - 1;
                                            pager.setCurrentItem(nextPosition, true);
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An empty section list makes the division below throw
                            // ArithmeticException, and the catch skips this tick.
                            int size = listAdapter.items.size();
                            // Row height is estimated by dividing the list's measured height
                            // evenly among the sections.
                            int lh = listRecycler.getMeasuredHeight() / size;
                            int scrollY = scrollView.getScrollY();
                            int sh = scrollView.getMeasuredHeight();
                            int minus = typesRecycler.getMeasuredHeight();
                            int top = topLayout.getMeasuredHeight();
                            int middleRowHeight = bottomRecycler.getMeasuredHeight();
                            // Position of the viewport's bottom edge inside the list, found by
                            // subtracting the three views measured before it from the scrolled
                            // bottom edge. Example: list 1000 px with 5 rows gives lh 200; scrollY
                            // 0, sh 800, minus 100, top 200 and middle 100 give overall 400, so
                            // vpos is 2.
                            int overall = scrollY + sh - minus - top - middleRowHeight;
                            // vpos is the last row reached by the viewport; vpos2 goes back one
                            // screen's worth of rows, here 2 - 800/200 = -2, clamped to 0.
                            int vpos = overall / lh;
                            int vpos2 = vpos - (sh / lh);
                            if (vpos2 < 0) vpos2 = 0;
                            if (vpos > size - 1) vpos = size - 1;
                            Random r = new Random();
                            // A row is drawn uniformly from vpos2 to vpos inclusive, 0 to 2 in the
                            // example, so only rows on screen are picked.
                            int rpos = vpos2 + r.nextInt(vpos - vpos2 + 1);
                            if (rpos < 0 || rpos >= size) {
                                // A result outside the list is replaced by a row drawn from the
                                // whole list, 0 to size - 1.
                                rpos = new Random().nextInt(size - 1 + 1);
                            }
                            int listWidth = listRecycler.getMeasuredWidth();
                            RecyclerView.ViewHolder vh = listRecycler.findViewHolderForAdapterPosition(rpos);
                            if (vh != null) {
                                HeaderAdapter.HeaderViewHolder hvh = (HeaderAdapter.HeaderViewHolder) vh;
                                // A row touched within the last 5000 ms is left alone; a row not
                                // laid out has no view holder and is skipped.
                                if (System.currentTimeMillis() - hvh.lastTouchTime > 5000) {
                                    LinearLayoutManager lm = (LinearLayoutManager) hvh.recyclerView.getLayoutManager();
                                    if (lm != null) {
                                        // Targets the item just past the last fully visible one,
                                        // so each tick advances the row by about one item.
                                        int firstItem = lm.findLastCompletelyVisibleItemPosition() + 1;
                                        double widthValue = listWidth;
                                        try {
                                            String[] digits = ("" + widthValue / itemWidth).split("");
                                            if (digits[1].startsWith("")
                                                    || digits[1].startsWith("") ||
                                                    digits[1].startsWith(""))
                                                ++firstItem;
                                        } catch (Exception ee) {
                                        }
                                        // Past the end of the row's items, scrolling wraps back to
                                        // the first item.
                                        if (firstItem >= hvh.childAdapter.items.size()) {
                                            firstItem = 0;
                                        }
                                        hvh.recyclerView.smoothScrollToPosition(firstItem);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                });
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Applies the theme, then loads fresh entries through ValueMatcherNE.LoadTask using the cache
     * helper, server URL, a setting text and the row limit. busy is cleared only when the result
     * has been handled: at once for an empty result, which keeps the current sections, or after
     * populateSections finishes on its own thread.
     */
    private void reloadContent() {
        ThemeHelper.apply(MainActivity.this, false);
        try {
            // Set before the load starts so autoScroll and the refresh button wait until the
            // result is applied.
            busy = true;
            ValueMatcherNE.LoadTask loadTask = new ValueMatcherNE.LoadTask() {

                @Override
                protected void onPostExecute(final ArrayList<TagEntry> tags) {
                    super.onPostExecute(tags);
                    try {
                        // An empty result keeps the sections already on screen and only clears
                        // busy.
                        if (tags.size() > 0) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        populateSections(tags);
                                    } catch (Exception ex) {
                                    }
                                    // Cleared after populateSections returns, whether or not it
                                    // threw.
                                    busy = false;
                                }
                            }).start();
                        } else {
                            busy = false;
                        }
                    } catch (Exception ex) {
                        busy = false;
                    }
                }

            };
            CacheDbHelper dbHelper = new CacheDbHelper(MainActivity.this);
            String serverUrl = SettingsStore.getServerUrl(MainActivity.this);
            String settingText = SettingsReader.readSetting(MainActivity.this, "");
            // Same limit rule as loadHistory: the migrated setting when migration is done,
            // otherwise the default.
            int limit;
            if (SettingsStore.isMigrationDone(MainActivity.this)) {
                limit = SettingsStore.getMaxItems(MainActivity.this);
            } else {
                limit = SettingsStore.getDefaultMaxItems(MainActivity.this);
            }
            loadTask.load(dbHelper, serverUrl, settingText, limit);
        } catch (Exception ex) {
        }
    }

    /**
     * Clears every WebView cookie and returns true; only an exception returns false. On API 22 and
     * later it calls removeAllCookies and flush; older versions go through CookieSyncManager,
     * which must be created before its sync calls. Static, and called from the background thread
     * in startBackgroundLoad.
     */
    public static boolean clearCookies(Context context) {
        try {
            // LOLLIPOP_MR1 is API 22; passing null to removeAllCookies means no completion
            // callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
                return true;
            }
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Set by loadHistory and reloadContent, and cleared only inside reloadContent's result
     * handling.
     */
    private boolean busy = false;

    /**
     * Rebuilds section results from freshly loaded entries using the same labelling and placement
     * rules as loadHistory. It reuses the existing sections instead of rereading them from
     * PageDatabaseHelper, so a section ordering saved since then takes effect only on the next
     * loadSections. Null entries and entries whose page is missing are skipped.
     */
    private void populateSections(ArrayList<TagEntry> items) {
        try {

            cancelled = true;
            cancelled = false;
            if (cancelled) {
                closeResources();
                return;
            }

            // Only the two readers used here are opened; closeResources also closes historyStore,
            // and any exception from that is swallowed.
            cacheReader = new VideoDatabase(this);
            titleFormatter = new EntryCache(MainActivity.this);

            try {
                // Old results are cleared first so each rebuild starts from empty sections instead
                // of adding to the previous ones.
                for (Section sc : sections) {
                    sc.getResults().clear();
                }
            } catch (Exception ex) {

            }

            try {

                for (TagEntry entry : items) {
                    if (cancelled) {
                        closeResources();
                        return;
                    }
                    boolean notAdded = true;
                    try {
                        if (entry != null) {
                            PageRecord v = cacheReader.findById(entry.getName());
                            if (v != null) {
                                String counter = "";
                                String type = "";
                                if (entry.getCount() > 0) {
                                    type = v.getDisplayCode();
                                    counter = "" + (v.isPlaceholder() ? "" : "") + entry.getCount();
                                } else if (entry.getCount() == 0) {
                                    type = titleFormatter.getText(v.getCodeSuffix(), false);
                                    if (v.getCount() > 0) {
                                        counter = "" + v.getCount();
                                    }
                                    try {
                                        if (v.getTypeCode() == 1 || v.getTypeCode() == 7 || v.getTypeCode() == 19)
                                            counter = v.getFlagText();
                                    } catch (Exception ex33) {
                                    }
                                } else if (entry.getCount() == -1) {
                                    type = titleFormatter.getText(v.getCodeSuffix(), false);
                                    counter = v.getDisplayCode();
                                }
                                ResultEntry re = new ResultEntry(entry, v, type, counter);
                                for (int i = 0; i < sections.size(); i++) {
                                    Section item = sections.get(i);
                                    if (item.getEntry().getId() == entry.getKind()) {
                                        item.addResult(re);
                                        notAdded = false;
                                        break;
                                    }
                                }
                                // Results without a matching section go to the last one
                                if (notAdded && sections.size() > 0) {
                                    Section list = sections.get(sections.size() - 1);
                                    list.addResult(re);
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }

            } catch (Exception ex) {

            }

            // The displayed list is replaced only after every entry has been placed, so the user
            // never sees a partly built list.
            closeResources();
            final ArrayList<Section> shown = new ArrayList<>();

            for (Section sc : sections) {
                if (sc.getResults().size() > 0) {
                    shown.add(sc);
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        listAdapter.items.clear();
                        listAdapter.items.addAll(shown);
                        listAdapter.notifyDataSetChanged();
                    } catch (Exception x) {
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Gives anonymous inner classes the activity, where a plain this would refer to the inner
     * object.
     */
    final AppCompatActivity getActivity() {
        return this;
    }
}
