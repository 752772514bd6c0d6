/*
 * Binds a list of TypedValue2 items to RecyclerView rows that show each item's symbol and, unless
 * displayMode is 0, its display value. Every row uses one layout. Each view holder receives the
 * click listener that is set when the holder is created, and it reports taps by adapter position.
 */
package com.dalvolor.rom.ui.hub.screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.detail.dialogs.enumlist.TypedValue2;

import java.util.ArrayList;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    /**
     * 0 hides the count view; any other value puts the item's display value in it.
     */
    public int displayMode = 1;
    public ArrayList<TypedValue2> items = new ArrayList<>();
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        try {
            // Guards against a negative position or an empty list. Any other error during binding
            // is ignored, and the row keeps its previous content.
            if (position > -1&& items.size()>0) {
                TypedValue2 item = items.get(position);
                holder.titleView.setText(item.getSymbol());
                if (displayMode == 0) {
                    holder.countView.setVisibility(View.GONE);
                } else {
                    holder.countView.setText(item.getDisplayValue());
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.xad8vriugsjfdq7wcooz3fpgz5rzy1, parent, false);
        // The holder keeps whatever listener is current when it is created. setOnItemClickListener
        // must therefore be called before rows are created for taps to reach the listener.
        return new ItemViewHolder(view, listener);
    }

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
                // The position is -1 (NO_POSITION) when the holder is no longer bound, and the tap
                // is then dropped.
                int pos = getAbsoluteAdapterPosition();
                if (listener != null && pos > -1) {
                    listener.onItemClick(pos);
                }
            } catch (Exception ex) {
            }
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    /**
     * Only holders created after this call get the new listener; existing holders keep their
     * earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
