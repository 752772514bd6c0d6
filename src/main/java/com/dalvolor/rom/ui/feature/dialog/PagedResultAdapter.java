package com.dalvolor.rom.ui.feature.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * Wraps a list adapter and puts a full-width ad row (view type 600) after every
 * {@code interval} items. Positions the wrapped adapter's rows report are positions in this
 * adapter; getRealPosition maps them back to the wrapped adapter's items.
 */
public class PagedResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_AD = 600;

    private final Context context;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private final int interval;
    /** Ad rows made so far, by position; cleared when the list below changes. */
    public final HashMap<Integer, FrameLayout> cachedItems = new HashMap<>();

    @SuppressWarnings("rawtypes")
    public PagedResultAdapter(Context context, RecyclerView.Adapter inner, int interval, int adNetwork, int adSize) {
        this.context = context;
        this.inner = inner;
        this.interval = Math.max(1, interval);
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    private boolean isAdPosition(int position) {
        return (position + 1) % (interval + 1) == 0;
    }

    /** Maps a position in this adapter to the wrapped adapter's position. */
    public int getRealPosition(int position) {
        return position - (position + 1) / (interval + 1);
    }

    @Override
    public int getItemCount() {
        int count = inner.getItemCount();
        return count + count / interval;
    }

    @Override
    public int getItemViewType(int position) {
        if (isAdPosition(position)) return VIEW_TYPE_AD;
        return inner.getItemViewType(getRealPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            FrameLayout container = new FrameLayout(context);
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new AdHolder(container);
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdHolder) {
            cachedItems.put(position, (FrameLayout) holder.itemView);
            return;
        }
        inner.onBindViewHolder(holder, getRealPosition(position));
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        AdHolder(FrameLayout itemView) {
            super(itemView);
        }
    }
}
