/*
 * Shows a dialog listing the files that share a name prefix with the given file name. Names are
 * treated as "prefix.<number><letter>", where the letter is a, b or c, and each number becomes one
 * row with flags for which letters exist. The constructor builds the dialog, wires the list and
 * the close button, starts the query and shows the dialog. When the query finishes, the result
 * handler filters the records, groups them by number with removeItemsNamed, sorts them, and
 * scrolls to the row holding the current file. Picking an entry opens MovieDetailActivity for that
 * file name and dismisses the dialog.
 */
package com.dalvolor.rom.features.common.helpers;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.detail.dialogs.enumlist.EnumAdapter;
import com.dalvolor.rom.core.shared.base.app.media.items.NumberEntry;
import app.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ItemPickerDialog {
    private EnumAdapter adapter;
    private String fileName;
    private ArrayList<NumberEntry> items;
    private String title;
    private TextView titleView;
    private View progressBar;
    private RecyclerView recyclerView;
    private Dialog dialog;

    // Constructor
    public ItemPickerDialog(final Context context, String fileName, String title) {
        // Any failure during setup is swallowed, and the dialog is then not shown.
        try {
            dialog = new Dialog(context, R.style.Theme_Dialog);
            dialog.setContentView(R.layout.oqzdh4899u9imu2k44mvb093oau6tf);

            this.fileName = fileName;
            this.title = title;

            initViews();
            setupList(context);
            loadItems();

            dialog.show();
        } catch (Exception ignored) {
        }
    }

    private void initViews() {
        recyclerView = dialog.findViewById(R.id.recyclerView);
        titleView = dialog.findViewById(R.id.textView_title);
        progressBar = dialog.findViewById(R.id.progressBar);
    }

    private void setupList(final Context context) {
        items = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
        // The adapter gets the same list object that loadItems later fills in place, so
        // notifyDataSetChanged is enough to display the rows.
        adapter = new EnumAdapter(items, dialog.getContext());
        recyclerView.setAdapter(adapter);

        adapter.setListener(new EnumAdapter.OnSelectListener() {
            @Override
            public void onSelect(String fileName) {
                // Only non-blank names containing a dot open the detail screen. Anything else
                // leaves the dialog open.
                if (fileName != null && !fileName.trim().isEmpty() && fileName.contains(".")) {
                    MovieDetailActivity.start(context, fileName);
                    dialog.dismiss();
                }
            }
        });

        View closeButton = dialog.findViewById(R.id.button_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Matching records are collected first and removed afterwards, so the list is not modified
     * while it is being iterated. Returns true if at least one record was removed, and false if
     * none was or an exception occurs.
     */
    private static boolean removeItemsNamed(ArrayList<PageRecord> sourceList, String name) {
        boolean found = false;
        try {
            ArrayList<PageRecord> toRemove = new ArrayList<>();

            for (PageRecord item : sourceList) {
                if (item.getAddress().equals(name)) {
                    toRemove.add(item);
                }
            }

            sourceList.removeAll(toRemove);
            found = toRemove.size() > 0;

        } catch (Exception ignored) {
        }
        return found;
    }

    private void loadItems() {
        titleView.setText(title);

        // Validate filename
        if (!fileName.contains(".")) {
            hideProgress();
            return;
        }

        // Example: "show.12a" gives the prefix "show". ".12a" gives an empty prefix and stops
        // here.
        String prefix = fileName.split("\\.")[0];
        if (prefix.length() <= 0) {
            hideProgress();
            return;
        }


        try {
            final VideoDatabase database = new VideoDatabase(dialog.getContext());

            VideoDatabase.PrefixQueryTask task = new VideoDatabase.PrefixQueryTask() {
                @Override
                protected void onPostExecute(ArrayList<PageRecord> pageRecords) {
                    super.onPostExecute(pageRecords);

                    try {
                        database.close();

                        // Filter relevant items
                        ArrayList<PageRecord> relevantItems = new ArrayList<>();

                        for (PageRecord record : pageRecords) {
                            String address = record.getAddress();
                            if (address.contains(".")) {
                                String[] parts = address.split("\\.");
                                // parts[1] is the text between the first and the second dot.
                                String secondPart = parts[1];

                                // With prefix "show": "show.12a" is kept, "show.1" is dropped
                                // (only one character), "show.12" is dropped (no a, b or c), and
                                // "shows.12a" is dropped by the prefix check.
                                if (address.startsWith(prefix + ".") &&
                                        secondPart.length() > 1 &&
                                        (secondPart.contains("a") || secondPart.contains("b") || secondPart.contains("c"))) {

                                    relevantItems.add(record);
                                }
                            }
                        }

                        items.clear();

                        if (fileName.contains(".") && relevantItems.size() > 0) {
                            // Every kept address starts with prefix plus ".", and prefix contains
                            // no dot, so basePrefix equals prefix.
                            String basePrefix = relevantItems.get(0).getAddress().split("\\.")[0];
                            int loopCount = 0;

                            // Each pass takes the first remaining record, strips a, b and c from
                            // its number part, and removes that number's a, b and c records.
                            // Example: "show.12a", "show.12c", "show.7b" give row 12 (a and c
                            // present) and then row 7 (b present). A record not removed by its own
                            // pass would repeat indefinitely, so the loop is capped at 125 passes.
                            while (relevantItems.size() > 0 && loopCount < 125) {
                                loopCount++;

                                PageRecord currentItem = relevantItems.get(0);
                                // A number part that is not an integer once its letters are
                                // stripped makes parseInt throw. The catch below then ends the
                                // build.
                                String numberPart = relevantItems.get(0).getAddress()
                                        .split("\\.")[1]
                                        .replace("a", "")
                                        .replace("b", "")
                                        .replace("c", "");

                                // Find matching items and check if they match the selected file
                                int selectedIndex = -1;

                                boolean hasA = removeItemsNamed(relevantItems, basePrefix + "." + numberPart + "a");
                                // selectedIndex becomes 0, 1 or 2 when the a, b or c name equals
                                // the current file name. It stays -1 when none matches.
                                if (hasA && (basePrefix + "." + numberPart + "a").equals(fileName)) {
                                    selectedIndex = 0;
                                }

                                boolean hasB = removeItemsNamed(relevantItems, basePrefix + "." + numberPart + "b");
                                if (hasB && (basePrefix + "." + numberPart + "b").equals(fileName)) {
                                    selectedIndex = 1;
                                }

                                boolean hasC = removeItemsNamed(relevantItems, basePrefix + "." + numberPart + "c");
                                if (hasC && (basePrefix + "." + numberPart + "c").equals(fileName)) {
                                    selectedIndex = 2;
                                }

                                items.add(new NumberEntry(
                                        Integer.parseInt(numberPart),
                                        selectedIndex,
                                        hasA,
                                        hasB,
                                        hasC,
                                        currentItem
                                ));
                            }

                            // Sort by number
                            Collections.sort(items, new Comparator<NumberEntry>() {
                                @Override
                                public int compare(NumberEntry item1, NumberEntry item2) {
                                    return Integer.compare(item1.getNumber(), item2.getNumber());
                                }
                            });

                            // The cap was reached, so the list is emptied instead of showing a
                            // partial grouping.
                            if (loopCount > 124) {
                                items.clear();
                                adapter.items = items;
                            }

                            adapter.notifyDataSetChanged();

                            // Find selected item and focus it
                            int position = 0;
                            // Finds the first row holding the current file. position counts rows
                            // in the sorted order, so it matches the adapter position.
                            for (NumberEntry item : items) {
                                if (item.getSelectedIndex() > -1) {
                                    recyclerView.scrollToPosition(position);

                                    // Focus the selected button
                                    if (SettingsStore.isMigrationDone(dialog.getContext())) {
                                        int buttonId = -1;
                                        switch (item.getSelectedIndex()) {
                                            case 0:
                                                buttonId = R.id.button_a;
                                                break;
                                            case 1:
                                                buttonId = R.id.button_b;
                                                break;
                                            case 2:
                                                buttonId = R.id.button_c;
                                                break;
                                        }

                                        if (buttonId != -1) {
                                            final int finalPosition = position;
                                            final int finalButtonId = buttonId;
                                            // Posted so the row view can exist after the scroll is
                                            // laid out. If findViewByPosition returns null, the
                                            // resulting exception is caught and nothing is
                                            // focused.
                                            recyclerView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                                        View itemView = layoutManager.findViewByPosition(finalPosition);
                                                        itemView.findViewById(finalButtonId).requestFocus();
                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                            });
                                        }
                                    }
                                    break;
                                }
                                position++;
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    // Runs whether the filtering succeeded or threw.
                    hideProgress();
                }
            };

            // Starts the query with the database and the full file name. The result handler above
            // closes the database once results arrive.
            task.run3(database, fileName);

        } catch (Exception ignored) {
        }
    }

    private void hideProgress() {
        try {
            progressBar.setVisibility(android.view.View.GONE);
        } catch (Exception ignored) {
        }
    }
}
