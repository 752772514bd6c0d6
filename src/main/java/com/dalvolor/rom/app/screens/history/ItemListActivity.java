/*
 * Shows a history list in a RecyclerView, built on a background thread from stored records joined
 * with video, category and city lookups. The screen also offers search, pull-to-refresh, a reset
 * menu and an optional paged display. onCreate binds views, chooses paged mode, wires the adapter
 * and listeners, then calls loadItems, which fills ItemAdapter.items and notifies the adapter on
 * the UI thread. Search text goes through the adapter's filter, while refresh, onResume and the
 * reset menu all lead back to loadItems. isExiting is shared with the loader thread so it stops
 * early once the screen closes, and isLoading keeps loads from overlapping.
 */
package com.dalvolor.rom.app.screens.history;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.settings.SettingsStore;

import com.dalvolor.rom.R;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.ui.media.items.ItemAdapter;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.ui.feature.dialog.PagedResultAdapter;
import com.dalvolor.rom.favorites.Item;
import com.dalvolor.rom.core.schedule.sync.PageRecord;
import com.dalvolor.rom.ui.tags.adapter.TimeAgo;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.data.common.helpers.FormatUtils;
import com.dalvolor.rom.widget.scroll.fastscroll.FastScroller;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.RecordDatabase;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.requesthours.ConfirmDialog;
import com.dalvolor.rom.history.ui.SettingParser;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.storage.access.check.StorageChecker;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;

import java.util.ArrayList;

/**
 * Activity holding the history screen; every inner listener reaches the activity through self()
 * because plain this inside them would be the anonymous class.
 */
public class ItemListActivity extends AppCompatActivity {
   
    private RecyclerView recyclerView;
    private FastScroller fastScroller;
    private EditText searchEditText;
    private View searchLayout;
    private ImageView searchButton;
    private ImageView closeSearchButton;
    private TextView titleView;
    private View finishButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set in onBackPressed and read by the loader thread and its UI callback, so a load in
     * progress returns early instead of touching a closing screen.
     */
    private boolean isExiting = false;
    /**
     * Stays 0 until the first onPause, which lets onResume skip the timed refresh on the first
     * resume after onCreate.
     */
    private long pausedTime = 0;
    /**
     * Decided once in initPageMode before the adapter is built; layoutMode is passed to
     * PagedResultAdapter only when this is true.
     */
    private boolean isPagedMode = false;
    private PagedResultAdapter pagedAdapter;
    private int layoutMode = 2;
    private ItemAdapter adapter;
    private View menuButton;
    /**
     * Guards loadItems so a second call while the thread runs only stops the spinner; cleared at
     * the end of the loader thread.
     */
    private boolean isLoading = false;
    /**
     * lastKeyTime is when a key-down last went through in mode 2; keyReleased records that a
     * key-up has arrived since then.
     */
    private long lastKeyTime = 0;
    private boolean keyReleased = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        View contentLayout = findViewById(R.id.layout_main);
        contentLayout.setBackgroundResource(R.drawable.background_main);
        bindViews();
        setupRecyclerView();
        setupListeners();
        loadItems();
        InterstitialAdManager.initAdManager(getApplicationContext());
        AdUtils.applyActivityTaskId(self());
        titleView.setText(SettingsReader.readSetting(self(), ""));
        searchEditText.setHint(SettingsReader.readSetting(self(), ""));
        EventLogger2.logScreen(self(), false);
    }

    /**
     * Looks up every view the other methods use; all fields must be set here before any listener
     * or loader touches them.
     */
    private void bindViews() {
        recyclerView = findViewById(R.id.recyclerView);
        fastScroller = findViewById(R.id.rVFSh);
        searchEditText = findViewById(R.id.editText_search);
        searchButton = findViewById(R.id.button_search);
        closeSearchButton = findViewById(R.id.button_close_search);
        searchLayout = findViewById(R.id.layout_search);
        titleView = findViewById(R.id.textView_title);
        finishButton = findViewById(R.id.button_finish);
        // Called here so the paged choice is made before setupRecyclerView runs.
        initPageMode();
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        menuButton = findViewById(R.id.button_menu);
    }

    /**
     * Maps the stored setting to a display mode: 0 or any unknown value keeps the plain list; 2
     * takes layoutMode from SettingParser.pickRandomDigit and turns paging on when that value is
     * nonzero; 1 does the same only when StorageChecker.check returns false. For example, a
     * setting of 2 and a picked value of 0 leave isPagedMode false. Any exception leaves the
     * defaults, isPagedMode false and layoutMode 2.
     */
    private void initPageMode() {
        try {
            int v = SettingsStore.getFontSize(self());
            switch (v) {
                case 0:
                    isPagedMode = false;
                    break;
                case 2:
                    layoutMode = SettingParser.pickRandomDigit(self(),7);
                    isPagedMode = layoutMode != 0;
                    break;
                case 1:
                    if(!StorageChecker.check(self())){
                        layoutMode = SettingParser.pickRandomDigit(self(),7);
                        isPagedMode = layoutMode != 0;
                    }else {
                        isPagedMode = false;
                    }
                    break;
                default:
                    isPagedMode = false;
                break;
            }
        }catch (Exception e){}
    }

    /**
     * The ItemAdapter always holds the data; in paged mode it is wrapped in a PagedResultAdapter
     * with the values 20, layoutMode and 1, and the wrapper becomes the RecyclerView's adapter.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(self()));
        adapter = new ItemAdapter(self());
        if(isPagedMode){
            pagedAdapter = new PagedResultAdapter(self(), adapter,20,layoutMode,1);
            recyclerView.setAdapter(pagedAdapter);
        }else {
            recyclerView.setAdapter(adapter);
        }
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setHandleLayout(R.layout.fast_scroller, R.id.fastscroller_handle);
        adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try{
                    // In paged mode the clicked position has to be mapped back to the data list
                    if(isPagedMode){
                        position = pagedAdapter.getRealPosition(position);
                    }
                    // Reads from adapter.items, the list loadItems assigns; a stale or
                    // out-of-range position throws and the click is dropped by the catch.
                    PageRecord record = adapter.items.get(position);
                    if (record != null) {
                        openItem(record, position);
                    }
                }catch (Exception e){}
            }
        });
    }

    private void setupListeners() {
        finishButton.setOnClickListener(new View.OnClickListener() {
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

        // The same button first clears a non-empty query and only closes search when the box is
        // already empty, so clearing takes one tap and closing takes another.
        findViewById(R.id.button_close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchEditText.getText().toString().isEmpty()) {
                    hideSearch();
                } else {
                    searchEditText.setText("");
                }
            }
        });

        BannerHelper.showBanner(self(), "", false, 16);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The close button's icon tracks whether the box is empty, matching the two
                // actions of its click handler above.
                if (searchEditText.getText().toString().isEmpty()) {
                    closeSearchButton.setImageResource(R.drawable.ic_search_close);
                } else {
                    closeSearchButton.setImageResource(R.drawable.ic_search_clear);
                }
                if(isPagedMode){
                    try {
                        // The paged wrapper's cachedItems are cleared on each query change before
                        // the inner adapter filters again.
                        pagedAdapter.cachedItems.clear();
                    }catch (Exception e){}
                }
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Pull-to-refresh goes through refresh, which ignores it while search is open.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(menuButton);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            hideSearch();
        } else {
            isExiting = true;
            super.onBackPressed();
            EventLogger2.logEvent(self(), 29, "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only border color mode 2 throttles keys; every other mode passes key-downs straight
        // through.
        int mode = SettingsStore.borderColorMode;
        // In mode 2, key-down repeats arriving within 300 ms without a key-up are swallowed
        if (mode == 2) {
            // The first key-down after a key-up always passes and is not timed, so the 300 ms
            // window is measured only from key-downs that were let through with no key-up since.
            if (this.keyReleased) {
                this.keyReleased = false;
                return super.onKeyDown(keyCode, event);
            }
            this.keyReleased = false;
            long now = System.currentTimeMillis();
            // Example: a key-down at 1000 ms passes and sets lastKeyTime to 1000; a repeat at 1200
            // ms is swallowed and reported as handled; one at 1350 ms passes and moves lastKeyTime
            // to 1350.
            if (now - this.lastKeyTime < 300L) {
                handled = true;
            } else {
                handled = super.onKeyDown(keyCode, event);
                this.lastKeyTime = now;
            }
            return handled;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        this.keyReleased = true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Timestamp read by onResume to decide whether the list is stale.
        pausedTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reload the list when coming back after more than five minutes
            if (pausedTime > 0 && System.currentTimeMillis() - pausedTime > 5 * 60 * 1000) {
                refresh();
            }
        }catch (Exception e){}
    }

    /**
     * Reverses showSearch: starts the collapse animation, restores the toolbar views and
     * re-enables pull-to-refresh. Clearing the text fires the watcher, so the full list is
     * filtered back in.
     */
    private void hideSearch() {
        try {
            animateSearchReveal(searchLayout, searchButton, false, searchLayout);
            searchButton.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.VISIBLE);
            searchEditText.setText("");
            // The collapse animation's end listener later sets the layout to INVISIBLE, the state
            // showSearch checks before revealing it again.
            searchLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(true);
            Utils.hideKeyboard(self(), searchEditText);
        }catch (Exception e){}
    }

    private void refresh() {
        // While search is open no reload runs; the spinner is still stopped so a pull gesture
        // never leaves it spinning.
        if (!(searchLayout.getVisibility() == View.VISIBLE)) {
            loadItems();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Does nothing while a refresh is running. The reveal runs only when the search layout is
     * INVISIBLE; otherwise only focus and keyboard are requested again.
     */
    private void showSearch() {
        if (swipeRefreshLayout.isRefreshing()) return;
        try {
            if (searchLayout.getVisibility() == View.INVISIBLE) {
                searchButton.setVisibility(View.INVISIBLE);
                titleView.setVisibility(View.INVISIBLE);
                finishButton.setVisibility(View.INVISIBLE);
                menuButton.setVisibility(View.INVISIBLE);
                // Pull-to-refresh is disabled during search and re-enabled in hideSearch, matching
                // refresh's refusal to reload while searching.
                swipeRefreshLayout.setEnabled(false);
                animateSearchReveal(searchLayout, searchButton, true, searchLayout);
            }
            searchEditText.requestFocus();
            Utils.showKeyboard(self());
        }catch (Exception e){}
    }

    /**
     * Builds the whole list on a new thread and then replaces adapter.items; the spinner turns on
     * here and is turned off by a post to the SwipeRefreshLayout once the thread finishes.
     */
    private void loadItems() {
        if (isLoading) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        isLoading = true;
        swipeRefreshLayout.setRefreshing(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new ArrayList<>();
                    ArrayList<PageRecord> list = new ArrayList<>();

                    RecordDatabase recordDb = new RecordDatabase(self());
                    // Reads at most the cache limit of stored records; the database is closed
                    // right after so only the lookup databases stay open during the loop.
                    ArrayList<Item> localItems = recordDb.getTopRecords(SettingsStore.getCacheLimit(self()));
                    recordDb.close();

                    if (isExiting) return;

                    VideoDatabase videoDb = new VideoDatabase(self());
                    TypeDbHelper typeDb = new TypeDbHelper(self());
                    ArrayList<Category> subjects = typeDb.getAll();
                    typeDb.close();

                    CityDatabase cityDb = new CityDatabase(self());
                    for (int index = 0; index < localItems.size(); index++) {
                        Item item = localItems.get(index);
                        try {
                            if (isExiting) return;
                            int ep = 0;
                            String epLine = "";
                            String categoryName = "";
                            String subCategory = "";
                            int type = 0;
                            // The stored name holds an id and an episode number split by '#':
                            // "abc#3" gives id "abc" and ep 3. A name without '#' or with a
                            // non-numeric part throws, and the inner catch skips that record.
                            String[] vals = item.getName().split("#");
                            ep = Integer.parseInt(vals[1]);
                            // Records whose id is not found in VideoDatabase are skipped by the
                            // continue below and never reach the list.
                            com.dalvolor.rom.favorites2.PageRecord temp = videoDb.findById(vals[0]);
                            if (temp != null) {
                                // The first category whose id equals the video's index value gives
                                // the category name and a type; with no match both stay empty and
                                // type stays 0.
                                for (Category category : subjects) {
                                    if (category.getId() == temp.getIndexValue()) {
                                        categoryName = category.getName();
                                        type = category.getType();
                                        break;
                                    }
                                }
                            }else {
                                continue;
                            }
                            UpdateInfo city = cityDb.findCity(temp.getTailText(), false);
                            if (city != null) {
                                // The category type chooses which city field becomes the
                                // sub-category: 0 the title, 1 the url, 2 the checksum; any other
                                // type leaves it empty.
                                if (type == 0) {
                                    subCategory = city.getTitle();
                                } else if (type == 1) {
                                    subCategory = city.getUrl();
                                } else if (type == 2) {
                                    subCategory = city.getChecksum();
                                }
                            }

                            // Joins the two names with a space only when the sub-category is
                            // non-empty: "Drama" and "North" give "Drama North", while an empty
                            // sub-category gives just "Drama".
                            StringBuilder sb = new StringBuilder();
                            if (!categoryName.trim().isEmpty()) {
                                sb.append(categoryName);
                            }
                            if (!subCategory.trim().isEmpty()) {
                                sb.append(" ");
                                sb.append(subCategory);
                            }
                            String subjectName = sb.toString();
                            // For an unset video no episode line is built and ep becomes -1, so
                            // the record carries no episode.
                            if (!temp.isUnset()) {
                                epLine = SettingsReader.readSetting(self(), "") + ep + SettingsReader.readSetting(self(), "");
                            } else {
                                ep = -1;
                            }

                            // The time line is the episode text, empty when unset, followed by the
                            // relative time formatted from the item's position value.
                            StringBuilder tmByte = new StringBuilder();
                            tmByte.append(epLine).append(TimeAgo.formatTimeAgo(self(), item.getPosition()));

                            StringBuilder sizeByte = new StringBuilder();
                            sizeByte.append(FormatUtils.formatDuration(item.getSize())).append("").append(FormatUtils.formatDuration(item.getLastUsed()));
                            int progress = 0;
                            try {
                                // Percentage of size over last-used, both as formatted above: a
                                // size of 30 against a last-used of 120 gives 25.
                                progress = (int) ((item.getSize() * 100) / (double) (item.getLastUsed()));
                            }catch (Exception ef) {}


                            PageRecord record = new PageRecord(temp.getTitleOrDefault(), subjectName, tmByte.toString(), sizeByte.toString(), temp.buildKey(), progress, temp.getAddress(), ep);
                            list.add(record);
                        }catch (Exception e) {}
                    }
                    videoDb.close();
                    cityDb.close();
                    // The finished list replaces the adapter's data as a whole; the notify call on
                    // the UI thread then redraws it unless the screen is closing.
                    adapter.items = list;
                    if (isExiting) return;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (isExiting) return;
                                adapter.notifyDataSetChanged();
                            }catch (Exception ex){}
                        }
                    });

                }catch (Exception e){}

                // When a load throws, the outer catch swallows it and these lines still stop the
                // spinner and clear isLoading.
                try {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                swipeRefreshLayout.setRefreshing(false);
                            }catch (Exception e){}
                        }
                    });
                }catch (Exception e){}
                isLoading = false;
            }
        }).start();
    }

    /**
     * Static entry point that opens this screen from any context; an exception from startActivity
     * is swallowed and nothing opens.
     */
    public static void launch(Context context) {
        try {
            context.startActivity(new Intent(context, ItemListActivity.class));
        } catch (Exception e) { }
    }

    private void openItem(PageRecord item, int position) {
        // A record with a positive code opens the detail screen with that code as a position; a
        // code of zero or below opens it with the note alone.
        if (item.getCode() > 0) {
            MovieDetailActivity.startWithPosition(self(), item.getNote(), item.getCode());
        } else {
            MovieDetailActivity.start(self(), item.getNote());
        }
    }

    /**
     * Circular reveal or hide of the search bar, centered on the search button. The radius is the
     * view's diagonal, so the circle covers the whole bar from any center: a 1080 by 160 bar gives
     * about 1091. The last parameter is not read.
     */
    private void animateSearchReveal(View searchView, View buttonView, boolean expand, View v) {
        try {
            final int radius = (int) Math.hypot(searchView.getWidth(), searchView.getHeight());
            int centerX = (int) (buttonView.getRootView().getX() + buttonView.getWidth() / 2);
            int centerY = (int) (buttonView.getRootView().getY() + buttonView.getHeight() / 2);

            if (expand) {
                Animator animator = ViewAnimationUtils.createCircularReveal(searchView, centerX, centerY, 0, radius);
                // The view is made visible before the 200 ms reveal starts so the growing circle
                // can be seen; in the hide branch it becomes INVISIBLE only when the shrinking
                // animation ends.
                searchView.setVisibility(View.VISIBLE);
                animator.setDuration(200L);
                animator.start();
            } else {
                Animator animator = ViewAnimationUtils.createCircularReveal(searchView, centerX, centerY, radius, 0);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        searchView.setVisibility(View.INVISIBLE);
                    }
                });
                animator.setDuration(200L);
                animator.start();
            }
        }catch (Exception e){}
    }

    /**
     * Opens a full-screen dialog with a transparent background and no dim. It grows from the menu
     * button when shown and shrinks back to it when closed, and it offers a reset that clears all
     * stored records after a confirmation.
     */
    private void showMenu(View attachView) {
        try {
            final Dialog dialog = new Dialog(self());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_history_menu);

            Window window = dialog.getWindow();
            // The window matches the screen and its background is transparent, so only the
            // revealed layout_root is visible during the animation.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateDialogReveal(dialog.findViewById(R.id.layout_root), attachView, false, dialog);
                }
            });

            dialog.findViewById(R.id.button_reset).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ConfirmDialog(self(), SettingsReader.readSetting(self(), ""), SettingsReader.readSetting(self(), ""), SettingsReader.readSetting(self(), ""), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On confirm the record table is cleared; a successful clear shows a
                            // toast and reloads the now-empty list, a failure shows the other
                            // toast, and the menu closes either way.
                            RecordDatabase recordDb = new RecordDatabase(self());
                            boolean isDeleted = recordDb.clearRecords();
                            recordDb.close();
                            if (isDeleted) {
                                TextMatcher.showShortContextToast(self(), SettingsReader.readSetting(self(), ""));
                                loadItems();
                            } else {
                                TextMatcher.showShortContextToast(self(), SettingsReader.readSetting(self(), ""));
                            }
                            dialog.dismiss();
                        }
                    }, null);
                }
            });

            // The reveal starts only once the dialog is shown, so layout_root has a size to
            // compute the radius from.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    animateDialogReveal(dialog.findViewById(R.id.layout_root), attachView, true, dialog);
                }
            });

            TextSetter.findTextById(dialog, R.id.tv_title, "");
            TextSetter.findTextById(dialog, R.id.tv_a, "");
            TextSetter.findTextById(dialog, R.id.button_reset, "");

            dialog.show();
        } catch (Exception e) {}
    }

    /**
     * Same circular animation as animateSearchReveal but at 300 ms and centered on attachView's
     * position in its parent. Closing dismisses the dialog when the shrink ends, and any exception
     * dismisses it at once so the menu cannot stay open.
     */
    private void animateDialogReveal(View container, View attachView, boolean expand, Dialog dialog) {
        try {
            final int radius = (int) Math.hypot(container.getWidth(), container.getHeight());
            int centerX = (int) (attachView.getX() + attachView.getWidth() / 2);
            int centerY = (int) (attachView.getY() + attachView.getHeight() / 2);

            if (expand) {
                Animator animator = ViewAnimationUtils.createCircularReveal(container, centerX, centerY, 0, radius);
                container.setVisibility(View.VISIBLE);
                animator.setDuration(300L);
                animator.start();
            } else {
                Animator animator = ViewAnimationUtils.createCircularReveal(container, centerX, centerY, radius, 0);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        dialog.dismiss();
                        container.setVisibility(View.INVISIBLE);
                    }
                });
                animator.setDuration(300L);
                animator.start();
            }
        } catch (Exception e) {
            try { dialog.dismiss(); } catch (Exception ex) {}
        }
    }

    /**
     * Gives anonymous listeners and the loader thread a typed reference to this activity for
     * contexts and helper calls.
     */
    private AppCompatActivity self() {
        return this;
    }
}
