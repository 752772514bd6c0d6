/*
 * Lets the user request extra hours by opening one of the AdRewardDialog slots, chosen at random
 * from a digit list held in SettingsStore. showIfNeeded is the entry point: it starts the activity
 * or shows a toast. onCreate binds the views, attaches the listeners and then fills in the texts.
 * A press on the request button reads the request state, opens a slot dialog through
 * showRequestDialog, and when that dialog's reward callback runs it grants hours and updates the
 * stored request count and expiry time. Nearly every step swallows its exceptions, so a failing
 * store or dialog leaves the screen as it is instead of crashing.
 */
package com.dalvolor.rom.activities.hours.requesthours;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.SettingsStore;

import com.dalvolor.rom.R;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.storage.access.check.StorageChecker;
import com.dalvolor.rom.ui.dialogs.ads.AdRewardDialog;

import java.util.Calendar;
import java.util.Random;

public class RequestHoursActivity extends AppCompatActivity {

    /**
     * The request "button" is a plain TextView with a click listener; its label is replaced by the
     * hours TextWatcher whenever the hours text changes.
     */
    private TextView textView_title, textView_message, textView_hours, button_request_now;

    /**
     * Returns one character of the digit string as a String, or "" if anything throws.
     */
    public static String pickRandomChar(Context context) {
        try {
            // The flags string is indexed by slot number, so flags.charAt(i) controls whether
            // digit i may be picked.
            String flags = SettingsStore.getStringValue(context);
            String digits = SettingsStore.getStringSettingF(context);
            // If flags is null, the inner catch leaves digits unfiltered; a failure here does not
            // stop the pick.
            try {
                // drop every digit whose position is flagged with '0'
                for (int i = 0; i < flags.length(); i++) {
                    if (flags.charAt(i) == '0')
                        digits = digits.replace("" + i, "");
                }
            } catch (Exception e) {
            }
            // The bound works out to digits.length(). For flags "1011" and digits "0123", "1" is
            // removed, leaving "023", and nextInt(3) picks index 0, 1 or 2. An empty or null
            // digits string makes nextInt or charAt throw, so the outer catch returns "".
            Random random = new Random();
            return "" + digits.charAt(random.nextInt((digits.length() - 1) - 0 + 1) + 0);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * When the background check throws, the screen is allowed rather than blocked, so an
     * unreadable setting never hides it.
     */
    public static void showIfNeeded(Context context) {
        boolean allowed;
        try {
            allowed = SettingsStore.isBackgroundAllowed(context);
        } catch (Exception e) {
            allowed = true;
        }
        if (!allowed) {
            try {
                TextMatcher.showShortContextToast(context, SettingsReader.readSetting(context, ""));
            } catch (Exception e1) {
            }
            return;
        }
        // Any failure to start the activity is ignored and nothing is shown.
        try {
            context.startActivity(new Intent(context, RequestHoursActivity.class));
        } catch (Exception e) {
        }
    }

    /**
     * Title and button labels are set outside the try; a failure in the message or hours part
     * leaves those two views with their layout text.
     */
    private void setTexts() {
        textView_title.setText(SettingsReader.readSetting(RequestHoursActivity.this, ""));
        button_request_now.setText(SettingsReader.readSetting(RequestHoursActivity.this, ""));
        try {
            textView_message.setText(SettingsStore.getRequestMessage(getApplicationContext()));
            // Setting the hours text fires the TextWatcher added in setListeners, which overwrites
            // the button label set just above.
            textView_hours.setText(SettingsReader.readSetting(RequestHoursActivity.this, "") + (StorageChecker.getSuffix(getApplicationContext())));
        } catch (Exception e) {
        }
    }

    /**
     * Must run before setListeners and setTexts, which both dereference these fields.
     */
    private void findViews() {
        textView_title = findViewById(R.id.textView_title);
        textView_message = findViewById(R.id.textView_message);
        textView_hours = findViewById(R.id.textView_hours);
        button_request_now = findViewById(R.id.button_request_now);
    }

    private void setListeners() {
        findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        button_request_now.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The state is read once at click time and captured as final, so the reward
                // callback later updates the counters using the state from before the dialog
                // opened.
                final int state = getRequestState(RequestHoursActivity.this);
                // In state 3 only a toast is shown and no dialog opens. The limit goes into the
                // message only when it is positive.
                if (state == 3) {
                    int limit = SettingsStore.getRequestLimit(RequestHoursActivity.this);
                    String message = SettingsReader.readSetting(RequestHoursActivity.this, "");
                    if (limit > 0)
                        message = message.replace("", "" + limit);
                    else message = message.replace("", "");
                    TextMatcher.showShortToast(RequestHoursActivity.this, message);
                } else {
                    // In state 0 the dialog still opens, but its reward callback only grants hours
                    // and touches no counter or expiry.
                    showRequestDialog(RequestHoursActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                StorageChecker.grantHours(getApplicationContext());
                                textView_hours.setText(SettingsReader.readSetting(RequestHoursActivity.this, "") + (StorageChecker.getSuffix(getApplicationContext())));
                                // In state 1 the expiry moves to the next local midnight on every
                                // successful request. The stored count is clamped at 0 and then
                                // incremented.
                                if (state == 1) {
                                    Calendar c = Calendar.getInstance();
                                    c.set(Calendar.HOUR_OF_DAY, 0);
                                    c.set(Calendar.MINUTE, 0);
                                    c.set(Calendar.SECOND, 0);
                                    c.add(Calendar.DATE, 1);
                                    SettingsStore.setLongSetting(RequestHoursActivity.this, c.getTimeInMillis());
                                    int requestCount = SettingsStore.getStartupDelay(RequestHoursActivity.this);
                                    if (requestCount < 0)
                                        requestCount = 0;
                                    SettingsStore.setRequestCount(RequestHoursActivity.this, requestCount + 1);
                                    // With a limit of 3 and a stored count of 1, the new count is
                                    // 2 and rem is 1, so a toast reports one left. When rem
                                    // reaches 0, no toast appears.
                                    int rem = SettingsStore.getRequestLimit(RequestHoursActivity.this) - (requestCount + 1);
                                    if (rem > 0) {
                                        TextMatcher.showShortToast(RequestHoursActivity.this, SettingsReader.readSetting(RequestHoursActivity.this, "").replace("", "" + rem));
                                    }
                                } else if (state == 2) {
                                    SettingsStore.setRequestCount(RequestHoursActivity.this, 1);
                                    Calendar c = Calendar.getInstance();
                                    c.set(Calendar.HOUR_OF_DAY, 0);
                                    c.set(Calendar.MINUTE, 0);
                                    c.set(Calendar.SECOND, 0);
                                    c.add(Calendar.DATE, 1);
                                    SettingsStore.setLongSetting(RequestHoursActivity.this, c.getTimeInMillis());
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        });
        textView_hours.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The label is chosen each time the hours text changes, so it follows the hours
                // value rather than being fixed at creation.
                if (StorageChecker.isReady(getApplicationContext()))
                    button_request_now.setText(SettingsReader.readSetting(RequestHoursActivity.this, ""));
                else button_request_now.setText(SettingsReader.readSetting(RequestHoursActivity.this, ""));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters: the listeners have to exist before setTexts so that the first
        // hours text already drives the button label.
        setContentView(R.layout.w9i74jde3j7j4t4pc1sszdh4wzmdzr);
        findViews();
        setListeners();
        setTexts();
        AdUtils.applyActivityTaskId(RequestHoursActivity.this);
    }

    /**
     * afterReward runs when a slot reports success. The same listener object is passed down on
     * each retry, so the grant logic is shared by every attempt.
     */
    private void showRequestDialog(final Activity activity, final View.OnClickListener afterReward) {
        try {
            // Two guards run before any dialog: a disabled request feature and a positive
            // StorageChecker.isAvailable check each end with a toast and show nothing.
            if (!SettingsStore.isRequestEnabled(getApplicationContext())) {
                TextMatcher.showShortToast(RequestHoursActivity.this, SettingsReader.readSetting(RequestHoursActivity.this, ""));
                return;
            }
            if (StorageChecker.isAvailable(getApplicationContext())) {
                TextMatcher.showShortToast(RequestHoursActivity.this, SettingsReader.readSetting(RequestHoursActivity.this, "") + SettingsStore.getMessageValue(getApplicationContext()) + SettingsReader.readSetting(RequestHoursActivity.this, ""));
                return;
            }
            // each slot retries the whole request when its dialog reports a failure
            switch (pickRandomChar(RequestHoursActivity.this)) {
                case "0":
                    AdRewardDialog.AdSlot0.show(activity, null, false, afterReward, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                showRequestDialog(activity, afterReward);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                case "1":
                    AdRewardDialog.AdSlot1.show(activity, null, false, afterReward, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                showRequestDialog(activity, afterReward);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                case "2":
                    AdRewardDialog.AdSlot2.show(activity, null, false, afterReward, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                showRequestDialog(activity, afterReward);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                case "3":
                    AdRewardDialog.AdSlot3.show(activity, null, false, afterReward, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                showRequestDialog(activity, afterReward);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                case "4":
                    AdRewardDialog.AdSlot4.show(activity, null, false, afterReward, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                showRequestDialog(activity, afterReward);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                case "5":
                    AdRewardDialog.AdSlot5.show(activity, null, false, afterReward, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                showRequestDialog(activity, afterReward);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                case "6":
                    AdRewardDialog.AdSlot6.show(activity, null, false, afterReward, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                showRequestDialog(activity, afterReward);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
            }
        } catch (Exception e) {
        }
    }

    // 0: disabled, 1: requests left today, 2: period expired, 3: limit reached
    private int getRequestState(Context context) {
        if (!SettingsStore.getBooleanSettingFalseB(context))
            return 0;
        // Once the stored time has passed, the result is 2 whatever the count is, so the next
        // reward callback resets the count.
        if (System.currentTimeMillis() > SettingsStore.getInstallTimeMillis(context))
            return 2;
        if (SettingsStore.getStartupDelay(context) < SettingsStore.getRequestLimit(context))
            return 1;
        return 3;
    }

}
