/*
 * This is the remove-side twin of DismissAfterClickListener. It passes the stored remove button to
 * the caller's listener, then dismisses the action dialog, but only when a listener exists.
 */
package com.dalvolor.rom.app.ui.search;

import android.view.View;

class DismissAfterRemoveListener implements View.OnClickListener {

	final private RemoveClickListener owner;

	DismissAfterRemoveListener(RemoveClickListener owner) {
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
