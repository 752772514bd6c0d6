/*
 * Shows a list of MediaEntry records in a RecyclerView, one inflated item_file row per entry with
 * title, size, duration and date text. Taps on a row and on its delete button are forwarded to a
 * FileActionListener together with the row's adapter position. Each holder captures the listener
 * it is given when it is created, so setListener has to be called before rows are created.
 * Filtering is handed to an ItemFilter that is built on the first getFilter call over the current
 * list.
 */
package com.dalvolor.rom.features.reader.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.media.details.ItemFilter;
import com.dalvolor.rom.feature.tracking.tabs.MediaEntry;

import java.util.ArrayList;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> implements Filterable {
    /**
     * Built on the first getFilter call and then reused, so every later call returns this same
     * filter.
     */
    ItemFilter filterer;
    ArrayList<MediaEntry> filtered;
    public ArrayList<MediaEntry> items = new ArrayList<>();

    /**
     * Both callbacks receive the holder's absolute adapter position exactly as RecyclerView
     * reports it.
     */
    public interface FileActionListener {
        void onOpen(int index);

        void onDelete(int index);
    }

    private FileActionListener listener;

    /**
     * The caller's list is kept by reference and not copied, so the caller's later edits to it
     * show up here once the adapter is notified.
     */
    public FileListAdapter(ArrayList<MediaEntry> paths) {
        super();
        this.items = paths;
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        // Binding is skipped for a negative position or an empty list; otherwise the position is
        // taken to be within the bounds of items.
        if(position > -1) {
            if (items.size() > 0) {
                MediaEntry item = items.get(position);
                holder.titleView.setText(item.getTitle());
                holder.sizeView.setText(item.getSize());
                holder.durationView.setText(item.getDurationText());
                holder.dateView.setText(item.getDate());
            }
        }
    }

    @Override
    public Filter getFilter() {
        if(filterer == null) {
            // The filter receives the same list object that items holds, so filtered and items
            // point to one list.
            filtered = items;
            filterer = new ItemFilter(filtered, this);
        }
        return filterer;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rv = inflater.inflate(R.layout.item_file, parent, false);
        // viewType is always 0 because getItemViewType returns 0 for every position; the holder
        // keeps the listener as it stands right now.
        return new FileViewHolder(rv, viewType, listener);
    }

    public void setListener(FileActionListener listener) {
        this.listener = listener;
    }

    public static class FileViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView durationView;
        TextView sizeView;
        TextView dateView;
        View deleteButton;
        public FileViewHolder(View itemView, int viewType, final FileActionListener listener) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textView_title);
            durationView = itemView.findViewById(R.id.textView_duration);
            sizeView = itemView.findViewById(R.id.textView_size);
            dateView = itemView.findViewById(R.id.textView_date);
            deleteButton = itemView.findViewById(R.id.button_delete);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exceptions thrown by the listener are swallowed here, so a delete that fails
                    // leaves no trace.
                    try {
                        int index = getAbsoluteAdapterPosition();
                        if(listener != null) {
                            listener.onDelete(index);
                        }
                    } catch (Exception e) {}
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int index = getAbsoluteAdapterPosition();
                        if(listener != null) {
                            listener.onOpen(index);
                        }
                    } catch (Exception e) {}
                }
            });
        }
    }
}
