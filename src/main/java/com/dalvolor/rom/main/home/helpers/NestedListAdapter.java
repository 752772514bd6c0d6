/*
 * Builds a vertical list in which each row is its own horizontal RecyclerView of PackedRecord
 * items, shown by an ItemAdapter. Each holder creates its inner list and adapter once. Binding
 * only points that adapter at the row's list from itemLists and redraws it, so recycled rows reuse
 * their adapter. A touch listener on each inner list records the time of the last touch in the
 * holder and consumes no event.
 */
package com.dalvolor.rom.main.home.helpers;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.ui.feature.dialog.ItemAdapter;
import com.dalvolor.rom.features.common.helpers.PackedRecord;

import java.util.ArrayList;

/**
 * One row per list in itemLists, each row a horizontal list of its items.
 */
public class NestedListAdapter extends RecyclerView.Adapter<NestedListAdapter.NestedViewHolder> {

    /**
     * The outer list of rows; each inner list is handed to a row's adapter by reference, not
     * copied.
     */
    public ArrayList<ArrayList<PackedRecord>> itemLists = new ArrayList<>();
    private final Context context;

    public NestedListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public NestedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row view is created in code, full width and as tall as its content, with no layout
        // file.
        RecyclerView recyclerView = new RecyclerView(parent.getContext());
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new NestedViewHolder(recyclerView, context);
    }

    @Override
    public void onBindViewHolder(NestedViewHolder holder, int position) {
        try {
            // An out-of-range position throws and is ignored, and the row keeps the items it
            // showed before.
            holder.adapter.items = itemLists.get(position);
            holder.adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        // A null outer list counts as zero rows.
        return itemLists == null ? 0 : itemLists.size();
    }

    public static class NestedViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public ItemAdapter adapter;
        /** Time of the last touch on this row's list. */
        public long lastTouchTime = 0;

        public NestedViewHolder(RecyclerView recyclerView, Context context) {
            super(recyclerView);
            this.recyclerView = recyclerView;
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            recyclerView.setFocusable(false);
            adapter = new ItemAdapter(new ArrayList<PackedRecord>(), context);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // Returning false leaves the gesture to the inner list, so it still scrolls
                    // and its items still get taps; only the time is recorded.
                    lastTouchTime = System.currentTimeMillis();
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                    lastTouchTime = System.currentTimeMillis();
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });
        }
    }
}
