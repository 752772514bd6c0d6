/*
 * Narrows a list of PageRecord items by title for ItemAdapter2. performFiltering keeps the records
 * whose title Utils.matchesNormalized accepts for the query, or returns the full list for a null
 * or empty query. publishResults then swaps the adapter's items for that result and refreshes it.
 * Android's Filter runs the first step on a worker thread and the second on the UI thread.
 */
package com.dalvolor.rom.ui.library.lists;

import android.widget.Filter;

import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.core.common.utils.Utils;

import java.util.ArrayList;

public class ItemFilter extends Filter {

    private ArrayList<PageRecord> items;
    private ItemAdapter2 adapter;

    ItemFilter(ArrayList<PageRecord> items, ItemAdapter2 adapter) {
        super();
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results = new FilterResults();
        if (charSequence != null && charSequence.length() > 0) {
            ArrayList<PageRecord> filterList = new ArrayList<>();
            for(int i = 0; i < items.size(); i++) {
                if(Utils.matchesNormalized(this.items.get(i).getTitle(), charSequence.toString())){
                    filterList.add(items.get(i));
                }
            }
            results.count = filterList.size();
            results.values = filterList;
        }else{
            results.count = items.size();
            // For an empty query the adapter receives the original list object itself, not a copy.
            results.values = items;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults results) {
        // The cast matches both branches above, which always store an ArrayList of PageRecord.
        adapter.items = (ArrayList<PageRecord>) results.values;
        adapter.notifyDataSetChanged();
    }
}
