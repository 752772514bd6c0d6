/*
 * Shows the records that belong to one category in a RecyclerView, as a list or as a grid
 * depending on a stored view mode. onCreate reads the launch extras, binds views, sets up the
 * recycler and listeners, and then posts a layout pass. It also starts a background load that
 * reads rows from WatchLaterDbHelper, looks each one up in VideoDatabase, and keeps those whose
 * index value equals the category id. The loader and the sorter run on plain threads and write
 * back into the shared adapter.items list only through runOnUiThread. A settings dialog stores
 * view mode, sort key, sort direction and display mode in SettingsStore, then rebuilds the layout
 * or re-sorts. A search panel with a circular reveal filters the adapter as the text changes.
 */
package com.dalvolor.rom.core.support.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.radiogrouplayout.RadioOption;
import com.dalvolor.rom.R;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.ui.feature.dialog.PagedResultAdapter;
import com.dalvolor.rom.extras.later.storage.WatchLaterDbHelper;
import com.dalvolor.rom.storage.access.check.StorageChecker;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.history.ui.SettingParser;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.reader.model.Token;
import com.dalvolor.rom.widget.scroll.fastscroll.FastScroller;
import com.dalvolor.rom.core.widget.list.ItemWrapper;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.ui.main.segmented.SegmentControl;
import com.dalvolor.rom.ui.main.segmented.SegmentLabel;
import com.dalvolor.rom.core.common.utils.Utils;
import app.settings.SettingsStore;
import app.ui.adapter.SearchAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ItemListActivity extends AppCompatActivity {

    /**
     * Checked by the loader thread before it starts, on each cursor row, and before it posts
     * results; once true, the load returns without touching the adapter.
     */
    private boolean cancelled = false;
    /**
     * Comes from the "categoryId" extra, or -1 when that extra is absent; the loader keeps only
     * records whose getIndexValue() equals this value.
     */
    private int categoryId;
    /**
     * Read from the "extraValue" extra; readIntentExtras accepts the launch when either this or
     * categoryId is present.
     */
    private String extraValue;
    /**
     * Set by loadSectionMode. When true, the recycler shows sectionAdapter wrapped around adapter,
     * and click positions are mapped through getRealPosition before indexing adapter.items.
     */
    private boolean sectioned = false;
    /**
     * Result of SettingParser.pickRandomDigit; 0 switches sectioning off, and any other value is
     * handed to PagedResultAdapter.
     */
    private int sectionMode = 2;
    /**
     * Created in updateLayoutManager only when sectioned is true, and replaced on every layout
     * pass.
     */
    private PagedResultAdapter sectionAdapter;
    private RecyclerView recyclerView;
    /**
     * Replaced on every updateLayoutManager call; the new instance takes over the same items list
     * object, so loaded and sorted data carries across.
     */
    private SearchAdapter adapter;
    /**
     * Shown or hidden by each layout manager's onLayoutChildren, depending on whether all items
     * fit on screen.
     */
    private FastScroller fastScroller;
    private View layout_search;
    private EditText editText_search;
    private ImageView button_search;
    private ImageView button_close_search;
    private TextView textView_title;
    private View button_finish;
    /**
     * Overlay shown while sortItems works on its background thread, and hidden again on the UI
     * thread whether or not the sort succeeded.
     */
    private View layout_wait_for_sort;
    private String title;
    private View button_menu;
    /**
     * Odd values 1, 3 and 5 pick a grid with different cell widths, and even values pick a linear
     * list. The default of 5 is overwritten in onCreate from SettingsStore.getInt6.
     */
    private int viewMode = 5;
    /**
     * Time of the last key-down that onKeyDown passed on through its throttle; used only when
     * SettingsStore.borderColorMode is 2.
     */
    private long lastBackPressTime = 0;
    /**
     * Set by every key-up; lets the next key-down skip the 400 ms throttle, since a real new press
     * follows a release.
     */
    private boolean backKeyPending = false;

    /**
     * Copies the entry's category id, extra value and title into the intent extras that
     * readIntentExtras checks. Any exception, such as a null item or entry, is swallowed, so the
     * caller simply gets no new screen.
     */
    public static void start14(Context context, ItemWrapper item) {
        try {
            Intent intent = new Intent(context, ItemListActivity.class);
            intent.putExtra("categoryId", item.getEntry().getCategoryId());
            intent.putExtra("extraValue",item.getEntry().getExtraValue());
            intent.putExtra("title", item.getEntry().getTitle());
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }
    /**
     * Returns this activity; every call site here discards the result.
     */
    private AppCompatActivity asActivity(){
        return ItemListActivity.this;
    }

    /**
     * When the search panel is open, back only closes it, and the activity stays.
     */
    @Override
    public void onBackPressed() {
        if(layout_search.getVisibility()==View.VISIBLE){
            // Clearing the text fires the TextWatcher, which filters with an empty query before
            // the panel is hidden.
            editText_search.setText("");
            hideSearch();
        }else {
            // Runs the normal back handling first, then logs event 34 with an empty label.
            super.onBackPressed();asActivity(); EventLogger2.logEvent(ItemListActivity.this,34,"");
        }
    }

    /**
     * Grid column counts depend on the recycler's width, so only the grid modes 1, 3 and 5 need a
     * new layout pass after rotation or resize.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (viewMode == 1 || viewMode == 3 || viewMode == 5) {
            // The 100 ms delay gives the recycler time to be measured again before scheduleLayout
            // reads getMeasuredWidth; without it, the old width could be used.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleLayout();
                }
            }, 100);
        }
    }

    /**
     * viewMode must be read before setup, because updateLayoutManager reads it to choose between
     * list and grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.htci7i7m0ou6sd3hb9o392rh847w2y);
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.ziu88zuqpvak4xe4tsmg4nkuspyu43);


        asActivity();
        viewMode = SettingsStore.getInt6(ItemListActivity.this);



        // The order matters. bindViews fills the view fields and sets sectioned; setupRecycler
        // creates the adapter that the TextWatcher and loadItems use; scheduleLayout is queued
        // before the load so that loaded results can trigger another pass. When the extras are
        // invalid, finish() has already been called and setup is skipped, but the ad and logging
        // calls below still run.
        if (readIntentExtras()) {
            bindViews();
            setupRecycler();
            setupListeners();
            scheduleLayout();
            loadItems();
        }
        // Uses the application context, so the ad manager holds no reference to this activity.
        InterstitialAdManager.initAdManager(getApplicationContext());
        asActivity();
        AdUtils.applyActivityTaskId(ItemListActivity.this);
        asActivity();
        EventLogger2.logScreen(ItemListActivity.this, false);
    }
    /**
     * Applies only when borderColorMode is 2, and throttles auto-repeated key-downs. Trace: a
     * press at t=0 is passed on and last=0; a repeat at t=300 without a release is swallowed and
     * returns true; a repeat at t=450 is passed on and last=450.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SettingsStore.borderColorMode == 2) {
            // A key-up came since the last key-down, so this is a fresh press and it bypasses the
            // throttle. That path does not update lastBackPressTime.
            if (backKeyPending) { backKeyPending = false; return super.onKeyDown(keyCode, event); }
            backKeyPending = false;
            long now = System.currentTimeMillis();
            // Returning true marks the event as consumed, so the activity never sees it.
            if (now - lastBackPressTime < 400L) return true;
            boolean handled = super.onKeyDown(keyCode, event); lastBackPressTime = now; return handled;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Fires for every key, not only back, so any release re-arms the bypass in onKeyDown.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) { backKeyPending = true; return super.onKeyUp(keyCode, event); }
    /**
     * Posting to the recycler's message queue delays the rebuild until queued layout work has run,
     * so getMeasuredWidth returns the laid-out width instead of 0 during onCreate.
     */
    private void scheduleLayout() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure, for example before the adapter exists, is dropped, and the
                    // current adapter and layout manager stay in place.
                    updateLayoutManager(recyclerView.getMeasuredWidth());
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Reverses showSearch by bringing back the header controls, clearing the query and hiding the
     * keyboard.
     */
    private void hideSearch() {
        try {
            // The collapse animation's end callback later sets the panel to INVISIBLE, after the
            // immediate GONE below. showSearch reopens the panel only from INVISIBLE.
            revealView(layout_search, button_search, false, layout_search);
            button_search.setVisibility(View.VISIBLE);
            textView_title.setVisibility(View.VISIBLE);
            button_finish.setVisibility(View.VISIBLE);
            button_menu.setVisibility(View.VISIBLE);
            editText_search.setText("");
            layout_search.setVisibility(View.GONE);
            Utils.hideKeyboard(ItemListActivity.this, editText_search);
        } catch (Exception e) {

        }
    }

    /**
     * The panel is revealed only when it is INVISIBLE. Focus and the keyboard are still requested
     * when the panel is already showing, so a second tap just refocuses the field.
     */
    private void showSearch() {
        try {
            if (layout_search.getVisibility() == View.INVISIBLE) {
                button_search.setVisibility(View.INVISIBLE);
                textView_title.setVisibility(View.INVISIBLE);
                button_finish.setVisibility(View.INVISIBLE);
                button_menu.setVisibility(View.INVISIBLE);
                revealView(layout_search, button_search, true, layout_search);
            }
            editText_search.requestFocus();
            Utils.showKeyboard(ItemListActivity.this);
        } catch (Exception e) {

        }
    }

    /**
     * Sorts a copy of adapter.items off the UI thread by the stored key (0 to 12) and direction,
     * then swaps the result into the adapter on the UI thread.
     */
    private void sortItems() {
        try {
            layout_wait_for_sort.setVisibility(View.VISIBLE);
            // Working on a copy keeps the list the adapter is showing untouched while the worker
            // sorts.
            final ArrayList<PageRecord> sorted = new ArrayList<>(adapter.items);

            new Thread(new Runnable() {
                public void run() {
                    // Set only after a case finishes, so an exception inside Collections.sort
                    // leaves it false and the displayed order stays as it was.
                    boolean sleep = false;

                    try {
                        // sortBy picks the field to compare; sortFrom equal to 1 means ascending,
                        // and any other value means descending because the two arguments are
                        // swapped.
                        asActivity(); int sortBy = SettingsStore.getIntSettingZeroB(ItemListActivity.this);
                        asActivity(); int sortFrom = SettingsStore.getInt15(ItemListActivity.this);
                        // A key outside 0 to 12 matches no case, so the flag stays false and only
                        // the wait overlay is cleared.
                        switch (sortBy) {

                            // Key 0 does no sorting, but the flag is still set, so the snapshot is
                            // written back in its current order.
                            case 0:
                                sleep = true;
                                break;
                            case 1:
                                // Titles are trimmed so that outer whitespace does not affect
                                // order. String.compareTo compares UTF-16 code units, so the order
                                // is case-sensitive: "Zoo" comes before "apple" because 'Z' is 90
                                // and 'a' is 97.
                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortFrom == 1)
                                            return item1.getTitle().trim().compareTo(item2.getTitle().trim());
                                        else
                                            return item2.getTitle().trim().compareTo(item1.getTitle().trim());
                                    }
                                });
                                sleep = true;
                                break;
                            case 2:
                                // Integer.compare returns the sign without subtracting, so extreme
                                // values cannot overflow. For descending order the arguments are
                                // swapped, for example 5 and 3 give 1 in ascending order and -1 in
                                // descending order.
                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortFrom == 1)
                                            return Integer.compare(item1.getIndexValue(), item2.getIndexValue());
                                        else
                                            return Integer.compare(item2.getIndexValue(), item1.getIndexValue());
                                    }
                                });
                                sleep = true;
                                break;
                            case 3:

                                // Uses the natural compareTo of the returned values. A null value
                                // throws, the outer catch absorbs it, and the list is left
                                // unchanged.
                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortFrom == 1)
                                            return item1.getCodeSuffix().compareTo(item2.getCodeSuffix());
                                        else
                                            return item2.getCodeSuffix().compareTo(item1.getCodeSuffix());
                                    }
                                });
                                sleep = true;
                                break;
                            case 4:

                                // Same natural-order comparison as key 3, applied to
                                // getTailText().
                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortFrom == 1)
                                            return item1.getTailText().compareTo(item2.getTailText());
                                        else
                                            return item2.getTailText().compareTo(item1.getTailText());
                                    }
                                });
                                sleep = true;
                                break;

                            case 5:

                                // Same natural-order comparison, applied to getTrailer().
                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortFrom == 1)
                                            return item1.getTrailer().compareTo(item2.getTrailer());
                                        else
                                            return item2.getTrailer().compareTo(item1.getTrailer());
                                    }
                                });
                                sleep = true;
                                break;
                            case 6:

                                // Keys 6 to 9, 11 and 12 all compare int getters with
                                // Integer.compare in the same ascending or descending pattern.
                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortFrom == 1)
                                            return Integer.compare(item1.getKind(), item2.getKind());
                                        else
                                            return Integer.compare(item2.getKind(), item1.getKind());
                                    }
                                });
                                sleep = true;
                                break;
                            case 7:

                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortFrom == 1)
                                            return Integer.compare(item1.getCategory(), item2.getCategory());
                                        else
                                            return Integer.compare(item2.getCategory(), item1.getCategory());
                                    }
                                });
                                sleep = true;
                                break;
                            case 8:

                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortFrom == 1)
                                            return Integer.compare(item1.getTypeCode(), item2.getTypeCode());
                                        else
                                            return Integer.compare(item2.getTypeCode(), item1.getTypeCode());
                                    }
                                });
                                sleep = true;
                                break;
                            case 9:

                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortFrom == 1)
                                            return Integer.compare(item1.getCount(), item2.getCount());
                                        else
                                            return Integer.compare(item2.getCount(), item1.getCount());
                                    }
                                });
                                sleep = true;
                                break;
                            case 10:

                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        // Float.compare orders -0.0 before 0.0 and places NaN
                                        // after every other value, so the sort stays consistent
                                        // even with NaN weights.
                                        if (sortFrom == 1)
                                            return Float.compare(item1.getWeight(), item2.getWeight());
                                        else
                                            return Float.compare(item2.getWeight(), item1.getWeight());
                                    }
                                });
                                sleep = true;
                                break;
                            case 11:

                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortFrom == 1)
                                            return Integer.compare(item1.getCopies(), item2.getCopies());
                                        else
                                            return Integer.compare(item2.getCopies(), item1.getCopies());
                                    }
                                });
                                sleep = true;
                                break;
                            case 12:

                                Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord item1, PageRecord item2) {
                                        if (sortFrom == 1)
                                            return Integer.compare(item1.getAmount(), item2.getAmount());
                                        else
                                            return Integer.compare(item2.getAmount(), item1.getAmount());
                                    }
                                });
                                sleep = true;
                                break;
                        }
                    } catch (Exception e) {
                    }
                    // Results must reach adapter.items and the overlay on the UI thread, because
                    // RecyclerView adapters cannot be changed from a worker thread.
                    try {
                        final boolean finalSleep = sleep;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    if (finalSleep) {
                                        // Clearing and refilling keeps the same list object, which
                                        // updateLayoutManager hands to each new adapter.
                                        adapter.items.clear();
                                        adapter.items.addAll(sorted);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {

                                }
                                // Runs in its own try block, so the overlay is hidden even when
                                // applying the sorted list fails.
                                try {
                                    layout_wait_for_sort.setVisibility(View.GONE);
                                } catch (Exception e1) {

                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }).start();


        } catch (Exception e) {

        }
    }

    /**
     * The title is set on the calling UI thread. Everything else runs on a worker thread that
     * builds a local list and posts it back once.
     */
    private void loadItems() {
        textView_title.setText(title);
        try {
            new Thread(new Runnable() {
                public void run() {
                    if (cancelled) {
                        return;
                    }
                    // Filled only on the worker thread and read by the posted Runnable afterwards,
                    // so the adapter's list is never touched off the UI thread.
                    final ArrayList<PageRecord> loaded = new ArrayList<>();
                    asActivity(); VideoDatabase videoDatabase = new VideoDatabase(ItemListActivity.this);
                    asActivity(); WatchLaterDbHelper dBQueryHelper = new WatchLaterDbHelper(ItemListActivity.this);
                    // Each row's column 0 is wrapped in a Token, and Token.getValue() is the key
                    // passed to VideoDatabase.findById.
                    Cursor cursor = dBQueryHelper.queryAll();
                    // An empty cursor adds nothing, but the empty result is still posted, so the
                    // layout pass still runs.
                    if (cursor.moveToFirst()) {
                        do {
                            // An exception on one row skips only that row; the loop then moves on
                            // to the next one.
                            try {
                                if (cancelled) {
                                    return;
                                }
                                String itemId = cursor.getString(0);
                                Token token = new Token(itemId);
                                PageRecord tempItem = videoDatabase.findById(token.getValue());
                                if (tempItem != null) {
                                    // Only records from this screen's category are kept. For
                                    // example, with categoryId 4, a record whose index value is 7
                                    // is skipped.
                                    if (tempItem.getIndexValue() == categoryId) {
                                        loaded.add(tempItem);
                                    }
                                }
                            } catch (Exception e) {
                            }

                        }
                        while (cursor.moveToNext() && !cancelled);
                    }
                    // A failure while closing the cursor is ignored, so both database helpers
                    // still get closed after it.
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                    dBQueryHelper.close();
                    videoDatabase.close();
                    // Checked again after the slow database work, so a cancellation during the
                    // loop never reaches the adapter.
                    if (cancelled) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // Appends to the existing items rather than replacing them.
                                // scheduleLayout then rebuilds the adapter so the current view
                                // mode and sectioning apply to the new data.
                                adapter.items.addAll(loaded);
                                adapter.notifyDataSetChanged();
                                scheduleLayout();
                                // The search button is revealed only when at least one record was
                                // loaded.
                                if(adapter.items.size()>0){
                                    button_search.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            }).start();
        } catch (Exception e) {

        }
    }
    /**
     * Decides whether results are paged into sections, based on the value from
     * SettingsStore.getFontSize.
     */
    private void loadSectionMode(){
        try {
            asActivity();
            int fontSize =  SettingsStore.getFontSize(ItemListActivity.this);
            // Value 1 turns sectioning off when StorageChecker reports true and otherwise picks a
            // section mode. Value 2 always picks one. Value 0 and any other value turn it off.
            switch (fontSize){
                    case 1:
                    asActivity();
                    if(StorageChecker.isStorageAvailable(ItemListActivity.this)){
                        sectioned = false;
                    }else {
                        asActivity();
                        // A picked value of 0 still leaves sectioning off, as the check below
                        // shows.
                        sectionMode = SettingParser.pickRandomDigit(ItemListActivity.this, 8);

                        if(sectionMode==0){
                            sectioned = false;
                        }else {
                            sectioned = true;
                        }
                    }
                    break;
                case 2:
                    asActivity();
                    sectionMode = SettingParser.pickRandomDigit(ItemListActivity.this, 8);

                    if(sectionMode==0){
                        sectioned = false;
                    }else {
                        sectioned = true;
                    }
                    break;
                case 0:
                default:
                    sectioned = false;
                    break;

            }

        }catch (Exception e){

        }
    }
    /**
     * Accepts the launch when the title is present and at least one of categoryId or extraValue is
     * set. For example, id 7 with a null extraValue and a title passes, while id -1 with a null
     * extraValue finishes the activity.
     */
    private boolean readIntentExtras() {
        try {
            categoryId = getIntent().getIntExtra("categoryId",-1);
            extraValue =  getIntent().getStringExtra("extraValue");
            title =  getIntent().getStringExtra("title");
            if ((categoryId==-1 && extraValue==null) || title == null) {
                finish();
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any failure reading the intent also finishes the activity, and returning false makes
            // onCreate skip all setup.
            finish();
            return false;
        }
    }

    /**
     * Installs a placeholder adapter in mode 1 with a linear layout manager. The posted
     * scheduleLayout later replaces both with the ones matching viewMode.
     */
    private void setupRecycler() {
        // Item changes do not change the recycler's own size, which lets the RecyclerView skip
        // re-measuring itself on adapter updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);

        adapter = new SearchAdapter(ItemListActivity.this,1);
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ItemListActivity.this) {

            @Override

            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

                super.onLayoutChildren(recycler, state);

                // The fast scroller is judged only when the list is at the top. A value of -1
                // means no item is laid out, so the scroller is hidden; at any other scroll
                // position its visibility is left as it is.
                final int firstVisibleItemPosition = findFirstVisibleItemPosition();

                if (firstVisibleItemPosition != 0) {

                    if (firstVisibleItemPosition == -1)

                        fastScroller.setVisibility(View.GONE);

                    return;

                }

                final int lastVisibleItemPosition = findLastVisibleItemPosition();

                // For example, with 40 items and positions 0 to 11 visible, 12 items are shown,
                // and since 40 is more than 12 the scroller is shown.
                final int itemsShown = lastVisibleItemPosition - firstVisibleItemPosition + 1;

                fastScroller.setVisibility(adapter.getItemCount() > itemsShown ? View.VISIBLE : View.GONE);

            }

        };

        recyclerView.setLayoutManager(layoutManager);

        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setHandleLayout(R.layout.hb2a3v99cwd376n6ah69sipos6n660, R.id.fastscroller_handle);
        // Clicks arrive as positions in whichever adapter the recycler shows. In sectioned mode,
        // getRealPosition converts a section-adapter position into an index in adapter.items.
        adapter.setListener(new SearchAdapter.OnItemClickListener() {
            public void onItemClick(int position) {
                try {
                    int itemPos = position;

                    if(sectioned){

                        itemPos = sectionAdapter.getRealPosition(itemPos);

                    }


                    String itemId=adapter.items.get(itemPos).getAddress();

                    asActivity(); MovieDetailActivity.start(ItemListActivity.this,itemId);

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Runs loadSectionMode before setupRecycler and the first layout pass, so sectioned and
     * sectionMode are settled when updateLayoutManager first reads them.
     */
    private void bindViews() {
        recyclerView = findViewById(R.id.recyclerView);
        button_menu = findViewById(R.id.button_menu);

        textView_title = findViewById(R.id.textView_title);
        layout_wait_for_sort = findViewById(R.id.layout_wait_for_sort);
        fastScroller = findViewById(R.id.rVFSh);
        layout_search = findViewById(R.id.layout_search);
        button_close_search =findViewById(R.id.button_close_search);
        editText_search = findViewById(R.id.editText_search);
        button_search = findViewById(R.id.button_search);
        loadSectionMode();
        button_finish = findViewById(R.id.button_finish);
    }

    /**
     * The header buttons, the close button and the TextWatcher all rely on the views bound in
     * bindViews.
     */
    private void setupListeners() {
        button_finish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        button_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSettingsDialog(view);
            }
        });
        button_search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showSearch();
            }
        });
        // The close button works in two steps: with text present it only clears the text, and with
        // the field already empty it closes the panel.
        findViewById(R.id.button_close_search).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (editText_search.getText().toString().isEmpty()) {
                    hideSearch();
                } else {
                    editText_search.setText("");
                }
            }
        });
        asActivity();
        // Shows a banner through BannerHelper with an empty label, a flag of true and the value 8.
        BannerHelper.showBanner(ItemListActivity.this, "",true,8);
        editText_search.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // The close icon switches between two drawables depending on whether the field is
                // empty, which matches the two-step close behaviour.
                if(editText_search.getText().toString().isEmpty()){
                    button_close_search.setImageResource(R.drawable.dh9c1prveyd1375ybwhkdbc3gq95c9);
                }else {
                    button_close_search.setImageResource(R.drawable.r79o1774rf7r5tj8vya2103yabroms);
                }
                // The section adapter's cachedItems are cleared before filtering, so the next
                // filtered result is not paired with the old cached entries.
                if(sectioned){
                    try {
                        sectionAdapter.cachedItems.clear();
                    } catch (Exception ignored){

                    }
                }
                // Filtering is delegated to the adapter's Filter, which runs on each keystroke,
                // including the empty query sent when the text is cleared.
                adapter.getFilter().filter(cs);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable e) {
            }
        });
        asActivity();
        // The hint comes from SettingsReader rather than a layout resource.
        editText_search.setHint(SettingsReader.readSetting(ItemListActivity.this, ""));


    }

    /**
     * size is the recycler's measured width in pixels. A new adapter is built for the current
     * viewMode on every call, which is why the click listener is attached again below.
     */
    private void updateLayoutManager(int size) {
        // The same list object moves to the new adapter, so the data survives adapter replacement
        // without copying.
        ArrayList<PageRecord> tempList = adapter.items;
        adapter = new SearchAdapter(ItemListActivity.this,viewMode);
        adapter.items=tempList;
        // In sectioned mode, PagedResultAdapter wraps the inner adapter, and the recycler shows
        // the wrapper.
        if(sectioned){
            asActivity();
            sectionAdapter =  new PagedResultAdapter(ItemListActivity.this,adapter,20,sectionMode,1);
            recyclerView.setAdapter(sectionAdapter);
        }else {
            recyclerView.setAdapter(adapter);
        }
        adapter.setListener(new SearchAdapter.OnItemClickListener() {
            public void onItemClick(int position) {
                try {int itemPos = position;
                    if(sectioned){ // for working with sectioned page adapter
                        itemPos = sectionAdapter.getRealPosition(itemPos);

                    }
                    String itemId=adapter.items.get(itemPos).getAddress();
                    asActivity(); MovieDetailActivity.start(ItemListActivity.this,itemId);

                } catch (Exception e) {
                }
            }
        });
        // Even modes use a one-column linear list and ignore size; odd modes compute a grid column
        // count from the width.
        if (viewMode % 2 == 0) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ItemListActivity.this) {
                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    super.onLayoutChildren(recycler, state);

                    final int firstVisibleItemPosition = findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition != 0) {
                        if (firstVisibleItemPosition == -1)
                            fastScroller.setVisibility(View.GONE);
                        return;
                    }
                    final int lastVisibleItemPosition = findLastVisibleItemPosition();
                    final int itemsShown = lastVisibleItemPosition - firstVisibleItemPosition + 1;
                    fastScroller.setVisibility(adapter.getItemCount() > itemsShown ? View.VISIBLE : View.GONE);
                }
            };
            recyclerView.setLayoutManager(layoutManager);
        } else {
            // Stays at 2 when size is 0 or less, or when viewMode is odd but not 1, 3 or 5.
            int spanCount = 2;
            int itemWidth;
            switch (viewMode) {
                case 1:
                    asActivity();
                    itemWidth = Utils.dpToPx(156,ItemListActivity.this);
                    if (size > 0) {
                        // Integer division gives the number of whole cells that fit. For example,
                        // a width of 1080 px with a 327 px cell gives 3 columns, and any leftover
                        // width stays unused.
                        spanCount = (size / itemWidth);
                    }
                    // Keeps at least one column when the recycler is narrower than one cell,
                    // because GridLayoutManager rejects a span count below 1.
                    if (spanCount < 1) {
                        spanCount = 1;
                    }
                    break;
                case 3:
                    asActivity();
                    itemWidth = (Utils.dpToPx(296,ItemListActivity.this));
                    if (size > 0) {
                        spanCount = (size / itemWidth);
                    }
                    if (spanCount < 1) {
                        spanCount = 1;
                    }

                    break;
                case 5:
                    asActivity();
                    itemWidth = (Utils.dpToPx(109,ItemListActivity.this));
                    if (size > 0) {
                        spanCount = (size / itemWidth);
                    }
                    if (spanCount < 1) {
                        spanCount = 1;
                    }

                    break;
            }
            // This override repeats the top-of-list fast-scroller check used by the linear
            // managers.
            final GridLayoutManager glm = new GridLayoutManager(ItemListActivity.this, spanCount) {
                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    super.onLayoutChildren(recycler, state);
                    final int firstVisibleItemPosition = findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition != 0) {
                        if (firstVisibleItemPosition == -1)

                            fastScroller.setVisibility(View.GONE);
                        return;
                    }
                    final int lastVisibleItemPosition = findLastVisibleItemPosition();
                    final int itemsShown = lastVisibleItemPosition - firstVisibleItemPosition + 1;
                    fastScroller.setVisibility(adapter.getItemCount() > itemsShown ? View.VISIBLE : View.GONE);
                }
            };
            if(sectioned){
                glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Items of view type 600 in the section adapter take the whole row, and
                        // every other item takes one column.
                        if (sectionAdapter.getItemViewType(position) == 600)
                            return glm.getSpanCount();
                        else
                            return 1;
                    }
                });
            }
            recyclerView.setLayoutManager(glm);
            // Refreshes the inner adapter after the grid manager and span lookup are installed.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a full-screen options dialog with four segment controls. Each control writes its
     * choice to SettingsStore only when the choice differs from the stored value, then applies it.
     */
    private void showSettingsDialog(View view) {

        try {
            Dialog dialog = new Dialog(ItemListActivity.this);
            // Value 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.zoo437wtop4hr12zuvwm15u78h56s4);
            Window window = dialog.getWindow();
            // -1 is MATCH_PARENT for both width and height. Clearing flag 2 (FLAG_DIM_BEHIND) and
            // using a transparent background leave the circular reveal as the only visible
            // transition.
            window.setLayout(-1, -1);
            window.clearFlags(2);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.findViewById(R.id.textView_count).setVisibility(View.GONE);


            dialog.findViewById(R.id.layout_search).setVisibility(View.GONE);

            // Positions 0, 1 and 2 carry view modes 3, 1 and 5.
            SegmentControl segmentControl_icon_size = dialog.findViewById(R.id.segmentControl_icon_size);

            final List<RadioOption> iconOptions = new ArrayList<>();
            asActivity();
            iconOptions.add(new RadioOption(3, SettingsReader.readSetting(ItemListActivity.this, "")));
            asActivity();
            iconOptions.add(new RadioOption(1, SettingsReader.readSetting(ItemListActivity.this, "")));
            asActivity();
            iconOptions.add(new RadioOption(5, SettingsReader.readSetting(ItemListActivity.this, "")));
            ((SegmentLabel) segmentControl_icon_size.findViewWithTag("0")).setText(iconOptions.get(0).getLabel());
            ((SegmentLabel) segmentControl_icon_size.findViewWithTag("1")).setText(iconOptions.get(1).getLabel());
            ((SegmentLabel) segmentControl_icon_size.findViewWithTag("2")).setText(iconOptions.get(2).getLabel());

            int savedIconSize = SettingsStore.getInt6(getApplicationContext());

            // Stored modes 0 and 1 select position 1, modes 2 and 3 select position 0, and mode 5
            // selects position 2. Any other value, such as 4, leaves the control's default
            // position.
            switch (savedIconSize) {
                case 0:
                    segmentControl_icon_size.setPosition(1, false);
                    break;
                case 1:
                    segmentControl_icon_size.setPosition(1, false);
                    break;
                case 2:
                    segmentControl_icon_size.setPosition(0, false);
                    break;
                case 3:
                    segmentControl_icon_size.setPosition(0, false);
                    break;
                case 5:
                    segmentControl_icon_size.setPosition(2, false);
                    break;
            }
            segmentControl_icon_size.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
                @Override
                public void onPositionChanged(int position) {
                    try {
                        // A change takes effect only when the chosen mode differs from the stored
                        // one. The new mode is saved, and the layout is rebuilt through
                        // scheduleLayout.
                        if (SettingsStore.getInt6(getApplicationContext()) != iconOptions.get(position).getValue()) {
                            viewMode = iconOptions.get(position).getValue();
                            SettingsStore.writeNumber9(getApplicationContext(),viewMode);
                            dialog.dismiss();
                            scheduleLayout();
                        }
                    } catch (Exception e){

                    }
                }
            });





            SegmentControl segmentControl_sort_by = dialog.findViewById(R.id.segmentControl_sort_by);

            // Holds 13 options in descending order, with values 12 down to 0, so the position of
            // any value is 12 minus that value.
            final List<RadioOption> sortByOptions = new ArrayList<>();
            asActivity();
            sortByOptions.add(new RadioOption(12, SettingsReader.readSetting(ItemListActivity.this, "")));
            asActivity();
            sortByOptions.add(new RadioOption(11, SettingsReader.readSetting(ItemListActivity.this, "")));
            asActivity();
            sortByOptions.add(new RadioOption(10, SettingsReader.readSetting(ItemListActivity.this, "")));
            asActivity();
            sortByOptions.add(new RadioOption(9, SettingsReader.readSetting(ItemListActivity.this, "")));
            asActivity();
            sortByOptions.add(new RadioOption(8, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            asActivity();
            sortByOptions.add(new RadioOption(7, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            asActivity();
            sortByOptions.add(new RadioOption(6, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            asActivity();
            sortByOptions.add(new RadioOption(5, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            asActivity();
            sortByOptions.add(new RadioOption(4, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            asActivity();
            sortByOptions.add(new RadioOption(3, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            asActivity();
            sortByOptions.add(new RadioOption(2, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            asActivity();
            sortByOptions.add(new RadioOption(1, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            asActivity();
            sortByOptions.add(new RadioOption(0, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            ((SegmentLabel) segmentControl_sort_by.findViewWithTag("0")).setText(sortByOptions.get(0).getLabel());
            ((SegmentLabel) segmentControl_sort_by.findViewWithTag("1")).setText(sortByOptions.get(1).getLabel());
            ((SegmentLabel) segmentControl_sort_by.findViewWithTag("2")).setText(sortByOptions.get(2).getLabel());
            ((SegmentLabel) segmentControl_sort_by.findViewWithTag("3")).setText(sortByOptions.get(3).getLabel());
            ((SegmentLabel) segmentControl_sort_by.findViewWithTag("4")).setText(sortByOptions.get(4).getLabel());
            ((SegmentLabel) segmentControl_sort_by.findViewWithTag("5")).setText(sortByOptions.get(5).getLabel());
            ((SegmentLabel) segmentControl_sort_by.findViewWithTag("6")).setText(sortByOptions.get(6).getLabel());
            ((SegmentLabel) segmentControl_sort_by.findViewWithTag("7")).setText(sortByOptions.get(7).getLabel());
            ((SegmentLabel) segmentControl_sort_by.findViewWithTag("8")).setText(sortByOptions.get(8).getLabel());
            ((SegmentLabel) segmentControl_sort_by.findViewWithTag("9")).setText(sortByOptions.get(9).getLabel());
            ((SegmentLabel) segmentControl_sort_by.findViewWithTag("10")).setText(sortByOptions.get(10).getLabel());
            ((SegmentLabel) segmentControl_sort_by.findViewWithTag("11")).setText(sortByOptions.get(11).getLabel());
            ((SegmentLabel) segmentControl_sort_by.findViewWithTag("12")).setText(sortByOptions.get(12).getLabel());
            // Converts the stored sort key into a position. For example, a stored key of 2 gives
            // 13 - 1 - 2 = 10, and position 10 holds the option with value 2.
            segmentControl_sort_by.setPosition(sortByOptions.size() - 1 - SettingsStore.getIntSettingZeroB(getApplicationContext()), false);
            segmentControl_sort_by.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
                @Override
                public void onPositionChanged(int position) {
                    try {
                        // Stores the new key before calling sortItems, because the sorter reads
                        // the key back from SettingsStore rather than receiving it as an argument.
                        if (SettingsStore.getIntSettingZeroB(getApplicationContext()) != sortByOptions.get(position).getValue()) {
                            SettingsStore.setIntSettingZeroB(getApplicationContext(),sortByOptions.get(position).getValue());
                            dialog.dismiss();
                            sortItems();
                        }
                    } catch (Exception e) {

                    }
                }
            });

            SegmentControl segmentControl_sort_from = dialog.findViewById(R.id.segmentControl_sort_from);

            // Position 0 holds value 1 (ascending in sortItems) and position 1 holds value 0, so
            // the stored value v maps to position 1 - v.
            final List<RadioOption> sortFromOptions = new ArrayList<>();
            asActivity();
            sortFromOptions.add(new RadioOption(1, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            asActivity();
            sortFromOptions.add(new RadioOption(0, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            ((SegmentLabel) segmentControl_sort_from.findViewWithTag("0")).setText(sortFromOptions.get(0).getLabel());
            ((SegmentLabel) segmentControl_sort_from.findViewWithTag("1")).setText(sortFromOptions.get(1).getLabel());
            // A stored direction of 1 selects position 0, and a stored direction of 0 selects
            // position 1.
            segmentControl_sort_from.setPosition(sortFromOptions.size() - 1 - SettingsStore.getInt15(getApplicationContext()), false);
            segmentControl_sort_from.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
                @Override
                public void onPositionChanged(int position) {
                    try {
                        if (SettingsStore.getInt15(getApplicationContext()) != sortFromOptions.get(position).getValue()) {
                            SettingsStore.setSlotIndex(getApplicationContext(),sortFromOptions.get(position).getValue());
                            dialog.dismiss();
                            sortItems();
                        }
                    } catch (Exception e){

                    }
                }
            });

            SegmentControl segmentControl_show_tag = dialog.findViewById(R.id.segmentControl_show_tag);

            // Holds 11 options with values 10 down to 0, so the stored value v is shown at
            // position 10 - v.
            final List<RadioOption> showTagOptions = new ArrayList<>();
            asActivity();
            showTagOptions.add(new RadioOption(10, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            asActivity();
            showTagOptions.add(new RadioOption(9, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            asActivity();
            showTagOptions.add(new RadioOption(8, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            asActivity();
            showTagOptions.add(new RadioOption(7, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            asActivity();
            showTagOptions.add(new RadioOption(6, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            asActivity();
            showTagOptions.add(new RadioOption(5, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            asActivity();
            showTagOptions.add(new RadioOption(4, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            asActivity();
            showTagOptions.add(new RadioOption(3, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            asActivity();
            showTagOptions.add(new RadioOption(2, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            asActivity();
            showTagOptions.add(new RadioOption(1, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            asActivity();
            showTagOptions.add(new RadioOption(0, (SettingsReader.readSetting(ItemListActivity.this, ""))));
            ((SegmentLabel) segmentControl_show_tag.findViewWithTag("0")).setText(showTagOptions.get(0).getLabel());
            ((SegmentLabel) segmentControl_show_tag.findViewWithTag("1")).setText(showTagOptions.get(1).getLabel());
            ((SegmentLabel) segmentControl_show_tag.findViewWithTag("2")).setText(showTagOptions.get(2).getLabel());
            ((SegmentLabel) segmentControl_show_tag.findViewWithTag("3")).setText(showTagOptions.get(3).getLabel());
            ((SegmentLabel) segmentControl_show_tag.findViewWithTag("4")).setText(showTagOptions.get(4).getLabel());
            ((SegmentLabel) segmentControl_show_tag.findViewWithTag("5")).setText(showTagOptions.get(5).getLabel());
            ((SegmentLabel) segmentControl_show_tag.findViewWithTag("6")).setText(showTagOptions.get(6).getLabel());
            ((SegmentLabel) segmentControl_show_tag.findViewWithTag("7")).setText(showTagOptions.get(7).getLabel());
            ((SegmentLabel) segmentControl_show_tag.findViewWithTag("8")).setText(showTagOptions.get(8).getLabel());
            ((SegmentLabel) segmentControl_show_tag.findViewWithTag("9")).setText(showTagOptions.get(9).getLabel());
            ((SegmentLabel) segmentControl_show_tag.findViewWithTag("10")).setText(showTagOptions.get(10).getLabel());
            asActivity();
            // The initial position is read from getIntSettingDefault1C, and a change is written
            // with setScrollSpeed below.
            segmentControl_show_tag.setPosition(showTagOptions.size() - 1 - SettingsStore.getIntSettingDefault1C(ItemListActivity.this), false);
            segmentControl_show_tag.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
                @Override
                public void onPositionChanged(int position) {
                    try {
                        asActivity();
                        if (SettingsStore.getIntSettingDefault1C(ItemListActivity.this) != showTagOptions.get(position).getValue()) {

                            // The chosen value goes straight to the current adapter's displayMode,
                            // and the adapter is refreshed without rebuilding the layout.
                            int extra = showTagOptions.get(position).getValue();
                            adapter.displayMode = extra;
                            adapter.notifyDataSetChanged();
                            asActivity(); SettingsStore.setScrollSpeed(ItemListActivity.this,extra);
                            dialog.dismiss();

                        }
                    } catch (Exception e) {

                    }
                }
            });

            dialog.findViewById(R.id.button_search).setVisibility(View.GONE);

            // Closing runs the reverse reveal around the menu button that opened the dialog;
            // revealDialog dismisses the dialog when that animation ends.
            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    revealDialog(dialog.findViewById(R.id.layout_root), view, false, dialog);
                }
            });

            // The open reveal waits for onShow, because the root layout has its size only once the
            // dialog is on screen, and the radius depends on that size.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    revealDialog(dialog.findViewById(R.id.layout_root), view, true, dialog);
                }
            });
            TextSetter.findTextById(dialog,R.id.tv_title,"");
            TextSetter.findTextById(dialog,R.id.tv_a,"");
            TextSetter.findTextById(dialog,R.id.tv_b,"");
            TextSetter.findTextById(dialog,R.id.tv_c,"");
            TextSetter.findTextById(dialog,R.id.tv_d,"");
            TextSetter.findTextById(dialog,R.id.tv_e,"");
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Animates the dialog's root layout open or closed around the center of button, over 300 ms.
     */
    private void revealDialog(View layout, View button, boolean open, Dialog dialog) {
        try {
            // The diagonal of the layout is the smallest radius that covers every corner from any
            // center inside it. For example, 1080 by 1920 gives about 2202.
            int radius = (int) Math.hypot(layout.getWidth(), layout.getHeight());
            // The center comes from the button's position in its parent plus half its size.
            int cx = (int) (button.getX() + button.getWidth() / 2);
            int cy = (int) (button.getY() + button.getHeight() / 2);
            Animator animator;
            long time = 300;
            // The opening reveal grows from radius 0, so the layout is made visible at the start;
            // the closing reveal shrinks from the full radius.
            if (open) {
                animator = ViewAnimationUtils.createCircularReveal(layout, cx, cy, 0, radius);
                layout.setVisibility(View.VISIBLE);
                animator.setDuration(time);
                animator.start();
            } else {
                animator = ViewAnimationUtils.createCircularReveal(layout, cx, cy, radius, 0);
                // The dialog is dismissed only when the closing animation ends, so the collapse
                // stays visible to the user.
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        dialog.dismiss();
                        layout.setVisibility(View.INVISIBLE);
                    }
                });
                animator.setDuration(time);
                animator.start();
            }
        } catch (Exception e) {
            // If the animator cannot be created or started, the dialog is dismissed directly, so
            // the close button still closes it.
            try {
                dialog.dismiss();
            } catch (Exception e1) {

            }
        }
    }

    /**
     * Same circular reveal as revealDialog, over 200 ms, used for the search panel; the closing
     * path sets the layout to INVISIBLE instead of dismissing anything.
     */
    private void revealView(View layout, View button, boolean open, View finalLayout) {
        try {
            int radius = (int) Math.hypot(layout.getWidth(), layout.getHeight());
            // Unlike revealDialog, the center uses the root view's position plus half the button's
            // size, not the button's own position.
            int cx = (int) (button.getRootView().getX() + button.getWidth() / 2);
            int cy = (int) (button.getRootView().getY() + button.getHeight() / 2);
            Animator animator;
            long time = 200;
            if (open) {
                animator = ViewAnimationUtils.createCircularReveal(layout, cx, cy, 0, radius);
                layout.setVisibility(View.VISIBLE);
                animator.setDuration(time);
                animator.start();
            } else {
                animator = ViewAnimationUtils.createCircularReveal(layout, cx, cy, radius, 0);
                // The end callback is what leaves the panel INVISIBLE, the state that showSearch
                // checks before it reveals the panel again.
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        layout.setVisibility(View.INVISIBLE);
                    }
                });
                animator.setDuration(time);
                animator.start();
            }
        } catch (Exception e) {
        }
    }

}
