/*
 * Handles the add button by asking for confirmation in a PasswordDialog first. The caller's
 * listener and the dismissal of the action dialog wait for the DismissAfterClickListener handed to
 * it.
 */
package com.dalvolor.rom.app.ui.search;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.cache.history.PasswordDialog;

import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

class AddClickListener implements View.OnClickListener {

	/**
	 * These fields stay package-private because DismissAfterClickListener reads them.
	 */
	final Dialog dialog;
	final Context context;
	final View.OnClickListener listener;
	final View view;

	AddClickListener(Dialog dialog, Context context, View.OnClickListener listener, View view) {
		this.dialog = dialog;
		this.context = context;
		this.listener = listener;
		this.view = view;
	}

	@Override
	public void onClick(View v) {

		new PasswordDialog(dialog.getContext(),
						   SettingsReader.readSetting(context, ""),
						   new DismissAfterClickListener(this),
						   null,
						   true);

	}
}
