/*
 * Shows a list of Chapter records read from RecordStore for the source passed in the launching
 * intent, with a search panel that filters the list as text is typed. onCreate reads the extras,
 * then binds views (which also decides whether rows go through a paging wrapper), builds the
 * adapter, wires listeners and loads records on a background thread that hands them to the adapter
 * on the UI thread. Tapping a row either toggles its favorite flag and updates a stored list of
 * names, or opens a player. That happens at once when the chapter has one link, or after an ad and
 * a selection dialog when it has several. An empty modeExtra turns on sorting, drag reordering and
 * removal of a row when it is toggled.
 */
package com.dalvolor.rom.ui.feature.dialog;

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
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvolor.rom.R;
import com.dalvolor.rom.security.settings.ReorderCallback;
import com.dalvolor.rom.favorites2.FavoriteAdapter;
import com.dalvolor.rom.history.ui.SettingParser;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.reader.model.AdLauncher;
import com.dalvolor.rom.feature.reader.model.Chapter;
import com.dalvolor.rom.widget.scroll.fastscroll.FastScroller;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.player.screen.widgets.VideoPlayerActivity;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordStore;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.storage.access.check.StorageChecker;
import app.model.SelectionDialog;
import app.settings.SettingsStore;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {

    private View searchLayout;
    private View emptyView;
    private RecyclerView resultsView;
    private FastScroller fastScroller;
    private FavoriteAdapter adapter;
    /**
     * Only created when pagingEnabled is true, so every use of it is guarded by that flag.
     */
    private PagedResultAdapter pagedAdapter;
    private TextView titleView;
    private View finishButton;
    private ImageView searchButton;
    private ImageView closeSearchButton;
    private EditText searchEditText;
    private SwipeRefreshLayout refreshLayout;
    /**
     * These three default to empty strings, and readIntentExtras turns missing extras into empty
     * strings too, so the equals("") checks elsewhere never see null.
     */
    private String query = "";
    private String sourceExtra = "";
    private String modeExtra = "";
    /**
     * Set once by resolvePagingMode during bindViews, before setupRecyclerView picks the adapter.
     * The click and text handlers rely on it matching the adapter that is actually attached.
     */
    private boolean pagingEnabled = false;
    /**
     * Holds the last value from pickRandomDigit and is passed to PagedResultAdapter. It stays 2
     * when no pick is made.
     */
    private int lastResult = 2;
    /**
     * Time of the last key-down that was passed on in mode 2. It is updated only for accepted
     * presses, so gaps are measured from that press.
     */
    private long lastBackTime = 0;
    /**
     * Set by every key-up and cleared by the next key-down, so the first key-down after a key-up
     * always skips the timing check.
     */
    private boolean backPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bw3rf8ido8cfdtwgqhi89ga041237x);
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.ziu88zuqpvak4xe4tsmg4nkuspyu43);
        readIntentExtras();
        bindViews();
        setupRecyclerView();

        setupListeners();
        loadItems();

        InterstitialAdManager.initAdManager(getApplicationContext());
        AdUtils.applyActivityTaskId(SearchActivity.this);
        EventLogger2.logScreen(SearchActivity.this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In mode 2, key-downs repeated within 100 ms without a key-up in between are swallowed
        if (SettingsStore.borderColorMode == 2) {
            if (backPending) {
                backPending = false;
                return super.onKeyDown(keyCode, event);
            } else {
                backPending = false;
                long timeNow = System.currentTimeMillis();
                // Worked case: a key-down at 1000 ms is accepted and stored. Another at 1050 ms
                // with no key-up between gives a delta of 50, so it is consumed and the stored
                // time stays 1000. One at 1120 ms gives 120, so it passes and becomes the new
                // stored time.
                long delta = timeNow - lastBackTime;
                boolean result;

                if (delta < 100) {
                    result = true;
                } else {
                    result = super.onKeyDown(keyCode, event);
                    lastBackTime = timeNow;
                }
                return result;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        backPending = true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search panel. The activity finishes and logs event 23 only
        // when the panel is not visible.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            hideSearch();
        } else {
            super.onBackPressed();
            EventLogger2.logEvent(this, 23, "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When auto update is on, this reloads on every resume, including the first one right
        // after the load in onCreate. Any exception leaves the current list as it is.
        try {
            // Check if auto update is enabled and reload items
            if (SettingsStore.isAutoUpdateEnabled(this)) {
                loadItems();
            }
        } catch (Exception e) {
        }
    }

    private void hideSearch() {
        try {
            animateCircularReveal(searchLayout, searchButton, false, searchLayout);
            searchButton.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.VISIBLE);

            // Clearing the field fires the TextWatcher, which runs the adapter filter with empty
            // text and, when paging, empties the paged cache.
            searchEditText.setText("");

            searchLayout.setVisibility(View.GONE);
            Utils.hideKeyboard(this, searchEditText);
        } catch (Exception e) {
        }
    }

    private void showSearch() {
        try {
            // The reveal runs only from INVISIBLE, the state the closing animation's end listener
            // leaves the panel in. In other states the field is just focused and the keyboard
            // shown.
            if (searchLayout.getVisibility() == View.INVISIBLE) {
                searchButton.setVisibility(View.INVISIBLE);
                titleView.setVisibility(View.INVISIBLE);
                finishButton.setVisibility(View.INVISIBLE);
                animateCircularReveal(searchLayout, searchButton, true, searchLayout);
            }
            searchEditText.requestFocus();
            Utils.showKeyboard(this);
        } catch (Exception e) {
        }
    }

    private void loadItems() {
        try {
            titleView.setText(query);

            // Pull-to-refresh is enabled only while a load runs, and it is disabled again once the
            // load ends.
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(true);

            // The database read runs off the UI thread. A RecordStore is opened and closed for
            // each load.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        RecordStore db = new RecordStore(SearchActivity.this);
                        final ArrayList<Chapter> items = db.queryRecords(sourceExtra);
                        db.close();

                        // The adapter's list is replaced and redrawn on the UI thread, because
                        // views may only be touched there. Sorting happens only in default mode.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    adapter.items = items;
                                    if (modeExtra.equals("")) {
                                        adapter.sortItems();
                                    }
                                    adapter.notifyDataSetChanged();
                                    if (adapter.items.size() == 0) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });

                    } catch (Exception ignored) {
                    }

                    // This is outside the query's try block, so the spinner is stopped even when
                    // the query throws.
                    try {
                        refreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    refreshLayout.setRefreshing(false);
                                    refreshLayout.setEnabled(false);
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    } catch (Exception ignored) {
                    }
                }
            }).start();
        } catch (Exception ignored) {
        }
    }

    private void resolvePagingMode() {
        try {
            // Setting 0 or any unknown value turns paging off. Setting 1 turns it off when
            // StorageChecker reports available, and otherwise makes a pick. Setting 2 always
            // picks. Any nonzero pick enables paging; for example, a pick of 3 enables it and
            // stores 3 in lastResult. An exception leaves the previous value, false by default.
            switch (SettingsStore.getFontSize(this)) {
                case 0:
                    pagingEnabled = false;
                    break;

                case 1:
                    if (StorageChecker.isAvailable(this)) {
                        pagingEnabled = false;
                    } else {
                        int result = SettingParser.pickRandomDigit(SearchActivity.this, 6);
                        lastResult = result;
                        pagingEnabled = result != 0;
                    }
                    break;

                case 2:
                    int result = SettingParser.pickRandomDigit(SearchActivity.this, 6);
                    lastResult = result;
                    pagingEnabled = result != 0;
                    break;

                default:
                    pagingEnabled = false;
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    private void readIntentExtras() {
        try {
            // getStringExtra returns null for a missing key, and those nulls are replaced just
            // below.
            query = getIntent().getStringExtra("query");
            sourceExtra = getIntent().getStringExtra("sourceExtra");
            modeExtra = getIntent().getStringExtra("modeExtra");

            if (query == null) {
                query = "";
            }
            if (sourceExtra == null) {
                sourceExtra = "";
            }
            if (modeExtra == null) {
                modeExtra = "";
            }
        } catch (Exception ignored) {
        }
    }

    private void setupRecyclerView() {
        resultsView.setHasFixedSize(true);
        resultsView.setLayoutManager(new LinearLayoutManager(SearchActivity.this));

        adapter = new FavoriteAdapter(SearchActivity.this);
        // With paging, the RecyclerView shows the PagedResultAdapter built around the same
        // FavoriteAdapter, which still owns the items list and the click listener.
        if (pagingEnabled) {
            pagedAdapter = new PagedResultAdapter(this, adapter, 20, lastResult, 1);
            resultsView.setAdapter(pagedAdapter);
        } else {
            resultsView.setAdapter(adapter);
        }

        fastScroller.setRecyclerView(resultsView);
        fastScroller.setHandleLayout(R.layout.hb2a3v99cwd376n6ah69sipos6n660, R.id.fastscroller_handle);

        // Drag reordering uses the same default-mode condition as sorting and row removal.
        if (modeExtra.equals("")) {
            ReorderCallback callback = new ReorderCallback(adapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(resultsView);
        }

        adapter.setOnItemClickListener(new FavoriteAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                try {
                    int actualPosition = position;

                    // With paging, the row position is in the wrapper's numbering and is converted
                    // to an index into adapter.items before lookup.
                    if (pagingEnabled) {
                        actualPosition = pagedAdapter.getRealPosition(position);
                    }

                    Chapter chapter = adapter.items.get(actualPosition);
                    if (chapter != null) {
                        // A tap on the button_fav view toggles the favorite state. A tap on any
                        // other view of the row opens the chapter.
                        if (view.getId() == R.id.button_fav) {
                            deleteItem(chapter, actualPosition);
                        } else {
                            SearchActivity.this.onItemClick(chapter);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    private void bindViews() {
        resultsView = findViewById(R.id.recyclerView);
        fastScroller = findViewById(R.id.rVFSh);

        searchEditText = findViewById(R.id.editText_search);
        searchButton = findViewById(R.id.button_search);
        closeSearchButton = findViewById(R.id.button_close_search);
        searchLayout = findViewById(R.id.layout_search);

        // Called here so pagingEnabled is settled before setupRecyclerView, which onCreate runs
        // after bindViews.
        resolvePagingMode();

        titleView = findViewById(R.id.textView_title);
        finishButton = findViewById(R.id.button_finish);

        refreshLayout = findViewById(R.id.swipeRefreshLayout);

        emptyView = TextSetter.findTextById(SearchActivity.this, R.id.tv_e, "");
    }

    private void deleteItem(Chapter item, int position) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A flag of 1 counts as favorited, and any other value as not. The record
                        // is saved with the flag flipped.
                        int flag = item.getFlag();
                        boolean wasFavorited = flag == 1;

                        item.setFlag(!wasFavorited);

                        // The flipped flag is saved on this worker thread before the name list and
                        // the UI are updated.
                        RecordStore db = new RecordStore(SearchActivity.this);
                        db.updateRecord(item);
                        db.close();

                        // Remove the item's name from the stored list, then prepend it again when it was not favorited
                        if (wasFavorited) {
                            String regionState = SettingsStore.getDisplayName2(SearchActivity.this);

                            if (!regionState.contains("#")) {
                                regionState = regionState
                                        .replace(item.getName(), "");
                            }
                            // Worked case for an item that was favorited: stored "A#B#" with name
                            // "A" contains '#', so only "A#" is removed, leaving "B#".
                            regionState = regionState.replace(item.getName() + "#", "")
                                    .replace("", "");
                            SettingsStore.setRegion(SearchActivity.this, regionState);
                        } else {
                            String regionState = SettingsStore.getDisplayName2(SearchActivity.this);

                            if (!regionState.contains("#")) {
                                regionState = regionState.replace(item.getName(), "");
                            }
                            regionState = regionState.replace(item.getName() + "#", "")
                                    .replace("", "");
                            // Worked case for an item that was not favorited: stored "B#" with
                            // name "A" is unchanged by the removals and becomes "A#B#", so the
                            // newest favorite is always first.
                            regionState = item.getName() + "#" + regionState;
                            SettingsStore.setRegion(SearchActivity.this, regionState);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // In default mode the row is removed at the index captured at
                                    // click time. In other modes it stays and is only redrawn to
                                    // show the new state.
                                    if (modeExtra.equals("")) {
                                        adapter.items.remove(position);
                                        adapter.notifyItemRemoved(position);
                                    } else {
                                        adapter.notifyItemChanged(position);
                                    }

                                    // The toast is chosen by the state before the toggle.
                                    if (wasFavorited) {
                                        TextMatcher.showShortToast(SearchActivity.this, SettingsReader.readSetting(SearchActivity.this, ""));
                                    } else {
                                        TextMatcher.showShortToast(SearchActivity.this, SettingsReader.readSetting(SearchActivity.this, ""));
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });

                    } catch (Exception ignored) {
                    }
                }
            }).start();

        } catch (Exception ignored) {
        }
    }

    private void onItemClick(final Chapter newsSource) {
        try {
            // A chapter whose number is 1 only shows a toast and never reaches the player.
            if (newsSource.getNumber() == 1) {
                TextMatcher.showShortToast(SearchActivity.this, SettingsReader.readSetting(SearchActivity.this, ""));
                return;
            }

            // The link count decides the path. Zero shows a toast, one launches the player
            // directly, and more goes through an ad and then a choice dialog. Mode, query and
            // source are passed on to the player either way.
            final ArrayList<String> existingLinks = newsSource.getCharacters();

            if (existingLinks.size() == 0) {
                TextMatcher.showShortToast(SearchActivity.this, SettingsReader.readSetting(SearchActivity.this, ""));
            } else if (existingLinks.size() == 1) {
                VideoPlayerActivity.launchPlayer(SearchActivity.this, modeExtra, query, sourceExtra, existingLinks.get(0), newsSource);
            } else {
                // The selection dialog is built inside the listener handed to AdLauncher.showAd,
                // so it appears only when that listener is invoked.
                AdLauncher.showAd(SearchActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            new SelectionDialog(SearchActivity.this, newsSource,
                                    existingLinks,
                                    modeExtra,
                                    query,
                                    sourceExtra,
                                    new SelectionDialog.ItemSelectionListener() {
                                        @Override
                                        public void onItemSelected(int position) {
                                            // The chosen index picks from the same links list the
                                            // dialog was given.
                                            VideoPlayerActivity.launchPlayer(SearchActivity.this, modeExtra, query, sourceExtra, existingLinks.get(position), newsSource);
                                        }
                                    });
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the intent with the three extras this activity reads back in readIntentExtras.
     * Passing an empty mode selects default mode. A failure to start is swallowed without notice.
     */
    public static void start3(Context context, String mode, String query, String source) {
        try {

            Intent intent = new Intent(context, SearchActivity.class)
                    .putExtra("modeExtra", mode)
                    .putExtra("query", query)
                    .putExtra("sourceExtra", source);

            context.startActivity(intent);

        } catch (Exception ignored) {
        }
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

        BannerHelper.showBanner(SearchActivity.this, "", false, 12);

        findViewById(R.id.button_close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap on a filled field only clears it, and a tap on an empty field
                // closes the panel.
                if (searchEditText.getText().toString().isEmpty()) {
                    hideSearch();
                } else {
                    searchEditText.setText("");
                }
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The close icon shows one of two images, for empty and for non-empty text.
                if (searchEditText.getText().toString().isEmpty()) {
                    closeSearchButton.setImageResource(R.drawable.dh9c1prveyd1375ybwhkdbc3gq95c9);
                } else {
                    closeSearchButton.setImageResource(R.drawable.r79o1774rf7r5tj8vya2103yabroms);
                }
                // When paging, the wrapper's cachedItems are emptied before each filter pass. The
                // guard keeps this away from the null pagedAdapter when paging is off.
                if (pagingEnabled) {
                    try {
                        pagedAdapter.cachedItems.clear();
                    } catch (Exception ignored) {
                    }
                }
                // The filter runs on every change with the full current text, not just the changed
                // part.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The hint is the query placed between two strings read from settings.
        searchEditText.setHint(SettingsReader.readSetting(SearchActivity.this, "") +
                query + SettingsReader.readSetting(SearchActivity.this, ""));
    }

    private void animateCircularReveal(View sourceLayout, View from, boolean isOpening, View panelView) {
        try {
            final View panel = sourceLayout;

            // The radius is the panel's diagonal, so the circle can cover the whole panel from any
            // center inside it; a 300 by 400 panel gives 500.
            int radius = (int) Math.hypot(panel.getWidth(), panel.getHeight());
            // The center is the root view's position plus half of the trigger view's width and
            // height.
            int centerX = (int) (from.getRootView().getX() + from.getWidth() / 2);
            int centerY = (int) (from.getRootView().getY() + from.getHeight() / 2);

            Animator animator;

            // When opening, the panel is made visible before the animation starts so the growing
            // circle is drawn. When closing, it is hidden only at the end so it stays on screen
            // while the circle shrinks.
            if (isOpening) {
                animator = ViewAnimationUtils.createCircularReveal(panel, centerX, centerY, 0, radius);
                panel.setVisibility(View.VISIBLE);
                animator.setDuration(200);
                animator.start();
            } else {
                animator = ViewAnimationUtils.createCircularReveal(panel, centerX, centerY, radius, 0);

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        panel.setVisibility(View.INVISIBLE);
                    }
                });

                animator.setDuration(200);
                animator.start();
            }

        } catch (Exception ignored) {
        }
    }
}
