/*
 * Filters a list of PageRecord items by title for a PageListAdapter. performFiltering keeps the
 * items whose title passes Utils.matchesNormalized against the typed text, and publishResults
 * hands that list to the adapter and asks it to redraw.
 */
package com.dalvolor.rom.cache;

import android.widget.Filter;

import com.dalvolor.rom.core.schedule.sync.PageListAdapter;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.core.common.utils.Utils;

import java.util.ArrayList;

public class SearchFilter extends Filter
{
    private PageListAdapter adapter;
    private ArrayList<PageRecord> items;

    public SearchFilter(ArrayList<PageRecord> allItems, PageListAdapter adapter)
    {
        this.adapter = adapter;
        items = allItems;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint)
    {
        FilterResults results = new FilterResults();
        // A null or empty constraint skips matching and returns the full list object itself, so
        // every item is shown.
        if (constraint != null && constraint.length() > 0)
        {
            ArrayList<PageRecord> filteredList = new ArrayList<PageRecord>();
            for (int i = 0; i < items.size(); i++)
            {
                if (Utils.matchesNormalized(items.get(i).getTitle(), constraint.toString()))
                {
                    filteredList.add(items.get(i));
                }
            }
            results.count = filteredList.size();
            results.values = filteredList;
        }
        else
        {
            results.count = items.size();
            results.values = items;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results)
    {
        // Filter runs performFiltering on a worker thread and this method on the UI thread, so the
        // adapter's list changes only here.
        adapter.items = (ArrayList<PageRecord>) results.values;
        adapter.notifyDataSetChanged();
    }
}
