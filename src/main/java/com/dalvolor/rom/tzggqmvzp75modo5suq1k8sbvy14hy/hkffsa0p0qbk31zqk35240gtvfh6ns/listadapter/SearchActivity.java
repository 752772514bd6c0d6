/*
 * Shows a list of locally stored records, each given a label built from lookups in other
 * databases, with a search box that filters it and pull-to-refresh that reloads it. onCreate
 * settles the paging mode before the recycler is built, then wires listeners and starts a
 * background load. loadItems reads records on a worker thread and hands the finished list to the
 * adapter on the UI thread; on refresh it also downloads a line-per-record list, replaces the
 * stored records and reloads once. The exiting flag is shared with those worker threads so loading
 * stops once back navigation leaves the screen. Whether the search layout is visible decides how
 * back, refresh and the search button behave.
 */
package com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvolor.rom.R;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.ListEntry;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.ui.feature.dialog.PagedResultAdapter;
import com.dalvolor.rom.core.data.model.Record;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.widget.scroll.fastscroll.FastScroller;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.app.library.items.ItemAdapter;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.ui.dialogs.ads.RecordDatabaseHelper;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.history.ui.SettingParser;
import com.dalvolor.rom.storage.access.check.StorageChecker;
import app.settings.SettingsStore;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class SearchActivity extends AppCompatActivity {
    /**
     * Set only in onBackPressed when the screen is really leaving; the loader thread checks it at
     * several points and stops work once it is true.
     */
    private boolean exiting = false;
    /**
     * Zero means the activity has not been paused yet, which onResume uses to skip the stale-data
     * check on first start.
     */
    private long lastPauseTime = 0;
    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    private FastScroller fastScroller;
    private ImageView searchButton, closeSearchButton;
    private EditText editTextSearch;
    private View searchLayout;
    private View textViewTitle;
    private View buttonFinish;

    /**
     * Created only in setupRecycler when pagingEnabled is true, otherwise null, so every use of it
     * is guarded by pagingEnabled.
     */
    private PagedResultAdapter pagingAdapter;
    // When enabled, the list is wrapped in a paging adapter and positions must be mapped back
    private boolean pagingEnabled = false;
    /**
     * Passed to the PagedResultAdapter constructor; initPagingMode may overwrite it, and a value
     * of 0 turns paging off.
     */
    private int pagingPages = 2;
    /**
     * Time of the last key-down that onKeyDown passed through; keyCombinationUsed is set by
     * onKeyUp so the next key-down skips the time check.
     */
    private long lastKeyDownTime = 0L;
    private boolean keyCombinationUsed = false;

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        fastScroller = findViewById(R.id.rVFSh);

        searchButton = findViewById(R.id.button_search);
        closeSearchButton =  findViewById(R.id.button_close_search);
        searchLayout = findViewById(R.id.layout_search);
        textViewTitle = TextSetter.findTextById(this,
                R.id.textView_title, "");
        buttonFinish = findViewById(R.id.button_finish);

        // Must run before setupRecycler, which reads pagingEnabled to decide whether to wrap the
        // adapter.
        initPagingMode();

        swipeRefresh = findViewById(R.id.swipeRefreshLayout);

        editTextSearch = findViewById(R.id.editText_search);
    }

    private void setListeners() {
        buttonFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearch();
            }
        });
        BannerHelper.showBanner(this, "", false, 4);
        // First tap on a non-empty box only clears the text; a tap on an empty box closes the
        // search.
        findViewById(R.id.button_close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editTextSearch.getText().toString().isEmpty())
                    hideSearch();
                else {
                    editTextSearch.setText("");
                }
            }
        });
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The icon tracks whether the box is empty, matching the two behaviours of the
                // close button.
                if (editTextSearch.getText().toString().isEmpty())
                    closeSearchButton.setImageResource(R.drawable.ic_close_search);
                else
                    closeSearchButton.setImageResource(R.drawable.ic_clear_text);
                // Clears the paging adapter's cached items before the new filter runs; any
                // exception here is ignored.
                if (pagingEnabled) {
                    try {
                        pagingAdapter.cachedItems.clear();
                    } catch (Exception ex) {}
                }
                // Filtering runs on every change through the inner ItemAdapter's Filter, even when
                // it is wrapped by the paging adapter.
                adapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Pull-to-refresh goes through refresh(), which does not reload while the search layout is
        // showing.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        editTextSearch.setHint(SettingsReader.readSetting(this,
                ""));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search; only a second back marks exiting and leaves, so the
        // loader thread can stop.
        if (searchLayout.getVisibility() == View.VISIBLE) hideSearch();
        else {
            exiting = true;
            super.onBackPressed();
            EventLogger2.logEvent(this, 10,
                    "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        findViewById(R.id.layout_main)
                .setBackgroundResource(R.drawable.bg_main);

        initViews();
        setupRecycler();
        setListeners();

        loadItems(true);

        InterstitialAdManager.initAdManager(getApplicationContext());

        AdUtils.applyActivityTaskId(this);

        EventLogger2.logScreen(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In this mode a held-down key is let through at most once every 300 ms
        if (SettingsStore.borderColorMode == 2) {
            // A key-up since the last key-down lets this event through at once, without updating
            // lastKeyDownTime.
            if (keyCombinationUsed) {
                keyCombinationUsed = false;
                return super.onKeyDown(keyCode, event);
            }
            keyCombinationUsed = false;

            long currentTime = System.currentTimeMillis();
            long gap = currentTime - lastKeyDownTime;

            if (gap < 300) {
                return true;
            } else {
                boolean onKeyResult = super.onKeyDown(keyCode, event);
                lastKeyDownTime = currentTime;
                return onKeyResult;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Marks that a key was released so the next key-down bypasses the 300 ms gate in
        // onKeyDown.
        keyCombinationUsed = true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloads after more than 5 minutes (300000 ms) away; the lastPauseTime > 0 test skips
            // the resume that follows onCreate.
            if (lastPauseTime > 0 && System.currentTimeMillis() - lastPauseTime > 5 * 60 * 1000) {
                refresh();
            }
        } catch (Exception ex) {}
    }

    private void hideSearch() {
        try {
            revealSearch(searchLayout, searchButton, false, searchLayout);
            searchButton.setVisibility(View.VISIBLE);
            textViewTitle.setVisibility(View.VISIBLE);
            buttonFinish.setVisibility(View.VISIBLE);
            editTextSearch.setText("");
            // The collapse animation's end listener later sets the layout to INVISIBLE, the state
            // showSearch needs before it reveals the layout again.
            searchLayout.setVisibility(View.GONE);
            // Pull-to-refresh is enabled again only after the search is closed; showSearch turns
            // it off.
            swipeRefresh.setEnabled(true);
            Utils.hideKeyboard(this, editTextSearch);
        } catch (Exception ex) {}
    }

    private SwipeRefreshLayout swipeRefresh;
    private void refresh() {
        // While the search is showing, the spinner is simply stopped instead of reloading the
        // list.
        if (searchLayout.getVisibility() != View.VISIBLE)
            loadItems(true);
        else swipeRefresh.setRefreshing(false);
    }

    private void showSearch() {
        // Does nothing while a load is running.
        if (swipeRefresh.isRefreshing()) return;
        try {
            // The reveal runs only from INVISIBLE; otherwise the box just takes focus and the
            // keyboard is shown.
            if (searchLayout.getVisibility() == View.INVISIBLE) {
                searchButton.setVisibility(View.INVISIBLE);
                textViewTitle.setVisibility(View.INVISIBLE);
                buttonFinish.setVisibility(View.INVISIBLE);
                swipeRefresh.setEnabled(false);

                revealSearch(searchLayout, searchButton, true, searchLayout);
            }
            editTextSearch.requestFocus();
            Utils.showKeyboard(this);
        } catch (Exception ex) {}
    }

    /**
     * Mode 0 or any unknown value turns paging off; mode 1 turns it off when StorageChecker.check
     * passes; otherwise modes 1 and 2 take the page count from SettingParser.pickRandomDigit(this,
     * 3), and a count of 0 turns paging off. An exception leaves whatever values were set before
     * it.
     */
    private void initPagingMode() {
        try {
            switch (SettingsStore.getFontSize(this)) {
                case 0:
                    pagingEnabled = false;
                    break;
                case 1:
                    if(StorageChecker.check(this)) pagingEnabled = false;
                    else {
                        pagingPages = SettingParser.pickRandomDigit(this, 3);
                        pagingEnabled = !(pagingPages == 0);
                    }
                    break;
                case 2:
                    pagingPages = SettingParser.pickRandomDigit(this,
                            3);
                    pagingEnabled = !(pagingPages == 0);
                    break;
                default:
                    pagingEnabled = false;
                    break;
            }
        } catch (Exception ex) {}
    }

    private void setupRecycler(){
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemAdapter(this);
        if (pagingEnabled) {
            // The ItemAdapter is wrapped and the wrapper is what the RecyclerView shows; filtering
            // and item data stay on the inner adapter.
            pagingAdapter = new PagedResultAdapter(this, adapter, 20, pagingPages, 1);
            recyclerView.setAdapter(pagingAdapter);
        } else recyclerView.setAdapter(adapter);
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setHandleLayout(R.layout.layout_fastscroller_handle,
                R.id.fastscroller_handle);
        // The listener sits on the inner adapter, but with paging on, the position it gets is in
        // the wrapper's list and must be mapped back with getRealPosition before indexing
        // adapter.items.
        adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    if (pagingEnabled)
                        position = pagingAdapter.getRealPosition(position);
                    ListEntry entry = adapter.items.get(position);
                    if (entry != null) openItem(entry, position);
                } catch (Exception ex) {}
            }
        });
    }

    /**
     * Starts this screen from any Context with a plain intent; a failure to start is ignored.
     */
    public static void start10(Context context) {
        try {
            Intent intent = new Intent(context, SearchActivity.class);
            context.startActivity(intent);
        } catch (Exception ex) {}
    }

    private void openItem(ListEntry item, int pos){
        // A stored position above 0 opens the detail screen at that position; 0 or less opens it
        // from the start.
        if (item.getAdapter().getPosition() > 0)
            MovieDetailActivity.startWithPosition(this, item.getAdapter().getId(),
                    item.getAdapter().getPosition());
        else
            MovieDetailActivity.start(this,
                    item.getAdapter().getId());
    }

    // Shows the locally stored records, then optionally replaces them with the remote list and reloads
    private void loadItems(boolean refresh) {
        // The spinner is turned on before the thread starts and is turned off at the end of the
        // run, or by the nested reload after a download.
        swipeRefresh.setRefreshing(true);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
            try {
                ArrayList<ListEntry> appsListList = new ArrayList<>();
                ArrayList<Record> appRecords = new ArrayList<>();
                RecordDatabaseHelper dbh =
                        new RecordDatabaseHelper(SearchActivity.this);
                // Reads every stored record; the rest of the method turns each one into a
                // ListEntry.
                appRecords = dbh.getRecords();
                dbh.close();

                if (exiting) return;

                VideoDatabase vdh =
                        new VideoDatabase(SearchActivity.this);

                TypeDbHelper tdh = new TypeDbHelper(SearchActivity.this);

                CityDatabase cdh = new CityDatabase(SearchActivity.this);

                // A record with no PageRecord is dropped, and an exception on one record skips
                // only that record.
                for (Record app : appRecords) {
                    try {
                        if (exiting) return;
                        PageRecord pageRecord = vdh.findById(app.getId());
                        if (pageRecord != null) {
                            Category category =
                                    tdh.findById(pageRecord.getIndexValue(), false);

                            String subtitle = "";
                            String name = "";
                            int type = 0;

                            // With no category the subtitle stays empty and type stays 0, so the
                            // title is used as the name.
                            if (category != null) {
                                subtitle = category.getName();
                                type = category.getType();
                            }

                            UpdateInfo city = cdh.findCity(pageRecord.getTailText(), false);
                            if (city != null) {
                                // Type picks the UpdateInfo field used as the name: 0 gives the
                                // title, 1 the url, 2 the checksum; any other type leaves the name
                                // empty.
                                switch (type) {
                                    case 0:
                                        name = city.getTitle();
                                        break;
                                    case 1:
                                        name = city.getUrl();
                                        break;
                                    case 2:
                                        name = city.getChecksum();
                                        break;
                                }
                            }

                            // Example: subtitle "Drama" and name "Alpha" give "Drama Alpha"; an
                            // empty subtitle gives " Alpha" with a leading space; both empty give
                            // "".
                            StringBuilder sb = new StringBuilder();
                            if (!subtitle.trim().isEmpty())
                                sb.append(subtitle);
                            if (!name.trim().isEmpty()) {
                                sb.append(" ");
                                sb.append(name);
                            }
                            String text = sb.toString();

                            appsListList.add(new ListEntry(app, pageRecord, text));
                        }
                    } catch (Exception ex) {}
                }
                vdh.close();
                dbh.close();
                tdh.close();
                cdh.close();
                if (exiting) return;
                // The adapter's list is replaced on the UI thread because the RecyclerView may
                // only be changed there; the exiting check is repeated because the screen may have
                // closed in the meantime.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (exiting) return;
                            adapter.items = appsListList;
                            adapter.notifyDataSetChanged();
                        } catch (Exception ex) {}
                    }
                });
            } catch (Exception ex) {}
            // Runs only when refresh is true; it still runs when the local load above threw, since
            // that exception is caught before this point.
            if (refresh) {
                try {
                    ArrayList<Record> recb = new ArrayList<>();
                    URL url = new URL(SettingsReader.readSetting(SearchActivity.this, "update_list_url"));
                    HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                    // Connect timeout of 1 * 60 * 1000 = 60000 ms.
                    conn.setConnectTimeout(1 * 60 * 1000);
                    InputStream netStream = conn.getInputStream();
                    InputStreamReader netreader = new InputStreamReader(netStream);
                    BufferedReader buffreader = new BufferedReader(netreader);
                    String line;
                    while ((line = buffreader.readLine()) != null) {
                        // Empty lines are skipped, and once exiting is set the remaining lines are
                        // still read but ignored.
                        if (exiting || line.isEmpty()) continue;
                        // Each line goes through Record.parse, and lines that give null are left
                        // out.
                        Record app = Record.parse(line);
                        if (app != null)
                            recb.add(app);
                    }
                    buffreader.close();
                    conn.disconnect();
                    // Only a non-empty download replaces the stored records: all are cleared, the
                    // new ones are inserted, then loadItems(false) shows them without downloading
                    // again.
                    if (!recb.isEmpty() && !exiting) {
                        RecordDatabaseHelper dbh = new RecordDatabaseHelper(SearchActivity.this);
                        dbh.clearRecords();
                        for (Record app : recb) dbh.insertRecord(app);
                        dbh.close();
                        loadItems(false);
                        // Returns so the spinner stays on; the nested load started above turns it
                        // off when it finishes.
                        return;
                    }
                } catch (Exception ex) {}
            }

            try {
                // This code runs on the worker thread, so stopping the spinner is posted to the
                // view's queue.
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            swipeRefresh.setRefreshing(false);
                        } catch (Exception ex) {}
                    }
                });
            }
            catch (Exception ex) {}
        }
        });
        thread.start();
    }

    /**
     * Radius is the diagonal of the view, e.g. 300 by 400 gives 500, so the circle covers the
     * whole layout. The centre is the root view's position plus half of fromView's width and
     * height.
     */
    private void revealSearch(View view, View fromView, boolean open, View searchView) {
        try {
            int radius = (int) Math.hypot(view.getWidth(), view.getHeight());

            int cx = (int) (fromView.getRootView().getX() + fromView.getWidth() / 2);
            int cy = (int) (fromView.getRootView().getY() + fromView.getHeight() / 2);

            // Opening makes the view visible before the 200 ms expand; closing shrinks the circle
            // to 0 over 200 ms and hides the view only when the animation ends.
            if (open) {
                Animator anim =
                        ViewAnimationUtils.createCircularReveal(view,
                                cx, cy, 0F, radius);
                view.setVisibility(View.VISIBLE);
                anim.setDuration(200);
                anim.start();
            } else {
                Animator anim =
                        ViewAnimationUtils.createCircularReveal(view, cx, cy, radius, 0F);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.INVISIBLE);
                    }
                });
                anim.setDuration(200);
                anim.start();
            }
        } catch (Exception ex) {}
    }

    private AppCompatActivity asActivity() { return this; }
}
