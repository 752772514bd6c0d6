/*
 * Shows EnumItem rows in a RecyclerView, binding each row's relative time, subtitle, value and an
 * image loaded from a link built from the item's name. The public items list is the only data
 * store: callers fill it, and onItemMove reorders it in place. Drag and swipe events reach the
 * adapter through ItemMoveListener and are passed on to the listener set through setMoveListener.
 * Row taps go from each ItemViewHolder to the OnItemClickListener that the adapter hands it when
 * the holder is created.
 */
package com.dalvolor.rom.ui.tags.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.screens.update.activity.DateFormats;
import com.dalvolor.rom.detail.dialogs.enumlist.EnumItem;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.ui.components.adapters.ItemMoveListener;
import com.dalvolor.rom.requesthours.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> implements ItemMoveListener {
    /**
     * Callers change this list directly, so they must call a notify method afterwards for the rows
     * to match.
     */
    public ArrayList<EnumItem> items = new ArrayList<>();
    private Context context;


    public ItemListAdapter(Context context) {
        this.context = context;
    }



    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Any exception while binding is caught and ignored, so the row keeps whatever the
        // recycled holder showed before.
        try {
            if (position > -1) {
                if (items.size() > 0) {
                    EnumItem item = items.get(position);

                    String time = DateFormats.formatRelative(item.getDuration());
                    // An empty string from formatRelative hides the time view with GONE, so it
                    // takes no space; any other result shows it.
                    holder.timeView.setVisibility(time.isEmpty() ? View.GONE : View.VISIBLE);
                    holder.timeView.setText(time);
                    holder.titleView.setText(item.getSubtitle());
                    holder.textView.setText(item.getValue());

                    ImageLoader.loadImage(context, holder.imageView, PageRecord.buildLink(context, item.getName()));
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onItemDismiss(int position) {
        // Only forwards the swipe to moveListener and leaves items unchanged here; setMoveListener
        // has to be called before any swipe reaches this point.
        this.moveListener.onItemDismiss(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_entry, parent, false);

        // The holder keeps the click listener present at creation, so setClickListener has to run
        // before rows are created for their taps to be reported.
        return new ItemViewHolder(view, viewType, this.clickListener);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps shift the item step by step: moving from 1 to 3 in [A,B,C,D] gives
        // [A,C,B,D], then [A,C,D,B], so B lands at 3 and C and D each move up one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // The view is told about the move only after the list has been reordered, and the listener
        // then receives the same from and to indexes.
        notifyItemMoved(fromPosition, toPosition);
        this.moveListener.onItemMove(fromPosition, toPosition);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single item_entry layout, so the type is always 0.
        return 0;
    }

    public void setMoveListener(ItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener clickListener;

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private ItemMoveListener moveListener;

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView timeView;
        TextView titleView;
        TextView textView;
        ImageView imageView;
        private OnItemClickListener clickListener;

        public ItemViewHolder(View itemView, int viewType, OnItemClickListener clickListener) {
            super(itemView);
            timeView = itemView.findViewById(R.id.textView_time);
            titleView = itemView.findViewById(R.id.textView_title);
            textView = itemView.findViewById(R.id.textView_text);
            imageView = itemView.findViewById(R.id.iv);
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // getAbsoluteAdapterPosition gives -1 (NO_POSITION) while the holder is not bound
                // to an item, and the check below skips that case.
                int position = getAbsoluteAdapterPosition();
                if (this.clickListener != null && position > -1) {
                    clickListener.onItemClick(position);
                }
            } catch (Exception ex) {
            }
        }
    }
}
