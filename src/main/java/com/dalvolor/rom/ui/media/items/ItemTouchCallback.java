/*
 * Lets a RecyclerView's rows be dragged up and down, reporting each move to an IntPairListener as
 * a pair of adapter positions. Swiping and long-press dragging are switched off, so a drag begins
 * only when code calls the ItemTouchHelper's startDrag.
 */
package com.dalvolor.rom.ui.media.items;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.feature.tracking.tabs.IntPairListener;

public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final IntPairListener adapter;

    public ItemTouchCallback(IntPairListener intPairListener) {
        this.adapter = intPairListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe directions are declared here, but isItemViewSwipeEnabled returns false, so no
        // swipe gesture starts and onSwiped is not reached that way.
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move was accepted, so it continues the drag
        // from the target position.
        this.adapter.onItemChanged(viewHolder.getAbsoluteAdapterPosition(),
                target.getAbsoluteAdapterPosition());
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
