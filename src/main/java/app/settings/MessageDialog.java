/*
 * The constructor builds and shows a title-less dialog from a layout, sized to full width and
 * content height. The message and button texts come from SettingsReader.readSetting, and the OK
 * button dismisses the dialog. If anything throws while the dialog is built or shown, the
 * exception is caught and ignored, so no dialog appears.
 */
package app.settings;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

public class MessageDialog {

    public MessageDialog(Context context){

        try{

            // custom dialog
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.settings_message_dialog);
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // The window's default background is replaced with a transparent one, so only what the
            // inflated layout draws is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView textMsg = (TextView)dialog.findViewById(R.id.editText_message);
            String message = SettingsReader.readSetting(context, "");
            // The displayed message is two setting reads joined with no separator between them.
            textMsg.setText(message + SettingsReader.readSetting(context, "") );

            TextView btnOk = (TextView)dialog.findViewById(R.id.button_ok);
            btnOk.setText(SettingsReader.readSetting(context, ""));
            // The listener closes over the final dialog reference so that it can dismiss the same
            // dialog it belongs to.
            btnOk.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v){

                    dialog.dismiss();
                }
            });

            dialog.show();
        }catch(Exception ex){

        }
    }
}
