/*
 * Walks the lock screen through first use. With no password saved, the input row is hidden and OK
 * opens a creation dialog. A four-character password is refused and the stored password stays
 * empty; a five-character one is accepted and reveals the input row. Entering it then opens
 * SettingsActivity and finishes the lock.
 */
package com.dalvolor.rom.ui.media.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.dalvolor.rom.R;
import com.dalvolor.rom.security.settings.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.settings.SettingsStore;

/** The password gate to the settings, as the shortcut bar and the promo menu launch it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLockActivityTest {

    @Test
    public void createsAPasswordOfAtLeastFiveCharactersThenTheRightOneOpensTheSettings() {
        Context context = RuntimeEnvironment.getApplication();
        // launch starts the lock from the application context, so its intent is read from the
        // application's shadow, not from an activity's.
        PasswordLockActivity.launch(context);
        PasswordLockActivity lock = Robolectric.buildActivity(PasswordLockActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, lock.findViewById(R.id.layout_password_input).getVisibility());

        // With no password yet, OK opens the creation dialog instead of checking any input.
        lock.findViewById(R.id.button_password_ok).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.editText_password)).setText("1234");
        ((EditText) create.findViewById(R.id.editText_question)).setText("Pet?");
        ((EditText) create.findViewById(R.id.editText_answer)).setText("Rex");
        create.findViewById(R.id.button_create_password).performClick();
        // "1234" is one character short of the five-character minimum, so nothing is stored.
        assertEquals("", SettingsStore.getPassword(context));
        ((EditText) create.findViewById(R.id.editText_password)).setText("12345");
        create.findViewById(R.id.button_create_password).performClick();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.layout_password_input).getVisibility());

        ((EditText) lock.findViewById(R.id.editText_password)).setText("12345");
        lock.findViewById(R.id.button_password_ok).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        // A correct password both starts the settings and finishes the lock screen.
        assertTrue(lock.isFinishing());
    }
}
