/*
 * RecyclerView adapter for a user-reorderable list of Record entries, each shown with its text and
 * an image fetched from a settings-provided URL prefix plus its label. Moves reported through
 * onRangeChanged reorder the list in place and schedule a delayed save of the key order as a
 * #-separated string, while sortItems orders the list by a #-separated key list read from
 * SettingsStore. Holders keep the click listener that was set when they were created.
 */
package com.dalvolor.rom.ui.components.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites2.RangeListener;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.data.records.store.Record;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import app.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class ReorderAdapter extends RecyclerView.Adapter<ReorderAdapter.ReorderViewHolder> implements RangeListener {
    private Context context;
    private String prefix = "";
    public ArrayList<Record> items = new ArrayList<>();

    public ReorderAdapter(Context context) {
        this.context = context;
        this.prefix = SettingsReader.readSetting(context, "source_image_url");
    }

    /**
     * Handler and task of the pending save; both are replaced on every schedule so only the newest
     * order gets written.
     */
    private Handler saveHandler;
    private Runnable saveTask;

    // Stores the current order after a short delay, replacing any pending save.
    private void scheduleSave() {
        try {
            // Cancelling the pending task before posting a new one makes a burst of moves produce
            // a single write, one second after the last move.
            try {
                if (saveHandler != null && saveTask != null) {
                    saveHandler.removeCallbacks(saveTask);
                }
                saveHandler = null;
                saveTask = null;
            } catch (Exception ignored) {}
            saveTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The order is read from items when the task runs, not when it is
                        // scheduled. Example: keys a, b, c are stored as a#b#c.
                        StringBuilder result = new StringBuilder();
                        for (Record item : items) {
                            if (!result.toString().isEmpty()) {
                                result.append("#");
                            }
                            result.append(item.getKey());
                        }
                        SettingsStore.setStringSettingO(context, result.toString());
                    } catch (Exception ignored) { }
                }
            };
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the UI thread; otherwise the constructor throws and nothing is
            // saved.
            saveHandler = new Handler();
            saveHandler.postDelayed(saveTask, 1000);
        } catch (Exception ignored) { }
    }

    @Override
    public void onRangeChanged(int fromPosition, int toPosition) {
        // Adjacent swaps move the item while shifting those in between by one. Example: [A,B,C,D]
        // moved from 1 to 3 becomes [A,C,B,D] and then [A,C,D,B], which is what notifyItemMoved(1,
        // 3) describes.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        scheduleSave();
    }

    public void sortItems() {
        try {
            ArrayList<String> order = new ArrayList<>(Arrays.asList(SettingsStore.getDeviceId2(context).split("#")));
            for (Record item : items) {
                try {
                    // Each key's index in the stored list becomes its sort count; keys not listed
                    // keep whatever count they already had.
                    if (order.contains(item.getKey())) {
                        int index = order.indexOf(item.getKey());
                        if (index != -1) {
                            item.setCount(index);
                        }
                    }
                    // An empty key gets -9, below every index, so it sorts first.
                    if (item.getKey().equals("")) {
                        item.setCount(-9);
                    }
                } catch (Exception ignored) {}
            }
            // Collections.sort is stable, so records with equal counts keep their relative order;
            // the adapter is not notified here, so the rows on screen change only after a refresh.
            Collections.sort(items, new Comparator<Record>() {
                @Override
                public int compare(Record record1, Record record2) {
                    return Integer.compare(record1.getCount(), record2.getCount());
                }
            });
        } catch (Exception ignored) {}
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ReorderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView iconView;
        private OnItemClickListener listener;

        public ReorderViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textView_title);
            iconView = itemView.findViewById(R.id.imageView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                int position = getAbsoluteAdapterPosition();
                if (listener != null && position > -1) {
                    listener.onItemClick(position);
                }
            } catch (Exception ignored) { }
        }
    }

    @Override
    public void onBindViewHolder(ReorderViewHolder holder, int position) {
        try {
            if (position > -1 && items.size() > 0) {
                Record item = items.get(position);
                holder.titleView.setText(item.getText());
                // The image URL is the prefix read from the source_image_url setting followed by
                // the record's label.
                ImageLoader.loadImageWithPlaceholder(context, holder.iconView, prefix + item.getLabel());
            }
        } catch (Exception ignored) {}
    }

    @Override
    public ReorderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reorder, parent, false);
        return new ReorderViewHolder(view, this.listener);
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
