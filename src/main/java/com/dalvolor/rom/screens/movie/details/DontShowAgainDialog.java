/*
 * Shows a full-screen, undimmed dialog with a transparent background, a checkbox and OK and cancel
 * buttons, and saves the checkbox choice to SettingsStore when OK is pressed. All the work happens
 * in the constructor, so creating an instance builds and shows the dialog at once and the caller
 * keeps no reference. The listener passed in runs only after OK, or directly when building the
 * dialog fails, so the caller's next step still happens in that case. Cancel and the v_out view
 * only dismiss the dialog.
 */
package com.dalvolor.rom.screens.movie.details;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import app.settings.SettingsStore;

public class DontShowAgainDialog {
    public DontShowAgainDialog(final Context context, final View.OnClickListener isect){
        try{
            final Dialog d = new Dialog(context);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.dialog_dont_show_again);
            Window w = d.getWindow();
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.getAttributes().windowAnimations = R.style.YDJSKSM;
            d.setCanceledOnTouchOutside(true);
            final CheckBox chb = d.findViewById(R.id.chb);
            chb.setText(SettingsReader.readSetting(context, ""));
            TextSetter.findTextById(d, R.id.tv_t, "");
            TextSetter.findTextById(d, R.id.button_ok, "").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The saved value is the inverse of the box: ticking it stores false, and
                        // leaving it empty stores true. A failure while saving is ignored so that
                        // the dialog still closes and the listener still runs.
                        SettingsStore.setBooleanEight(context, !chb.isChecked());
                    } catch (Exception e) {}
                    d.dismiss();
                    try{
                        if(isect!=null){
                            // The listener receives a null view, so it must not use its argument.
                            isect.onClick(null);
                        }
                    }catch (Exception e){}
                }
            });
            TextSetter.findTextById(d, R.id.button_cancel, "").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
            // The window is sized to fill the screen, so taps rarely fall outside it. The v_out
            // view in the layout handles tap-to-close instead, and any error from dismiss is
            // ignored.
            d.findViewById(R.id.v_out).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        d.dismiss();
                    }catch (Exception e){}
                }
            });
            d.show();
        }catch (Exception e){
            // Any failure while building or showing the dialog, such as a view missing from the
            // layout, skips the dialog and runs the listener straight away.
            if(isect!=null){
                try {
                    isect.onClick(null);
                } catch (Exception e2) {}
            }
        }
    }
}
