/*
 * Filters a list of ItemData for a search ItemAdapter, keeping items whose subtitle, poster or
 * video URL passes Utils.matchesNormalized against the uppercased query. It then swaps the result
 * into the adapter's items and refreshes the adapter. Filtering runs on the worker thread that
 * Filter provides, and publishing runs on the UI thread.
 */
package com.dalvolor.rom.ui.hub.screen;

import android.widget.Filter;

import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.ui.media.items.ItemData;
import com.dalvolor.rom.catalog.screens.search.ItemAdapter;

import java.util.ArrayList;

public class SearchFilter extends Filter {

    private ItemAdapter adapter;
    private ArrayList<ItemData> items;

    public SearchFilter(ArrayList<ItemData> items, ItemAdapter adapter) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // With a null or empty query, every item is kept, and the adapter receives the original
        // list itself.
        if (constraint != null && constraint.length() > 0) {
            // The query is uppercased once here, so each of the three checks receives the same
            // text.
            constraint = constraint.toString().toUpperCase();
            ArrayList<ItemData> filterList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (Utils.matchesNormalized(items.get(i).getSubtitle(), constraint.toString())
                        || Utils.matchesNormalized(items.get(i).getPoster(), constraint.toString())|| Utils.matchesNormalized(items.get(i).getVideoUrl(), constraint.toString())
                ) {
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
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Replaces the adapter's list reference and redraws all rows. This filter never changes
        // its own list, so each query starts from that list again.
        adapter.items = (ArrayList<ItemData>) results.values;
        adapter.notifyDataSetChanged();
    }
}
