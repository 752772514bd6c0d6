/*
 * Callback for a tap on a child view of a FlowTagLayout, given the layout, the tapped view and its
 * position.
 */
package h.h.a.model.listener;

import android.view.View;

import com.dalvolor.rom.presentation.screens.detail.FlowTagLayout;

public interface ItemClickListener {
    void onItemClick(FlowTagLayout fl, View v, int pos);
}
