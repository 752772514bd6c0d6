/*
 * Filters a list of MediaEntry objects by title and hands the result to a FileListAdapter,
 * replacing the adapter's items and refreshing it. A null or empty query passes the original list
 * object itself to the adapter rather than a copy.
 */
package com.dalvolor.rom.ui.media.details;

import android.widget.Filter;

import java.util.ArrayList;

import com.dalvolor.rom.features.reader.pages.FileListAdapter;
import com.dalvolor.rom.feature.tracking.tabs.MediaEntry;
import com.dalvolor.rom.core.common.utils.Utils;

public class ItemFilter extends Filter {

    /**
     * The unfiltered source list is never modified here, so each new query starts again from every
     * entry.
     */
    private ArrayList<MediaEntry> items;
    private FileListAdapter owner;

    public ItemFilter(ArrayList<MediaEntry> items,FileListAdapter owner) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint != null && constraint.length() > 0) {
            ArrayList<MediaEntry> filterList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                // Whether an entry matches is decided by Utils.matchesNormalized on the entry's
                // title and the query text.
                if (Utils.matchesNormalized(items.get(i).getTitle(), constraint.toString())) {
                    filterList.add(items.get(i));
                }
            }
            results.count = filterList.size();
            results.values = filterList;
        }else{
            results.count = items.size();
            results.values = items;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults filterResults) {
        // Filter calls publishResults on the UI thread, so this is where swapping the adapter's
        // list and notifying it is done.
        owner.items = (ArrayList<MediaEntry>) filterResults.values;
        owner.notifyDataSetChanged();
    }

}
