/*
 * Opens a SelectionDialog listing the SelectionTask's values when the view is clicked, with an
 * OnSelectCallback that reaches the task through this handler.
 */
package com.dalvolor.rom.ui.main.home;

import android.view.View;

import app.model.SelectionDialog;

 class ClickHandler implements View.OnClickListener {

    final SelectionTask task;

    ClickHandler(SelectionTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        try {

            new SelectionDialog(task.activity, task.chapter, task.values, "-9", task.firstLabel,
                    task.secondLabel, new OnSelectCallback(this));
        } catch (Exception e) {
        }
    }
}
