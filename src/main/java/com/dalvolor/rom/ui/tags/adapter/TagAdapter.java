/*
 * Supplies TagItem labels to a list-style view and draws each tag with a compact or a full layout,
 * chosen once in the constructor. addItems appends tags and triggers a redraw. The same list is
 * the source for a lazily created ItemFilter and for the selection test from PositionPredicate.
 */
package com.dalvolor.rom.ui.tags.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.data.common.helpers.PositionPredicate;
import com.dalvolor.rom.ui.catalog.items.ItemFilter;
import app.launch.TagItem;

import java.util.ArrayList;

public class TagAdapter<T> extends BaseAdapter implements PositionPredicate, Filterable {
    ItemFilter tagFilter;
    public ArrayList<TagItem> items;
    public ArrayList<TagItem> filteredItems;

    private final Context context;
    private boolean compact = false;

    public TagAdapter(Context context, boolean compact) {
        this.context = context;
        this.items = new ArrayList<>();
        this.compact = compact;
    }

    public void addItems(ArrayList<TagItem> items) {
        // Appends rather than replaces, so repeated calls keep earlier tags; notifyDataSetChanged
        // then redraws the view.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (tagFilter == null) {
            // filteredItems is the same list object as items, not a copy, and the filter is built
            // only on the first call.
            filteredItems = this.items;
            tagFilter = new ItemFilter(filteredItems, this);
        }
        return tagFilter;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater;
        // A new view is inflated on every call, and compact picks item_tag_compact over item_tag.
        if (compact) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_tag_compact, null);

        } else {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_tag, null);
        }

        TextView tvTag = (TextView) convertView.findViewById((R.id.tv_tag));
        tvTag.setText(items.get(position).getLabel());

        return convertView;
    }

    @Override
    public boolean test(int index) {
        try {
            // An out-of-range index throws inside get and is reported as not selected.
            return items.get(index).isSelected();
        } catch (Exception ex) {
            return false;
        }
    }
}
