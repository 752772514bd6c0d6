/*
 * Builds a small dialog that offers either an add button or a remove button, chosen once at
 * construction by whether the item already exists. A caller registers one click listener with
 * setClickListener and then calls show. The visible button forwards its click to that listener and
 * then dismisses the dialog, while the close button only dismisses it. The listener field is read
 * at click time, so it may be set before or after show.
 */
package com.dalvolor.rom.core.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.common.helpers.TextSetter;

public class AddRemoveDialog {
    private Dialog dialog;
    private View.OnClickListener clickListener;
    private View addButton;
    private View removeButton;

    public AddRemoveDialog(final Context context, boolean isExist){
        this.dialog = new Dialog(context, R.style.Theme_Dialog);
        this.dialog.requestWindowFeature(1);
        this.dialog.setContentView(R.layout.dialog_add_remove);
        this.dialog.getWindow().setLayout(-2, -2);

        addButton = this.dialog.findViewById(R.id.button_add);
        removeButton = this.dialog.findViewById(R.id.button_remove);

        // Exactly one of the two buttons is visible, and both forward to the same listener, which
        // can tell them apart by the id of the view it receives.
        if(isExist){
            addButton.setVisibility(View.GONE);
            removeButton.setVisibility(View.VISIBLE);
        }else{
            removeButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the dialog work without a listener, in which case a click
                // only closes it.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                // Dismissal runs after the listener returns, so the listener still sees the dialog
                // open.
                dialog.dismiss();
            }
        });
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        this.dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Set the texts of the dialog's views.
        TextSetter.findTextById(dialog, R.id.tv_title,"");
        TextSetter.findTextById(dialog, R.id.tv_a,"");
        TextSetter.findTextById(dialog, R.id.tv_b,"");
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    // Display dialog.
    public void show() {
        try {
            // Returning when the dialog is already showing makes repeated calls harmless, and any
            // exception from show is swallowed so the caller is never interrupted.
            if (this.dialog == null) return;
            if (this.dialog.isShowing()) return;
            this.dialog.show();
        } catch (Exception ignored) {}
    }
}
