/*
 * Shows the results of a text query passed in the launching Intent and lets the user re-sort,
 * re-lay-out and filter them. onCreate reads the "query" extra, binds views, wires listeners and
 * starts a VideoDatabase.ListQueryTask; its onPostExecute fills allItems and foundOrder, updates
 * the empty or non-empty layouts, then calls sortResults. setupAdapter rebuilds a ResultAdapter
 * over allItems, wraps it in a PagedResultAdapter when sectionMode is on, and picks a linear or
 * grid layout from columnMode. The options dialog writes icon size, sort key, sort direction and
 * tag field to SettingsPrefs and re-runs updateColumns or sortResults. sortResults sorts a copy on
 * a worker thread and copies it back into the adapter's list on the UI thread.
 */
package com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.radiogrouplayout.RadioOption;
import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.catalog.screens.search.ResultAdapter;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.ui.feature.dialog.PagedResultAdapter;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.history.ui.SettingParser;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.storage.access.check.StorageChecker;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.ui.main.segmented.SegmentControl;
import com.dalvolor.rom.ui.main.segmented.SegmentLabel;
import com.dalvolor.rom.widget.scroll.fastscroll.FastScroller;
import com.dalvolor.rom.ui.common.helpers.TextSetter;

import app.settings.SettingsStore;
import com.dalvolor.rom.core.common.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * State is shared between the UI thread and two kinds of worker: the query task's callbacks and
 * the sort thread. Every write to adapter contents or views is routed through runOnUiThread.
 */
public class SearchResultsActivity extends AppCompatActivity {
    /**
     * Odd column modes select a grid in setupAdapter and even ones a linear list. TALL maps to a
     * 156dp column width, SMALL to 296dp and LONG to 109dp. TALL is also the mode given to the
     * first ResultAdapter and to every PagedResultAdapter.
     */
    private static final int COLUMN_MODE_TALL = 1;
    private static final int COLUMN_MODE_SMALL = 3;
    private static final int COLUMN_MODE_LONG = 5;

    /**
     * Set to true in onPostExecute once the query task has handed over its results.
     */
    boolean loaded;

    /**
     * Hidden once a search returns at least one row.
     */
    View layoutWaitForSearch;
    /**
     * Hidden only when a search returns no rows, together with showing layoutNothingFound.
     */
    View layoutSearching;
    View layoutNothingFound;
    /**
     * Made visible at the start of sortResults and hidden on the UI thread when the sort thread
     * finishes, whether or not the order changed.
     */
    View layoutWaitForSort;

    /**
     * Filled from onCountReady, but only when SettingsStore.getPriority is 2.
     */
    TextView searchCountView;
    private RecyclerView resultsList;
    /**
     * Replaced on every setupAdapter call. Listeners and layout managers read this field when they
     * run, so they always see the newest adapter, not the one that existed when they were created.
     */
    private ResultAdapter resultsAdapter;

    private FastScroller fastScroller;

    View searchBar;
    EditText searchInput;
    View clearButton;
    View moreOptionsButton;

    String query = "";
    /**
     * Cleared at the start of searchItems and appended with the task's results in onPostExecute.
     * Each new ResultAdapter in setupAdapter is built over it. Its size drives the nothing-found
     * check and the count shown in the options dialog.
     */
    ArrayList<PageRecord> allItems = new ArrayList<>();
    // the rows in the order the search found them; allItems is the adapter's list and takes each sort
    final ArrayList<PageRecord> foundOrder = new ArrayList<>();

    /**
     * Time of the last key-down handed to super while SettingsStore.borderColorMode is 2. A
     * further key-down less than 400 ms later, with no key-up in between, is swallowed.
     */
    private long lastBackPressTime = 0;
    /**
     * Set by every onKeyUp and cleared by the next onKeyDown. When set, that key-down bypasses the
     * 400 ms check and does not move lastBackPressTime.
     */
    private boolean keyUpReceived = false;

    /**
     * Wraps resultsAdapter only while sectionMode is true. Click handlers use it to map a list
     * position back to an index in resultsAdapter.items, and the grid uses its view types for span
     * sizes.
     */
    private PagedResultAdapter sectionAdapter;
    /**
     * Decided once by checkPermissions during bindViews. The initial adapter and every
     * setupAdapter call read it to choose between the wrapped and the plain adapter.
     */
    private boolean sectionMode = false;
    /**
     * Passed to each PagedResultAdapter. It keeps 2 unless checkPermissions overwrites it with the
     * value from SettingParser.pickRandomDigit.
     */
    private int permissionResult = 2;

    /**
     * Replaced in onCreate by the stored icon size and later by the icon segment in the options
     * dialog. Its parity picks list versus grid in setupAdapter.
     */
    private int columnMode = 5;

    /**
     * Posting to the list delays setupAdapter until the list has been through a layout pass, so
     * getMeasuredWidth reports a real width. If it still reads 0, setupAdapter keeps its default
     * of two grid columns. Any exception from the rebuild is swallowed, leaving the previous
     * adapter in place.
     */
    private void updateColumns() {
        resultsList.post(new Runnable() {
            @Override
            public void run() { try { setupAdapter(resultsList.getMeasuredWidth()); } catch (Exception ex) { /* ignore */ } }
        });
    }

    /**
     * Chooses sectionMode from SettingsStore.getFontSize. A value of 0 or anything outside 0..2
     * turns it off. For 1 it is off when StorageChecker.isAvailable returns true, and otherwise
     * behaves like 2. For 2 it is on exactly when SettingParser.pickRandomDigit returns a non-zero
     * value, and that value is kept in permissionResult. An exception leaves both fields as they
     * were, normally false and 2.
     */
    private void checkPermissions() {
        try {
            int modeVersion  = SettingsStore.getFontSize(this);
            switch (modeVersion) {
                case 0: sectionMode = false; break;
                case 1:
                    if (StorageChecker.isAvailable(this)) { sectionMode = false; }
                    else {
                        // For example, a return of 0 stores permissionResult = 0 and leaves
                        // sectionMode false; a return of 4 stores 4 and turns sectionMode on.
                        permissionResult = SettingParser.pickRandomDigit(this, 11);
                        sectionMode = (permissionResult != 0);
                    }
                    break;
                case 2: {
                    permissionResult = SettingParser.pickRandomDigit(this, 11);
                    sectionMode = (permissionResult != 0);
                    break;
                }
                default: sectionMode = false; break;
            }
        } catch (Exception ex) {
            /* ignore */
        }
    }

    /**
     * Must run before setupListeners, which dereferences every field assigned here and reads the
     * sectionMode that checkPermissions sets in the middle of this method.
     */
    private void bindViews() {
        searchBar = findViewById(R.id.layout_search);
        clearButton = findViewById(R.id.button_end_search);
        layoutWaitForSearch = findViewById(R.id.layout_wait_for_search);
        layoutSearching = findViewById(R.id.layout_searching);
        resultsList = findViewById(R.id.recyclerView);
        searchCountView = findViewById(R.id.textView_founded_search_count);
        layoutNothingFound = findViewById(R.id.layout_nothing_founded);
        layoutWaitForSort = findViewById(R.id.layout_wait_for_sort);
        fastScroller = findViewById(R.id.rVFSh);
        // Placed before setupListeners so that its adapter choice sees the final sectionMode.
        checkPermissions();
        searchInput = findViewById(R.id.editText_search);
        moreOptionsButton = findViewById(R.id.button_more_options);
        TextSetter.findTextById(this, R.id.tv_title, "");
        TextSetter.findTextById(this, R.id.tv_searching, "");
        TextSetter.findTextById(this, R.id.button_stop_search, "");
        TextSetter.findTextById(this, R.id.tv_not_found, "");
        TextSetter.findTextById(this, R.id.button_close_nothing_founded, "");
    }

    /**
     * Wires every control, installs a first empty adapter and a linear layout manager so the list
     * is usable before setupAdapter's posted rebuild, and hooks the search field to the adapter's
     * filter.
     */
    private void setupListeners() {
        findViewById(R.id.button_back).setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        // Stops the running query before leaving, so its callbacks do not touch
                        // this screen's views afterwards.
                        VideoDatabase.ListQueryTask.cancel();
                        onBackPressed();
                    }
                });
        findViewById(R.id.button_stop_search).setOnClickListener(new android.view.View.OnClickListener() {
                    // Cancelling the task leaves whatever rows have arrived so far. The layouts
                    // change only when onPostExecute runs.
                    public void onClick(View v) { VideoDatabase.ListQueryTask.cancel(); }
                });
        moreOptionsButton.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) { showOptionsDialog(v); }
                });
        resultsList.setHasFixedSize(true);
        resultsList.setFocusable(false);
        // Starts empty and in TALL mode. searchItems clears its item list, and the posted
        // setupAdapter call later replaces it with an adapter over allItems.
        resultsAdapter = new ResultAdapter(new ArrayList<PageRecord>(), SearchResultsActivity.this, COLUMN_MODE_TALL);
        if (sectionMode) {
            // Wraps the plain adapter with page size 20 and the permissionResult chosen by
            // checkPermissions, always in TALL mode.
            sectionAdapter = new PagedResultAdapter(this, resultsAdapter, 20, permissionResult, COLUMN_MODE_TALL);
            resultsList.setAdapter(sectionAdapter);
        } else {
            resultsList.setAdapter(resultsAdapter);
        }
        // Shows the fastScroller only when the list is laid out from position 0 and the adapter
        // holds more rows than fit on screen. For example, with first 0 and last 9, ten rows are
        // visible, so 25 items show the scroller and 8 hide it. A first position of -1 means
        // nothing is laid out and hides it. Any other first position leaves the visibility
        // unchanged.
        LinearLayoutManager lm = new LinearLayoutManager(this) {
            public void onLayoutChildren(androidx.recyclerview.widget.RecyclerView.Recycler recycler, androidx.recyclerview.widget.RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                int log = findFirstVisibleItemPosition();
                if (log != 0) { if (log == -1) SearchResultsActivity.this.fastScroller.setVisibility(View.GONE); }
                else {
                    int logVal = findLastVisibleItemPosition() - log + 1;
                    SearchResultsActivity.this.fastScroller.setVisibility(resultsAdapter.getItemCount() > logVal ? android.view.View.VISIBLE : android.view.View.GONE);
                }
            }
        };
        resultsList.setLayoutManager(lm);
        fastScroller.setRecyclerView(resultsList);
        fastScroller.setHandleLayout(R.layout.hb2a3v99cwd376n6ah69sipos6n660, R.id.fastscroller_handle);
        // The clicked position is a list position. In section mode getRealPosition translates it
        // into an index in resultsAdapter.items. Any exception, including an index outside the
        // list, drops the click silently.
        resultsAdapter.setListener(new ResultAdapter.ItemClickListener() {
            public void onItemClick(int position) {
                try {
                    int actualPosition = position;
                    if (sectionMode) { actualPosition = sectionAdapter.getRealPosition(position); }
                    String link = resultsAdapter.items.get(actualPosition).getAddress();
                    MovieDetailActivity.start(SearchResultsActivity.this, link);
                } catch (Exception ex) {
                    /* ignore */
                }
            }
        });
        android.view.View btnClose = findViewById(R.id.button_close_search);
        btnClose.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        // Clearing the text fires the TextWatcher below, so the filter runs with
                        // an empty string and the clear button is hidden before the bar
                        // disappears.
                        searchInput.setText("");
                        searchBar.setVisibility(View.GONE);
                        try {
                            // Hides the keyboard both for the window's future focus changes and
                            // immediately, through the input method manager.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            InputMethodManager imm = (InputMethodManager) getSystemService("");
                            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                        } catch (Exception ex) {
                            /* ignore */
                        }
                    }
                });
        BannerHelper.showBanner(this, "", true, 21);
        // Every edit shows or hides the clear button and passes the current text to
        // resultsAdapter's filter. In section mode the wrapper's cachedItems are emptied before
        // the filter runs.
        searchInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is INVISIBLE rather than GONE, so it keeps its space in the
                // layout.
                if (searchInput.getText().toString().isEmpty()) { clearButton.setVisibility(android.view.View.INVISIBLE); }
                else { clearButton.setVisibility(android.view.View.VISIBLE); }
                if (sectionMode) { try { sectionAdapter.cachedItems.clear(); } catch (Exception ex) { /* ignore */ } }
                resultsAdapter.getFilter().filter(s);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* ignore */ }
            public void afterTextChanged(Editable s) { /* ignore */ }
        });
        clearButton.setOnClickListener(new android.view.View.OnClickListener() {
            // Setting empty text triggers the same TextWatcher path as the close button, minus
            // hiding the bar.
            public void onClick(View v) { searchInput.setText(""); }
        });
        findViewById(R.id.button_close_nothing_founded).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) { onBackPressed(); }
        });
        searchInput.setHint(SettingsReader.readSetting(this, ""));
    }

    /**
     * Returns the activity itself. Inside the anonymous ListQueryTask, this would otherwise be the
     * task.
     */
    private AppCompatActivity self() { return this; }

    /**
     * The default back handling runs first; EventLogger2.logEvent is then called with 19.
     */
    public void onBackPressed() { super.onBackPressed(); EventLogger2.logEvent(this, 19, ""); }

    /**
     * Only the three grid modes size their columns from the measured width, so only they are
     * rebuilt. The 100 ms delay plus updateColumns' own post lets the list measure at its new size
     * before setupAdapter reads it.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (columnMode == COLUMN_MODE_TALL || columnMode == COLUMN_MODE_SMALL || columnMode == COLUMN_MODE_LONG) {
            resultsList.postDelayed(new Runnable() {
                        public void run() { updateColumns(); }
                    }, 100);
        }
    }

    /**
     * Nothing is bound unless readQueryExtra accepts the query. In that case the activity finishes
     * and only the screen log call still runs. columnMode is read before updateColumns so the
     * first rebuild uses the stored icon size.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bwjuf3eiikzv6n5wz1gmkjd6zapqr8);
        columnMode = SettingsPrefs.getSrIconsSize(getApplicationContext());
        if (readQueryExtra()) {
            bindViews();
            setupListeners();
            // updateColumns only posts, so searchItems runs first. The rebuild then picks up
            // allItems, which the task may have filled by then.
            updateColumns();
            searchItems();
            InterstitialAdManager.initAdManager(this.getApplicationContext());
            AdUtils.applyActivityTaskId(this);
        }
        EventLogger2.logScreen(this, false);
    }

    /**
     * Returns false and finishes the activity when the extra is missing, empty or whitespace only,
     * e.g. "   ". Any exception while reading the Intent is treated the same way.
     */
    private boolean readQueryExtra() {
        try {
            query = getIntent().getStringExtra("query");
            if (query == null || query.trim().isEmpty()) { finish(); return false; }
            getIntent().getBooleanExtra("flag", false);
            return true;
        } catch (Exception e) { finish(); return false; }
    }

    /**
     * While SettingsStore.borderColorMode is 2, key-downs are throttled. For example, a down at
     * t=1000 passes and stores 1000. A second down at 1300 with no key-up between is consumed (300
     * < 400). A down at 1500 passes again. Only key-downs with no key-up in between, such as
     * repeats from a held key, are affected. In any other mode every key-down goes straight to
     * super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SettingsStore.borderColorMode == 2) {
            // A key-up arrived since the last key-down, so this press starts fresh: it passes
            // through and lastBackPressTime is left untouched.
            if (keyUpReceived) { keyUpReceived = false; return super.onKeyDown(keyCode, event); }
            keyUpReceived = false;
            long t = System.currentTimeMillis();
            // Returning true reports the event as handled, so super never sees it.
            if (t - lastBackPressTime < 400) return true;
            boolean r = super.onKeyDown(keyCode, event);
            lastBackPressTime = t;
            return r;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        keyUpReceived = true;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Runs one search for query. It empties the lists, cancels any task still running and starts a
     * new ListQueryTask on a fresh VideoDatabase. The callbacks then update the count, hand over
     * the rows, switch the layouts and trigger the first sort.
     */
    private void searchItems() {
        final VideoDatabase db = new VideoDatabase(this);
        allItems.clear();
        foundOrder.clear();
        // The adapter's own list is also emptied so stale rows from an earlier search are not
        // shown while the new one runs.
        resultsAdapter.items.clear();
        // cancel is called on the class, so it stops whichever ListQueryTask is current before a
        // new one starts.
        VideoDatabase.ListQueryTask.cancel();
        new VideoDatabase.ListQueryTask() {
            // Wrapped in runOnUiThread because the view update must happen on the UI thread. It
            // runs at once when already there and is queued otherwise. The count is shown only
            // when SettingsStore.getPriority is 2.
            public void onCountReady(final int count) {
                if (SettingsStore.getPriority(self()) == 2) {
                    runOnUiThread(new java.lang.Runnable() {
                                public void run() {
                                    try {
                                        SearchResultsActivity.this.searchCountView.setText(SettingsReader
                                                .readSetting(self(), "") + count + SettingsReader
                                                .readSetting(self(), ""));
                                    } catch (Exception e) { /* ignore */ }
                                }
                            });
                }
            }
            // Appends the same rows to allItems and to foundOrder, so foundOrder keeps the
            // discovery order that sort choice 0 restores. It closes this search's database,
            // switches the layouts on the UI thread and then starts sortResults.
            protected void onPostExecute(ArrayList<PageRecord> foundItems) {
                super.onPostExecute(foundItems);
                try {
                    loaded = true;
                    allItems.addAll(foundItems);
                    foundOrder.addAll(foundItems);
                    // Each search creates its own VideoDatabase, and this is the only place it is
                    // closed. A cancelled task that never reaches onPostExecute does not close it
                    // here.
                    db.close();
                    runOnUiThread(new java.lang.Runnable() {
                                public void run() {
                                    try {
                                        resultsAdapter.notifyDataSetChanged();
                                        // An empty result swaps the searching layout for the
                                        // nothing-found layout. Otherwise the options button
                                        // appears and the waiting layout is hidden.
                                        if (allItems.size() == 0) {
                                            layoutSearching.setVisibility(View.GONE);
                                            layoutNothingFound.setVisibility(View.VISIBLE);
                                        } else {
                                            moreOptionsButton.setVisibility(View.VISIBLE);
                                            layoutWaitForSearch.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) { /* ignore */ }
                                }
                            });
                } catch (Exception e) { /* ignore */ }
                // Outside the try, so the sort still runs if adding rows or closing the database
                // threw. sortResults copies resultsAdapter.items, not allItems.
                sortResults();
            }
        }.run4(db, query);
    }

    /**
     * Rebuilds the adapter over allItems for the current columnMode and installs a matching layout
     * manager. An even mode gives a linear list. An odd mode gives a grid whose column count comes
     * from availableWidth. The click listener is attached again because the adapter object is new.
     */
    private void setupAdapter(final int availableWidth) {
        resultsAdapter = new ResultAdapter(allItems, this, columnMode);
        if (sectionMode) {
            sectionAdapter = new PagedResultAdapter(this, resultsAdapter, 20, permissionResult, COLUMN_MODE_TALL);
            resultsList.setAdapter(sectionAdapter);
        } else {
            resultsList.setAdapter(resultsAdapter);
        }
        resultsAdapter.setListener(new ResultAdapter.ItemClickListener() {
            public void onItemClick(int position) {
                try {
                    int actualPosition = position;
                    if (sectionMode) { actualPosition = sectionAdapter.getRealPosition(position); }
                    String linkItem = resultsAdapter.items.get(actualPosition).getAddress();
                    MovieDetailActivity.start(SearchResultsActivity.this, linkItem);
                } catch (Exception ex) { /* ignore */ }
            }
        });
        // Even modes such as 0 or 2 fall here. Their layout manager hides or shows the
        // fastScroller by the same rule as the one in setupListeners.
        if (columnMode % 2 == 0) {
            LinearLayoutManager lm = new LinearLayoutManager(this) {
                public void onLayoutChildren(androidx.recyclerview.widget.RecyclerView.Recycler recycler, androidx.recyclerview.widget.RecyclerView.State state) {
                    super.onLayoutChildren(recycler, state);
                    int log = findFirstVisibleItemPosition();
                    if (log != 0) {
                        if (log == -1) SearchResultsActivity.this.fastScroller.setVisibility(View.GONE);
                        return;
                    }
                    int logic = findLastVisibleItemPosition() - log + 1;
                    SearchResultsActivity.this.fastScroller.setVisibility(resultsAdapter.getItemCount() > logic
                            ? android.view.View.VISIBLE : android.view.View.GONE);
                }
            };
            resultsList.setLayoutManager(lm);
        } else {
            // Odd modes other than 1, 3 and 5, e.g. 7, keep this fixed two-column grid.
            int columns = 2;
            // Only the known grid modes derive the column count from the measured width.
            if (columnMode == COLUMN_MODE_TALL || columnMode == COLUMN_MODE_SMALL || columnMode == COLUMN_MODE_LONG) {
                int columnWidth;
                switch (columnMode) {
                    case COLUMN_MODE_TALL:
                        columnWidth = Utils.dpToPx(156, this);
                        break;
                    case COLUMN_MODE_SMALL:
                        columnWidth = Utils.dpToPx(296, this);
                        break;
                    default:
                        columnWidth = Utils.dpToPx(109, this);
                        break;
                }
                // Integer division drops the remainder. For example, if dpToPx(109) yields 286 px
                // and the list is 1080 px wide, 1080 / 286 gives 3 columns. A width of 0, as
                // before the first layout, keeps the default 2.
                if (availableWidth > 0) { columns = availableWidth / columnWidth; }
                // Guards widths narrower than one column. For example, 500 px against a 777 px
                // column gives 0, which is raised to 1.
                if (columns < 1) { columns = 1; }
            }
            final GridLayoutManager gridManager = new GridLayoutManager(this, columns) {
                public void onLayoutChildren(androidx.recyclerview.widget.RecyclerView.Recycler recycler, androidx.recyclerview.widget.RecyclerView.State state) {
                    super.onLayoutChildren(recycler, state);
                    int log = findFirstVisibleItemPosition();
                    if (log != 0) {
                        if (log == -1) SearchResultsActivity.this.fastScroller.setVisibility(View.GONE);
                        return;
                    }
                    int logic = findLastVisibleItemPosition() - log + 1;
                    SearchResultsActivity.this.fastScroller.setVisibility(resultsAdapter.getItemCount() > logic
                            ? android.view.View.VISIBLE : android.view.View.GONE);
                }
            };
            // In section mode, rows whose wrapper view type is 600 span the whole row and every
            // other row takes one cell. With 3 columns, a type-600 row occupies all 3.
            if (sectionMode) {
                gridManager.setSpanSizeLookup(new androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
                    public int getSpanSize(int position) {
                        return sectionAdapter.getItemViewType(position) == 600 ? gridManager.getSpanCount() : 1;
                    }
                });
            }
            resultsList.setLayoutManager(gridManager);
            // Called only in the grid branch; the linear branch relies on setting the new adapter
            // to trigger a full bind.
            resultsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the sort-wait layout, sorts a snapshot of the adapter's rows on a new thread by the
     * stored key and direction, then writes the result back on the UI thread. A sortFrom of 1
     * sorts ascending and any other value descending. sortBy 0 restores the search order, and
     * values outside 0..12 leave the order unchanged.
     */
    private void sortResults() {
        try {
            layoutWaitForSort.setVisibility(View.VISIBLE);
            // The snapshot is taken on the calling thread so the worker never reads or sorts the
            // list the adapter is showing.
            final ArrayList<PageRecord> sortedItems = new ArrayList<>(resultsAdapter.items);
            new Thread(new java.lang.Runnable() {
                        public void run() {
                            boolean itemsChanged = false;
                            try {
                                // Both preferences are read when the worker starts. The dialog
                                // listeners therefore persist the new value before calling this
                                // method.
                                final int sortBy = SettingsPrefs.getSrSortBy(getApplicationContext());
                                final int sortFrom = SettingsPrefs.getSrSortFrom(getApplicationContext());
                                switch (sortBy) {
                                    // Rather than sorting, choice 0 replaces the snapshot with
                                    // foundOrder. The direction has no effect here, and rows
                                    // filtered out of the adapter come back.
                                    case 0: { sortedItems.clear(); sortedItems.addAll(foundOrder); itemsChanged = true; break; }
                                    case 1: {
                                        Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                                    public int compare(PageRecord o1, PageRecord o2) {
                                                        // Titles are trimmed before a case-sensitive,
                                                        // code-unit comparison. For example, " Bee" ranks
                                                        // after "Ant", and "Zoo" ranks before "apple" when
                                                        // ascending.
                                                        if (sortFrom == 1) { return o1.getTitle().trim().compareTo(o2.getTitle().trim()); }
                                                        return o2.getTitle().trim().compareTo(o1.getTitle().trim());
                                                    }
                                                });
                                        itemsChanged = true; break;
                                    }
                                    case 2: {
                                        Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                                    public int compare(PageRecord o1, PageRecord o2) {
                                                        // Integer.compare is used rather than subtraction,
                                                        // so values far apart with opposite signs, e.g.
                                                        // Integer.MIN_VALUE and 1, still order correctly.
                                                        if (sortFrom == 1) { return Integer.compare(o1.getIndexValue(), o2.getIndexValue()); }
                                                        return Integer.compare(o2.getIndexValue(), o1.getIndexValue());
                                                    }
                                                });
                                        itemsChanged = true; break;
                                    }
                                    case 3: {
                                        Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                                    public int compare(PageRecord o1, PageRecord o2) {
                                                        // Unlike titles, these strings are compared without
                                                        // trimming, so a leading space puts a row ahead of
                                                        // letters when ascending.
                                                        if (sortFrom == 1) { return o1.getCodeSuffix().compareTo(o2.getCodeSuffix()); }
                                                        return o2.getCodeSuffix().compareTo(o1.getCodeSuffix());
                                                    }
                                                });
                                        itemsChanged = true; break;
                                    }
                                    case 4: {
                                        Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                                    public int compare(PageRecord o1, PageRecord o2) {
                                                        if (sortFrom == 1) { return o1.getTailText().compareTo(o2.getTailText()); }
                                                        return o2.getTailText().compareTo(o1.getTailText());
                                                    }
                                                });
                                        itemsChanged = true; break;
                                    }
                                    case 5: {
                                        Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                                    public int compare(PageRecord o1, PageRecord o2) {
                                                        if (sortFrom == 1) { return o1.getTrailer().compareTo(o2.getTrailer()); }
                                                        return o2.getTrailer().compareTo(o1.getTrailer());
                                                    }
                                                });
                                        itemsChanged = true; break;
                                    }
                                    case 6: {
                                        Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                                    public int compare(PageRecord o1, PageRecord o2) {
                                                        if (sortFrom == 1) { return Integer.compare(o1.getKind(), o2.getKind()); }
                                                        return Integer.compare(o2.getKind(), o1.getKind());
                                                    }
                                                });
                                        itemsChanged = true; break;
                                    }
                                    case 7: {
                                        Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                                    public int compare(PageRecord o1, PageRecord o2) {
                                                        if (sortFrom == 1) { return Integer.compare(o1.getCategory(), o2.getCategory()); }
                                                        return Integer.compare(o2.getCategory(), o1.getCategory());
                                                    }
                                                });
                                        itemsChanged = true; break;
                                    }
                                    case 8: {
                                        Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                                    public int compare(PageRecord o1, PageRecord o2) {
                                                        if (sortFrom == 1) { return Integer.compare(o1.getTypeCode(), o2.getTypeCode()); }
                                                        return Integer.compare(o2.getTypeCode(), o1.getTypeCode());
                                                    }
                                                });
                                        itemsChanged = true; break;
                                    }
                                    case 9: {
                                        Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                                    public int compare(PageRecord o1, PageRecord o2) {
                                                        if (sortFrom == 1) { return Integer.compare(o1.getCount(), o2.getCount()); }
                                                        return Integer.compare(o2.getCount(), o1.getCount());
                                                    }
                                                });
                                        itemsChanged = true; break;
                                    }
                                    case 10: {
                                        Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                                    public int compare(PageRecord o1, PageRecord o2) {
                                                        // Float.compare gives a total order: NaN ranks above
                                                        // every number, and -0.0 ranks below 0.0.
                                                        if (sortFrom == 1) { return Float.compare(o1.getWeight(), o2.getWeight()); }
                                                        return Float.compare(o2.getWeight(), o1.getWeight());
                                                    }
                                                });
                                        itemsChanged = true; break;
                                    }
                                    case 11: {
                                        Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                                    public int compare(PageRecord o1, PageRecord o2) {
                                                        if (sortFrom == 1) { return Integer.compare(o1.getCopies(), o2.getCopies()); }
                                                        return Integer.compare(o2.getCopies(), o1.getCopies());
                                                    }
                                                });
                                        itemsChanged = true; break;
                                    }
                                    case 12: {
                                        Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                                    public int compare(PageRecord o1, PageRecord o2) {
                                                        if (sortFrom == 1) { return Integer.compare(o1.getAmount(), o2.getAmount()); }
                                                        return Integer.compare(o2.getAmount(), o1.getAmount());
                                                    }
                                                });
                                        itemsChanged = true; break;
                                    }
                                }
                            } catch (Exception ex) { /* ignore */ }
                            // If any getter or comparison throws, the catch above is reached with
                            // itemsChanged still false. The displayed order is then kept and only
                            // the wait layout is hidden. The flag is copied into a final local for
                            // the UI runnable.
                            final boolean changed = itemsChanged;
                            try {
                                runOnUiThread(new java.lang.Runnable() {
                                            public void run() {
                                                // The adapter's list is refilled in place rather
                                                // than replaced, so anything holding that list
                                                // object sees the new order.
                                                try { if (changed) { resultsAdapter.items.clear(); resultsAdapter.items.addAll(sortedItems); resultsAdapter.notifyDataSetChanged(); } } catch (Exception ex) { /* ignore */ }
                                                // In its own try so the wait layout is hidden even
                                                // if updating the list failed.
                                                try { layoutWaitForSort.setVisibility(View.GONE); } catch (Exception ex) { /* ignore */ }
                                            }
                                        });
                            } catch (Exception ex) { /* ignore */ }
                        }
                    }).start();
        } catch (Exception e) { /* ignore */ }
    }

    /**
     * Builds a full-screen options dialog with four segment controls. Icon size, sort key, sort
     * direction and tag field are each preselected from SettingsPrefs. A changed choice is
     * persisted, the dialog is dismissed, and the matching refresh runs. It does nothing while the
     * search bar is open. Any exception while building simply leaves the dialog unshown.
     */
    private void showOptionsDialog(final android.view.View anchor) {
        try {
            if (searchBar.getVisibility() == android.view.View.VISIBLE) return;
            final Dialog optionsDialog = new Dialog(this);
            optionsDialog.requestWindowFeature(1);
            optionsDialog.setContentView(R.layout.zoo437wtop4hr12zuvwm15u78h56s4);
            Window win = optionsDialog.getWindow();
            win.setLayout(-1, -1);
            win.clearFlags(2);
            win.setBackgroundDrawable(new ColorDrawable(0));
            TextView countTv = optionsDialog.findViewById(R.id.textView_count);
            // The count line appears only when SettingsStore.getPriority is 2, using one text for
            // zero rows and another for a positive count; otherwise it is removed.
            if (SettingsStore.getPriority(this) == 2) { int count = allItems.size();
                countTv.setText(count > 0 ? SettingsReader.readSetting(this, "")
                                + count + SettingsReader.readSetting(this, "")
                        : SettingsReader.readSetting(this, "")); }
            else { countTv.setVisibility(android.view.View.GONE); }
            SegmentControl iconControl = optionsDialog.findViewById(R.id.segmentControl_icon_size);
            SegmentControl sortByControl = optionsDialog.findViewById(R.id.segmentControl_sort_by);
            SegmentControl sortFromControl = optionsDialog.findViewById(R.id.segmentControl_sort_from);
            SegmentControl showTagControl = optionsDialog.findViewById(R.id.segmentControl_show_tag);
            // Segment tags 0, 1 and 2 hold the values 3, 1 and 5 in that order, so the segment
            // index is not the mode value.
            final ArrayList<RadioOption> iconOptions = new ArrayList<>();
            iconOptions.add(new RadioOption(3, SettingsReader.readSetting(this, "")));
            iconOptions.add(new RadioOption(1, SettingsReader.readSetting(this, "")));
            iconOptions.add(new RadioOption(5, SettingsReader.readSetting(this, "")));
            ((SegmentLabel) iconControl.findViewWithTag("0")).setText(((RadioOption) iconOptions.get(0)).getLabel());
            ((SegmentLabel) iconControl.findViewWithTag("1")).setText(((RadioOption) iconOptions.get(1)).getLabel());
            ((SegmentLabel) iconControl.findViewWithTag("2")).setText(((RadioOption) iconOptions.get(2)).getLabel());
            // Stored values 0 and 1 select the middle segment (value 1), 2 and 3 the first (value
            // 3), and 5 the last. Any other value leaves the control's own default selection.
            int size = SettingsPrefs.getSrIconsSize(getApplicationContext());
            switch (size) {
                case 0: iconControl.select(1, false); break;
                case 1: iconControl.select(1, false); break;
                case 2: iconControl.select(0, false); break;
                case 3: iconControl.select(0, false); break;
                case 5: iconControl.select(2, false); break;
            }
            // Acts only when the tapped value differs from the stored one. It updates columnMode
            // before persisting it, so the rebuild that updateColumns posts uses the new mode.
            iconControl.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
                        public void onPositionChanged(int position) {
                            try {
                                if (SettingsPrefs.getSrIconsSize(getApplicationContext())
                                        != iconOptions.get(position).getValue()) {
                                    columnMode = iconOptions.get(position).getValue();
                                    SettingsPrefs.setSrIconsSize(getApplicationContext(), columnMode);
                                    optionsDialog.dismiss();
                                    updateColumns();
                                }
                            } catch (Exception ex) { /* ignore */ }
                        }
                    });
            // Options are listed from 12 down to 0, so segment index i holds value 12 - i.
            final ArrayList<RadioOption> sortByOptions = new ArrayList<>();
            sortByOptions.add(new RadioOption(12, SettingsReader.readSetting(this, "")));
            sortByOptions.add(new RadioOption(11, SettingsReader.readSetting(this, "")));
            sortByOptions.add(new RadioOption(10, SettingsReader.readSetting(this, "")));
            sortByOptions.add(new RadioOption(9, SettingsReader.readSetting(this, "")));
            sortByOptions.add(new RadioOption(8, SettingsReader.readSetting(this, "")));
            sortByOptions.add(new RadioOption(7, SettingsReader.readSetting(this, "")));
            sortByOptions.add(new RadioOption(6, SettingsReader.readSetting(this, "")));
            sortByOptions.add(new RadioOption(5, SettingsReader.readSetting(this, "")));
            sortByOptions.add(new RadioOption(4, SettingsReader.readSetting(this, "")));
            sortByOptions.add(new RadioOption(3, SettingsReader.readSetting(this, "")));
            sortByOptions.add(new RadioOption(2, SettingsReader.readSetting(this, "")));
            sortByOptions.add(new RadioOption(1, SettingsReader.readSetting(this, "")));
            sortByOptions.add(new RadioOption(0, SettingsReader.readSetting(this, "")));
            ((SegmentLabel) sortByControl.findViewWithTag("0")).setText(((RadioOption) sortByOptions.get(0)).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("1")).setText(((RadioOption) sortByOptions.get(1)).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("2")).setText(((RadioOption) sortByOptions.get(2)).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("3")).setText(((RadioOption) sortByOptions.get(3)).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("4")).setText(((RadioOption) sortByOptions.get(4)).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("5")).setText(((RadioOption) sortByOptions.get(5)).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("6")).setText(((RadioOption) sortByOptions.get(6)).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("7")).setText(((RadioOption) sortByOptions.get(7)).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("8")).setText(((RadioOption) sortByOptions.get(8)).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("9")).setText(((RadioOption) sortByOptions.get(9)).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("10")).setText(((RadioOption) sortByOptions.get(10)).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("11")).setText(((RadioOption) sortByOptions.get(11)).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("12")).setText(((RadioOption) sortByOptions.get(12)).getLabel());
            // The index is the stored value mirrored: 13 - 1 - stored. For example, a stored 3
            // selects index 9, whose value is 3.
            sortByControl.select(sortByOptions.size() - 1
                    - SettingsPrefs.getSrSortBy(getApplicationContext()), false);
            sortByControl.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
                        public void onPositionChanged(int position) {
                            try {
                                if (SettingsPrefs.getSrSortBy(getApplicationContext())
                                        != sortByOptions.get(position).getValue()) {
                                    // Persisted before sortResults because the sort thread reads
                                    // the key back from SettingsPrefs.
                                    SettingsPrefs.setSrSortBy(getApplicationContext(), sortByOptions.get(position).getValue());
                                    optionsDialog.dismiss();
                                    sortResults();
                                }
                            } catch (Exception ex) { /* ignore */ }
                        }
                    });
            // Two segments hold 1 then 0. The selected index is 1 - stored, so a stored 1 selects
            // index 0 and a stored 0 selects index 1.
            final ArrayList<RadioOption> sortFromOptions = new ArrayList<>();
            sortFromOptions.add(new RadioOption(1, SettingsReader.readSetting(this, "")));
            sortFromOptions.add(new RadioOption(0, SettingsReader.readSetting(this, "")));
            ((SegmentLabel) sortFromControl.findViewWithTag("0")).setText(((RadioOption) sortFromOptions.get(0)).getLabel());
            ((SegmentLabel) sortFromControl.findViewWithTag("1")).setText(((RadioOption) sortFromOptions.get(1)).getLabel());
            sortFromControl.select(sortFromOptions.size() - 1 - SettingsPrefs.getSrSortFrom(getApplicationContext()), false);
            sortFromControl.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
                        public void onPositionChanged(int position) {
                            try {
                                if (SettingsPrefs.getSrSortFrom(getApplicationContext()) != sortFromOptions.get(position).getValue()) {
                                    SettingsPrefs.setSrSortFrom(getApplicationContext(), sortFromOptions.get(position).getValue());
                                    optionsDialog.dismiss();
                                    sortResults();
                                }
                            } catch (Exception ex) { /* ignore */ }
                        }
                    });
            // Values run from 10 down to 0, so the selected index below is 10 - stored. For
            // example, a stored 2 selects index 8.
            final ArrayList<RadioOption> showTagOptions = new ArrayList<>();
            showTagOptions.add(new RadioOption(10, SettingsReader.readSetting(this, "")));
            showTagOptions.add(new RadioOption(9, SettingsReader.readSetting(this, "")));
            showTagOptions.add(new RadioOption(8, SettingsReader.readSetting(this, "")));
            showTagOptions.add(new RadioOption(7, SettingsReader.readSetting(this, "")));
            showTagOptions.add(new RadioOption(6, SettingsReader.readSetting(this, "")));
            showTagOptions.add(new RadioOption(5, SettingsReader.readSetting(this, "")));
            showTagOptions.add(new RadioOption(4, SettingsReader.readSetting(this, "")));
            showTagOptions.add(new RadioOption(3, SettingsReader.readSetting(this, "")));
            showTagOptions.add(new RadioOption(2, SettingsReader.readSetting(this, "")));
            showTagOptions.add(new RadioOption(1, SettingsReader.readSetting(this, "")));
            showTagOptions.add(new RadioOption(0, SettingsReader.readSetting(this, "")));
            ((SegmentLabel) showTagControl.findViewWithTag("0")).setText(((RadioOption) showTagOptions.get(0)).getLabel());
            ((SegmentLabel) showTagControl.findViewWithTag("1")).setText(((RadioOption) showTagOptions.get(1)).getLabel());
            ((SegmentLabel) showTagControl.findViewWithTag("2")).setText(((RadioOption) showTagOptions.get(2)).getLabel());
            ((SegmentLabel) showTagControl.findViewWithTag("3")).setText(((RadioOption) showTagOptions.get(3)).getLabel());
            ((SegmentLabel) showTagControl.findViewWithTag("4")).setText(((RadioOption) showTagOptions.get(4)).getLabel());
            ((SegmentLabel) showTagControl.findViewWithTag("5")).setText(((RadioOption) showTagOptions.get(5)).getLabel());
            ((SegmentLabel) showTagControl.findViewWithTag("6")).setText(((RadioOption) showTagOptions.get(6)).getLabel());
            ((SegmentLabel) showTagControl.findViewWithTag("7")).setText(((RadioOption) showTagOptions.get(7)).getLabel());
            ((SegmentLabel) showTagControl.findViewWithTag("8")).setText(((RadioOption) showTagOptions.get(8)).getLabel());
            ((SegmentLabel) showTagControl.findViewWithTag("9")).setText(((RadioOption) showTagOptions.get(9)).getLabel());
            ((SegmentLabel) showTagControl.findViewWithTag("10")).setText(((RadioOption) showTagOptions.get(10)).getLabel());
            showTagControl.select(showTagOptions.size() - 1
                    - SettingsPrefs.getSrShowTag(getApplicationContext()), false);
            showTagControl.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
                        public void onPositionChanged(int position) {
                            try {
                                if (SettingsPrefs.getSrShowTag(getApplicationContext())
                                        != showTagOptions.get(position).getValue()) {
                                    final int fieldMode = showTagOptions.get(position).getValue();
                                    // The tag field is changed on the current adapter and redrawn
                                    // directly, with no rebuild or re-sort.
                                    resultsAdapter.fieldMode = fieldMode;
                                    resultsAdapter.notifyDataSetChanged();
                                    SettingsPrefs.setSrShowTag(getApplicationContext(), fieldMode);
                                    optionsDialog.dismiss();
                                }
                            } catch (Exception ex) { /* ignore */ }
                        }
                    });
            // Opens the search bar and, if the field takes focus, asks the window to keep the
            // keyboard shown. The dialog must be dismissed first, since showOptionsDialog refuses
            // to open while the bar is visible.
            optionsDialog.findViewById(R.id.button_search).setOnClickListener(new android.view.View.OnClickListener() {
                                public void onClick(View v) {
                                    optionsDialog.dismiss();
                                    searchBar.setVisibility(View.VISIBLE);
                                    try {
                                        if (searchInput.requestFocus()) {
                                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                        }
                                    } catch (Exception ex) { /* ignore */ }
                                }
            });
            optionsDialog.findViewById(R.id.button_close).setOnClickListener(new android.view.View.OnClickListener() {
                                public void onClick(View v) {
                                    // The close button plays the hiding reveal, which dismisses
                                    // the dialog when the animation ends.
                                    animateDialog(optionsDialog.findViewById(R.id.layout_root), anchor, false, optionsDialog);
                                }
            });
            optionsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                public void onShow(DialogInterface dialog) {
                                    // The reveal starts on show, once the root layout is attached
                                    // and has a size for the radius.
                                    animateDialog(optionsDialog.findViewById(R.id.layout_root), anchor, true, optionsDialog);
                                }
            });
            TextSetter.findTextById(optionsDialog, R.id.tv_title, "");
            TextSetter.findTextById(optionsDialog, R.id.tv_a, "");
            TextSetter.findTextById(optionsDialog, R.id.tv_b, "");
            TextSetter.findTextById(optionsDialog, R.id.tv_c, "");
            TextSetter.findTextById(optionsDialog, R.id.tv_d, "");
            TextSetter.findTextById(optionsDialog, R.id.tv_e, "");
            optionsDialog.show();
        } catch (Exception e) { /* ignore */ }
    }

    /**
     * Plays a 300 ms circular reveal or hide on targetLayout, centred on the middle of anchor. The
     * radius runs between 0 and the layout's diagonal. For example, a 1080 x 1920 layout gives
     * hypot ≈ 2202. An anchor at x = 900 with width 120 gives cx = 900 + 60 = 960.
     */
    private void animateDialog(final android.view.View targetLayout, android.view.View anchor, boolean show, final Dialog dialog) {
        try {
            int endRadius = (int) Math.hypot(targetLayout.getWidth(), targetLayout.getHeight());
            int cx = (int) (anchor.getX() + anchor.getWidth() / 2);
            int cy = (int) (anchor.getY() + anchor.getHeight() / 2);
            if (show) {
                Animator revealAnim = ViewAnimationUtils.createCircularReveal(targetLayout, cx, cy, 0.0F, endRadius);
                // Made visible only after the animator is created, so the reveal starts from
                // radius 0 rather than showing the full layout first.
                targetLayout.setVisibility(android.view.View.VISIBLE);
                revealAnim.setDuration(300L);
                revealAnim.start();
            } else {
                // Same centre with the radii swapped, shrinking from the full diagonal to 0.
                Animator hideAnim = ViewAnimationUtils.createCircularReveal(targetLayout, cx, cy, endRadius, 0.0F);
                hideAnim.addListener(new AnimatorListenerAdapter() {
                            public void onAnimationEnd(Animator anim) {
                                super.onAnimationEnd(anim);
                                // Dismissal waits for the end of the animation so the shrink is
                                // seen. The layout is then set invisible.
                                dialog.dismiss();
                                targetLayout.setVisibility(android.view.View.INVISIBLE);
                            }
                        });
                hideAnim.setDuration(300L);
                hideAnim.start();
            }
        } catch (Exception e) {
            // Any failure to build or start the animation dismisses the dialog directly, so
            // closing still works without the effect.
            try { dialog.dismiss(); } catch (Exception ex) { /* ignore */ }
        }
    }

    /**
     * Starts this screen with the "query" and "flag" extras that readQueryExtra reads. A null or
     * blank query makes the new activity finish at once. Any exception from startActivity is
     * swallowed.
     */
    public static void launch(Context context, String query, boolean flag) {
        try {
            Intent intent = new Intent(context, SearchResultsActivity.class);
            intent.putExtra("query", query);
            intent.putExtra("flag", flag);
            context.startActivity(intent);
        } catch (Exception e) { /* ignore */ }
    }
}
