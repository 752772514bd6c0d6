/*
 * Lists HeaderItem entries with a title and a label chosen from each item's order, and reports row
 * taps by position to an OnItemClickListener. Binding reads items directly. getFilter builds one
 * ItemFilter over that same list and the adapter, on first use. The listener is handed to each
 * holder when the holder is created, so it has to be set before the rows are built.
 */
package com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.downloads.HeaderItem;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.media.items.ItemFilter;

import java.util.ArrayList;

/** Followed sections (HeaderItem): title and the label of their notification level (order). */
public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.ItemViewHolder> implements Filterable {

    public ArrayList<HeaderItem> items = new ArrayList<>();
    public ArrayList<HeaderItem> filteredItems;
    private ItemFilter filter;
    private OnItemClickListener listener;
    private Context context;

    public PromoAdapter(Context context) {
        this.context = context;
    }

    /**
     * A static nested class, so the holder keeps no reference to the adapter and carries its own
     * copy of the listener.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView labelView;
        private OnItemClickListener listener;

        public ItemViewHolder(View view, OnItemClickListener listener) {
            super(view);
            titleView = view.findViewById(R.id.textView_title);
            labelView = view.findViewById(R.id.textView_count);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                int position = getAbsoluteAdapterPosition();
                // Skips -1, which a holder reports while it is not bound to an adapter position.
                if (listener != null && position > -1) {
                    listener.onItemClick(position);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /** The label of a notification level: 0 (or -1) off, 1 normal, 2 high, 3 low. */
    public String getCategoryLabel(int order) {
        // Orders 1, 2 and 3 each have a case; every other value, including 0 and negative numbers,
        // takes the default branch.
        switch (order) {
            case 1:
                return SettingsReader.readSetting(context, "");
            case 2:
                return SettingsReader.readSetting(context, "");
            case 3:
                return SettingsReader.readSetting(context, "");
            default:
                return SettingsReader.readSetting(context, "");
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_list_item, parent, false);
        // The holder receives the listener set at this moment; a later call to
        // setOnItemClickListener does not reach holders that already exist.
        return new ItemViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        try {
            // Guards against a negative position and an empty list before get; any other failure,
            // such as a null item, is swallowed and the row keeps its previous text.
            if (position > -1 && items.size() > 0) {
                HeaderItem item = items.get(position);
                holder.titleView.setText(item.getTitle());
                holder.labelView.setText(getCategoryLabel(item.getOrder()));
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

    @Override
    public Filter getFilter() {
        // filteredItems is assigned the items list itself, so the filter and the adapter share one
        // list object.
        if (filter == null) {
            filteredItems = items;
            filter = new ItemFilter(filteredItems, this);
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
