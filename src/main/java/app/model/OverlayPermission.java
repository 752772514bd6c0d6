/*
 * Checks and requests the permission to draw over other apps. hasOverlayPermission asks
 * Settings.canDrawOverlays on API 23 and later and reports true on older versions or when the
 * check throws. showOverlayPermissionDialog shows a dialog whose button opens the system
 * overlay-permission screen for this package, so the user's choice comes back to the activity.
 */
package app.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.common.helpers.TextSetter;

public class OverlayPermission
{
    public static boolean hasOverlayPermission(final Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return Settings.canDrawOverlays(context);
            }
        }
        catch (Exception ex) {}
        return true;
    }
	
    public static void showOverlayPermissionDialog(final Activity activity) {
        try {
            final Dialog dialog = new Dialog((Context)activity);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_overlay_permission);
            final Window window = dialog.getWindow();
            window.setLayout(-1, -2);
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Touches outside do not close it, but back still can, since setCancelable keeps its
            // default.
            dialog.setCanceledOnTouchOutside(false);
            TextSetter.findTextById(dialog, R.id.tv_msg, "");
            TextSetter.findTextById(dialog, R.id.btn_ok, "").setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The package: URI opens the settings page for this app only; the
                            // result returns to the activity's onActivityResult with request code
                            // 9884.
                            final Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivityForResult(intent, 9884);
                        }
                    }
                    catch (Exception ex) {}
                    // The dialog closes whether or not the settings screen could be opened.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        catch (Exception ex) {}
    }
}
