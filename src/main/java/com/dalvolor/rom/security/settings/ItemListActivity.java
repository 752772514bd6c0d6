/*
 * Shows a list of records produced by a query passed in the launching intent, and lets the user
 * search, sort, shuffle and change the cell size of that list. onCreate reads the saved cell size
 * and paging choice, binds views, builds the RecyclerView, then runs the query; results arrive
 * through a ListQueryTask and are sorted on a background thread before being handed back to the UI
 * thread. buildLayout swaps in a fresh PageListAdapter and a linear or grid layout manager
 * whenever the cell size or the screen width changes, and it keeps the same item list. An options
 * dialog writes the sort, cell-size and tag choices to SettingsPrefs and re-sorts or re-lays out
 * the list. A header record looked up in HistoryDatabase drives a notification toggle that
 * subscribes or unsubscribes a push topic.
 */
package com.dalvolor.rom.security.settings;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.radiogrouplayout.RadioOption;
import com.dalvolor.rom.R;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.ui.feature.dialog.PagedResultAdapter;
import com.dalvolor.rom.app.ui.search.CodeLookup;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.core.schedule.sync.PageListAdapter;
import com.dalvolor.rom.downloads.HeaderItem;
import com.dalvolor.rom.history.ui.SettingParser;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.main.home.helpers.PushTopics;
import com.dalvolor.rom.ui.dialogs.ads.ThemeHelper;
import com.dalvolor.rom.ui.dialogs.mode.ModeSelectDialog;
import com.dalvolor.rom.storage.access.check.StorageChecker;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.ui.main.segmented.SegmentControl;
import com.dalvolor.rom.ui.main.segmented.SegmentLabel;
import com.dalvolor.rom.detail.dialogs.enumlist.TypedValue2;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.widget.scroll.fastscroll.FastScroller;
import com.dalvolor.rom.ui.common.helpers.TextSetter;

import app.share.dialog.ResultCallback;
import app.settings.SettingsStore;
import app.cache.history.HistoryDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ItemListActivity extends AppCompatActivity {
    /**
     * Set to true once the query task has delivered its list; nothing in this class reads it back.
     */
    boolean loaded;
    /**
     * Uses one of two adapters: the inner PageListAdapter directly, or PagedResultAdapter wrapped
     * around it when paging is on.
     */
    private RecyclerView recyclerView;
    /**
     * Holds the item list that sorting, filtering, shuffling and clicks work on. buildLayout
     * replaces this object but moves the same items list into the new one.
     */
    private PageListAdapter adapter;
    /**
     * Only created when usePaging is true; any access to it must be guarded by that flag.
     */
    private PagedResultAdapter pagedAdapter;

    /**
     * Cell size mode. Even values get a single-column linear list; 1, 3 and 5 get grids of
     * different cell widths. The default of 5 is replaced in onCreate by the stored preference
     * before any layout is built.
     */
    private int viewMode = 5;

    private View finishButton;
    private View menuButton;
    private TextView titleView;
    private FastScroller fastScroller;
    private View randomButton;
    private TextView countView;

    private View searchLayout;
    private View searchButton;
    private EditText searchInput;
    private View endSearchButton;

    private String title;
    private String subtitle;
    private String query;

    /**
     * Read once in onCreate; when true, setupList adds the scroll listener that hides and restores
     * the app bar.
     */
    private boolean migrated = false;
    /**
     * Tracks whether the app bar is currently hidden, so the scroll listener changes visibility
     * and behavior only when the scroll direction flips instead of on every scroll event.
     */
    private boolean headerHidden = false;
    /**
     * Time of the last key-down that onKeyDown passed on to the superclass; swallowed presses do
     * not update it.
     */
    private long lastKeyTime = 0L;
    /**
     * Set by onKeyUp and cleared by the next onKeyDown, so a press that follows a release always
     * bypasses the 400 ms filter.
     */
    private boolean keyUpSeen = false;

    /**
     * Decided by configurePaging before setupList runs; it picks the adapter type and whether
     * positions must be mapped through getRealPosition.
     */
    private boolean usePaging = false;
    /**
     * The default of 2 is only used if configurePaging leaves it unchanged; it is overwritten
     * whenever paging is turned on.
     */
    private int pageSize = 2;
    /**
     * Header record for this query. The background thread in loadData loads or creates it, and the
     * notification dialog replaces it.
     */
    private HeaderItem headerItem = null;
    /**
     * Built in loadData from the two quoted values in the query; it stays empty when the query
     * does not match the expected pattern.
     */
    private String headerKey = "";
    /**
     * 0 while no header is known (the notification button keeps its layout visibility), 1 for a
     * newly created header shown with the inactive icon, 2 for a stored or selected header shown
     * with the active icon.
     */
    private int headerState = 0;

    @Override
    public void onBackPressed() {
        // Runs the default back handling first, which normally finishes the activity, then logs
        // the event.
        super.onBackPressed();
        asActivity();
        EventLogger2.logEvent(this, 17, "");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the grid modes depend on the screen width, so only they need a new span count after
        // rotation or a size change.
        super.onConfigurationChanged(newConfig);
        if (viewMode == 1 || viewMode == 3 || viewMode == 5) {
            // The 100 ms delay gives the RecyclerView time to be measured at its new size before
            // relayout reads getMeasuredWidth.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    relayout();
                }
            }, 100L);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.bg_item_list);

        // Read before bindViews and setupList so the first buildLayout call already uses the
        // stored mode.
        viewMode = SettingsPrefs.getMrIconsSize(getApplicationContext());
        asActivity();
        migrated = SettingsStore.isMigrationDone(this);
        // bindViews also runs configurePaging, so usePaging and pageSize are fixed before
        // setupList creates the adapters.
        bindViews();
        // If any of the three extras is missing, onCreate stops here and the list, the query and
        // the ads are never set up.
        if (!readIntentExtras()) return;
        setupList();
        // relayout posts buildLayout, so the adapter and layout manager made in setupList are
        // replaced once the view has a measured width.
        relayout();
        // Starts the query; results reach adapter.items asynchronously through the task callbacks.
        loadData();
        InterstitialAdManager.initAdManager(getApplicationContext());
        asActivity();
        AdUtils.applyActivityTaskId(this);
        asActivity();
        ThemeHelper.apply(this, false);
        asActivity();
        EventLogger2.logScreen(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The debounce below only applies when SettingsStore.borderColorMode is 2; in every other
        // mode keys go straight to the superclass.
        if (SettingsStore.borderColorMode == 2) {
            // A key-up since the previous key-down resets the filter, so this press is passed on
            // without any time check.
            if (keyUpSeen) {
                keyUpSeen = false;
                return super.onKeyDown(keyCode, event);
            }
            keyUpSeen = false;
            // Repeated key presses within 400 ms without a key-up are swallowed.
            long now = System.currentTimeMillis();
            boolean intercepted;
            // Example: a key-down at 1000 ms is passed on and stored; with no key-up, a repeat at
            // 1150 ms returns true and is consumed, and a repeat at 1450 ms is passed on again and
            // becomes the new reference time.
            if (now - lastKeyTime < 400L) {
                intercepted = true;
            } else {
                intercepted = super.onKeyDown(keyCode, event);
                lastKeyTime = now;
            }
            return intercepted;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Marks that the key was released, so the next onKeyDown skips the time filter.
        keyUpSeen = true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard so it does not stay open over the next screen when the search
        // field had focus.
        Utils.hideKeyboard(this, searchInput);
    }

    private void relayout() {
        // Posting onto the RecyclerView's queue runs buildLayout after any pending layout pass,
        // when getMeasuredWidth reflects the current size; any exception during rebuild is dropped
        // and leaves the old layout in place.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    buildLayout(recyclerView.getMeasuredWidth());
                } catch (Exception ignored) {}
            }
        });
    }

    private void hideSearch() {
        try {
            // Starts the shrinking reveal; its end listener later sets the layout INVISIBLE, which
            // is the state showSearch checks for before it reveals again.
            revealView(searchLayout, searchButton, false, searchLayout);
            searchButton.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            randomButton.setVisibility(View.VISIBLE);

            // Clearing the text fires the TextWatcher, which runs the filter with an empty string
            // and hides the clear button.
            searchInput.setText("");
            searchLayout.setVisibility(View.GONE);
            Utils.hideKeyboard(this, searchInput);
        } catch (Exception ignored) {}
    }

    private void showSearch() {
        try {
            // Visibility 4 is View.INVISIBLE; the reveal only runs when the search bar is hidden
            // that way, otherwise the code just refocuses the input.
            if (searchLayout.getVisibility() == 4) {
                countView.setVisibility(View.INVISIBLE);
                randomButton.setVisibility(View.INVISIBLE);
                searchButton.setVisibility(View.INVISIBLE);
                revealView(searchLayout, searchButton, true, searchLayout);
            }
            searchInput.requestFocus();
            Utils.showKeyboard(this);
        } catch (Exception ignored) {}
    }

    private void sortItems() {
        try {
            // Sorts a copy, not the live list, so the adapter keeps showing a consistent list
            // while the background thread works.
            final ArrayList<PageRecord> sortedItems = new ArrayList<>(adapter.items);
            Thread sortThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stays false if the sort key is outside 0 to 12 or a comparator throws, and
                    // then the adapter's list is left unchanged.
                    boolean sorted = false;
                    try {
                        // Both sort settings are read on the background thread each time, so the
                        // options dialog only has to save them and call this method.
                        final int sortBy = SettingsPrefs.getMrSortBy(ItemListActivity.this.getApplicationContext());
                        final int sortFrom = SettingsPrefs.getMrSortFrom(ItemListActivity.this.getApplicationContext());

                        // Every case sorts on one field of PageRecord; sortFrom 1 compares left to
                        // right (ascending) and any other value swaps the operands (descending).
                        switch (sortBy) {
                            case 0:
                                // Key 0 sorts by prefix using CodeLookup.compare rather than plain
                                // string order.
                                Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord t0, PageRecord t1) {
                                        if (sortFrom == 1) {
                                            return CodeLookup.compare(t0.getPrefix(), t1.getPrefix());
                                        }
                                        return CodeLookup.compare(t1.getPrefix(), t0.getPrefix());
                                    }
                                });
                                sorted = true;
                                break;
                            case 1:
                                // Key 1 compares titles with surrounding whitespace trimmed, so
                                // leading spaces do not push a title to the front.
                                Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord t0, PageRecord t1) {
                                        if (sortFrom == 1) {
                                            return t0.getTitle().trim().compareTo(t1.getTitle().trim());
                                        }
                                        return t1.getTitle().trim().compareTo(t0.getTitle().trim());
                                    }
                                });
                                sorted = true;
                                break;
                            case 2:
                                // Integer.compare and Float.compare in cases 2 and 6 to 12 avoid
                                // the overflow that subtracting two values could cause.
                                Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord t0, PageRecord t1) {
                                        if (sortFrom == 1) {
                                            return Integer.compare(t0.getIndexValue(), t1.getIndexValue());
                                        }
                                        return Integer.compare(t1.getIndexValue(), t0.getIndexValue());
                                    }
                                });
                                sorted = true;
                                break;
                            case 3:
                                // Keys 3, 4 and 5 use String.compareTo, which is case-sensitive
                                // and throws on a null field; that exception is caught below and
                                // the sort is dropped.
                                Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord t0, PageRecord t1) {
                                        if (sortFrom == 1) {
                                            return t0.getCodeSuffix().compareTo(t1.getCodeSuffix());
                                        }
                                        return t1.getCodeSuffix().compareTo(t0.getCodeSuffix());
                                    }
                                });
                                sorted = true;
                                break;
                            case 4:
                                Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord t0, PageRecord t1) {
                                        if (sortFrom == 1) {
                                            return t0.getTailText().compareTo(t1.getTailText());
                                        }
                                        return t1.getTailText().compareTo(t0.getTailText());
                                    }
                                });
                                sorted = true;
                                break;
                            case 5:
                                Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord t0, PageRecord t1) {
                                        if (sortFrom == 1) {
                                            return t0.getTrailer().compareTo(t1.getTrailer());
                                        }
                                        return t1.getTrailer().compareTo(t0.getTrailer());
                                    }
                                });
                                sorted = true;
                                break;
                            case 6:
                                Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord t0, PageRecord t1) {
                                        if (sortFrom == 1) {
                                            return Integer.compare(t0.getKind(), t1.getKind());
                                        }
                                        return Integer.compare(t1.getKind(), t0.getKind());
                                    }
                                });
                                sorted = true;
                                break;
                            case 7:
                                Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord t0, PageRecord t1) {
                                        if (sortFrom == 1) {
                                            return Integer.compare(t0.getCategory(), t1.getCategory());
                                        }
                                        return Integer.compare(t1.getCategory(), t0.getCategory());
                                    }
                                });
                                sorted = true;
                                break;
                            case 8:
                                Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord t0, PageRecord t1) {
                                        if (sortFrom == 1) {
                                            return Integer.compare(t0.getTypeCode(), t1.getTypeCode());
                                        }
                                        return Integer.compare(t1.getTypeCode(), t0.getTypeCode());
                                    }
                                });
                                sorted = true;
                                break;
                            case 9:
                                Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord t0, PageRecord t1) {
                                        if (sortFrom == 1) {
                                            return Integer.compare(t0.getCount(), t1.getCount());
                                        }
                                        return Integer.compare(t1.getCount(), t0.getCount());
                                    }
                                });
                                sorted = true;
                                break;
                            case 10:
                                Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord t0, PageRecord t1) {
                                        if (sortFrom == 1) {
                                            return Float.compare(t0.getWeight(), t1.getWeight());
                                        }
                                        return Float.compare(t1.getWeight(), t0.getWeight());
                                    }
                                });
                                sorted = true;
                                break;
                            case 11:
                                Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord t0, PageRecord t1) {
                                        if (sortFrom == 1) {
                                            return Integer.compare(t0.getCopies(), t1.getCopies());
                                        }
                                        return Integer.compare(t1.getCopies(), t0.getCopies());
                                    }
                                });
                                sorted = true;
                                break;
                            case 12:
                                Collections.sort(sortedItems, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord t0, PageRecord t1) {
                                        if (sortFrom == 1) {
                                            return Integer.compare(t0.getAmount(), t1.getAmount());
                                        }
                                        return Integer.compare(t1.getAmount(), t0.getAmount());
                                    }
                                });
                                sorted = true;
                                break;
                            default:
                                break;
                        }
                    } catch (Exception ignored) {}

                    try {
                        final boolean didSort = sorted;
                        // The adapter list may only be changed and notified on the UI thread, so
                        // the result is posted back there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (didSort) {
                                        // Clears and refills the existing list instead of
                                        // assigning a new one, because buildLayout and
                                        // PagedResultAdapter hold this same list object.
                                        adapter.items.clear();
                                        adapter.items.addAll(sortedItems);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception ignored) {}
                            }
                        });
                    } catch (Exception ignored) {}
                }
            });
            sortThread.start();
        } catch (Exception ignored) {}
    }

    private void loadData() {
        // The title bar shows title and subtitle separated by one space; a later header created in
        // this method copies this text.
        titleView.setText(title + " " + subtitle);

        VideoDatabase db = new VideoDatabase(ItemListActivity.this);
        // Cancels any earlier query task through the static cancel call before starting a new one,
        // so results from an old query should not land in this list.
        VideoDatabase.ListQueryTask.cancel();
        VideoDatabase.ListQueryTask task = new VideoDatabase.ListQueryTask() {
            /**
             * Called with the number of items the query found.
             */
            @Override
            public void onCountReady(final int count) {
                // The count callback is not assumed to run on the UI thread, so the view updates
                // are posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // With no results the search button is disabled, because there is
                            // nothing to filter.
                            if (count == 0) {
                                ItemListActivity.this.countView.setText(SettingsReader.readSetting(asActivity(), ""));
                                ItemListActivity.this.searchButton.setEnabled(false);
                                return;
                            }

                            // Falls back to priority 1 when reading it throws; the count text is
                            // then built by TypedValue2.formatValue from that priority and the
                            // count.
                            int currentPriority = 1;
                            try {
                                currentPriority = SettingsStore.getPriority(asActivity());
                            } catch (Exception ignored) {}
                            ItemListActivity.this.countView.setText(TypedValue2.formatValue(currentPriority, count));
                            ItemListActivity.this.searchButton.setEnabled(true);
                        } catch (Exception ignored) {}
                    }
                });
            }

            @Override
            protected void onPostExecute(ArrayList<PageRecord> list) {
                super.onPostExecute(list);
                // Replaces the adapter's items with the query result and then sorts them with the
                // saved settings; the adapter is only notified once the sort finishes.
                loaded = true;
                ItemListActivity.this.adapter.items.clear();
                ItemListActivity.this.adapter.items.addAll(list);
                ItemListActivity.this.sortItems();
            }
        };
        task.run4(db, query);

        try {
            // The header key is built from the lower-cased query, so queries that differ only in
            // letter case share one key.
            String lowerQuery = query.toLowerCase();
            // Accepts queries such as "t='x' and c='y' ...", with an optional leading "where ";
            // the quoted values may be empty but may not contain a quote.
            if (lowerQuery.trim().matches("(where )?t='[^']*' and c='[^']*'.*")) {
                // Splitting on the quote character puts the two quoted values at indexes 1 and 3.
                // For "t='a' and c='b'" the parts are "t=", "a", " and c=", "b", and the key
                // becomes "a_b".
                String[] parts = lowerQuery.split("'");
                headerKey = parts[1] + "_" + parts[3];
                // The database lookup runs on its own thread; headerItem and headerState are ready
                // only after it ends, so a menu opened earlier still sees state 0.
                Thread headerThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HistoryDatabase historyDb = new HistoryDatabase(ItemListActivity.this);
                            headerItem = historyDb.find(headerKey);
                            historyDb.close();
                            // No stored header means a new one is made with -1 as its second value
                            // and the current title text, and marked as state 1 so the dialog
                            // shows the inactive icon.
                            if (headerItem == null) {
                                headerItem = new HeaderItem(headerKey, -1, titleView.getText().toString());
                                headerState = 1;
                            } else {
                                headerState = 2;
                            }
                        } catch (Exception ignored) {}
                    }
                });
                headerThread.start();
            }
        } catch (Exception ignored) {}
    }

    private void configurePaging() {
        // Paging depends on SettingsStore.getFontSize. Value 2 takes a page size straight from
        // SettingParser.pickRandomDigit, value 1 does the same unless StorageChecker reports low
        // storage, and every other value turns paging off.
        try {
            AppCompatActivity activity = asActivity();
            int fontSize = SettingsStore.getFontSize(activity);
            if (fontSize != 0) {
                if (fontSize != 1) {
                    if (fontSize != 2) {
                        usePaging = false;
                    } else {
                        pageSize = SettingParser.pickRandomDigit(asActivity(), 1);
                        // A page size of 0 would give no pages, so it turns paging off instead of
                        // being passed to PagedResultAdapter.
                        if (pageSize == 0) {
                            usePaging = false;
                        } else {
                            usePaging = true;
                        }
                    }
                } else {
                    if (StorageChecker.isLowStorage(asActivity())) {
                        usePaging = false;
                    } else {
                        pageSize = SettingParser.pickRandomDigit(asActivity(), 1);
                        if (pageSize == 0) {
                            usePaging = false;
                        } else {
                            usePaging = true;
                        }
                    }
                }
            } else {
                usePaging = false;
            }
        } catch (Exception ignored) {}
    }

    private boolean readIntentExtras() {
        // Returns true only when title, subtitle and query are all present; a missing extra or an
        // exception while reading leaves it false.
        boolean valid = false;
        try {
            title = getIntent().getStringExtra("title");
            subtitle = getIntent().getStringExtra("subtitle");
            query = getIntent().getStringExtra("query");
            if (title != null && subtitle != null && query != null) {
                valid = true;
            }
        } catch (Exception ignored) {}
        return valid;
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.textView_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        menuButton = findViewById(R.id.button_menu);
        finishButton = findViewById(R.id.button_finish);
        countView = (TextView) findViewById(R.id.textView_count);
        randomButton = findViewById(R.id.btn_aleatoria);
        searchButton = findViewById(R.id.button_search);
        fastScroller = (FastScroller) findViewById(R.id.rVFSh);
        searchLayout = findViewById(R.id.layout_search);
        searchInput = (EditText) findViewById(R.id.editText_search);
        endSearchButton = findViewById(R.id.button_end_search);
        // Runs here so usePaging and pageSize are settled before setupList, which onCreate calls
        // right after reading the intent.
        configurePaging();
    }

    private void setupList() {
        // Fixed size lets RecyclerView skip re-measuring itself when items change; the list fills
        // its space regardless of content.
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);

        // This first adapter uses mode 1 and a linear layout; both are replaced when the posted
        // buildLayout runs.
        adapter = new PageListAdapter(this, 1);
        if (usePaging) {
            asActivity();
            // PagedResultAdapter wraps the inner adapter, so sorting and filtering still change
            // adapter.items, while the RecyclerView sees the wrapper.
            pagedAdapter = new PagedResultAdapter(this, adapter, 20, pageSize, 1);
            recyclerView.setAdapter(pagedAdapter);
        } else {
            recyclerView.setAdapter(adapter);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(ItemListActivity.this) {
            /**
             * Overridden onLayoutChildren method that determines whether to show or hide the FastScroller.
             * If the number of items in the adapter is greater than the number of visible items, the
             * FastScroller is shown; otherwise, it is hidden.
             */
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // Lets the base class lay out first, so the visible positions read next are
                // current.
                super.onLayoutChildren(recycler, state);
                int first = this.findFirstVisibleItemPosition();
                // The decision is only made while the list is scrolled to the top. If everything
                // from item 0 fits, for example 8 items with 0 to 7 visible, the scroller is
                // hidden; with 20 items it is shown. At other scroll positions the last state is
                // kept.
                if (first == 0) {
                    int last = this.findLastVisibleItemPosition();
                    int visibleCount = last - first + 1;
                    // Counts items of the inner adapter, not of the paging wrapper.
                    if (ItemListActivity.this.adapter.getItemCount() > visibleCount) {
                        ItemListActivity.this.fastScroller.setVisibility(View.VISIBLE);
                    } else {
                        ItemListActivity.this.fastScroller.setVisibility(View.GONE);
                    }
                } else if (first == -1) {
                    ItemListActivity.this.fastScroller.setVisibility(View.GONE);
                }
            }
        };

        if (migrated) {
            try {
                View bod = findViewById(R.id.lay_bod);
                final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bod.getLayoutParams();
                // The original behavior is kept so it can be put back when the user scrolls up
                // again.
                final CoordinatorLayout.Behavior behavior = params.getBehavior();
                final View appBar = findViewById(R.id.lay_bar);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        try {
                            super.onScrolled(recyclerView, dx, dy);
                            // Scrolling down (positive dy) hides the app bar and drops the layout
                            // behavior; scrolling up or a zero dy restores both. The headerHidden
                            // check makes each change happen once per direction change.
                            if (dy > 0) {
                                if (!ItemListActivity.this.headerHidden) {
                                    appBar.setVisibility(View.GONE);
                                    params.setBehavior(null);
                                }
                                ItemListActivity.this.headerHidden = true;
                            } else {
                                if (ItemListActivity.this.headerHidden) {
                                    appBar.setVisibility(View.VISIBLE);
                                    params.setBehavior(behavior);
                                }
                                ItemListActivity.this.headerHidden = false;
                            }
                        } catch (Exception ignored) {}
                    }
                });
            } catch (Exception ignored) {}
        }

        // setupList uses a linear manager with the same fast-scroller logic as the linear branch
        // of buildLayout.
        recyclerView.setLayoutManager(layoutManager);
        // The fast scroller is attached once here; buildLayout replaces adapters and layout
        // managers but keeps this RecyclerView.
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setHandleLayout(R.layout.fast_scroller_bubble, R.id.fastscroller_handle);
        adapter.setClickListener(new PageListAdapter.OnItemClickListener() {
            /**
             * Opens the detail screen for the clicked item.
             */
            @Override
            public void onItemClick(int position) {
                try {
                    int actualPosition = position;
                    // With paging, the adapter position counts the wrapper's own rows, so it is
                    // mapped back to an index in adapter.items before looking up the record.
                    if (ItemListActivity.this.usePaging) {
                        actualPosition = ItemListActivity.this.pagedAdapter.getRealPosition(position);
                    }
                    // The clicked record's address is what the detail screen is opened with; a bad
                    // index is caught and the click is ignored.
                    String address = ItemListActivity.this.adapter.items.get(actualPosition).getAddress();
                    MovieDetailActivity.start(ItemListActivity.this, address);
                } catch (Exception ignored) {}
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            /**
             * Show menu.
             */
            @Override
            public void onClick(View view) {
                ItemListActivity.this.showMenuDialog(view);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            /**
             * Show search bar.
             */
            @Override
            public void onClick(View view) {
                ItemListActivity.this.showSearch();
            }
        });
        findViewById(R.id.button_close_search).setOnClickListener(new View.OnClickListener() {
            /**
             * Hides search bar.
             */
            @Override
            public void onClick(View view) {
                ItemListActivity.this.hideSearch();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            /**
             * Filter the list while typing.
             */
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The clear button only shows while there is text to clear.
                if (ItemListActivity.this.searchInput.getText().toString().isEmpty()) {
                    ItemListActivity.this.endSearchButton.setVisibility(View.INVISIBLE);
                } else {
                    ItemListActivity.this.endSearchButton.setVisibility(View.VISIBLE);
                }

                if (ItemListActivity.this.usePaging) {
                    try {
                        // Empties the paged adapter's cachedItems before every filter pass; a
                        // failure here does not stop the filter from running.
                        ItemListActivity.this.pagedAdapter.cachedItems.clear();
                    } catch (Exception ignored) {}
                }
                // Filtering is left to the inner adapter's Filter, which runs on each keystroke.
                ItemListActivity.this.adapter.getFilter().filter(charSequence);
            }
        });

        asActivity();
        BannerHelper.showBanner(this, "", false, 1);
        endSearchButton.setOnClickListener(new View.OnClickListener() {
            /**
             * Clear input field.
             */
            @Override
            public void onClick(View view) {
                ItemListActivity.this.searchInput.setText("");
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            /**
             * Calls onBackPressed().
             */
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        asActivity();
        // The search field's hint is read through SettingsReader, like the count text and the
        // dialog labels.
        searchInput.setHint(SettingsReader.readSetting(this, ""));

        randomButton.setOnClickListener(new View.OnClickListener() {
            /**
             * Shuffle list in a random order
             */
            @Override
            public void onClick(View view) {
                try {
                    // Shuffles adapter.items in place on the UI thread. A later sortItems call
                    // puts back the saved order, and the shuffled order is not stored.
                    Collections.shuffle(adapter.items);
                    adapter.notifyDataSetChanged();
                } catch (Exception ignored) {}
            }
        });
    }

    /**
     * Rebuilds the adapter and layout manager for viewMode. The given width, in pixels, picks the
     * grid's column count and is 0 when the view has not been measured yet.
     */
    private void buildLayout(int width) {
        ArrayList<PageRecord> current = new ArrayList<>();
        try {
            // Keeps the existing item list if there is one, so a rebuild after a size change does
            // not lose loaded or sorted data; otherwise the new adapter starts with an empty list.
            if (adapter != null && adapter.items != null) {
                current = adapter.items;
            }
        } catch (Exception ignored) {}

        // A new adapter is made because the cell mode is a constructor argument; the same items
        // list object is then handed over, not copied.
        adapter = new PageListAdapter(this, viewMode);
        adapter.items = current;

        if (usePaging) {
            asActivity();
            pagedAdapter = new PagedResultAdapter(this, adapter, 20, pageSize, 1);
            recyclerView.setAdapter(pagedAdapter);
        } else {
            recyclerView.setAdapter(adapter);
        }

        // The click listener must be set again because the new adapter does not carry over the old
        // one's listener.
        adapter.setClickListener(new PageListAdapter.OnItemClickListener() {
            /**
             * Opens the detail screen for the clicked item.
             */
            @Override
            public void onItemClick(int position) {
                try {
                    int actualPosition = position;
                    if (ItemListActivity.this.usePaging) {
                        actualPosition = ItemListActivity.this.pagedAdapter.getRealPosition(position);
                    }
                    String address = ItemListActivity.this.adapter.items.get(actualPosition).getAddress();
                    MovieDetailActivity.start(ItemListActivity.this, address);
                } catch (Exception ignored) {}
            }
        });

        int mode = viewMode;
        // Every even mode (0, 2, 4, ...) gets a single-column linear list and returns early,
        // skipping the grid setup below.
        if (mode % 2 == 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(ItemListActivity.this) {
                /**
                 * Overridden onLayoutChildren method that determines whether to show or hide the FastScroller.
                 * If the number of items in the adapter is greater than the number of visible items, the
                 * FastScroller is shown; otherwise, it is hidden.
                 */
                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    super.onLayoutChildren(recycler, state);
                    int first = this.findFirstVisibleItemPosition();
                    if (first == 0) {
                        int last = this.findLastVisibleItemPosition();
                        int visibleCount = last - first + 1;
                        if (ItemListActivity.this.adapter.getItemCount() > visibleCount) {
                            ItemListActivity.this.fastScroller.setVisibility(View.VISIBLE);
                        } else {
                            ItemListActivity.this.fastScroller.setVisibility(View.GONE);
                        }
                    } else if (first == -1) {
                        ItemListActivity.this.fastScroller.setVisibility(View.GONE);
                    }
                }
            };
            recyclerView.setLayoutManager(layoutManager);
            return;
        }

        // Odd modes other than 1, 3 and 5 keep this default of 2 columns.
        int spanCount = 2;
        switch (mode) {
            case 1:
                int iconSize = Utils.dpToPx(156, this);
                // Columns are the width divided by a fixed cell width, floored at 1. If
                // Utils.dpToPx gives 468 px for 156 dp, a 1080 px width gives 2 columns and a 400
                // px width gives 0, which is raised to 1; an unmeasured width of 0 falls back to
                // 2.
                spanCount = width > 0 ? width / iconSize : 2;
                if (spanCount < 1) {
                    spanCount = 1;
                }
                break;
            case 3:
                int largeIconSize = Utils.dpToPx(296, this);
                // Mode 3 uses the widest cell, so it gets the fewest columns for the same width.
                spanCount = width > 0 ? width / largeIconSize : 2;
                if (spanCount < 1) {
                    spanCount = 1;
                }
                break;
            case 5:
                // Mode 5 uses the narrowest cell and so gets the most columns; the width check and
                // the floor at 1 work as in mode 1.
                int smallIconSize = Utils.dpToPx(109, this);
                if (width > 0) {
                    spanCount = width / smallIconSize;
                } else {
                    spanCount = 2;
                }
                if (spanCount < 1) {
                    spanCount = 1;
                }
                break;
        }

        // Same fast-scroller visibility rule as the linear managers, applied to the grid.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                int first = this.findFirstVisibleItemPosition();
                if (first == 0) {
                    int last = this.findLastVisibleItemPosition();
                    int visibleCount = last - first + 1;
                    if (ItemListActivity.this.adapter.getItemCount() > visibleCount) {
                        ItemListActivity.this.fastScroller.setVisibility(View.VISIBLE);
                    } else {
                        ItemListActivity.this.fastScroller.setVisibility(View.GONE);
                    }
                } else if (first == -1) {
                    ItemListActivity.this.fastScroller.setVisibility(View.GONE);
                }
            }
        };

        if (usePaging) {
            // With paging, rows whose view type in the wrapper is 600 take the full span count, so
            // they fill a whole grid row; every other row takes one cell.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (ItemListActivity.this.pagedAdapter.getItemViewType(position) == 600) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }

        recyclerView.setLayoutManager(gridLayoutManager);
        // Notifies the new adapter so it draws the list it took over from the old one.
        adapter.notifyDataSetChanged();
    }

    /**
     * Launches this screen with the three extras that readIntentExtras requires; any failure to
     * start is swallowed, so the caller is not told.
     */
    public static void start(Context context, String title, String subtitle, String query) {
        try {
            Intent intent = new Intent(context, ItemListActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("subtitle", subtitle);
            intent.putExtra("query", query);
            context.startActivity(intent);
        } catch (Exception ignored) {}
    }

    private void showMenuDialog(final View view) {
        try {
            // 0 is View.VISIBLE; the menu does not open while the search bar is showing.
            if (searchLayout.getVisibility() == 0) {
                return;
            }
            final Dialog dialog = new Dialog(this);
            // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before
            // setContentView.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_list_options);

            Window window = dialog.getWindow();
            // A full-screen window (-1 is MATCH_PARENT) with the dim flag (2) cleared and a
            // transparent background, so the circular reveal of the root layout is the only
            // visible transition.
            window.setLayout(-1, -1);
            window.clearFlags(2);
            window.setBackgroundDrawable(new ColorDrawable(0));

            SegmentControl sizeControl = (SegmentControl) dialog.findViewById(R.id.segmentControl_icon_size);
            SegmentControl sortByControl = (SegmentControl) dialog.findViewById(R.id.segmentControl_sort_by);
            SegmentControl sortFromControl = (SegmentControl) dialog.findViewById(R.id.segmentControl_sort_from);
            SegmentControl tagControl = (SegmentControl) dialog.findViewById(R.id.segmentControl_show_tag);
            final ImageView notifyButton = (ImageView) dialog.findViewById(R.id.button_notifications);
            notifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ModeSelectDialog gets the current header and reports through ResultCallback
                    // whether the user selected it.
                    new ModeSelectDialog(ItemListActivity.this, headerItem, new ResultCallback() {
                        @Override
                        public void onResult(boolean selected, HeaderItem header) {
                            try {
                                // Selecting stores the returned header, marks state 2 and
                                // subscribes its key as a push topic. Deselecting makes a fresh
                                // header for the same key with -1, marks state 1 and unsubscribes
                                // that key.
                                if (selected) {
                                    headerItem = header;
                                    headerState = 2;
                                    notifyButton.setImageResource(R.drawable.ic_notifications_active);
                                    PushTopics.subscribeTopic(headerItem.getKey());
                                } else {
                                    headerItem = new HeaderItem(headerKey, -1, titleView.getText().toString());
                                    headerState = 1;
                                    notifyButton.setImageResource(R.drawable.ic_notifications_none);
                                    PushTopics.unsubscribeTopic(headerItem.getKey());
                                }
                            } catch (Exception ignored) {}
                        }
                    });
                }
            });

            // Only states 1 and 2 show the button; in state 0 the header lookup has not finished
            // or never ran, and the button keeps the visibility set in the layout.
            switch (headerState) {
                case 1:
                    notifyButton.setImageResource(R.drawable.ic_notifications_none);
                    notifyButton.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    notifyButton.setImageResource(R.drawable.ic_notifications_active);
                    notifyButton.setVisibility(View.VISIBLE);
                    break;
            }

            // Segments 0, 1 and 2 stand for cell modes 3, 1 and 5, in that order; the listener
            // maps a tapped segment back to its mode through this list.
            final ArrayList<RadioOption> iconSizeOptions = new ArrayList<>();
            AppCompatActivity activity = asActivity();
            String label = SettingsReader.readSetting(activity, "");
            iconSizeOptions.add(new RadioOption(3, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            iconSizeOptions.add(new RadioOption(1, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            iconSizeOptions.add(new RadioOption(5, label));

            ((SegmentLabel) sizeControl.findViewWithTag("0")).setText(iconSizeOptions.get(0).getLabel());
            ((SegmentLabel) sizeControl.findViewWithTag("1")).setText(iconSizeOptions.get(1).getLabel());
            ((SegmentLabel) sizeControl.findViewWithTag("2")).setText(iconSizeOptions.get(2).getLabel());

            // Maps the saved mode to a segment: 0 and 1 select segment 1, 2 and 3 select segment
            // 0, and 5 selects segment 2. Mode 4 and others have no case and leave the control's
            // default position.
            switch (SettingsPrefs.getMrIconsSize(getApplicationContext())) {
                case 0:
                    sizeControl.setPosition(1, false);
                    break;
                case 1:
                    sizeControl.setPosition(1, false);
                    break;
                case 2:
                    sizeControl.setPosition(0, false);
                    break;
                case 3:
                    sizeControl.setPosition(0, false);
                    break;
                case 5:
                    sizeControl.setPosition(2, false);
                    break;
            }

            sizeControl.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
                @Override
                public void onPositionChanged(int tappedSegmentPosition) {
                    try {
                        // A tap on the segment that is already saved does nothing; a new mode is
                        // stored in viewMode and SettingsPrefs, the dialog closes without
                        // animation, and relayout rebuilds the list.
                        if (SettingsPrefs.getMrIconsSize(getApplicationContext()) != iconSizeOptions.get(tappedSegmentPosition).getValue()) {
                            viewMode = iconSizeOptions.get(tappedSegmentPosition).getValue();
                            SettingsPrefs.setMrIconsSize(getApplicationContext(), viewMode);
                            dialog.dismiss();
                            relayout();
                        }
                    } catch (Exception ignored) {}
                }
            });

            // The sort options are added from key 12 down to 0, so segment i stands for key 12 -
            // i.
            final ArrayList<RadioOption> sortByOptions = new ArrayList<>();
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            sortByOptions.add(new RadioOption(12, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            sortByOptions.add(new RadioOption(11, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            sortByOptions.add(new RadioOption(10, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            sortByOptions.add(new RadioOption(9, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            sortByOptions.add(new RadioOption(8, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            sortByOptions.add(new RadioOption(7, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            sortByOptions.add(new RadioOption(6, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            sortByOptions.add(new RadioOption(5, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            sortByOptions.add(new RadioOption(4, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            sortByOptions.add(new RadioOption(3, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            sortByOptions.add(new RadioOption(2, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            sortByOptions.add(new RadioOption(1, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            sortByOptions.add(new RadioOption(0, label));

            ((SegmentLabel) sortByControl.findViewWithTag("0")).setText(sortByOptions.get(0).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("1")).setText(sortByOptions.get(1).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("2")).setText(sortByOptions.get(2).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("3")).setText(sortByOptions.get(3).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("4")).setText(sortByOptions.get(4).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("5")).setText(sortByOptions.get(5).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("6")).setText(sortByOptions.get(6).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("7")).setText(sortByOptions.get(7).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("8")).setText(sortByOptions.get(8).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("9")).setText(sortByOptions.get(9).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("10")).setText(sortByOptions.get(10).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("11")).setText(sortByOptions.get(11).getLabel());
            ((SegmentLabel) sortByControl.findViewWithTag("12")).setText(sortByOptions.get(12).getLabel());

            // Turns the saved key into a segment index with size - 1 - key. With 13 options, key 0
            // selects segment 12 and key 12 selects segment 0; a saved key above 12 gives a
            // negative position.
            sortByControl.setPosition(sortByOptions.size() - 1 - SettingsPrefs.getMrSortBy(getApplicationContext()), false);
            sortByControl.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
                @Override
                public void onPositionChanged(int tappedSegmentPosition) {
                    try {
                        if (SettingsPrefs.getMrSortBy(getApplicationContext()) != sortByOptions.get(tappedSegmentPosition).getValue()) {
                            // Only the preference is saved here; sortItems reads it again on its
                            // thread, so saving must happen before that call.
                            SettingsPrefs.setMrSortBy(getApplicationContext(), sortByOptions.get(tappedSegmentPosition).getValue());
                            dialog.dismiss();
                            sortItems();
                        }
                    } catch (Exception ignored) {}
                }
            });

            // Segment 0 stands for direction 1 (ascending in sortItems) and segment 1 for 0, so
            // the position is 1 - saved value.
            final ArrayList<RadioOption> sortFromOptions = new ArrayList<>();
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            sortFromOptions.add(new RadioOption(1, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            sortFromOptions.add(new RadioOption(0, label));

            ((SegmentLabel) sortFromControl.findViewWithTag("0")).setText(sortFromOptions.get(0).getLabel());
            ((SegmentLabel) sortFromControl.findViewWithTag("1")).setText(sortFromOptions.get(1).getLabel());

            sortFromControl.setPosition(sortFromOptions.size() - 1 - SettingsPrefs.getMrSortFrom(getApplicationContext()), false);
            sortFromControl.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
                @Override
                public void onPositionChanged(int tappedSegmentPosition) {
                    try {
                        if (SettingsPrefs.getMrSortFrom(getApplicationContext()) != sortFromOptions.get(tappedSegmentPosition).getValue()) {
                            SettingsPrefs.setMrSortFrom(getApplicationContext(), sortFromOptions.get(tappedSegmentPosition).getValue());
                            dialog.dismiss();
                            sortItems();
                        }
                    } catch (Exception ignored) {}
                }
            });

            // Tag options run from 10 down to 0 across 11 segments, so segment i stands for value
            // 10 - i and the saved value v selects segment 10 - v.
            final ArrayList<RadioOption> tagOptions = new ArrayList<>();
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            tagOptions.add(new RadioOption(10, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            tagOptions.add(new RadioOption(9, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            tagOptions.add(new RadioOption(8, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            tagOptions.add(new RadioOption(7, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            tagOptions.add(new RadioOption(6, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            tagOptions.add(new RadioOption(5, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            tagOptions.add(new RadioOption(4, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            tagOptions.add(new RadioOption(3, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            tagOptions.add(new RadioOption(2, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            tagOptions.add(new RadioOption(1, label));
            activity = asActivity();
            label = SettingsReader.readSetting(activity, "");
            tagOptions.add(new RadioOption(0, label));

            ((SegmentLabel) tagControl.findViewWithTag("0")).setText(tagOptions.get(0).getLabel());
            ((SegmentLabel) tagControl.findViewWithTag("1")).setText(tagOptions.get(1).getLabel());
            ((SegmentLabel) tagControl.findViewWithTag("2")).setText(tagOptions.get(2).getLabel());
            ((SegmentLabel) tagControl.findViewWithTag("3")).setText(tagOptions.get(3).getLabel());
            ((SegmentLabel) tagControl.findViewWithTag("4")).setText(tagOptions.get(4).getLabel());
            ((SegmentLabel) tagControl.findViewWithTag("5")).setText(tagOptions.get(5).getLabel());
            ((SegmentLabel) tagControl.findViewWithTag("6")).setText(tagOptions.get(6).getLabel());
            ((SegmentLabel) tagControl.findViewWithTag("7")).setText(tagOptions.get(7).getLabel());
            ((SegmentLabel) tagControl.findViewWithTag("8")).setText(tagOptions.get(8).getLabel());
            ((SegmentLabel) tagControl.findViewWithTag("9")).setText(tagOptions.get(9).getLabel());
            ((SegmentLabel) tagControl.findViewWithTag("10")).setText(tagOptions.get(10).getLabel());

            int tagPos = tagOptions.size() - 1 - SettingsPrefs.getMrShowTag(getApplicationContext());
            tagControl.setPosition(tagPos, false);
            tagControl.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
                @Override
                public void onPositionChanged(int tappedSegmentPosition) {
                    try {
                        if (SettingsPrefs.getMrShowTag(getApplicationContext()) != tagOptions.get(tappedSegmentPosition).getValue()) {
                            int selected = tagOptions.get(tappedSegmentPosition).getValue();
                            // The new tag mode is applied to the live adapter at once and redrawn
                            // before it is saved. buildLayout later creates a new adapter and does
                            // not copy this field.
                            adapter.displayMode = selected;
                            adapter.notifyDataSetChanged();
                            SettingsPrefs.setMrShowTag(getApplicationContext(), selected);
                            dialog.dismiss();
                        }
                    } catch (Exception ignored) {}
                }
            });

            // setOnClickListener replaces any listener already on that segment view, so taps on
            // segment 0 only run this hide-and-show.
            tagControl.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                /**
                 * Hides and shows the tapped segment again.
                 */
                @Override
                public void onClick(View view) {
                    view.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }
            });
            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                /**
                 * Close the dialog.
                 */
                @Override
                public void onClick(View closeButton) {
                    // Closing animates the root shut around the menu button; revealDialog
                    // dismisses the dialog when the animation ends.
                    revealDialog(dialog.findViewById(R.id.layout_root), view, false, dialog);
                }
            });

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                /**
                 * Animates the opening of this dialog with a circular reveal.
                 */
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // The reveal starts in onShow because the root must be attached and laid out
                    // before its size and a circular reveal are valid.
                    revealDialog(dialog.findViewById(R.id.layout_root), view, true, dialog);
                }
            });

            // The four dialog headings are set through TextSetter before the dialog is shown.
            TextSetter.findTextById(dialog, R.id.tv_title, "");
            TextSetter.findTextById(dialog, R.id.tv_size, "");
            TextSetter.findTextById(dialog, R.id.tv_sort, "");
            TextSetter.findTextById(dialog, R.id.tv_tag, "");
            dialog.show();
        } catch (Exception ignored) {}
    }

    /**
     * Shows or hides a dialog with a reveal animation based on location.
     *
     * @param view   the root layout of the dialog that is animated
     * @param anchor the View the reveal is centered on
     * @param show   false to hide, true to show
     * @param dialog the Dialog that is dismissed when hiding
     */
    private void revealDialog(final View view, View anchor, boolean show, final Dialog dialog) {
        try {
            int w = view.getWidth();
            int h = view.getHeight();
            // The diagonal of the view is the radius that covers every corner from any center
            // inside it; a 1080 by 1920 root gives about 2202.
            int max = (int) Math.hypot(w, h);
            // getX and getY are relative to the anchor's parent, so the center is the anchor's
            // middle in its parent's coordinates.
            int buttonX = (int) (anchor.getX() + anchor.getWidth() / 2);
            int buttonY = (int) (anchor.getY() + anchor.getHeight() / 2);
            if (show) {
                Animator anim = ViewAnimationUtils.createCircularReveal(view, buttonX, buttonY, 0, (float) max);
                // The view is made visible after the animator is created and before it starts, so
                // it grows from a zero radius instead of showing at full size first.
                view.setVisibility(View.VISIBLE);
                anim.setDuration(300L);
                anim.start();
            } else {
                Animator hideAnim = ViewAnimationUtils.createCircularReveal(view, buttonX, buttonY, (float) max, 0);
                hideAnim.addListener(new AnimatorListenerAdapter() {
                    /**
                     * Dismiss the dialog once the animation is done.
                     */
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        // The dialog is dismissed only after the shrink finishes, so the closing
                        // animation stays on screen.
                        dialog.dismiss();
                        view.setVisibility(View.INVISIBLE);
                    }
                });
                hideAnim.setDuration(300L);
                hideAnim.start();
            }
        } catch (Exception e) {
            // If the animation cannot be created or started, for example because the view is
            // detached, the dialog is dismissed at once so it cannot stay open.
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    private void revealView(final View view, View anchor, boolean show, View view3) {
        try {
            int w = view.getWidth();
            int h = view.getHeight();
            // The same covering-radius rule as revealDialog, with a shorter 200 ms animation for
            // the search bar.
            int max = (int) Math.hypot(w, h);
            // The center is taken from the root view's position plus half the anchor's size.
            int buttonX = (int) (anchor.getRootView().getX() + anchor.getWidth() / 2);
            int buttonY = (int) (anchor.getRootView().getY() + anchor.getHeight() / 2);

            if (show) {
                Animator anim = ViewAnimationUtils.createCircularReveal(view, buttonX, buttonY, 0, (float) max);
                view.setVisibility(View.VISIBLE);
                anim.setDuration(200L);
                anim.start();
            } else {
                Animator hideAnim = ViewAnimationUtils.createCircularReveal(view, buttonX, buttonY, (float) max, 0);
                hideAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        // Ends with INVISIBLE, the state showSearch checks before revealing the
                        // bar again.
                        view.setVisibility(View.INVISIBLE);
                    }
                });
                hideAnim.setDuration(200L);
                hideAnim.start();
            }
        } catch (Exception ignored) {}
    }

    /**
     * Returns this same activity typed as AppCompatActivity, for calls that need an activity or
     * context.
     */
    private AppCompatActivity asActivity() {
        return this;
    }
}
