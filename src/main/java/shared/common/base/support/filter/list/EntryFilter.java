/*
 * Narrows a list of ListEntry rows to those whose title matches the typed text and hands the
 * result to an ItemAdapter. performFiltering builds a new list on Filter's worker thread;
 * publishResults then swaps it into the adapter on the main thread and redraws. A null or empty
 * query returns the source list itself, not a copy.
 */
package shared.common.base.support.filter.list;

import android.widget.Filter;

import com.dalvolor.rom.app.library.items.ItemAdapter;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.ListEntry;
import com.dalvolor.rom.core.common.utils.Utils;

import java.util.ArrayList;

/** Filters the update rows by the title of the page each names, into the adapter's items. */
public class EntryFilter extends Filter {
    private ItemAdapter adapter;
    private ArrayList<ListEntry> items;

    public EntryFilter(ArrayList<ListEntry> itemList, ItemAdapter itemAdapter) {
        adapter = itemAdapter;
        items = itemList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults result = new FilterResults();
        if (constraint != null && constraint.length() > 0) {
            ArrayList<ListEntry> modifiedList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                // Utils.matchesNormalized decides the match on the entry's title; rows keep the
                // order of the source list.
                if (Utils.matchesNormalized(items.get(i).getData().getTitleOrDefault(), constraint.toString())) {
                    modifiedList.add(items.get(i));
                }
            }
            result.count = modifiedList.size();
            result.values = modifiedList;
        } else {
            result.count = items.size();
            result.values = items;
        }
        return result;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The adapter's list is replaced, not refilled, so the source list held here stays whole
        // for the next query.
        adapter.items = (ArrayList<ListEntry>) results.values;
        adapter.notifyDataSetChanged();
    }
}
