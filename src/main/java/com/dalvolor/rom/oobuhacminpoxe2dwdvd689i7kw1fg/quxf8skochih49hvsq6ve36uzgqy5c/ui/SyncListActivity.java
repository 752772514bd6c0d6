/*
 * Shows a reorderable list of locally stored records and, when the screen opens, refreshes that
 * local data from remote text sources. onCreate binds views and wires the list and buttons. It
 * then starts reloadItems to show the stored rows before startSync begins a background download.
 * startSync fetches a version text; when that differs from the stored value, it replaces the list
 * rows and the chapter rows from two more downloads, carries chapter flags over by name, and calls
 * reloadItems again so the adapter picks up the new rows. Background threads touch views only
 * through runOnUiThread or a post, and nearly every step swallows its exceptions.
 */
package com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.main.widgets.RecyclerClickTouchListener;
import com.dalvolor.rom.security.settings.ReorderCallback;
import com.dalvolor.rom.ui.feature.dialog.SearchActivity;
import com.dalvolor.rom.feature.reader.model.Chapter;
import com.dalvolor.rom.widget.scroll.fastscroll.FastScroller;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.downloads.EmptyTextView;
import com.dalvolor.rom.ui.components.adapters.ReorderAdapter;
import com.dalvolor.rom.downloads2.ListStore;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordStore;
import com.dalvolor.rom.data.records.store.Record;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import app.settings.SettingsStore;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class SyncListActivity extends AppCompatActivity {

    /**
     * Holds the list data in its public items field. reloadItems replaces that list on the UI
     * thread, and the click handlers index into it by adapter position.
     */
    private ReorderAdapter adapter;

    // bind-view シリーズ
    private RecyclerView recyclerView;
    private FastScroller fastScroller;
    private View searchButton;
    private View finishButton;

    private EmptyTextView emptyTextView;

    private SwipeRefreshLayout swipeRefresh;

    /**
     * super runs first, so the event is logged as the screen closes. The finish button also routes
     * here, so both exits log event 22.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventLogger2.logEvent(this, 22, "");
    }

    /**
     * Any exception from building or starting the intent is caught and dropped, so a caller gets
     * no signal when the screen fails to open.
     */
    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, SyncListActivity.class);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Order matters here. Views must be bound before the list and listeners are set up, and
     * reloadItems is started before startSync so stored rows can appear while the download is
     * still running.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gpf1jnfgd4wfm1snto41nvep025b1v);
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.ziu88zuqpvak4xe4tsmg4nkuspyu43);

        bindViews();
        setupRecyclerView();
        setupClickListeners();
        updateHeaderText();
        reloadItems();
        startSync();
        InterstitialAdManager.initAdManager(getApplicationContext());
        AdUtils.applyActivityTaskId(this);
        EventLogger2.logScreen(this, false);
    }

    /**
     * Looks up every view the other setup methods use. Those methods dereference these fields
     * without null checks, so each id must exist in the layout set in onCreate.
     */
    private void bindViews() {
        recyclerView = findViewById(R.id.recyclerView);
        fastScroller = findViewById(R.id.rVFSh);
        searchButton = findViewById(R.id.button_search);

        TextSetter.findTextById(this, R.id.textView_title, "");

        finishButton = findViewById(R.id.button_finish);
        emptyTextView = findViewById(R.id.etv);
        swipeRefresh  = findViewById(R.id.swipeRefreshLayout);
    }

    /**
     * Sets fixed size and a linear layout, adds drag reordering through an ItemTouchHelper whose
     * ReorderCallback wraps the same adapter, and binds the fast scroller to this list with its
     * handle layout.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReorderAdapter(this);
        recyclerView.setAdapter(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ReorderCallback(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setHandleLayout(R.layout.hb2a3v99cwd376n6ah69sipos6n660, R.id.fastscroller_handle);

        // Exactly one click path is installed: a touch listener on the RecyclerView when
        // isMigrationDone is false, otherwise the adapter's own listener. Both look up the row by
        // position and open it; a position outside items throws and is swallowed, so the tap does
        // nothing.
        if (!SettingsStore.isMigrationDone(this)) {
            recyclerView.addOnItemTouchListener(new RecyclerClickTouchListener(this, recyclerView, new RecyclerClickTouchListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        Record item = adapter.items.get(position);
                        if (item != null) {
                            openRecord(item, position);
                        }
                    } catch (Exception ignored) {
                    }
                }

                // Long presses are ignored.
                @Override
                public void onItemLongPress(View view, int position) {
                }
            }));
        } else {
            adapter.setListener(new ReorderAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    try {
                        Record item = adapter.items.get(position);
                        if (item != null) {
                            openRecord(item, position);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    /**
     * Finish goes through onBackPressed rather than finish so the back event is logged. The search
     * button opens the history.ui SearchActivity, which is a different class from the imported
     * SearchActivity that openRecord uses.
     */
    private void setupClickListeners() {
        finishButton.setOnClickListener(v -> onBackPressed());
        searchButton.setOnClickListener(v -> com.dalvolor.rom.history.ui.SearchActivity.launch(SyncListActivity.this));
        BannerHelper.showBanner(SyncListActivity.this, "", false, 11);
    }

    /**
     * When isSoundEnabled2 is true, the view bound from R.id.etv shows a setting read with an
     * empty key. Otherwise it is removed from layout with GONE.
     */
    private void updateHeaderText() {
        if (SettingsStore.isSoundEnabled2(this)) {
            emptyTextView.setText(SettingsReader.readSetting(this, ""));
        } else {
            emptyTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads all rows from ListStore on a new thread and closes the store before handing the list
     * to the UI thread. There the list replaces adapter.items, is sorted, and triggers a full
     * redraw. This runs from onCreate and again at the end of a sync that found a changed version;
     * any failure leaves the adapter as it was.
     */
    private void reloadItems() {
        try {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ListStore store = new ListStore(SyncListActivity.this);
                        final ArrayList<Record> items = store.getItems();
                        store.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Swapping, sorting and notifying all run on the UI thread,
                                    // the same thread on which RecyclerView reads the adapter.
                                    adapter.items = items;
                                    adapter.sortItems();
                                    adapter.notifyDataSetChanged();
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    } catch (Exception ignored) {
                    }
                }
            });
            t.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * The refresh spinner is turned on before the thread starts and turned off in a post at the
     * end of run. That post runs whether the sync succeeded, was skipped or threw, because the
     * earlier steps sit inside their own try block.
     */
    private void startSync() {
        try {
            swipeRefresh.setEnabled(true);
            swipeRefresh.setRefreshing(true);
            final Thread syncThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        StringBuilder verLines = new StringBuilder();
                        try {
                            // The version download has its own try, so a failure here leaves
                            // verLines empty and the comparison below still runs. Concatenating
                            // with an empty string turns a null setting into the text null instead
                            // of passing null to URL. Lines are appended with no separator, so a
                            // two-line reply a and b becomes ab.
                            String verUrl = SettingsReader.readSetting(
                                    SyncListActivity.this, "source_version_url") + "";
                            HttpsURLConnection verConn = (HttpsURLConnection) new URL(verUrl).openConnection();
                            // Only the connect timeout of 60000 ms is set; no read timeout is set
                            // here.
                            verConn.setConnectTimeout(60000);
                            InputStream verInput = verConn.getInputStream();
                            InputStreamReader verIsr = new InputStreamReader(verInput);
                            BufferedReader verBr = new BufferedReader(verIsr);
                            String verLine;
                            while ((verLine = verBr.readLine()) != null) {
                                verLines.append(verLine);
                            }
                            verBr.close();
                        } catch (Exception ignored) {
                        }
                        // リモートのバージョンが保存済みのものと異なる場合のみ一覧を取り直す
                        String localVer = SettingsStore.getCountryCode3(getApplicationContext());
                        // A null localVer never equals the downloaded text, so the sync also
                        // proceeds in that case.
                        if (!verLines.toString().equals(localVer)) {
                            boolean success = true;
                            ArrayList<String> lines = new ArrayList<>();
                                // Unlike the version fetch, the list and chapter downloads have no
                                // try of their own. An exception here jumps to the outer catch and
                                // skips everything after it in this block, including the version
                                // save and reloadItems.
                                String listUrl = SettingsReader.readSetting(
                                        SyncListActivity.this, "source_list_url") + "";
                                HttpsURLConnection listConn = (HttpsURLConnection) new URL(listUrl).openConnection();
                                listConn.setConnectTimeout(60000);
                                InputStream listInput = listConn.getInputStream();
                                InputStreamReader listIsr = new InputStreamReader(listInput);
                                BufferedReader listBr = new BufferedReader(listIsr);
                                String listLine;
                                while ((listLine = listBr.readLine()) != null) {
                                    // Blank lines are dropped and the rest are trimmed before
                                    // parsing, so a line such as "  x  " reaches Record.parse as
                                    // "x".
                                    if (!listLine.trim().isEmpty()) {
                                        lines.add(listLine.trim());
                                    }
                                }
                                listBr.close();
                            ArrayList<Record> records = new ArrayList<>();
                            // Lines that fail to parse, by returning null or by throwing, are
                            // skipped one at a time, so a single bad line does not drop the rest.
                            for (String line : lines) {
                                try {
                                    Record record = Record.parse(line);
                                    if (record != null) {
                                        records.add(record);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                            // The store is cleared only when at least one record parsed, so an
                            // empty or unreadable list keeps the previous rows. That case marks
                            // the sync as unsuccessful.
                            if (records.size() > 0) {
                                ListStore listStore = new ListStore(SyncListActivity.this);
                                listStore.clear();
                                for (Record r : records) {
                                    listStore.insert(r);
                                }
                                listStore.close();
                            } else {
                                success = false;
                            }
                            String currentVer = SettingsReader.readSetting(
                                    SyncListActivity.this, "source_chapter_url") + "";
                            HttpsURLConnection currentConn = (HttpsURLConnection) new URL(currentVer).openConnection();
                            currentConn.setConnectTimeout(60000);
                            InputStream currentInput = currentConn.getInputStream();
                            InputStreamReader currentIsr = new InputStreamReader(currentInput);
                            BufferedReader currentBr = new BufferedReader(currentIsr);
                            ArrayList<String> currentLines = new ArrayList<>();
                            String currentLine;
                            while ((currentLine = currentBr.readLine()) != null) {
                                if (!currentLine.trim().isEmpty()) {
                                    currentLines.add(currentLine.trim());
                                }
                            }
                            currentBr.close();
                            ArrayList<Chapter> updatedChapters = new ArrayList<>();
                            for (String cl : currentLines) {
                                try {
                                    Chapter c = Chapter.parse(cl);
                                    if (c != null) {
                                        updatedChapters.add(c);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                            // Chapters are replaced in the same way, and only when at least one
                            // parsed, so existing rows survive an empty reply.
                            if (updatedChapters.size() > 0) {
                                ArrayList<String> flaggedNames = new ArrayList<>();
                                RecordStore rs = new RecordStore(SyncListActivity.this);
                                // Before clearing, the names of rows with flag 1 are collected so
                                // the flag can be carried over to the new rows by name.
                                for (Chapter ec : rs.getAllRecords()) {
                                    try {
                                        if (ec != null && ec.getFlag() == 1) {
                                            flaggedNames.add(ec.getName());
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                                try {
                                    // With no flagged rows, the saved favourite names are restored
                                    String unlockedIds = SettingsStore.getDisplayName2(SyncListActivity.this);
                                    // Used only when no stored row was flagged. The saved names
                                    // are split on #, and tokens already in the list are skipped;
                                    // for a saved value a#b#a the list becomes a and b.
                                    if (!unlockedIds.trim().isEmpty() && flaggedNames.size() == 0) {
                                        String[] charArray = unlockedIds.split("#");
                                        for (String token : charArray) {
                                            if (!flaggedNames.contains(token)) {
                                                flaggedNames.add(token);
                                            }
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                                // Example: stored rows are A with flag 1 and B with flag 0, and
                                // the new rows are A and C. After this loop, A is inserted
                                // flagged, C is inserted unflagged, and B is gone.
                                rs.clearRecords();
                                for (Chapter uc : updatedChapters) {
                                    if (flaggedNames.contains(uc.getName())) {
                                        uc.setFlag(true);
                                    }
                                    rs.insertRecord(uc);
                                }
                                rs.close();
                            } else {
                                success = false;
                            }
                            // The downloaded version text is written only when both the list and
                            // the chapter downloads produced at least one parsed entry.
                            if (success) {
                                SettingsStore.setStringSettingD(getApplicationContext(), verLines.toString());
                            }
                            // Starts a fresh load into the adapter so the screen shows the rows
                            // just written. It is not called when the version was unchanged.
                            reloadItems();
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        // post runs the block on the UI thread. Disabling the layout afterwards
                        // turns off pull-to-refresh, so this screen offers no manual resync.
                        swipeRefresh.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    swipeRefresh.setRefreshing(false);
                                    swipeRefresh.setEnabled(false);
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    } catch (Exception ignored) {
                    }
                }
            });
            syncThread.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the record by passing its text, extra and key to the imported SearchActivity.start3.
     * Any exception is dropped, so a failed launch leaves the list screen as it is.
     */
    private void openRecord(Record record, int position) {
        try {
            SearchActivity.start3(self(), record.getText(), record.getExtra(), record.getKey());
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the activity itself, typed as AppCompatActivity, for the call in openRecord.
     */
    private AppCompatActivity self() {
        return this;
    }
}
