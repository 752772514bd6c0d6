/*
 * Filters a fixed list of page records by key for an adapter. performFiltering keeps the records
 * whose key passes Utils.matchesNormalized against the query, and publishResults puts the result
 * into the adapter's items and refreshes it.
 */
package com.dalvolor.rom.presentation.screens.components;

import android.widget.Filter;

import com.dalvolor.rom.ui.media.items.ItemAdapter;
import com.dalvolor.rom.core.schedule.sync.PageRecord;
import com.dalvolor.rom.core.common.utils.Utils;

import java.util.ArrayList;

public class ItemFilter extends Filter {

    private ItemAdapter adapter;
    /**
     * This list stays unchanged as the source for every query, so each search starts from the full
     * list rather than from the last result.
     */
    private ArrayList<PageRecord> items;


    public ItemFilter( ArrayList<PageRecord> items,ItemAdapter adapter) {

        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering( CharSequence query) {
        FilterResults results = new FilterResults();

        if (query!=null && query.length() >0) {
            ArrayList<PageRecord> filtered = new ArrayList<>();
            String str = query.toString();

            for (int i = 0; i < items.size(); i++) {
                if (Utils.matchesNormalized(items.get(i).getKey(), str)) {
                    filtered.add(items.get(i));
                }
            }
            results.count = filtered.size();
            results.values = filtered;
        }
        else {
            // A null or empty query returns this same list object, which restores the full set in
            // the adapter.
            results.count = items.size();
            results.values = items;
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.items =(ArrayList) results.values;
        adapter.notifyDataSetChanged();
    }
}
