/*
 * Checks the parental password prompt that ActionDialog's button_add opens for a PageRecord. Three
 * wrong entries must disable the field and store the lock-out time, and a prompt opened again must
 * still be locked, with its OK button starting PasswordLockActivity. There, answering the stored
 * question must clear the password and the lock-out time. Every step reads the same stored
 * settings, so the order of the steps matters.
 */
package app.cache.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.app.ui.search.ActionDialog;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.ui.media.details.PasswordLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.settings.SettingsStore;

/** The parental password prompt of the title page's action dialog. */
@RunWith(RobolectricTestRunner.class)
public class PasswordDialogTest {

    private static Dialog openPrompt(Activity activity) {
        // The record's values only need to let ActionDialog build; the latest dialog after the
        // button click is the prompt.
        PageRecord record = new PageRecord("v1", "Title", "", "", "", 1, "", "", 0, 0, 0, 0, 0f, 0, 0, 0, 0, 0L);
        new ActionDialog(activity, record, false, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_add).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void threeWrongPasswordsLockOutForTwoMinutesAndTheQuestionResetsThePassword() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as the lock screen's create dialog stores them
        SettingsStore.setRegionCode(activity, "12345");
        SettingsStore.setLocaleTag(activity, "Pet?");
        SettingsStore.setSessionId(activity, "Rex");

        Dialog prompt = openPrompt(activity);
        EditText field = prompt.findViewById(R.id.editText_password);
        for (int i = 0; i < 3; i++) {
            field.setText("wrong");
            prompt.findViewById(R.id.button_password_ok).performClick();
        }
        assertFalse(field.isEnabled());
        // getLong1 must hold a time set within the last five seconds, that is, when the third
        // failure locked the field.
        assertTrue(System.currentTimeMillis() - SettingsStore.getLong1(activity) < 5000L);
        prompt.dismiss();

        // the lock-out holds for a prompt opened again; its button leads to the reset
        Dialog again = openPrompt(activity);
        // A fresh prompt starts disabled, so the lock-out lives in the settings, not in the first
        // dialog.
        assertFalse(again.findViewById(R.id.editText_password).isEnabled());
        again.findViewById(R.id.button_password_ok).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasswordLockActivity.class.getName(), next.getComponent().getClassName());

        PasswordLockActivity lock = Robolectric.buildActivity(PasswordLockActivity.class, next).setup().get();
        lock.findViewById(R.id.button_password_ok).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        // The question shown here is the value stored with setLocaleTag, and the answer typed
        // below is the one stored with setSessionId.
        assertEquals("Pet?", ((TextView) reset.findViewById(R.id.textView_question)).getText().toString());
        ((EditText) reset.findViewById(R.id.editText_answer)).setText("Rex");
        reset.findViewById(R.id.button_reset_password).performClick();
        assertEquals("", SettingsStore.getPassword(activity));
        assertEquals(0L, SettingsStore.getLong1(activity));
    }
}
