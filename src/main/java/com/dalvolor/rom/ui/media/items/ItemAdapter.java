/*
 * Adapts the public items list of PageRecord entries for a RecyclerView, one row per entry with
 * four text fields, an image and a progress bar. Every row uses the same layout and view type 0.
 * Each view holder turns a tap into an adapter position for the OnItemClickListener. Filtering is
 * handed to ItemFilter, created on the first getFilter call with the list and this adapter. Both
 * the item count and binding read items, so whoever replaces or changes that list must notify the
 * adapter.
 */
package com.dalvolor.rom.ui.media.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.core.schedule.sync.PageRecord;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.presentation.screens.components.ItemFilter;

import java.util.ArrayList;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> implements Filterable {

    /**
     * After getFilter first runs, this field and items refer to the same ArrayList until either is
     * reassigned.
     */
    public ArrayList<PageRecord> filteredItems = new ArrayList<>();
    public ArrayList<PageRecord> items = new ArrayList<>();
    private ItemFilter filter;
    private OnItemClickListener listener;
    private Context context;

    public ItemAdapter(Context parent) {
        context = parent;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView subtitleView;
        TextView detailView;
        TextView footerView;
        ImageView imageView;
        ProgressBar progressView;
        private OnItemClickListener itemListener;

        public ItemViewHolder(final View view,
                              final int viewType,
                              final OnItemClickListener listener) {
            super(view);
            titleView = view.findViewById(R.id.textView_a);
            subtitleView = view.findViewById(R.id.textView_b);
            detailView = view.findViewById(R.id.textView_c);
            footerView = view.findViewById(R.id.textView_d);
            imageView = view.findViewById(R.id.imageView);
            progressView = view.findViewById(R.id.progressBar);

            itemListener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            try {
                // Returns -1 (NO_POSITION) when the holder is not currently bound, for example
                // while it is being removed, and the check below ignores such taps.
                final int i = getAbsoluteAdapterPosition();
                if (itemListener != null && i > -1) {
                    itemListener.onItemClick(i);
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder viewHolder,
                                 final int i) {
        try {
            // Guards an empty list. A position past the end throws and is swallowed, so a recycled
            // holder would keep its previous row's content.
            if (i > -1 && items.size() > 0) {
                final PageRecord item = items.get(i);

                // INVISIBLE rather than GONE keeps the field's space, so rows keep one shape. For
                // example, a label of "  " trims to empty and hides the subtitle while its slot
                // stays.
                viewHolder.titleView.setVisibility(item.getKey().trim().isEmpty() ? View.INVISIBLE : View.VISIBLE);
                viewHolder.subtitleView.setVisibility(item.getLabel().trim().isEmpty() ? View.INVISIBLE : View.VISIBLE);
                viewHolder.detailView.setVisibility(item.getShortLabel().trim().isEmpty() ? View.INVISIBLE : View.VISIBLE);
                viewHolder.footerView.setVisibility(!item.getLongLabel().trim().isEmpty() ? View.VISIBLE : View.INVISIBLE);

                viewHolder.titleView.setText(item.getKey());
                viewHolder.subtitleView.setText(item.getLabel());
                viewHolder.detailView.setText(item.getShortLabel());
                viewHolder.footerView.setText(item.getLongLabel());

                ImageLoader.loadImage(context,
                        viewHolder.imageView,
                        item.getImage());

                // ProgressBar clamps the value to its own range, so a level above the bar's
                // maximum shows as full.
                viewHolder.progressView.setProgress(item.getLevel());
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public Filter getFilter() {
        // The filter is built once and holds the list it was given then, so reassigning items
        // later does not reach it.
        if (filter == null) {
            filteredItems = items;
            filter = new ItemFilter(filteredItems, this);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        // The count comes from items, not filteredItems, so the filter has to put its results into
        // items for them to show.
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent,
                                             final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // gives the row proper layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z7kb5cczz22ouwmwuznf2yuerhrfht, parent, false);

        ItemViewHolder viewHolder = new ItemViewHolder(view,
                viewType,
                listener);

        // Set the right and left focus neighbours
        try {
            view.setNextFocusRightId(R.id.button_finish);
            view.setNextFocusLeftId(R.id.rVFSh);
        } catch (Exception ex) {
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * The listener is handed to holders only when they are created, so setting it after rows exist
     * does not affect those rows.
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
