/*
 * Shows a searchable list of items loaded through ItemDatabaseHelper and lets the user toggle each
 * item's favorite flag. onCreateView binds the views, builds the list and its adapter, and wires
 * the search box. It then starts loadHistory, so the adapter already exists when the background
 * load posts its rows. Database and settings work runs on plain threads, and list updates are
 * posted back to the main thread through resultList. A favorite toggle is written to the database,
 * mirrored in a '#'-separated key string kept through SettingsStore, and shown in the overview
 * list of the hosting TabbedActivity.
 */
package com.dalvolor.rom.ui.main.search;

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

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.features.common.helpers.DownloadListFragment;
import com.dalvolor.rom.feature.tracking.tabs.TabbedActivity;
import com.dalvolor.rom.core.support.common.ListLayoutManager;
import com.dalvolor.rom.data.favorites.model.FavoriteItem;
import com.dalvolor.rom.presentation.screens.components.ResultAdapter;

import app.settings.SettingsStore;
import app.trackdialog.ItemDatabaseHelper;

import java.util.ArrayList;

public class SearchFragment extends Fragment {

    /** UI Elements */
    private RecyclerView resultList;
    private EditText searchBox;
    /**
     * Shown only while the search box holds text; tapping it empties the box.
     */
    private View clearButton;

    /**
     * Created in setupList; loadHistory replaces its items list, and the favorite toggle reads
     * items from it by position.
     */
    public ResultAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);

        bindViews(rootView);
        setupList();
        // Runs after setupList because the text watcher filters through adapter.
        setupListeners(rootView);

        // Started last so that adapter exists when the loaded rows are posted back; the rows
        // arrive asynchronously, so the list stays empty until then.
        loadHistory();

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

    private void bindViews(View rootView) {
        resultList = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        searchBox = (EditText) rootView.findViewById(R.id.editText_search);
        clearButton = rootView.findViewById(R.id.button_end_search);

        searchBox.setHint(SettingsReader.readSetting(getContext(),""));
    }

    private void setupList() {
        // Adapter changes never resize the RecyclerView itself, so layout passes can skip
        // remeasuring it.
        resultList.setHasFixedSize(true);
        resultList.setLayoutManager(new ListLayoutManager(getContext()));
        adapter = new ResultAdapter(getContext());
        resultList.setAdapter(adapter);


        // Turning off change animations stops notifyItemChanged after a favorite toggle from
        // cross-fading the row; if the animator is not a SimpleItemAnimator, the cast throws and
        // the default animator is kept.
        try {
            RecyclerView.ItemAnimator itemAnimator = resultList.getItemAnimator();
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        } catch (Exception e) {
        }

        adapter.setOnFavoriteClickListener(new ResultAdapter.OnFavoriteClickListener() {
            @Override
            public void onFavoriteClick(final int position) {

                try {

                    // Database and settings work runs off the main thread; position is the adapter
                    // position at the time of the click.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FavoriteItem toToggle = null;
                            boolean wasFav = true;
                            try {

                                toToggle = adapter.items.get(position);
                                wasFav = toToggle.isEnabled();
                                // The flag is flipped in memory first and then written through
                                // updateItem.
                                toToggle.setEnabled(!wasFav);

                                ItemDatabaseHelper dh = new ItemDatabaseHelper(getContext());
                                dh.updateItem(toToggle);
                                dh.close();

                                // A newly favorited item gets order 0 after the write, which
                                // matches its insertion at the top of the overview list below.
                                if (!wasFav) {
                                    toToggle.setOrder(0);
                                }
                            } catch (Exception e) {

                                // If reading or saving fails, the key string and the overview list
                                // are left untouched.
                                return;
                            }

                            // keep the stored list of favorite keys in step with the toggle
                            try {
                                String oldvalue = SettingsStore.getDeviceName(getContext());
                                if (wasFav) {
                                    // Wrapping the list in '#' lets each key match only as a whole
                                    // entry, and the edge '#' are stripped afterwards: for stored
                                    // "a#b#c" and key b, "#a#b#c#" becomes "#a#c#" and then "a#c".
                                    String NewValue = ("#" + oldvalue + "#").replace("#" + toToggle.getKey() + "#", "#").replaceAll("^#|#$", "");

                                    SettingsStore.setAvatarUrl(getContext(), NewValue);
                                } else {
                                    // Any existing copy of the key is removed first so it is never
                                    // listed twice, and then the key is put at the front: "a#c"
                                    // with key b becomes "b#a#c".
                                    String NewValue = ("#" + oldvalue + "#").replace("#" + toToggle.getKey() + "#", "#").replaceAll("^#|#$", "");
                                    NewValue = toToggle.getKey() + "#" + NewValue;

                                    SettingsStore.setAvatarUrl(getContext(), NewValue);
                                }
                            } catch (Exception e) {

                            }

                            try {
                                // Relies on the host being a TabbedActivity with an overview
                                // fragment; if the cast or the lookup throws, the exception is
                                // caught and the overview list is not updated.
                                final DownloadListFragment downloadFragment = ((TabbedActivity) getActivity()).adapter.overviewFragment;
                                final int toPosition = 0;
                                final int thisPosition = position;
                                final boolean finalWasFav = wasFav;
                                final FavoriteItem toggled = toToggle;

                                // Adapter notifications must run on the main thread, so they are
                                // posted through the list view.
                                resultList.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            adapter.notifyItemChanged(thisPosition);
                                        } catch (Exception e) {
                                        }
                                        int index = -1;
                                        try {
                                            if (finalWasFav) {
                                                // Only the first item with the same key is removed,
                                                // and index records where it stood so that the
                                                // removal can be notified.
                                                for (FavoriteItem i : downloadFragment.adapter.items) {
                                                    if (i.getKey().equals(toggled.getKey())) {
                                                        index = downloadFragment.adapter.items.indexOf(i);
                                                        downloadFragment.adapter.items.remove(i);
                                                        break;
                                                    }
                                                }
                                            } else {
                                                // Re-favorited items go to the top of the overview
                                                // list, at position 0.
                                                downloadFragment.adapter.items.add(toPosition, toggled);
                                            }
                                        } catch (Exception e) {
                                        }
                                        try {

                                            if (finalWasFav) {
                                                downloadFragment.adapter.notifyItemRemoved(index);
                                            } else {
                                                downloadFragment.adapter.notifyItemInserted(toPosition);
                                            }

                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }
                    }).start();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Each call opens its own database helper and closes it after reading, so the list can be
     * reloaded by calling this again.
     */
    public void loadHistory() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ItemDatabaseHelper dh = new ItemDatabaseHelper(getContext());

                        // carry stored favorite keys into the database when it has none marked yet
                        try {
                            String oldvalue = SettingsStore.getDeviceName(getContext());
                            if (!oldvalue.trim().isEmpty()) {
                                // Keys are copied into the database only while no item is enabled
                                // yet, so the string stops being applied once any favorite is
                                // stored in the database; keys with no matching item are skipped.
                                if (dh.countEnabledItems() == 0) {
                                    for (String s : oldvalue.split("#")) {
                                        try {
                                            FavoriteItem item = dh.findItem(s);
                                            if (item != null) {
                                                item.setEnabled(true);
                                                dh.updateItem(item);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }

                        // All items are returned, not just favorites; narrowing the list is left
                        // to the adapter's filter.
                        final ArrayList<FavoriteItem> rows = dh.getAllItems();
                        dh.close();
                        resultList.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The whole list is replaced, so the entire list is redrawn
                                    // with notifyDataSetChanged rather than per-item
                                    // notifications.
                                    adapter.items = rows;
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }).start();
        } catch (Exception e) {
        }
    }

    private void setupListeners(View rootView) {
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Checks the box's full text rather than only the changed range.
                if (searchBox.getText().toString().isEmpty()) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }

                // Every edit refilters the adapter with the complete current text.
                adapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which hides this button and refilters
                // with an empty query.
                searchBox.setText("");
            }
        });
    }


}
