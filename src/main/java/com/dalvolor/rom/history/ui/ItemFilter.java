/*
 * Filters PageRecords by title for a FilterableItemAdapter. performFiltering runs on a worker
 * thread and keeps the titles that Utils.matchesNormalized accepts. publishResults runs on the UI
 * thread, swaps the adapter's items and refreshes it.
 */
package com.dalvolor.rom.history.ui;

import android.widget.Filter;

import com.dalvolor.rom.features.reader.pages.FilterableItemAdapter;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.core.common.utils.Utils;

import java.util.ArrayList;

public class ItemFilter extends Filter {
	
	private FilterableItemAdapter adapter;
	private ArrayList<PageRecord> items;
	
	public ItemFilter(ArrayList<PageRecord> items, FilterableItemAdapter adapter) {
		this.adapter = adapter ;
		this.items = items;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		final FilterResults filterResults = new FilterResults();
		if(constraint!=null && constraint.length()>0) {
			final ArrayList<PageRecord> itemsT = new ArrayList<PageRecord>();
			for(int i=0; i<items.size(); i++) {
				if(Utils.matchesNormalized(items.get(i).getTitle(), constraint.toString()))
				itemsT.add(items.get(i)); 
			}
			filterResults.count = itemsT.size();
			filterResults.values = itemsT;
		} else {
			// A null or empty constraint returns the full list object itself, not a copy, so the
			// adapter then shares that list with this filter.
			filterResults.count = items.size();
			filterResults.values = items;
		}
		return filterResults;
	}
	
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.items = (ArrayList<PageRecord>) results.values;
		adapter.notifyDataSetChanged();
	}
}
