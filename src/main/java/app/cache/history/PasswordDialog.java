/*
 * Builds and shows a password prompt as soon as it is constructed, checking input against the
 * password read from SettingsStore. With no stored password it shows only the create-password
 * controls, which open PasswordLockActivity. Otherwise it shows the input field, and on the third
 * wrong entry in a row it disables input, records the time and starts a lockout timer. During
 * lockout a java.util.Timer calls refreshLockout every five seconds, which posts to the UI thread
 * to update the remaining minutes or unlock the form once SettingsStore.getLong1 is two minutes
 * old. The OK button's tag switches it between checking input and opening PasswordLockActivity,
 * and dismissing the dialog always cancels the timers.
 */
package app.cache.history;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.media.details.PasswordLockActivity;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.core.common.utils.Utils;
import app.settings.SettingsStore;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Each instance shows its dialog once, from the constructor, and has no public methods, so callers
 * react only through the two click listeners passed in.
 */
public class PasswordDialog
{
    private EditText passwordField;
    private TextView noPasswordView;
    private View createPasswordButton;
    private TextView messageView;
    private View clearButton;
    private View passwordInputLayout;
    /**
     * Timer and task that drive the lockout refresh; both are non-null only between
     * startLockoutTimer and cancelTimers.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private TextView errorView;
    private TextView okButton;
    private Dialog dialog;
    /**
     * Wrong entries since the dialog opened or since the last unlock; it is kept only in this
     * object, so a new dialog starts again at zero.
     */
    private int failedAttempts = 0;

    /**
     * okClicked runs only after a correct password; cancelClicked runs only when the dialog is not
     * cancelable and is closed with the close button or the back key; both receive a null view.
     * Any exception during setup is swallowed, so the dialog may simply not appear.
     */
    public PasswordDialog(final Context context, final String msg, final View.OnClickListener okClicked, final View.OnClickListener cancelClicked, final boolean isCancelable) {
        try {
            dialog = new Dialog(context);
            // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before
            // setContentView.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_password);
            final Window window = dialog.getWindow();
            dialog.setCancelable(isCancelable);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the transparent
            // ColorDrawable replaces the window's default background.
            window.setLayout(-1, -2);
            window.setBackgroundDrawable(new ColorDrawable(0));
            passwordInputLayout = dialog.findViewById(R.id.layout_password_input);
            clearButton = dialog.findViewById(R.id.button_end_search);
            messageView = (TextView)dialog.findViewById(R.id.textView_message);
            errorView = (TextView)dialog.findViewById(R.id.textView_password_error);
            okButton = (TextView)dialog.findViewById(R.id.button_password_ok);
            passwordField = (EditText)dialog.findViewById(R.id.editText_password);
            noPasswordView = (TextView)dialog.findViewById(R.id.textView_no_password);
            createPasswordButton = dialog.findViewById(R.id.button_create_password);
            // A blank or whitespace-only message hides the message view rather than leaving an
            // empty line.
            if (msg.trim().isEmpty()) {
                messageView.setVisibility(View.GONE);
            }
            else {
                messageView.setText((CharSequence)msg);
            }
            // The tag starts as check so OK verifies the input; it becomes reset only during
            // lockout.
            okButton.setTag((Object)"check");
            // Read once and captured by the OK handler, so a password changed while the dialog is
            // open is not seen here.
            final String correctPassword = SettingsStore.getPassword(context);
            // An empty stored password means none is set, so the input, error text and OK button
            // keep the visibility the layout gives them.
            if (correctPassword.isEmpty()) {
                createPasswordButton.setVisibility(View.VISIBLE);
                noPasswordView.setVisibility(View.VISIBLE);
            }
            else {
                okButton.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.VISIBLE);
                passwordInputLayout.setVisibility(View.VISIBLE);
                // Still inside the two-minute lockout after too many wrong attempts
                if (System.currentTimeMillis() - SettingsStore.getLong1(context) < 120000L) {
                    passwordInputLayout.setAlpha(0.5f);
                    passwordField.setText((CharSequence)"");
                    passwordField.setEnabled(false);
                    clearButton.setEnabled(false);
                    // With the tag set to reset, pressing OK opens PasswordLockActivity instead of
                    // checking input; the text watcher is not attached yet, so the setText above
                    // does not disable OK.
                    okButton.setTag((Object)"reset");
                    okButton.setText((CharSequence)SettingsReader.readSetting(context, ""));
                    okButton.setEnabled(true);
                    okButton.setAlpha(1.0f);
                    startLockoutTimer();
                }
            }
            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    // A cancelable dialog closes without notifying the caller.
                    if (!isCancelable && cancelClicked != null) {
                        cancelClicked.onClick(null);
                    }
                    dialog.dismiss();
                }
				
            });
            passwordField.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
                }
				
                public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                }
				
                // Any edit clears a shown error; an empty field hides the clear button and
                // disables OK at half alpha, a non-empty one restores both.
                public void afterTextChanged(final Editable editable) {
                    if (!errorView.getText().toString().isEmpty()) {
                        errorView.setText((CharSequence)"");
                    }
                    if (editable.toString().isEmpty()) {
                        clearButton.setVisibility(View.INVISIBLE);
                        okButton.setEnabled(false);
                        okButton.setAlpha(0.5f);
                    }
                    else {
                        clearButton.setVisibility(View.VISIBLE);
                        okButton.setEnabled(true);
                        okButton.setAlpha(1.0f);
                    }
                }
            });
            passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(final View view, final boolean hasFocus) {
                    if (hasFocus) {
                        // Failures while showing the keyboard are ignored so they cannot escape
                        // the focus listener.
                        try {
                            Utils.showKeyboard(context);
                        }
                        catch (Exception ex) {}
                    }
                }
            });
            clearButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    passwordField.setText((CharSequence)"");
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    // The button's tag decides between opening the password setup and checking the entered password
                    final String value = okButton.getTag().toString();
                    int action = -1;
                    // Compares the tag with reset; any other tag, including check, falls to the
                    // default branch that checks the password.
                    if (value.hashCode() == "reset".hashCode() && value.equals("reset")) {
                        action = 0;
                    }
                    switch (action) {
                        default: {
                            // On a match okClicked runs with a null view and the dialog is
                            // dismissed, which also cancels any timers.
                            if (correctPassword.equals(passwordField.getText().toString())) {
                                if (okClicked != null) {
                                    okClicked.onClick(null);
                                }
                                dialog.dismiss();
                                break;
                            }
                            // failedAttempts counts earlier failures, so with 0 or 1 only an error
                            // is shown and with 2, the third wrong entry in a row, the input is
                            // locked.
                            if (failedAttempts > 1) {
                                errorView.setText((CharSequence)SettingsReader.readSetting(context, ""));
                                passwordInputLayout.setAlpha(0.5f);
                                passwordField.setText((CharSequence)"");
                                passwordField.setEnabled(false);
                                clearButton.setEnabled(false);
                                okButton.setTag((Object)"reset");
                                okButton.setText((CharSequence)SettingsReader.readSetting(context, ""));
                                // Re-enabled after the setText above, because the text watcher
                                // just disabled and dimmed OK; the button must stay usable to open
                                // PasswordLockActivity.
                                okButton.setEnabled(true);
                                okButton.setAlpha(1.0f);
                                // Stores the lockout start before the timer starts; the timer's
                                // first refresh reads SettingsStore.getLong1 to choose between
                                // counting down and unlocking.
                                SettingsStore.setLong2(context, System.currentTimeMillis());
                                startLockoutTimer();
                            }
                            else {
                                errorView.setText((CharSequence)SettingsReader.readSetting(context, ""));
                            }
                            // Incremented after the check, including on the locking attempt, and
                            // set back to zero only when refreshLockout unlocks.
                            ++failedAttempts;
                            break;
                        }
                        case 0: {
                            // Reset mode opens PasswordLockActivity and leaves the dialog open.
                            PasswordLockActivity.launch(context);
                            break;
                        }
                    }
                }
				
            });
            createPasswordButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    PasswordLockActivity.launch(context);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(final DialogInterface dialogInterface) {
                    // Stops the timer thread so refreshLockout no longer posts to the views of a
                    // dismissed dialog.
                    cancelTimers();
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
                    // 4 is KeyEvent.KEYCODE_BACK; other keys return false so the dialog handles
                    // them as usual, while back mirrors the close button and returns true to
                    // consume the event.
                    if (keyCode != 4) {
                        return false;
                    }
                    try {
                        if (!isCancelable && cancelClicked != null) {
                            cancelClicked.onClick(null);
                        }
                        dialog.dismiss();
                    }
                    catch (Exception ex) {}
                    return true;
                }
            });
            passwordField.setHint((CharSequence)SettingsReader.readSetting(context, ""));
            TextSetter.findTextById(dialog, R.id.tv_title, "");
            TextSetter.findTextById(dialog, R.id.button_password_ok, "");
            TextSetter.findTextById(dialog, R.id.textView_no_password, "");
            TextSetter.findTextById(dialog, R.id.button_create_password, "");
            dialog.show();
        }
        catch (Exception ex) {}
    }
	
    /**
     * Cancels the task, then the timer, and nulls each so a later call finds nothing to cancel;
     * each step has its own try so a failure in one does not skip the other.
     */
    private void cancelTimers() {
        try {
            if (refreshTask != null) {
                refreshTask.cancel();
                refreshTask = null;
            }
        }
        catch (Exception ex) {}
        try {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
        }
        catch (Exception ex2) {}
    }
	
    /**
     * Called from the Timer thread as well as the UI thread, so all view work is posted to
     * errorView's UI thread.
     */
    private void refreshLockout() {
        try {
            errorView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Shows the remaining lockout minutes, or unlocks the input once the lockout is over
                        if (System.currentTimeMillis() - SettingsStore.getLong1(dialog.getContext()) < 120000L) {
                            // Remaining minutes round up by adding one to the truncated quotient:
                            // with 90000 ms left, 90000 / 60000 = 1 and 2 is shown; with 30000 ms
                            // left, 0 + 1 = 1.
                            errorView.setText((CharSequence)(SettingsReader.readSetting(dialog.getContext(), "") + ((SettingsStore.getLong1(dialog.getContext()) + 120000L - System.currentTimeMillis()) / 60000L + 1L) + SettingsReader.readSetting(dialog.getContext(), "")));
                            okButton.setText((CharSequence)SettingsReader.readSetting(dialog.getContext(), ""));
                        }
                        else {
                            // Unlocking restores check mode and full alpha, resets failedAttempts
                            // to zero and stops the timer; clearing the text also lets the watcher
                            // disable OK until something is typed.
                            errorView.setText((CharSequence)"");
                            okButton.setTag((Object)"check");
                            okButton.setText((CharSequence)SettingsReader.readSetting(dialog.getContext(), ""));
                            passwordField.setText((CharSequence)"");
                            passwordInputLayout.setAlpha(1.0f);
                            passwordField.setText((CharSequence)"");
                            passwordField.setEnabled(true);
                            clearButton.setEnabled(true);
                            failedAttempts = 0;
                            cancelTimers();
                        }
                    }
                    catch (Exception ex) {}
                }
            });
        }
        catch (Exception ex) {}
    }
	
    /**
     * Cancels any running timer first so at most one exists, refreshes once right away, then
     * schedules refreshLockout on a new Timer after 10 ms and every 5000 ms after that.
     */
    private void startLockoutTimer() {
        cancelTimers();
        refreshLockout();
        try {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    refreshLockout();
                }
            };
        }
        catch (Exception ex) {}
        try {
            (refreshTimer = new Timer()).schedule(refreshTask, 10L, 5000L);
        }
        catch (Exception ex2) {}
    }
}
