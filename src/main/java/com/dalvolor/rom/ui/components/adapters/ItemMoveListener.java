/*
 * Callback for moving an item from one position to another and for dismissing the item at a
 * position.
 */
package com.dalvolor.rom.ui.components.adapters;

public interface ItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
