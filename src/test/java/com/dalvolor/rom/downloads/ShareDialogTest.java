package com.dalvolor.rom.downloads;

import static com.dalvolor.rom.HomeTaps.tapShortcut;
import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.dalvolor.rom.R;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.ui.main.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J98: the contact sheet from the home shortcut; the messaging app is looked up by the package names in the settings. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void contactSheetSendsARequestThroughTheInstalledMessagingApp() throws Exception {
        new TypeDbHelper(app).insert(new Category(12, "Twelve", 1, "1", 0, null));
        setting("isWhatsappEnabled", true);
        setting("isFacebookEnabled", true);
        setting("messaging_package", "test.messaging");
        setting("messaging_uri_prefix", "msg://send?text=");
        setting("messaging_contact", "&to=42");
        setting("launch_package", "test.social");
        setting("launch_link", "https://social.test/page");
        MainActivity home = tapShortcut("ShareDialog");
        Dialog sheet = ShadowDialog.getLatestDialog();

        // no messaging app: the "not installed" message
        sheet.findViewById(R.id.button_whatsapp).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok));

        install("test.social");
        sheet.findViewById(R.id.button_facebook).performClick();
        assertEquals("https://social.test/page", nextStarted(home).getDataString());

        install("test.messaging");
        sheet.findViewById(R.id.button_whatsapp).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        menu.findViewById(R.id.textView_add_request).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.editText_name)).setText("Wanted title");
        form.findViewById(R.id.button_send).performClick();

        Intent sent = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertTrue(sent.getDataString().startsWith("msg://send?text="));
        assertTrue(sent.getDataString().contains("Wanted title"));
        assertTrue(sent.getDataString().endsWith("&to=42"));
    }
}
