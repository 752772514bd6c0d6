/*
 * Handles a choice in the SelectionDialog by launching VideoPlayerActivity with the chosen value,
 * labels and chapter, all read from the task behind the ClickHandler.
 */
package com.dalvolor.rom.ui.main.home;

import app.model.SelectionDialog;

import com.dalvolor.rom.player.screen.widgets.VideoPlayerActivity;

 class OnSelectCallback implements SelectionDialog.ItemSelectionListener {

    final ClickHandler clickHandler;

    OnSelectCallback(ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public void onItemSelected(int position) {
        // The selected element is cast to String, so values must hold strings.
        VideoPlayerActivity.launchPlayer(clickHandler.task.activity,
                "-9", clickHandler.task.firstLabel, clickHandler.task.secondLabel,
                (String) clickHandler.task.values.get(position), clickHandler.task.chapter);
    }
}
