/*
 * Shows a list of categories, each paired with how many saved favorites map to it, and lets the
 * user open a category or clear all favorites. onCreate binds views, sets up the RecyclerView and
 * its click path, wires the buttons, then starts a worker thread. That thread reads categories and
 * favorites from several databases and posts the counted list to the adapter on the UI thread. A
 * menu button opens a full-screen dialog that grows out of the button with a circular reveal;
 * confirming a reset there clears favorites and reloads the counts. The worker checks the shared
 * mCancelled flag between steps and returns early when it is set.
 */
package com.dalvolor.rom.ui.list.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.main.widgets.RecyclerClickTouchListener;
import com.dalvolor.rom.ui.main.home.SpacingDecoration;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.favorites.SortableListActivity;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.catalog.screens.search.FilterQuery;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.history.ui.CountedItem;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.requesthours.ConfirmDialog;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.ui.catalog.items.FavoriteDbHelper;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.ui.components.adapters.ItemListAdapter;

import app.settings.SettingsStore;
import com.dalvolor.rom.core.common.utils.Utils;

import java.util.ArrayList;

public class ItemListActivity extends AppCompatActivity {

    /**
     * Read by the loader thread before loading and inside each loop; once true, the thread returns
     * before posting anything to the adapter.
     */
    private boolean mCancelled = false;

    private RecyclerView mRecyclerView;
    /**
     * Its public items list is indexed directly by both click paths, and setItems replaces it
     * after each load.
     */
    private ItemListAdapter mItemListAdapter;
    private View mButtonMenu;
    private TextView mTextViewTitle; // Reference to the title TextView

    /**
     * The base call runs first, then an event with code 20 is logged; the finish button also comes
     * through here, so both exits log the same event.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppCompatActivity activity = asActivity();
        EventLogger2.logEvent(activity, 20, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tn2w3kgttosnzp27eea9ughzyzivzc);
        findViewById(R.id.layout_main).setBackgroundResource(
                R.drawable.ziu88zuqpvak4xe4tsmg4nkuspyu43);
        // Initialize UI components
        bindViews();
        // Set up the recycler view
        setupRecyclerView();
        // Set up the buttons
        setupButtons();
        // Load items
        loadItems();

        // The application context is passed rather than the activity; by this point loading has
        // already been handed to a background thread.
        InterstitialAdManager.initAdManager(ItemListActivity.this.getApplicationContext());

        AppCompatActivity activity = asActivity();
        AdUtils.applyActivityTaskId(activity);

        activity = asActivity();
        EventLogger2.logScreen(activity, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Launches this screen from any context; any exception from startActivity is swallowed, so
     * callers get no error if the launch fails.
     */
    static public void start2(Context context) {
        try {
            context.startActivity(new Intent(context, ItemListActivity.class));
        }
        catch (Exception e) {
        }
    }

    /**
     * Must run before setupRecyclerView, setupButtons and loadItems, which all dereference these
     * fields.
     */
    private void bindViews() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mButtonMenu = findViewById(R.id.button_menu);
        mTextViewTitle = findViewById(R.id.textView_title); // Get reference to title TextView
    }

    private void setupRecyclerView() {
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself on updates.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        AppCompatActivity activity = asActivity();
        // Every item gets 8 dp of spacing, converted to pixels for the current display.
        int spacingPx = Utils.dpToPx(8, activity);
        mRecyclerView.addItemDecoration(new SpacingDecoration(spacingPx));

        activity = asActivity();
        mItemListAdapter = new ItemListAdapter(activity);
        mRecyclerView.setAdapter(mItemListAdapter);

        activity = asActivity();
        // The migration flag picks the click path: before migration a touch listener on the
        // RecyclerView turns taps into positions; after it, the adapter reports the index itself.
        // Both open SortableListActivity with the CountedItem at that index.
        if (!SettingsStore.isMigrationDone(activity)) {
            mRecyclerView.addOnItemTouchListener(new RecyclerClickTouchListener(
                    this,
                    mRecyclerView,
                    new RecyclerClickTouchListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int index) {
                            // Negative indices are skipped, so a touch the listener reports as -1
                            // opens nothing.
                            if (index > -1) { // Ensure valid index
                                try {
                                    // If the list changed since the tap, get can throw; the catch
                                    // ignores it, so a stale tap does nothing.
                                    CountedItem item = mItemListAdapter.items.get(index);
                                    if (item != null) {
                                        AppCompatActivity activity = asActivity();
                                        SortableListActivity.start(activity, item);
                                    }
                                }
                                catch (Exception e) {
                                }
                            }
                        }
                        // Long presses are ignored.
                        @Override
                        public void onItemLongPress(View view, int index) {}
                    }
            ));
        }
        else {
            mItemListAdapter.setListener(new ItemListAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(int index) {
                    try {
                        CountedItem item = mItemListAdapter.items.get(index);
                        if (item != null) {
                            AppCompatActivity activity = asActivity();
                            SortableListActivity.start(activity, item);
                        }
                    }
                    catch (Exception e) {
                    }
                }
            });
        }
    }

    private void setupButtons() {
        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AppCompatActivity activity = asActivity();
        BannerHelper.showBanner(activity, "", false, 5);

        mButtonMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The button is passed along so the dialog's reveal and hide animations are
                // centred on it.
                showResetDialog(mButtonMenu);
            }
        });
    }

    private void loadItems() {
        // Load and set title text
        AppCompatActivity activity = asActivity();
        // The title is set on the UI thread before the worker starts, so it shows even while
        // counts are still loading.
        String setting = SettingsReader.readSetting(activity, "");
        mTextViewTitle.setText(setting);

        // Load items
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mCancelled) {
                        return;
                    }

                    // Database reads run on this thread; only the final setItems call goes back to
                    // the main thread.
                    ArrayList<Category> catList;
                    int catId;
                    ArrayList<CountedItem> countedItems = new ArrayList<>();
                    AppCompatActivity activity = asActivity();
                    TypeDbHelper catDb = new TypeDbHelper(activity);
                    // The category database is closed right after reading, before the favorite and
                    // video databases are opened.
                    catList = catDb.getAll();
                    catDb.close();
                    for (Category cat : catList) {
                        if (mCancelled) {
                            return;
                        }
                        // Each category starts at zero, in the order getAll returned it; that
                        // order is the order shown.
                        countedItems.add(new CountedItem(cat, 0));
                    }

                    activity = asActivity();
                    VideoDatabase videoDb = new VideoDatabase(activity);
                    activity = asActivity();
                    FavoriteDbHelper fDb = new FavoriteDbHelper(activity);

                    // Column 0 of each favorite row holds the string used to find its record.
                    Cursor cursor = fDb.queryAll();

                    if (cursor.moveToFirst()) {
                        do {
                            try {
                                if (mCancelled) {
                                    return;
                                }

                                // GET THE ID
                                String idString = cursor.getString(0);
                                // The stored string is wrapped in FilterQuery, and its query is
                                // the key passed to VideoDatabase.findById.
                                FilterQuery filterQuery = new FilterQuery(idString);

                                String query = filterQuery.getQuery();
                                PageRecord pageRecord = videoDb.findById(query);

                                // Any exception while handling a row is caught by the inner catch,
                                // so that favorite goes uncounted and the loop moves on.
                                catId = pageRecord.getIndexValue();
                                // A linear search increments only the first CountedItem whose
                                // category id equals catId. For example, categories 1, 2, 3 and
                                // favorites that map to 2, 2, 3 give counts 0, 2, 1; a favorite
                                // matching no category adds nothing.
                                for (CountedItem item : countedItems) {

                                    if (mCancelled) {
                                        return;
                                    }

                                    if (item.getItem().getId() == catId) {
                                        item.increment();
                                        break;
                                    }
                                }
                            }
                            catch (Exception e) {
                            }
                        }while (cursor.moveToNext() && !mCancelled);
                    }

                    // The cursor is closed in its own try, so a failure there still lets both
                    // databases close.
                    try {
                        cursor.close();
                    }
                    catch (Exception e) {
                    }
                    fDb.close();
                    videoDb.close();

                    if (mCancelled) {
                        return;
                    }

                    // countedItems is fully built before this post, so the adapter only ever
                    // receives a complete list, and it receives it on the main thread, where views
                    // may be touched.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mItemListAdapter.setItems(countedItems);
                            }
                            catch (Exception e) {
                            }
                        }
                    });
                }
                catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Shows the menu dialog that offers clearing all favorites.
     */
    private void showResetDialog(View button) {
        try {
            // The menu is a plain Dialog on the activity context, with its layout supplied by
            // resource rather than by a builder.
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.b3hs1c414ehxhkwv1j4esjd9ro89q0);

            Window window = dialog.getWindow();
            // Passing -1 (MATCH_PARENT) for both sizes makes the window fill the screen. With
            // dimming cleared and a transparent background, only the layout's own views show, and
            // the circular reveal uncovers them.
            window.setLayout(-1, -1);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Closing runs the reverse animation; the dialog is dismissed by animateDialog when
            // that animation ends.
            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    animateDialog(dialog.findViewById(R.id.layout_root), button, false, dialog);
                }
            });
            // Reset asks for confirmation first; the title, message and confirm label are read
            // from SettingsReader at tap time.
            dialog.findViewById(R.id.button_reset).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppCompatActivity activity = asActivity();
                    String dialogTitle = SettingsReader.readSetting(activity, "");
                    activity = asActivity();
                    String dialogMessage = SettingsReader.readSetting(activity, "");
                    activity = asActivity();
                    String confirmLabel = SettingsReader.readSetting(activity, "");

                    View.OnClickListener onConfirm = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AppCompatActivity activity = asActivity();
                            FavoriteDbHelper fd = new FavoriteDbHelper(activity);
                            // The boolean from clearAll decides which toast is shown. The helper
                            // is closed before any UI work.
                            boolean cleared = fd.clearAll();
                            fd.close();

                            if (cleared) {
                                activity = asActivity();
                                String successMessage = SettingsReader.readSetting(activity, "");
                                activity = asActivity();
                                TextMatcher.showShortToast(activity, successMessage);
                                // On success a fresh loader thread starts, so every category is
                                // shown again with its new count.
                                loadItems();
                            }
                            else {
                                activity = asActivity();
                                String failureMessage = SettingsReader.readSetting(activity, "");
                                activity = asActivity();
                                TextMatcher.showShortToast(activity, failureMessage);
                            }
                            // The menu dialog is dismissed directly in both outcomes, without the
                            // hide animation.
                            dialog.dismiss();
                        }
                    };

                    new ConfirmDialog(
                            activity,
                            dialogTitle,
                            dialogMessage,
                            confirmLabel,
                            true,
                            onConfirm,
                            null
                    );
                }
            });
            // The reveal starts from onShow, so the layout is already attached to the dialog
            // window when the animator is created.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog1) {

                    animateDialog(dialog.findViewById(R.id.layout_root), button, true, dialog);
                }
            });
            // The title, body and reset button text are filled before show, so they are in place
            // when the reveal begins.
            TextSetter.findTextById(dialog, R.id.tv_title, "");
            TextSetter.findTextById(dialog, R.id.tv_a, "");
            TextSetter.findTextById(dialog, R.id.button_reset, "");
            dialog.show();
        }
        catch (Exception e) {
        }
    }

    /**
     * Reveals or hides the dialog layout with a circular animation centred on the button;
     * the dialog is dismissed when hiding ends or when the animation fails.
     */
    private void animateDialog(
            View layout,
            View button,
            boolean enter,
            Dialog dialog) {
        try {
            // The radius is the layout's diagonal, so a circle from any point inside covers the
            // whole layout. For 1080 by 1920 the hypotenuse is about 2202.9, cast to 2202.
            int radius = (int) Math.hypot(layout.getWidth(), layout.getHeight());
            // The centre is the button's midpoint in its parent's coordinates, with getX including
            // translation. Width / 2 uses integer division: x 900.0 with width 101 gives 900 + 50
            // = 950.
            int cx = (int) (button.getX() + button.getWidth() / 2);
            int cy = (int) (button.getY() + button.getHeight() / 2);
            Animator anim;
            if (enter) {
                anim = ViewAnimationUtils.createCircularReveal(layout, cx, cy, 0, radius);
                // The layout is made visible after the animator exists and before start, so it
                // appears clipped to radius 0 and grows to full size over 300 ms.
                layout.setVisibility(View.VISIBLE);
                anim.setDuration(300);
                anim.start();
            }
            else {
                anim = ViewAnimationUtils.createCircularReveal(layout, cx, cy, radius, 0);
                // When hiding, dismissal waits for the animation to end, so the shrinking circle
                // is seen before the window goes away.
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(android.animation.Animator animation) {
                        super.onAnimationEnd(animation);
                        dialog.dismiss();
                        layout.setVisibility(View.INVISIBLE);
                    }
                });
                anim.setDuration(300);
                anim.start();
            }
        }
        catch (Exception e) {
            // If creating or starting the reveal throws in either direction, the dialog is
            // dismissed outright rather than left half shown.
            try {
                dialog.dismiss();
            }
            catch (Exception e2) {
            }
        }
    }

    /**
     * Returns this typed as AppCompatActivity. Inner classes call it where a bare this would refer
     * to the anonymous object instead.
     */
    private AppCompatActivity asActivity() {

        return this;
    }
}
