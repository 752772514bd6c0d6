/*
 * Filters a list of PageInfo by testing each item's value against the query with
 * Utils.matchesNormalized, and hands the result to an ItemAdapter. Following
 * android.widget.Filter, performFiltering builds the results, then publishResults swaps them into
 * the adapter and refreshes it.
 */
package com.dalvolor.rom.history.ui;

import android.widget.Filter;

import com.dalvolor.rom.xmhp32d6qag6g91c268yxd06bm0vva.bbx294nmnwouhsv11t9fs11a5mv3h1.bhx8d3kgdxy3s2vnmuszsejxyxggc7.ItemAdapter;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.features.reader.pages.PageInfo;

import java.util.ArrayList;

public class ItemFilter2 extends Filter
{
    private ArrayList<PageInfo> items;
    private ItemAdapter adapter;

    public ItemFilter2(ArrayList<PageInfo> items, ItemAdapter adapter)
    {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence filterText)
    {
        Filter.FilterResults results = new Filter.FilterResults();

        // A null or empty query returns the source list object itself, not a copy, so the adapter
        // ends up sharing it.
        if (filterText == null || filterText.length() <= 0)
        {
            results.count = items.size();
            results.values = items;
        }
        else
        {
            // Items that match keep the order they have in the source list.
            ArrayList<PageInfo> filtered = new ArrayList<PageInfo>();
            
            for (int i = 0; i < items.size(); i++)
            {
                if (Utils.matchesNormalized(items.get(i).getValue(), filterText.toString()))
                {
                    filtered.add(items.get(i));
                }
            }
            
            results.count = filtered.size();
            results.values = filtered;
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results)
    {
        // Unchecked cast; both branches of performFiltering store an ArrayList<PageInfo> in
        // values.
        adapter.items = (ArrayList<PageInfo>) results.values;
        adapter.notifyDataSetChanged();
    }
}
