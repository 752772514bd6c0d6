/*
 * Shows a list of categories, each with a count of the watch-later entries that point into it, and
 * offers a menu for clearing those entries. onCreate binds the views, builds the RecyclerView and
 * adapter, wires the buttons, then calls loadItems. loadItems reads the categories and entries on
 * a background thread and hands the counted list to the adapter on the UI thread. A tap on a row
 * opens the category through start14, using one of two click paths chosen by a migration setting.
 * The menu button opens a full-screen dialog with a circular reveal; confirming a reset clears the
 * entries and calls loadItems again so the counts drop.
 */
package com.dalvolor.rom.ui.screens.category;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.main.widgets.RecyclerClickTouchListener;
import com.dalvolor.rom.ui.main.home.SpacingDecoration;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.feature.reader.model.Token;
import com.dalvolor.rom.history.ui.CountedItem;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.ui.components.adapters.ItemListAdapter;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.requesthours.ConfirmDialog;
import com.dalvolor.rom.extras.later.storage.WatchLaterDbHelper;
import com.dalvolor.rom.core.widget.list.ItemWrapper;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.core.common.utils.Utils;
import app.settings.SettingsStore;

import java.util.ArrayList;

public class ItemListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private View menuButton;
    private TextView titleView;
    /**
     * Created in setupRecycler and read by loadItems and both click paths, so setupRecycler must
     * run before either of them.
     */
    private ItemListAdapter adapter;
    /**
     * The background loader checks this between steps; once it is true, the loader returns without
     * posting anything to the adapter.
     */
    private boolean cancelled = false;

    /**
     * Each call sets the title right away and starts a new thread for the database work, so
     * calling it again after a reset rebuilds the whole list from scratch.
     */
    private void loadItems() {
        this.titleView.setText(SettingsReader.readSetting(this, ""));

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ItemListActivity.this.cancelled) {
                        return;
                    }
                    // The helper is closed as soon as getAll returns; only the returned list is
                    // used after that.
                    TypeDbHelper dbHelper = new TypeDbHelper(ItemListActivity.this.getActivity());
                    ArrayList<Category> allCategories = dbHelper.getAll();
                    dbHelper.close();

                    ArrayList<CountedItem> items = new ArrayList<>();
                    for (final Category cat : allCategories) {
                        if (ItemListActivity.this.cancelled) {
                            return;
                        }
                        // Every category starts at zero, in the order getAll returned them, so the
                        // adapter shows categories that have no entries too.
                        items.add(new CountedItem(cat, 0));
                    }

                    VideoDatabase videoDb = new VideoDatabase(ItemListActivity.this.getActivity());
                    WatchLaterDbHelper queryDb = new WatchLaterDbHelper(ItemListActivity.this.getActivity());
                    // Column 0 of each row holds the token string that is parsed below.
                    Cursor c = queryDb.queryAll();
                    // Marks every category that owns a record referenced by a stored state entry
                    if (c.moveToFirst()) {
                        do {
                            try {
                                if (ItemListActivity.this.cancelled) return;
                                String genericToken = c.getString(0);
                                Token token = new Token(genericToken);
                                // The token's value is used as the id to look up the record whose
                                // index links it to a category.
                                PageRecord page = videoDb.findById(token.getValue());
                                for (CountedItem item : items) {
                                    if (ItemListActivity.this.cancelled) return;
                                    // Matches on category id against the record's index and stops
                                    // at the first hit, so each row adds at most one. For example,
                                    // three rows whose records have index 5 leave the item with id
                                    // 5 at a count of 3.
                                    if (item.getItem().getId() == page.getIndexValue()) {
                                        item.increment();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        } while (c.moveToNext() && !ItemListActivity.this.cancelled);
                    }
                    // Closing the cursor is wrapped on its own so that a failure there still lets
                    // both databases close.
                    try {
                        c.close();
                    } catch (Exception e2) {
                    }
                    queryDb.close();
                    videoDb.close();

                    if (ItemListActivity.this.cancelled) {
                        return;
                    }
                    // RecyclerView adapters must be updated on the main thread, so the list built
                    // on this thread is posted there.
                    ItemListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ItemListActivity.this.adapter.setItems(items);
                            } catch (Exception e) {
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
    }

    private void setupRecycler() {
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setFocusable(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Eight is converted to pixels before it is passed to the spacing decoration.
        int spacingPx = Utils.dpToPx(8, this);
        this.recyclerView.addItemDecoration(new SpacingDecoration(spacingPx));
        
        this.adapter = new ItemListAdapter(this);
        this.recyclerView.setAdapter(this.adapter);

        // Before migration, clicks come from a touch listener on the RecyclerView; after it, the
        // adapter reports them itself. Only one of the two is installed.
        boolean migrationDone = SettingsStore.isMigrationDone(this);
        if (!migrationDone) {
            this.recyclerView.addOnItemTouchListener(new RecyclerClickTouchListener(this, this.recyclerView,
                    new RecyclerClickTouchListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int pos) {
                            try {
                                // Negative positions such as -1 are skipped, so a touch outside
                                // any row opens nothing.
                                if (pos > -1) {
                                    final CountedItem clickedItem = ItemListActivity.this.adapter.items.get(pos);
                                    if (clickedItem != null) {
                                        com.dalvolor.rom.core.support.common.ItemListActivity.start14(ItemListActivity.this.getActivity(), new ItemWrapper(clickedItem));
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                        // Long presses do nothing on this screen.
                        @Override
                        public void onItemLongPress(View view, int pos) {
                        }
                    }));
        } else {
            this.adapter.setListener(new ItemListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // There is no position check on this path; a bad index throws and the
                    // exception is swallowed.
                    try {
                        CountedItem item = ItemListActivity.this.adapter.items.get(pos);
                        if (item != null) {
                            com.dalvolor.rom.core.support.common.ItemListActivity.start14(ItemListActivity.this.getActivity(), new ItemWrapper(item));
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    private void bindViews() {
        this.recyclerView = findViewById(R.id.recyclerView);
        this.menuButton = findViewById(R.id.button_menu);
        this.titleView = findViewById(R.id.textView_title);
    }

    private void setupButtons() {
        // The finish button goes through onBackPressed, so the back event below is logged for it
        // too.
        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemListActivity.this.onBackPressed();
            }
        });
        BannerHelper.showBanner(this, "", false, 7);
        this.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemListActivity.this.showResetDialog(ItemListActivity.this.menuButton);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is logged after the default back handling has run.
        EventLogger2.logEvent(this, 33, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.background_main);
        // bindViews must come first, because setupRecycler and setupButtons use the fields it
        // fills in.
        bindViews();
        setupRecycler();
        setupButtons();
        // The adapter exists by this point, so the list can be posted into it.
        loadItems();
        InterstitialAdManager.initAdManager(getApplicationContext());
        AdUtils.applyActivityTaskId(this);
        EventLogger2.logScreen(this, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Any failure to start the activity is swallowed, and the caller gets no sign of it.
     */
    public static void start(Context context) {
        try {
            context.startActivity(new Intent(context, ItemListActivity.class));
        } catch (Exception e) {
        }
    }

    private void showResetDialog(final View anchorView) {
        try {
            final Dialog dialog = new Dialog(this);
            // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_reset_menu);

            Window window = dialog.getWindow();
            // Both dimensions are MATCH_PARENT. Flag 2 is FLAG_DIM_BEHIND, and the background is
            // made transparent, so only the revealed layout shows.
            window.setLayout(-1, -1);
            window.clearFlags(2);
            window.setBackgroundDrawable(new ColorDrawable(0));

            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close runs the reverse reveal, and that dismisses the dialog when the
                    // animation ends, not at once.
                    ItemListActivity.this.animateReveal(dialog.findViewById(R.id.layout_root), anchorView, false, dialog);
                }
            });

            dialog.findViewById(R.id.button_reset).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ConfirmDialog(ItemListActivity.this.getActivity(),
                            SettingsReader.readSetting(ItemListActivity.this.getActivity(), ""),
                            SettingsReader.readSetting(ItemListActivity.this.getActivity(), ""),
                            SettingsReader.readSetting(ItemListActivity.this.getActivity(), ""),
                            true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WatchLaterDbHelper db = new WatchLaterDbHelper(ItemListActivity.this.getActivity());
                                    // The reload runs only when clearAll returns true; a different
                                    // toast is shown otherwise. The menu dialog is dismissed in
                                    // both cases.
                                    boolean hasEntries = db.clearAll();
                                    db.close();
                                    if (hasEntries) {
                                        TextMatcher.showShortToast(ItemListActivity.this.getActivity(),
                                                SettingsReader.readSetting(ItemListActivity.this.getActivity(), ""));
                                        ItemListActivity.this.loadItems();
                                    } else {
                                        TextMatcher.showShortToast(ItemListActivity.this.getActivity(),
                                                SettingsReader.readSetting(ItemListActivity.this.getActivity(), ""));
                                    }
                                    dialog.dismiss();
                                }
                            }, null);
                }
            });

            // The reveal is started on show and not before, so the root view has been laid out and
            // has a real width and height for the radius.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    ItemListActivity.this.animateReveal(dialog.findViewById(R.id.layout_root), anchorView, true, dialog);
                }
            });

            TextSetter.findTextById(dialog, R.id.tv_title, "");
            TextSetter.findTextById(dialog, R.id.tv_a, "");
            TextSetter.findTextById(dialog, R.id.button_reset, "");

            // An exception anywhere while building the dialog is swallowed, and no dialog appears.
            dialog.show();
        } catch (Exception e) {
        }
    }

    private void animateReveal(final View rootView, View anchorView, boolean isEnter, final Dialog dialog) {
        try {
            // The diagonal of the root view covers it from any center inside it. For example, 1080
            // by 1920 gives hypot of about 2202.8, cast to 2202.
            int finalRadius = (int) Math.hypot(rootView.getWidth(), rootView.getHeight());
            // Half the width is integer-divided before the float cast. For an anchor at x 900 and
            // width 121, that gives 900 plus 60, so centerX is 960.
            int centerX = (int) (anchorView.getX() + (float) (anchorView.getWidth() / 2));
            int centerY = (int) (anchorView.getY() + (float) (anchorView.getHeight() / 2));

            if (isEnter) {
                Animator revealAnim = ViewAnimationUtils.createCircularReveal(rootView, centerX, centerY, 0.0f, (float) finalRadius);
                // The view is made visible before the animation starts, so the reveal grows from
                // the anchor instead of popping in after it.
                rootView.setVisibility(View.VISIBLE);
                revealAnim.setDuration(300L);
                revealAnim.start();
            } else {
                Animator revealAnim = ViewAnimationUtils.createCircularReveal(rootView, centerX, centerY, (float) finalRadius, 0.0f);
                revealAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The dialog is dismissed first, then the root is hidden, so the finished
                        // circle of radius 0 does not flash back at full size.
                        dialog.dismiss();
                        rootView.setVisibility(View.INVISIBLE);
                    }
                });
                revealAnim.setDuration(300L);
                revealAnim.start();
            }
        } catch (Exception e) {
            // If the animation can't be made, for example when the view is detached, the dialog is
            // still dismissed. This also happens on the opening path.
            try {
                dialog.dismiss();
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Returns this activity, so the anonymous listeners can pass it where a Context or an activity
     * is needed.
     */
    private AppCompatActivity getActivity() {
        return this;
    }
}
