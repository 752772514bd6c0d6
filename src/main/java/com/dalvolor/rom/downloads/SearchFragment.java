/*
 * Fragment with a search box above a list of FavoriteItem rows held in SearchAdapter; tapping a
 * row toggles that item's favorite flag. onCreateView binds the views, sets up the list and its
 * tap handler, wires the search box to the adapter's filter, then starts loadItems. Database and
 * settings work runs on new background threads, and results come back through recyclerView.post so
 * adapter changes happen on the main thread. Favorites live in two places, the flag saved through
 * ItemDatabaseHelper and a '#'-separated key string in SettingsStore; a toggle also updates the
 * parent OptionsDialog's history list and sets OptionsDialog.changed.
 */
package com.dalvolor.rom.downloads;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.trackdialog.ItemDatabaseHelper;
import app.settings.SettingsStore;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.SearchAdapter;
import com.dalvolor.rom.data.favorites.model.FavoriteItem;
import com.dalvolor.rom.history.ui.HistoryFragment;
import com.dalvolor.rom.ui.downloads.options.OptionsDialog;
import com.dalvolor.rom.core.support.common.ListLayoutManager;
import com.dalvolor.rom.core.support.common.TextMatcher;

import java.util.ArrayList;

public class SearchFragment extends Fragment {
    private View clearButton;
    private RecyclerView recyclerView;
    private EditText searchInput;
    public SearchAdapter adapter;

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: bindViews fills the fields that setupRecyclerView and setupSearch
        // use, and loadItems posts its result to recyclerView, so it runs last.
        View view = inflater.inflate(R.layout.kdx12b95aqwg5dkavhkqcqszwh4qmi, container, false);
        bindViews(view);
        setupRecyclerView();
        setupSearch(view);
        loadItems();
        return view;
    }

    private void bindViews(View view) {
        this.recyclerView = view.findViewById(R.id.recyclerView);
        this.searchInput = view.findViewById(R.id.editText_search);
        this.clearButton = view.findViewById(R.id.button_end_search);
        this.searchInput.setHint(SettingsReader.readSetting(getContext(), ""));
    }

    private void setupRecyclerView() {
        // Tells RecyclerView that changes to the adapter contents do not change its own size.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new ListLayoutManager(getContext()));
        this.adapter = new SearchAdapter(getContext());
        this.recyclerView.setAdapter(this.adapter);
        // Turning off change animations keeps notifyItemChanged, which runs after a toggle, from
        // cross-fading the row; a failed cast when the animator is not a SimpleItemAnimator is
        // ignored.
        try {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        } catch (Exception ignored) {
        }
        // Read once at setup; the tap handler compares the history list's size against this limit
        // before it adds a new favorite.
        final int maxImageCount = SettingsStore.getMaxImageCount(getContext());
        this.adapter.setClickListener(new SearchAdapter.SearchClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // Each tap runs on a new thread, which keeps the database write off the main
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FavoriteItem item;
                            boolean hasFavorite;
                            try {
                                // Reads the adapter list by position from the background thread;
                                // if the position is out of range, the catch below sets
                                // OptionsDialog.changed and stops.
                                item = (FavoriteItem) SearchFragment.this.adapter.items.get(position);
                                hasFavorite = item.isFavorite();
                                if (!hasFavorite) {
                                    // Only adding a favorite is limited; removal always goes
                                    // ahead. If the parent is not an OptionsDialog or the history
                                    // list can't be reached, this stays false and the add is
                                    // allowed. Example: with a limit of 10 and 10 history items,
                                    // 10 >= 10 blocks the add.
                                    boolean limitReached = false;
                                    try {
                                        limitReached = ((OptionsDialog) SearchFragment.this.getParentFragment())
                                                .pagerAdapter.historyFragment.adapter.items.size() >= maxImageCount;
                                    } catch (Exception ignored) {
                                    }
                                    if (limitReached) {
                                        try {
                                            // Toasts must be shown on the main thread, hence the
                                            // post.
                                            recyclerView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        TextMatcher.showToast(SearchFragment.this.getContext(), SettingsReader.readSetting(SearchFragment.this.getContext(), ""), true);
                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                            });
                                        } catch (Exception ignored) {
                                        }
                                        // Returns before anything is changed, so the flag, the
                                        // database row and the key string all stay as they were.
                                        return;
                                    }
                                }
                                // Flips the flag before saving; a new helper is opened for this
                                // one write and then closed.
                                item.setFavorite(!hasFavorite);
                                ItemDatabaseHelper helper = new ItemDatabaseHelper(SearchFragment.this.getContext());
                                helper.updateItem(item);
                                helper.close();
                                if (!hasFavorite) {
                                    // A new favorite gets sort order 0 in memory only, because
                                    // this happens after the database write above.
                                    item.setSortOrder(0);
                                }
                            } catch (Exception e) {
                                try {
                                    // Even on failure the dialog is marked changed before
                                    // returning.
                                    OptionsDialog.changed = true;
                                } catch (Exception ignored) {
                                }
                                return;
                            }
                            // Update the stored list of favourite keys
                            try {
                                String stringValue;
                                if (hasFavorite) {
                                    stringValue = SettingsStore.getFavoriteKeys(SearchFragment.this.getContext());
                                    // Wrapping the string in '#' lets the key match only as a
                                    // whole entry, at the start, middle or end; the regex then
                                    // trims the outer '#'. Example: 'a#b#c' without b becomes
                                    // '#a#b#c#', then '#a#c#', then 'a#c'.
                                    stringValue = ("#" + stringValue + "#").replace("#" + item.getKey() + "#", "#").replaceAll("^#|#$", "");
                                    SettingsStore.setFavoriteKeys(SearchFragment.this.getContext(), stringValue);
                                } else {
                                    stringValue = SettingsStore.getFavoriteKeys(SearchFragment.this.getContext());
                                    stringValue = ("#" + stringValue + "#").replace("#" + item.getKey() + "#", "#").replaceAll("^#|#$", "");
                                    // Any existing copy of the key is dropped first, then the key
                                    // goes to the front, so it is not listed twice. Example: 'a#b'
                                    // plus c gives 'c#a#b'. An empty string gives 'c#', and its
                                    // trailing '#' produces no extra part when split.
                                    stringValue = item.getKey() + "#" + stringValue;
                                    SettingsStore.setFavoriteKeys(SearchFragment.this.getContext(), stringValue);
                                }
                            } catch (Exception ignored) {
                            }
                            // Mirror the change in the history list
                            try {
                                // Looked up on this thread but changed only inside the posted
                                // runnable, so the history adapter's list is modified on the main
                                // thread.
                                final HistoryFragment historyFragment = ((OptionsDialog) SearchFragment.this.getParentFragment()).pagerAdapter.historyFragment;
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            SearchFragment.this.adapter.notifyItemChanged(position);
                                        } catch (Exception ignored) {
                                        }
                                        // Stays -1 when the key is not found in the history list.
                                        int index = -1;
                                        try {
                                            if (hasFavorite) {
                                                // Matches by key rather than by object identity;
                                                // breaking straight after remove stops the for-each
                                                // loop from going on over the changed list, which
                                                // would throw ConcurrentModificationException.
                                                for (FavoriteItem each : historyFragment.adapter.items) {
                                                    if (each.getKey().equals(item.getKey())) {
                                                        index = historyFragment.adapter.items.indexOf(each);
                                                        historyFragment.adapter.items.remove(each);
                                                        break;
                                                    }
                                                }
                                            } else {
                                                // Puts the item at the top, which matches the
                                                // notifyItemInserted(0) call below.
                                                historyFragment.adapter.items.add(0, item);
                                            }
                                        } catch (Exception ignored) {
                                        }
                                        try {
                                            if (hasFavorite) {
                                                historyFragment.adapter.notifyItemRemoved(index);
                                            } else {
                                                historyFragment.adapter.notifyItemInserted(0);
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                });
                            } catch (Exception ignored) {
                            }
                            try {
                                // Set once the history update is queued, which may be before the
                                // posted runnable has run.
                                OptionsDialog.changed = true;
                            } catch (Exception ignored) {
                            }
                        }
                    }).start();
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Loads every item from the database on a background thread and swaps the list into the
     * adapter on the main thread. Before that, if the stored key string isn't blank and
     * countFlaggedItems() returns 0, each stored key is looked up and its item is saved as a
     * favorite, so the flags are rebuilt from the key string. Keys that match no item are skipped.
     */
    public void loadItems() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String text;
                    String[] parts;
                    try {
                        ItemDatabaseHelper helper = new ItemDatabaseHelper(SearchFragment.this.getContext());
                        try {
                            text = SettingsStore.getFavoriteKeys(SearchFragment.this.getContext());
                            if (!text.trim().isEmpty()
                                    && helper.countFlaggedItems() == 0) {
                                // Example: 'c#a#b' splits into c, a and b; a failure on one key
                                // does not stop the others.
                                parts = text.split("#");
                                for (String part : parts) {
                                    try {
                                        FavoriteItem item = helper.findItem(part);
                                        if (item != null) {
                                            item.setFavorite(true);
                                            helper.updateItem(item);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        // Read after the restore step so that the loaded items include any flags
                        // it just set; the helper is closed before the UI update.
                        final ArrayList<FavoriteItem> items = helper.getAllItems();
                        helper.close();
                        SearchFragment.this.recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The whole list is replaced, so notifyDataSetChanged is used
                                    // instead of per-item notices.
                                    SearchFragment.this.adapter.items = items;
                                    SearchFragment.this.adapter.notifyDataSetChanged();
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

    private void setupSearch(View view) {
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the box has text; INVISIBLE keeps its place
                // in the layout.
                if (SearchFragment.this.searchInput.getText().toString().isEmpty()) {
                    SearchFragment.this.clearButton.setVisibility(View.INVISIBLE);
                } else {
                    SearchFragment.this.clearButton.setVisibility(View.VISIBLE);
                }
                // Every text change is passed to the adapter's Filter, which does the filtering on
                // a worker thread and publishes the results on the main thread.
                SearchFragment.this.adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers onTextChanged, which hides this button and filters
                // with an empty string.
                SearchFragment.this.searchInput.setText("");
            }
        });
    }
}
