/*
 * Shows a searchable list or grid of records chosen by a numeric source type passed in the
 * launching Intent, with sort, layout and tag options set from a full-screen dialog. onCreate
 * reads the extras, binds views, attaches an adapter and click handling, rebuilds the layout for
 * the saved display mode, then loads records on a background thread and posts them to the adapter
 * on the UI thread. Sorting follows the same pattern: it copies the adapter's list, sorts the copy
 * off the UI thread, then swaps it in. Layout changes replace the adapter but hand over the same
 * item list object, so loaded and sorted data survive each rebuild. The search bar and the options
 * dialog open and close with circular reveal animations.
 */
package com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.radiogrouplayout.RadioOption;
import com.dalvolor.rom.R;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.ui.main.widgets.RecyclerClickTouchListener;
import com.dalvolor.rom.features.reader.pages.PageCache;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.widget.scroll.fastscroll.FastScroller;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.ui.library.lists.ItemAdapter2;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.ui.main.segmented.SegmentControl;
import com.dalvolor.rom.ui.main.segmented.SegmentLabel;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.history.ui.CountedItem;
import com.dalvolor.rom.core.common.utils.TextValue;
import com.dalvolor.rom.core.common.utils.Utils;
import app.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ItemListActivity extends AppCompatActivity
{

    /**
     * Value of getIndexValue() that a record must have to be listed; -1 when the extra is absent.
     */
    private int sourceType;
    /**
     * Read only to decide whether the launch is valid; a null id together with a missing source
     * type closes the activity.
     */
    private String extraId;
    private String title;

    private TextView titleView;
    private View waitLayout;

    private View menuButton;

    private RecyclerView recyclerView;
    private FastScroller fastScroller;
    private ItemAdapter2 adapter;

    /**
     * Saved layout mode: even values give a vertical list, odd values give a grid whose column
     * width depends on 1, 3 or 5. It starts at 5 and is overwritten from settings in onCreate
     * before any layout is built.
     */
    private int displayMode = 5;
    private View searchLayout;
    private ImageView clearSearchButton;
    private EditText searchEditText;

    private ImageView searchButton;
    private View finishButton;

    /**
     * Checked by the loading thread before it starts, between cursor rows and before posting
     * results, so the work stops as soon as this becomes true.
     */
    private boolean finishing = false;

    @Override
    public void onBackPressed()
    {
        // An open search bar takes the first back press: the query is cleared and the bar closed,
        // and the activity stays.
        if (this.searchLayout.getVisibility() == View.VISIBLE)
        {
            this.searchEditText.setText("");
            this.hideSearch();
        }
        else
        {
            // The event is logged only on the path that actually leaves the activity.
            super.onBackPressed();

            this.getActivity();
            EventLogger2.logEvent(this, 4, "");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Only the grid modes are rebuilt, because their column count is derived from the view
        // width, which changes on rotation. List modes keep working at any width.
        if (this.displayMode == 1
                || this.displayMode == 3
                || this.displayMode == 5)
        {
            // The delay lets the new configuration's layout pass finish first, so refreshLayout
            // measures the new width instead of the old one.
            this.recyclerView.postDelayed(new Runnable()
            {
                public void run()
                {
                    refreshLayout();
                }
            }, 100);
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.h5jq31vu8yr3sm7xrq9tmr3isgpas0);

        View rootView = findViewById(R.id.layout_main);
        rootView.setBackgroundResource(R.drawable.ziu88zuqpvak4xe4tsmg4nkuspyu43);

        // Must be read before refreshLayout runs, because rebuildAdapter picks the list or grid
        // layout from this field.
        this.displayMode = SettingsStore.getIntSettingDefault5B(this.getApplicationContext());

        // When the extras are invalid the activity is already finishing, so no views are bound and
        // no loading starts. The ad and logging calls below still run on both paths.
        if (this.readIntentExtras())
        {
            // Order matters: setupRecyclerView and setupListeners use the views bound here, and
            // loadItems writes into the adapter created by setupRecyclerView.
            this.bindViews();
            this.setupRecyclerView();
            this.setupListeners();

            // Posted to the RecyclerView's queue, so the adapter for the saved mode replaces the
            // initial one before the loader's results, which arrive later through runOnUiThread,
            // are added to it.
            this.refreshLayout();

            this.loadItems();
        }

        InterstitialAdManager.initAdManager(this.getApplicationContext());

        this.getActivity();
        AdUtils.applyActivityTaskId(this);

        this.getActivity();
        EventLogger2.logScreen(this, false);
    }

    /**
     * Set by every key-up and cleared by the next key-down, so it tells onKeyDown whether the key
     * was released since the last press.
     */
    private boolean keyUpSeen = false;
    /**
     * Time of the last key-down that was let through on the timed path; it starts at 0, so the
     * first press always passes the 400 ms check.
     */
    private long lastBackPressTime = 0;

    // In this mode, key presses repeated within 400 ms are swallowed unless a key-up came in between.
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Trace: a press at t=1000 with no earlier key-up passes and records 1000; a held key
        // repeating at t=1100 gives 100 < 400 and is consumed.
        if (SettingsStore.borderColorMode == 2)
        {
            // After a key-up the press goes through at once and the timestamp is not updated, so
            // only presses without a release in between are throttled.
            if (this.keyUpSeen)
            {
                this.keyUpSeen = false;
                return super.onKeyDown(keyCode, event);
            }

            // Cleared here as well, so that a press consumed below still needs a new key-up before
            // it can pass immediately.
            this.keyUpSeen = false;

            long timeNow = System.currentTimeMillis();
            long elapsedTime = timeNow - this.lastBackPressTime;
            if (elapsedTime < 400)
            {
                return true;
            }

            boolean result = super.onKeyDown(keyCode, event);
            // Recorded only after the press has been passed on, so consumed repeats do not push
            // the 400 ms window forward.
            this.lastBackPressTime = timeNow;
            return result;
        }

        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Every release, in any mode, marks that the next key-down is a fresh press.
        this.keyUpSeen = true;

        return super.onKeyUp(keyCode, event);
    }

    private void refreshLayout()
    {
        // Posted rather than run at once so the RecyclerView has been measured; before the first
        // layout getMeasuredWidth() is 0, and rebuildAdapter then falls back to 2 grid columns.
        this.recyclerView.post(new Runnable()
        {
            public void run()
            {
                try
                {
                    // Any failure is ignored and the current adapter and layout manager stay as
                    // they were.
                    rebuildAdapter(recyclerView.getMeasuredWidth());
                }
                catch (Exception localException)
                {
                }
            }
        });
    }

    private void hideSearch()
    {
        try
        {
            // The closing animation starts from the bar's current size, and the visibility changes
            // below run without waiting for it to finish.
            this.animateSearch(searchLayout, this.searchButton, false, searchLayout);

            this.searchButton.setVisibility(View.VISIBLE);
            // Restores the toolbar controls that showSearch hid, so the title bar looks as it did
            // before the search opened.
            this.titleView.setVisibility(View.VISIBLE);
            this.finishButton.setVisibility(View.VISIBLE);
            this.menuButton.setVisibility(View.VISIBLE);

            // Clearing the text fires the TextWatcher, which resets the adapter filter to an empty
            // query and shows the full list again.
            this.searchEditText.setText("");
            this.searchLayout.setVisibility(View.GONE);

            // Keyboard is hidden last, after the field has been emptied and its layout hidden.
            Utils.hideKeyboard(this, this.searchEditText);
        }
        catch (Exception localException)
        {
        }
    }

    private void showSearch()
    {
        try
        {
            // The reveal runs only when the bar is INVISIBLE, the state animateSearch leaves
            // behind after a close. In any other state only the focus and keyboard calls below
            // run.
            if (this.searchLayout.getVisibility() == View.INVISIBLE)
            {
                // Toolbar controls are hidden first so the revealed search bar takes their place
                // instead of drawing over them.
                this.searchButton.setVisibility(View.INVISIBLE);
                this.titleView.setVisibility(View.INVISIBLE);
                this.finishButton.setVisibility(View.INVISIBLE);
                this.menuButton.setVisibility(View.INVISIBLE);

                this.animateSearch(this.searchLayout, this.searchButton, true, this.searchLayout);
            }

            // Focus and keyboard are requested on every call, so pressing the search button again
            // with the bar open just brings the keyboard back.
            this.searchEditText.requestFocus();

            Utils.showKeyboard(this);
        }
        catch (Exception localException)
        {
        }
    }

    private void sortItems()
    {
        try
        {
            // The wait overlay stays up until the UI-thread task below hides it, and that task
            // runs whether or not the sort succeeded.
            this.waitLayout.setVisibility(View.VISIBLE);
            // A copy is sorted so the adapter's own list is never changed off the UI thread; the
            // copy is swapped in later on the UI thread.
            final ArrayList<PageRecord> sorted = new ArrayList<>(this.adapter.items);

            new Thread(new Runnable()
            {
                public void run()
                {
                    // Stays false when the saved sort key is not one of 0 to 12 or when reading
                    // settings or sorting throws; in that case the list is left unchanged and only
                    // the overlay is removed.
                    boolean mustUpdate = false;

                    try
                    {
                        // The sort key and direction are read from settings on this thread, so the
                        // values the dialog has just stored are the ones used.
                        int sortOrder = SettingsStore.getInt9(getApplicationContext());
                        // Direction 1 sorts ascending; any other value reverses each comparator
                        // below by swapping its arguments.
                        final int sortDirection = SettingsStore.getInt12(getApplicationContext());

                        switch (sortOrder)
                        {
                            // Key 0 applies the copy in its current order, so the list keeps the
                            // order it already had.
                            case 0:
                            {
                                mustUpdate = true;
                                break;
                            }

                            case 1:
                            {
                                // Titles are trimmed before comparing, so leading or trailing
                                // spaces do not move a record; the comparison is String.compareTo,
                                // which is case-sensitive.
                                Collections.sort(sorted, new Comparator<PageRecord>()
                                {
                                    @Override
                                    public int compare(PageRecord a, PageRecord b)
                                    {
                                        if (sortDirection == 1)
                                        {
                                            return a.getTitle().trim().compareTo(b.getTitle().trim());
                                        }
                                        else
                                        {
                                            return b.getTitle().trim().compareTo(a.getTitle().trim());
                                        }
                                    }
                                });
                                mustUpdate = true;
                                break;
                            }

                            case 2:
                            {
                                // Compares by the value loadItems filters on; since every loaded
                                // record matched sourceType, this key leaves the loaded records
                                // tied unless the list holds other data.
                                Collections.sort(sorted, new Comparator<PageRecord>()
                                {
                                    @Override
                                    public int compare(PageRecord a, PageRecord b)
                                    {
                                        if (sortDirection == 1)
                                        {
                                            return Integer.compare(a.getIndexValue(), b.getIndexValue());
                                        }
                                        else
                                        {
                                            return Integer.compare(b.getIndexValue(), a.getIndexValue());
                                        }
                                    }
                                });
                                mustUpdate = true;
                                break;
                            }

                            case 3:
                            {
                                // Plain String comparison: a null code suffix on any record
                                // throws, the exception is swallowed, and the list is not updated.
                                Collections.sort(sorted, new Comparator<PageRecord>()
                                {
                                    @Override
                                    public int compare(PageRecord a, PageRecord b)
                                    {
                                        if (sortDirection == 1)
                                        {
                                            return a.getCodeSuffix().compareTo(b.getCodeSuffix());
                                        }
                                        else
                                        {
                                            return b.getCodeSuffix().compareTo(a.getCodeSuffix());
                                        }
                                    }
                                });
                                mustUpdate = true;
                                break;
                            }

                            case 4:
                            {
                                // Like the other text keys, a null value makes the sort throw and
                                // leaves the current order in place.
                                Collections.sort(sorted, new Comparator<PageRecord>()
                                {
                                    @Override
                                    public int compare(PageRecord a, PageRecord b)
                                    {
                                        if (sortDirection == 1)
                                        {
                                            return a.getTailText().compareTo(b.getTailText());
                                        }
                                        else
                                        {
                                            return b.getTailText().compareTo(a.getTailText());
                                        }
                                    }
                                });
                                mustUpdate = true;
                                break;
                            }

                            case 5:
                            {
                                Collections.sort(sorted, new Comparator<PageRecord>()
                                {
                                    @Override
                                    public int compare(PageRecord a, PageRecord b)
                                    {
                                        if (sortDirection == 1)
                                        {
                                            return a.getTrailer().compareTo(b.getTrailer());
                                        }
                                        else
                                        {
                                            return b.getTrailer().compareTo(a.getTrailer());
                                        }
                                    }
                                });
                                mustUpdate = true;
                                break;
                            }

                            case 6:
                            {
                                // Integer.compare is used instead of subtraction, so very large or
                                // negative values cannot overflow and reverse the order.
                                Collections.sort(sorted, new Comparator<PageRecord>()
                                {
                                    @Override
                                    public int compare(PageRecord a, PageRecord b)
                                    {
                                        if (sortDirection == 1)
                                        {
                                            return Integer.compare(a.getKind(), b.getKind());
                                        }
                                        else
                                        {
                                            return Integer.compare(b.getKind(), a.getKind());
                                        }
                                    }
                                });
                                mustUpdate = true;
                                break;
                            }

                            case 7:
                            {
                                Collections.sort(sorted, new Comparator<PageRecord>()
                                {
                                    @Override
                                    public int compare(PageRecord a, PageRecord b)
                                    {
                                        if (sortDirection == 1)
                                        {
                                            return Integer.compare(a.getCategory(), b.getCategory());
                                        }
                                        else
                                        {
                                            return Integer.compare(b.getCategory(), a.getCategory());
                                        }
                                    }
                                });
                                mustUpdate = true;
                                break;
                            }

                            case 8:
                            {
                                Collections.sort(sorted, new Comparator<PageRecord>()
                                {
                                    @Override
                                    public int compare(PageRecord a, PageRecord b)
                                    {
                                        if (sortDirection == 1)
                                        {
                                            return Integer.compare(a.getTypeCode(), b.getTypeCode());
                                        }
                                        else
                                        {
                                            return Integer.compare(b.getTypeCode(), a.getTypeCode());
                                        }
                                    }
                                });
                                mustUpdate = true;
                                break;
                            }

                            case 9:
                            {
                                Collections.sort(sorted, new Comparator<PageRecord>()
                                {
                                    @Override
                                    public int compare(PageRecord a, PageRecord b)
                                    {
                                        if (sortDirection == 1)
                                        {
                                            return Integer.compare(a.getCount(), b.getCount());
                                        }
                                        else
                                        {
                                            return Integer.compare(b.getCount(), a.getCount());
                                        }
                                    }
                                });
                                mustUpdate = true;
                                break;
                            }

                            case 10:
                            {
                                Collections.sort(sorted, new Comparator<PageRecord>()
                                {
                                    @Override
                                    public int compare(PageRecord a, PageRecord b)
                                    {
                                        if (sortDirection == 1)
                                        {
                                            // Float.compare gives a total order even when a weight
                                            // is NaN, so the sort does not fail on such values.
                                            return Float.compare(a.getWeight(), b.getWeight());
                                        }
                                        else
                                        {
                                            return Float.compare(b.getWeight(), a.getWeight());
                                        }
                                    }
                                });
                                mustUpdate = true;
                                break;
                            }

                            case 11:
                            {
                                Collections.sort(sorted, new Comparator<PageRecord>()
                                {
                                    @Override
                                    public int compare(PageRecord a, PageRecord b)
                                    {
                                        if (sortDirection == 1)
                                        {
                                            return Integer.compare(a.getCopies(), b.getCopies());
                                        }
                                        else
                                        {
                                            return Integer.compare(b.getCopies(), a.getCopies());
                                        }
                                    }
                                });
                                mustUpdate = true;
                                break;
                            }

                            case 12:
                            {
                                Collections.sort(sorted, new Comparator<PageRecord>()
                                {
                                    @Override
                                    public int compare(PageRecord a, PageRecord b)
                                    {
                                        if (sortDirection == 1)
                                        {
                                            return Integer.compare(a.getAmount(), b.getAmount());
                                        }
                                        else
                                        {
                                            return Integer.compare(b.getAmount(), a.getAmount());
                                        }
                                    }
                                });
                                mustUpdate = true;
                                break;
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                    }

                    try
                    {
                        // Copied into a final local so the UI-thread Runnable can read the result
                        // decided on this thread.
                        final boolean toUpdate = mustUpdate;

                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                try
                                {
                                    if (toUpdate)
                                    {
                                        // Replaces the contents of the adapter's existing list
                                        // object instead of assigning a new one, because
                                        // rebuildAdapter shares that object between adapters.
                                        adapter.items.clear();
                                        adapter.items.addAll(sorted);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                catch (Exception localException)
                                {
                                }

                                try
                                {
                                    // In its own try block so the overlay is removed even if
                                    // updating the adapter throws.
                                    waitLayout.setVisibility(View.GONE);
                                }
                                catch (Exception localException)
                                {
                                }
                            }
                        });
                    }
                    catch (Exception localException)
                    {
                    }
                }
            }).start();
        }
        catch (Exception localException)
        {
        }
    }

    private void loadItems()
    {
        // Title is set on the UI thread before the load starts; the title passed the null check in
        // readIntentExtras.
        this.titleView.setText(this.title);

        try
        {
            new Thread(new Runnable()
            {
                public void run()
                {
                    // The thread may start after the activity has begun closing; while this is
                    // true nothing is queried and nothing is posted.
                    if (finishing)
                    {
                        return;
                    }

                    // Collected off the UI thread and handed to the adapter only through
                    // runOnUiThread below.
                    final ArrayList<PageRecord> loaded = new ArrayList<>();
                    VideoDatabase videolist = new VideoDatabase(getActivity());

                    PageCache catalog = new PageCache(getActivity());
                    // Each cursor row gives the key of one record in its first column; the
                    // matching record is then looked up in the second store.
                    Cursor catalogCursor = catalog.queryAll();
                    // An empty cursor skips the loop, so the adapter receives an empty list and
                    // the search button stays hidden.
                    if (catalogCursor.moveToFirst())
                    {
                        do
                        {
                            try
                            {
                                if (finishing)
                                {
                                    return;
                                }

                                String urlValue = catalogCursor.getString(0);
                                // Records missing from the database come back null and are
                                // skipped; a failure on one row is caught so the rest of the rows
                                // still load.
                                PageRecord item = videolist.findById(new TextValue(urlValue).getText());
                                if (item != null)
                                {
                                    // Only records whose index value equals the source type from
                                    // the Intent are listed; with a source type of 3, records with
                                    // index 2 or 4 are dropped.
                                    if (item.getIndexValue() == sourceType)
                                    {
                                        loaded.add(item);
                                    }
                                }
                            }
                            catch (Exception localException)
                            {
                            }
                        } while ((catalogCursor.moveToNext()) && (!finishing));
                    }

                    try
                    {
                        // The cursor is closed before the two stores so its data is released
                        // first; a failure here does not stop the stores from closing.
                        catalogCursor.close();
                    }
                    catch (Exception localException)
                    {
                    }

                    catalog.close();
                    videolist.close();

                    // Checked again after the slow part so no results are posted to a closing
                    // activity.
                    if (finishing)
                    {
                        return;
                    }

                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            try
                            {
                                // Appended to whatever the adapter already holds, so the list is
                                // not cleared here before the records are added.
                                adapter.items.addAll(loaded);
                                adapter.notifyDataSetChanged();
                                // Rebuilds the layout now that items exist, which lets the fast
                                // scroller visibility be worked out against the real item count.
                                refreshLayout();

                                // Search is offered only when at least one record loaded; it
                                // remains hidden for an empty list.
                                if (adapter.items.size() > 0)
                                {
                                    searchButton.setVisibility(View.VISIBLE);
                                }
                            }
                            catch (Exception localException)
                            {
                            }
                        }
                    });
                }
            }
            ).start();
        }
        catch (Exception localException)
        {
        }
    }

    private boolean readIntentExtras()
    {
        try
        {
            // -1 marks a missing source type, so a caller that really passes -1 is treated the
            // same as one that passes nothing.
            this.sourceType = this.getIntent().getIntExtra("sourceType", -1);
            this.extraId = this.getIntent().getStringExtra("extraId");
            this.title = this.getIntent().getStringExtra("title");

            // Rejected only when both identifiers are missing; one of them alone is enough to
            // continue.
            if ((this.sourceType == -1) && (this.extraId == null))
            {
                this.finish();
                return false;
            }
            if (this.title == null)
            {
                this.finish();
                return false;
            }
        }
        catch (Exception ex)
        {
            // Any failure while reading the Intent also closes the activity, and false tells
            // onCreate to skip setting up the screen.
            this.finish();
            return false;
        }

        return true;
    }

    private void setupRecyclerView()
    {
        // Fixed size is declared because the RecyclerView's own size does not change with its
        // content.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setFocusable(false);

        // Temporary adapter in mode 1; refreshLayout in onCreate replaces it with one in the saved
        // display mode, passing on the same list.
        this.adapter = new ItemAdapter2(this, 1);
        this.recyclerView.setAdapter(this.adapter);

        // The layout manager doubles as the fast scroller's gatekeeper: after each layout it
        // decides whether there is enough content to scroll.
        LinearLayoutManager localLinearLayoutManager = new LinearLayoutManager(this)
        {
            public void onLayoutChildren(RecyclerView.Recycler paramRecycler, RecyclerView.State paramState)
            {
                super.onLayoutChildren(paramRecycler, paramState);

                int firstVisiblePosition = findFirstVisibleItemPosition();

                // Only two cases change the scroller: the top of the list is showing, or the list
                // is empty. Once scrolled away from the top, the last decision stands.
                switch (firstVisiblePosition)
                {
                    case 0:
                    {
                        int lastVisiblePosition = this.findLastVisibleItemPosition();

                        // Example: positions 0 to 9 visible gives 10; with 30 items the scroller
                        // shows, and with 10 items it is hidden.
                        int totalItemsVisible = lastVisiblePosition - firstVisiblePosition + 1;

                        if (adapter.getItemCount() > totalItemsVisible)
                        {
                            fastScroller.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            fastScroller.setVisibility(View.GONE);
                        }
                        break;
                    }

                    // NO_POSITION is returned when nothing is laid out, in other words an empty
                    // list, so there is nothing to scroll.
                    case RecyclerView.NO_POSITION:
                    {
                        fastScroller.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        };

        this.recyclerView.setLayoutManager(localLinearLayoutManager);
        this.fastScroller.setRecyclerView(this.recyclerView);
        this.fastScroller.setHandleLayout(R.layout.hb2a3v99cwd376n6ah69sipos6n660, R.id.fastscroller_handle);

        this.getActivity();

        // Click handling depends on this setting: without it, a touch listener on the RecyclerView
        // is used; with it, the adapter's own click listener.
        if (!SettingsStore.isMigrationDone(this))
        {
            // Attached to the RecyclerView and not to an adapter, so it stays in place when
            // rebuildAdapter swaps adapters. It reads the adapter field each time, so positions
            // always index the current adapter's items.
            this.recyclerView.addOnItemTouchListener(new RecyclerClickTouchListener(this, this.recyclerView, new RecyclerClickTouchListener.OnItemClickListener()
            {
                public void onItemClick(View view, int position)
                {
                    try
                    {
                        // A position outside the list throws and is swallowed, so the tap does
                        // nothing.
                        PageRecord item = adapter.items.get(position);

                        String text = item.getAddress();

                        getActivity();
                        MovieDetailActivity.start(getActivity(), text);
                    }
                    catch (Exception localException)
                    {
                    }
                }

                public void onItemLongPress(View view, int position)
                {

                }
            }
            ));
        }
        else
        {
            // This listener belongs to the first adapter only; rebuildAdapter sets an equivalent
            // one on each new adapter it creates.
            this.adapter.setOnItemClickListener(new ItemAdapter2.OnItemClickListener()
            {
                public void onItemClick(int index)
                {
                    try
                    {
                        PageRecord data = adapter.items.get(index);
                        String address = data.getAddress();

                        getActivity();

                        MovieDetailActivity.start(getActivity(), address);
                    }
                    catch (Exception localException)
                    {
                    }
                }
            });
        }
    }

    private void bindViews()
    {
        this.recyclerView = ((RecyclerView) findViewById(R.id.recyclerView));
        this.menuButton = findViewById(R.id.button_menu);
        this.titleView = ((TextView) findViewById(R.id.textView_title));
        this.waitLayout = findViewById(R.id.layout_wait_for_sort);
        // The fast scroller must be bound before setupRecyclerView, which connects it to the list
        // and whose layout managers change its visibility.
        this.fastScroller = ((FastScroller) findViewById(R.id.rVFSh));

        this.searchLayout = findViewById(R.id.layout_search);
        this.clearSearchButton = ((ImageView) findViewById(R.id.button_close_search));
        this.searchEditText = ((EditText) findViewById(R.id.editText_search));
        this.searchButton = ((ImageView) findViewById(R.id.button_search));
        this.finishButton = findViewById(R.id.button_finish);
    }

    private void setupListeners()
    {
        // The on-screen finish button uses the same path as the back key, so an open search bar is
        // closed first there too.
        this.finishButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        this.menuButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                showOptionsDialog(view);
            }
        });

        this.searchButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                showSearch();
            }
        });

        // One button with two steps: the first press clears any query, and a press on an empty
        // field closes the search bar.
        this.findViewById(R.id.button_close_search).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if (searchEditText.getText().toString().isEmpty())
                {
                    hideSearch();
                }
                else
                {
                    searchEditText.setText("");
                }
            }
        });

        this.getActivity();
        BannerHelper.showBanner(this, "", true, 22);

        // Filtering follows each keystroke; there is no submit step.
        this.searchEditText.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
            {
            }

            public void onTextChanged(CharSequence filter, int paramInt1, int paramInt2, int paramInt3)
            {
                // The icon shows whether the close button will clear the text or close the bar,
                // matching the two steps of its click handler.
                if (searchEditText.getText().toString().isEmpty())
                {
                    clearSearchButton.setImageResource(R.drawable.dh9c1prveyd1375ybwhkdbc3gq95c9);
                }
                else
                {
                    clearSearchButton.setImageResource(R.drawable.r79o1774rf7r5tj8vya2103yabroms);
                }

                // Filtering is handed to the adapter's Filter with the current text; an empty
                // string is passed when the field is cleared.
                adapter.getFilter().filter(filter);
            }

            public void afterTextChanged(Editable paramEditable)
            {
            }
        });

        this.searchEditText.setHint(SettingsReader.readSetting(this, ""));
    }

    /**
     * Called through refreshLayout with the measured width of the list. It builds a fresh adapter
     * for the current display mode and picks a list or grid layout manager to match.
     */
    private void rebuildAdapter(int viewWidth)
    {
        // The new adapter takes over the same list object instead of a copy, so loaded items and
        // the sorting and loading code that change the list in place keep working across rebuilds.
        final ArrayList<PageRecord> currentItems = this.adapter.items;
        this.adapter = new ItemAdapter2(this, this.displayMode);
        this.adapter.items = currentItems;

        this.recyclerView.setAdapter(this.adapter);

        this.getActivity();

        // Only the adapter-listener mode needs a new listener here; the touch-listener mode keeps
        // the one added to the RecyclerView in setupRecyclerView.
        if (SettingsStore.isMigrationDone(this))
        {
            this.adapter.setOnItemClickListener(new ItemAdapter2.OnItemClickListener()
            {
                public void onItemClick(int index)
                {
                    try
                    {
                        PageRecord data = adapter.items.get(index);
                        String address = data.getAddress();

                        getActivity();

                        MovieDetailActivity.start(getActivity(), address);
                    }
                    catch (Exception localException)
                    {
                    }
                }
            });
        }

        // Even modes (0, 2, ...) give a single-column list; odd modes give a grid.
        if (this.displayMode % 2 == 0)
        {
            LinearLayoutManager localLinearLayoutManager = new LinearLayoutManager(this)
            {
                public void onLayoutChildren(RecyclerView.Recycler paramRecycler, RecyclerView.State paramState)
                {
                    super.onLayoutChildren(paramRecycler, paramState);

                    int firstVisiblePosition = findFirstVisibleItemPosition();

                    // Same fast scroller rule as in setupRecyclerView: decide only with the top
                    // visible or with an empty list.
                    switch (firstVisiblePosition)
                    {
                        case 0:
                        {
                            int lastVisiblePosition = this.findLastVisibleItemPosition();

                            int totalItemsVisible = lastVisiblePosition - firstVisiblePosition + 1;

                            if (adapter.getItemCount() > totalItemsVisible)
                            {
                                fastScroller.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                fastScroller.setVisibility(View.GONE);
                            }
                            break;
                        }

                        case RecyclerView.NO_POSITION:
                        {
                            fastScroller.setVisibility(View.GONE);
                            break;
                        }
                    }
                }
            };

            this.recyclerView.setLayoutManager(localLinearLayoutManager);
        }
        else
        {
            int i;
            // Columns = width / target column width in pixels, at least 1. Example: if dpToPx(109)
            // returns 327 on a 1080 px wide list, 1080 / 327 = 3 columns.
            switch (this.displayMode)
            {
                // Odd modes other than 1, 3 and 5 use a fixed 2 columns whatever the width.
                default:
                    i = 2;
                    break;
                case 1:
                    this.getActivity();
                    final int column1WidthPx = Utils.dpToPx(156, this);
                    i = 2;
                    // A width of 0, before the first measure, keeps the default of 2 columns.
                    if (viewWidth > 0)
                    {
                        i = viewWidth / column1WidthPx;
                    }
                    // A list narrower than one column width would give 0 columns, which
                    // GridLayoutManager cannot accept; it is raised to 1.
                    if (i < 1)
                    {
                        i = 1;
                    }
                    break;
                case 3:
                    this.getActivity();
                    final int column3WidthPx = Utils.dpToPx(296, this);
                    i = 2;
                    if (viewWidth > 0)
                    {
                        i = viewWidth / column3WidthPx;
                    }
                    if (i < 1)
                    {
                        i = 1;
                    }
                    break;
                // Narrowest column width of the three grid modes, so this mode fits the most
                // columns into a given width.
                case 5:
                {
                    this.getActivity();
                    int test = Utils.dpToPx(109, this);
                    i = 2;
                    if (viewWidth > 0)
                    {
                        i = viewWidth / test;
                    }

                    if (i < 1)
                    {
                        i = 1;
                    }

                    break;
                }
            }

            // Copied to a final local so the anonymous GridLayoutManager subclass can pass it to
            // its constructor.
            final int columns = i;

            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, columns)
            {
                @Override
                public void onLayoutChildren(RecyclerView.Recycler paramRecycler, RecyclerView.State paramState)
                {
                    super.onLayoutChildren(paramRecycler, paramState);

                    int firstVisiblePosition = findFirstVisibleItemPosition();

                    switch (firstVisiblePosition)
                    {
                        case 0:
                        {
                            // A row counts as several visible positions here; with 3 columns and 4
                            // rows showing, 12 positions are visible, and 20 items turn the
                            // scroller on.
                            int lastVisiblePosition = findLastVisibleItemPosition();

                            int totalItemsVisible = lastVisiblePosition - firstVisiblePosition + 1;

                            if (adapter.getItemCount() > totalItemsVisible)
                            {
                                fastScroller.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                fastScroller.setVisibility(View.GONE);
                            }
                            break;
                        }

                        case RecyclerView.NO_POSITION:
                        {
                            fastScroller.setVisibility(View.GONE);
                            break;
                        }
                    }
                }
            };

            this.recyclerView.setLayoutManager(gridLayoutManager);

            // Rebinds every item on the grid path so cells are drawn for the new column count.
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Launches this screen with the three extras that readIntentExtras expects, taken from the
     * counted item's record; any failure, such as a null item, is swallowed and nothing opens.
     */
    public static void start11(Context context, CountedItem countedItem)
    {
        try
        {
            Intent intent = new Intent(context, ItemListActivity.class);
            intent.putExtra("sourceType", countedItem.getItem().getNote());
            intent.putExtra("extraId", countedItem.getItem().getSignLabel());

            intent.putExtra("title", countedItem.getItem().getAmountLabel());
            context.startActivity(intent);
        }
        catch (Exception localException)
        {
        }
    }

    private void showOptionsDialog(final View anchor)
    {
        try
        {
            // A dialog built fresh on each call. Every option row writes its choice to settings,
            // closes the dialog and applies the change right away.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.zoo437wtop4hr12zuvwm15u78h56s4);

            Window window = dialog.getWindow();
            // -1 is MATCH_PARENT for both sides, so the dialog covers the screen; the dim is
            // cleared and the background made transparent so the reveal animation draws the only
            // visible surface.
            window.setLayout(-1, -1);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The shared options layout also carries a count and a search box that this screen
            // does not use.
            dialog.findViewById(R.id.textView_count).setVisibility(View.GONE);
            dialog.findViewById(R.id.layout_search).setVisibility(View.GONE);

            SegmentControl iconSize = (SegmentControl) dialog.findViewById(R.id.segmentControl_icon_size);
            SegmentControl sortBy = (SegmentControl) dialog.findViewById(R.id.segmentControl_sort_by);
            SegmentControl sortFrom = (SegmentControl) dialog.findViewById(R.id.segmentControl_sort_from);
            SegmentControl showTag = (SegmentControl) dialog.findViewById(R.id.segmentControl_show_tag);

            final ArrayList<RadioOption> iconSizeOptions = new ArrayList<RadioOption>();

            this.getActivity();

            String blockyStr = SettingsReader.readSetting(this, "");
            // Segment positions 0, 1, 2 map to display modes 3, 1, 5; the segment's position is an
            // index into this list, not a mode.
            iconSizeOptions.add(new RadioOption(3, blockyStr));
            String langStr = SettingsReader.readSetting(this, "");
            iconSizeOptions.add(new RadioOption(1, langStr));
            String originalStr = SettingsReader.readSetting(this, "");
            iconSizeOptions.add(new RadioOption(5, originalStr));

            ((SegmentLabel) iconSize.findViewWithTag("0")).setText(iconSizeOptions.get(0).getLabel());
            ((SegmentLabel) iconSize.findViewWithTag("1")).setText(iconSizeOptions.get(1).getLabel());
            ((SegmentLabel) iconSize.findViewWithTag("2")).setText(iconSizeOptions.get(2).getLabel());

            int displayMode = SettingsStore.getIntSettingDefault5B(this.getApplicationContext());
            // Saved modes map to segments in pairs: modes 0 and 1 select position 1, modes 2 and 3
            // select position 0, mode 5 selects position 2. Any other mode leaves no segment
            // selected here.
            switch (displayMode)
            {
                case 0:
                {
                    iconSize.selectPosition(1, false);
                    break;
                }
                case 1:
                {
                    iconSize.selectPosition(1, false);
                    break;
                }
                case 2:
                {
                    iconSize.selectPosition(0, false);
                    break;
                }
                case 3:
                {
                    iconSize.selectPosition(0, false);
                    break;
                }
                case 5:
                {
                    iconSize.selectPosition(2, false);
                    break;
                }
            }
            // Choosing the mode that is already saved does nothing; a new mode is saved, the
            // dialog closes, and refreshLayout rebuilds the adapter for it.
            iconSize.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener()
            {
                public void onPositionChanged(int index)
                {
                    try
                    {
                        int currentMode = SettingsStore.getIntSettingDefault5B(getApplicationContext());
                        if (currentMode != iconSizeOptions.get(index).getValue())
                        {
                            // The field is set as well as the setting because rebuildAdapter reads
                            // the field, not settings.
                            ItemListActivity.this.displayMode = iconSizeOptions.get(index).getValue();

                            SettingsStore.setIntSettingDefault5B(getApplicationContext(), ItemListActivity.this.displayMode);

                            dialog.dismiss();

                            refreshLayout();
                        }
                    }
                    catch (Exception localException)
                    {
                    }
                }
            });

            // Options are listed from sort key 12 down to 0, so a segment's position equals 12
            // minus its sort key.
            final ArrayList<RadioOption> sortByOptions = new ArrayList<RadioOption>();

            this.getActivity();

            String amountLabel = SettingsReader.readSetting(this, "");
            sortByOptions.add(new RadioOption(12, amountLabel));
            String copiesLabel = SettingsReader.readSetting(this, "");
            sortByOptions.add(new RadioOption(11, copiesLabel));
            String weightLabel = SettingsReader.readSetting(this, "");
            sortByOptions.add(new RadioOption(10, weightLabel));
            String countLabel = SettingsReader.readSetting(this, "");
            sortByOptions.add(new RadioOption(9, countLabel));
            String typeCodeLabel = SettingsReader.readSetting(this, "");
            sortByOptions.add(new RadioOption(8, typeCodeLabel));
            String categoryLabel = SettingsReader.readSetting(this, "");
            sortByOptions.add(new RadioOption(7, categoryLabel));
            String kindLabel = SettingsReader.readSetting(this, "");
            sortByOptions.add(new RadioOption(6, kindLabel));
            String trailerLabel = SettingsReader.readSetting(this, "");
            sortByOptions.add(new RadioOption(5, trailerLabel));
            String tailTextLabel = SettingsReader.readSetting(this, "");
            sortByOptions.add(new RadioOption(4, tailTextLabel));
            String codeSuffixLabel = SettingsReader.readSetting(this, "");
            sortByOptions.add(new RadioOption(3, codeSuffixLabel));
            String indexValueLabel = SettingsReader.readSetting(this, "");
            sortByOptions.add(new RadioOption(2, indexValueLabel));
            String titleLabel = SettingsReader.readSetting(this, "");
            sortByOptions.add(new RadioOption(1, titleLabel));
            String unsortedLabel = SettingsReader.readSetting(this, "");
            sortByOptions.add(new RadioOption(0, unsortedLabel));

            ((SegmentLabel) sortBy.findViewWithTag("0")).setText(sortByOptions.get(0).getLabel());
            ((SegmentLabel) sortBy.findViewWithTag("1")).setText(sortByOptions.get(1).getLabel());
            ((SegmentLabel) sortBy.findViewWithTag("2")).setText(sortByOptions.get(2).getLabel());
            ((SegmentLabel) sortBy.findViewWithTag("3")).setText(sortByOptions.get(3).getLabel());
            ((SegmentLabel) sortBy.findViewWithTag("4")).setText(sortByOptions.get(4).getLabel());
            ((SegmentLabel) sortBy.findViewWithTag("5")).setText(sortByOptions.get(5).getLabel());
            ((SegmentLabel) sortBy.findViewWithTag("6")).setText(sortByOptions.get(6).getLabel());
            ((SegmentLabel) sortBy.findViewWithTag("7")).setText(sortByOptions.get(7).getLabel());
            ((SegmentLabel) sortBy.findViewWithTag("8")).setText(sortByOptions.get(8).getLabel());
            ((SegmentLabel) sortBy.findViewWithTag("9")).setText(sortByOptions.get(9).getLabel());
            ((SegmentLabel) sortBy.findViewWithTag("10")).setText(sortByOptions.get(10).getLabel());
            ((SegmentLabel) sortBy.findViewWithTag("11")).setText(sortByOptions.get(11).getLabel());
            ((SegmentLabel) sortBy.findViewWithTag("12")).setText(sortByOptions.get(12).getLabel());

            // Maps the saved key to its segment: with 13 options and saved key 9, 13 - 1 - 9 = 3,
            // and option 3 holds key 9.
            sortBy.selectPosition(sortByOptions.size() - 1 - SettingsStore.getInt9(this.getApplicationContext()), false);
            sortBy.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener()
            {
                public void onPositionChanged(int index)
                {
                    try
                    {
                        // Re-sorting happens only when the chosen key differs from the one
                        // currently read from settings; the new key is stored before sortItems
                        // reads it back on its thread.
                        if (SettingsStore.getInt9(getApplicationContext()) != sortByOptions.get(index).getValue())
                        {
                            SettingsStore.setBatchSize(getApplicationContext(), sortByOptions.get(index).getValue());

                            dialog.dismiss();

                            sortItems();
                        }
                    }
                    catch (Exception localException)
                    {
                    }
                }
            });

            // Segment 0 is ascending (value 1) and segment 1 is descending (value 0), matching the
            // sortDirection check in sortItems.
            final ArrayList<RadioOption> sortDirectionOptions = new ArrayList<RadioOption>();

            this.getActivity();

            String ascendingLabel = SettingsReader.readSetting(this, "");
            sortDirectionOptions.add(new RadioOption(1, ascendingLabel));
            String descendingLabel = SettingsReader.readSetting(this, "");
            sortDirectionOptions.add(new RadioOption(0, descendingLabel));

            ((SegmentLabel) sortFrom.findViewWithTag("0")).setText(sortDirectionOptions.get(0).getLabel());
            ((SegmentLabel) sortFrom.findViewWithTag("1")).setText(sortDirectionOptions.get(1).getLabel());

            // With two options, value 1 selects segment 0 and value 0 selects segment 1.
            sortFrom.selectPosition(sortDirectionOptions.size() - 1 - SettingsStore.getInt12(this.getApplicationContext()), false);
            sortFrom.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener()
            {
                public void onPositionChanged(int index)
                {
                    try
                    {
                        // A new direction is saved before sortItems runs, so the sort thread reads
                        // the new value.
                        if (SettingsStore.getInt12(getApplicationContext()) != sortDirectionOptions.get(index).getValue())
                        {
                            SettingsStore.setLimitCount(getApplicationContext(), sortDirectionOptions.get(index).getValue());

                            dialog.dismiss();

                            sortItems();
                        }
                    }
                    catch (Exception localException)
                    {
                    }
                }
            });

            // Eleven tag values listed from 10 down to 0, so position = 10 - value, using the same
            // reversed layout as the sort keys.
            final ArrayList<RadioOption> tagOptions = new ArrayList<RadioOption>();

            this.getActivity();

            String tagLabel10 = SettingsReader.readSetting(this, "");
            tagOptions.add(new RadioOption(10, tagLabel10));

            String tagLabel9 = SettingsReader.readSetting(this, "");
            tagOptions.add(new RadioOption(9, tagLabel9));

            String tagLabel8 = SettingsReader.readSetting(this, "");
            tagOptions.add(new RadioOption(8, tagLabel8));

            String tagLabel7 = SettingsReader.readSetting(this, "");
            tagOptions.add(new RadioOption(7, tagLabel7));

            String tagLabel6 = SettingsReader.readSetting(this, "");
            tagOptions.add(new RadioOption(6, tagLabel6));

            String tagLabel5 = SettingsReader.readSetting(this, "");
            tagOptions.add(new RadioOption(5, tagLabel5));

            String tagLabel4 = SettingsReader.readSetting(this, "");
            tagOptions.add(new RadioOption(4, tagLabel4));

            String tagLabel3 = SettingsReader.readSetting(this, "");
            tagOptions.add(new RadioOption(3, tagLabel3));

            String tagLabel2 = SettingsReader.readSetting(this, "");
            tagOptions.add(new RadioOption(2, tagLabel2));

            String tagLabel1 = SettingsReader.readSetting(this, "");
            tagOptions.add(new RadioOption(1, tagLabel1));

            String tagLabel0 = SettingsReader.readSetting(this, "");
            tagOptions.add(new RadioOption(0, tagLabel0));

            ((SegmentLabel) showTag.findViewWithTag("0")).setText(tagOptions.get(0).getLabel());
            ((SegmentLabel) showTag.findViewWithTag("1")).setText(tagOptions.get(1).getLabel());
            ((SegmentLabel) showTag.findViewWithTag("2")).setText(tagOptions.get(2).getLabel());
            ((SegmentLabel) showTag.findViewWithTag("3")).setText(tagOptions.get(3).getLabel());
            ((SegmentLabel) showTag.findViewWithTag("4")).setText(tagOptions.get(4).getLabel());
            ((SegmentLabel) showTag.findViewWithTag("5")).setText(tagOptions.get(5).getLabel());
            ((SegmentLabel) showTag.findViewWithTag("6")).setText(tagOptions.get(6).getLabel());
            ((SegmentLabel) showTag.findViewWithTag("7")).setText(tagOptions.get(7).getLabel());
            ((SegmentLabel) showTag.findViewWithTag("8")).setText(tagOptions.get(8).getLabel());
            ((SegmentLabel) showTag.findViewWithTag("9")).setText(tagOptions.get(9).getLabel());
            ((SegmentLabel) showTag.findViewWithTag("10")).setText(tagOptions.get(10).getLabel());

            // Saved value 4 selects position 11 - 1 - 4 = 6, which holds value 4.
            showTag.selectPosition(tagOptions.size() - 1 - SettingsStore.getIntOne(this.getApplicationContext()), false);
            showTag.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener()
            {
                public void onPositionChanged(int index)
                {
                    try
                    {
                        if (SettingsStore.getIntOne(getApplicationContext()) != tagOptions.get(index).getValue())
                        {
                            int selectedValue = tagOptions.get(index).getValue();

                            // Applied straight to the current adapter and redrawn without
                            // rebuilding the layout.
                            adapter.displayMode = selectedValue;
                            adapter.notifyDataSetChanged();

                            SettingsStore.setIntThirteen(getApplicationContext(), selectedValue);

                            dialog.dismiss();
                        }
                    }
                    catch (Exception localException)
                    {
                    }
                }
            });

            // The dialog layout's own search button is not used on this screen.
            dialog.findViewById(R.id.button_search).setVisibility(View.GONE);
            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    // Closing goes through the shrinking reveal, which dismisses the dialog when
                    // the animation ends.
                    animateDialog(dialog.findViewById(R.id.layout_root), anchor, false, dialog);
                }
            });
            // The reveal waits for onShow because the root view has no size before the dialog is
            // shown, and the radius is taken from that size.
            dialog.setOnShowListener(new DialogInterface.OnShowListener()
            {
                public void onShow(DialogInterface dialogInterface)
                {
                    animateDialog(dialog.findViewById(R.id.layout_root), anchor, true, dialog);
                }
            });

            TextSetter.findTextById(dialog, R.id.tv_title, "");

            TextSetter.findTextById(dialog, R.id.tv_a, "");
            TextSetter.findTextById(dialog, R.id.tv_b, "");
            TextSetter.findTextById(dialog, R.id.tv_c, "");
            TextSetter.findTextById(dialog, R.id.tv_d, "");
            TextSetter.findTextById(dialog, R.id.tv_e, "");

            // Any exception while building the dialog is swallowed, so a missing view or label
            // means the dialog just does not appear.
            dialog.show();
        }
        catch (Exception localException)
        {
        }
    }

    private void animateDialog(final View view, View anchor, boolean show, final Dialog dialog)
    {
        try
        {
            // The radius is the diagonal of the view, so the circle covers the whole view from any
            // center; for 1080 x 1920 that is about 2202 px.
            int radius = (int) Math.hypot(view.getWidth(), view.getHeight());
            // Center is the middle of the anchor button in its parent's coordinates, so the circle
            // grows out of the menu button that was tapped.
            int centerX = (int) (anchor.getX() + anchor.getWidth() / 2);
            int centerY = (int) (anchor.getY() + anchor.getHeight() / 2);

            if (show)
            {
                Animator revealAnimator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, radius);
                // Made visible after the animator is created and before it starts, so the first
                // frame is already clipped to a radius of 0.
                view.setVisibility(View.VISIBLE);

                revealAnimator.setDuration(300);
                revealAnimator.start();
            }
            else
            {
                // Shrinks from the full diagonal to 0 around the same center used for opening.
                Animator anim = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, radius, 0);
                anim.addListener(new AnimatorListenerAdapter()
                {
                    public void onAnimationEnd(Animator animator)
                    {
                        super.onAnimationEnd(animator);

                        // Dismissed only when the animation ends, so the closing circle is seen
                        // before the dialog goes.
                        dialog.dismiss();
                        view.setVisibility(View.INVISIBLE);
                    }
                });

                anim.setDuration(300);
                anim.start();
            }
        }
        catch (Exception localException)
        {
            // If the reveal cannot be created, for example when the view is not attached yet, the
            // dialog is still dismissed so the close button keeps working.
            try
            {
                dialog.dismiss();
            }
            catch (Exception localException1)
            {
            }
        }
    }

    /**
     * Same circular reveal as animateDialog but faster, and the hide path only hides the view. The
     * last parameter is not read.
     */
    private void animateSearch(final View view, View anchor, boolean show, View rootView)
    {
        try
        {
            int radius = (int) Math.hypot(view.getWidth(), view.getHeight());
            // Center uses the root view's position plus half the anchor's size, so the circle is
            // centered near the top-left of the window rather than on the anchor itself.
            int centerX = (int) (anchor.getRootView().getX() + anchor.getWidth() / 2);
            int centerY = (int) (anchor.getRootView().getY() + anchor.getHeight() / 2);

            if (show)
            {
                Animator revealAnimator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, radius);
                view.setVisibility(View.VISIBLE);

                // 200 ms, shorter than the dialog's 300 ms.
                revealAnimator.setDuration(200);
                revealAnimator.start();
            }
            else
            {
                Animator anim = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, radius, 0);
                anim.addListener(new AnimatorListenerAdapter()
                {
                    public void onAnimationEnd(Animator animator)
                    {
                        super.onAnimationEnd(animator);

                        // Leaves the bar INVISIBLE rather than GONE, which is the state showSearch
                        // checks before it will reveal the bar again.
                        view.setVisibility(View.INVISIBLE);
                    }
                });

                anim.setDuration(200);
                anim.start();
            }
        }
        catch (Exception localException)
        {
        }
    }

    /**
     * Returns this activity; callers use it wherever a Context or activity is needed.
     */
    private AppCompatActivity getActivity()
    {
        return this;
    }

}
