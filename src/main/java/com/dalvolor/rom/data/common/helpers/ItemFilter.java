/*
 * Narrows an EntryAdapter's visible entries to the items whose label matches a query.
 * performFiltering builds the result list, and publishResults stores it in the adapter's
 * visibleEntries and refreshes the list. A null or empty query returns the full list.
 */
package com.dalvolor.rom.data.common.helpers;

import android.widget.Filter;

import com.dalvolor.rom.player.episodes.common.EntryAdapter;
import com.dalvolor.rom.app.library.items.DownloadProgress;
import com.dalvolor.rom.core.common.utils.Utils;

import java.util.ArrayList;

public class ItemFilter extends Filter {

    public ArrayList<DownloadProgress> items;
    private EntryAdapter adapter;

    public ItemFilter(ArrayList<DownloadProgress> items, EntryAdapter adapter) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint != null && constraint.length() > 0) {
            // The query is uppercased once. An item is kept if matchesNormalized accepts its label
            // text, or if its uppercased formatted label contains the query. For example, "ab"
            // becomes "AB", which matches a formatted label "Tab 1" because "TAB 1" contains "AB".
            constraint = constraint.toString().toUpperCase();
            ArrayList<DownloadProgress> items = new ArrayList<>();
            for (int i = 0; i < this.items.size(); i++) {


                if (Utils
                        .matchesNormalized(this.items.get(i)
                                .getLabel().getText(), constraint.toString())

                        || ("" + this.items.get(i).getLabel().formatLabel())
                        .toUpperCase().contains(constraint.toString())
                ) {
                    items.add(this.items.get(i));
                }

            }
            results.count = items.size();
            results.values = items;
        } else {
            // The result here is the source list itself, not a copy.
            results.count = items.size();
            results.values = items;
        }
        return results;

    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.visibleEntries = ((ArrayList<DownloadProgress>) results.values);
        adapter.notifyDataSetChanged();
    }

}
