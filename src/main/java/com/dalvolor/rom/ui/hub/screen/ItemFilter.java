/*
 * Filters a list of FavoriteItem by a case-insensitive substring match on the title or subtitle,
 * and hands the result to a ResultAdapter. performFiltering builds the list of matches, and
 * publishResults swaps it into the adapter's items and refreshes the adapter. Filter runs the
 * first step on a worker thread and the second on the UI thread.
 */
package com.dalvolor.rom.ui.hub.screen;

import android.widget.Filter;

import com.dalvolor.rom.data.favorites.model.FavoriteItem;
import com.dalvolor.rom.presentation.screens.components.ResultAdapter;

import java.util.ArrayList;

public class ItemFilter extends Filter {

    private ResultAdapter adapter;
    private ArrayList<FavoriteItem> items;

    public ItemFilter(ArrayList<FavoriteItem> items, ResultAdapter adapter) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or empty constraint returns the original list itself rather than a copy, so the
        // adapter then shares that list with this filter.
        if (constraint != null && constraint.length() > 0) {
            ArrayList<FavoriteItem> filterList = new ArrayList<>();
            // Both sides are lowercased, so "Ab" matches a title "TABS".
            String refValue = constraint.toString().toLowerCase();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getTitle().toLowerCase().contains(refValue)
                        || items.get(i).getSubtitle().toLowerCase().contains(refValue)) {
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
        adapter.items = (ArrayList<FavoriteItem>) results.values;
        adapter.notifyDataSetChanged();
    }
}
