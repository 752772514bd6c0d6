/*
 * Shows the records linked from one stored entry, chosen by the "address" intent extra, in a list
 * or grid, and offers a menu dialog to change layout, sort key, sort direction and tag display.
 * onCreate reads the saved layout mode, looks the entry up through TbnDatabase, wires the
 * recycler, posts a width-based rebuild and starts loadList, which resolves each linked id through
 * VideoDatabase on a worker thread and appends the results on the UI thread. rebuildLayout swaps
 * in a new adapter and layout manager for the current viewMode and hands the existing item list
 * object to the new adapter. sortItems sorts a copy off the UI thread and copies it back into that
 * same list. The shared state is the adapter field, its items list and viewMode, with the choices
 * persisted in SettingsPrefs.
 */
package com.dalvolor.rom.ui.catalog.items;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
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
import com.dalvolor.rom.ui.feature.dialog.CachedItem;
import com.dalvolor.rom.widget.scroll.fastscroll.FastScroller;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.ui.dialogs.ads.ThemeHelper;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.ItemListAdapter;
import com.dalvolor.rom.ui.main.segmented.SegmentControl;
import com.dalvolor.rom.ui.main.segmented.SegmentLabel;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.security.settings.TbnDatabase;
import com.dalvolor.rom.app.ui.search.CodeLookup;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import app.settings.SettingsStore;
import com.dalvolor.rom.core.common.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ItemListActivity extends AppCompatActivity
{
    /**
     * Entry found by loadItems. loadList reads its name and links, so it must be non-null before
     * loadList runs; onCreate finishes early when it is null.
     */
    private CachedItem                    repository;
    private RecyclerView                  recyclerView;
    private TextView                      titleView;
    private View                          menuButton;
    /**
     * Replaced by each rebuildLayout call, so callbacks read this field when they run instead of
     * holding on to one adapter.
     */
    private ItemListAdapter               adapter;
    private View                          finishButton;
    private FastScroller                  fastScroller;
    /**
     * Layout mode. Even values get a linear list and odd values a grid, with cell widths set for
     * 5, 1 and 3. onCreate overwrites this default with the saved setting before any layout is
     * built.
     */
    private int                           viewMode           = 5;
    /**
     * Read once in onCreate, before setupRecycler, which only adds the scroll listener that hides
     * the bar when this is true.
     */
    private boolean                       useCoordinator     = false;
    /**
     * Direction of the last vertical scroll, so the bar and the layout behavior are only switched
     * when the direction flips, not on every scroll event.
     */
    private boolean                       scrolledDown       = false;
    /**
     * Time of the last key-down passed on to the superclass while the border mode is 2; a key-down
     * within 400 ms of it is swallowed.
     */
    private long                          lastBackTime       = 0;
    /**
     * Set by every key-up and cleared by the next key-down, so a press that follows a release is
     * passed on without the 400 ms check.
     */
    private boolean                       backPending        = false;
    
    /**
     * Returns true only when the extra is present and the database finds an entry for it. A
     * missing extra, an unknown address or any exception gives false, which onCreate turns into a
     * toast and finish().
     */
    private boolean loadItems()
    {
        try
        {
            // Get the address
            String address = getIntent().getStringExtra("address");
            if (address == null)
                return false;
            
            // Load the repository
            TbnDatabase database = new TbnDatabase(self());
            // The database is opened just for this one lookup and closed right after, before the
            // null check.
            repository = database.find(address);
            database.close();
            if (repository == null)
                return false;
            
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }
    
    /**
     * Must run after setContentView and before setupRecycler and loadList, which dereference these
     * fields.
     */
    private void findViews()
    {
        titleView     = findViewById(R.id.textView_title);
        recyclerView  = findViewById(R.id.recyclerView);
        menuButton    = findViewById(R.id.button_menu);
        finishButton  = findViewById(R.id.button_finish);
        fastScroller = findViewById(R.id.rVFSh);
    }
    
    /**
     * Installs a first adapter in mode 1 with a linear manager so the list works at once. The
     * relayout that onCreate posts next replaces both with ones built for the saved viewMode. Also
     * wires item clicks, the menu button, the banner and the finish button.
     */
    private void setupRecycler()
    {
        // Set the recycler
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        adapter = new ItemListAdapter(self(), 1);
        recyclerView.setAdapter(adapter);
        // After each layout pass this decides whether the fast scroller is needed. When the first
        // visible position is 0, e.g. positions 0 to 9 visible (10 items), a list of 25 shows the
        // scroller and a list of 8 hides it. A position of -1 means nothing is laid out, such as
        // an empty list, so it is hidden. Any other first position leaves the visibility as it
        // was.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(self()) {
            @Override
            public void onLayoutChildren (RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                int firstVisibleItemPosition;
                int visibleItemCount;
                switch (firstVisibleItemPosition = this.findFirstVisibleItemPosition()) {
                    case 0: {
                        visibleItemCount = this.findLastVisibleItemPosition() - firstVisibleItemPosition + 1;
                        fastScroller.setVisibility((adapter.getItemCount() > visibleItemCount) ? View.VISIBLE : View.GONE);
                        break;
                    }
                    case -1: {
                        fastScroller.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        };

        if (useCoordinator) {
            try {
                // The original behavior is captured once so it can be restored after being set to
                // null while scrolling down.
                final CoordinatorLayout.LayoutParams params = ((CoordinatorLayout.LayoutParams) findViewById(R.id.lay_bod).getLayoutParams());
                final CoordinatorLayout.Behavior behavior = params.getBehavior();
                final View bar = findViewById(R.id.lay_bar);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        try {
                            super.onScrolled(recyclerView, dx, dy);
                            // Positive dy means content moving up as the user scrolls down; the
                            // bar is hidden and the behavior detached only on the first such
                            // event. Any dy of zero or less restores both, again only on a
                            // direction change.
                            if (dy > 0) {
                                if (!scrolledDown) {
                                    bar.setVisibility(View.GONE);
                                    params.setBehavior(null);
                                }
                                scrolledDown = true;
                            } else {
                                if (scrolledDown) {
                                    bar.setVisibility(View.VISIBLE);
                                    params.setBehavior(behavior);
                                }
                                scrolledDown = false;
                            }
                        } catch (Exception ex) {
                            // Ignore;
                        }
                    }
                });
            } catch (Exception ex) {
                // Ignore;
            }
        }

        // The layout manager goes on before the fast scroller is attached, so the scroller is
        // bound to a recycler that already has its manager.
        recyclerView.setLayoutManager(layoutManager);
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setHandleLayout(R.layout.hb2a3v99cwd376n6ah69sipos6n660,R.id.fastscroller_handle);
        adapter.setOnItemClickListener(new ItemListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // The position indexes adapter.items directly. An out-of-range position or a
                    // failing record is swallowed by the catch and nothing opens.
                    PageRecord action = adapter.items.get(position);
                    String address = action.getAddress();
                    MovieDetailActivity.start(self(), address);
                } catch (Exception ex) {
                    // Ignore
                }
            }
        });
        
        // Setup the menu button
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuDialog(v);
            }
        });

        // Add footer
        BannerHelper.showBanner(self(), "", false, 1);

        // Setup the finish button
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through onBackPressed so the finish button also logs the same event as
                // the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventLogger2.logEvent(self(), 17, "");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if ((viewMode == 1) ||
            (viewMode == 3) ||
            (viewMode == 5)) {
            // Rebuild the grid after the configuration change
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleRelayout();
                }
            }, 100);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: viewMode and useCoordinator are read before setupRecycler and the
        // relayout that use them, and the views are found before loadItems so a failure can still
        // finish cleanly.
        super.onCreate(savedInstanceState);

        // Set the content view, and background
        setContentView(R.layout.dds8mp881qftvek974wpdgpjtm6kj5);
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.ziu88zuqpvak4xe4tsmg4nkuspyu43);

        // Load the layout setting
        viewMode = SettingsPrefs.getGrpIconsSize1(getApplicationContext());
        
        // Load settings
        useCoordinator = SettingsStore.isMigrationDone(self());

        // Find views
        findViews();
        
        // Load the item and populate the fields
        if (!loadItems()) {
            // On failure the user gets a toast, the activity finishes, and the return keeps
            // setupRecycler and loadList from touching a null repository.
            TextMatcher.showResourceToast(self());
            finish();
            return;
        }
        
        // Setup the recycler
        setupRecycler();
        
        // Schedule relayout after measurement
        scheduleRelayout();
        
        // Load the list
        loadList();
        
        // Initialize the ad manager
        InterstitialAdManager.initAdManager(getApplicationContext());
        AdUtils.applyActivityTaskId(self());
        // Apply global activity settings
        ThemeHelper.apply(self(), false);
        EventLogger2.logScreen(self(), false);
    }
    
    /**
     * Applies to every key code, not only back. With mode 2: a key-down at 1000 ms with no release
     * pending is passed on and stored; a repeat at 1200 ms without a key-up is swallowed (200 <
     * 400); after a key-up the next key-down is passed on directly without updating lastBackTime.
     * In any other mode the event always goes straight to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (SettingsStore.borderColorMode == 2)
        {
            if (backPending) {
                backPending = false;
                return super.onKeyDown(keyCode, event);
            }
            backPending = false;
            // Swallow repeated key presses within 400 ms
            long now = System.currentTimeMillis();
            if (now - lastBackTime < 400)
                return true;
            boolean handled = super.onKeyDown(keyCode, event);
            lastBackTime = now;
            return handled;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Every key-up arms the flag, whatever the key.
        backPending = true;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Posting runs the rebuild after the current layout pass, when the recycler has a measured
     * width. Any failure is ignored and the previous layout stays.
     */
    private void scheduleRelayout() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    rebuildLayout(recyclerView.getMeasuredWidth());
                } catch (Exception ex) {
                    // Ignore
                }
            }
        });
    }
    
    /**
     * Copies the current items on the UI thread, sorts the copy on a new thread and copies it back
     * on the UI thread. Key and direction are read from SettingsPrefs inside the thread, so
     * callers must save them first. Direction 1 is ascending; any other value swaps the compared
     * arguments to sort descending.
     */
    private void sortItems()
    {
        try {
            final ArrayList<PageRecord> sorted = new ArrayList<>(adapter.items);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean changed = false;
                    try {
                        // Only keys 0 to 12 are handled; any other value leaves changed false and
                        // the list untouched.
                        int itemSort = SettingsPrefs.getGrpSortBy(getApplicationContext());
                        int sortType = SettingsPrefs.getGrpSortFrom(getApplicationContext());
                        switch (itemSort) {
                            case 0:
                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortType == 1)
                                            return CodeLookup.compare(item1.getPrefix(), item2.getPrefix());
                                        else
                                            return CodeLookup.compare(item2.getPrefix(), item1.getPrefix());
                                    }
                                });
                                // Set only after the sort returns, so a comparator that throws,
                                // e.g. on a null field, leaves changed false and the shown order
                                // unchanged.
                                changed = true;
                                break;
                            case 1:
                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        // Titles are trimmed so leading or trailing spaces don't
                                        // affect the order. String.compareTo is case-sensitive, so
                                        // "Zeta" sorts before "alpha".
                                        if (sortType == 1)
                                            return item1.getTitle().trim().compareTo(item2.getTitle().trim());
                                        else
                                            return item2.getTitle().trim().compareTo(item1.getTitle().trim());
                                    }
                                });
                                changed = true;
                                break;
                            case 2:
                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        // Integer.compare is used instead of subtraction, which
                                        // could overflow for values far apart in sign.
                                        if (sortType == 1)
                                            return Integer.compare(item1.getIndexValue(), item2.getIndexValue());
                                        else
                                            return Integer.compare(item2.getIndexValue(), item1.getIndexValue());
                                    }
                                });
                                changed = true;
                                break;
                            case 3:
                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortType == 1)
                                            return item1.getCodeSuffix().compareTo(item2.getCodeSuffix());
                                        else
                                            return item2.getCodeSuffix().compareTo(item1.getCodeSuffix());
                                    }
                                });
                                changed = true;
                                break;
                            case 4:
                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortType == 1)
                                            return item1.getTailText().compareTo(item2.getTailText());
                                        else
                                            return item2.getTailText().compareTo(item1.getTailText());
                                    }
                                });
                                changed = true;
                                break;
                            case 5:
                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortType == 1)
                                            return item1.getTrailer().compareTo(item2.getTrailer());
                                        else
                                            return item2.getTrailer().compareTo(item1.getTrailer());
                                    }
                                });
                                changed = true;
                                break;
                            case 6:
                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortType == 1)
                                            return Integer.compare(item1.getKind(), item2.getKind());
                                        else
                                            return Integer.compare(item2.getKind(), item1.getKind());
                                    }
                                });
                                changed = true;
                                break;
                            case 7:
                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortType == 1)
                                            return Integer.compare(item1.getCategory(), item2.getCategory());
                                        else
                                            return Integer.compare(item2.getCategory(), item1.getCategory());
                                    }
                                });
                                changed = true;
                                break;
                            case 8:
                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortType == 1)
                                            return Integer.compare(item1.getTypeCode(), item2.getTypeCode());
                                        else
                                            return Integer.compare(item2.getTypeCode(), item1.getTypeCode());
                                    }
                                });
                                changed = true;
                                break;
                            case 9:
                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortType == 1)
                                            return Integer.compare(item1.getCount(), item2.getCount());
                                        else
                                            return Integer.compare(item2.getCount(), item1.getCount());
                                    }
                                });
                                changed = true;
                                break;
                            case 10:
                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        // Float.compare gives a total order: NaN sorts above every
                                        // number and -0.0 below 0.0.
                                        if (sortType == 1)
                                            return Float.compare(item1.getWeight(), item2.getWeight());
                                        else
                                            return Float.compare(item2.getWeight(), item1.getWeight());
                                    }
                                });
                                changed = true;
                                break;
                            case 11:
                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortType == 1)
                                            return Integer.compare(item1.getCopies(), item2.getCopies());
                                        else
                                            return Integer.compare(item2.getCopies(), item1.getCopies());
                                    }
                                });
                                changed = true;
                                break;
                            case 12:
                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortType == 1)
                                            return Integer.compare(item1.getAmount(), item2.getAmount());
                                        else
                                            return Integer.compare(item2.getAmount(), item1.getAmount());
                                    }
                                });
                                changed = true;
                                break;
                        }
                    } catch (Exception ex) {
                        // Ignore
                    }
                    try {
                        // A final copy is needed because the inner Runnable cannot capture the
                        // non-final changed flag.
                        final boolean changed2 = changed;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (changed2) {
                                        // The list is refilled in place rather than replaced, so
                                        // the adapter keeps the same list object that
                                        // rebuildLayout passes from one adapter to the next.
                                        adapter.items.clear();
                                        adapter.items.addAll(sorted);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception ex) {
                                    // Ignore
                                }
                            }
                        });
                    } catch(Exception ex) {
                        // Ignore
                    }
                }
            }).start();
        } catch (Exception ex) {
            // Ignore
        }
    }

    /**
     * Sets the title at once and resolves the entry's links on a worker thread. Ids the database
     * cannot find are skipped and link order is kept, e.g. links [a, b, c] with b missing give [a,
     * c]. Results are appended, not swapped in, on the UI thread.
     */
    private void loadList()
    {
        // Set the item title
        titleView.setText(repository.getName());

        // Load the items
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Grab the list
                    ArrayList<PageRecord> items = new ArrayList<>();
                    // If reading the links or any lookup throws, the catch drops the whole batch
                    // and the list stays empty.
                    ArrayList<String> listIds = repository.getLinks();
                    
                    // Get the items
                    VideoDatabase database = new VideoDatabase(self());
                    for (String id : listIds) {
                        PageRecord cachedItem = database.findById(id);
                        if (cachedItem != null)
                            items.add(cachedItem);
                    }
                    // Only reached when every lookup succeeds; the results are handed to the UI
                    // thread only after the database is closed.
                    database.close();

                    // Update the adapter
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Reads the adapter field when the Runnable runs, so if a rebuild
                                // has already replaced the adapter the items still go into the
                                // current one.
                                adapter.items.addAll(items);
                                adapter.notifyDataSetChanged();
                            } catch (Exception ex) {
                                // Ignore
                            }
                        }
                    });
                } catch (Exception ex) {
                    // Ignore
                }
            }
        }).start();
    }
    
    /**
     * Each call builds a fresh adapter for the current viewMode and hands it the existing items
     * list object itself, so loaded and sorted items carry over. The click listener is set again
     * because it belongs to the old adapter. Even modes get a linear manager; odd modes get a grid
     * sized from viewWidth.
     */
    private void rebuildLayout(int viewWidth) {
        ArrayList<PageRecord> items = new ArrayList<>();
        try {
            // On the first call, or if anything fails here, an empty list is used instead.
            if ((adapter != null) && (adapter.items != null))
                items = adapter.items;
        } catch (Exception ex) {
            // Ignore
        }
        // Create the adapter
        adapter = new ItemListAdapter(self(), viewMode);
        adapter.items = items;
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    PageRecord action = adapter.items.get(position);
                    String address = action.getAddress();
                    MovieDetailActivity.start(self(), address);
                } catch (Exception ex) {
                    // Ignore
                }
            }
        });
        if ((viewMode % 2) == 0)
        {
            // Create the linear manager
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(self()) {
                // Same fast scroller visibility rule as in setupRecycler, applied to the rebuilt
                // linear list.
                @Override
                public void onLayoutChildren (RecyclerView.Recycler recycler, RecyclerView.State state) {
                    super.onLayoutChildren(recycler, state);
                    int firstVisibleItemPosition;
                    int visibleItemCount;
                    switch (firstVisibleItemPosition = this.findFirstVisibleItemPosition()) {
                        case 0: {
                            visibleItemCount = this.findLastVisibleItemPosition() - firstVisibleItemPosition + 1;
                            fastScroller.setVisibility((adapter.getItemCount() > visibleItemCount) ? View.VISIBLE : View.GONE);
                            break;
                        }
                        case -1: {
                            fastScroller.setVisibility(View.GONE);
                            break;
                        }
                    }
                }
            };
            recyclerView.setLayoutManager(layoutManager);
        }
        else
        {
            // Determine the number of grid columns
            int gridColumns = 2;
            int gridCellSize = 0;
            switch (viewMode) {
                case 5: gridCellSize = 109; break;
                case 1: gridCellSize = 156; break;
                case 3: gridCellSize = 296; break;
            }
            if (gridCellSize > 0) {
                int cellWidth = Utils.dpToPx(gridCellSize, self());
                if (viewWidth > 0)
                    gridColumns = viewWidth / cellWidth;
                if (gridColumns < 1)
                    gridColumns = 1;
            }
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(self(), gridColumns) {
                // Same visibility rule, applied to the rebuilt grid.
                @Override
                public void onLayoutChildren (RecyclerView.Recycler recycler, RecyclerView.State state) {
                    super.onLayoutChildren(recycler, state);
                    int firstVisibleItemPosition;
                    int visibleItemCount;
                    switch (firstVisibleItemPosition = this.findFirstVisibleItemPosition()) {
                        case 0: {
                            visibleItemCount = this.findLastVisibleItemPosition() - firstVisibleItemPosition + 1;
                            fastScroller.setVisibility((adapter.getItemCount() > visibleItemCount) ? View.VISIBLE : View.GONE);
                            break;
                        }
                        case -1: {
                            fastScroller.setVisibility(View.GONE);
                            break;
                        }
                    }
                }
            };
            recyclerView.setLayoutManager(layoutManager);
            // Forces a rebind so existing items are drawn as grid cells.
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Starts the activity with the given id as its "address" extra; a failure to start is
     * swallowed and nothing opens.
     */
    public static void start8(Context context, String id)
    {
        try {
            Intent intent = new Intent(context, ItemListActivity.class);
            intent.putExtra("address", id);
            context.startActivity(intent);
        } catch (Exception ex) {
            // Ignore
        }
    }
    
    /**
     * Builds a full-screen, transparent, undimmed dialog with four segment controls. Each
     * control's listener acts only when the picked value differs from the saved one: it saves it,
     * dismisses the dialog and applies the change. The target view is where the reveal animation
     * is centred.
     */
    private void showMenuDialog(final View target)
    {
        try {
            // Create the dialog
            final Dialog dialog = new Dialog(self());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.e5mentp7dqg8jkxazp02go3c7fyzco);
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Find controls in the view
            final SegmentControl segmentControl_iconSize  = (SegmentControl) dialog.findViewById(R.id.segmentControl_icon_size);
            final SegmentControl segmentControl_sortBy    = (SegmentControl) dialog.findViewById(R.id.segmentControl_sort_by);
            final SegmentControl segmentControl_sortFrom  = (SegmentControl) dialog.findViewById(R.id.segmentControl_sort_from);
            final SegmentControl segmentControl_showTag   = (SegmentControl) dialog.findViewById(R.id.segmentControl_show_tag);
            final ImageView    buttonNotifications        = (ImageView)               dialog.findViewById(R.id.button_notifications);
            
            // Load the size choices
            final ArrayList<RadioOption> iconSizeOptions = new ArrayList<>();
            // Segment positions 0, 1 and 2 hold mode values 3, 1 and 5, so the position is not the
            // value.
            iconSizeOptions.add(new RadioOption(3, SettingsReader.readSetting(self(), "")));
            iconSizeOptions.add(new RadioOption(1, SettingsReader.readSetting(self(), "")));
            iconSizeOptions.add(new RadioOption(5, SettingsReader.readSetting(self(), "")));
            ((SegmentLabel) segmentControl_iconSize.findViewWithTag("0")).setText(iconSizeOptions.get(0).getText());
            ((SegmentLabel) segmentControl_iconSize.findViewWithTag("1")).setText(iconSizeOptions.get(1).getText());
            ((SegmentLabel) segmentControl_iconSize.findViewWithTag("2")).setText(iconSizeOptions.get(2).getText());
            // Maps the saved mode to a position: 0 and 1 select position 1, 2 and 3 select
            // position 0, 5 selects position 2; any other value leaves the control's own default.
            int oldSize = SettingsPrefs.getGrpIconsSize1(getApplicationContext());
            switch (oldSize) {
                case 0: segmentControl_iconSize.setPosition(1, false); break;
                case 1: segmentControl_iconSize.setPosition(1, false); break;
                case 2: segmentControl_iconSize.setPosition(0, false); break;
                case 3: segmentControl_iconSize.setPosition(0, false); break;
                case 5: segmentControl_iconSize.setPosition(2, false); break;
            }
            segmentControl_iconSize.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
                @Override
                public void onPositionChanged(int newIndex) {
                    try {
                        int newMode = SettingsPrefs.getGrpIconsSize1(getApplicationContext());
                        // Compares with the saved value, not the viewMode field. When it differs,
                        // viewMode is updated before scheduleRelayout so the rebuild uses the new
                        // mode.
                        if (newMode != iconSizeOptions.get(newIndex).getValue()) {
                            viewMode = iconSizeOptions.get(newIndex).getValue();
                            SettingsPrefs.setGrpIconsSize1(getApplicationContext(), viewMode);
                            dialog.dismiss();
                            // Schedule relayout
                            scheduleRelayout();
                        }
                    } catch (Exception ex) {
                        // Ignore
                    }
                }
            });
            
            // Load the sort options
            final ArrayList<RadioOption> sortByOptions = new ArrayList<>();
            // Values are added from 12 down to 0, so position = 12 - value. The position set from
            // the saved value uses size - 1 - value, e.g. saved key 2 gives 13 - 1 - 2 = 10, and
            // position 10 holds value 2.
            sortByOptions.add(new RadioOption(12, SettingsReader.readSetting(self(), "")));
            sortByOptions.add(new RadioOption(11, SettingsReader.readSetting(self(), "")));
            sortByOptions.add(new RadioOption(10, SettingsReader.readSetting(self(), "")));
            sortByOptions.add(new RadioOption(9,  SettingsReader.readSetting(self(), "")));
            sortByOptions.add(new RadioOption(8,  SettingsReader.readSetting(self(), "")));
            sortByOptions.add(new RadioOption(7,  SettingsReader.readSetting(self(), "")));
            sortByOptions.add(new RadioOption(6,  SettingsReader.readSetting(self(), "")));
            sortByOptions.add(new RadioOption(5,  SettingsReader.readSetting(self(), "")));
            sortByOptions.add(new RadioOption(4,  SettingsReader.readSetting(self(), "")));
            sortByOptions.add(new RadioOption(3,  SettingsReader.readSetting(self(), "")));
            sortByOptions.add(new RadioOption(2,  SettingsReader.readSetting(self(), "")));
            sortByOptions.add(new RadioOption(1,  SettingsReader.readSetting(self(), "")));
            sortByOptions.add(new RadioOption(0,  SettingsReader.readSetting(self(), "")));
            ((SegmentLabel) segmentControl_sortBy.findViewWithTag("0")).setText(sortByOptions.get(0).getText());
            ((SegmentLabel) segmentControl_sortBy.findViewWithTag("1")).setText(sortByOptions.get(1).getText());
            ((SegmentLabel) segmentControl_sortBy.findViewWithTag("2")).setText(sortByOptions.get(2).getText());
            ((SegmentLabel) segmentControl_sortBy.findViewWithTag("3")).setText(sortByOptions.get(3).getText());
            ((SegmentLabel) segmentControl_sortBy.findViewWithTag("4")).setText(sortByOptions.get(4).getText());
            ((SegmentLabel) segmentControl_sortBy.findViewWithTag("5")).setText(sortByOptions.get(5).getText());
            ((SegmentLabel) segmentControl_sortBy.findViewWithTag("6")).setText(sortByOptions.get(6).getText());
            ((SegmentLabel) segmentControl_sortBy.findViewWithTag("7")).setText(sortByOptions.get(7).getText());
            ((SegmentLabel) segmentControl_sortBy.findViewWithTag("8")).setText(sortByOptions.get(8).getText());
            ((SegmentLabel) segmentControl_sortBy.findViewWithTag("9")).setText(sortByOptions.get(9).getText());
            ((SegmentLabel) segmentControl_sortBy.findViewWithTag("10")).setText(sortByOptions.get(10).getText());
            ((SegmentLabel) segmentControl_sortBy.findViewWithTag("11")).setText(sortByOptions.get(11).getText());
            ((SegmentLabel) segmentControl_sortBy.findViewWithTag("12")).setText(sortByOptions.get(12).getText());
            int oldSortBy = SettingsPrefs.getGrpSortBy(getApplicationContext());
            segmentControl_sortBy.setPosition(sortByOptions.size() - 1 - oldSortBy, false);
            segmentControl_sortBy.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
                @Override
                public void onPositionChanged(int newIndex) {
                    try {
                        int postSort = SettingsPrefs.getGrpSortBy(getApplicationContext());
                        if (postSort != sortByOptions.get(newIndex).getValue()) {
                            // The key is saved before sortItems runs, because the sort thread
                            // reads it back from SettingsPrefs.
                            SettingsPrefs.setGrpSortBy(getApplicationContext(), sortByOptions.get(newIndex).getValue());
                            dialog.dismiss();
                            sortItems();
                        }
                    } catch (Exception ex) {
                        // Ignore
                    }
                }
            });

            // Load the order choices
            final ArrayList<RadioOption> sortFromOptions = new ArrayList<>();
            // Position 0 holds direction 1 (ascending in sortItems) and position 1 holds 0; saved
            // 1 gives 2 - 1 - 1 = 0.
            sortFromOptions.add(new RadioOption(1, SettingsReader.readSetting(self(), "")));
            sortFromOptions.add(new RadioOption(0, SettingsReader.readSetting(self(), "")));
            ((SegmentLabel) segmentControl_sortFrom.findViewWithTag("0")).setText(sortFromOptions.get(0).getText());
            ((SegmentLabel) segmentControl_sortFrom.findViewWithTag("1")).setText(sortFromOptions.get(1).getText());
            int oldSortFrom = SettingsPrefs.getGrpSortFrom(getApplicationContext());
            segmentControl_sortFrom.setPosition(sortFromOptions.size() - 1 - oldSortFrom, false);
            segmentControl_sortFrom.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
                @Override
                public void onPositionChanged(int newIndex) {
                    try {
                        int sortOrder = SettingsPrefs.getGrpSortFrom(getApplicationContext());
                        if (sortOrder != sortFromOptions.get(newIndex).getValue()) {
                            // Saved first for the same reason: sortItems reads the direction from
                            // settings, not from this listener.
                            SettingsPrefs.setGrpSortFrom(getApplicationContext(), sortFromOptions.get(newIndex).getValue());
                            dialog.dismiss();
                            sortItems();
                        }
                    } catch (Exception ex) {
                        // Ignore
                    }
                }
            });

            // Load the tag options
            final ArrayList<RadioOption> showTagOptions = new ArrayList<>();
            // Values run from 10 down to 0, so position = 10 - value; saved 3 gives 11 - 1 - 3 =
            // 7.
            showTagOptions.add(new RadioOption(10, SettingsReader.readSetting(self(), "")));
            showTagOptions.add(new RadioOption(9,  SettingsReader.readSetting(self(), "")));
            showTagOptions.add(new RadioOption(8,  SettingsReader.readSetting(self(), "")));
            showTagOptions.add(new RadioOption(7,  SettingsReader.readSetting(self(), "")));
            showTagOptions.add(new RadioOption(6,  SettingsReader.readSetting(self(), "")));
            showTagOptions.add(new RadioOption(5,  SettingsReader.readSetting(self(), "")));
            showTagOptions.add(new RadioOption(4,  SettingsReader.readSetting(self(), "")));
            showTagOptions.add(new RadioOption(3,  SettingsReader.readSetting(self(), "")));
            showTagOptions.add(new RadioOption(2,  SettingsReader.readSetting(self(), "")));
            showTagOptions.add(new RadioOption(1,  SettingsReader.readSetting(self(), "")));
            showTagOptions.add(new RadioOption(0,  SettingsReader.readSetting(self(), "")));
            ((SegmentLabel) segmentControl_showTag.findViewWithTag("0")).setText(showTagOptions.get(0).getText());
            ((SegmentLabel) segmentControl_showTag.findViewWithTag("1")).setText(showTagOptions.get(1).getText());
            ((SegmentLabel) segmentControl_showTag.findViewWithTag("2")).setText(showTagOptions.get(2).getText());
            ((SegmentLabel) segmentControl_showTag.findViewWithTag("3")).setText(showTagOptions.get(3).getText());
            ((SegmentLabel) segmentControl_showTag.findViewWithTag("4")).setText(showTagOptions.get(4).getText());
            ((SegmentLabel) segmentControl_showTag.findViewWithTag("5")).setText(showTagOptions.get(5).getText());
            ((SegmentLabel) segmentControl_showTag.findViewWithTag("6")).setText(showTagOptions.get(6).getText());
            ((SegmentLabel) segmentControl_showTag.findViewWithTag("7")).setText(showTagOptions.get(7).getText());
            ((SegmentLabel) segmentControl_showTag.findViewWithTag("8")).setText(showTagOptions.get(8).getText());
            ((SegmentLabel) segmentControl_showTag.findViewWithTag("9")).setText(showTagOptions.get(9).getText());
            ((SegmentLabel) segmentControl_showTag.findViewWithTag("10")).setText(showTagOptions.get(10).getText());
            int showTag = SettingsPrefs.getGrpShowTag(getApplicationContext());
            segmentControl_showTag.setPosition(showTagOptions.size() - 1 - showTag, false);
            segmentControl_showTag.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
                @Override
                public void onPositionChanged(int newIndex) {
                    try {
                        int showTag = SettingsPrefs.getGrpShowTag(getApplicationContext());
                        if (showTag != showTagOptions.get(newIndex).getValue()) {
                            int newShowTag = showTagOptions.get(newIndex).getValue();
                            // The new value is put on the current adapter and redrawn at once,
                            // then saved.
                            adapter.displayMode = newShowTag;
                            adapter.notifyDataSetChanged();
                            SettingsPrefs.setGrpShowTag(getApplicationContext(), newShowTag);
                            dialog.dismiss();
                        }
                    } catch (Exception ex) {
                        // Ignore
                    }
                }
            });
            // Both visibility changes happen in one call, so this child ends up visible.
            segmentControl_showTag.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }
            });
            
            // Setup the close button
            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the shrinking reveal; the dialog is dismissed when the animation ends,
                    // or right away if starting it fails.
                    animateDialog(dialog.findViewById(R.id.layout_root), target, false, dialog);
                }
            });

            // Reveal the dialog when shown
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // The reveal is started from the show listener rather than before
                    // dialog.show(), once the dialog's window is showing.
                    animateDialog(dialog.findViewById(R.id.layout_root), target, true, dialog);
                }
            });

            // Set the section texts
            TextSetter.setText(dialog, R.id.tv_title,  "");
            TextSetter.setText(dialog, R.id.tv_size,   "");
            TextSetter.setText(dialog, R.id.tv_sort,   "");
            TextSetter.setText(dialog, R.id.tv_tag,    "");
            
            // Show the dialog
            dialog.show();
        }
        catch (Exception ex)
        {
            // Ignore
        }
    }

    /**
     * The circle is centred on the target's centre, worked out from its getX/getY, which are
     * relative to the target's parent. The radius is the view's diagonal, enough to cover it from
     * any centre inside it: 1080 x 1920 gives about 2202. A target at x 960 with width 96 gives
     * xOffset 1008. Showing grows the circle from 0 to that radius over 300 ms; hiding shrinks it
     * and dismisses on end.
     */
    private void animateDialog(View view, View target, boolean show, final Dialog dialog)
    {
        try {
            int w = view.getWidth();
            int h = view.getHeight();
            int radius = (int) Math.hypot(w, h);
            int xOffset = (int) (target.getX() + target.getWidth() / 2);
            int yOffset = (int) (target.getY() + target.getHeight() / 2);
            Animator anim;
            if (show) {
                anim = ViewAnimationUtils.createCircularReveal(view, xOffset, yOffset, 0, radius);
                // The view is made visible when the growing animation starts.
                view.setVisibility(View.VISIBLE);
                anim.setDuration(300);
                anim.start();
            } else {
                anim = ViewAnimationUtils.createCircularReveal(view, xOffset, yOffset, radius, 0);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Dismissal waits for the shrink to finish, so the closing effect is seen
                        // before the window goes.
                        dialog.dismiss();
                        view.setVisibility(View.INVISIBLE);
                    }
                });
                anim.setDuration(300);
                anim.start();
            }
        } catch (Exception ex) {
            try {
                // If the animation cannot be created or started, the dialog is still dismissed so
                // close always takes effect.
                dialog.dismiss();
            } catch (Exception ex2) {
                // Ignore
            }
        }
    }
    
    /**
     * Gives anonymous inner classes a short way to pass the activity, since this inside them
     * refers to the inner object.
     */
    private AppCompatActivity self() { return this; }
}
