/*
 * Shows the database items that are flagged as favorites in a RecyclerView, and unflags an item
 * when it is tapped. onCreateView finds the list, builds the adapter with a touch helper and a
 * click listener, then starts loadItems. Loading runs on a worker thread: it can first flag the
 * ids held in SettingsStore, then reads the flagged items, sorts them and posts a refresh to the
 * UI thread. A tap runs a worker thread that clears the flag in the database, in the parent
 * OptionsDialog's search list and in the stored '#'-separated id string. It then posts the row
 * removal to the UI thread and sets OptionsDialog.changed.
 */
package com.dalvolor.rom.history.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dalvolor.rom.R;
import com.dalvolor.rom.downloads.SearchFragment;
import com.dalvolor.rom.favorites.FavoritesAdapter;
import com.dalvolor.rom.security.settings.ReorderCallback;
import com.dalvolor.rom.ui.downloads.options.OptionsDialog;
import com.dalvolor.rom.core.support.common.ListLayoutManager;
import com.dalvolor.rom.data.favorites.model.FavoriteItem;
import app.settings.SettingsStore;
import app.trackdialog.ItemDatabaseHelper;

import java.util.ArrayList;

public class HistoryFragment extends Fragment
{
    private RecyclerView recyclerView;
    /**
     * Public so other classes can reach it; its items list is replaced by loadItems and shrunk by
     * the click handler, and both worker threads and the UI thread touch it.
     */
    public FavoritesAdapter adapter;

    private void bindRecyclerView(View rootView)
    {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.gtu1cmfknsgjscytv8tvaxpvrhb3t6, container, false);

        // bindRecyclerView must run first because setupAdapter dereferences recyclerView, and
        // setupAdapter must precede loadItems because loading writes into adapter.items.
        bindRecyclerView(rootView);
        setupAdapter();
        setupViews(rootView);
        loadItems();

        return rootView;
    }

    private void setupViews(View rootView)
    {
    }

    private void setupAdapter()
    {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new ListLayoutManager(getContext()));

        adapter = new FavoritesAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // The cast fails if the animator is null or not a SimpleItemAnimator; the exception is
        // swallowed so the rest of the setup still runs.
        try
        {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        catch (Exception e)
        {
        }

        // ItemTouchHelper passes touch gestures on the list to ReorderCallback, which is given
        // this adapter.
        ReorderCallback reorderCallback = new ReorderCallback(adapter);
        new ItemTouchHelper(reorderCallback).attachToRecyclerView(recyclerView);

        adapter.setItemClickListener(new FavoritesAdapter.ItemClickListener()
        {
            @Override
            public void onItemClick(final int position)
            {
                try
                {
                    // Unflags the item, then syncs the search list and the stored id list
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // Uses the position captured at click time; if the list has
                                // changed and get throws, the outer catch skips every step up to
                                // the OptionsDialog.changed line.
                                final FavoriteItem targetItem = adapter.items.get(position);
                                targetItem.setFlagged(false);

                                // The database write happens on this worker thread, and the helper
                                // is closed right after the single update.
                                ItemDatabaseHelper db = new ItemDatabaseHelper(getContext());
                                db.updateItem(targetItem);
                                db.close();

                                int removedIndex = -1;
                                // Requires this fragment to be hosted inside an OptionsDialog; any
                                // other parent makes the cast throw, which is caught by the outer
                                // catch.
                                final SearchFragment searchFragment = ((OptionsDialog) getParentFragment()).pagerAdapter.searchFragment;

                                try
                                {
                                    // Matches by id, not by object, in the search adapter's
                                    // visible list, then writes the unflagged item back at its
                                    // index in filterSource; with no match removedIndex stays -1.
                                    for (FavoriteItem item : searchFragment.adapter.items)
                                    {
                                        if (item.getId().equals(targetItem.getId()))
                                        {
                                            int allIndex = searchFragment.adapter.filterSource.indexOf(item);
                                            removedIndex = searchFragment.adapter.items.indexOf(item);

                                            item.setFlagged(false);
                                            searchFragment.adapter.filterSource.set(allIndex, item);
                                            break;
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                }

                                try
                                {
                                    // Wrapping in '#' makes replace match whole ids only: for
                                    // "12#34#56" and id 34, "#12#34#56#" becomes "#12#56#", and
                                    // the regex strips the outer '#' to give "12#56"; id 3 leaves
                                    // the string unchanged.
                                    String settings = SettingsStore.getText1(getContext());

                                    // only the whole id is removed, first, middle or last
                                    settings = ("#" + settings + "#").replace("#" + targetItem.getId() + "#", "#").replaceAll("^#|#$", "");

                                    Context ctx = getContext();
                                    // The edited string is written with setStringKeyTwo, while the
                                    // read above used getText1.
                                    SettingsStore.setStringKeyTwo(ctx, settings);
                                }
                                catch (Exception e)
                                {
                                }

                                try
                                {
                                    // removedIndex is reassigned above, so it is not effectively
                                    // final; this final copy lets the anonymous Runnable capture
                                    // it.
                                    final int indexToUpdate = removedIndex;

                                    // Adapter notifications must run on the UI thread, so both
                                    // list updates are queued through the view's handler.
                                    recyclerView.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try
                                            {
                                                // Removes by object and then notifies by the
                                                // captured position; each update has its own try so
                                                // a failure in one doesn't skip the other.
                                                adapter.items.remove(targetItem);
                                                adapter.notifyItemRemoved(position);
                                            }
                                            catch (Exception e)
                                            {
                                            }

                                            try
                                            {
                                                searchFragment.adapter.notifyItemChanged(indexToUpdate);
                                            }
                                            catch (Exception e)
                                            {
                                            }
                                        }
                                    });
                                }
                                catch (Exception e)
                                {
                                }
                            }
                            catch (Exception e)
                            {
                            }

                            try
                            {
                                // Sits outside the outer try, so the flag is set even when the
                                // steps above threw.
                                OptionsDialog.changed = true;
                            }
                            catch (Exception e)
                            {
                            }
                        }
                    }).start();
                }
                catch (Exception e)
                {
                }
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public void loadItems()
    {
        try
        {
            Thread loadThread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // The adapter holds an empty list from here until the database result
                        // replaces it below.
                        adapter.items = new ArrayList<FavoriteItem>();

                        ItemDatabaseHelper db = new ItemDatabaseHelper(getContext());

                        try
                        {
                            String settings = SettingsStore.getText1(getContext());

                            // Flags the stored ids in the database when none are flagged yet
                            if (!settings.trim().isEmpty() && db.countFlaggedItems() == 0)
                            {
                                // Ids are split on '#', so "12#34" gives "12" and "34"; ids that
                                // findItem does not return are skipped, and a failure on one id is
                                // caught so the remaining ids are still flagged.
                                String[] itemIds = settings.split("#");

                                for (String itemId : itemIds)
                                {
                                    try
                                    {
                                        FavoriteItem item = db.findItem(itemId);

                                        if (item != null)
                                        {
                                            item.setFlagged(true);
                                            db.updateItem(item);
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                        }

                        // Read after the flagging step, so ids flagged just now appear in this
                        // same load; the list is sorted before the refresh is posted.
                        adapter.items = db.getFlaggedItems();
                        db.close();
                        adapter.sortItems();

                        // notifyDataSetChanged is posted because this code runs on the worker
                        // thread.
                        recyclerView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    adapter.notifyDataSetChanged();
                                }
                                catch (Exception e)
                                {
                                }
                            }
                        });
                    }
                    catch (Exception e)
                    {
                    }
                }
            });
            loadThread.start();
        }
        catch (Exception e)
        {
        }
    }
}
