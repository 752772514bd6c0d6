/*
 * Lets the user choose one of up to four players for a RecordEntry, whose link string lists the
 * allowed choices as the digits 1 to 4. If the string is exactly one digit and that digit's
 * listener is set, the listener runs at once and no dialog appears. Otherwise the dialog shows one
 * button per digit present and focuses the first of them, and each button runs its listener and
 * then dismisses. A failure while building the dialog, or while setting it up and showing it, ends
 * in a toast from TextMatcher instead.
 */
package com.dalvolor.rom.screens.movie.details;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordEntry;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.ui.common.helpers.TextSetter;

public class PlayerChoiceDialog {
    public PlayerChoiceDialog(Context context, RecordEntry r, View.OnClickListener listener_a, View.OnClickListener listener_b, View.OnClickListener listener_c, View.OnClickListener listener_d){
        final Dialog d;
        View button_a;
        View button_b;
        View button_c;
        View button_d;
        TextView textView_note;
        String s;
        // The views and the choice string are gathered first. A view missing from the layout or a
        // null entry fails here and shows the toast before any listener can run.
        try{
            d = new Dialog(context);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.dialog_player_choice);
            Window window = d.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            d.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });

            button_a = d.findViewById(R.id.button_player_1);
            button_b = d.findViewById(R.id.button_player_2);
            button_c = d.findViewById(R.id.button_player_3);
            button_d = d.findViewById(R.id.button_player_4);
            textView_note = d.findViewById(R.id.textView_note);
            s = r.getLink();
        }catch(Exception e){
            TextMatcher.showEmptyToast(context);
            return;
        }
        try{
            // Single-choice shortcut: "2" with listener_b set calls it and returns without a
            // dialog. If listener_b is null, the code falls through and shows a dialog with only
            // button_b. A null string throws here, the error is ignored, and it fails again in the
            // next block, which leads to the toast.
            if(s.equals("1")){
                if(listener_a!=null){
                    listener_a.onClick(null);
                    return;
                }
            }else if(s.equals("2")){
                if(listener_b!=null){
                    listener_b.onClick(null);
                    return;
                }
            }else if(s.equals("3")){
                if(listener_c!=null){
                    listener_c.onClick(null);
                    return;
                }
            }else if(s.equals("4")){
                if(listener_d!=null){
                    listener_d.onClick(null);
                    return;
                }
            }
        }catch (Exception e){}
        try{
            // the first visible button takes the focus
            boolean flag = false;
            // contains is used, so the order and repeats of digits don't matter. For example, "31"
            // shows buttons 1 and 3 and focuses button_a, because its check comes first.
            if(s.contains("1")){
                button_a.setVisibility(View.VISIBLE);
                button_a.requestFocus();
                button_a.setNextFocusUpId(R.id.button_close);
                flag = true;
            }
            if(s.contains("2")){
                button_b.setVisibility(View.VISIBLE);
                if(!flag){
                    button_b.requestFocus();
                    button_a.setNextFocusUpId(R.id.button_close);
                    flag = true;
                }
            }
            if(s.contains("3")){
                button_c.setVisibility(View.VISIBLE);
                if(!flag){
                    button_c.requestFocus();
                    button_a.setNextFocusUpId(R.id.button_close);
                    flag = true;
                }
            }
            if(s.contains("4")){
                button_d.setVisibility(View.VISIBLE);
                if(!flag){
                    button_d.requestFocus();
                    button_a.setNextFocusUpId(R.id.button_close);
                }
            }
            // A one-character string hides the note. For example, "2" with listener_b null shows
            // button_b alone with no note, while "12" keeps the note.
            if(s.length()==1){
                textView_note.setVisibility(View.GONE);
            }

            // Each of the four buttons passes a null view to its listener and ignores any
            // exception it throws. It then dismisses, so the dialog closes even when the listener
            // fails.
            button_a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if(listener_a!=null){
                            listener_a.onClick(null);
                        }
                    }catch (Exception e){}
                    d.dismiss();
                }
            });
            button_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if(listener_b!=null){
                            listener_b.onClick(null);
                        }
                    }catch (Exception e){}
                    d.dismiss();
                }
            });
            button_c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if(listener_c!=null){
                            listener_c.onClick(null);
                        }
                    }catch (Exception e){}
                    d.dismiss();
                }
            });
            button_d.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if(listener_d!=null){
                            listener_d.onClick(null);
                        }
                    }catch (Exception e){}
                    d.dismiss();
                }
            });
            TextSetter.findTextById(d, R.id.textView_title, "");
            TextSetter.findTextById(d, R.id.tv_a, "");
            TextSetter.findTextById(d, R.id.tv_b, "");
            TextSetter.findTextById(d, R.id.tv_c, "");
            TextSetter.findTextById(d, R.id.tv_d, "");
            TextSetter.findTextById(d, R.id.tv_e, "");
            TextSetter.findTextById(d, R.id.tv_f, "");
            TextSetter.findTextById(d, R.id.tv_g, "");
            TextSetter.findTextById(d, R.id.tv_h, "");
            TextSetter.findTextById(d, R.id.textView_note, "");

            // Returning here skips the toast below, which is reached only when something in this
            // block threw.
            d.show();
            return;
        }catch(Exception e){}
        TextMatcher.showEmptyToast(context);
    }
}
