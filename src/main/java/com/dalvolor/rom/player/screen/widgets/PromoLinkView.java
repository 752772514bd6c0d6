/*
 * Clickable row that inflates its layout into itself and shows text from SettingsReader, hiding
 * the text view when blank. A click parses the view's String tag as a number and passes it to
 * ActivityRecordGallery.openItem.
 */
package com.dalvolor.rom.player.screen.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.feature.dialog.ActivityRecordGallery;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.core.support.common.TextMatcher;

public class PromoLinkView extends LinearLayout {

    /**
     * Static and read only in the constructor, so it must be true before the view is inflated.
     * Changing it later does not show views already built.
     */
    public static boolean showInlineTags =false;


    public PromoLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext())
                .inflate(R.layout.rhkba0xbu2aq5319a09ookz42tge0k, this, true);
        TextView textView = findViewById(R.id.tv);
        textView.setText(SettingsReader.readSetting(context,""));

        if (textView.getText().toString().trim().isEmpty()) textView.setVisibility(View.GONE);
        setFocusable(true);
        setClickable(true);

        if (!showInlineTags ) setVisibility(View.GONE);

        setBackgroundResource(R.drawable.vbsspzzszysn5gnqr19wm1ff2nfjrr);

        setOnClickListener(clickListener);

    }

    /**
     * Field initializers run before the constructor body, so this listener is non-null when the
     * constructor attaches it. A null, non-numeric or non-String tag, or a context that is not an
     * Activity, throws and falls through to the toast.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                int cod = Integer.parseInt((String) getTag());
                ActivityRecordGallery.openItem((android.app.Activity) getContext(), cod);
            }catch (Exception e){
                TextMatcher.showShortContextToast( getContext(), SettingsReader.readSetting(getContext(),""));
            }
        }
    };

}
