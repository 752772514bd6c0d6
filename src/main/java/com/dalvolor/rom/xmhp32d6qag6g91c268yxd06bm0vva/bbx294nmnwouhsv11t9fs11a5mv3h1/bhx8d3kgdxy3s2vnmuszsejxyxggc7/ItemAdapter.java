/*
 * Shows PageInfo rows, a title and a formatted count, in a RecyclerView and reports row taps to an
 * OnItemClickListener by adapter position. The listener is handed to each holder when it is
 * created, so setOnItemClickListener must run before rows are created for those rows to report
 * taps. getFilter builds one ItemFilter2 on its first call over the list items holds then and
 * returns that same filter afterwards. Binding and clicks catch every exception, leaving a row's
 * text unchanged or a tap unanswered.
 */
package com.dalvolor.rom.xmhp32d6qag6g91c268yxd06bm0vva.bbx294nmnwouhsv11t9fs11a5mv3h1.bhx8d3kgdxy3s2vnmuszsejxyxggc7;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.features.reader.pages.PageInfo;
import com.dalvolor.rom.history.ui.ItemFilter2;

import java.util.ArrayList;

/** Rows of PageInfo (title and count); items are the rows shown, visibleItems the whole list the filter reads. */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> implements Filterable {

    public ArrayList<PageInfo> items = new ArrayList<>();
    /**
     * Null until getFilter is first called; from then on it refers to the list items held at that
     * moment.
     */
    public ArrayList<PageInfo> visibleItems;
    private ItemFilter2 filter;
    private OnItemClickListener listener;
    private Context context;

    public ItemAdapter(Context context) {
        this.context = context;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView countView;
        private OnItemClickListener listener;

        public ItemViewHolder(View view, OnItemClickListener listener) {
            super(view);
            titleView = view.findViewById(R.id.textView_title);
            countView = view.findViewById(R.id.textView_count);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // A holder no longer bound returns NO_POSITION, -1, which the check below skips.
                int position = getAbsoluteAdapterPosition();
                if (listener != null && position > -1) {
                    listener.onItemClick(position);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_list_item, parent, false);
        return new ItemViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        try {
            // On an empty list nothing is set; a position past the end throws inside the try and
            // the holder keeps its previous text.
            if (position > -1 && items.size() > 0) {
                PageInfo item = items.get(position);
                holder.titleView.setText(item.getValueOrDefault(context));
                holder.countView.setText(item.formatCount(context));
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
        // A single row type, so any holder can be reused for any position.
        return 0;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            visibleItems = items;
            filter = new ItemFilter2(visibleItems, this);
        }
        return filter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
