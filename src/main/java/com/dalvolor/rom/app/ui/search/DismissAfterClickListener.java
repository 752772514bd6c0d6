/*
 * Runs when the add confirmation fires. It hands the stored add button, not the clicked view, to
 * the caller's listener and then closes the action dialog. With a null listener it does nothing,
 * and the dialog stays open.
 */
package com.dalvolor.rom.app.ui.search;

import android.view.View;

class DismissAfterClickListener implements View.OnClickListener {

	final private AddClickListener owner;

	DismissAfterClickListener(AddClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onClick(owner.view);
			owner.dialog.dismiss();
		}
	}
}
