/*
 * Filters a list of favorite items with a case-insensitive substring match on title or
 * description, then pushes the result into a search adapter. The Filter base class runs
 * performFiltering on a worker thread and publishResults on the UI thread. publishResults replaces
 * the adapter's item list and redraws it.
 */
package com.dalvolor.rom.core.common.utils;

import android.widget.Filter;

import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.SearchAdapter;
import com.dalvolor.rom.data.favorites.model.FavoriteItem;

import java.util.ArrayList;

public class ListFilter extends Filter {
    private SearchAdapter adapter;
    private ArrayList<FavoriteItem> items;

    public ListFilter(ArrayList<FavoriteItem> itemList, SearchAdapter searchAdapter) {
        adapter = searchAdapter;
        items = itemList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults result = new FilterResults();

        // A null or empty query returns the original list object itself rather than a copy, so the
        // adapter then shares it with this filter.
        if ((constraint != null) && (constraint.length() > 0))
        {
            ArrayList<FavoriteItem> modifiedList = new ArrayList<>();
            String search = constraint.toString().toLowerCase();

            for(int i = 0; i < items.size(); i++)
            {
                // The query "ab" keeps an item titled "Cab" or one described as "ABout". Every
                // item needs a non-null title and description for this test to run.
                if((items.get(i).getTitle().toLowerCase().contains(search) || items.get(i).getDescription().toLowerCase().contains(search))
                ){
                    modifiedList.add(items.get(i));
                }
            }

            result.count = modifiedList.size();
            result.values = modifiedList;
        }
        else
        {
            result.count = items.size();
            result.values = items;
        }

        return result;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The raw cast depends on performFiltering always storing an ArrayList in values.
        adapter.items = (ArrayList) results.values;
        adapter.notifyDataSetChanged();
    }
}
