/*
 * Binds a list of TextValue categories to tag views in a RecyclerView. A tap on a tag opens
 * ItemListActivity with the category's title and its id turned into text. The adapter works on the
 * list it was given, which the caller also holds.
 */
package com.dalvolor.rom.library.resources.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.screens.update.activity.TextValue;
import com.dalvolor.rom.security.settings.ItemListActivity;

import java.util.ArrayList;

/** The category chips of a title's detail page; a tap lists the titles of that category. */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ItemViewHolder> {

    /**
     * Held by reference; after changing it, callers must notify the adapter before the rows match
     * the list.
     */
    public ArrayList<TextValue> items;
    private Activity activity;

    public CategoryAdapter(ArrayList<TextValue> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * An inner, non-static class, so a tap reads the adapter's current items and activity.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tagView;

        public ItemViewHolder(View view) {
            super(view);
            tagView = view.findViewById(R.id.tv_tag);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // The position is read at tap time. If it is -1 while the list is changing, get
                // throws and the catch drops the tap.
                TextValue item = items.get(getAbsoluteAdapterPosition());
                // The id is passed to the activity as text, built by string concatenation.
                ItemListActivity.start(activity, item.getTitle(), "", "" + item.getId() + "");
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        try {
            if (position > -1 && items.size() > 0) {
                holder.tagView.setText(items.get(position).getTitle());
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
