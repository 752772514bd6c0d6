/*
 * Displays a list of TypedValue2 records as rows inflated from item_category, each showing a title
 * and, unless showCount is 0, a count. Callers fill the public items list and set showCount
 * directly. The listener given to setListener is handed to each view holder when it is created,
 * and a tap on a row reports its adapter position back through OnItemClickListener.
 */
package com.dalvolor.rom.ui.main.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.detail.dialogs.enumlist.TypedValue2;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ItemViewHolder> {

    /**
     * A value of 0 hides the count view during binding; any other value writes the record's count
     * into it.
     */
    public int showCount = 1;

    private OnItemClickListener listener;

    /**
     * Registers itself as the click listener for the whole row, so a tap anywhere on the item
     * counts as a click.
     */
    public static class ItemViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener {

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
                // Returns -1 (NO_POSITION) when the holder is no longer bound, for example during
                // removal, and the check below then drops the click.
                int position = getAbsoluteAdapterPosition();
                if (listener != null && position > -1) {
                    listener.onItemClick(position);
                }
            } catch (Exception ignored) {}

        }


    }

    /**
     * Read directly by getItemCount and onBindViewHolder, so callers that change it must notify
     * the adapter themselves.
     */
    public ArrayList<TypedValue2> items = new ArrayList<>();

    /**
     * Every row uses the single view type 0, so onCreateViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        int nRes = 0;
        return nRes;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        try {

            if (position >-1 && items.size() > 0) {
                TypedValue2 rec = items.get(position);

                holder.titleView.setText(rec.getTitle());

                if (showCount == 0) {
                    holder.countView.setVisibility(View.GONE);
                } else {
                    holder.countView.setText(rec.getCount());
                }
            }
        } catch (Exception ignored) {}

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CategoryAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View pageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ItemViewHolder(pageView,listener);
    }

    /**
     * Holders copy the listener when they are created, so a listener set after rows exist reaches
     * only holders created later.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
