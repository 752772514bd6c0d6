/*
 * Builds a dialog that lists entries matched from a list of names and lets the user open one of
 * them through a player, a web page dialog, an in-app web view or an external app. The constructor
 * fills the shared items list through loadItems, either at once or, when an integer setting equals
 * 1, on a worker thread started from the show listener after names are rewritten with replacement
 * rules read from HistoryDatabase. An empty result shows a toast and closes, and a single result
 * is opened straight away through openItem. Otherwise initViews, bindList and updateHeader run in
 * that order to wire the list into the adapter before the dialog is shown.
 */
package com.dalvolor.rom.ui.dialogs.mode;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import app.settings.DividerItemDecoration;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.ItemDatabase;
import com.dalvolor.rom.ui.adapters.entries.ItemAdapter;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.media.details.CounterTracker;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.RecordDatabase;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.feature.tracking.tabs.ConfigEntry;
import com.dalvolor.rom.feature.tracking.tabs.WebPageDialog;
import com.dalvolor.rom.app.library.items.DownloadProgress;
import com.dalvolor.rom.screens.movie.details.PlayerActivity;
import com.dalvolor.rom.screens.movie.details.PlayerChoiceDialog;
import com.dalvolor.rom.favorites.Item;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.cache.YouTubePlayerActivity;
import com.dalvolor.rom.core.ui.dialogs.WebViewActivity;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordEntry;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.favorites2.PageRecord;
import app.model.HistoryDatabase;
import app.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Each instance owns one Dialog and the entry list behind its adapter, and does all its work from
 * the constructor, so callers only need to create it.
 */
public class ItemListDialog
{
    private Dialog dialog;
    /**
     * Passed to every player, dialog and web view launch, and its address is handed to
     * CounterTracker after each launch.
     */
    private PageRecord settings;
    private int sourceId;
    /**
     * Prepended to the header text unless settings reports itself unset.
     */
    private String titlePrefix;
    /**
     * Takes the constructor's title argument, not its query argument, and is forwarded as the
     * query to every launch in openItem.
     */
    private String query;
    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    private TextView titleView;
    private View progressBar;
    private TextView infoView;
    /**
     * Shared by loadItems, the adapter and openItem, and filled on a worker thread in background
     * mode, so positions passed to openItem index into whatever list loadItems last built.
     */
    private ArrayList<RecordEntry> items = new ArrayList<>();
    /**
     * Caller's callback, invoked with a null view before most launches in openItem; it may be null
     * and every call is guarded.
     */
    private View.OnClickListener clickListener;

    /**
     * Always leaves either a shown dialog, a launched entry or a toast; any exception thrown while
     * building the dialog is caught and ends in a generic toast and dismissal.
     */
    public ItemListDialog(final AppCompatActivity activity, PageRecord settings, int sourceId, final String url, final String query, String titlePrefix, final ArrayList<String> names, boolean defaultPlayer, String title, final ArrayList<DownloadProgress> pendingDownloads, final boolean closeListOnSelect, View.OnClickListener listener)
    {
        try
        {
            this.settings = settings;
            this.sourceId = sourceId;
            this.titlePrefix = titlePrefix;
            this.clickListener = listener;
            this.query = title;

            this.dialog = new Dialog(activity);
            // The window feature must be requested before setContentView, or the call fails.
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(R.layout.ji9ng9jgoqoytmis2hku3jxkc7bsg9);
            Window window = this.dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent window background lets the layout draw its own frame, and the width
            // fills the screen while the height wraps the list.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // When the setting equals 1, loading is deferred to a worker thread so the dialog can
            // appear with its progress bar first.
            final boolean background = SettingsStore.getIntSettingZeroA(activity) == 1;

            boolean result = true;

            // In background mode result stays true here, so the empty and single-entry checks
            // below are skipped and repeated later on the worker thread.
            if (!background)
                result = loadItems(names);

            // A false result means no name produced an entry; the dialog was never shown, so
            // dismissing it only releases it.
            if (!result)
            {
                TextMatcher.showShortToast(activity, SettingsReader.readSetting(activity, ""));
                this.dialog.dismiss();
                return;
            }
            else if (items.size() == 1)
            {
                // With exactly one entry the list is skipped and the entry is opened directly, and
                // the constructor returns before show, so the dialog never appears.
                openItem(activity, 0, SettingsReader.readSetting(activity, ""), SettingsReader.readSetting(activity, ""), url, defaultPlayer, pendingDownloads, closeListOnSelect);
                return;
            }

            // initViews must run first because bindList and updateHeader use the views it looks
            // up, and updateHeader needs the adapter that bindList creates.
            this.initViews();
            this.bindList(activity, url, defaultPlayer, pendingDownloads, closeListOnSelect);
            this.updateHeader(activity, background);

            // The show listener runs the deferred load in background mode and, in both modes,
            // moves focus to the first row once it is laid out.
            this.dialog.setOnShowListener(new DialogInterface.OnShowListener()
            {
                @Override
                public void onShow(final DialogInterface dialog)
                {
                    try
                    {

                        if (background)
                        {
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        // Starts empty so that a failing database read simply
                                        // leaves the names unchanged.
                                        ArrayList<ConfigEntry> replacements = new ArrayList<>();

                                        try
                                        {
                                            // Each ConfigEntry pairs a replacement name with a
                                            // list of keys to look for inside each name.
                                            HistoryDatabase db = new HistoryDatabase(activity);
                                            replacements = db.getAll();
                                            db.close();
                                        }
                                        catch (Exception ex) {}

                                        // Rewrites the caller's names list in place, so the caller
                                        // sees the replaced names too.
                                        if (replacements.size() > 0)
                                        {
                                            for (int i = 0; i < names.size(); i++)
                                            {
                                                try
                                                {
                                                    String item = names.get(i);

                                                    for (ConfigEntry replacement : replacements)
                                                    {
                                                        try
                                                        {
                                                            ArrayList<String> keys = replacement.getItems();
                                                            for (String key : keys)
                                                            {
                                                                // Every key found in the name is replaced by the
                                                                // entry's name, and later rules see earlier results;
                                                                // for example "Film HD" with a rule mapping key "HD"
                                                                // to "1080" becomes "Film 1080".
                                                                if (item.contains(key))
                                                                {
                                                                    item = item.replace(key, replacement.getName());
                                                                    names.set(i, item);
                                                                }
                                                            }
                                                        }
                                                        catch (Exception e) {}
                                                    }
                                                }
                                                catch (Exception e) {}
                                            }
                                        }

                                        // Same check as the foreground path, now run on the
                                        // rewritten names while the dialog is already visible.
                                        boolean result = loadItems(names);

                                        if (!result)
                                        {
                                            // Views and toasts must be touched on the main thread,
                                            // so the failure toast and dismissal are posted there.
                                            activity.runOnUiThread(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    try
                                                    {
                                                        TextMatcher.showShortToast(activity, SettingsReader.readSetting(activity, ""));
                                                        dialog.dismiss();
                                                    }
                                                    catch (Exception e) {}
                                                }
                                            });

                                            return;
                                        }
                                        else if (items.size() == 1)
                                        {
                                            // The tags are read on the worker thread and captured
                                            // as finals for the posted Runnable.
                                            final String primaryTag = SettingsReader.readSetting(activity, "");
                                            final String secondaryTag = SettingsReader.readSetting(activity, "");

                                            try
                                            {
                                                // Posts the launch of the only entry to the main
                                                // thread, then closes the already visible list.
                                                activity.runOnUiThread(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        try
                                                        {
                                                            openItem(activity, 0, primaryTag, secondaryTag, url, defaultPlayer, pendingDownloads, closeListOnSelect);
                                                        }
                                                        catch (Exception e) {}
                                                    }
                                                });
                                            }
                                            catch (Exception e) {}

                                            dialog.dismiss();

                                            return;
                                        }

                                        // Only reached with two or more entries; hands the loaded
                                        // list to the adapter and hides the progress bar on the
                                        // main thread.
                                        activity.runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                try
                                                {
                                                    adapter.entries = items;
                                                    adapter.notifyDataSetChanged();
                                                }
                                                catch (Exception e) {}
                                                try
                                                {
                                                    progressBar.setVisibility(View.INVISIBLE);
                                                }
                                                catch (Exception e) {}
                                            }
                                        });
                                    }
                                    catch (Exception e) {}
                                }
                            }).start();
                        }
                    }
                    catch (Exception e) {}

                    try
                    {
                        // Posting defers the focus request until the RecyclerView has laid out its
                        // rows; with no rows getChildAt returns null and the resulting exception
                        // is swallowed.
                        recyclerView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                    layoutManager.getChildAt(0).requestFocus();
                                }
                                catch (Exception e) {}
                            }
                        });
                    }
                    catch (Exception e) {}
                }
            });

            this.dialog.show();
        }
        catch (Exception e)
        {
            // Reached for any exception in the setup above, including view lookups and adapter
            // binding.
            TextMatcher.showResourceToast(activity);
            this.dialog.dismiss();
        }
    }

    /**
     * Looks up the views in the dialog's content layout, so it only works after setContentView.
     */
    private void initViews()
    {
        recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        titleView = TextSetter.findTextById(dialog, R.id.textView_title, "");
        progressBar = dialog.findViewById(R.id.progressBar_wait);
        infoView = (TextView) dialog.findViewById(R.id.textView_info);
    }

    /**
     * Wires the list and the close button; the adapter starts with the current items and is
     * refreshed later by updateHeader or the worker thread.
     */
    private void bindList(final AppCompatActivity activity, final String url, final boolean defaultPlayer, final ArrayList<DownloadProgress> pendingDownloads, final boolean closeListOnSelect)
    {
        this.recyclerView.setHasFixedSize(true);
        // The list itself does not take focus so that focus can land on a row, which the show
        // listener requests.
        this.recyclerView.setFocusable(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
        this.recyclerView.addItemDecoration(new DividerItemDecoration(dialog.getContext(), R.drawable.list_divider));
        this.adapter = new ItemAdapter(activity, items);
        this.recyclerView.setAdapter(this.adapter);

        // Read once here and captured for every row click, instead of being read on each click.
        final String primaryTag = SettingsReader.readSetting(activity, "");
        final String secondaryTag = SettingsReader.readSetting(activity, "");

        this.adapter.setClickListener(new ItemAdapter.ItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                try
                {
                    // Uses the closeListOnSelect flag from the constructor to decide whether
                    // opening an entry also closes this list.
                    openItem(activity, position, primaryTag, secondaryTag, url, defaultPlayer, pendingDownloads, closeListOnSelect);
                }
                catch (Exception e) {}
                try
                {
                    // Marks the row as visited even if opening it failed, since both steps have
                    // separate try blocks; the contains check keeps the positions free of
                    // duplicates.
                    if (!adapter.selectedPositions.contains(position))
                        adapter.selectedPositions.add(position);
                }
                catch (Exception e) {}
            }
        });

        // The close button only dismisses; it does not invoke the caller's listener.
        dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the entry at position either directly when its name contains a non-blank tag, or
     * through a PlayerChoiceDialog whose four listeners handle the four launch choices. The last
     * parameter decides whether those choices close this list.
     */
    private void openItem(final AppCompatActivity activity, int position, final String primaryTag, final String secondaryTag, final String url, boolean defaultPlayer, final ArrayList<DownloadProgress> pendingDownloads, final boolean dialogSelected)
    {
        try
        {
            // An out-of-range position throws here and is swallowed by the outer catch, so nothing
            // opens.
            final RecordEntry entry = items.get(position);

            if (entry != null)
            {
                // A blank tag never matches, so with both tags blank every entry goes through the
                // choice dialog.
                if ((!primaryTag.trim().isEmpty() && entry.getName().contains(primaryTag))
                        || (!secondaryTag.trim().isEmpty() && entry.getName().contains(secondaryTag)))
                {
                    // This direct path neither closes the list nor calls clickListener itself; the
                    // listener is passed on to the player call instead.
                    YouTubePlayerActivity.playVideo(activity, entry.getName(), PlayerActivity.buildTitle(activity, settings, sourceId), url, entry, settings, query, sourceId, entry.isFavorite(), pendingDownloads, clickListener);

                    // Records the launch together with the number of entries in the list.
                    CounterTracker.track(activity, settings.getAddress(), sourceId, items.size());

                    return;
                }

                // The four listeners handle, in order: a flagged player or web page dialog, the
                // in-app web view, and two external-app launches.
                new PlayerChoiceDialog(activity, entry, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Flagged entries go straight to the full player; unflagged ones get a
                        // WebPageDialog instead.
                        if (entry.isFlagged())
                        {
                            try
                            {
                                if (clickListener != null)
                                    clickListener.onClick(null);
                            }
                            catch (Exception e) {}

                            // The last argument is true only when the entry's index equals 1.
                            PlayerActivity.startPlayerFull(activity, entry.getName(), PlayerActivity.buildTitle(activity, settings, sourceId), entry.getName(), url, settings, defaultPlayer, query, sourceId, entry.isFavorite(), entry.isHidden(), entry.getItemsText(), entry.getLabel(), entry.getGroup(), pendingDownloads, entry.getIndex() == 1);

                            CounterTracker.track(activity, settings.getAddress(), sourceId, items.size());

                            return;
                        }

                        // Passes a 1-based position and the list size, so the second of five
                        // entries is shown as 2 of 5.
                        new WebPageDialog(activity, settings, sourceId, position + 1, items.size(), entry, "", url, defaultPlayer, query, pendingDownloads, new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                try
                                {
                                    // Runs only when the web page dialog reports a selection, so
                                    // this list closes only after that happens and only if closing
                                    // was requested.
                                    if (dialogSelected)
                                        dialog.dismiss();
                                }
                                catch (Exception ex) {}

                                if (clickListener != null)
                                    clickListener.onClick(null);
                            }
                        });

                        CounterTracker.track(activity, settings.getAddress(), sourceId, items.size());
                    }
                }, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        try
                        {
                            if (clickListener != null)
                                clickListener.onClick(null);
                        }
                        catch (Exception e) {}

                        try
                        {
                            if (dialogSelected)
                                dialog.dismiss();
                        }
                        catch (Exception e) {}

                        // Listener first, then optional dismissal, then the web view launch, with
                        // the count recorded last.
                        WebViewActivity.start(activity, entry, url, PlayerActivity.buildTitle(activity, settings, sourceId), settings, query, sourceId, entry.isFavorite(), defaultPlayer, pendingDownloads);

                        CounterTracker.track(activity, settings.getAddress(), sourceId, items.size());
                    }
                }, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        try
                        {
                            if (clickListener != null)
                                clickListener.onClick(null);
                        }
                        catch (Exception e) {}

                        try
                        {
                            // The entry's name is used as the URI for an ACTION_VIEW intent handed
                            // to whatever app resolves it.
                            Uri uri = Uri.parse(entry.getName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        }
                        catch (Exception e)
                        {
                            // When no activity can handle the URI the toast is shown and the
                            // return skips saving the record.
                            TextMatcher.showResourceToast(activity);
                            return;
                        }

                        try
                        {
                            // The database write runs on its own thread so the click handler does
                            // not block the main thread.
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        RecordDatabase database = new RecordDatabase(activity);
                                        Item item = database.findRecord(url);

                                        // Only creates a record when none exists for url, so
                                        // repeated launches keep the first record and its
                                        // timestamp.
                                        if (item == null)
                                        {
                                            // New records start with two zero counters, a true
                                            // flag and the current time in milliseconds.
                                            item = new Item(url, 0L, 0L, true, System.currentTimeMillis());
                                            database.saveRecord(item);
                                        }

                                        database.close();
                                    }
                                    catch (Exception e) {}
                                }
                            }).start();
                        }
                        catch (Exception e) {}
                    }
                }, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        try
                        {
                            if (clickListener != null)
                                clickListener.onClick(null);
                        }
                        catch (Exception e) {}

                        try
                        {
                            // Same as the previous choice except that an event is logged before
                            // the launch.
                            EventLogger2.logEvent(activity, 45, "");

                            Uri uri = Uri.parse(entry.getName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        }
                        catch (Exception e)
                        {
                            TextMatcher.showResourceToast(activity);
                            return;
                        }

                        try
                        {
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        RecordDatabase database = new RecordDatabase(activity);
                                        Item item = database.findRecord(url);

                                        if (item == null)
                                        {
                                            item = new Item(url, 0L, 0L, true, System.currentTimeMillis());
                                            database.saveRecord(item);
                                        }

                                        database.close();
                                    }
                                    catch (Exception e) {}
                                }
                            }).start();
                        }
                        catch (Exception e) {}
                    }
                });
            }
        }
        catch (Exception e) {}
    }

    /**
     * Fills the header and info texts and pushes the current items into the adapter.
     */
    private void updateHeader(Context context, boolean background)
    {
        // When settings is unset the header is the setting text alone; otherwise titlePrefix is
        // placed directly in front of it with no separator.
        titleView.setText(settings.isUnset() ? SettingsReader.readSetting(context, "") : titlePrefix + SettingsReader.readSetting(context, ""));

        adapter.entries = items;
        adapter.notifyDataSetChanged();

        // In background mode the bar stays visible until the worker thread has loaded the entries.
        if (!background)
            progressBar.setVisibility(View.INVISIBLE);

        infoView.setText(SettingsReader.readSetting(context, ""));
    }

    /**
     * Rebuilds items from the given names and returns true when at least one entry was produced.
     * Names missing from ItemDatabase become placeholder entries, found entries with a non-empty
     * link are kept, and found entries with an empty link are dropped.
     */
    private boolean loadItems(ArrayList<String> titles)
    {
        String placeholderText = SettingsReader.readSetting(dialog.getContext(), "");
        // Clearing first makes a repeated call replace the list rather than append to it.
        items.clear();

        ItemDatabase database = new ItemDatabase(dialog.getContext());

        for (String title : titles)
        {
            // Each name is looked up on its own, so duplicate names yield duplicate entries.
            RecordEntry dbItem = database.findByKeyword(title);
            if (dbItem == null)
            {
                // The placeholder keeps the name as its first field and a height of 9999, so after
                // sorting it falls behind every entry whose height is lower.
                items.add(new RecordEntry(title, SettingsReader.readSetting(dialog.getContext(), ""), "", "", -1, 9999, false, 1, 100, 50, "", true, false, true, true, "", placeholderText, "", "", true, true, 0, "", 0, "", "", 0, true, true, "", 0, 0, 0));
                continue;
            }
            // Found entries with an empty link are skipped entirely and do not count towards the
            // result.
            if (!dbItem.getLink().equals(""))
            {
                String name = title;

                // Only the text before the first "@" is kept as the entry's name, so "abc@HD" is
                // stored as "abc".
                if (title.contains("@"))
                {
                    String[] parts = title.split("@");
                    name = parts[0];

                    if (!parts[1].trim().isEmpty() && !parts[1].startsWith(""))
                        dbItem.setTitle(dbItem.getTitle() + " " + parts[1]);
                }

                dbItem.setName(name);
                items.add(dbItem);
            }
        }

        // Sorts by height in ascending order; the sort is stable, so entries of equal height keep
        // the order of their names.
        Collections.sort(items, new Comparator<RecordEntry>()
        {
            @Override
            public int compare(RecordEntry entry1, RecordEntry entry2)
            {
                int h1 = entry1.getHeight();
                int h2 = entry2.getHeight();
                return Integer.compare(h1, h2);
            }
        });

        database.close();

        // An empty list makes the callers show a toast and dismiss instead of showing the dialog.
        return items.size() != 0;
    }
}
