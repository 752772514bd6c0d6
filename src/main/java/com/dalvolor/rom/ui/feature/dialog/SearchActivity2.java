/*
 * Runs a quick-search screen that looks up titles in a local database on a background thread as
 * the user types, shows the results as a list or a grid, and keeps a newline-separated history of
 * opened titles as suggestions. Views must be bound and the grid mode detected before the result
 * adapters are built, and those adapters must exist before the text listeners run. Each text
 * change bumps a shared version counter, so a search thread still running for older text drops its
 * results instead of publishing them. Opening a result launches the detail screen and moves its
 * title to the front of the saved history.
 */
package com.dalvolor.rom.ui.feature.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.app.ui.search.SearchActivity;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.widget.scroll.fastscroll.FastScroller;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.player.screen.widgets.ItemListAdapter;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.downloads.ShareDialog;
import com.dalvolor.rom.history.ui.SettingParser;
import com.dalvolor.rom.storage.access.check.StorageChecker;
import com.dalvolor.rom.core.common.utils.Utils;
import app.settings.SettingsStore;
import core.shared.app.common.list.adapter.SuggestionListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SearchActivity2 extends AppCompatActivity {
    /**
     * Created in loadSuggestions, which runs after setupListeners, and read only by the search
     * thread started from the text watcher.
     */
    private VideoDatabase suggestionDb;
    /**
     * Each text change interrupts the previous search thread and replaces it with a new one.
     */
    private Thread searchThread;
    /**
     * Set on back press and on each text change and checked inside the search loop so that a
     * running search stops early; afterTextChanged clears it again just before starting the next
     * search thread.
     */
    private boolean searchCancelled = false;
    private ItemListAdapter resultAdapter;
    private RecyclerView resultRecycler;
    private FastScroller fastScroller;
    /**
     * Built only when gridMode is true, so every use of it is guarded by gridMode or by a try
     * block.
     */
    private PagedResultAdapter pagedAdapter;
    /**
     * History entries shown in the suggestion dropdown, loaded from the saved newline string and
     * replaced after each opened result.
     */
    private ArrayList<String> suggestions = new ArrayList<String>();
    /**
     * Time of the last key-down that was passed on, used by onKeyDown to drop repeats that arrive
     * within 400 ms.
     */
    private long lastKeyTime = 0;
    /**
     * True once a key-up has been seen since the last key-down, so the next key-down is passed on
     * without the timing check.
     */
    private boolean keyPending = false;
    private EditText searchEditText;
    private ListView suggestionList;
    View suggestionLayout;
    View searchLayout;
    private ImageView closeButton;
    /**
     * Generation counter raised on every text change; a search thread keeps the value it read and
     * publishes results only if the counter still matches.
     */
    private int queryVersion = 0;
    private boolean gridMode = false;
    /**
     * Column count handed to the paged adapter; stays 2 unless detectGridMode reads a value.
     */
    private int spanCount = 2;

    /**
     * Action 0 is ACTION_DOWN, so a press that lands outside both the suggestion list and the
     * search bar hides the dropdown; the event is still passed on, so the tap also reaches the
     * view under it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0 && this.suggestionLayout.getVisibility() == View.VISIBLE) {
            Rect suggestionRect = new Rect();
            this.suggestionList.getGlobalVisibleRect(suggestionRect);
            Rect searchRect = new Rect();
            this.searchLayout.getGlobalVisibleRect(searchRect);

            if (!suggestionRect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())
                    && !searchRect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                this.suggestionLayout.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * The flag is set after the activity starts closing so that a search loop still running stops
     * at its next check.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        searchCancelled = true;
    }

    /**
     * A rotation or size change alters the width, so the grid column count is worked out again.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateGridLayout();
    }

    /**
     * The order matters: bindViews sets gridMode, which setupResults needs to choose an adapter,
     * and setupListeners uses the adapters and views made before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quick_search);
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.bg_search);

        bindViews();
        setupResults();
        setupListeners();

        loadSuggestions();
        AdUtils.applyActivityTaskId(asActivity());
    }

    /**
     * Only when SettingsStore.borderColorMode is 2 are held-key repeats throttled. For example, a
     * key-down at 1000 ms is passed on and stored; a repeat at 1200 ms with no key-up in between
     * is consumed because 200 < 400. After a key-up, the next key-down passes at once without
     * updating lastKeyTime.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (SettingsStore.borderColorMode != 2) {
            return super.onKeyDown(keyCode, event);
        } else {
            if (keyPending) {
                keyPending = false;
                return super.onKeyDown(keyCode, event);
            } else {
                keyPending = false;
                long now = System.currentTimeMillis();
                if (now - lastKeyTime < 400) {
                    return true;
                } else {
                    boolean handled = super.onKeyDown(keyCode, event);
                    lastKeyTime = now;
                    return handled;
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        keyPending = true;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The two try blocks are independent, so the history is still updated even if launching the
     * detail screen throws.
     */
    private void openResult(int position) {
        try {
            String address = resultAdapter.items.get(position).getAddress();
            MovieDetailActivity.start(this, address);
        } catch (Exception ignored) {}

        try {
            String title = resultAdapter.items.get(position).getTitle();
            // Saved history is one string with one entry per line.
            List<String> savedList = Arrays.asList(SettingsStore.getRegistrationId(asActivity()).split("\n"));
            ArrayList<String> history = new ArrayList<>(savedList);
            Iterator<String> historyIterator = history.iterator();
            while (true) {
                if (!historyIterator.hasNext()) {
                    break;
                }
                String entry = historyIterator.next();
                // Removes only the first entry equal to the lower-cased title, then puts the title
                // itself at the front.
                if (entry.equals(title.toLowerCase())) {
                    history.remove(entry);
                    break;
                }
            }
            history.add(0, title);
            // Rebuilds the list without blank or repeated entries, keeping each entry's first
            // place. Example: saved "dune\nalien" and title "alien" give ["alien","dune"], which
            // is saved as "alien\ndune".
            ArrayList<String> uniqueHistory = new ArrayList<>();
            Iterator<String> uniqueIterator = history.iterator();
            while (true) {
                if (!uniqueIterator.hasNext()) {
                    break;
                }
                String candidate = uniqueIterator.next();
                if (candidate != null && !candidate.trim().isEmpty() && !uniqueHistory.contains(candidate)) {
                    uniqueHistory.add(candidate);
                }
            }
            // Drops the last entry when the list has more than 12.
            if (uniqueHistory.size() > 12) {
                uniqueHistory.remove(uniqueHistory.size() - 1);
            }
            suggestions = uniqueHistory;
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        searchEditText.setText((String) view.getTag());
                        suggestionLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
            };
            // The dropdown is rebuilt right away so that the opened title shows at the top the
            // next time it appears.
            suggestionList.setAdapter(new SuggestionListAdapter(this, uniqueHistory, listener));
            StringBuilder sb = new StringBuilder();
            Iterator<String> joinIterator = uniqueHistory.iterator();
            while (joinIterator.hasNext()) {
                String line = joinIterator.next();
                if (!sb.toString().isEmpty()) {
                    sb.append("\n");
                }
                sb.append(line);
            }
            // Writes the joined history back for loadSuggestions to read on the next start; a
            // newline goes only between entries, never at the start.
            SettingsStore.setEndpointUrl(asActivity(), sb.toString());
        } catch (Exception ignored) {}
    }

    /**
     * Fills suggestions from the saved string, skipping blank and repeated entries, and opens the
     * title database that the search thread queries.
     */
    private void loadSuggestions() {
        suggestionDb = new VideoDatabase(asActivity());
        try {
            suggestions = new ArrayList<String>();
            List<String> savedList = Arrays.asList(SettingsStore.getRegistrationId(asActivity()).split("\n"));
            Iterator<String> entryIterator = new ArrayList<>(savedList).iterator();
            while (entryIterator.hasNext()) {
                String entry = entryIterator.next();
                if (!entry.trim().isEmpty() && !suggestions.contains(entry)) {
                    suggestions.add(entry);
                }
            }
            // Taps on rows go through this listener, which copies the row view's tag into the
            // search box (starting a search) and hides the dropdown; the list's own item click
            // listener does nothing.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        searchEditText.setText((String) view.getTag());
                        suggestionLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
            };
            suggestionList.setAdapter(new SuggestionListAdapter(this, suggestions, listener));
            suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                }
            });
        } catch (Exception ignored) {}
    }

    /**
     * Values 0 and anything other than 1 or 2 give list mode; 1 and 2 take a column count from
     * SettingParser.pickRandomDigit, and 1 also requires StorageChecker.check to be false. A count
     * of 0 means list mode. On an exception the defaults stay: list mode with 2 columns.
     */
    private void detectGridMode() {
        try {
            int fontSize = SettingsStore.getFontSize(asActivity());
            if (fontSize == 0) {
                gridMode = false;
            } else if (fontSize == 1) {
                if (StorageChecker.check(this)) {
                    gridMode = false;
                } else {
                    spanCount = SettingParser.pickRandomDigit(this, 10);
                    if (spanCount == 0) {
                        gridMode = false;
                    } else {
                        gridMode = true;
                    }
                }
            } else if (fontSize == 2) {
                spanCount = SettingParser.pickRandomDigit(this, 10);
                if (spanCount == 0) {
                    gridMode = false;
                } else {
                    gridMode = true;
                }
            } else {
                gridMode = false;
            }
        } catch (Exception ignored) {}
    }

    /**
     * Runs 100 ms later so that the recycler has usually been measured by then; an unmeasured
     * width of 0 falls back to 3 columns.
     */
    private void updateGridLayout() {
        try {
            resultRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        int width = resultRecycler.getMeasuredWidth();
                        // A 3-column manager is set first and then replaced below by one sized to
                        // the width.
                        resultRecycler.setLayoutManager(new GridLayoutManager(asActivity(), 3));
                        int columnWidth = AdUtils.dpToPx(102, asActivity());
                        // Columns are the measured width divided by 102 dp in pixels, at least 1.
                        // Example: a 1080 px width with 102 dp converting to 306 px gives 1080 /
                        // 306 = 3 columns.
                        int column = width > 0 ? width / columnWidth : 3;
                        if (column < 1) {
                            column = 1;
                        }
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(asActivity(), column);
                        // In grid mode, items of view type 600 take a whole row and every other
                        // item takes one cell.
                        if (gridMode) {
                            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    return pagedAdapter.getItemViewType(position) == 600 ? gridLayoutManager.getSpanCount() : 1;
                                }
                            });
                        }
                        resultRecycler.setLayoutManager(gridLayoutManager);
                        resultAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
            }, 100L);
        } catch (Exception ignored) {}
    }

    /**
     * Grid mode wraps the plain result adapter in a paged adapter that holds 20 items per page and
     * uses spanCount; otherwise the plain adapter is shown directly.
     */
    private void setupResults() {
        resultRecycler.setHasFixedSize(true);
        resultRecycler.setFocusable(false);
        resultAdapter = new ItemListAdapter(asActivity(), 5);
        if (gridMode) {
            pagedAdapter = new PagedResultAdapter(this, resultAdapter, 20, spanCount, 1);
            resultRecycler.setAdapter(pagedAdapter);
        } else {
            resultRecycler.setAdapter(resultAdapter);
        }
        fastScroller.setRecyclerView(resultRecycler);
        fastScroller.setHandleLayout(R.layout.fast_scroller_handle, R.id.fastscroller_handle);
        updateGridLayout();
        // Results always live in resultAdapter.items, so in grid mode the clicked position is
        // first turned into an index in that list by the paged adapter.
        resultAdapter.setItemClickListener(new ItemListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    int pos = position;
                    if (gridMode) {
                        pos = pagedAdapter.getRealPosition(position);
                    }
                    openResult(pos);
                } catch (Exception ignored) {}
            }
        });
    }

    private void bindViews() {
        searchEditText = findViewById(R.id.editText);
        closeButton = findViewById(R.id.button_close_search);
        resultRecycler = findViewById(R.id.recyclerView);
        fastScroller = findViewById(R.id.rVFSh);
        suggestionList = findViewById(R.id.listView);
        // Must run before setupResults, which chooses the adapter from gridMode.
        detectGridMode();
        suggestionLayout = findViewById(R.id.layout_suggestion);
        searchLayout = findViewById(R.id.layout_search);
        TextSetter.findTextById(asActivity(), R.id.button_advanced_search, "");
    }

    private void setupListeners() {
        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchEditText.getText().toString().isEmpty() && suggestions.size() > 0) {
                    suggestionLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // onTextChanged runs first (bumping queryVersion and hiding stale results) and
        // afterTextChanged then starts the new search.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    searchThread.interrupt();
                } catch (Exception e) {
                }
                // Old results are cleared at once, so an empty query shows an empty list and no
                // search is started for it.
                resultAdapter.items.clear();
                if (editable.toString().trim().isEmpty()) {
                    resultAdapter.notifyDataSetChanged();
                } else {
                    try {
                        searchCancelled = false;
                        searchThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The version read when the thread starts; each later comparison
                                // detects newer typing.
                                final int myVersion = queryVersion;
                                final ArrayList<PageRecord> found = new ArrayList<>();
                                try {
                                    Cursor result;
                                    if (searchCancelled) {
                                        return;
                                    }
                                    Cursor cursor = suggestionDb.searchByTitle(editable.toString());
                                    result = cursor;
                                    // a newer text change makes this query stale
                                    if (myVersion != queryVersion) {
                                        cursor.close();
                                        return;
                                    }
                                    // Rows are read from last to first, so results appear in
                                    // reverse cursor order.
                                    if (result.moveToLast()) {
                                        do {
                                            try {
                                                if (myVersion != queryVersion) {
                                                    break;
                                                }
                                                // Columns 0 to 17 of each row map in order into a
                                                // PageRecord; a row that fails to read is skipped
                                                // and the loop goes on.
                                                PageRecord item = new PageRecord(
                                                        result.getString(0), result.getString(1),
                                                        result.getString(2), result.getString(3),
                                                        result.getString(4), result.getInt(5),
                                                        result.getString(6), result.getString(7),
                                                        result.getInt(8), result.getInt(9),
                                                        result.getInt(10), result.getInt(11),
                                                        result.getFloat(12), result.getInt(13),
                                                        result.getInt(14), result.getInt(15),
                                                        result.getInt(16), result.getLong(17)
                                                );
                                                found.add(item);
                                            } catch (Exception e) {
                                            }
                                            // Stops at the first row, on cancel, or, through the
                                            // while condition, when a newer text change has
                                            // happened.
                                            if (!result.moveToPrevious() || searchCancelled) {
                                                break;
                                            }
                                        } while (myVersion == queryVersion);
                                    }
                                    try {
                                        result.close();
                                    } catch (Exception e) {
                                    }
                                } catch (Exception e) {
                                } finally {
                                    // Always posts back to the UI thread: results are added only
                                    // if no newer change happened, but the list is refreshed
                                    // either way.
                                    try {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (myVersion == queryVersion) resultAdapter.items.addAll(found);
                                                resultAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
                        searchThread.start();
                    } catch (Exception e) {
                    }
                }
                // An empty box shows the search icon; any text shows the clear icon, which empties
                // the box when tapped.
                if (searchEditText.getText().toString().isEmpty()) {
                    closeButton.setImageResource(R.drawable.ic_search);
                } else {
                    closeButton.setImageResource(R.drawable.ic_clear);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Stops the running search before afterTextChanged starts the next one.
                searchCancelled = true;
                queryVersion++;
                if (gridMode) {
                    try {
                        // The paged adapter's cache of items for the old text is emptied so that
                        // it does not show stale pages.
                        pagedAdapter.cachedItems.clear();
                    } catch (Exception e) {
                    }
                }
                filterSuggestions(charSequence.toString());
            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    try {
                        Utils.showKeyboard(asActivity());
                    } catch (Exception e) {
                    }
                }
            }
        });
        // Setting empty text goes through the watcher, which clears the results and resets the
        // icon.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEditText.setText("");
            }
        });
        // Hands the typed text, or an empty string when it is only whitespace, to the full search
        // screen and closes this one.
        findViewById(R.id.button_advanced_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SearchActivity.launch(asActivity(), searchEditText.getText().toString().trim().isEmpty() ? "" : searchEditText.getText().toString());
                    finish();
                } catch (Exception ignored) {}
            }
        });
        TextSetter.findTextById(asActivity(), R.id.btn_rq, "").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    new ShareDialog(asActivity(), 9, null, -1, -1, "");
                } catch (Exception ignored) {}
            }
        });
        searchEditText.setHint(SettingsReader.readSetting(asActivity(), ""));
    }

    /**
     * Launch errors are swallowed, so a failed start leaves the caller unchanged.
     */
    public static void start(Context context) {
        try {
            context.startActivity(new Intent(context, SearchActivity2.class));
        } catch (Exception ignored) {}
    }

    /**
     * Gives anonymous listeners a typed reference to this activity without writing
     * SearchActivity2.this.
     */
    private AppCompatActivity asActivity() {
        return this;
    }

    /**
     * Matching is a case-insensitive substring test after trimming. Example: history ["Dune","dune
     * part two","Alien"] and query "DUN" show the first two entries. An empty query or no matches
     * resets the full list and hides the dropdown.
     */
    private void filterSuggestions(String query) {
        try {
            final ArrayList<String> matches = new ArrayList<String>();
            Iterator<String> suggestionIterator = suggestions.iterator();
            while (suggestionIterator.hasNext()) {
                String suggestion = suggestionIterator.next();
                if (!suggestion.isEmpty() && suggestion.toLowerCase().trim().contains(query.toLowerCase().trim())) {
                    matches.add(suggestion);
                }
            }
            if (query.isEmpty() || matches.size() <= 0) {
                SuggestionListAdapter adapter = new SuggestionListAdapter(this, suggestions, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            searchEditText.setText((String) view.getTag());
                            suggestionLayout.setVisibility(View.GONE);
                        } catch (Exception ignored) {}
                    }
                });
                suggestionList.setAdapter(adapter);
                suggestionLayout.setVisibility(View.GONE);
            } else {
                SuggestionListAdapter adapter = new SuggestionListAdapter(this, matches, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            searchEditText.setText((String) view.getTag());
                            suggestionLayout.setVisibility(View.GONE);
                        } catch (Exception ignored) {}
                    }
                });
                suggestionList.setAdapter(adapter);
                // The dropdown opens only when there is history; typing alone cannot open it for
                // an empty history.
                if (suggestions.size() > 0) {
                    suggestionLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ignored) {}
    }
}
