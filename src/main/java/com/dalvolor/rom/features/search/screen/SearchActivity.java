/*
 * Searches stored records as the user types and shows the matches in a RecyclerView, where a tap
 * either toggles a row's favorite state or opens it in the video player. Each edit raises a
 * version counter and sets a shared cancel flag, then clears the list and, for non-blank text,
 * starts a worker thread that queries RecordStore, builds Chapter objects and posts them to the UI
 * thread only if no newer edit has happened. onCreate must call bindViews before setupList and
 * setupListeners, because both use the bound view fields. Favorite toggles write to a separate
 * RecordStore on their own thread and also edit a '#'-separated name string kept by SettingsStore.
 */
package com.dalvolor.rom.features.search.screen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites2.FavoriteAdapter;
import com.dalvolor.rom.feature.reader.model.AdLauncher;
import com.dalvolor.rom.feature.reader.model.Chapter;
import com.dalvolor.rom.widget.scroll.fastscroll.FastScroller;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.ui.library.lists.RecyclerItemTouchListener;
import com.dalvolor.rom.player.screen.widgets.VideoPlayerActivity;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordStore;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.data.records.store.TagFilterDialog;
import app.model.SelectionDialog;
import app.settings.SettingsStore;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {

    private RecordStore store;
    private EditText searchEdit;
    private ImageView clearButton;
    private FastScroller fastScroller;
    /**
     * Set true by every text change and by back press, and reset to false just before a new search
     * thread starts; the worker checks it before querying and after each row.
     */
    private boolean cancelled = false;

    private FavoriteAdapter adapter;
    private RecyclerView recyclerView;

    private void setupListeners() {
        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged, so a search still running sees the
                // cancel flag and a newer version before its replacement is started.
                cancelled = true;
                queryVersion++;
            }

            // Incremented on every edit so a running search can tell that its results are stale
            int queryVersion = 0;

            @Override
            public void afterTextChanged(final Editable editable) {

                try {
                    // On the first edit searchThread is still null, so this throws and the empty
                    // catch swallows it; otherwise interrupt only signals the old thread, which
                    // really stops through the version and cancel checks.
                    searchThread.interrupt();
                } catch (Exception e) {
                }

                // The list is cleared on every edit, so it stays empty until the new worker posts
                // results; blank text just redraws the empty list.
                adapter.items.clear();

                // Whitespace-only text counts as blank because of trim, so it starts no search.
                if (editable.toString().trim().isEmpty()) {
                    adapter.notifyDataSetChanged();
                } else {
                    try {
                        // Reset right before the new thread starts so its first check passes; a
                        // further edit before it runs sets the flag back to true.
                        cancelled = false;
                        searchThread = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                Cursor cursor = null;
                                // The version is read when the thread runs; for example, if an
                                // edit made it 3 and another edit makes it 4 mid-query, every
                                // later comparison fails and the thread stops.
                                final int myVersion = queryVersion;
                                final ArrayList<Chapter> found = new ArrayList<>();

                                try {
                                    try {
                                        if(cancelled) return;
                                        cursor = store.searchRecords(editable.toString());
                                        // The query may take a while, so the version is checked
                                        // again after it returns and the cursor is closed before
                                        // giving up.
                                        if (myVersion != queryVersion) {
                                            cursor.close();
                                            return;
                                        }
                                        if (cursor.moveToFirst()) {
                                            do {
                                                try {
                                                    if (myVersion != queryVersion)
                                                        break;
                                                    // Columns are read by position, so their order must
                                                    // match what searchRecords selects: 6, 7 and 10 as
                                                    // ints, the others as strings; a row that fails to
                                                    // convert is skipped by the inner catch and the loop
                                                    // continues.
                                                    Chapter chapter = new Chapter(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                                                            cursor.getString(3), cursor.getString(4), cursor.getString(5),
                                                            cursor.getInt(6), cursor.getInt(7), cursor.getString(8), cursor.getString(9),
                                                            cursor.getInt(10));
                                                    found.add(chapter);
                                                } catch (Exception e) {

                                                }

                                            } while (cursor.moveToNext() && !cancelled);
                                        }
                                    } catch (Exception e) {
                                        // On any failure the cursor is closed and the thread
                                        // returns; the finally block still posts to the UI thread.
                                        if (cursor != null) cursor.close();
                                        return;
                                    }
                                    try {
                                        cursor.close();
                                    } catch (Exception e) {
                                    }
                                } finally {
                                    // The finally block runs on every exit, including the early
                                    // returns, so the list is always redrawn; results are added
                                    // only when the version is unchanged, so a stale thread
                                    // (version 3 finishing after it became 4) adds nothing.
                                    try {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (myVersion == queryVersion) adapter.items.addAll(found);
                                                adapter.notifyDataSetChanged();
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

                // The icon uses the untrimmed text, so a field holding only spaces shows the clear
                // icon even though no search ran.
                if (searchEdit.getText().toString().isEmpty()) {
                    clearButton.setImageResource(R.drawable.ic_search_idle);
                } else {
                    clearButton.setImageResource(R.drawable.ic_search_clear);
                }
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    try {
                        Utils.showKeyboard(self());
                    } catch (Exception e) {
                    }
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher again, which cancels any search, clears the
                // list and switches the icon back to idle.
                searchEdit.setText("");
            }
        });

        searchEdit.setHint(SettingsReader.readSetting(this, ""));
    }

    /**
     * Returns the long stored under the key from TagFilterDialog.buildIdentifier(), or 0 when
     * preferences cannot be obtained, the key is absent, or the read throws (for example when the
     * key holds another type).
     */
    public static long readLongSetting(Context context) {
        SharedPreferences preferences = null;
        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        } catch (Exception e) {
        }
        long value = 0;
        if (preferences != null) {
            try {
                value = preferences.getLong(TagFilterDialog.buildIdentifier(), 0);
            } catch (Exception e) {
            }

        }
        return value;
    }

    /**
     * The latest search worker; only afterTextChanged replaces it, and the next edit interrupts
     * it.
     */
    private Thread searchThread;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Setting the flag makes a running search stop at its next row check.
        cancelled = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.search_background);

        bindViews();

        setupList();
        setupListeners();
        initStore();

        AdUtils.applyActivityTaskId(this);
    }

    /**
     * upHit is set by every key-up; lastMillis is the time of the last key-down passed on through
     * the timing branch.
     */
    private boolean upHit = false;
    private long lastMillis = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // In mode 2 repeated key presses within 100 ms are swallowed
        if(SettingsStore.borderColorMode == 2) {
            // The first key-down after any key-up always passes and clears the flag without
            // updating lastMillis, so the 100 ms filter only affects repeated downs with no key-up
            // between them.
            if (upHit) {
                upHit = false;
                return super.onKeyDown(keyCode, event);
            }

            upHit = false;
            long current = System.currentTimeMillis();

            // Example: a down at 1000 ms with lastMillis 0 passes and sets lastMillis to 1000; a
            // repeat at 1050 is swallowed by returning true; one at 1120 passes and sets
            // lastMillis to 1120.
            if (current - lastMillis < 100)
                return true;
            else {
                boolean handled = super.onKeyDown(keyCode, event);
                lastMillis = current;
                return handled;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        upHit = true;
        return super.onKeyUp(keyCode, event);
    }

    private void initStore() {
        // Search threads use this store; toggleFavorite opens and closes its own instance instead.
        store = new RecordStore(self());

    }

    private void setupList() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(self()));
        recyclerView.setFocusable(false);

        adapter = new FavoriteAdapter(self());
        recyclerView.setAdapter(adapter);

        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setHandleLayout(R.layout.fastscroller_handle_view, R.id.fastscroller_handle);
        // Picks one of two click routes: a touch listener that hit-tests the favorite button by
        // the touch coordinates, or the adapter's click listener that compares the clicked view's
        // id.
        if (!SettingsStore.isMigrationDone(self())) {
            recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(self(), recyclerView, new RecyclerItemTouchListener.OnItemTouchCallback() {
                @Override
                public void onItemTouch(View v, int position, MotionEvent event) {
                    try {
                        // A position that is no longer in the list after results change makes get
                        // throw, and the catch ignores the touch.
                        Chapter item = adapter.items.get(position);

                        if (item != null) {

                            if (RecyclerItemTouchListener.isTouchInside(v.findViewById(R.id.button_fav), event)) {
                                toggleFavorite(item, position);
                            } else {
                                openItem(item);
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onItemLongClick(View v, int position) {

                }
            }));
        } else {
            // Same outcome as the touch route, but the favorite button is recognised by the
            // clicked view's id.
            adapter.setOnItemClickListener(new FavoriteAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    try {
                        Chapter item = adapter.items.get(position);

                        if (item != null) {
                            if (v.getId() == R.id.button_fav) {
                                toggleFavorite(item, position);
                            } else {
                                openItem(item);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    private void bindViews() {
        searchEdit = (EditText) findViewById(R.id.editText);
        clearButton = (ImageView) findViewById(R.id.button_close_search);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        fastScroller = (FastScroller) findViewById(R.id.rVFSh);
    }

    /**
     * Any exception from startActivity is swallowed, so the caller gets no sign that the screen
     * did not open.
     */
    public static void start(Context c) {
        try {
            Intent i = new Intent(c, SearchActivity.class);
            c.startActivity(i);
        } catch (Exception e) {
        }
    }

    /**
     * Runs the database write and settings edit on a new thread, then redraws the row and shows a
     * toast on the UI thread; a flag value of 1 means the item is currently a favorite.
     */
    private void toggleFavorite(final Chapter item, final int position) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean wasSelected = item.getFlag() == 1;
                        item.setFlag(!wasSelected);
                        RecordStore store = new RecordStore(self());
                        store.updateRecord(item);
                        store.close();
                        // Both branches first remove the name from the stored string; removing it
                        // saves the rest, adding prepends "name#". Example: "A#B#" with A toggled
                        // off becomes "B#"; with C toggled on it becomes "C#A#B#".
                        if(wasSelected) {
                            String prevFav = SettingsStore.getDisplayName2(self());

                            // A string without '#' holds at most a bare name, so the bare name is
                            // removed first; for example "A" with A toggled off becomes "".
                            if(!prevFav.contains("#")) {
                                prevFav = prevFav.replace(item.getName(), "");
                            }

                            prevFav = prevFav.replace(item.getName() + "#", "");
                            prevFav = prevFav.replace("", "");

                            SettingsStore.setRegion(self(), prevFav);
                        } else {
                            String prevFav = SettingsStore.getDisplayName2(self());

                            if(!prevFav.contains("#")) {
                                prevFav = prevFav.replace(item.getName(), "");
                            }

                            prevFav = prevFav.replace(item.getName() + "#", "");
                            prevFav = prevFav.replace("", "");

                            SettingsStore.setRegion(self(), item.getName() + "#" + prevFav);
                        }

                        final boolean finalWasSelected = wasSelected;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The position captured at tap time is redrawn so the row
                                    // shows the new flag; both branches then show a short toast.
                                    adapter.notifyItemChanged(position);
                                    if (finalWasSelected) {
                                        TextMatcher.showShortToast(self(), SettingsReader.readSetting(self(), ""));
                                    } else {
                                        TextMatcher.showShortToast(self(), SettingsReader.readSetting(self(), ""));
                                    }
                                } catch (Exception e) {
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
     * A number of 1 only shows a toast; otherwise the item's entry list decides: none shows a
     * toast, one launches the player directly, and several go through AdLauncher, whose callback
     * opens a SelectionDialog whose chosen index picks the entry to play.
     */
    private void openItem(final Chapter item) {
        try {
            if (item.getNumber() == 1) {
                TextMatcher.showShortToast(self(), SettingsReader.readSetting(this, ""));
            } else {
                final ArrayList<String> list = item.getCharacters();
                final String label = SettingsReader.readSetting(this, "");
                if(list.size() == 0) {
                    TextMatcher.showShortToast(self(), SettingsReader.readSetting(this, ""));
                } else if(list.size() == 1) {
                    VideoPlayerActivity.launchPlayer(this, "", label, "", list.get(0), item);
                } else {
                    AdLauncher.showAd(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                new SelectionDialog(SearchActivity.this, item, list, "-9", label, "", new SelectionDialog.ItemSelectionListener() {
                                    @Override
                                    public void onItemSelected(int selected) {
                                        // The multi-entry path passes "-9" to both the dialog and
                                        // the player, where the single-entry path passes an empty
                                        // string.
                                        VideoPlayerActivity.launchPlayer(SearchActivity.this, "-9", label, "", list.get(selected), item);
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns this activity so the anonymous listeners can pass it as a Context without writing
     * SearchActivity.this.
     */
    final AppCompatActivity self() {
        return this;
    }
}
