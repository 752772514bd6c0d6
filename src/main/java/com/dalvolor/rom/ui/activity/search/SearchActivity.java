/*
 * Provides a live search screen: each edit of the search field cancels the running lookup, starts
 * a background thread that queries ActorDatabase, and hands the collected rows to the UI thread.
 * The UI thread fills the shared ImageListAdapter only if that thread is still the newest search.
 * The searchCancelled flag and the searchThread reference are the state shared by the text
 * watcher, the worker and the UI callback. onCreate binds views, then listeners, then the list and
 * database, because later steps use fields set by earlier ones. The grid's column count follows
 * the list's measured width, and key-downs are rate-limited in one settings mode.
 */
package com.dalvolor.rom.ui.activity.search;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.SettingsStore;
import com.dalvolor.rom.R;
import com.dalvolor.rom.screens.update.activity.ActorDatabase;
import com.dalvolor.rom.core.support.common.WorksActivity;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.features.common.helpers.PackedRecord;
import com.dalvolor.rom.ui.main.widgets.ImageListAdapter;
import com.dalvolor.rom.ui.main.widgets.RecyclerClickTouchListener;
import com.dalvolor.rom.widget.scroll.fastscroll.FastScroller;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {

    /**
     * Launches the screen from any context; an exception from startActivity, such as one from a
     * non-activity context without a new-task flag, is swallowed so callers never see it.
     */
    public static void start(Context caller) {
        try {
            Intent i = new Intent(caller, SearchActivity.class);
            caller.startActivity(i);
        } catch (Exception ignored) {
        }
    }

    /**
     * Created in initSearchDatabase and queried only from worker threads.
     */
    private ActorDatabase searchDatabase;
    /**
     * The most recently started worker; each worker compares itself with this to learn whether a
     * newer search has replaced it.
     */
    private Thread searchThread;
    /**
     * Set true on every text change and back to false just before a new worker starts, so an empty
     * query leaves it true and any worker still running drops its rows.
     */
    private boolean searchCancelled = false;

    private EditText searchInput;
    private ImageView closeButton;
    private RecyclerView resultList;
    private FastScroller fastScroller;
    private ImageListAdapter resultAdapter;

    private void bindViews() {
        searchInput = findViewById(R.id.editText_search);
        closeButton = findViewById(R.id.button_close_search);
        resultList = findViewById(R.id.recyclerView);
        fastScroller = findViewById(R.id.rVFSh);
    }

    private void bindListeners() {
        findViewById(R.id.button_finish).setOnClickListener(v -> onBackPressed());

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Raised before afterTextChanged runs, so the running worker's cursor loop stops
                // at its next check.
                searchCancelled = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // On the first edit searchThread is still null and the exception is swallowed;
                    // the loop below checks the flag and the thread reference rather than the
                    // interrupt status.
                    searchThread.interrupt();
                } catch (Exception ignored) {
                }
                // Old results are dropped at once; for an empty query only the now empty list is
                // redrawn and no worker starts.
                resultAdapter.items.clear();
                if (s.toString().isEmpty()) {
                    resultAdapter.notifyDataSetChanged();
                } else {
                    try {
                        searchCancelled = false;
                        searchThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Captured so the loop and the UI callback can tell whether this
                                // worker is still the newest one.
                                final Thread worker = Thread.currentThread();
                                final ArrayList<PackedRecord> found = new ArrayList<>();
                                try {
                                    if (searchCancelled) {
                                        return;
                                    }
                                    Cursor c;
                                    try {
                                        c = searchDatabase.searchActors(s.toString());
                                        // Rows are walked from last to first, so the list shows
                                        // them in reverse cursor order; the loop stops early when
                                        // a newer edit raises searchCancelled or replaces
                                        // searchThread.
                                        if (c.moveToLast()) {
                                            do {
                                                try {
                                                    // Columns 0 to 3 supply the record's three strings
                                                    // and one int; a row that fails to convert is
                                                    // skipped instead of ending the search.
                                                    PackedRecord item = new PackedRecord(c.getString(0), c.getString(1), c.getString(2), c.getInt(3));
                                                    found.add(item);
                                                } catch (Exception ignored) {
                                                }
                                            } while (c.moveToPrevious() && !searchCancelled && searchThread == worker);
                                        }
                                    } catch (Exception ignored) {
                                        // A failed query ends the worker early; found may still
                                        // hold rows already read, and the finally block posts the
                                        // refresh anyway.
                                        return;
                                    }
                                    try {
                                        c.close();
                                    } catch (Exception ignored) {
                                    }
                                } finally {
                                    // The list is refreshed however the search ended
                                    try {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // only the latest search still waiting for its rows adds them
                                                if (!searchCancelled && searchThread == worker) {
                                                    resultAdapter.items.addAll(found);
                                                }
                                                resultAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        });
                        searchThread.start();
                    } catch (Exception ignored) {
                    }
                }
                // The close button's icon depends on whether the field is empty, read from the
                // view after any new search has started.
                if (SearchActivity.this.searchInput.getText().toString().isEmpty()) {
                    closeButton.setImageResource(R.drawable.pvsfk357j0tnpuqgut7vxjjb27z5ev);
                } else {
                    closeButton.setImageResource(R.drawable.r79o1774rf7r5tj8vya2103yabroms);
                }
            }
        });

        // Clearing the text goes through the watcher above, so it also cancels any running search
        // and empties the list.
        closeButton.setOnClickListener(v -> searchInput.setText(""));

        searchInput.setHint(SettingsReader.readSetting(SearchActivity.this, ""));
    }

    private void setupList() {
        resultList.setHasFixedSize(true);
        resultList.setFocusable(false);
        resultAdapter = new ImageListAdapter(this);
        resultList.setAdapter(resultAdapter);
        fastScroller.setRecyclerView(resultList);
        fastScroller.setHandleLayout(R.layout.hb2a3v99cwd376n6ah69sipos6n660, R.id.fastscroller_handle);
        // The column count is set here and again after each configuration change.
        updateGridColumns();

        // Item taps open WorksActivity through one of two paths chosen once here by the migration
        // setting: a touch listener on the list, or the adapter's own selection callback.
        if (!SettingsStore.isMigrationDone(this)) {
            resultList.addOnItemTouchListener(new RecyclerClickTouchListener(SearchActivity.this, resultList, new RecyclerClickTouchListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        // A position outside the current items throws and is swallowed, so a tap
                        // during a refresh does nothing.
                        PackedRecord packedRecord = resultAdapter.items.get(position);
                        WorksActivity.start(SearchActivity.this, packedRecord);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onItemLongPress(View view, int position) {
                }
            }));
        } else {
            resultAdapter.setListener(new ImageListAdapter.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    try {
                        PackedRecord packedRecord = resultAdapter.items.get(index);
                        WorksActivity.start(SearchActivity.this, packedRecord);
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b22wztsmsuu6mee6yeikwmqz7ig8t6);
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.ziu88zuqpvak4xe4tsmg4nkuspyu43);
        // Views must be bound first because the listener and list setup dereference these fields.
        bindViews();
        bindListeners();
        setupList();
        // The database is created after the watcher is attached; workers read it only once the
        // text changes.
        initSearchDatabase();

        AdUtils.applyActivityTaskId(this);
    }

    /**
     * Time of the last key-down let through in mode 2; it starts at zero, so the first press is
     * never swallowed.
     */
    private long lastBackPressTime = 0;
    /**
     * Set by every key-up and cleared by the next key-down, which then skips the 400 ms check.
     */
    private boolean backKeyPending = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a press at t=1000 passes and stamps 1000; a repeat at t=1050 with no key-up
        // gives 50 < 400 and is consumed; after a key-up the next press passes straight through
        // without updating the stamp. This applies to every key code, not only back.
        if (SettingsStore.borderColorMode == 2) {
            // Key-downs repeating within 400 ms without a key-up in between are swallowed
            if (backKeyPending) {
                backKeyPending = false;
                return super.onKeyDown(keyCode, event);
            }
            backKeyPending = false;
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime < 400) {
                return true;
            }
            boolean handled = super.onKeyDown(keyCode, event);
            lastBackPressTime = now;
            return handled;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key-up arms the next key-down to bypass the timing check.
        backKeyPending = true;
        return super.onKeyUp(keyCode, event);
    }

    private void initSearchDatabase() {
        searchDatabase = new ActorDatabase(SearchActivity.this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can change the list's width, so the column count is recomputed.
        updateGridColumns();
    }

    private void updateGridColumns() {
        try {
            // Deferred by 100 ms so the list has a chance to be measured; if its width is still
            // zero the default of 3 columns is kept.
            resultList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        int availableWidth = resultList.getMeasuredWidth();
                        GridLayoutManager layoutManager = new GridLayoutManager(asActivity(), 3);
                        resultList.setLayoutManager(layoutManager);
                        int cellWidth = AdUtils.dpToPx(102, SearchActivity.this);
                        int columns = 3;
                        if (availableWidth > 0) {
                            // Integer division drops the remainder, e.g. width 1080 with cellWidth
                            // 306 gives 3 columns; width 200 gives 0, which is raised to 1 below.
                            columns = availableWidth / cellWidth;
                        }
                        columns = Math.max(1, columns);
                        layoutManager = new GridLayoutManager(asActivity(), columns);
                        resultList.setLayoutManager(layoutManager);
                        // Rebinding lays out the existing items in the new grid.
                        resultAdapter.notifyDataSetChanged();
                    } catch (Exception ignored) {
                    }
                }
            }, 100);
        } catch (Exception ignored) {
        }
    }

    /**
     * Gives the activity to anonymous runnables, where this would mean the runnable.
     */
    private AppCompatActivity asActivity() {
        return SearchActivity.this;
    }
}
