/*
 * Base for ListView-style adapters over a given List: subclasses supply the row layout id and fill
 * each row in bindView, and getView inflates a new row on every call, then passes it to bindView
 * with that position's item.
 */
package com.dalvolor.rom.presentation.screens.components;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    private List<T> items;



    public BaseListAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, while getItem has no such check.
        return items==null? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        bindView(view, position, getItem(position));
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View v, int position, T item);
}
