/*
 * Callback for group changes, passing the tag layout and its selected integers.
 */
package app.ui.adapter;

import com.dalvolor.rom.presentation.screens.detail.FlowTagLayout;

import java.util.List;

public interface GroupListener {
    void onGroupChanged(FlowTagLayout parent, List<Integer> selectedList);
}
