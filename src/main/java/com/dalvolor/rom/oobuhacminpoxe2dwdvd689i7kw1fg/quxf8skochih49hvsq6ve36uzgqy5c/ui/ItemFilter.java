package com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui;

import android.widget.Filter;

import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.core.common.utils.Utils;

import app.ui.adapter.SearchAdapter;

import java.util.ArrayList;

public class ItemFilter extends Filter {
    private SearchAdapter adapter;
    private ArrayList<PageRecord> items;

    public ItemFilter(ArrayList<PageRecord> arrayList, SearchAdapter searchAdapter) {
        this.adapter = searchAdapter;
        this.items = arrayList;
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence charSequence) {
        Filter.FilterResults filterResults = new Filter.FilterResults();
        if (charSequence == null || charSequence.length() <= 0) {
            filterResults.count = this.items.size();
            filterResults.values = this.items;
        } else {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < this.items.size(); i++) {
                if (Utils.matchesNormalized(this.items.get(i).getTitle(), charSequence.toString())) {
                    arrayList.add(this.items.get(i));
                }
            }
            filterResults.count = arrayList.size();
            filterResults.values = arrayList;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        SearchAdapter searchAdapter = this.adapter;
        searchAdapter.items = (ArrayList) filterResults.values;
        searchAdapter.notifyDataSetChanged();
    }
}
