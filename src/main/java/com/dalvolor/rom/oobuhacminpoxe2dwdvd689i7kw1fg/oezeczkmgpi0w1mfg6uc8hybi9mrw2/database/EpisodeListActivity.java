/*
 * Shows the episode list for one record passed in the launching intent: it fetches the list from a
 * configurable set of servers and adds per-episode watch data from a local RecordDatabase.
 * onCreate binds views, wires listeners and parses the intent. loadEpisodes then downloads and
 * parses lines on a worker thread, attaches stored records and hands off to updateCounts, which
 * picks the continue and next episodes for the bottom bar. Background threads share listAdapter's
 * entry lists and the continueItem, nextItem and pendingItem fields with the UI thread, and they
 * post view changes back through runOnUiThread. Tapping an episode, the continue button or the
 * next icon all lead to showItemMenu, and its dialogs can set reloadOnResume so that onResume
 * reruns refreshItems.
 */
package com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvolor.radiogrouplayout.RadioOption;
import com.dalvolor.rom.ui.dialogs.ads.AdAvailabilityChecker;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.browse.device.info.DeviceInfo;
import com.dalvolor.rom.player.episodes.common.EntryAdapter;
import com.dalvolor.rom.ui.dialogs.mode.ItemListDialog;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.requesthours.ConfirmDialog;
import com.dalvolor.rom.cache.StringDecoder;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.ui.main.segmented.SegmentControl;
import com.dalvolor.rom.ui.main.segmented.SegmentLabel;
import com.dalvolor.rom.catalog.screens.search.ItemPickerDialog;
import com.dalvolor.rom.ui.tags.adapter.TimeAgo;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.ui.feature.dialog.PagedResultAdapter;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.ParsedEntry;
import com.dalvolor.rom.core.limits.cooldown.CooldownStore;
import com.dalvolor.rom.app.library.items.DownloadProgress;
import com.dalvolor.rom.download.service.starter.ServiceLauncher;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.library.support.grid.GridSettings;
import com.dalvolor.rom.downloads.ShareDialog;
import com.dalvolor.rom.ui.media.details.EpisodeDialog;
import com.dalvolor.rom.data.common.helpers.FormatUtils;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.widget.scroll.fastscroll.FastScroller;
import com.dalvolor.rom.feature.reader.model.AdLauncher;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.core.support.common.TextMatcher;

import app.settings.SettingsStore;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.net.ssl.HttpsURLConnection;

/**
 * State is split between view references filled once by bindViews and flags read by the loader
 * thread. bindViews must run before setupListeners, because loadGridSettings inside it sets
 * useGrid and gridColumns, which setupListeners uses to choose the adapter.
 */
public class EpisodeListActivity extends AppCompatActivity {
    private ImageView bottomNextIcon;
    private ImageView closeSearchIcon;
    private ImageView searchIcon;
    private View hideBottomButton;
    private View noInternetLayout;
    private View noEpisodesLayout;
    private View nextLayout;
    private View continueLayout;
    private View bottomChildLayout;
    private View dividerA;
    private View dividerB;
    private View bottomContinueButton;
    private View menuButton;
    private View finishButton;
    private View bottomTitleText;
    private View bottomLayout;
    private View searchBar;
    private View searchLayout;
    /**
     * Shown at start and by each load, and hidden by applyLayout; dismissing it any other way runs
     * onBackPressed.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set by the item list dialogs' callbacks in showItemMenu; onResume clears it and calls
     * refreshItems once, so stored watch data is reread after the user returns.
     */
    private boolean reloadOnResume=false;
    /**
     * Taken from the "extraId" intent extra, or the empty string when absent, and passed unchanged
     * into each dialog opened by showItemMenu.
     */
    private String extraId="";
    /**
     * Read once in onCreate; when true, setupListeners adds the scroll listener that hides the top
     * bar, and the loader focuses the scrolled-to item after two seconds.
     */
    private boolean migrationDone=false;
    /**
     * Remembers the last scroll direction so the bar is hidden or shown only when the direction
     * changes, not on every scroll event.
     */
    private boolean scrolledDown=false;
    private EditText searchEditText;
    /**
     * Loaded in onCreate; together with session category 2 it makes updateCounts enable the label
     * of the highest-numbered episode.
     */
    private boolean markWatchedOnLoad=true;
    /**
     * When true, any enabled entry in the response switches the session to category 2 and saves it
     * through VideoDatabase.
     */
    private boolean autoMark=true;
    private RecyclerView recyclerView;
    /**
     * Both this flag and gridColumns are set by loadGridSettings. gridColumns is the count given
     * to PagedResultAdapter, while the layout manager's span count comes from setupGridLayout.
     */
    private boolean useGrid=false;
    private int gridColumns=2;

    /**
     * Waits 100 ms so the RecyclerView has its new measured width before applyLayout recomputes
     * the column count; applyLayout also hides the loading dialog and may open the pending item's
     * menu.
     */
    @Override
    public void onConfigurationChanged(Configuration cf)
    {
        super.onConfigurationChanged(cf);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyLayout();
            }
        },100);
    }
    /**
     * Posting to the RecyclerView defers the work until after layout, so getMeasuredWidth returns
     * the real width; with a width of 0, setupGridLayout falls back to two columns.
     * pendingPosition is reset after showItemMenu, so the requested item's menu opens once even
     * though later configuration changes call this again.
     */
    private void applyLayout()
    {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try
                {
                    setupGridLayout(recyclerView.getMeasuredWidth());
                }catch (Exception e){}
                try
                {
                    loadingDialog.hide();
                    if(pendingPosition!=-1&&pendingItem!=null)
                    {
                        showItemMenu(pendingItem);
                        pendingPosition=-1;
                    }
                }catch (Exception e){}
            }
        });
    }
    /**
     * Deletes the stored records for the session's address with RecordDatabase.DeleteTask.
     * onPostExecute runs refreshItems whether or not the delete succeeded, so the list rereads
     * watch data, and it shows a toast chosen by the result.
     */
    private void clearWatchHistory()
    {
        try {

            RecordDatabase watchDb = new RecordDatabase(self());
            new RecordDatabase.DeleteTask() {
                @Override
                protected void onPostExecute(Boolean deleted) {
                    super.onPostExecute(deleted);
                    refreshItems();
                    if(deleted)
                        TextMatcher.showShortToast(self(), SettingsReader.readSetting(self(),""));
                    else
                        TextMatcher.showShortToast(self(), SettingsReader.readSetting(self(),""));

                }
            }.start(watchDb,session.getAddress());
        }catch (Exception e){}
    }
    /**
     * Back first closes an open search; only when the search layout is not VISIBLE is an event
     * logged and the activity finished. LoadingDialog's dismiss handler also routes here.
     */
    @Override
    public void onBackPressed() {
        if(searchLayout.getVisibility()==View.VISIBLE)
        {
            hideSearch();
        }else{EventLogger2.logEvent(self(), 16, "");
            super.onBackPressed();}
    }
    /**
     * Parsed from the "record" extra. Its address plus "#" plus an episode number is the key for
     * each watch record lookup: address x with episode 5 gives x#5.
     */
    private PageRecord session;
    private FastScroller fastScroller;
    /**
     * allEntries holds every parsed entry, and visibleEntries is the list that clicks, scrolling
     * and search index into; worker threads read and add to these lists while the UI thread
     * displays them.
     */
    private EntryAdapter listAdapter;
    /**
     * Created only in grid mode, wrapping listAdapter with the values 20, gridColumns and 1; it is
     * null in list mode, so each use is guarded by useGrid.
     */
    private PagedResultAdapter gridAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The loading dialog is shown before anything loads and is hidden by applyLayout once results
     * reach the UI. setupListeners runs before the intent is checked because loadEpisodes clears
     * listAdapter, which setupListeners creates. When the intent has no parseable record, a toast
     * is shown and the activity finishes without loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dalvolor.rom.R.layout.ez8vq5jq5ugxv51v6jp7cprn5nw1ki);
        View list_layout=findViewById(com.dalvolor.rom.R.id.layout_main);
        list_layout.setBackgroundResource(com.dalvolor.rom.R.drawable.ziu88zuqpvak4xe4tsmg4nkuspyu43);

        migrationDone=SettingsStore.isMigrationDone(self());
        loadingDialog=new LoadingDialog(self(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadingDialog.show();
        bindViews();
        setupListeners();
        if (checkAndParseIntent())
        {
            markWatchedOnLoad=SettingsStore.isMarkWatchedOnLoad(self());
            autoMark=SettingsStore.isAutoMark(self());
            loadEpisodes();
            ServiceLauncher.launch(getApplicationContext());
            AdUtils.applyActivityTaskId(self());
        }else{
            TextMatcher.showResourceToast(this);finish();

        }EventLogger2.logScreen(self(), false);
    }

    /**
     * Time of the last key-down passed on while throttling, and whether a key-up has arrived since
     * then; both matter only when SettingsStore.borderColorMode is 2.
     */
    private long lastKeyTime=0;
    private boolean keyUpSeen=false;
    /**
     * In mode 2 a key-down that follows a key-up always goes through. Held-key repeats arrive with
     * no key-up between them, and they are passed on at most once per 100 ms. With a pass at t=0,
     * a repeat at t=60 is swallowed, while one at t=120 goes through and becomes the new reference
     * time.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(SettingsStore.borderColorMode ==2)
        {
            if(keyUpSeen)
            {
                keyUpSeen=false;
                return super.onKeyDown(keyCode, event);
            }
            else{
                keyUpSeen=false;
                long currentTime=System.currentTimeMillis();
                // Swallow repeated key-downs arriving within 100 ms without a key-up
                if(currentTime-lastKeyTime<100)
                {
                    return true;
                }
                else
                {
                    boolean handled= super.onKeyDown(keyCode, event);
                    lastKeyTime=currentTime;
                    return handled;
                }
            }
        }else
            return super.onKeyDown(keyCode, event);}
    /**
     * Marks the next key-down as a fresh press so the throttle in onKeyDown lets it through.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        keyUpSeen=true;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Refreshes only when a dialog flagged a change; the flag is cleared first, so one return
     * triggers one refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {

            if(reloadOnResume){

                reloadOnResume=false;
                refreshItems();
            }
        }catch (Exception e){}
    }

    /**
     * Checked by the loader thread: while true, response lines are read but not added, and the UI
     * updates that follow a load are skipped.
     */
    private boolean cancelled=false;

    /**
     * Rereads each entry's stored record on a new thread, keyed as address#number. On the UI
     * thread it then shows all entries and, if search is open, updates the clear icon and
     * reapplies the current query. updateCounts runs afterwards from the same worker thread to
     * rebuild the bottom bar. A lookup that throws for one entry is skipped and leaves that
     * entry's old stats.
     */
    private void refreshItems()
    {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        RecordDatabase watchDb = new RecordDatabase(self());
                        for (int j = 0; j < listAdapter.allEntries.size(); j++) {

                            DownloadProgress currentItem = listAdapter.allEntries.get(j);
                            try {
                                currentItem.setStats(watchDb.findRecord(session.getAddress() + "#" + currentItem.getLabel().getNumber()));
                            } catch (Exception e) {
                            }

                        }
                        watchDb.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // showAll resets the visible list, so the filter is reapplied
                                    // below; otherwise an open search would show unfiltered rows.
                                    listAdapter.showAll();
                                    listAdapter.notifyDataSetChanged();
                                    if(searchLayout.getVisibility()==View.VISIBLE)
                                    {
                                        if(searchEditText.getText().toString().isEmpty())
                                        {
                                            closeSearchIcon.setImageResource(com.dalvolor.rom.R.drawable.dh9c1prveyd1375ybwhkdbc3gq95c9);
                                        }else{
                                            closeSearchIcon.setImageResource(com.dalvolor.rom.R.drawable.r79o1774rf7r5tj8vya2103yabroms);
                                        }
                                        listAdapter.getFilter().filter(searchEditText.getText().toString());
                                    }
                                }catch (Exception e){}
                            }
                        });
                        updateCounts();
                    }catch (Exception e){}
                }
            }).start();
        }catch (Exception e){}
    }

    /**
     * searchLayout is set GONE at once, and when the 200 ms animation started by circularReveal
     * ends, its listener sets it INVISIBLE, the state showSearch requires. Clearing the text fires
     * the TextWatcher, which resets the filter, and swipe refresh is enabled again.
     */
    private void hideSearch()
    {
        try
        {
            circularReveal(searchLayout,searchIcon,false,searchLayout);
            searchBar.setVisibility(View.VISIBLE);
            searchEditText.setText("");
            searchLayout.setVisibility(View.GONE);
            refreshLayout.setEnabled(true);
            Utils.hideKeyboard(this,searchEditText);
        }catch (Exception e){}
    }

    /**
     * Refuses to open while a refresh is running, since swipe refresh is disabled during search.
     * The reveal runs only from INVISIBLE; if the layout is already VISIBLE, only focus and the
     * keyboard are requested again.
     */
    private void showSearch()
    {
        if(refreshLayout.isRefreshing())
            return;
        try{
            if(searchLayout.getVisibility()==View.INVISIBLE)
            {
                searchBar.setVisibility(View.INVISIBLE);
                refreshLayout.setEnabled(false);
                circularReveal(searchLayout,searchIcon,true,searchLayout);

            }
            searchEditText.requestFocus();
            Utils.showKeyboard(self());
        }
        catch (Exception e){}
    }

    /**
     * Episode number from the "pendingPosition" extra, -1 when none. After loading, the matching
     * entry is stored in pendingItem and scrolled to, then applyLayout opens it and resets this
     * field to -1.
     */
    private int pendingPosition=-1;
    DownloadProgress pendingItem=null;

    /**
     * Runs on its own thread. It counts the entries whose stats report isFavorite, writes that
     * count and the total to the bottom bar, then chooses between two layouts. With a count of
     * zero, only the next panel shows, pointing at the lowest-numbered episode. Otherwise the
     * continue panel shows the entry with the largest getPosition value, and the next panel shows
     * the first higher-numbered entry that is not flagged. An entry whose getStats call throws is
     * not counted.
     */
    private void updateCounts()
    {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int unwatchedCount = 0;
                    try
                    {
                        for (int j = 0; j < listAdapter.allEntries.size(); j++) {

                            DownloadProgress currentItem = listAdapter.allEntries.get(j);

                            try {
                                if (currentItem.getStats().isFavorite()) {
                                    unwatchedCount++;
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Copied into a final local so the UI runnable can read it.
                        final int watchedCount = unwatchedCount;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    nextTitleText.setText(SettingsReader.readSetting(self(),""));
                                    bottomNextIcon.setImageResource(com.dalvolor.rom.R.drawable.bo74mta4hckapa61wrfyucsfhut0b4);
                                    // Shows the counted number together with the entry total.
                                    watchedText.setText(watchedCount+""+listAdapter.allEntries.size());
                                } catch (Exception e) {
                                }
                            }
                        });
                    }catch (Exception e){}

                    try
                    {
                        if(unwatchedCount==0) {// Nothing watched yet: the first episode is the next one
                            // The clone lets the list be sorted by episode number without
                            // reordering the adapter's own allEntries.
                            ArrayList<DownloadProgress> allItems =(ArrayList<DownloadProgress>) listAdapter.allEntries.clone();
                            Collections.sort(allItems, new Comparator<DownloadProgress>() {
                                @Override
                                public int compare(DownloadProgress item, DownloadProgress item2) {
                                    int a=Integer.compare(item.getLabel().getNumber(),item2.getLabel().getNumber());
                                    return a;
                                }
                            });

                            try {
                                // In category 2 with markWatchedOnLoad, the highest-numbered
                                // episode, last after the ascending sort, gets its label enabled;
                                // on an empty list the get throws and is ignored.
                                if (markWatchedOnLoad && session.getCategory() == 2) {

                                    DownloadProgress nextItem = allItems.get(allItems.size() - 1);
                                    if (!nextItem.getLabel().isEnabled())
                                        nextItem.getLabel().setEnabled(true);

                                }
                            }catch (Exception e){}

                            // An empty list leaves no next episode, so a click on the next icon
                            // does nothing.
                            if(allItems.size()>0)
                                nextItem=allItems.get(0);
                            else
                                nextItem=null;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        nextTitleText.setText(SettingsReader.readSetting(self(),""));
                                        bottomNextIcon.setImageResource(com.dalvolor.rom.R.drawable.mgfdttpczjbdo8q4u6h742qwy3qj7p);
                                        continueLayout.setVisibility(View.GONE);
                                        dividerA.setVisibility(View.GONE);
                                        nextLayout.setVisibility(View.VISIBLE);
                                        dividerB.setVisibility(View.VISIBLE);
                                        if (nextItem != null) {
                                            nextText.setText("" + nextItem.getLabel().getNumber());
                                        }

                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }else{
                            // Most recently watched first: the head is the episode to continue
                            ArrayList<DownloadProgress> allItems=(ArrayList<DownloadProgress>) listAdapter.allEntries.clone();
                            // Comparing item2 to item gives descending order: positions 500, 900
                            // and 300 sort to 900, 500, 300, and the entry with 900 becomes the
                            // continue item.
                            Collections.sort(allItems, new Comparator<DownloadProgress>() {
                                @Override
                                public int compare(DownloadProgress item, DownloadProgress item2) {
                                    return Long.compare(item2.getStats().getPosition(),item.getStats().getPosition());
                                }
                            });

                            // Ascending by episode number, used to find the next unwatched episode
                            ArrayList<DownloadProgress> allItems2=(ArrayList<DownloadProgress>) listAdapter.allEntries.clone();
                            Collections.sort(allItems2, new Comparator<DownloadProgress>() {
                                @Override
                                public int compare(DownloadProgress item, DownloadProgress item2) {
                                    int a=Integer.compare(item.getLabel().getNumber(),item2.getLabel().getNumber());
                                    return a;
                                }
                            });

                            try {
                                if (markWatchedOnLoad && session.getCategory() == 2) {

                                    DownloadProgress nextItem = allItems2.get(allItems2.size() - 1);
                                    if (!nextItem.getLabel().isEnabled())
                                        nextItem.getLabel().setEnabled(true);

                                }
                            }catch (Exception e){}

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try
                                    {
                                        continueLayout.setVisibility(View.VISIBLE);
                                        dividerA.setVisibility(View.VISIBLE);
                                        // allItems is not empty here because the count above found
                                        // at least one flagged entry.
                                        DownloadProgress continueItem=allItems.get(0);
                                        final int continueNumber=continueItem.getLabel().getNumber();
                                        continueText.setText("" + continueNumber);
                                        // The stored record's size and last-used values are each
                                        // passed through FormatUtils.formatDuration and joined.
                                        continueDurationText.setText(FormatUtils.formatDuration(continueItem.getStats().getSize()) +""+ FormatUtils.formatDuration(continueItem.getStats().getLastUsed()));
                                        // getPosition is shown as an elapsed time; it is the same
                                        // value the descending sort above ranks by.
                                        sinceText.setText(TimeAgo.formatTimeAgo(self(),continueItem.getStats().getPosition()));
                                        EpisodeListActivity.this.continueItem=continueItem;

                                        boolean nextFound=false;

                                        // Walks episodes in ascending number and stops at the
                                        // first one above the continue number that is not flagged.
                                        // With continue 4 and entries 3, 5 and 6 where 5 is
                                        // flagged, the next episode is 6.
                                        for(int k=0;k<allItems2.size();k++) {

                                            DownloadProgress currentItem = allItems2.get(k);
                                            try

                                            {
                                                if (currentItem.getLabel().getNumber() > continueNumber && !currentItem.getStats().isFavorite()) {

                                                    nextText.setText("" + currentItem.getLabel().getNumber());
                                                    nextItem = currentItem;
                                                    nextFound = true;

                                                    break;

                                                }
                                            }catch (Exception e){}

                                        }
                                        // With no such episode, nextItem is cleared, so a click on
                                        // the next icon does nothing.
                                        if(nextFound)
                                        {
                                            nextLayout.setVisibility(View.VISIBLE);
                                            dividerB.setVisibility(View.VISIBLE);
                                        }else{
                                            nextLayout.setVisibility(View.GONE);
                                            dividerB.setVisibility(View.GONE);
                                            nextItem=null;}

                                    }
                                    catch (Exception e){}
                                }
                            });
                        }

                    }catch (Exception e){}
                }
            }).start();
        }catch (Exception e){}
    }
    /**
     * Animates the bottom layout from its current measured height down to 38 dp over 300 ms. When
     * it ends, the child controls are hidden and the title and since text are shown in their
     * place.
     */
    private void expandBottom()
    {
        final int startHeight = bottomLayout.getMeasuredHeight();
        final int endHeight = Utils.dpToPx(38,self());
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);

        // Each animation frame writes the new height into the layout params; setLayoutParams is
        // needed to request a relayout with that height.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
                params.height = value;
                bottomLayout.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bottomChildLayout.setVisibility(View.INVISIBLE);
                bottomTitleText.setVisibility(View.VISIBLE);
                sinceText.setVisibility(View.VISIBLE);
            }
        });
        animator.setDuration(300);
        animator.start();
        // expandBottom and collapseBottom both flip this field, so each click rotates the arrow to
        // whichever of 0 and 180 degrees it is not at.
        arrowRotation=arrowRotation==0?180:0;
        hideBottomButton.animate().rotation(arrowRotation).setDuration(300).start();
    }
    /**
     * Grows the bottom layout from 38 dp to 107 dp over 300 ms. The child controls appear at
     * animation start rather than at the end, so they are visible while the layout grows, and the
     * title and since text are hidden at the same moment.
     */
    private void collapseBottom()
    {
        final int startHeight = Utils.dpToPx(38,self());
        final int endHeight = Utils.dpToPx(107,self());
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
                params.height = value;
                bottomLayout.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                bottomTitleText.setVisibility(View.INVISIBLE);
                sinceText.setVisibility(View.INVISIBLE);
                bottomChildLayout.setVisibility(View.VISIBLE);
            }

        });
        animator.setDuration(300);
        animator.start();
        arrowRotation=arrowRotation==0?180:0;
        hideBottomButton.animate().rotation(arrowRotation).setDuration(300).start();
    }

    /**
     * Clears the list and shows the loading dialog. A worker thread then posts the request to each
     * configured server in turn until one is read without an exception, parses the response line
     * by line into entries, attaches stored watch records and runs updateCounts. Afterwards it
     * finds the pending item. On the UI thread it shows the list, scrolls to that item, and picks
     * the no-internet, no-episodes or bottom-bar layout from the last response code.
     */
    private void loadEpisodes() {
        refreshLayout.setRefreshing(false);
        loadingDialog.show();
        listAdapter.clearEntries();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Stays -1 until a server answers; a failing attempt's message check can set it to
                // 0. Both 0 and 404 get their own empty-state layouts below.
                int responseCode=-1;
                ArrayList<String> serversList=new ArrayList<>();

                try
                {
                    // The server setting is one string split on "#", with blank pieces dropped, so
                    // a#b# gives [a, b]. A string without "#" is used whole as a single server.
                    String global_server=SettingsStore.getServers(self());
                    if(global_server.contains("#"))
                    {
                        String[] servers=global_server.split("#");
                        for(int i=0;i<servers.length;i++){
                            if(!servers[i].trim().isEmpty())
                                serversList.add(servers[i]);
                        }
                    }else{serversList.add(global_server);}
                }catch (Exception e){}

                // Each pass takes and removes the head of the list; an exception moves on to the
                // next server, and a read that completes breaks out of the loop.
                while (serversList.size()>0)
                {
                    boolean checkContinue = false;
                    try
                    {
                        String global_server = serversList.get(0);
                        serversList.remove(0);
                        URL url = new URL(global_server);
                        // The cast needs an https URL; any other scheme throws ClassCastException,
                        // which the catch handles like any failed server.
                        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                        connection.setConnectTimeout(60000);
                        connection.setDoOutput(true);
                        // The method, charset, delimiter and every parameter name come from
                        // SettingsStore, so the stored settings decide the request format.
                        connection.setRequestMethod(SettingsStore.getRequestMethod(self()));
                        String parameter_item_global_address = session.toDisplayString(self());
                        String charset = SettingsStore.getCharset(self());
                        String parameterDelimiter = SettingsStore.getParameterDelimiter(self());

                        String parameter_device_apikey = SettingsStore.getApiKeyParameter(self());
                        String parameter_device_apikey_value = URLEncoder.encode(AdAvailabilityChecker.getDeviceId(self()), charset);

                        String parameter_category = SettingsStore.getCategoryParameter(self());
                        String parameter_category_value = URLEncoder.encode(SettingsStore.getCategoryValue(self()), charset);

                        String parameter_item_address = SettingsStore.getItemAddressParameter(self());
                        String parameter_item_address_value = URLEncoder.encode(parameter_item_global_address, charset);

                        String parameter_page = SettingsStore.getPageParameter(self());
                        String parameter_page_value = URLEncoder.encode(SettingsStore.getPageValue(self()), charset);

                        String parameter_wait = SettingsStore.getWaitParameter(self());
                        String parameter_wait_value = URLEncoder.encode(EpisodeListActivity.getWaitText(self()), charset);

                        String parameter_referral = SettingsStore.getReferralParameter(self());
                        String parameter_referral_value = URLEncoder.encode(session.getTimestamp() == 1L ? "" : "", charset);

                        // Each value is URL-encoded in the configured charset and appended
                        // directly after its parameter name, with the delimiter between pairs. Any
                        // separator between a name and its value must come from the stored name.
                        String postData = parameter_device_apikey +
                                parameter_device_apikey_value +
                                parameterDelimiter +
                                parameter_category +
                                parameter_category_value +
                                parameterDelimiter +
                                parameter_item_address +
                                parameter_item_address_value +
                                parameterDelimiter +
                                parameter_page +
                                parameter_page_value +
                                parameterDelimiter +
                                parameter_wait +
                                parameter_wait_value +
                                parameterDelimiter +
                                parameter_referral +
                                parameter_referral_value;

                        OutputStream os = connection.getOutputStream();
                        DataOutputStream writer = new DataOutputStream(os);
                        // writeBytes writes the low eight bits of each char; closing the writer
                        // sends the body before the response code is requested.
                        writer.writeBytes(postData);
                        writer.close();

                        // Stored before the body is read, so a server that answers with an error
                        // status keeps its code even when getInputStream then throws.
                        responseCode = connection.getResponseCode();

                        InputStream in = connection.getInputStream();

                        InputStreamReader isr = new InputStreamReader(in);
                        BufferedReader reader = new BufferedReader(isr);

                        // Chooses between two parse loops that differ only in how each entry's
                        // enabled flag is handled.
                        boolean scanForEnabledItems=SettingsStore.isScanForEnabledItems(self());
                        String line = "";
                        boolean scannedItemEnabled=false;

                        if(scanForEnabledItems)
                        {
                            while ((line = reader.readLine()) != null) {

                                if (!cancelled && !line.trim().isEmpty()) {

                                    try {
                                        String intcoded=line;
                                        // Lines starting with "@" go through
                                        // StringDecoder.decodeBase64 before parsing, and other
                                        // lines are parsed as they are. Blank lines are skipped,
                                        // and a line that fails to parse or yields null is dropped
                                        // without ending the loop.
                                        if(intcoded.startsWith("@"))
                                        {
                                            line = StringDecoder.decodeBase64(intcoded);
                                        }

                                        ParsedEntry entry = ParsedEntry.parse(line.trim());
                                        if (entry != null) {
                                            // One enabled entry is enough to mark the session for
                                            // continuation after the read.
                                            if(autoMark&&entry.isEnabled()){
                                                checkContinue = true;
                                            }

                                            // Only the flag of the last parsed entry survives the
                                            // loop, and every entry is stored disabled.
                                            scannedItemEnabled=entry.isEnabled();
                                            entry.setEnabled(false);
                                            DownloadProgress newItem = new DownloadProgress(entry);
                                            listAdapter.addEntry(newItem);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }
                            try {
                                // If the last parsed entry was enabled, the flag is moved to the
                                // last element of visibleEntries, so this mode leaves at most one
                                // entry enabled from the response.
                                if(scannedItemEnabled)
                                {
                                    if(listAdapter!=null)
                                    if (listAdapter.visibleEntries.size() > 0) {
                                        listAdapter.visibleEntries.get(listAdapter.visibleEntries.size()-1).getLabel().setEnabled(true);
                                    }
                                }
                            }catch (Exception e){}
                        }else{
                            while ((line = reader.readLine()) != null) {

                                if (!cancelled && !line.trim().isEmpty()) {

                                    try {
                                        String intcoded=line;
                                        if(intcoded.startsWith("@"))
                                        {
                                            line = StringDecoder.decodeBase64(intcoded);
                                        }

                                        ParsedEntry entry = ParsedEntry.parse(line.trim());
                                        if (entry != null) {
                                            if(autoMark&&entry.isEnabled()){
                                                checkContinue = true;
                                            }
                                            DownloadProgress newItem = new DownloadProgress(entry);
                                            listAdapter.addEntry(newItem);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }

                        reader.close();

                        connection.disconnect();

                    } catch (Exception exc) {
                        // continue skips the steps below and tries the next server; the message
                        // check decides whether responseCode becomes 0.
                        if(exc.getMessage()!=null&&exc.getMessage().contains(""))
                        {
                            responseCode=0;
                        }
                        continue;
                    }
                    try {
                        // autoMark with at least one enabled entry switches the session to
                        // category 2 and saves it; a session already in category 2 is not written
                        // again.
                        if(autoMark)
                            if(checkContinue)
                            {
                                try
                                {
                                    if(session.getCategory()!=2)
                                    {
                                        session.setCategory(2);
                                        VideoDatabase vidDb = new VideoDatabase(self());
                                        vidDb.update(session);
                                        vidDb.close();
                                    }
                                }catch (Exception e){}
                            }
                        // Attaches stored watch data to each entry by its address#number key
                        // before updateCounts reads it; a failed lookup leaves that entry's stats
                        // as they were.
                        RecordDatabase watchDb = new RecordDatabase(self());
                        for(int i=0;i<listAdapter.allEntries.size();i++)
                        {
                            DownloadProgress item=listAdapter.allEntries.get(i);
                            try {
                                item.setStats(watchDb.findRecord(session.getAddress()+"#"+item.getLabel().getNumber()));
                            }catch (Exception e){}
                        }
                        watchDb.close();
                        updateCounts();
                    }catch (Exception e){}
                    // Reached only after a read finished without an exception, so no further
                    // servers are tried.
                    break;
                }
                // Matches by episode number against visibleEntries, not by list index. With
                // pendingPosition 12, the entry labeled 12 becomes pendingItem; with no match,
                // pendingItem stays null and applyLayout opens no menu.
                pendingItem=null;
                if(pendingPosition!=-1)
                {
                    for(int i=0;i<listAdapter.visibleEntries.size();i++)
                    {
                        DownloadProgress currentItem=listAdapter.visibleEntries.get(i);
                        if(currentItem.getLabel().getNumber()==pendingPosition)
                        {
                            pendingItem=currentItem;
                            break;
                        }
                    }
                }
                final int code=responseCode;
                final DownloadProgress match=pendingItem;
                try
                {

                    // cancelled is checked here and again on the UI thread, since it can change
                    // between posting and running.
                    if(cancelled)
                        return;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(cancelled)
                                    return;
                                // applyLayout runs after showAll, so the layout manager and the
                                // pending-item menu see the full list.
                                listAdapter.showAll();
                                applyLayout();
                                int scrPos = -1;
                                try {
                                    if (match != null)
                                        scrPos = listAdapter.visibleEntries.indexOf(match);
                                }catch (Exception e){}
                                final int position=scrPos;
                                refreshLayout.setRefreshing(false);
                                // scrollToPosition is posted so it runs after the adapter change
                                // has been laid out. With migrationDone, the item gets focus 2000
                                // ms later; if its holder is still not laid out, the focus call
                                // throws and is ignored.
                                if(position>-1){

                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                            recyclerView.scrollToPosition(position);
                                                // Give the list time to settle before focusing the item
                                                if(migrationDone) {
                                                    recyclerView.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                                                                holder.itemView.requestFocus();
                                                            }catch (Exception e){}
                                                        }
                                                    }, 2000);
                                                }
                                            }catch (Exception e){}
                                        }
                                    });
                                }
                            }catch (Exception e){}
                        }
                    });
                }catch (Exception e){}

                try
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // 0 shows the no-internet layout and 404 the no-episodes layout.
                                // Any other code, including -1 when no server answered, shows
                                // no-episodes for an empty list and the bottom bar otherwise.
                                switch (code) {
                                    case 0:
                                        noEpisodesLayout.setVisibility(View.GONE);
                                        bottomLayout.setVisibility(View.GONE);
                                        noInternetLayout.setVisibility(View.VISIBLE);
                                        break;
                                    case 404:
                                        noInternetLayout.setVisibility(View.GONE);
                                        bottomLayout.setVisibility(View.GONE);
                                        noEpisodesLayout.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        if (listAdapter.allEntries.size() == 0) {
                                            noInternetLayout.setVisibility(View.GONE);
                                            bottomLayout.setVisibility(View.GONE);
                                            noEpisodesLayout.setVisibility(View.VISIBLE);
                                        }else {
                                            noInternetLayout.setVisibility(View.GONE);
                                            noEpisodesLayout.setVisibility(View.GONE);
                                            bottomLayout.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                }
                            }catch (Exception e){}
                        }
                    });
                }catch (Exception e){}
            }
        }).start();

    }
    /**
     * Looks up the views kept in fields; some are fetched through TextSetter.findTextById,
     * including several whose return value is not kept. loadGridSettings runs here so useGrid and
     * gridColumns are ready before setupListeners builds the adapters.
     */
    private void bindViews()
    {
        finishButton=findViewById(com.dalvolor.rom.R.id.button_finish);
        menuButton=findViewById(com.dalvolor.rom.R.id.button_menu);
        recyclerView=findViewById(com.dalvolor.rom.R.id.recyclerView);
        fastScroller=(FastScroller)findViewById(com.dalvolor.rom.R.id.rVFSh);
        bottomLayout=findViewById(com.dalvolor.rom.R.id.layout_bottom);
        refreshLayout=findViewById(com.dalvolor.rom.R.id.swipeRefreshLayout);
        watchedText=TextSetter.findTextById(self(),com.dalvolor.rom.R.id.textView_bottom_watched,"");
        continueText=TextSetter.findTextById(self(),com.dalvolor.rom.R.id.textView_bottom_continue,"");
        continueDurationText=TextSetter.findTextById(self(),com.dalvolor.rom.R.id.textView_bottom_continue_duration,"");
        nextText=TextSetter.findTextById(self(),com.dalvolor.rom.R.id.textView_bottom_next,"");

        loadGridSettings();

        bottomContinueButton=findViewById(com.dalvolor.rom.R.id.button_bottom_continue);
        bottomNextIcon=(ImageView) findViewById(com.dalvolor.rom.R.id.button_bottom_next);
        nextLayout=findViewById(com.dalvolor.rom.R.id.layout_next);
        continueLayout=findViewById(com.dalvolor.rom.R.id.layout_continue);
        hideBottomButton=findViewById(com.dalvolor.rom.R.id.button_hide_bottom);
        bottomTitleText=TextSetter.findTextById(self(),com.dalvolor.rom.R.id.textView_bottom_title,"");
        sinceText=(TextView)findViewById(com.dalvolor.rom.R.id.textView_bottom_since);
        bottomChildLayout=findViewById(com.dalvolor.rom.R.id.layout_bottom_child);
        dividerA=findViewById(com.dalvolor.rom.R.id.divider_bottom_a);
        dividerB=findViewById(com.dalvolor.rom.R.id.divider_bottom_b);
        nextTitleText=TextSetter.findTextById(self(),com.dalvolor.rom.R.id.textView_bottom_next_title,"");
        noEpisodesLayout=findViewById(com.dalvolor.rom.R.id.layout_no_episodes);
        noInternetLayout=findViewById(com.dalvolor.rom.R.id.layout_no_internet);
        searchIcon=(ImageView)findViewById(com.dalvolor.rom.R.id.button_search);
        closeSearchIcon=(ImageView)findViewById(com.dalvolor.rom.R.id.button_close_search);
        searchBar=findViewById(com.dalvolor.rom.R.id.bar1);
        searchLayout=findViewById(com.dalvolor.rom.R.id.layout_search);
        searchEditText=findViewById(com.dalvolor.rom.R.id.editText_search);
        TextSetter.findTextById(self(),com.dalvolor.rom.R.id.tv_title,"");
        TextSetter.findTextById(self(),com.dalvolor.rom.R.id.tv_no_e,"");
        TextSetter.findTextById(self(),com.dalvolor.rom.R.id.button_no_episodes_contact_us,"");
        TextSetter.findTextById(self(),com.dalvolor.rom.R.id.tv_no_int,"");
        TextSetter.findTextById(self(),com.dalvolor.rom.R.id.button_no_internet_retry,"");
        TextSetter.findTextById(self(),com.dalvolor.rom.R.id.v0,"");
        TextSetter.findTextById(self(),com.dalvolor.rom.R.id.v2,"");
        TextSetter.findTextById(self(),com.dalvolor.rom.R.id.v3,"");
    }

    /**
     * Creates the adapters and attaches the listeners. In grid mode, PagedResultAdapter wraps
     * listAdapter and becomes the RecyclerView's adapter, but clicks, filtering and data changes
     * still go through listAdapter.
     */
    private void setupListeners()
    {
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        listAdapter=new EntryAdapter(self(),0);

        if(useGrid)
            gridAdapter=new PagedResultAdapter(self(),listAdapter,20,gridColumns,1);

        if(useGrid)
            recyclerView.setAdapter(gridAdapter);
        else
            recyclerView.setAdapter(listAdapter);

        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setHandleLayout(com.dalvolor.rom.R.layout.hb2a3v99cwd376n6ah69sipos6n660,com.dalvolor.rom.R.id.fastscroller_handle);

        listAdapter.setListener(new EntryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {

                // A negative position is ignored. In grid mode the adapter position is mapped with
                // getRealPosition before indexing visibleEntries, since the grid adapter's
                // positions can differ from the list's.
                if(pos>-1)
                {
                    try
                    {
                        final DownloadProgress item=listAdapter.visibleEntries.get(useGrid?gridAdapter.getRealPosition(pos):pos);

                        showItemMenu(item);
                    }catch (Exception e){}
                }
            }
        });
        // With migrationDone, scrolling down hides the bar and removes the body's
        // CoordinatorLayout behavior, and scrolling up or a zero dy restores both. The behavior is
        // captured once here so the same instance can be put back.
        if(migrationDone)
        {
            try {

                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)findViewById(com.dalvolor.rom.R.id.lay_bod).getLayoutParams();
                final CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

                final View bar=findViewById(com.dalvolor.rom.R.id.lay_bar);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        try {

                            super.onScrolled(recyclerView, dx, dy);
                            if (dy > 0) {
                                if (!scrolledDown) {

                                    bar.setVisibility(View.GONE);
                                    layoutParams.setBehavior(null); //should disable default scrolling
                                }

                                scrolledDown = true;
                            } else {
                                if (scrolledDown) {
                                    bar.setVisibility(View.VISIBLE);
                                    layoutParams.setBehavior(behavior);
                                }

                                scrolledDown = false;
                            }
                        }catch (Exception e){}
                    }
                });
            }catch (Exception e){}
        }
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog(v);
            }
        });
        // bottomVisible tracks the bar state: a click while it is true shrinks the bar with
        // expandBottom, and the next click grows it back with collapseBottom. The title and since
        // text forward their clicks here, so the small bar can be reopened by tapping its text.
        hideBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottomVisible) {
                    bottomVisible = false;
                    expandBottom();
                }
                else
                {
                    bottomVisible=true;
                    collapseBottom();
                }
            }
        });
        bottomTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomButton.performClick();
            }
        });
        sinceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomButton.performClick();
            }
        });
        // Swipe refresh turns off its own spinner at once and relies on the loading dialog shown
        // by loadEpisodes instead.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                loadEpisodes();
            }
        });
        //Load banner
        BannerHelper.showBanner(self(),"",false,3);
        // continueItem and nextItem are set by updateCounts; until a load has chosen them they are
        // null, and these buttons do nothing.
        bottomContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(continueItem!=null)
                        showItemMenu(continueItem);
                }catch (Exception e){}
            }
        });
        bottomNextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(nextItem!=null)
                        showItemMenu(nextItem);
                }catch (Exception e){}
            }
        });
        // Builds a share link for the current session; if toShareUrl throws, the dialog still
        // opens, with the initial empty string as the link.
        findViewById(com.dalvolor.rom.R.id.button_no_episodes_contact_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    String shareUrl="";
                    try
                    {
                        shareUrl = session.toShareUrl(self());
                    }catch (Exception e){}
                    new ShareDialog(self(), 101, null, -1, -1, shareUrl);
                }catch (Exception e){}
            }
        });
        findViewById(com.dalvolor.rom.R.id.button_no_internet_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadEpisodes();
            }
        });
        findViewById(com.dalvolor.rom.R.id.button_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadEpisodes();
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    showSearch();
                }catch (Exception e){}
            }
        });
        // Close first clears a non-empty query and only closes the search when the box is already
        // empty, so leaving a typed search takes two taps.
        findViewById(com.dalvolor.rom.R.id.button_close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(searchEditText.getText().toString().isEmpty())
                    hideSearch();
                else
                    searchEditText.setText("");
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each edit switches the close icon between its empty-query and typed-query images,
            // clears the grid adapter's cachedItems in grid mode, and filters listAdapter with the
            // current text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(searchEditText.getText().toString().isEmpty())
                {
                    closeSearchIcon.setImageResource(com.dalvolor.rom.R.drawable.dh9c1prveyd1375ybwhkdbc3gq95c9);
                }else{
                    closeSearchIcon.setImageResource(com.dalvolor.rom.R.drawable.r79o1774rf7r5tj8vya2103yabroms);
                }
                if(useGrid)
                {
                    try
                    {
                        gridAdapter.cachedItems.clear();
                    }catch (Exception e){}
                }
                listAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEditText.setHint(SettingsReader.readSetting(self(),""));
    }

    /**
     * Package-visible entry point to formatCooldown, used by loadEpisodes for the wait parameter.
     */
    static String getWaitText(Context context)
    {
        return formatCooldown(context);
    }

    /**
     * The remaining time is the stored cooldown end minus now. With an end 90,000 ms ahead, the
     * result is TimeAgo.formatRemaining(90000); at or past the end, or on any exception, the empty
     * string is returned, so the wait parameter is sent with an empty value.
     */
    private static String formatCooldown(Context context)
    {
        try
        {
            long remaining=CooldownStore.getCooldownEnd(context)-System.currentTimeMillis();
            if(remaining<=0L)
                return "";
            return ""+TimeAgo.formatRemaining(remaining);
        }catch (Exception e){return "";}
    }

    /**
     * Only the "record" extra is required: a missing value, or one PageRecord.parse cannot read,
     * returns false, and onCreate then finishes the activity. extraId falls back to the empty
     * string and pendingPosition to -1 when absent.
     */
    private boolean checkAndParseIntent()
    {
        try
        {
            String record=getIntent().getStringExtra("record");
            if(record==null)
                return false;
            if((session=PageRecord.parse(record))==null)
                return false;
        }catch (Exception e){return false;}

        try
        {
            if((extraId=getIntent().getStringExtra("extraId"))==null)
                extraId="";
        }catch (Exception e){}

        try {pendingPosition = getIntent().getIntExtra("pendingPosition", -1);}catch (Exception e){}

        return true;
    }

    /**
     * Starts the activity with the record string and extraId. Without pendingPosition, no item is
     * scrolled to or opened automatically; failures to start are swallowed.
     */
    public static void start6(Context context, String address, String region)
    {
        try
        {
            Intent intent=new Intent(context, EpisodeListActivity.class);
            intent.putExtra("record",address);
            intent.putExtra("extraId",region);
            context.startActivity(intent);
        }
        catch (Exception e){}
    }
    /**
     * Like start6 but also passes an episode number; after loading, the entry with that number is
     * scrolled to and its menu opened.
     */
    public static void startWithPosition(Context context, String address, String region, int position)
    {
        try
        {
            Intent intent=new Intent(context, EpisodeListActivity.class);
            intent.putExtra("record",address);
            intent.putExtra("extraId",region);
            intent.putExtra("pendingPosition",position);
            context.startActivity(intent);
        }
        catch (Exception e){}
    }

    /**
     * The column count is the measured width divided by 96 dp, at least one, and two while the
     * width is still 0. On a 1080 px list at density 3, 96 dp is 288 px and 1080/288 gives 3
     * columns; a 200 px width gives 0, which is raised to 1. This manager is set in list mode too,
     * so the span count applies to both adapters.
     */
    private void setupGridLayout(int currentWidth)
    {
        int desiredSize=Utils.dpToPx(96,self());
        int numColumns = 2;
        if (currentWidth > 0)
            numColumns=(int) Math.floor(currentWidth/desiredSize);

        if (numColumns < 1)
            numColumns = 1;

        final GridLayoutManager lm=new GridLayoutManager(self(), numColumns)
        {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                // After each layout at the top of the list, the fast scroller is shown only if
                // more items exist than are visible: 10 visible of 30 shows it, and 30 of 30 hides
                // it. An empty list, where the first position is -1, hides it; other scroll
                // positions leave it unchanged.
                int firstVisiblePosition = findFirstVisibleItemPosition();

                if(firstVisiblePosition==0) {
                    int lastVisiblePosition = findLastVisibleItemPosition();
                    int visibleChildCount = lastVisiblePosition - firstVisiblePosition + 1;
                    int itemCount = listAdapter.getItemCount();
                    if (itemCount > visibleChildCount) {
                        // Scroll bar can be shown
                        fastScroller.setVisibility(View.VISIBLE);
                    } else {
                        // No scroll bar needed
                        fastScroller.setVisibility(View.GONE);
                    }

                }else if(firstVisiblePosition==-1){
                    fastScroller.setVisibility(View.GONE);
                }
            }
        };
        // In grid mode, rows of view type 600 span the whole width and every other row takes one
        // column.
        if(useGrid) {
            lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return gridAdapter.getItemViewType(position) == 600 ? lm.getSpanCount() : 1;
                }
            });
        }
        recyclerView.setLayoutManager(lm);
        // notifyDataSetChanged makes the new manager lay out all rows again.
        listAdapter.notifyDataSetChanged();

    }
    private TextView watchedText;
    private TextView continueText;
    private TextView continueDurationText;
    private TextView nextText;
    private TextView nextTitleText;
    private TextView sinceText;
    /**
     * True while the bottom bar is at its taller height; it is flipped just before each resize
     * animation starts.
     */
    private boolean bottomVisible=true;
    /**
     * Rotation of the hide button in degrees; it only ever holds 0 or 180.
     */
    int arrowRotation=0;
    /**
     * Mode 1 uses the list when DeviceInfo.isListPreferred says so and asks GridSettings
     * otherwise; mode 2 always asks GridSettings; any other mode leaves the list. A column count
     * of 0 from GridSettings also means list, and 2 is the default passed to it.
     */
    private void loadGridSettings()
    {
        try
        {
            switch (SettingsStore.getGridMode(self()))
            {
                case 1:
                    if(DeviceInfo.isListPreferred(self()))
                    {
                        useGrid=false;
                    }else{
                        gridColumns=GridSettings.getColumnCount(self(),2);
                        useGrid=gridColumns!=0;
                    }
                    break;
                case 2:
                    gridColumns=GridSettings.getColumnCount(self(),2);
                    useGrid=gridColumns!=0;
                    break;
                default:
                    useGrid=false;
                    break;
            }
        }catch (Exception e){}
    }
    /**
     * Chosen by updateCounts and opened by the bottom bar buttons; both are written from worker
     * threads or the runnables they post.
     */
    private DownloadProgress continueItem=null;
    private DownloadProgress nextItem=null;
    /**
     * Full-screen transparent dialog that also acts as a back handler: a dismiss not caused by
     * hide, such as the user pressing back, calls onBack. hide sets cancelled before dismissing,
     * so its own dismiss does not trigger onBack.
     */
    private class LoadingDialog
    {
        private Dialog dialog;
        private boolean cancelled=false;
        public LoadingDialog(Context context, final View.OnClickListener onBack)
        {
            try
            {
                // Shown as soon as it is built; the show call that follows in onCreate resets
                // cancelled and shows it again.
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(com.dalvolor.rom.R.layout.ctyc497v4kk3g04f7vg0zs9okab4gg);

                Window window = dialog.getWindow();
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // onBack may be null, and it is passed a null view.
                        if(onBack!=null&&!cancelled){onBack.onClick(null);
                        }

                    }
                });
                dialog.show();
            }catch (Exception e){}
        }

        /**
         * Resets cancelled so that a later dismiss by the user again counts as a back press.
         */
        public void show() {
            try
            {

                cancelled=false;
                dialog.show();
            }catch (Exception e){}
        }

        public void hide() {
            try
            {
                cancelled=true;
                dialog.dismiss();
            }catch (Exception e){}
        }
    }
    /**
     * Runs AdLauncher.showAd first and builds the episode dialog only in its callback. The dialog
     * gets four actions: two ItemListDialog variants on the first list, which differ in one
     * boolean and set reloadOnResume when they report back; an ItemPickerDialog on the second
     * list; and a call to refreshItems. Every record key built here is address#number, matching
     * refreshItems and loadEpisodes.
     */
    private void showItemMenu(final DownloadProgress item)
    {
        AdLauncher.showAd(self(), new View.OnClickListener() {
            @Override
            public void onClick(final View vi) {
                try
                {
                new EpisodeDialog(self(),
                        session,
                        item,
                        extraId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ItemListDialog(self(), session, item.getLabel().getNumber(), session.getAddress()+"#"+item.getLabel().getNumber(), session.getFullDescription(), item.getLabel().toDisplayString(self()), item.getLabel().getFirstList(), false, extraId, listAdapter.visibleEntries, false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reloadOnResume=true;
                            }
                        });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ItemPickerDialog(self(), session, item.getLabel().getNumber(), session.getAddress()+"#"+item.getLabel().getNumber(), session.getFullDescription(), item.getLabel().toDisplayString(self()), item.getLabel().getSecondList(), false, extraId, new ItemPickerDialog.Callback() {
                        });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ItemListDialog(self(), session, item.getLabel().getNumber(), session.getAddress()+"#"+item.getLabel().getNumber(), session.getFullDescription(), item.getLabel().toDisplayString(self()), item.getLabel().getFirstList(), true, extraId, listAdapter.visibleEntries, false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reloadOnResume=true;
                            }
                        });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshItems();
                    }
                });
            }catch (Exception e){}
            }
        });
    }


    /**
     * The clip center is the root view's position plus half the origin view's size, and the radius
     * is the target's diagonal: a 1080 by 200 px target gives 1098. Showing makes the target
     * visible and grows the circle from 0 over 200 ms; hiding shrinks it to 0 and sets the target
     * INVISIBLE when the animation ends.
     */
    private void circularReveal(View targetView, View originView, boolean show, View reliableRoot)
    {
        try {
            if (show) {
                // get the center for the clipping circle
                int cx = targetView.getWidth();
                int cy = targetView.getHeight();

                int centerx=(int)(originView.getRootView().getX()+((originView.getWidth())/2));
                int centery=(int)(originView.getRootView().getY()+((originView.getHeight())/2));

                // get the final radius for the clipping circle
                int finalRadius = (int) Math.hypot(cx, cy);

                // create the animator for this view (the start radius is zero)
                Animator anim =
                        ViewAnimationUtils.createCircularReveal(targetView, centerx, centery, 0, finalRadius);



                // make the view visible and start the animation
                targetView.setVisibility(View.VISIBLE);
                anim.setDuration(200);
                anim.start();

            } else {
                // get the center for the clipping circle
                int cx = targetView.getWidth();
                int cy = targetView.getHeight();

                int centerx=(int)(originView.getRootView().getX()+((originView.getWidth())/2));
                int centery=(int)(originView.getRootView().getY()+((originView.getHeight())/2));


                // get the initial radius for the clipping circle
                int initialRadius = (int) Math.hypot(cx, cy);

                // create the animation (the final radius is zero)
                Animator anim =
                        ViewAnimationUtils.createCircularReveal(targetView, centerx, centery, initialRadius, 0);
                // make the view invisible when the animation is done
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        targetView.setVisibility(View.INVISIBLE);
                    }
                });

                anim.setDuration(200);
                anim.start();
            }

        }catch (Exception e){}
    }

    /**
     * Returns this activity, used as the Context for helpers and as the activity inside anonymous
     * classes.
     */
    private AppCompatActivity self() {
        return this;
    }
    /**
     * Builds a full-screen dialog with no dimming, two segment controls and a clear-data button;
     * it opens and closes with a circular reveal centered on the menu button. A change in either
     * control dismisses the dialog, stores the new value in SettingsPrefs, and calls
     * listAdapter.refresh between showing and hiding the loading dialog.
     */
    private void showSortDialog(final View originView)
    {
        try
        {
            final Dialog sortDialog = new Dialog(self());
            sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            sortDialog.setContentView(com.dalvolor.rom.R.layout.qz3f1qdi65rb23zx0h49hxzig2d0nh);

            Window window = sortDialog.getWindow();
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            SegmentControl sortControl=(SegmentControl)sortDialog.findViewById(com.dalvolor.rom.R.id.segmentControl_sort);

            ArrayList<RadioOption> sortOptions=new ArrayList<>();
            sortOptions.add(new RadioOption(0,SettingsReader.readSetting(self(),"")));
            sortOptions.add(new RadioOption(1,SettingsReader.readSetting(self(),"")));
            ((SegmentLabel)sortControl.findViewWithTag("0")).setText(sortOptions.get(0).getLabel());
            ((SegmentLabel)sortControl.findViewWithTag("1")).setText(sortOptions.get(1).getLabel());
            // Sort positions match their values: position 0 stores 0 and position 1 stores 1, and
            // any stored nonzero value selects position 1.
            if(SettingsPrefs.getESort(getApplicationContext())!=0)
                sortControl.setPosition(1,false);
            else
                sortControl.setPosition(0,false);

            sortControl.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
                @Override
                public void onPositionChanged(int position) {
                    try {
                        // Picking the value already stored does nothing, and the dialog stays
                        // open.
                        if(SettingsPrefs.getESort(getApplicationContext())==position)
                            return;
                        sortDialog.dismiss();
                        loadingDialog.show();
                        SettingsPrefs.setESort(getApplicationContext(),sortOptions.get(position).getValue());
                       listAdapter.refresh();
                        loadingDialog.hide();
                    }catch (Exception e){}
                }
            });

            SegmentControl hideWatchedControl=(SegmentControl)sortDialog.findViewById(com.dalvolor.rom.R.id.segmentControl_hide_watched);

            ArrayList<RadioOption> hideWatchedOptions=new ArrayList<>();
            hideWatchedOptions.add(new RadioOption(1,SettingsReader.readSetting(self(),"")));
            hideWatchedOptions.add(new RadioOption(0,SettingsReader.readSetting(self(),"")));
            ((SegmentLabel)hideWatchedControl.findViewWithTag("0")).setText(hideWatchedOptions.get(0).getLabel());
            ((SegmentLabel)hideWatchedControl.findViewWithTag("1")).setText(hideWatchedOptions.get(1).getLabel());
            // Hide options are reversed: position 0 stores 1 and position 1 stores 0, so a stored
            // nonzero value selects position 0.
            if(SettingsPrefs.getEHide(getApplicationContext())!=0)
                hideWatchedControl.setPosition(0,false);
            else
                hideWatchedControl.setPosition(1,false);
            hideWatchedControl.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
                @Override
                public void onPositionChanged(int position) {
                    // With 1 stored, tapping position 1 (value 0) passes the check and saves 0,
                    // while tapping position 0 (value 1) returns without a change.
                    try{
                        // Options are listed in reverse value order, so a matching position means the value changes
                        if(SettingsPrefs.getEHide(getApplicationContext())!= position)
                            return;
                        sortDialog.dismiss();
                        loadingDialog.show();
                        SettingsPrefs.setEHide(getApplicationContext(),hideWatchedOptions.get(position).getValue());
                        listAdapter.refresh();
                        loadingDialog.hide();
                    }catch (Exception e){}
                }
            });



            // Close runs the shrinking reveal, which dismisses the dialog when it ends.
            sortDialog.findViewById(com.dalvolor.rom.R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    circularRevealDialog(sortDialog.findViewById(com.dalvolor.rom.R.id.layout_root),originView,false,sortDialog);
                }
            });
            // The opening reveal waits for onShow so it runs on a window that is already shown.
            sortDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    circularRevealDialog(sortDialog.findViewById(com.dalvolor.rom.R.id.layout_root),originView,true,sortDialog);
                }
            });
            // Clearing needs confirmation; on confirm, the watch history is deleted and the sort
            // dialog is dismissed directly, without the reveal.
            sortDialog.findViewById(com.dalvolor.rom.R.id.button_clear_data).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ConfirmDialog eDialog = new ConfirmDialog(self(), SettingsReader.readSetting(self(),""), SettingsReader.readSetting(self(),""), SettingsReader.readSetting(self(),""), false,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clearWatchHistory();
                                    sortDialog.dismiss();
                                }
                            },null);
                }
            });
            TextSetter.findTextById(sortDialog,com.dalvolor.rom.R.id.tv_title,"");
            TextSetter.findTextById(sortDialog,com.dalvolor.rom.R.id.v2,"");
            TextSetter.findTextById(sortDialog,com.dalvolor.rom.R.id.v4,"");
            TextSetter.findTextById(sortDialog,com.dalvolor.rom.R.id.v6,"");
            TextSetter.findTextById(sortDialog,com.dalvolor.rom.R.id.button_clear_data,"");

            sortDialog.show();
        }catch (Exception e){}
    }
    /**
     * Unlike circularReveal, the center comes from the origin view's own X and Y, and hiding
     * dismisses the dialog when the 300 ms animation ends. Any exception dismisses the dialog at
     * once, so callers still close it when the animation cannot run.
     */
    public static void circularRevealDialog(View targetView, View originView, boolean show, Dialog dialog)
    {
        try
        {
            if (show) {
                // get the center for the clipping circle
                int cx = targetView.getWidth();
                int cy = targetView.getHeight();

                int centerx=(int)((originView.getX()+((originView.getWidth())/2)));
                int centery=(int)((originView.getY()+((originView.getHeight())/2)));

                // get the final radius for the clipping circle
                int finalRadius = (int) Math.hypot(cx, cy);

                // create the animator for this view (the start radius is zero)
                Animator anim =
                        ViewAnimationUtils.createCircularReveal(targetView, centerx, centery, 0, finalRadius);

                // make the view visible and start the animation
                targetView.setVisibility(View.VISIBLE);anim.setDuration(300);
                anim.start();
            } else {
                // get the center for the clipping circle
                int cx = targetView.getWidth();
                int cy = targetView.getHeight();

                int centerx=(int)((originView.getX()+((originView.getWidth())/2)));
                int centery=(int)((originView.getY()+((originView.getHeight())/2)));


                // get the initial radius for the clipping circle
                int initialRadius = (int) Math.hypot(cx, cy);

                // create the animation (the final radius is zero)
                Animator anim =
                        ViewAnimationUtils.createCircularReveal(targetView, centerx, centery, initialRadius, 0);

                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        dialog.dismiss();
                        targetView.setVisibility(View.INVISIBLE);
                    }
                });

                anim.setDuration(300);//Length of exit animation(if too long, let this make the dialog close later!)
                anim.start();
            }

        }
        catch (Exception e)
        {
            try{dialog.dismiss();}catch (Exception ignored){}
        }
    }
}
