/*
 * Shows a list built from stored schedule records joined with page, category and city data, newest
 * first, with a search filter and swipe to refresh. onCreate reads the paging mode inside
 * initViews, then builds the recycler, then wires listeners, then starts loadResults. loadResults
 * runs on a background thread: it builds items from the local databases and publishes them to the
 * adapter, and may then download a new schedule, replace the stored rows and reload once without
 * the network. The loading flag keeps loads from overlapping, and finished, set on leaving, stops
 * background work from touching the UI.
 */
package com.dalvolor.rom.history.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvolor.rom.R;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.ui.feature.dialog.PagedResultAdapter;
import com.dalvolor.rom.downloads.ResultAdapter;
import com.dalvolor.rom.player.episodes.common.ScheduleRecord;
import com.dalvolor.rom.storage.access.check.StorageChecker;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.core.schedule.sync.ScheduleDatabase;
import com.dalvolor.rom.ui.tags.adapter.TimeAgo;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.widget.scroll.fastscroll.FastScroller;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.xmhp32d6qag6g91c268yxd06bm0vva.bbx294nmnwouhsv11t9fs11a5mv3h1.bhx8d3kgdxy3s2vnmuszsejxyxggc7.ItemData;
import app.settings.SettingsStore;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

/**
 * UI fields are assigned once in initViews, and every later step relies on them being set in that
 * order.
 */
public class SearchActivity extends AppCompatActivity {

    private RecyclerView resultList;
    private FastScroller fastScroller;
    private EditText searchInput;
    private ImageView searchButton;
    private ImageView clearButton;
    private View searchLayout;
    private TextView titleView;
    private View backButton;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Holds the full item list in allItems; clicks index into that list, so positions shown by the
     * paged wrapper must be mapped back first.
     */
    private ResultAdapter adapter;
    /**
     * Created only when pagingEnabled is true at setupRecycler time and null otherwise, which is
     * why each use is guarded by pagingEnabled.
     */
    private PagedResultAdapter pagedAdapter;
    /**
     * Set true only in onBackPressed when the activity leaves; the load thread checks it between
     * steps and skips UI updates once it is set.
     */
    private boolean finished = false;
    /**
     * Stays zero until the first pause, and onResume treats zero as never paused.
     */
    private long pausedAt = 0;
    /**
     * Time of the last key down that was let through in the throttled key mode.
     */
    private long lastBackTime = 0;
    /**
     * Set by onKeyUp and consumed by the next onKeyDown, so a fresh press skips the 200 ms check.
     */
    private boolean keyUpSeen = false;
    /**
     * Decided by readPagingMode; together with pageMode it selects whether the list is wrapped in
     * PagedResultAdapter.
     */
    private boolean pagingEnabled = false;
    private int pageMode = 2;
    /**
     * True from the start of a load until its thread ends; a second loadResults call during that
     * time only stops the spinner.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.omho6is06jk36xfw8s4p82wsuj7592);
        View mainLayout = findViewById(R.id.layout_main);
        mainLayout.setBackgroundResource(R.drawable.ziu88zuqpvak4xe4tsmg4nkuspyu43);

        // Order matters: initViews calls readPagingMode, which sets pagingEnabled before
        // setupRecycler picks an adapter, and setListeners needs the adapter already created.
        initViews();
        setupRecycler();
        setListeners();
        // The first load allows the network, so cached rows appear first and a download may then
        // replace them.
        loadResults(true);

        InterstitialAdManager.initAdManager(getApplicationContext());
        AdUtils.applyActivityTaskId(this);

        titleView.setText(SettingsReader.readSetting(activity(), ""));
        searchInput.setHint(SettingsReader.readSetting(activity(), ""));
        EventLogger2.logScreen(activity(), false);
    }

    private void initViews() {
        resultList = findViewById(R.id.recyclerView);
        fastScroller = findViewById(R.id.rVFSh);
        searchInput = findViewById(R.id.editText_search);
        searchButton = findViewById(R.id.button_search);
        clearButton = findViewById(R.id.button_close_search);
        searchLayout = findViewById(R.id.layout_search);
        titleView = findViewById(R.id.textView_title);
        backButton = findViewById(R.id.button_finish);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Runs here so the paging decision exists before setupRecycler reads it.
        readPagingMode();
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearch();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button has two roles: an empty query closes the search panel, otherwise it
                // only clears the text, which fires onTextChanged and resets the filter.
                String query = searchInput.getText().toString();
                if (query.isEmpty()) {
                    hideSearch();
                } else {
                    searchInput.setText("");
                }
            }
        });

        BannerHelper.showBanner(activity(), "", false, 10);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon reflects whether there is text to clear.
                String query = searchInput.getText().toString();
                if (query.isEmpty()) {
                    clearButton.setImageResource(R.drawable.dh9c1prveyd1375ybwhkdbc3gq95c9);
                } else {
                    clearButton.setImageResource(R.drawable.r79o1774rf7r5tj8vya2103yabroms);
                }
                // Cached paged items are dropped so the wrapper rebuilds from the filtered
                // results; any failure here is ignored and filtering still runs.
                if (pagingEnabled) {
                    try {
                        pagedAdapter.cachedItems.clear();
                    } catch (Exception e) {}
                }
                // Filtering is left to ResultAdapter's Filter, fed the raw CharSequence on every
                // change.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search panel, and only a back with the panel not visible
        // leaves; finished is set before super so the load thread stops publishing.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            hideSearch();
        } else {
            finished = true;
            super.onBackPressed();
            EventLogger2.logEvent(activity(), 6, "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Throttling applies only when borderColorMode is 2; other modes use the default handling.
        if (SettingsStore.borderColorMode == 2) {
            // A key released since the last down is a new press: it passes straight through and
            // resets the flag. Held keys: down at t passes and sets lastBackTime to t, a repeat at
            // t+100 is swallowed, a repeat at t+250 passes, so a held key gets through about every
            // 200 ms.
            if (keyUpSeen) {
                keyUpSeen = false;
                return super.onKeyDown(keyCode, event);
            }
            keyUpSeen = false;
            // Held keys: repeats arriving within 200 ms are swallowed.
            long now = System.currentTimeMillis();
            boolean handled;
            if (now - lastBackTime < 200) {
                handled = true;
            } else {
                handled = super.onKeyDown(keyCode, event);
                lastBackTime = now;
            }
            return handled;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Marks the release so the next down counts as a new press.
        keyUpSeen = true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause time feeds the staleness check in onResume.
        pausedAt = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            long elapsed = System.currentTimeMillis() - pausedAt;
            // A reload happens only after more than 300000 ms (five minutes) away; for example,
            // six minutes paused triggers refresh, and the first resume after onCreate is skipped
            // because pausedAt is still zero.
            if (pausedAt > 0 && elapsed > 300000) {
                refresh();
            }
        } catch (Exception e) {}
    }

    private void hideSearch() {
        try {
            // The hide animation's end listener sets the panel to INVISIBLE, the state showSearch
            // checks for; until then the panel is GONE from the step below.
            animateReveal(searchLayout, searchButton, false, searchLayout);
            searchButton.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            // Clearing the text fires the watcher, so the filter returns to all items.
            searchInput.setText("");
            searchLayout.setVisibility(View.GONE);
            // Swipe refresh was disabled while searching and is turned back on here.
            refreshLayout.setEnabled(true);
            Utils.hideKeyboard(activity(), searchInput);
        } catch (Exception e) {}
    }

    private void refresh() {
        // While the search panel is visible a swipe only stops the spinner, so the list is not
        // reloaded under an active filter.
        if (searchLayout.getVisibility() != View.VISIBLE) {
            loadResults(true);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    private void showSearch() {
        // Search cannot open while a refresh spinner is running.
        if (refreshLayout.isRefreshing()) {
            return;
        }
        try {
            // 4 is View.INVISIBLE; the toolbar controls are hidden and the reveal runs only from
            // that state, while focus and keyboard are requested every time.
            if (searchLayout.getVisibility() == 4) {
                searchButton.setVisibility(View.INVISIBLE);
                titleView.setVisibility(View.INVISIBLE);
                backButton.setVisibility(View.INVISIBLE);
                refreshLayout.setEnabled(false);
                animateReveal(searchLayout, searchButton, true, searchLayout);
            }
            searchInput.requestFocus();
            Utils.showKeyboard(activity());
        } catch (Exception e) {}
    }

    private void readPagingMode() {
        try {
            // The stored value selects paging: 0 turns it off, 1 turns it off when
            // StorageChecker.check is true and otherwise uses pickRandomDigit, 2 always uses
            // pickRandomDigit, and any other value turns it off. Any exception keeps the defaults,
            // false and 2.
            int state = SettingsStore.getFontSize(activity());
            switch (state) {
                case 0:
                    pagingEnabled = false;
                    break;
                case 1:
                    if (StorageChecker.check(activity())) {
                        pagingEnabled = false;
                    } else {
                        pageMode = SettingParser.pickRandomDigit(activity(), 4);
                        // A zero result disables paging; any other value is kept as pageMode for
                        // the wrapper.
                        if (pageMode == 0) {
                            pagingEnabled = false;
                        } else {
                            pagingEnabled = true;
                        }
                    }
                    break;
                case 2:
                    pageMode = SettingParser.pickRandomDigit(activity(), 4);
                    if (pageMode == 0) {
                        pagingEnabled = false;
                    } else {
                        pagingEnabled = true;
                    }
                    break;
                default:
                    pagingEnabled = false;
                    break;
            }
        } catch (Exception e) {}
    }

    private void setupRecycler() {
        resultList.setHasFixedSize(true);
        resultList.setLayoutManager(new LinearLayoutManager(activity()));
        adapter = new ResultAdapter(activity());
        if (pagingEnabled) {
            // The wrapper takes the base adapter with arguments 20, pageMode and 1, and the
            // recycler then reports positions of the wrapper, not of allItems.
            pagedAdapter = new PagedResultAdapter(activity(), adapter, 20, pageMode, 1);
            resultList.setAdapter(pagedAdapter);
        } else {
            resultList.setAdapter(adapter);
        }
        fastScroller.setRecyclerView(resultList);
        fastScroller.setHandleLayout(R.layout.hb2a3v99cwd376n6ah69sipos6n660, R.id.fastscroller_handle);
        adapter.setOnItemClickListener(new ResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // Positions are mapped to an index into adapter.allItems; lookups that throw,
                    // such as an index past the end after a reload, are ignored.
                    int realPosition = pagingEnabled ? pagedAdapter.getRealPosition(position) : position;
                    ItemData clicked = adapter.allItems.get(realPosition);
                    if (clicked != null) {
                        openItem(clicked, realPosition);
                    }
                } catch (Exception e) {}
            }
        });
    }

    /**
     * Builds a UTC calendar with a fixed date where only hour and minute vary and seconds are
     * zero, so the formatted output does not depend on the device's date or zone.
     */
    private static String formatTime(int hour, int minute) {
        SimpleDateFormat sdf = new SimpleDateFormat("");
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.set(2021, 1, 1, hour, minute, 0);
        return sdf.format(cal.getTime());
    }

    /**
     * Static entry point; a failure to start the activity is swallowed.
     */
    public static void launch(Context ctx) {
        try {
            ctx.startActivity(new Intent(ctx, SearchActivity.class));
        } catch (Exception e) {}
    }

    private void openItem(ItemData item, int index) {
        // A record number above zero opens the detail screen at that number; zero or less opens it
        // plainly.
        if (item.getRecord().getNumber() > 0) {
            MovieDetailActivity.startWithPosition(activity(), item.getPage().getAddress(), item.getRecord().getNumber());
        } else {
            MovieDetailActivity.start(activity(), item.getPage().getAddress());
        }
    }

    private void loadResults(final boolean allowNetwork) {
        // While a load runs, a repeated call only stops the spinner; post keeps that view change
        // on the UI thread even when called from the load thread.
        if (loading) {
            try {
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            refreshLayout.setRefreshing(false);
                        } catch (Exception e) {}
                    }
                });
            } catch (Exception e) {}
            return;
        }
        // Set before the thread starts so a second call made right after is already turned away.
        loading = true;
        try {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        refreshLayout.setRefreshing(true);
                    } catch (Exception e) {}
                }
            });
        } catch (Exception e) {}

        // All database and network work runs on a new thread; UI changes go back through post and
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ItemData> combined = new ArrayList<>();
                final ArrayList<ScheduleRecord> fresh = new ArrayList<>();
                try {
                    ScheduleDatabase scheduleDb = new ScheduleDatabase(activity());
                    // Cached schedule rows are read first; the load stops early if the activity
                    // has finished.
                    ArrayList<ScheduleRecord> cached = scheduleDb.getAll();
                    scheduleDb.close();

                    if (finished) {
                        return;
                    }

                    // These databases are opened once and reused for every record in the loop.
                    VideoDatabase localDb = new VideoDatabase(activity());
                    TypeDbHelper typeDb = new TypeDbHelper(activity());
                    ArrayList<Category> categories = typeDb.getAll();
                    typeDb.close();
                    CityDatabase cityDb = new CityDatabase(activity());

                    // Each record has its own try, so a failing record is skipped instead of
                    // ending the whole load.
                    for (ScheduleRecord record : cached) {
                        try {
                            if (finished) {
                                return;
                            }
                            PageRecord page = localDb.findById(record.getPageId());
                            // Records whose page is not found locally are dropped.
                            if (page == null) {
                                continue;
                            }
                            String categoryTitle = "";
                            int categoryType = 0;
                            // The category is matched by id against page.getIndexValue and the
                            // first match wins; no match leaves an empty title and type 0.
                            for (Category cat : categories) {
                                if (cat.getId() == page.getIndexValue()) {
                                    categoryTitle = cat.getTitle();
                                    categoryType = cat.getType();
                                    break;
                                }
                            }

                            String cityLabel = "";
                            // City lookup uses the page tail text; the category type picks the
                            // label field (0 title, 1 url, 2 checksum), and any other type leaves
                            // it empty.
                            UpdateInfo city = cityDb.findCity(page.getTailText(), false);
                            if (city != null) {
                                if (categoryType == 0) {
                                    cityLabel = city.getTitle();
                                } else if (categoryType == 1) {
                                    cityLabel = city.getUrl();
                                } else if (categoryType == 2) {
                                    cityLabel = city.getChecksum();
                                }
                            }

                            // Category title, then a space and the city label; for example
                            // category A and city B give "A B", while an empty category gives "
                            // B".
                            StringBuilder titleBuilder = new StringBuilder();
                            if (!categoryTitle.trim().isEmpty()) {
                                titleBuilder.append(categoryTitle);
                            }
                            if (!cityLabel.trim().isEmpty()) {
                                titleBuilder.append(" ").append(cityLabel);
                            }

                            int sH = record.getStartHour();
                            int sM = record.getStartMinute();
                            int eH = record.getEndHour();
                            int eM = record.getEndMinute();
                            // 1: a time is missing, 2: all compared values match, 0: otherwise
                            int dayState;
                            // -1 marks a missing time. For example, 9:30 to 9:30 gives 2, 9:30 to
                            // 11:00 gives 0, and any -1 gives 1.
                            if (sH == -1 || sM == -1 || eH == -1 || eM == -1) {
                                dayState = 1;
                            } else if (sH == eH && sM == eM) {
                                dayState = 2;
                            } else {
                                dayState = 0;
                            }

                            String titleText = titleBuilder.toString();
                            // The count is added between two setting strings only when it is
                            // positive.
                            if (record.getCount() > 0) {
                                titleText = titleText + SettingsReader.readSetting(activity(), "") + record.getCount()
                                        + SettingsReader.readSetting(activity(), "");
                            }

                            String subtitle = "";
                            // A subtitle exists only for a positive number; time-ago text is added
                            // only when the timestamp is positive and not in the future.
                            if (record.getNumber() > 0) {
                                subtitle = SettingsReader.readSetting(activity(), "") + record.getNumber();
                                if (record.getTimestamp() > 0 && record.getTimestamp() <= System.currentTimeMillis()) {
                                    String emoji = SettingsReader.readSetting(activity(), "");
                                    subtitle = subtitle + emoji + TimeAgo.formatTimeAgo(activity(), record.getTimestamp());
                                }
                            }

                            String scheduleText = "";
                            // Blank schedule text stays empty; otherwise dayState picks the
                            // substitution: both times, neither, or the start time only.
                            if (!record.getScheduleText().trim().isEmpty()) {
                                if (dayState == 0) {
                                    String timeStr = formatTime(sH, sM);
                                    scheduleText = record.getScheduleText()
                                            .replace("", timeStr)
                                            .replace("", formatTime(eH, eM));
                                } else if (dayState == 1) {
                                    scheduleText = record.getScheduleText()
                                            .replace("", "")
                                            .replace("", "");
                                } else if (dayState == 2) {
                                    scheduleText = record.getScheduleText()
                                            .replace("", formatTime(sH, sM));
                                }
                            }

                            String desc = page.getFullDescription();
                            // One ItemData for each record that got this far.
                            combined.add(new ItemData(page, record, desc, titleText, subtitle, scheduleText));
                        } catch (Exception e) {
                        }
                    }

                    localDb.close();
                    scheduleDb.close();
                    cityDb.close();

                    // Newest first by record timestamp; for example timestamps 5, 9 and 2 sort as
                    // 9, 5, 2.
                    Collections.sort(combined, new Comparator<ItemData>() {
                        @Override
                        public int compare(ItemData a, ItemData b) {
                            return Long.compare(b.getRecord().getTimestamp(), a.getRecord().getTimestamp());
                        }
                    });

                    // The list is assigned from the load thread, and only the notify is posted to
                    // the UI thread, checked again against finished there.
                    adapter.allItems = combined;
                    if (finished) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (finished) return;
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {}
                        }
                    });
                } catch (Exception ignored) {}

                // The network step runs only when allowed, and also after a failed local step.
                if (allowNetwork) {
                    try {
                        // The URL comes from a setting; the connect timeout is 60000 ms and no
                        // read timeout is set.
                        String url = SettingsReader.readSetting(activity(), "schedule_list_url");
                        URL networkUrl = new URL(url);
                        HttpsURLConnection conn = (HttpsURLConnection) networkUrl.openConnection();
                        conn.setConnectTimeout(60000);
                        InputStream is = conn.getInputStream();
                        InputStreamReader isr = new InputStreamReader(is);
                        BufferedReader br = new BufferedReader(isr);
                        String line;
                        // Each non-empty line is parsed and null results are skipped; after
                        // finished is set the remaining lines are still read but ignored.
                        while ((line = br.readLine()) != null) {
                            if (!finished && !line.isEmpty()) {
                                ScheduleRecord rec = ScheduleRecord.parse(line);
                                if (rec != null) {
                                    fresh.add(rec);
                                }
                            }
                        }
                        br.close();
                        conn.disconnect();

                        // Replace the stored schedule with the downloaded one and reload from it.
                        if (!fresh.isEmpty()) {
                            // Stored rows are cleared only when at least one record parsed, so an
                            // empty download keeps the old schedule.
                            ScheduleDatabase saveDb = new ScheduleDatabase(activity());
                            saveDb.clear();
                            for (ScheduleRecord rec : fresh) {
                                saveDb.insert(rec);
                            }
                            saveDb.close();
                            // loading is reset before the recursive call so the guard does not
                            // turn it away; allowNetwork false stops another download, and
                            // returning here leaves the spinner for the reload to stop.
                            loading = false;
                            loadResults(false);
                            return;
                        }
                    } catch (Exception networkIgnored) {}
                }

                try {
                    // Reached when the network is skipped, fails or yields no records: the spinner
                    // stops and loading is cleared.
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                refreshLayout.setRefreshing(false);
                            } catch (Exception e) {}
                        }
                    });
                } catch (Exception e) {}
                loading = false;
            }
        }).start();
    }

    private void animateReveal(final View target, View anchor, boolean show, final View endView) {
        try {
            // The radius is the view's diagonal, so the circle covers every corner; a 300 by 400
            // view gives 500.
            int radius = (int) Math.hypot((double) target.getWidth(), (double) target.getHeight());
            // The centre is the anchor's half size plus the root view position; integer division
            // halves first, so a width of 49 adds 24.
            int cx = (int) (anchor.getRootView().getX() + (float) (anchor.getWidth() / 2));
            int cy = (int) (anchor.getRootView().getY() + (float) (anchor.getHeight() / 2));
            if (show) {
                // Showing makes the view visible before starting, growing the circle from zero.
                Animator circleReveal = ViewAnimationUtils.createCircularReveal(target, cx, cy, 0.0f, (float) radius);
                target.setVisibility(View.VISIBLE);
                circleReveal.setDuration(200L);
                circleReveal.start();
                return;
            }
            // Hiding shrinks the circle, and the view is set INVISIBLE only at the end so it stays
            // drawn during the shrink.
            Animator circleHide = ViewAnimationUtils.createCircularReveal(target, cx, cy, (float) radius, 0.0f);
            circleHide.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    target.setVisibility(View.INVISIBLE);
                }
            });
            circleHide.setDuration(200L);
            circleHide.start();
        } catch (Exception e) {
        }
    }

    /**
     * Returns this as the context for helpers, including from anonymous classes and the load
     * thread.
     */
    private AppCompatActivity activity() {
        return this;
    }
}
