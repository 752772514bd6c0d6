/*
 * Lists the enabled items stored through ItemDatabaseHelper in a RecyclerView with drag handling,
 * and lets a selection remove an item. On selection, a background thread disables the item in the
 * database and mirrors that state into the search list held by TabbedActivity. It then removes the
 * item's id from the "#"-separated id string in SettingsStore and posts the list change to the
 * main thread. reloadItems also runs on a background thread: it first enables items listed in that
 * string when the database has none enabled, then replaces the adapter's list on the main thread.
 * setupRecycler must run before reloadItems, because both background tasks use adapter and
 * recyclerView.
 */
package com.dalvolor.rom.features.common.helpers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dalvolor.rom.R;
import com.dalvolor.rom.data.favorites.model.FavoriteItem;
import com.dalvolor.rom.ui.main.search.SearchFragment;
import com.dalvolor.rom.feature.tracking.tabs.TabbedActivity;
import com.dalvolor.rom.ui.media.details.ItemDragCallback;
import com.dalvolor.rom.core.support.common.ListLayoutManager;
import app.trackdialog.ItemDatabaseHelper;
import app.settings.SettingsStore;
import app.ui.history.ItemListAdapter;

import java.util.ArrayList;

public class DownloadListFragment extends Fragment {
    /**
     * Public so other code can reach it. reloadItems replaces its items list wholesale.
     */
    public ItemListAdapter adapter;
    private RecyclerView recyclerView;

    private void bindViews(View rootView) {
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    }

    private void setupRecycler() {
        this.recyclerView.setHasFixedSize(true);

        // Apply layout manager
        this.recyclerView.setLayoutManager(new ListLayoutManager(getContext()));

        // Create and apply adapter
        this.adapter = new ItemListAdapter(getContext());
        this.recyclerView.setAdapter(this.adapter);

        // Disable change animations
        try {
            // The cast fails if the animator is not a SimpleItemAnimator. The exception is caught
            // so setup continues. With change animations off, notifyItemChanged does not
            // cross-fade the row.
            SimpleItemAnimator itemAnimator = (SimpleItemAnimator) this.recyclerView.getItemAnimator();
            itemAnimator.setSupportsChangeAnimations(false);
        } catch (Exception ignored) {
        }

        // Attach drag handling
        ItemDragCallback dragCallback = new ItemDragCallback(this.adapter);
        new ItemTouchHelper(dragCallback).attachToRecyclerView(this.recyclerView);

        // Remove the selected item from the list
        this.adapter.setSelectionListener(new ItemListAdapter.SelectionListener() {
            @Override
            public void onItemSelected(final int position) {
                try {
                    // Database and preference work runs off the main thread. Every view change
                    // goes back to the main thread through recyclerView.post.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final FavoriteItem selectedItem;
                            final SearchFragment searchFragment;
                            int itemIndex;
                            // Disable the selected item and drop it from the list
                            try {
                                // position was captured when the item was selected. If the list
                                // has changed since then, get may throw and the task ends here
                                // with nothing changed.
                                selectedItem = adapter.items.get(position);
                                selectedItem.setEnabled(false);

                                ItemDatabaseHelper dbHelper = new ItemDatabaseHelper(getContext());
                                dbHelper.updateItem(selectedItem);
                                dbHelper.close();

                                // Stays -1 when the item is not among the search list's visible
                                // items.
                                itemIndex = -1;
                                // A host that isn't TabbedActivity also ends the work here. By
                                // then the item is already disabled but stays in this list, and no
                                // view update is posted.
                                searchFragment = ((TabbedActivity) getActivity()).adapter.trackFragment;
                            } catch (Exception e) {
                                return;
                            }

                            try {
                                // Find corresponding item in main list and update its state
                                for (final FavoriteItem searchItem : searchFragment.adapter.visibleItems) {
                                    if (searchItem.getId().equals(selectedItem.getId())) {
                                        // Two indexes are needed. The full-list index is used to
                                        // write the item back, and the visible-list index is the
                                        // row passed to notifyItemChanged.
                                        int mainListIndex = searchFragment.adapter.items.indexOf(searchItem);
                                        itemIndex = searchFragment.adapter.visibleItems.indexOf(searchItem);
                                        searchItem.setEnabled(false);
                                        searchFragment.adapter.items.set(mainListIndex, searchItem);
                                        break;
                                    }
                                }
                            } catch (Exception ignored) {
                            }

                            // Remove the item's id from the stored list
                            try {
                                String favoriteIds = SettingsStore.getDeviceName(getContext());
                                // Ids are stored "#"-separated: only the whole id is removed, first, middle or last
                                favoriteIds = ("#" + favoriteIds + "#").replace("#" + selectedItem.getId() + "#", "#").replaceAll("^#|#$", "");
                                SettingsStore.setDeviceName(getContext(), favoriteIds);
                            } catch (Exception ignored) {
                            }

                            // Update UI on main thread
                            try {
                                final int finalIndex = itemIndex;
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Removes the item by reference and reports the
                                            // removal at the originally selected position.
                                            DownloadListFragment.this.adapter.items.remove(selectedItem);
                                            DownloadListFragment.this.adapter.notifyItemRemoved(position);
                                        } catch (Exception ignored) {
                                        }
                                        try {
                                            // Refreshes the matched row in the search list.
                                            // finalIndex is copied into a final local so the
                                            // posted runnable can use it.
                                            searchFragment.adapter.notifyItemChanged(finalIndex);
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
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and views are bound before setupRecycler creates the adapter.
        // reloadItems comes last because its posted update writes to adapter.items.
        View rootView = inflater.inflate(R.layout.gtu1cmfknsgjscytv8tvaxpvrhb3t6, container, false);
        bindViews(rootView);
        setupRecycler();
        initExtras(rootView);
        reloadItems();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Reload items from database
    public void reloadItems() {
        try {
            // The database is read on a new thread, and the adapter is only touched in the
            // runnable posted to recyclerView.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<FavoriteItem> loaded = new ArrayList<>();
                    try {
                        ItemDatabaseHelper dbHelper = new ItemDatabaseHelper(getContext());

                        // Migrate from preferences to database if needed
                        try {
                            // The stored value is a "#"-separated list of item ids.
                            String favoritesList = SettingsStore.getDeviceName(getContext());
                            if (!favoritesList.trim().isEmpty()) {
                                // Migration runs only when no item is enabled yet. Example:
                                // "12#34" with zero enabled items looks up 12 and 34 and enables
                                // each one found. Ids with no record are skipped.
                                if (dbHelper.countEnabledItems() == 0) {
                                    for (String favoriteId : favoritesList.split("#")) {
                                        try {
                                            FavoriteItem favoriteItem = dbHelper.findItem(favoriteId);
                                            if (favoriteItem != null) {
                                                favoriteItem.setEnabled(true);
                                                dbHelper.updateItem(favoriteItem);
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }

                        // Load favorites from database
                        loaded.addAll(dbHelper.getEnabledItems());
                        // If any step above throws, loaded stays empty or partial, and the posted
                        // update below still replaces the list with it.
                        dbHelper.close();
                    } catch (Exception ignored) {
                    }

                    try {
                        // Update UI on main thread
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The adapter takes this list object and orders it by its own
                                    // sortItems rule before the full refresh.
                                    adapter.items = loaded;
                                    // Sort items
                                    adapter.sortItems();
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

    private void initExtras(View rootView) {
    }
}
