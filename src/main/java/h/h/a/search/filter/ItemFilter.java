/*
 * Filters a fixed list of PageRecords by title for an adapter. performFiltering keeps the records
 * whose title matches the constraint under Utils.matchesNormalized. publishResults puts the result
 * list into the adapter and refreshes it.
 */
package h.h.a.search.filter;

import android.widget.Filter;

import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.ItemListAdapter;
import com.dalvolor.rom.core.common.utils.Utils;

import java.util.ArrayList;

public class ItemFilter extends Filter {
    private ArrayList<PageRecord> items;

    private ItemListAdapter adapter;

    public ItemFilter(ArrayList<PageRecord> items, ItemListAdapter adapter)
    {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint)
    {
        FilterResults filterResults = new FilterResults();
        // A null or empty constraint skips matching.
        if (constraint != null && constraint.length() > 0)
        {
            ArrayList<PageRecord> fi = new ArrayList<PageRecord>();
            for (int i = 0; i < this.items.size(); i++)
            {
                if (Utils.matchesNormalized(this.items.get(i).getTitle(), constraint.toString())) {
                    fi.add(this.items.get(i));
                }
            }
            filterResults.count = fi.size();
            filterResults.values = fi;
        }
        else
        {
            filterResults.count = this.items.size();
            // In that case the source list itself is returned, not a copy, so the adapter then
            // holds the same list object.
            filterResults.values = this.items;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results)
    {
        // Android's Filter calls this on the UI thread after filtering, so the adapter is changed
        // and notified there.
        adapter.items = (ArrayList<PageRecord>)results.values;
        adapter.notifyDataSetChanged();
    }
}
