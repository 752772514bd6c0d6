/*
 * Android Filter that narrows a list of PageRecord entries by title and hands the outcome to a
 * ResultAdapter: performFiltering builds the matching list, and publishResults swaps it into the
 * adapter and refreshes it.
 */
package com.dalvolor.rom.ui.components.adapters;

import android.widget.Filter;

import com.dalvolor.rom.catalog.screens.search.ResultAdapter;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.favorites2.PageRecord;

import java.util.ArrayList;

public class ItemFilter extends Filter {
    private ArrayList<PageRecord> items;
    private ResultAdapter adapter;

    public ItemFilter(ArrayList<PageRecord> items, ResultAdapter adapter) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        // A null or empty constraint returns the unfiltered list itself rather than a new list.
        if (constraint != null && constraint.length() > 0) {
            ArrayList<PageRecord> filteredList = new ArrayList<>();
            for (int n=0; n<items.size(); n++) {
                if (Utils.matchesNormalized(items.get(n).getTitle(), constraint.toString())) {
                    filteredList.add(items.get(n));
                }
            }
            results.count = filteredList.size();
            results.values = filteredList;
        } else {
            results.count = items.size();
            results.values = items;
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The adapter's list is replaced by reference, so with no constraint it shares this
        // filter's source list.
        adapter.items = (ArrayList) results.values;
        adapter.notifyDataSetChanged();
    }
}
