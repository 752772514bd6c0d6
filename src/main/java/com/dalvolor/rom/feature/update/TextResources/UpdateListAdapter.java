/*
 * Shows feed entries as rows of picture and title in a RecyclerView and narrows them by a search
 * text. items is the list on screen. The filter is created on the first getFilter call and keeps
 * the list items held at that moment as its source. Each result replaces items, so every search
 * starts from that source, not from the previous result. Pictures load from the stored
 * news_image_url setting joined to the entry's summary, and taps reach the listener as an adapter
 * position.
 */
package com.dalvolor.rom.feature.update.TextResources;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.FeedEntry;

import com.dalvolor.rom.R;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.requesthours.ImageLoader;

import java.util.ArrayList;

/** Feed entries (picture and title), filtered by title. */
public class UpdateListAdapter extends RecyclerView.Adapter<UpdateListAdapter.ItemViewHolder> implements Filterable {

    /**
     * Replaced by each filter result. Fill it before the first getFilter call, because the filter
     * keeps the list held at that moment as its source.
     */
    public ArrayList<FeedEntry> items = new ArrayList<>();
    public ArrayList<FeedEntry> filteredItems;
    /**
     * Created lazily by getFilter and reused for every later search.
     */
    private EntryFilter filter;
    /**
     * Read when a holder is created, so set it before rows are made; holders created earlier keep
     * the listener they were given.
     */
    private OnItemClickListener listener;
    private Activity activity;

    public UpdateListAdapter(Activity activity) {
        this.activity = activity;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView titleView;
        private OnItemClickListener listener;

        public ItemViewHolder(View view, OnItemClickListener listener) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            titleView = view.findViewById(R.id.textView_title);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                int position = getAbsoluteAdapterPosition();
                // A position of -1 (RecyclerView.NO_POSITION) means the row is not bound to an
                // item, so the tap is dropped.
                if (listener != null && position > -1) {
                    listener.onItemClick(position);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_title, parent, false);
        return new ItemViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        try {
            if (position > -1 && items.size() > 0) {
                FeedEntry item = items.get(position);
                holder.titleView.setText(item.getTitle());
                // The image address is the setting value followed directly by the summary. For
                // example, a setting "u/" and a summary "a.jpg" give "u/a.jpg"; a missing setting
                // gives the summary alone.
                ImageLoader.loadImage(activity, holder.imageView, SettingsReader.readSetting(activity, "news_image_url") + item.getSummary());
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
        if (filter == null) {
            filteredItems = items;
            filter = new EntryFilter(filteredItems);
        }
        return filter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private class EntryFilter extends Filter {
        private ArrayList<FeedEntry> source;

        EntryFilter(ArrayList<FeedEntry> source) {
            this.source = source;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty search returns the whole source list. Otherwise each entry whose
            // title passes Utils.matchesNormalized is kept, in source order.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<FeedEntry> filtered = new ArrayList<>();
                for (int i = 0; i < source.size(); i++) {
                    if (Utils.matchesNormalized(source.get(i).getTitle(), constraint.toString())) {
                        filtered.add(source.get(i));
                    }
                }
                results.count = filtered.size();
                results.values = filtered;
            } else {
                results.count = source.size();
                results.values = source;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps the shown list for the result and redraws every row. When the search is empty,
            // the result is the source list itself, not a copy.
            items = (ArrayList<FeedEntry>) results.values;
            notifyDataSetChanged();
        }
    }
}
