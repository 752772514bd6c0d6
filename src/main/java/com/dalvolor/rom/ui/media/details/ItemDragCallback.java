/*
 * Connects RecyclerView drag gestures to a RangeListener: a long press starts a vertical drag, and
 * each step over another row reports the source and target adapter positions to the listener.
 * Swipe directions are declared, but swiping is switched off, so onSwiped has nothing to handle.
 */
package com.dalvolor.rom.ui.media.details;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.favorites2.RangeListener;

public class ItemDragCallback extends ItemTouchHelper.Callback {
    private final RangeListener mover;

    public ItemDragCallback(RangeListener mover) {
        this.mover = mover;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags,swipeFlags);

    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move took place, so the listener is expected to
        // reorder its data for these two positions.
        mover.onRangeChanged(source.getAbsoluteAdapterPosition(), target.getAbsoluteAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // This returns false, so the START and END swipe flags above never trigger a swipe.
        return false;
    }
}
