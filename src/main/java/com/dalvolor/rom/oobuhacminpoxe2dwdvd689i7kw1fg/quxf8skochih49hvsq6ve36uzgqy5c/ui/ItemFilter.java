/*
 * Android Filter over a list of PageRecord objects that feeds a SearchAdapter. `performFiltering`
 * runs on the Filter's worker thread and `publishResults` on the UI thread. Publishing replaces
 * the adapter's `items` list and refreshes it.
 */
package com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui;

import android.widget.Filter;

import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.core.common.utils.Utils;

import app.ui.adapter.SearchAdapter;

import java.util.ArrayList;

public class ItemFilter extends Filter {
    private SearchAdapter adapter;
    private ArrayList<PageRecord> items;

    public ItemFilter(ArrayList<PageRecord> records, SearchAdapter searchAdapter) {
        this.adapter = searchAdapter;
        this.items = records;
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        Filter.FilterResults filterResults = new Filter.FilterResults();
        // A null or empty query returns the original list object itself, not a copy, so the
        // adapter then shares it with this filter.
        if (constraint == null || constraint.length() <= 0) {
            filterResults.count = this.items.size();
            filterResults.values = this.items;
        } else {
            ArrayList matches = new ArrayList();
            for (int i = 0; i < this.items.size(); i++) {
                // A record is kept when `Utils.matchesNormalized` accepts its title for the query
                // text, and matches keep their source order.
                if (Utils.matchesNormalized(this.items.get(i).getTitle(), constraint.toString())) {
                    matches.add(this.items.get(i));
                }
            }
            filterResults.count = matches.size();
            filterResults.values = matches;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults filterResults) {
        // Swaps the adapter's backing list wholesale, then forces a full redraw.
        adapter.items = (ArrayList) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
