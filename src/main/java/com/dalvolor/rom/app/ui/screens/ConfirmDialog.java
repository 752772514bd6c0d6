/*
 * Builds and shows a title-less, full-width confirmation dialog as soon as it is constructed,
 * taking its message and button labels from SettingsStore and SettingsReader. OK dismisses the
 * dialog and then calls the listener; cancel only dismisses. Touching outside the dialog does not
 * close it, and any exception is swallowed, so on failure no dialog appears.
 */
package com.dalvolor.rom.app.ui.screens;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import app.settings.SettingsStore;

public class ConfirmDialog {
	public ConfirmDialog(Context act, final View.OnClickListener listener) {
		try {
			final Dialog dialog = new Dialog(act);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.dialog_confirm);
	        
	        Window window = dialog.getWindow();
	        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	        // Color 0 is fully transparent, so only the layout's own background shows.
	        window.setBackgroundDrawable(new ColorDrawable(0));
	        dialog.setCanceledOnTouchOutside(false);
	        
	        TextView messageView = (TextView) dialog.findViewById(R.id.textView_message);
	        TextView okButton = (TextView) dialog.findViewById(R.id.button_ok);
	        TextView cancelButton = (TextView) dialog.findViewById(R.id.button_cancel);
	        
	        messageView.setText(SettingsStore.readText24(act));
	        okButton.setText(SettingsReader.readSetting(act, ""));
	        cancelButton.setText(SettingsReader.readSetting(act, ""));
	        
	        okButton.setOnClickListener(new View.OnClickListener() {
	        		public void onClick(View btn) {
	        			dialog.dismiss();
	        			
	        			if (listener != null) {
			            	// The listener gets null rather than the button, so it must not use
			            	// its View argument.
			            	listener.onClick(null);
			            }
	        		}
	        	});
	        
	        cancelButton.setOnClickListener(new View.OnClickListener() {
		        	public void onClick(View btn) {
	        			dialog.dismiss();
	        		}
	        	});
	        
	        dialog.show();
		} catch (Exception e) {
		}
	}
}
