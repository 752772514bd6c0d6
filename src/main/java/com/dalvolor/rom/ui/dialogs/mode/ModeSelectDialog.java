/*
 * Builds and shows a dialog that lets the user pick one of four modes for a HeaderItem, and holds
 * the helper that posts a notification for a chosen mode. The constructor loads the layout, marks
 * the item's current order with a check image and attaches one listener per mode button. Each
 * listener receives the same item, context, callback and dialog; it sets the order, saves or
 * deletes the entry and, except for off, calls scheduleMode. Any exception while building ends in
 * an empty toast instead of a shown dialog.
 */
package com.dalvolor.rom.ui.dialogs.mode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.downloads.HeaderItem;
import app.share.dialog.ResultCallback;
import com.dalvolor.rom.data.common.helpers.NotificationHelper;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.detail.dialogs.enumlist.EnumItem;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

public class ModeSelectDialog {

    public ModeSelectDialog(Context context, HeaderItem item, ResultCallback callback) {
        try {
            final Dialog dialog = new Dialog(context);
            // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView,
            // which is why it comes first.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_mode_select);

            Window window = dialog.getWindow();
            // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the
            // screen width and is only as tall as its content; the transparent drawable replaces
            // the default window background.
            window.setLayout(-1, -2);
            window.setBackgroundDrawable(new ColorDrawable(0));

            View buttonOff    = dialog.findViewById(R.id.button_off);
            View buttonNormal = dialog.findViewById(R.id.button_normal);
            View buttonHigh   = dialog.findViewById(R.id.button_high);
            View buttonLow    = dialog.findViewById(R.id.button_low);

            ImageView imgOff    = dialog.findViewById(R.id.imageView_off);
            ImageView imgNormal = dialog.findViewById(R.id.imageView_normal);
            ImageView imgHigh   = dialog.findViewById(R.id.imageView_high);
            ImageView imgLow    = dialog.findViewById(R.id.imageView_low);

            TextView tvTitle = dialog.findViewById(R.id.textView_title);
            tvTitle.setText(item.getTitle());

            // Orders -1 and 0 both mark the off button, while a value outside -1 to 3 makes none
            // of the four images visible; for example, order 2 makes only imgHigh visible.
            if (item.getOrder() == -1) {
                imgOff.setVisibility(View.VISIBLE);
            } else {
                switch (item.getOrder()) {
                    case 0: imgOff.setVisibility(View.VISIBLE); break;
                    case 1: imgNormal.setVisibility(View.VISIBLE); break;
                    case 2: imgHigh.setVisibility(View.VISIBLE); break;
                    case 3: imgLow.setVisibility(View.VISIBLE); break;
                }
            }

            // Off writes order 0, normal 1, high 2 and low 3, which are the same values the marker
            // switch above reads back the next time the dialog opens.
            buttonOff.setOnClickListener(new OffClickListener(this, item, context, callback, dialog));
            buttonNormal.setOnClickListener(new NormalClickListener(this, item, context, callback, dialog));
            buttonHigh.setOnClickListener(new HighClickListener(this, item, context, callback, dialog));
            buttonLow.setOnClickListener(new LowClickListener(this, item, context, callback, dialog));

            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextSetter.findTextById(dialog, R.id.tv_title, "");
            TextSetter.findTextById(dialog, R.id.tv_a, "");
            TextSetter.findTextById(dialog, R.id.tv_b, "");
            TextSetter.findTextById(dialog, R.id.tv_c, "");
            TextSetter.findTextById(dialog, R.id.tv_d, "");

            dialog.show();
        } catch (Exception e) {
            TextMatcher.showEmptyToast(context);
        }
    }

    // Shows the notification that matches the chosen mode (1, 2 or 3); other values do nothing
    public static void scheduleMode(Context context, int priority) {
        // For example, priority 2 from the high button builds the item and calls showUrgent, while
        // 0 or 4 returns before any item is built.
        if (priority < 1 || priority > 3) return;
        try {
            EnumItem item = new EnumItem(
                    System.currentTimeMillis(), "", -1,
                    SettingsReader.readSetting(context, ""),
                    SettingsReader.readSetting(context, ""),
                    System.currentTimeMillis()
            );
            switch (priority) {
                case 1: NotificationHelper.showHighPriority(context, item, false); break;
                case 2: NotificationHelper.showUrgent(context, item, false); break;
                case 3: NotificationHelper.showLowPriority(context, item, false); break;
            }
        } catch (Exception e) {}
    }
}
