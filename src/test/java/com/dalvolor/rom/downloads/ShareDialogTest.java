/*
 * Exercises the contact sheet from the "ShareDialog" home shortcut, with settings that name a
 * messaging package and a social package. With neither installed, the messaging button shows a
 * not-installed dialog. Once the social package is installed, its button opens the configured
 * link. Once the messaging package is installed, its button opens a menu whose request form sends
 * a VIEW intent built from the URI prefix, the typed title, the chosen category id and the contact
 * suffix. Finally, title pages for codes missing from the catalogue send the code's parts through
 * the same button.
 */
package com.dalvolor.rom.downloads;

import static com.dalvolor.rom.HomeTaps.tapShortcut;
import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.R;
import com.dalvolor.rom.TitlePages;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.ui.main.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The contact sheet from the home shortcut; the messaging app is looked up by the package names in the settings. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The package lookup only finds a package after a PackageInfo with its name is registered on
     * the shadow package manager.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void contactSheetSendsARequestThroughTheInstalledMessagingApp() throws Exception {
        // Categories 12 and 13 become the form's type tags; the sent text must later contain 13
        // and not 12.
        new TypeDbHelper(app).insert(new Category(12, "Twelve", 1, "1", 0, null));
        new TypeDbHelper(app).insert(new Category(13, "Thirteen", 1, "1", 0, null));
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
        // An OK button on the newest dialog marks the not-installed message rather than the menu.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok));

        install("test.social");
        sheet.findViewById(R.id.button_facebook).performClick();
        // nextStarted returns the intent the home activity started, here the configured link.
        assertEquals("https://social.test/page", nextStarted(home).getDataString());

        install("test.messaging");
        sheet.findViewById(R.id.button_whatsapp).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The sheet stays open underneath the menu dialog.
        assertTrue(sheet.isShowing());
        menu.findViewById(R.id.textView_add_request).performClick();
        // The request form is the newest dialog after tapping the add-request entry.
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.editText_name)).setText("Wanted title");
        // the second type, tapped in place of the first one that starts checked
        ((ViewGroup) form.findViewById(R.id.flowTagLayout_type)).getChildAt(1).performClick();
        form.findViewById(R.id.button_send).performClick();

        Intent sent = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertTrue(sent.getDataString().startsWith("msg://send?text="));
        assertTrue(sent.getDataString().contains("Wanted title"));
        // "13" present and "12" absent show that tapping the second tag replaced the default first
        // choice.
        assertTrue(sent.getDataString().contains("13") && !sent.getDataString().contains("12"));
        // The text ends with the messaging_contact suffix, after the prefix and the request
        // content.
        assertTrue(sent.getDataString().endsWith("&to=42"));

        // a title page for codes the catalogue lacks: its contact button sends each code's parts (split on the
        // code's '.'), a code typed in capitals as well
        for (String[] code : new String[][]{{"tuv.77", "77tuv"}, {"XY.5", "5xy"}}) {
            // Each code gets a fresh caller, so nextStarted reads only this pass's intent.
            AppCompatActivity caller = TitlePages.caller();
            MovieDetailActivity.start(caller, code[0]);
            MovieDetailActivity page = TitlePages.start(MovieDetailActivity.class, nextStarted(caller));
            // The error layout becoming visible means the code was not found in the catalogue.
            waitFor(() -> page.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
            page.findViewById(R.id.button_contact_us).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.button_whatsapp).performClick();
            // "tuv.77" gives "77tuv" and "XY.5" gives "5xy": the part after the dot comes first,
            // then the part before, in lower case.
            assertEquals("msg://send?text=" + code[1] + "&to=42", nextStarted(page).getDataString());
        }
    }
}
