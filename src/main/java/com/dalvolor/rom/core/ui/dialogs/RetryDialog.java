/*
 * Builds and shows a borderless, full-width retry dialog straight from the constructor, with its
 * texts read through SettingsReader. The retry button sets a shared one-element flag, runs onRetry
 * and then dismisses, while the back button clears the flag and dismisses. A single dismiss
 * listener sees every way the dialog closes and calls onDismiss only when the flag is unset. Any
 * exception while building the dialog is swallowed, so the dialog may simply not appear.
 */
package com.dalvolor.rom.core.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.common.helpers.TextSetter;

/**
 * Holds no fields; all the work happens in the constructor, so creating an instance is what shows
 * the dialog.
 */
public class RetryDialog {
 
  /**
   * When isIncompatible is true, the view yek is hidden and the view h1 gets an empty tag;
   * otherwise only the message text is set.
   */
  public RetryDialog(final Context context, boolean isIncompatible,
                     final View.OnClickListener onRetry,
                     final View.OnClickListener onDismiss) {
        
        try {
                final Dialog dialog = new Dialog(context);
                
                
                // Android requires this call before setContentView; made afterwards it throws, and
                // the outer catch would hide that failure.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
				dialog.setContentView(R.layout.dialog_retry);

				Window window = dialog.getWindow();
				
				
				// Called after setContentView so the window fills the screen width, while its
				// height still follows the layout.
				window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
				
				window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

				
				
				// Only taps outside the dialog are ignored; the system back key can still cancel
				// it, which runs the dismiss listener with the flag unset and so calls onDismiss.
				dialog.setCanceledOnTouchOutside(false);

                
                

                TextView message = dialog.findViewById(R.id.textView_message);
                TextView back = dialog.findViewById(R.id.button_back);
                
                if (isIncompatible) {
					message.setText(SettingsReader.readSetting(context, ""));
                    
                    dialog.findViewById(R.id.yek).setVisibility(View.GONE);
                    
                    try {
						// If h1 is missing, findViewById returns null and the resulting exception
						// is caught here, so the rest of the dialog is still built.
						dialog.findViewById(R.id.h1).setTag("");
					} catch (Exception e) {}
                    
                } else {
					message.setText(SettingsReader.readSetting(context, ""));
				}

                back.setText(SettingsReader.readSetting(context, ""));
                
                // Set when retry was chosen, so dismissing does not call onDismiss.
                final boolean[] close = new boolean[] { false };    

                back.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Clearing the flag means this dismissal reports through onDismiss,
                            // even if retry was pressed earlier and threw.
                            close[0] = false;
                            dialog.dismiss();
                        }
                    });
                
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface p1) {
                            
                            if (!close[0]) {
								   
								if (onDismiss != null) {
									// Both callbacks receive null instead of a View, so they must
									// not use their argument.
									onDismiss.onClick(null);
								}
							}
                        }
                    });

                TextSetter.findTextById(dialog, R.id.button_retry, "").setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View p1) {
							
							// Set before onRetry runs, so the dismiss that follows skips
							// onDismiss.
							close[0] = true;
							
                            // If onRetry throws, the exception is swallowed and dismiss is never
                            // reached, so the dialog stays open.
                            try {
                                if (onRetry != null) {
                                    onRetry.onClick(null);
                                }
                                
                                dialog.dismiss();
                                
                            } catch (Exception e) {}
                        }
                    });

                dialog.show();

            } catch (Exception e) {}
	}
}
