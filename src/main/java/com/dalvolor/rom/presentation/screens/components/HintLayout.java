/*
 * Custom LinearLayout that inflates the hint layout into itself, shows a setting's text in it, and
 * opens the record gallery at position 0 when any part of it is tapped.
 */
package com.dalvolor.rom.presentation.screens.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.feature.dialog.ActivityRecordGallery;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

public class HintLayout extends LinearLayout {

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try{
                // Launch failures are ignored, so the tap then does nothing.
                ActivityRecordGallery.launchAt(getContext(),0);
            }
            catch (Exception ignored){

            }
        }
    };

    public HintLayout(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_hint, this, true);
        TextView textView = (TextView)findViewById(R.id.tv);
        textView.setText(SettingsReader.readSetting(context, ""));
        // Blank text hides only the TextView; the clickable layout and its background stay.
        if (textView.getText().toString().trim().isEmpty()) {
            textView.setVisibility(View.GONE);
        }

        setFocusable(true);
        setClickable(true);
        setBackgroundResource(R.drawable.bg_hint);
        setOnClickListener(clickListener);
    }

}
