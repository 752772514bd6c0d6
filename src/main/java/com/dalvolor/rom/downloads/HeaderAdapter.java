/*
 * Shows a vertical list of sections, where each row has a header text above a horizontal, snapping
 * child list that is filled from that section's results. The adapter keeps track of which adapter
 * positions currently have a row attached to the window. A long press on a header starts a drag
 * through the shared ItemTouchHelper. Drag moves arrive through onItemChanged, which reorders
 * items and then passes the move on to the registered listener. Exceptions in these callbacks are
 * caught and ignored.
 */
package com.dalvolor.rom.downloads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import app.settings.SettingsStore;
import com.dalvolor.rom.app.ui.search.ItemListAdapter;
import com.dalvolor.rom.feature.tracking.tabs.IntPairListener;
import com.dalvolor.rom.xmhp32d6qag6g91c268yxd06bm0vva.bbx294nmnwouhsv11t9fs11a5mv3h1.bhx8d3kgdxy3s2vnmuszsejxyxggc7.Section;

import java.util.ArrayList;
import java.util.Collections;

public class HeaderAdapter extends RecyclerView.Adapter<HeaderAdapter.HeaderViewHolder> implements IntPairListener {
    /**
     * Each section supplies the header text through getEntry().getText() and the child list
     * through getResults().
     */
    public ArrayList<Section> items;
    private Context context;
    /**
     * Holds each position at most once and is managed only by the attach and detach callbacks.
     */
    public ArrayList<Integer> attachedPositions;
    private IntPairListener listener;
    /**
     * Read in onCreateViewHolder, so any holder created before this is set keeps null, and a long
     * press on its header does nothing.
     */
    public ItemTouchHelper touchHelper;
    private boolean isRtl=false;



    public HeaderAdapter(Context context) {
        this.attachedPositions = new ArrayList<>();
        this.context = context;
        this.items = new ArrayList<>();
        isRtl=SettingsStore.isMigrationDone(context);
    }
    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int x) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_section, parent, false);

        return new HeaderViewHolder(view, this.context, touchHelper,isRtl);
    }
    @Override
    public int getItemViewType(int position) {
        return 0;
    }
    @Override
    public void onViewAttachedToWindow(HeaderViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        try {
            // The contains check keeps a position from being listed twice when the same row is
            // attached again.
            int position = holder.getAbsoluteAdapterPosition();
            if (!attachedPositions.contains(position)) {
                attachedPositions.add(position);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onViewDetachedFromWindow(HeaderViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        try {
            int position = holder.getAbsoluteAdapterPosition();
            // The cast selects remove(Object), so position 5 removes the value 5 rather than the
            // entry at index 5.
            attachedPositions.remove((Integer) position);
        } catch (Exception ignored) {
        }
    }
    @Override
    public void onBindViewHolder(HeaderViewHolder holder, int i) {

        try {
            // Skips negative indexes and an empty list; any other out-of-range index throws, and
            // the exception is ignored.
            if (i > -1 && items.size() > 0) {
                Section item = items.get(i);
                holder.header.setText(item.getEntry().getText());
                // The child adapter is given the section's list object itself, and a full refresh
                // follows because the whole list was replaced.
                holder.childAdapter.items=item.getResults();
                holder.childAdapter.notifyDataSetChanged();
            }
        } catch (Exception ignored) {
        }
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        TextView header;
        public ItemListAdapter childAdapter;
        // Time of the last touch on the horizontal child list
        public long lastTouchTime =0;
        public HeaderViewHolder(View view, Context context, ItemTouchHelper touchHelper,boolean isRtl) {
            super(view);
            header=view.findViewById(R.id.textView_header);
            recyclerView=view.findViewById(R.id.recyclerView);
            // Horizontal and not reversed, so the first result is shown at the start edge.
            LinearLayoutManager _MyLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL  , false);
            recyclerView.setLayoutManager(_MyLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);

            try {

                // Makes a fling settle with one child item centred.
                LinearSnapHelper snapHelper = new LinearSnapHelper();
                snapHelper.attachToRecyclerView(recyclerView);
            } catch (Exception exception) {
            }
            childAdapter =new ItemListAdapter(context,isRtl);
            recyclerView.setAdapter(childAdapter);
            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    lastTouchTime = System.currentTimeMillis();
                    // Returning false only records the time, so touches still reach the child list
                    // normally.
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

            // Long press on the header starts dragging the whole section
            header.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        if (touchHelper != null) {
                            touchHelper.startDrag(HeaderViewHolder.this);
                        }

                    } catch (Exception ignored) {

                    }
                    // The long click is reported as not consumed.
                    return false;
                }
            });


        }

    }
    /**
     * Moving from 1 to 3 swaps (1,2) and then (2,3), so the item ends at 3 and the two items after
     * it shift up to 1 and 2. The adapter is notified before the listener is called.
     */
    @Override
    public void onItemChanged(int from, int to) {
        try {
            // Move the item one step at a time to its new position
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }
            notifyItemMoved(from, to);
            if (listener != null) {
                listener.onItemChanged(from, to);
            }
        } catch (Exception ignored) {
        }
    }
    /**
     * The listener hears each move after items has been reordered; null stops forwarding.
     */
    public void setListener(IntPairListener listener) {
        this.listener = listener;
    }
}
