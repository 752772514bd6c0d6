/*
 * Shows a list of database records in a scrollable, filterable list, where tapping a row opens a
 * promo dialog and tapping its button either launches an installed app or offers apps for it.
 * onCreate binds the views, sets up the adapter and the tap handling, and then starts loading.
 * loadItems fills adapter.items on a worker thread, marks each record by install status, and then
 * refreshes the list on the UI thread. The search bar opens and closes with a circular reveal. The
 * text watcher sends each change to the adapter's filter.
 */
package com.dalvolor.rom.ui.feature.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.media.items.ItemData;
import com.dalvolor.rom.ui.main.home.PromoDialog;
import com.dalvolor.rom.ui.main.home.RecordDatabase;
import com.dalvolor.rom.catalog.screens.search.ItemAdapter;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.widget.scroll.fastscroll.FastScroller;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.ui.library.lists.RecyclerItemTouchListener;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.core.common.utils.Utils;
import app.launch.PackageLauncher;
import app.settings.SettingsStore;

public class ActivityRecordGallery extends AppCompatActivity {

    /**
     * Group to load, taken from the intent; -1 means no group was given, so loadItems reads every
     * record instead of one group.
     */
    private int initialPosition = -1;
    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    private View searchLayout;
    private View finishButton;
    private View titleView;
    private EditText searchInput;
    private ImageView searchButton;
    private ImageView closeSearchButton;
    private SwipeRefreshLayout refreshLayout;
    private FastScroller fastScroller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the views must be bound before the recycler and listeners use them,
        // and readIntentExtra must run before loadItems, which reads initialPosition.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ropwckzag50x71nkgd7b4w7b4wno41);
        applyBackground();
        readIntentExtra();
        bindViews();
        setupRecycler();
        setupListeners();
        applyHint();
        loadItems();

        InterstitialAdManager.initAdManager(getApplicationContext());

        AdUtils.applyActivityTaskId(this);

        EventLogger2.logScreen(this, false);
    }

    private void applyBackground() {
        findViewById(R.id.layout_main)
                .setBackgroundResource(R.drawable.ziu88zuqpvak4xe4tsmg4nkuspyu43);
    }

    private void readIntentExtra() {
        try {
            initialPosition = getIntent().getIntExtra("initialPosition", -1);
        } catch (Exception e) {
            // ignore
        }
    }

    private void bindViews() {
        recyclerView     = findViewById(R.id.recyclerView);
        fastScroller     = findViewById(R.id.rVFSh);
        searchInput      = findViewById(R.id.editText_search);
        searchButton     = findViewById(R.id.button_search);
        closeSearchButton = findViewById(R.id.button_close_search);
        searchLayout     = findViewById(R.id.layout_search);
        titleView        = TextSetter.findTextById(this, R.id.textView_title,
                "");
        finishButton     = findViewById(R.id.button_finish);
        refreshLayout    = findViewById(R.id.swipeRefreshLayout);
    }

    private void setupRecycler() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The tap handlers below read adapter.items directly, so they see the list that loadItems
        // assigned.
        adapter = new ItemAdapter(this);
        recyclerView.setAdapter(adapter);

        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setHandleLayout(R.layout.hb2a3v99cwd376n6ah69sipos6n660, R.id.fastscroller_handle);

        // Only one of two tap paths is installed: the adapter's own click listener, or a raw touch
        // listener that hit-tests btn_a itself. Both give the same outcome.
        if (SettingsStore.isMigrationDone(this)) {
            adapter.setClickListener((position, v) -> {
                try {
                    ItemData item = adapter.items.get(position);
                    if (item != null) {
                        if (v.getId() == R.id.btn_a) {
                            // isSelected was set from the install check in loadItems. An installed
                            // app is launched by its title; otherwise the apps dialog is shown for
                            // the item.
                            if (item.isSelected()) PromoDialog.launchApp(this, item.getTitle());
                            else PromoDialog.showAppsDialog(this, item);
                        } else {
                            new PromoDialog(this, item);
                        }
                    }
                } catch (Exception ignored) {}
            });
        } else {
            recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView,
                    new RecyclerItemTouchListener.OnItemTouchCallback() {
                        @Override
                        public void onItemTouch(View view, int position, MotionEvent event) {
                            try {
                                ItemData item = adapter.items.get(position);
                                if (item != null) {
                                    // The touch event is tested against the btn_a bounds inside
                                    // the touched row, because this path gets no per-view click.
                                    if (RecyclerItemTouchListener.isTouchInside(view.findViewById(R.id.btn_a), event)) {
                                        if (item.isSelected()) PromoDialog.launchApp(ActivityRecordGallery.this, item.getTitle());
                                        else PromoDialog.showAppsDialog(ActivityRecordGallery.this, item);
                                    } else {
                                        new PromoDialog(ActivityRecordGallery.this, item);
                                    }
                                }
                            } catch (Exception ignored) {}
                        }
                        @Override
                        public void onItemLongClick(View v, int p) { }
                    }));
        }
    }

    private void setupListeners() {
        finishButton.setOnClickListener(v -> onBackPressed());
        searchButton.setOnClickListener(v -> openSearch());
        BannerHelper.showBanner(this,
                "", false, 19);
        // The first tap on the close button with text present only clears the query; a second tap
        // on the now empty field closes the search bar.
        findViewById(R.id.button_close_search).setOnClickListener(v -> {
            if (searchInput.getText().toString().isEmpty()) closeSearch();
            else searchInput.setText("");
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int c, int a) {}
            // The icon is swapped by whether the field is empty, and every change, including the
            // clear done by closeSearch, is passed to the adapter filter.
            @Override public void onTextChanged(CharSequence s, int start, int b, int c) {
                if (searchInput.getText().toString().isEmpty())
                    closeSearchButton.setImageResource(R.drawable.dh9c1prveyd1375ybwhkdbc3gq95c9);
                else
                    closeSearchButton.setImageResource(R.drawable.r79o1774rf7r5tj8vya2103yabroms);
                adapter.getFilter().filter(s);
            }
            @Override public void afterTextChanged(Editable s) {}
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pull-to-refresh only hides the indicator again; items are loaded once, from
            // onCreate.
            @Override public void onRefresh() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void applyHint() {
        searchInput.setHint(SettingsReader.readSetting(this, ""));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The finish button also calls onBackPressed, so both ways of leaving log this event.
        EventLogger2.logEvent(this, 32, "");
    }

    /**
     * Time of the last key-down passed on while borderColorMode is 2; swallowed events leave it
     * unchanged.
     */
    private long lastBackPressTime = 0;
    /**
     * Set by onKeyUp, so the next key-down after a release always passes through.
     */
    private boolean keyUpSeen      = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In mode 2, repeated key-downs with no release between them are passed on at most once
        // per 300 ms. For example, a key held from t=1000 passes at 1000, its repeat at 1050 is
        // swallowed, and a repeat at 1350 passes and becomes the new reference time.
        if (SettingsStore.borderColorMode != 2) return super.onKeyDown(keyCode, event);
        if (keyUpSeen) {
            keyUpSeen = false;
            return super.onKeyDown(keyCode, event);
        }
        keyUpSeen = false;
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime < 300) return true;
        boolean h = super.onKeyDown(keyCode, event);
        lastBackPressTime = now;
        return h;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        keyUpSeen = true;
        return super.onKeyUp(keyCode, event);
    }

    private void closeSearch() {
        try {
            animateReveal(searchLayout, searchButton, false, searchLayout);
            searchButton.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.VISIBLE);
            searchInput.setText("");
            // GONE is set at once, and the reveal's end listener later sets INVISIBLE. During
            // those 200 ms, openSearch skips the reveal because it checks only for INVISIBLE.
            searchLayout.setVisibility(View.GONE);
            // Swipe-refresh is re-enabled here after openSearch turned it off while the bar covers
            // the title.
            refreshLayout.setEnabled(true);
            Utils.hideKeyboard(this, searchInput);
        } catch (Exception ignored) {}
    }

    private void openSearch() {
        // Search is blocked while a load is running, so the filter never runs before adapter.items
        // is filled.
        if (refreshLayout.isRefreshing()) return;
        try {
            if (searchLayout.getVisibility() == View.INVISIBLE) {
                searchButton.setVisibility(View.INVISIBLE);
                titleView.setVisibility(View.INVISIBLE);
                finishButton.setVisibility(View.INVISIBLE);
                refreshLayout.setEnabled(false);
                animateReveal(searchLayout, searchButton, true, searchLayout);
            }
            // Focus and the keyboard are requested even when the bar is already showing, so
            // tapping the search button again brings the keyboard back.
            searchInput.requestFocus();
            Utils.showKeyboard(this);
        } catch (Exception ignored) {}
    }

    private void loadItems() {
        // The indicator is shown before the thread starts. Whether the load succeeds or fails, the
        // second runOnUiThread block below hides it.
        refreshLayout.setRefreshing(true);
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        RecordDatabase db = new RecordDatabase(ActivityRecordGallery.this);
                        // adapter.items is replaced on the worker thread; notifyDataSetChanged is
                        // posted to the UI thread afterwards.
                        adapter.items = initialPosition > -1
                                ? db.getByGroup(initialPosition) : db.getAll();
                        db.close();
                        for (ItemData it : adapter.items) {
                            try {
                                // The install check runs separately for each item, so one failing
                                // title leaves that item unmarked without stopping the loop.
                                it.setSelected(PackageLauncher.isInstalled(ActivityRecordGallery.this, it.getTitle()));
                            } catch (Exception ignored) {}
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try { adapter.notifyDataSetChanged(); } catch (Exception ignored) {}
                            }
                        });
                    } catch (Exception ignored) {}
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try { refreshLayout.setRefreshing(false); } catch (Exception ignored) {}
                            }
                        });
                    } catch (Exception ignored) {}
                }
            }).start();
        } catch (Exception ignored) {
            // This runs only if the thread cannot be created or started; otherwise the thread
            // itself hides the indicator.
            refreshLayout.setRefreshing(false);
        }
    }

    public static void launch(Context context) {
        try { context.startActivity(new Intent(context, ActivityRecordGallery.class)); }
        catch (Exception ignored) {}
    }

    /**
     * The position is stored under the key that readIntentExtra reads, and values above -1 select
     * a group.
     */
    public static void launchAt(Context context, int position) {
        try {
            Intent i = new Intent(context, ActivityRecordGallery.class);
            i.putExtra("initialPosition", position);
            context.startActivity(i);
        } catch (Exception ignored) {}
    }

    /**
     * Opens the dialog for one record by id without showing the list. The database is closed
     * before the dialog opens, and any failure means no dialog is shown.
     */
    public static void openItem(Activity activity, int id) {
        try {
            RecordDatabase db = new RecordDatabase(activity);
            ItemData item = db.getById(id, false);
            item.setSelected(PackageLauncher.isInstalled(activity, item.getTitle()));
            db.close();
            if (item != null) new PromoDialog(activity, item);
        } catch (Exception ignored) {}
    }

    /**
     * With show true, the layout is made visible and grows from radius 0 to its diagonal. With
     * show false, it shrinks from the diagonal to 0 and is set INVISIBLE when the animation ends.
     */
    private void animateReveal(View removeView, View startView, boolean show, final View targetView) {
        try {
            int w = removeView.getWidth(), h = removeView.getHeight();
            // The end radius is the layout's diagonal so the circle covers every corner; for a 300
            // by 400 layout it is 500.
            int radius = (int) Math.hypot(w, h);
            // The centre is the root view's X plus half the start view's width. With the root at 0
            // and a 48-wide button, cx is 24.
            int cx = (int) (startView.getRootView().getX() + startView.getWidth()  / 2);
            int cy = (int) (startView.getRootView().getY() + startView.getHeight() / 2);
            if (show) {
                Animator anim = ViewAnimationUtils.createCircularReveal(removeView, cx, cy, 0, radius);
                removeView.setVisibility(View.VISIBLE);
                anim.setDuration(200);
                anim.start();
            } else {
                Animator anim = ViewAnimationUtils.createCircularReveal(removeView, cx, cy, radius, 0);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd(Animator a) {
                        super.onAnimationEnd(a);
                        removeView.setVisibility(View.INVISIBLE);
                    }
                });
                anim.setDuration(200);
                anim.start();
            }
        } catch (Exception ignored) {}
    }
}
