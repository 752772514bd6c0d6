/*
 * Shows TagItem titles in a list, taking items in batches through addItems and inflating a compact
 * or full row layout chosen at construction. Through accept it also reports whether the item at a
 * given index is checked.
 */
package com.dalvolor.rom.ui.support.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.launch.TagItem;

import com.dalvolor.rom.R;
import com.dalvolor.rom.app.library.items.IndexPredicate;

import java.util.ArrayList;

public class ResultListAdapter<T> extends BaseAdapter implements IndexPredicate {

	private boolean compact;
	private final Context context;
	public ArrayList<TagItem> items;

	public ResultListAdapter(final Context context, final boolean compact) {
		this.context = context;
		this.compact = compact;
		this.items = new ArrayList<TagItem>();
	}

	/**
	 * Items are appended rather than replaced, so passing the same list twice shows its items
	 * twice; notifyDataSetChanged then redraws the list.
	 */
	public void addItems(final ArrayList<TagItem> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(final int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// A new row is inflated on every call, and the compact flag fixed in the constructor picks
		// its layout.
		final View view = LayoutInflater.from(this.context).inflate(compact ? R.layout.item_tag_compact : R.layout.item_tag, null);
		((TextView) view.findViewById(R.id.tv_tag)).setText(this.items.get(position).getTitle());
		return view;
	}

	// An index outside the list counts as not checked.
	@Override
	public boolean accept(final int index) {
		try {
			return this.items.get(index).isChecked();
		} catch (final Exception e) {
			return false;
		}
	}
}
