/*
 * An Android Filter that narrows an ItemListAdapter's PackedRecord list to records whose host
 * matches the typed text by Utils.matchesNormalized, then hands the result to the adapter and
 * refreshes it.
 */
package com.dalvolor.rom.core.support.common;

import android.widget.Filter;

import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.ItemListAdapter;
import com.dalvolor.rom.features.common.helpers.PackedRecord;
import com.dalvolor.rom.core.common.utils.Utils;

import java.util.ArrayList;

public class TypeFilter extends Filter {


    private ItemListAdapter adapter;
    private ArrayList<PackedRecord> items;

    public TypeFilter(ArrayList<PackedRecord> items, ItemListAdapter adapter){
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or empty constraint returns the original list itself, not a copy, so the adapter
        // shows every item.
        if (constraint != null && constraint.length() > 0) {
            ArrayList<PackedRecord> filterList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {

                if (Utils.matchesNormalized(items.get(i).getHost(), constraint.toString())) {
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
    protected void publishResults(CharSequence contraint, Filter.FilterResults results) {
        // Filter calls this on the UI thread after performFiltering, so replacing adapter.items
        // and notifying here keeps adapter changes on that thread.
        adapter.items = (ArrayList<PackedRecord>) results.values;

        adapter.notifyDataSetChanged();
    }

}
