/*
 * Builds a small dialog with a close button and one action button, add or remove, chosen by the
 * constructor flag. Both action buttons pass their click to one optional listener and then dismiss
 * the dialog, while close only dismisses it. show() displays the dialog only when it is not
 * already showing.
 */
package app.remote.config;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.common.helpers.TextSetter;

public class ChoiceDialog {

    private Dialog dialog;

    private View.OnClickListener clickListener;

    private View addButton;
    private View removeButton;

    public ChoiceDialog(Context context, boolean selected) {
        this.dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_choice);
        this.dialog.getWindow().setLayout(-2, -2);

        addButton = dialog.findViewById(R.id.button_add);
        removeButton = dialog.findViewById(R.id.button_remove);

        TextSetter.findTextById(dialog, R.id.tv_a, "");
        TextSetter.findTextById(dialog, R.id.tv_b, "");
        TextSetter.findTextById(dialog, R.id.tv_c, "");

        // Only one of the two action buttons is ever visible. A true flag shows remove and a false
        // flag shows add.
        if (selected) {
            addButton.setVisibility(View.GONE);
            removeButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            removeButton.setVisibility(View.GONE);
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so setClickListener may be called after
                // construction. The receiving view tells the listener which button was pressed.
                if (ChoiceDialog.this.clickListener != null) {
                    ChoiceDialog.this.clickListener.onClick(view);
                }
                ChoiceDialog.this.dialog.dismiss();
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChoiceDialog.this.clickListener != null) {
                    ChoiceDialog.this.clickListener.onClick(view);
                }
                ChoiceDialog.this.dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoiceDialog.this.dialog.dismiss();
            }
        });
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Repeat calls while the dialog is showing do nothing, and any exception thrown by show() is
     * swallowed.
     */
    public void show() {
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e){}
    }
}
