/*
 * Shows a list of stored records and lets the user open, swipe-delete or clear them. Records are
 * read from RecordDatabase on a background thread, their order is reversed, and when
 * DebugFlags.hideMissing is set, entries that VideoDatabase reports absent are dropped; only then
 * is the adapter's list replaced, on the UI thread. Layout mode is decided before the RecyclerView
 * is built: in grid mode the ItemListAdapter is wrapped in a PagedResultAdapter, and click and
 * dismiss positions are mapped back through getRealPosition. While the screen is resumed, a Timer
 * polls SettingsStore.getLastModifiedMillis and reloads the list when the value changes.
 */
package com.dalvolor.rom.detail.dialogs.enumlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.presentation.screens.detail.NightModeListActivity;
import com.dalvolor.rom.feature.reader.model.RecordDatabase;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.ui.library.lists.DebugFlags;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.requesthours.ConfirmDialog;
import com.dalvolor.rom.ui.feature.dialog.PagedResultAdapter;
import com.dalvolor.rom.ui.tags.adapter.ItemListAdapter;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.storage.access.check.StorageChecker;
import com.dalvolor.rom.history.ui.SettingParser;
import com.dalvolor.rom.ui.components.adapters.ItemMoveListener;
import com.dalvolor.rom.app.ui.screens.DividerDecoration;
import com.dalvolor.rom.app.ui.screens.FavoriteDetailActivity;
import app.settings.SettingsStore;
import app.share.dialog.ItemTouchCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class RecordListActivity extends AppCompatActivity {

    private ItemListAdapter adapter;
    /**
     * Only created when gridMode is true at the time setupList runs; otherwise it stays null and
     * is never used.
     */
    private PagedResultAdapter gridAdapter;
    private RecyclerView recyclerView;
    private TimerTask refreshTask;
    private Timer refreshTimer;
    /**
     * Time of the last key-down that onKeyDown passed on, used for its 300 ms window.
     */
    private long lastBackTime = 0;
    private boolean keyUpSeen = false;

    private boolean gridMode = false;
    /**
     * Default span, replaced by the picked value in modes 1 and 2 of updateGridMode.
     */
    private int spanCount = 2;
    /**
     * Last value seen from SettingsStore.getLastModifiedMillis. Starting at 0 makes the first
     * timer tick reload unless that call also returns 0.
     */
    private long lastNetworkState = 0L;

    /**
     * Runs on the Timer thread. It only starts another loader thread, so the UI is never touched
     * from here.
     */
    private void checkNetworkChanged() {
        try {
            if (SettingsStore.getLastModifiedMillis(this) != lastNetworkState) {
                loadRecords();
                asActivity();
                // The value is read again after the reload starts, so a change that lands between
                // the two reads is not seen as a new change.
                lastNetworkState = SettingsStore.getLastModifiedMillis(this);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Every failure is swallowed, so a failed load leaves the list shown before unchanged.
     */
    private void loadRecords() {
        try {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        RecordDatabase db = new RecordDatabase(asActivity());
                        final ArrayList<EnumItem> items = db.getAll();
                        // The order getAll returns is reversed before display.
                        Collections.reverse(items);
                        db.close();
                        try {
                            if (DebugFlags.hideMissing) {
                                VideoDatabase vdb = new VideoDatabase(asActivity());
                                ArrayList<EnumItem> missing = new ArrayList<>();
                                // Matches are collected first and removed after the loop, because
                                // removing while iterating would throw
                                // ConcurrentModificationException.
                                for (EnumItem item : items) {
                                    if (vdb.isAbsent(item.getName())) {
                                        missing.add(item);
                                    }
                                }
                                vdb.close();
                                if (missing.size() > 0) {
                                    // removeAll matches items with EnumItem.equals.
                                    items.removeAll(missing);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // The list reference is swapped, not edited, so an index taken
                                    // before a reload can point at a different item afterwards.
                                    adapter.items = items;
                                    adapter.notifyDataSetChanged();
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

    /**
     * 将 gridMode / spanCount（现网格模式）
     */
    private void updateGridMode() {
        try {
            // The mode comes from getFontSize. Values 0 and unknown give a plain list, 1 gives a
            // grid unless StorageChecker.isLimited is true, and 2 always tries a grid. A picked
            // span of 0 turns the grid off. For example, a pick of 3 sets spanCount 3 with
            // gridMode true, while a pick of 0 keeps the list.
            int mode = SettingsStore.getFontSize(this);
            switch (mode) {
                default:
                case 0:
                    gridMode = false;
                    break;
                case 1:
                    if (StorageChecker.isLimited(this)) {
                        gridMode = false;
                    } else {
                        spanCount = SettingParser.pickRandomDigit(this, 9);
                        gridMode = (spanCount != 0);
                    }
                    break;
                case 2:
                    spanCount = SettingParser.pickRandomDigit(this, 9);
                    gridMode = (spanCount != 0);
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 初始化列表：网格模式下用 PagedResultAdapter 包装适配器，并设置分隔线和监听器。
     */
    private void setupList() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        // The linear layout manager is used in both modes. Any grid layout comes only from the
        // PagedResultAdapter wrapper.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemListAdapter(asActivity());

        // The touch callback is given the inner adapter, not the grid wrapper.
        ItemTouchHelper.Callback callback = new ItemTouchCallback(adapter);
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);

        // Relies on bindViews having already called updateGridMode.
        if (gridMode) {
            gridAdapter = new PagedResultAdapter(this, adapter, 20, spanCount, 1);
            recyclerView.setAdapter(gridAdapter);
        } else {
            recyclerView.setAdapter(adapter);
        }

        Drawable dividerDrawable = getDrawable(R.drawable.z66bjq9imfmztpt6e9g47v6ppn4soc);
        DividerDecoration dividerDecoration = new DividerDecoration(dividerDrawable);
        recyclerView.addItemDecoration(dividerDecoration);
        adapter.setMoveListener(new ItemMoveListener() {
            @Override
            public void onItemDismiss(int position) {
                try {
                    if (gridMode) {
                        // In grid mode, positions from the RecyclerView refer to the wrapper, so
                        // they are turned into indices of adapter.items first.
                        position = gridAdapter.getRealPosition(position);
                    }
                    // The id is read before the row is removed. The row leaves the screen at once,
                    // while the database delete runs asynchronously, and a failed delete does not
                    // restore the row.
                    long id = adapter.items.get(position).getId();
                    adapter.items.remove(position);
                    adapter.notifyItemRemoved(position);
                    new RecordDatabase.DeleteTask() {
                    }.deleteAsync(asActivity(), id);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onItemMove(int from, int to) {
            }
        });
        adapter.setClickListener(new ItemListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // RecyclerView reports -1 when an item has no adapter position.
                if (pos > -1) {
                    try {
                        if (gridMode) {
                            pos = gridAdapter.getRealPosition(pos);
                        }
                        EnumItem item = adapter.items.get(pos);
                        if (item != null) {
                            FavoriteDetailActivity.startFavorite(asActivity(), item);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    /**
     * Must run before setupList, because it assigns recyclerView and gridMode.
     */
    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        updateGridMode();
        TextSetter.findTextById(this, R.id.tv_title, "");
        TextSetter.findTextById(this, R.id.button_my, "");
    }

    private void setupListeners() {
        findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.button_delete_all).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The delete-all action only runs after the dialog is confirmed.
                new ConfirmDialog(asActivity(), SettingsReader.readSetting(RecordListActivity.this, ""), SettingsReader.readSetting(RecordListActivity.this, ""), SettingsReader.readSetting(RecordListActivity.this, ""), true, new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        RecordDatabase db = new RecordDatabase(asActivity());
                                        // All rows are deleted off the main thread. The visible
                                        // list is cleared in place only after deleteAll returns
                                        // without throwing.
                                        db.deleteAll();
                                        db.close();
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    adapter.items.clear();
                                                    adapter.notifyDataSetChanged();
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
                }, null);
            }
        });
        findViewById(R.id.button_my).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Finishing here keeps this screen off the back stack once the other list opens.
                NightModeListActivity.launch(asActivity());
                finish();
            }
        });
    }

    /**
     * A new task is built on each start, because a TimerTask can be scheduled only once.
     */
    public void createRefreshTask() {
        try {
            this.refreshTask = new TimerTask() {
                public void run() {
                    checkNetworkChanged();
                }
            };
        } catch (Exception ignored) {
        }
    }

    public void startRefresh() {
        try {
            // A cancelled Timer cannot be reused, so each start creates a fresh one.
            refreshTimer = new java.util.Timer();
            createRefreshTask();
            // The first check runs after 5000 ms and then every 2000 ms, on the timer's own
            // thread.
            refreshTimer.schedule(refreshTask, 5000L, 2000L);
        } catch (Exception ignored) {
        }
    }

    /**
     * Called from both onPause and onDestroy. The null check makes a second call a no-op.
     */
    public void stopRefresh() {
        try {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventLogger2.logEvent(asActivity(), 11, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fsxrkcr6nu7hc461vdr3khi5bvk0as);
        bindViews();
        setupList();
        setupListeners();
        // Initial load. Later reloads happen only through the polling timer.
        loadRecords();
        AdUtils.applyActivityTaskId(asActivity());
        InterstitialAdManager.initAdManager(getApplicationContext());
        EventLogger2.logScreen(asActivity(), false);
    }

    @Override
    protected void onDestroy() {
        stopRefresh();
        super.onDestroy();
    }

    /**
     * 模式为 2 时，忽略 300 毫秒内未经抬起的重复按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Repeat filtering applies only when borderColorMode is 2.
        if (SettingsStore.borderColorMode != 2) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // A key-up since the last key-down lets this key through and resets the flag.
        if (this.keyUpSeen) {
            this.keyUpSeen = false;
            return super.onKeyDown(keyCode, keyEvent);
        }
        this.keyUpSeen = false;
        long now = System.currentTimeMillis();
        boolean admob_show = false;
        // Without a key-up, presses within 300 ms of the last passed one are consumed. For
        // example, a pass at 1000 ms followed by repeats at 1200 and 1400 consumes the first
        // repeat (200 ms) and passes the second (400 ms), which also moves lastBackTime to 1400.
        // Consumed presses do not move the window.
        if (now - this.lastBackTime < 300) {
            admob_show = true;
        } else {
            admob_show = super.onKeyDown(keyCode, keyEvent);
            this.lastBackTime = now;
        }
        return admob_show;
    }

    /**
     * 将 keyUpSeen 设为 true，接受输入
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Marks that the next key-down follows a release and should pass unfiltered.
        keyUpSeen = true;
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops while the screen is not in the foreground and restarts in onResume.
        stopRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startRefresh();
    }

    public static void start13(Context context) {
        try {
            // Any failure to launch is silently ignored.
            context.startActivity(new Intent(context, RecordListActivity.class));
        } catch (Exception ignored) {
        }
    }

    /**
     * 返回当前 Activity 实例
     */
    private AppCompatActivity asActivity() {
        return this;
    }
}
