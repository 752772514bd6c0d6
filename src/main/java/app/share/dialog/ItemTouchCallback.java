/*
 * Turns RecyclerView touch gestures from ItemTouchHelper into calls on an ItemMoveListener.
 * Vertical drags report their source and target positions through onItemMove. Horizontal swipes
 * report the swiped position through onItemDismiss.
 */
package app.share.dialog;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.ui.components.adapters.ItemMoveListener;

public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final ItemMoveListener listener;

    public ItemTouchCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        //when dragging, there is only vertical movement
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        //swiping is horizontal
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Both positions are absolute adapter positions, and either can be
        // RecyclerView.NO_POSITION if the holder is no longer bound.
        listener.onItemMove(source.getAbsoluteAdapterPosition(), target.getAbsoluteAdapterPosition());
        // Returning true tells ItemTouchHelper the move took place, so it keeps tracking the drag
        // from the target's position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The direction is ignored, so a swipe toward START and a swipe toward END are handled the
        // same way.
        listener.onItemDismiss(viewHolder.getAbsoluteAdapterPosition());
    }
}
