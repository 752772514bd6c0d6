package h.h.a.search.filter;

import android.widget.Filter;

import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.ui.pages.listadapter.PageListAdapter;
import com.dalvolor.rom.core.common.utils.Utils;

import java.util.ArrayList;

public class ItemFilter extends Filter {
    private ArrayList<PageRecord> items;

    private PageListAdapter adapter;

    public ItemFilter(ArrayList<PageRecord> items, PageListAdapter adapter)
    {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint)
    {
        FilterResults filterResults = new FilterResults();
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
            filterResults.values = this.items;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results)
    {
        adapter.items = (ArrayList<PageRecord>)results.values;
        adapter.notifyDataSetChanged();
    }
}
