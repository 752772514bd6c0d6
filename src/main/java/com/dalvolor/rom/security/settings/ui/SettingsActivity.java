/*
 * Shows a list of categories, each with the number of cached pages whose record points to it. It
 * also offers a settings dialog that switches a notice flag, resets stored session values or
 * clears the page cache. onCreate binds the views and wires the list and buttons, then starts a
 * background count in loadItems, which hands its result to the adapter on the UI thread. onCreate
 * and onPause both set lastResumeTime, and onResume compares against it, so a return after more
 * than sixty seconds relaunches PasswordLockActivity and finishes this screen. Each dialog action
 * writes to SettingsStore or PageCache, then either reloads the counts or leaves through the lock
 * screen.
 */
package com.dalvolor.rom.security.settings.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.radiogrouplayout.RadioOption;
import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.features.reader.pages.PageCache;
import com.dalvolor.rom.ui.main.widgets.RecyclerClickTouchListener;
import com.dalvolor.rom.ui.main.home.SpacingDecoration;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.requesthours.ConfirmDialog;
import com.dalvolor.rom.ui.main.segmented.SegmentLabel;
import com.dalvolor.rom.ui.main.segmented.SegmentControl;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.ItemListActivity;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.history.ui.CountedItem;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.core.common.utils.TextValue;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.EpisodeListActivity;
import com.dalvolor.rom.ui.media.details.PasswordLockActivity;
import com.dalvolor.rom.ui.common.helpers.TextSetter;

import app.trackdialog.ResultsAdapter;
import app.settings.SettingsStore;
import com.dalvolor.rom.core.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ResultsAdapter adapter;
    private View btnMenu;
    /**
     * The background count checks this before and during its work; when it is true the worker
     * returns without touching the adapter.
     */
    private boolean stopped = false;
    /**
     * Despite its name, this holds the time the screen was created or last paused, and onResume
     * measures the time spent away against it.
     */
    private long lastResumeTime;
    private TextView textViewTitle, tvNotice;

    /**
     * Fills the title and notice texts from SettingsReader; if anything throws, both texts keep
     * what they had.
     */
    private void updateTitles() {
        try {
            textViewTitle.setText(SettingsReader.readSetting(self(), ""));
            tvNotice.setText(SettingsReader.readSetting(self(), ""));
        } catch (Exception e) { }
    }

    // Counts, per category, the cached pages that belong to it and shows the result.
    private void loadItems() {
        // Runs on a new thread so the database reads stay off the UI thread. Each run builds a
        // fresh list, so a second call, as after clearing the cache, replaces the earlier counts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (stopped)
                        return;

                    // Every category starts at a count of zero, in the order getAll returns them,
                    // and the finished list keeps that order.
                    final ArrayList<CountedItem> items;
                    {
                        TypeDbHelper db = new TypeDbHelper(self());
                        List<Category> types = db.getAll();
                        // The category helper is closed before the page databases are opened, so
                        // only one group of helpers is open at a time.
                        db.close();
                        items = new ArrayList<>();
                        for (Category t : types) {
                            if (stopped)
                                return;
                            items.add(new CountedItem(t, 0));
                        }
                    }

                    {
                        VideoDatabase db = new VideoDatabase(self());
                        PageCache helper = new PageCache(self());
                        // The first column of each cursor row is a page id; its record is looked
                        // up in VideoDatabase and its index value is matched against the category
                        // ids.
                        Cursor cursor = helper.queryAll();
                        if (cursor.moveToFirst()) {
                            do {
                                try {
                                    if (stopped)
                                        return;

                                    String cvid = cursor.getString(0);
                                    PageRecord video = db.findById(new TextValue(cvid).getText());
                                    for (CountedItem item : items) {
                                        if (stopped)
                                            return;

                                        // Only the first category whose id equals the record's
                                        // index value is counted, and a record that matches no
                                        // category adds nothing. Example: categories 3 and 5, with
                                        // cached rows whose records have index values 5, 5 and 7,
                                        // end with counts 0 and 2.
                                        if (item.getItem().getId() == video.getIndexValue()) {
                                            item.increment();
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    // A row whose lookup or match throws is skipped, and the loop
                                    // moves to the next row instead of abandoning the whole count.
                                    continue;
                                }
                            } while (cursor.moveToNext() && !stopped);
                        }
                        // A failure while closing the cursor is ignored so that both helpers below
                        // still get closed.
                        try {
                            cursor.close();
                        } catch (Exception e) { }
                        helper.close();
                        db.close();
                    }

                    if (stopped)
                        return;

                    // The adapter is only updated on the UI thread, because RecyclerView must not
                    // be changed from the worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                adapter.setItems(items);
                            } catch (Exception e) { }
                        }
                    });

                } catch (Exception e) { }
            }
        }).start();
    }

    /**
     * Must run before setupRecyclerView, setupListeners and the text updates, since they all use
     * these fields.
     */
    private void bindViews() {
        recyclerView = findViewById(R.id.recyclerView);
        btnMenu = findViewById(R.id.button_menu);
        textViewTitle = findViewById(R.id.textView_title);
        tvNotice = findViewById(R.id.tv_ed_not);
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are kept 8 dp apart, converted to pixels for this screen's density.
        int spacing = Utils.dpToPx(8, this);
        recyclerView.addItemDecoration(new SpacingDecoration(spacing));
        adapter = new ResultsAdapter();
        recyclerView.setAdapter(adapter);
        // After migration the adapter's own click callback opens the item; otherwise a touch
        // listener on the RecyclerView detects taps. Both paths open ItemListActivity with the
        // tapped CountedItem.
        if (SettingsStore.isMigrationDone(self())) {
            adapter.setOnItemClickListener(new ResultsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    try {
                        // Reads adapter.items directly; a position outside the list throws and the
                        // tap is ignored.
                        CountedItem item = adapter.items.get(position);
                        if (item != null) {
                            ItemListActivity.start11(self(), item);
                        }
                    } catch (Exception e) { }
                }
            });
        } else {
            recyclerView.addOnItemTouchListener(new RecyclerClickTouchListener(self(), recyclerView, new RecyclerClickTouchListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A negative position means the tap hit no row.
                    if (position > -1) {
                        try {
                            CountedItem item = adapter.items.get(position);
                            if (item != null) {
                                ItemListActivity.start11(self(), item);
                            }
                        } catch (Exception e) { }
                    }
                }

                @Override
                public void onItemLongPress(View view, int position) { }
            }));
        }
    }

    private void setupListeners() {
        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finish button behaves exactly like the system back action.
                onBackPressed();
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu button is passed on as the anchor from which the dialog's reveal
                // animation starts.
                showSettingsDialog(btnMenu);
            }
        });
    }

    /**
     * The order of steps matters here. lastResumeTime is set first, so the onResume that follows
     * creation sees almost no elapsed time and does not lock. The adapter must exist before
     * loadItems posts its results into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.bg_settings);
        lastResumeTime = System.currentTimeMillis();
        bindViews();
        setupRecyclerView();
        setupListeners();
        updateTitles();
        updateNoticeVisibility();
        loadItems();
        AdUtils.applyActivityTaskId(self());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stored on pause so that onResume can measure how long the screen was away.
        lastResumeTime = System.currentTimeMillis();
    }

    // Asks for the password again after more than a minute in the background.
    @Override
    protected void onResume() {
        super.onResume();
        // The limit is 60 * 1000 = 60000 ms. Paused at time t and resumed at t + 61000 gives 61000
        // > 60000, so the lock screen opens; a gap of exactly 60000 does not trigger it.
        if (System.currentTimeMillis() - lastResumeTime > 60 * 1000) {
            PasswordLockActivity.launch(self());
            finish();
        }
    }

    private void updateNoticeVisibility() {
        try {
            // The notice is hidden while notifications are enabled and shown otherwise; this runs
            // at start and after every toggle in the dialog.
            tvNotice.setVisibility(SettingsStore.isNotificationsEnabled(self())?View.GONE:View.VISIBLE);
        } catch (Exception e) { }
    }

    public static void start(Context context) {
        // Any failure to start the activity is swallowed, so callers get no error.
        try {
            Intent intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
        } catch (Exception e) { }
    }

    private void showSettingsDialog(final View anchorView) {
        try {
            // The dialog fills the screen with no dimming and a transparent background, so only
            // its own layout is visible and the reveal animation controls how it appears.
            final Dialog dialog = new Dialog(self());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_settings);
            final Window window = dialog.getWindow();
            // Here -1 is MATCH_PARENT, for both width and height.
            window.setLayout(-1, -1);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextSetter.findTextById(dialog, R.id.tv_title, "");
            TextSetter.findTextById(dialog, R.id.tv_ed, "");
            // The tags "0" and "1" select the two SegmentLabel children, whose labels come from
            // the two options; position 1 stands for notifications enabled and 0 for disabled.
            final SegmentControl segmentedControl = dialog.findViewById(R.id.sc_ed);
            List<RadioOption> options = new ArrayList<>();
            options.add(new RadioOption(0, SettingsReader.readSetting(self(), "")));
            options.add(new RadioOption(1, SettingsReader.readSetting(self(), "")));
            ((SegmentLabel) segmentedControl.findViewWithTag("0")).setText(options.get(0).getLabel());
            ((SegmentLabel) segmentedControl.findViewWithTag("1")).setText(options.get(1).getLabel());
            segmentedControl.setPosition(SettingsStore.isNotificationsEnabled(self())?1:0, false);
            segmentedControl.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
                @Override
                public void onPositionChanged(int position) {
                    // Reads the control's current position rather than the callback argument,
                    // saves the choice, and updates the notice on the main screen right away.
                    SettingsStore.setNotificationsEnabled(self(), segmentedControl.getPosition() == 1);
                    updateNoticeVisibility();
                }
            });

            TextSetter.findTextById(dialog, R.id.tv_reset, "");
            final TextView btnResetPassword = dialog.findViewById(R.id.button_reset_password);
            btnResetPassword.setText(SettingsReader.readSetting(self(), ""));
            btnResetPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String t = SettingsReader.readSetting(self(), "");
                        String m = SettingsReader.readSetting(self(), "");
                        String p = SettingsReader.readSetting(self(), "");
                        // The listener passed to ConfirmDialog holds the reset itself; the outer
                        // click only builds the confirmation with its title, message and button
                        // texts.
                        new ConfirmDialog(self(), t, m, p, true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Clears the stored region, locale and session values and
                                    // zeroes both timestamps, then finishes this screen and opens
                                    // the lock screen. Notifications and the page cache are left
                                    // as they are.
                                    SettingsStore.setRegionCode(self(), "");
                                    SettingsStore.setLocaleTag(self(), "");
                                    SettingsStore.setSessionId(self(), "");
                                    SettingsStore.setPrimaryTimestamp(self(), 0L);
                                    SettingsStore.setSecondaryTimestamp(self(), 0L);
                                    finish();
                                    PasswordLockActivity.launch(self());
                                } catch (Exception e) { }
                            }
                        }, null);
                    } catch(Exception e) { }
                }
            });

            TextSetter.findTextById(dialog, R.id.tv_remove_all, "");
            final TextView btnRemoveAll = dialog.findViewById(R.id.button_remove_all);
            btnRemoveAll.setText(SettingsReader.readSetting(self(), ""));
            btnRemoveAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String t = SettingsReader.readSetting(self(), "");
                        String m = SettingsReader.readSetting(self(), "");
                        String p = SettingsReader.readSetting(self(), "");
                        new ConfirmDialog(self(), t, m, p, true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Only the page cache is cleared. The dialog is then closed
                                    // and loadItems recounts, so the list reflects the emptied
                                    // cache while this screen stays open.
                                    PageCache helper = new PageCache(self());
                                    helper.clearAll();
                                    helper.close();
                                    dialog.dismiss();
                                    loadItems();
                                } catch (Exception e) { }
                            }
                        }, null);
                    } catch(Exception e) { }
                }
            });

            TextSetter.findTextById(dialog, R.id.tv_disable_all, "");
            final TextView btnDisableAll = dialog.findViewById(R.id.button_disable_all);
            btnDisableAll.setText(SettingsReader.readSetting(self(), ""));
            btnDisableAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String t = SettingsReader.readSetting(self(), "");
                        String m = SettingsReader.readSetting(self(), "");
                        String p = SettingsReader.readSetting(self(), "");
                        new ConfirmDialog(self(), t, m, p, true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Does everything the password reset does and also clears the
                                    // page cache. Unlike the toggle, it sets notifications enabled
                                    // before leaving for the lock screen.
                                    SettingsStore.setNotificationsEnabled(self(), true);
                                    SettingsStore.setRegionCode(self(), "");
                                    SettingsStore.setLocaleTag(self(), "");
                                    SettingsStore.setSessionId(self(), "");
                                    SettingsStore.setPrimaryTimestamp(self(), 0L);
                                    SettingsStore.setSecondaryTimestamp(self(), 0L);
                                    PageCache helper = new PageCache(self());
                                    helper.clearAll();
                                    helper.close();
                                    finish();
                                    PasswordLockActivity.launch(self());
                                } catch (Exception e) { }
                            }
                        }, null);
                    } catch(Exception e) { }
                }
            });

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // The reveal starts from the menu button when the dialog appears; true plays
                    // it forward.
                    EpisodeListActivity.circularRevealDialog(dialog.findViewById(R.id.layout_root), anchorView, true, dialog);
                }
            });
            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button runs the same reveal with false instead of dismissing
                    // directly, and the dialog itself is handed to the animation helper.
                    EpisodeListActivity.circularRevealDialog(dialog.findViewById(R.id.layout_root), anchorView, false, dialog);
                }
            });
            // Showing the dialog fires the show listener above, which starts the opening reveal.
            dialog.show();
        } catch(Exception e) { }
    }

    /**
     * Returns this activity, because inside the anonymous listeners "this" would refer to the
     * listener instead.
     */
    private AppCompatActivity self() { return this; }
}
