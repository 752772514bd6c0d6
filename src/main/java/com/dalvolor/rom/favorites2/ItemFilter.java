/*
 * Filters a list of ItemData for a ResultAdapter by matching each entry's page title against the
 * query with Utils.matchesNormalized. The matches then replace the adapter's allItems, and the
 * adapter refreshes.
 */
package com.dalvolor.rom.favorites2;

import android.widget.Filter;

import java.util.ArrayList;

import com.dalvolor.rom.downloads.ResultAdapter;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.xmhp32d6qag6g91c268yxd06bm0vva.bbx294nmnwouhsv11t9fs11a5mv3h1.bhx8d3kgdxy3s2vnmuszsejxyxggc7.ItemData;

public class ItemFilter extends Filter {
    private ResultAdapter adapter;
    private ArrayList<ItemData> items;

    public ItemFilter(ArrayList<ItemData> items, ResultAdapter adapter) {
        this.adapter=adapter;
        this.items=items;
    }
    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results=new FilterResults();
        if (charSequence != null && charSequence.length() > 0){
            ArrayList<ItemData> filtered=new ArrayList();
            for (int i=0;i<items.size();i++){
                if (Utils.matchesNormalized(items.get(i).getPage().getTitle(), charSequence.toString())){
                    filtered.add(items.get(i));
                }
            }
            results.count=filtered.size();
            results.values=filtered;
        }else{
            // A null or empty query returns the original list itself, not a copy.
            results.count=items.size();
            results.values=items;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults results) {
        // This replaces the adapter's list outright. With an empty query, the adapter ends up
        // holding the very list this filter was built with.
        adapter.allItems =(ArrayList<ItemData>) results.values;
        adapter.notifyDataSetChanged();
    }
}
