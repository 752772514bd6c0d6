/*
 * Filters a list of TagItem entries by name for a TagAdapter. performFiltering builds the matching
 * subset, and publishResults hands it to the adapter and refreshes the display. Android's Filter
 * runs performFiltering on a worker thread and publishResults on the UI thread.
 */
package com.dalvolor.rom.ui.catalog.items;

import android.widget.Filter;

import com.dalvolor.rom.ui.tags.adapter.TagAdapter;
import com.dalvolor.rom.core.common.utils.Utils;
import app.launch.TagItem;

import java.util.ArrayList;

public class ItemFilter extends Filter {
    private TagAdapter adapter;
    private ArrayList<TagItem> items;

    public ItemFilter(ArrayList<TagItem> items, TagAdapter adapter) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results = new FilterResults();
        // A null or empty query returns the original list object itself, which restores the full
        // list.
        if (charSequence != null && charSequence.length() > 0) {
            ArrayList<TagItem> filterList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                // Matches are added in source order, so the filtered list keeps the original
                // ordering.
                if (Utils.matchesNormalized(items.get(i).getName(), charSequence.toString())) {
                    filterList.add(items.get(i));
                }
            }
            results.count = filterList.size();
            results.values = filterList;
        } else {
            results.count = items.size();
            results.values = items;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults results) {
        // Swaps the adapter's list reference rather than copying into it, so after an empty query
        // the adapter shares the source list.
        adapter.items = (ArrayList<TagItem>) results.values;
        adapter.notifyDataSetChanged();
    }
}
