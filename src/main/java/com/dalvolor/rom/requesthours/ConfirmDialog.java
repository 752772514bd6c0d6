/*
 * Builds and immediately shows a one-off confirmation dialog from the constructor, so callers only
 * create an instance and keep no reference to it. OK and cancel outcomes are told apart by a
 * one-element flag array shared by the button and dismiss listeners. OK sets the flag before
 * dismissing, so every other way of closing reports through the dismiss callback instead. Any
 * exception while building or showing is swallowed, and then no dialog appears.
 */
package com.dalvolor.rom.requesthours;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalvolor.rom.R;

import app.settings.SettingsStore;

public class ConfirmDialog {
    public ConfirmDialog(final Context context, String dialogTxt, String okTxt, String cancelTxt, boolean canCancel, final View.OnClickListener okClickListener, final View.OnClickListener dismissClickListener) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.sau9w1kigsxerj3dcgqvq010bee4n6);
            Window window = dialog.getWindow();
            window.setLayout(-1, -2);
            window.setBackgroundDrawable(new ColorDrawable(0));
            dialog.setCanceledOnTouchOutside(canCancel);
            // An array so the anonymous listeners can change it; it stays false for cancel, back
            // press, or an outside touch when canCancel is true.
            final boolean[] pressOk = {false};
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (!pressOk[0] && dismissClickListener != null) {
                        // Callers get null instead of a View here and on OK, so listeners must not
                        // use their argument.
                        dismissClickListener.onClick(null);
                    }
                }
            });
            ((TextView) dialog.findViewById(R.id.textView_text)).setText(dialogTxt);
            final TextView cancelButton = (TextView) dialog.findViewById(R.id.button_cancel);
            cancelButton.setText(cancelTxt);
            // Blank or whitespace-only text hides the button.
            cancelButton.setVisibility(cancelTxt.trim().isEmpty() ? View.GONE : View.VISIBLE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            final TextView okButton = (TextView) dialog.findViewById(R.id.button_ok);
            okButton.setText(okTxt);
            // A null okTxt or cancelTxt throws on trim, which lands in the outer catch before
            // show, so no dialog is displayed.
            okButton.setVisibility(okTxt.trim().isEmpty() ? View.GONE : View.VISIBLE);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before dismiss() because dismissing runs the dismiss listener, which
                    // must then skip the cancel callback.
                    pressOk[0] = true;
                    if (okClickListener != null) {
                        okClickListener.onClick(null);
                    }
                    dialog.dismiss();
                }
            });
            // Initial focus goes to OK only when the store reports the migration as done.
            if (SettingsStore.isMigrationDone(context)) {
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        try {
                            okButton.requestFocus();
                        } catch (Exception e) {
                        }
                    }
                });
            }
            dialog.show();
        } catch (Exception e) {
        }
    }
}
