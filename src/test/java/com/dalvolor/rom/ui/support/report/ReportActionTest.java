/*
 * Installs only the alternate messaging package, configures both messaging apps with their URI
 * prefixes and sets a contact suffix, then sends two kinds of report. From the slideshow's
 * suggestion button, the sheet's messaging choice closes the sheet and opens a form. The form's
 * text is sent as ACTION_VIEW made of the alternate prefix, the text and the contact. From each of
 * two title pages, the watched button, report, messaging and send steps produce a message holding
 * the title's name and a line with its rewritten code.
 */
package com.dalvolor.rom.ui.support.report;

import static com.dalvolor.rom.HomeTaps.tapShortcut;
import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.setting;
import static com.dalvolor.rom.Taps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.dalvolor.rom.R;
import com.dalvolor.rom.TitlePages;
import com.dalvolor.rom.core.ui.dialogs.SlideshowActivity;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A caller's report code opens its form; the form's text goes to the messaging app the settings name. */
@RunWith(RobolectricTestRunner.class)
public class ReportActionTest {

    @Test
    public void slideshowSuggestionOpensItsFormAndSendsItToTheSecondMessagingApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "test.messaging.alt";
        // Only test.messaging.alt is installed, not test.messaging, and the sent URI carries the
        // alternate prefix.
        shadowOf(app.getPackageManager()).installPackage(info);
        setting("readFlag12", true);
        setting("isWhatsappEnabled", true);
        setting("messaging_package", "test.messaging");
        setting("messaging_package_alt", "test.messaging.alt");
        setting("messaging_uri_prefix", "msg://a?");
        setting("messaging_uri_prefix_alt", "alt://send?text=");
        setting("messaging_contact", "&to=42");

        // the slideshow from its home shortcut; its last page (the only one without slides) asks for suggestions: report code 8
        SlideshowActivity slides = Robolectric.buildActivity(SlideshowActivity.class,
                nextStarted(tapShortcut("SlideshowActivity"))).setup().visible().get();
        waitFor(() -> slides.findViewById(R.id.button_suggest) != null);
        slides.findViewById(R.id.button_suggest).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.button_whatsapp).performClick();
        // The sheet closes before the form opens, so getLatestDialog below returns the form and
        // not the sheet.
        assertFalse(sheet.isShowing());

        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.editText_name)).setText("A suggestion");
        form.findViewById(R.id.button_send).performClick();
        Intent sent = nextStarted(slides);
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // The text appears as typed, with its space left unencoded.
        assertEquals("alt://send?text=A suggestion&to=42", sent.getDataString());

        // report code 7 from a title page's watched button: the form's text carries the title's code, its number
        // read as a number (a leading zero is dropped), for either of two titles
        for (String[] code : new String[][]{{"tuv.077", "77tuv"}, {"ab.12", "12ab"}}) {
            TitlePages.saveTitle(code[0], "Title " + code[0], 0, 0);
            MovieDetailActivity page = TitlePages.openTitle(code[0]);
            page.findViewById(R.id.button_p_control).performClick();
            // Each step picks the dialog holding the button it needs, rather than relying on the
            // latest dialog.
            TitlePages.click(TitlePages.dialogWith(R.id.button_report), R.id.button_report);
            TitlePages.click(TitlePages.dialogWith(R.id.button_whatsapp), R.id.button_whatsapp);
            TitlePages.click(TitlePages.dialogWith(R.id.button_send), R.id.button_send);
            String report = nextStarted(page).getDataString();
            // The full report is passed as the assertion message, so a failure shows the whole
            // URI.
            assertTrue(report, report.startsWith("alt://send?text=") && report.contains("Title " + code[0]) && report.contains("\n" + code[1]));
        }
    }
}
