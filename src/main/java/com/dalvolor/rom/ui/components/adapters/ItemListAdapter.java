/*
 * RecyclerView adapter that shows CountedItem entries as a title and a count description in
 * item_counted rows. setItems replaces the list and redraws every row, and a click on a row is
 * forwarded by its position to the listener given through setListener.
 */
package com.dalvolor.rom.ui.components.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.history.ui.CountedItem;

import java.util.ArrayList;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {
    private Context context;
    public ArrayList<CountedItem> items = new ArrayList<>();

    public ItemListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Takes the caller's list itself, so later changes to that list show up on the next bind.
     */
    public void setItems(ArrayList<CountedItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each holder keeps the listener it was given at creation, so setListener only reaches holders
     * created after it is called.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView countView;
        private OnItemClickListener listener;

        public ItemViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textView_title);
            countView = itemView.findViewById(R.id.textView_count);

            this.listener = listener;
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            try {
                int position = getAbsoluteAdapterPosition();
                // getAbsoluteAdapterPosition gives -1 (NO_POSITION) while the row is being removed
                // or laid out again, so such clicks are dropped.
                if (listener != null && position > -1) {
                    listener.onItemClick(position);
                }
            } catch (Exception ignored) { }

        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_counted, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view, this.listener);
        // Sets D-pad focus targets so arrow keys from a row move to these views; any failure is
        // ignored so the row is still returned.
        try {
            view.setNextFocusRightId(R.id.button_finish);
            view.setNextFocusLeftId(R.id.button_menu);
            view.setNextFocusDownId(R.id.h1);
        } catch (Exception ignored) {}
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        try {
            // The guard skips binding on an empty list; an out-of-range position throws and is
            // swallowed, leaving the row's previous text.
            if (position > -1 && items.size() > 0) {
                CountedItem item = items.get(position);
                holder.titleView.setText(item.getItem().getName());
                holder.countView.setText(item.describe());
            }
        } catch (Exception ignored) {}
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
