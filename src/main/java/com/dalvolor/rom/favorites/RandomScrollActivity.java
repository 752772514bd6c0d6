/*
 * Shows a vertical list of nested horizontal lists built from ActorDatabase.getRandomActors. The
 * actors are loaded on a background thread, cut into groups of 22, and handed to the adapter on
 * the UI thread. While the screen is resumed, a Timer fires every four seconds and picks a random
 * row near the visible area. It then smooth-scrolls that row's inner list one step forward, unless
 * the row was touched within five seconds. Key-down handling in one settings mode drops repeated
 * presses that arrive within 300 ms without a key-up in between.
 */
package com.dalvolor.rom.favorites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.activity.search.SearchActivity;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.screens.update.activity.ActorDatabase;
import com.dalvolor.rom.main.home.helpers.NestedListAdapter;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.ui.dialogs.mode.SearchDialog;
import app.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RandomScrollActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    private ProgressBar progressBar;
    private NestedListAdapter adapter;
    private NestedScrollView scrollView;
    private Timer scrollTimer;
    private TimerTask scrollTask;

    private long lastBackPress = 0;
    private boolean keyUpSeen = false;

    /**
     * Must run after bindViews, because it uses the recyclerView field that bindViews fills.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        asActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        asActivity();
        adapter = new NestedListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    View barLayout;

    private void bindViews() {
        recyclerView = findViewById(R.id.recyclerView);
        progressBar=findViewById(R.id.progressBar_wait);
        scrollView = findViewById(R.id.nestedScrollView);
        barLayout=findViewById(R.id.layout_bar);
        asActivity();
        TextSetter.findTextById(this,R.id.textView_title, "");
    }

    private void setupClickListeners() {
        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the close event is logged the same way as a
                // system back press.
                onBackPressed();
            }
        });
        findViewById(R.id.button_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asActivity();
                SearchActivity.start(RandomScrollActivity.this);
            }
        });
        asActivity();
        BannerHelper.showBanner(this, "",false,17);
        findViewById(R.id.button_actors_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asActivity();
                new SearchDialog(asActivity());
            }
        });

    }



    private void startAutoScroll() {
        // Stopping first keeps only one Timer alive, so onResume never stacks a second four-second
        // cycle.
        stopAutoScroll(); // Останавливаем существующий таймер

        try {
            scrollTask = new TimerTask() {
                @Override
                public void run() {
                    scrollRandomly();
                }
            };
            scrollTimer = new Timer();
            // The first run comes 4000 ms after scheduling, then every 4000 ms, on the Timer's own
            // background thread.
            scrollTimer.schedule(scrollTask, 4000, 4000); // Каждые 4 секунды
        } catch (Exception ignored) {}
    }

    private void stopAutoScroll() {
        try {
            if (scrollTimer != null) {
                // A cancelled Timer cannot schedule again, so the field is cleared and
                // startAutoScroll builds a fresh one.
                scrollTimer.cancel();
                scrollTimer = null;
            }
        } catch (Exception ignored) {}

        try {
            if (scrollTask != null) {
                scrollTask.cancel();
                scrollTask = null;
            }
        } catch (Exception ignored) {}
    }

    private void scrollRandomly() {
        asActivity();
        final int widthInPx = Utils.dpToPx(132, this);
        try {
            // The TimerTask runs off the main thread, so all view reads and scrolling are posted
            // to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int totalItems = adapter.itemLists.size();

                        int recyclerHeight = recyclerView.getMeasuredHeight();
                        int recyclerViewWidth = recyclerView.getMeasuredWidth();
                        // This assumes rows of equal height. With no rows, the division throws,
                        // the catch swallows it, and that tick does nothing.
                        int itemHeight = recyclerHeight / totalItems;

                        // Получаем текущую позицию скролла
                        int currentScroll = scrollView.getScrollY();
                        int viewHeight = scrollView.getMeasuredHeight();
                        int viewBottom = currentScroll + viewHeight - barLayout.getMeasuredHeight();

                        // minIndex is the row at the visible bottom edge, and maxIndex is that row
                        // minus one screen's worth of rows. For example, a height of 2000 over 10
                        // rows gives 200 per row; scrollY 600, view height 1000 and bar height 100
                        // give viewBottom 1500. So minIndex is 7, maxIndex is 7 - 5 = 2, and the
                        // pick falls in 2..7.
                        int minIndex = viewBottom / itemHeight;
                        int maxIndex = viewBottom / itemHeight - scrollView.getMeasuredHeight() / itemHeight;

                        // Проверяем границы
                        if (maxIndex < 0) maxIndex = 0;
                        if (minIndex >= totalItems) minIndex = totalItems - 1;

                        // Выбираем случайный индекс
                        int randomIndex = new Random().nextInt(minIndex - maxIndex + 1) + maxIndex;

                        // Защита от некорректных индексов
                        if (randomIndex < 0 || randomIndex >= totalItems) {
                            randomIndex = new Random().nextInt(totalItems);
                        }

                        // Находим ViewHolder и запускаем авто-скролл
                        NestedListAdapter.NestedViewHolder holder = (NestedListAdapter.NestedViewHolder)
                                recyclerView.findViewHolderForAdapterPosition(randomIndex);

                        if (holder != null) {
                            long delta = System.currentTimeMillis() - holder.lastTouchTime;
                            // Rows whose lastTouchTime is within the last 5000 ms are not
                            // scrolled, so automatic movement does not override recent touches.
                            if (delta > 5000) {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
                                if (layoutManager != null) {
                                    // The target is the item after the last fully visible one.
                                    // When nothing is fully visible, the call returns -1, so the
                                    // target becomes 0.
                                    int last = layoutManager.findLastCompletelyVisibleItemPosition() + 1;


                                    try {
                                        double f = recyclerViewWidth;
                                        double p = f / widthInPx;
                                        String[] dot = (p + "").split("");
                                        if (dot[1].startsWith("") || dot[1].startsWith("") || dot[1].startsWith("")) {
                                            last = last + 1;
                                        }
                                    } catch (Exception ignored) {
                                    }

                                    // Past the end of the inner list, the scroll wraps back to its
                                    // first item.
                                    if (last >= holder.adapter.items.size()) {
                                        last = 0; // Возвращаемся к началу
                                    }
                                   holder.recyclerView.smoothScrollToPosition(last);
                                }
                            }
                        }

                    } catch (Exception ignored) {}
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        asActivity();

        // The event is still logged after super, even though the activity is already finishing.
        EventLogger2.logEvent(this, 13, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_scroll);

        // Views are bound before the adapter is built, and the adapter exists before loadItems,
        // whose UI callback writes adapter.itemLists.
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.main_background);

        bindViews();
        setupRecyclerView();
        setupClickListeners();

        loadItems();

        InterstitialAdManager.initAdManager(getApplicationContext());
        asActivity();
        AdUtils.applyActivityTaskId(this);
        asActivity();
        EventLogger2.logScreen(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // In mode 2, a key-down with no key-up since the previous one is passed on at most once
        // every 300 ms. For example, a held key repeating every 50 ms passes one repeat, then
        // swallows the rest until 300 ms after that repeat. The check applies to every key, not
        // only back.
        if (SettingsStore.borderColorMode == 2) {
            // A key-up since the last key-down means this is a fresh press, so it always passes,
            // without updating lastBackPress.
            if (keyUpSeen) {
                keyUpSeen = false;
                result = super.onKeyDown(keyCode, event);
            } else {
                keyUpSeen = false;
                long currentTime = System.currentTimeMillis();

                if (currentTime - lastBackPress < 300) {
                    result = true;
                } else {
                    result = super.onKeyDown(keyCode, event);
                    lastBackPress = currentTime;
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Marks that the next key-down follows a release, which lets it bypass the 300 ms filter
        // in onKeyDown.
        keyUpSeen = true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer runs only while the screen is resumed. Pausing cancels it, and onResume starts
        // a new one.
        stopAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAutoScroll();
    }

    public static void start9(Context mContext) {
        try {
            // Exceptions from startActivity are swallowed; for example, starting from a
            // non-activity context without FLAG_ACTIVITY_NEW_TASK throws and silently does
            // nothing.
            mContext.startActivity(new Intent(mContext, RandomScrollActivity.class));
        } catch (Exception e) {}
    }



    /**
     * Any exception in the worker ends it without touching the UI, so the progress bar stays
     * visible.
     */
    private void loadItems() {
        try{
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList itemLists = new ArrayList<>();
                try {

                    asActivity();
                    ActorDatabase database = new ActorDatabase(asActivity());
                    ArrayList items =
                            database.getRandomActors();
                    // Разделить на группы
                    ArrayList currentList = new ArrayList<>();
                    // count reaches 21 after the 22nd item is added, so each full group holds 22
                    // items. After a flush, setting count to -1 followed by the increment restarts
                    // it at 0.
                    int count = 0;
                    for (int i =0; i<items.size(); i++){
                        currentList.add(items.get(i));
                        if (count > 20) {
                            // A clone is stored because currentList is cleared and reused for the
                            // next group.
                            itemLists.add((ArrayList) currentList.clone());
                            currentList.clear();
                            count = -1;
                        }
                        count = count + 1;
                    }
                    // The remainder is always appended. With no items, or a count that is a
                    // multiple of 22, the last group is empty.
                    itemLists.add(currentList);
                    database.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The lists are swapped and notified on the UI thread, so the
                                // RecyclerView never sees its data change during layout.
                                adapter.itemLists=itemLists;
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {}
                            try {
                                progressBar.setVisibility(View.INVISIBLE);
                            } catch (Exception e) {}
                        }
                    });
                } catch (Exception e) {

                }
            }
        }).start();
        } catch (Exception e) {}
    }

/**
 * Returns this activity; calls that discard the result change nothing.
 */
private AppCompatActivity asActivity() {
        return this;
}
}
