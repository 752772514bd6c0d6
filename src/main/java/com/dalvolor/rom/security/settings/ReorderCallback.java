/*
 * Lets a RecyclerView list be reordered by dragging rows up or down after a long press.
 * ItemTouchHelper calls onMove each time the dragged row passes another, and each step is handed
 * to the RangeListener as a pair of absolute adapter positions.
 */
package com.dalvolor.rom.security.settings;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.favorites2.RangeListener;

public class ReorderCallback extends ItemTouchHelper.Callback {
    private final RangeListener listener;

    public ReorderCallback(RangeListener listener) {

        this.listener = listener;
    }



    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {

        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe directions are declared here, but isItemViewSwipeEnabled returns false, so a touch
        // never starts a swipe and onSwiped has nothing to handle.
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {

        // Returning true makes ItemTouchHelper treat the move as done and report the next step
        // from the target position; reordering the underlying data is left to the listener.
        listener.onRangeChanged(viewHolder.getAbsoluteAdapterPosition(), target.getAbsoluteAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {

        return true;
    }
}
