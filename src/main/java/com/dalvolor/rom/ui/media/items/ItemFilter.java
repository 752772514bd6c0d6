/*
 * Narrows a list of header items by title for a search. performFiltering keeps the items whose
 * title passes Utils.matchesNormalized against the query. publishResults then puts the result into
 * the adapter's items field and tells the adapter to redraw.
 */
package com.dalvolor.rom.ui.media.items;

import android.widget.Filter;

import com.dalvolor.rom.downloads.HeaderItem;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.PromoAdapter;
import com.dalvolor.rom.core.common.utils.Utils;

import java.util.ArrayList;

public class ItemFilter extends Filter {

    private PromoAdapter adapter;
    private ArrayList<HeaderItem> items;

    public ItemFilter(ArrayList<HeaderItem> items, PromoAdapter adapter) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence charSequence) {
        Filter.FilterResults filterResults = new Filter.FilterResults();
        // A null or empty query returns the original list itself, not a copy, so the adapter ends
        // up holding the same list the filter searches.
        if (charSequence != null && charSequence.length() > 0) {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < this.items.size(); i++) {
                if (Utils.matchesNormalized(this.items.get(i).getTitle(), charSequence.toString())) {
                    arrayList.add(this.items.get(i));
                }
            }
            filterResults.count = arrayList.size();
            filterResults.values = arrayList;
        } else {
            filterResults.count = this.items.size();
            filterResults.values = this.items;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        // The Android Filter calls this on the main thread after filtering, which is why the
        // adapter is updated here and not in performFiltering.
        this.adapter.items = (ArrayList) filterResults.values;
        this.adapter.notifyDataSetChanged();
    }
}
