/*
 * Runs a setup screen in three stages: storage permissions, a run of StatusChecker.backupAll, and
 * a restore through StatusChecker.restoreSettings. Which of four section layouts is shown depends
 * on a status that StatusChecker.checkBackup reads off the main thread. refreshStatus is the hub:
 * it checks permissions, starts a worker thread for checkBackup, and posts the chosen section and
 * its date and size details back to the UI thread. It also chooses between lay_val_1 and lay_aut
 * from the stored SettingsStore state. Each long task turns setLoading on before its worker thread
 * and off again from the UI thread; a successful restore marks the app activated, opens
 * MainActivity and ends the process. All visible text comes from SettingsReader and TextSetter.
 */
package com.dalvolor.rom.ui.main.search;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dalvolor.rom.R;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.requesthours.ConfirmDialog;
import com.dalvolor.rom.cache.StatusChecker;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.screens.update.activity.DateFormats;
import com.dalvolor.rom.ui.main.home.MainActivity;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.storage.backup.restore.PermissionCheckActivity;
import com.dalvolor.rom.data.common.helpers.FormatUtils;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import app.settings.SettingsStore;

/**
 * Views are held in fields filled once by bindViews; worker threads never touch them directly,
 * only through runOnUiThread, and most handlers swallow exceptions so a failed view call leaves
 * the screen as it was.
 */
public class LocationSetupActivity extends AppCompatActivity {

    /**
     * Starts the storage permission request through askPermissions.
     */
    private TextView btn_loc_s1_a;
    /**
     * Opens showConfirmDialog(false); it is also disabled on its own while backupAll runs, so a
     * second tap cannot start another worker during that run.
     */
    private TextView btn_loc_s2_a;

    /**
     * Four section layouts; showSection keeps at most one of them visible, and btn_val_1_a reads
     * their visibility to decide whether a restore may start.
     */
    private View lay_s1_loc;
    private View lay_s2_loc;
    private View lay_s3_loc;
    private View lay_s4_loc;

    /**
     * btn_loc_s3_a only reruns refreshStatus, while btn_loc_s3_b starts showConfirmDialog(false).
     */
    private TextView btn_loc_s3_a;
    private TextView btn_loc_s3_b;

    /**
     * Detail lines for status 2: refreshStatus first resets them to a plain label, then the
     * worker's result appends a date built from result.value and a size built from result.size.
     */
    private TextView tv_loc_s4_a;
    private TextView tv_loc_s4_b;

    /**
     * btn_loc_s4_a starts showConfirmDialog, with an extra confirmation first when the stored
     * state is 2; btn_loc_s4_b starts showPermissionDialog.
     */
    private TextView btn_loc_s4_a;
    private TextView btn_loc_s4_b;

    /**
     * setLoading dims lay_loc to 0.4 alpha and shows prog_loc while a worker thread runs, and
     * reverses both afterwards.
     */
    private View lay_loc;
    private View prog_loc;

    /**
     * refreshStatus shows lay_val_1 only when the stored state is 2 and external storage is
     * available; otherwise it hides lay_val_1 and shows lay_aut in its place.
     */
    private View lay_val_1;
    private TextView btn_val_1_a;
    private TextView btn_val_1_b;

    /**
     * Mirrors SettingsStore.isAutoEnabled, and writes its checked state back on each click.
     */
    private View lay_aut;
    private Switch sw_01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The background is set in code after inflation, replacing whatever the layout declares
        // for layout_main.
        setContentView(R.layout.activity_location_setup);
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.location_setup_background);

        // bindViews must run first: every later step dereferences the fields it fills, with no
        // null checks.
        bindViews();
        setupListeners();
        setTextLabels();
        // When permissions are held this starts a worker thread, so the section shown can still
        // change shortly after onCreate returns.
        refreshStatus();

        asActivity();
        AdUtils.applyActivityTaskId(this);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 matches the request sent by askPermissions. The grant results are not read
        // because refreshStatus re-checks hasPermissions itself, so a denial simply leaves section
        // 1 shown.
        if (requestCode == 3) {
            try {
                refreshStatus();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Asks for confirmation, then on a worker thread calls checkBackup and, for status 2 only,
     * PermissionCheckActivity.checkFiles and StatusChecker.restoreSettings. A null result, any
     * status other than 2, a false check or an exception ends in a toast plus setLoading(false).
     * Success writes the activated flag and state 1 and then restarts into MainActivity.
     */
    private void showPermissionDialog() {
        try {
            asActivity();

            // The three strings are passed to ConfirmDialog in this order, as the message and the
            // two button texts.
            final String dialogText = SettingsReader.readSetting(this, "");
            final String okText = SettingsReader.readSetting(this, "");
            final String cancelText = SettingsReader.readSetting(this, "");
            new ConfirmDialog(this, dialogText, okText,
                    cancelText, true, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            try {
                                // Loading is switched on here on the UI thread before the worker
                                // starts, so the buttons are already disabled when any result
                                // arrives.
                                LocationSetupActivity.this.setLoading(true);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            asActivity();

                                            // checkBackup runs off the main thread. A null result
                                            // and a status other than 2 both stop here with a
                                            // toast and the overlay cleared, without calling
                                            // checkFiles or restoreSettings.
                                            final StatusChecker.CheckResult result = StatusChecker.checkBackup(LocationSetupActivity.this);

                                            if (result == null) {
                                                LocationSetupActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        asActivity();

                                                        final String message = SettingsReader.readSetting(LocationSetupActivity.this, "");

                                                        asActivity();

                                                        TextMatcher.showShortToast(
                                                                LocationSetupActivity.this,
                                                                message
                                                        );
                                                        LocationSetupActivity.this.setLoading(false);
                                                    }
                                                });
                                            } else if (result.status != 2) {
                                                LocationSetupActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            asActivity();

                                                            final String message = SettingsReader.readSetting(LocationSetupActivity.this, "");

                                                            asActivity();

                                                            TextMatcher.showShortToast(
                                                                    LocationSetupActivity.this,
                                                                    message
                                                            );
                                                            LocationSetupActivity.this.setLoading(false);
                                                        } catch (Exception unused) {
                                                        }
                                                    }
                                                });
                                            } else {
                                                // Status 2 only: checkFiles and restoreSettings both
                                                // run on the worker thread, and restoreSettings is
                                                // called even when checkFiles returned false. Both
                                                // results are held in finals so the UI runnable can
                                                // read them.
                                                asActivity();
                                                final boolean checkFiles = PermissionCheckActivity.checkFiles(
                                                        LocationSetupActivity.this
                                                );
                                                asActivity();
                                                final boolean restored = StatusChecker.restoreSettings(LocationSetupActivity.this);

                                                LocationSetupActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // Both must be true. For example, checkFiles true
                                                            // with restored false drops to the toast below and
                                                            // re-enables the buttons.
                                                            if (checkFiles && restored) {
                                                                // State 1 also means a later refreshStatus would
                                                                // show lay_aut instead of lay_val_1, since the state
                                                                // is no longer 2.
                                                                SettingsStore.setActivated(LocationSetupActivity.this, true);
                                                                SettingsStore.setState(LocationSetupActivity.this, 1);
                                                                asActivity();

                                                                final String message = SettingsReader.readSetting(LocationSetupActivity.this, "");

                                                                asActivity();

                                                                TextMatcher.showLongToast(
                                                                        LocationSetupActivity.this,
                                                                        message
                                                                );
                                                                // Restart into the main screen once activation succeeded
                                                                new Handler().postDelayed(
                                                                        new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // This Handler was created inside runOnUiThread, so
                                                                                // it posts to the main thread. After 2000 ms it
                                                                                // opens MainActivity and then kills this process;
                                                                                // the two steps have separate try blocks, so a
                                                                                // failed startActivity still ends the process.
                                                                                try {
                                                                                    asActivity();
                                                                                    startActivity(
                                                                                            new Intent(
                                                                                                    LocationSetupActivity.this,
                                                                                                    MainActivity.class
                                                                                            )
                                                                                    );
                                                                                } catch (Exception unused) {
                                                                                }
                                                                                try {
                                                                                    android.os.Process.killProcess(
                                                                                            android.os.Process.myPid()
                                                                                    );
                                                                                } catch (Exception unused2) {
                                                                                }
                                                                            }
                                                                        },
                                                                        2000
                                                                );
                                                                // Returning here skips setLoading(false), so the
                                                                // overlay stays up until the process is killed.
                                                                return;
                                                            }

                                                            asActivity();
                                                            final String message = SettingsReader.readSetting(LocationSetupActivity.this, "");

                                                            asActivity();

                                                            TextMatcher.showShortToast(
                                                                    LocationSetupActivity.this,
                                                                    message
                                                            );
                                                            LocationSetupActivity.this.setLoading(false);
                                                        } catch (Exception unused3) {
                                                        }
                                                    }
                                                });
                                            }
                                        } catch (Exception unused) {

                                            // Reached when checkBackup, checkFiles or
                                            // restoreSettings throws. The message is read on the
                                            // worker thread; only the toast and setLoading run on
                                            // the UI thread.
                                            asActivity();

                                            final String message = SettingsReader.readSetting(LocationSetupActivity.this, "");

                                            asActivity();

                                            LocationSetupActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    TextMatcher.showShortToast(
                                                            LocationSetupActivity.this,
                                                            message
                                                    );
                                                    LocationSetupActivity.this.setLoading(false);
                                                }
                                            });
                                        }
                                    }
                                }).start();
                            } catch (Exception unused) {

                                // Catches a failure to create or start the thread. This block
                                // already runs on the UI thread, so it shows the toast directly.
                                asActivity();

                                final String message = SettingsReader.readSetting(LocationSetupActivity.this, "");

                                asActivity();

                                TextMatcher.showShortToast(
                                        LocationSetupActivity.this,
                                        message
                                );
                                LocationSetupActivity.this.setLoading(false);
                            }
                        }
                    }, null);
        } catch (Exception unused) {

            // Catches a failure while reading texts or building the dialog. setLoading(false)
            // leaves the screen undimmed even though loading was never switched on on this path.
            asActivity();

            final String message = SettingsReader.readSetting(this, "");

            asActivity();

            TextMatcher.showShortToast(
                    this,
                    message
            );
            setLoading(false);
        }
    }

    /**
     * Fills the fixed labels and button texts: TextSetter.findTextById for views looked up by id,
     * SettingsReader.readSetting for views already held in fields. It runs once from onCreate
     * after bindViews, and the tv_loc_s4 detail lines are left to refreshStatus.
     */
    private void setTextLabels() {

        asActivity();
        TextSetter.findTextById(this, R.id.textView_title, "");

        asActivity();
        TextSetter.findTextById(this, R.id.tv_loc_tit, "");

        asActivity();
        TextSetter.findTextById(this, R.id.tv_loc_des, "");

        asActivity();
        TextSetter.findTextById(this, R.id.tv_not_tit, "");

        asActivity();
        TextSetter.findTextById(this, R.id.tv_not_des, "");

        asActivity();
        TextSetter.findTextById(this, R.id.tv_loc_s1_a, "");

        asActivity();

        btn_loc_s1_a.setText(
                SettingsReader.readSetting(this,
                        ""));

        asActivity();
        TextSetter.findTextById(this, R.id.tv_loc_s2_a, "");

        asActivity();

        btn_loc_s2_a.setText(
                SettingsReader.readSetting(this,
                        ""));

        asActivity();

        btn_loc_s4_a.setText(
                SettingsReader.readSetting(this,
                        ""));

        asActivity();

        btn_loc_s4_b.setText(
                SettingsReader.readSetting(this,
                        ""));

        asActivity();
        TextSetter.findTextById(this, R.id.tv_loc_s3_a, "");

        asActivity();

        btn_loc_s3_a.setText(
                SettingsReader.readSetting(this,
                        ""));

        asActivity();

        btn_loc_s3_b.setText(
                SettingsReader.readSetting(this,
                        ""));

        asActivity();
        TextSetter.findTextById(this, R.id.tv_val_1_a, "");

        asActivity();

        btn_val_1_a.setText(
                SettingsReader.readSetting(this,
                        ""));

        asActivity();

        btn_val_1_b.setText(
                SettingsReader.readSetting(this,
                        ""));

        asActivity();

        // Only the Switch label is set here; its checked state comes from refreshStatus.
        sw_01.setText(
                SettingsReader.readSetting(this,
                        ""));
    }

    /**
     * Redraws the screen and is called from onCreate, the permission result, btn_loc_s3_a,
     * btn_val_1_b and after each backupAll run. It resets the detail lines and picks a section,
     * directly when permissions are missing and otherwise from a worker thread. It then picks
     * between lay_val_1 and lay_aut and syncs sw_01. The last two steps do not wait for the
     * worker, so they reflect the stored state at call time.
     */
    private void refreshStatus() {

        asActivity();

        // Reset to a bare label first, so date and size text from an earlier status-2 result does
        // not linger once the status has changed.
        tv_loc_s4_a.setText(
                SettingsReader.readSetting(this,
                        ""));

        asActivity();

        tv_loc_s4_b.setText(
                SettingsReader.readSetting(this,
                        ""));

        try {
            asActivity();

            // Without both storage permissions no worker is started and setLoading is not touched;
            // section 1 is shown at once.
            if (!hasPermissions(this)) {
                showSection(1);

            } else {
                setLoading(true);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            asActivity();

                            // Result to section: null or status 0 gives section 2, status 1 gives
                            // section 3, and status 2 gives section 4 with details. Any other
                            // status leaves the current section as it was.
                            final StatusChecker.CheckResult result = StatusChecker.checkBackup(LocationSetupActivity.this);

                            if (result == null) {
                                LocationSetupActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LocationSetupActivity.this.showSection(2);
                                        } catch (Exception unused) {
                                        }
                                    }
                                });
                            } else {
                                // result is effectively final, so the UI runnable reads the same
                                // object the worker received.
                                LocationSetupActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            int status = result.status;
                                            // The nested tests read as follows: 0 falls through to
                                            // showSection(2) at the end, 1 reaches section 3, 2
                                            // reaches section 4, and any other value returns with
                                            // nothing changed.
                                            if (status != 0) {
                                                if (status != 1) {
                                                    if (status == 2) {
                                                        LocationSetupActivity.this.showSection(
                                                                4);

                                                        asActivity();

                                                        // Each label read through SettingsReader gets a
                                                        // value appended: here
                                                        // DateFormats.format(result.value), and on the next
                                                        // line formatBytesSi(result.size). For example, size
                                                        // 1500 is shown as that label followed by
                                                        // formatBytesSi(1500).
                                                        tv_loc_s4_a.setText(
                                                                SettingsReader.readSetting(LocationSetupActivity.this, "") + DateFormats.format(result.value));

                                                        asActivity();

                                                        tv_loc_s4_b.setText(SettingsReader.readSetting(LocationSetupActivity.this, "") + FormatUtils.formatBytesSi(result.size));
                                                        return;
                                                    }
                                                    return;
                                                }

                                                LocationSetupActivity.this.showSection(
                                                        3);
                                                return;
                                            }

                                            LocationSetupActivity.this.showSection(
                                                    2);
                                        } catch (Exception unused) {
                                        }
                                    }
                                });
                            }
                        } catch (Exception unused2) {
                        }

                        // Posted after the result runnable, so on the UI thread the section
                        // changes before the overlay clears. It also runs when checkBackup threw,
                        // since the catch above swallows that, so a failure never leaves the
                        // buttons disabled.
                        try {
                            LocationSetupActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        LocationSetupActivity.this.setLoading(false);
                                    } catch (Exception unused) {
                                    }
                                }
                            });
                        } catch (Exception unused3) {
                        }
                    }
                }).start();
            }
        } catch (Exception unused) {
        }

        try {
            asActivity();

            // State 2 with external storage available shows lay_val_1; any other state, or state 2
            // without storage, shows lay_aut. For example, state 1 always gives lay_aut.
            if (SettingsStore.getState(this) != 2) {
                lay_val_1.setVisibility(View.GONE);
                lay_aut.setVisibility(View.VISIBLE);

            } else {
                asActivity();

                if (PermissionCheckActivity.isExternalStorageAvailable((Context) this)) {
                    lay_val_1.setVisibility(View.VISIBLE);
                    lay_aut.setVisibility(View.GONE);

                } else {
                    lay_val_1.setVisibility(View.GONE);
                    lay_aut.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception unused4) {
        }

        try {
            asActivity();

            // Has its own try, so a failing storage check above cannot stop the switch from being
            // synced.
            sw_01.setChecked(SettingsStore.isAutoEnabled(this));
        } catch (Exception unused5) {
        }
    }

    /**
     * The generic findViewById casts to each field's type on assignment, so a view of another
     * class under the same id fails here with a ClassCastException.
     */
    private void bindViews() {
        this.btn_loc_s1_a = findViewById(R.id.btn_loc_s1_a);

        this.lay_s1_loc = findViewById(R.id.lay_s1_loc);
        this.lay_s2_loc = findViewById(R.id.lay_s2_loc);
        this.lay_s3_loc = findViewById(R.id.lay_s3_loc);
        this.lay_s4_loc = findViewById(R.id.lay_s4_loc);

        this.btn_loc_s2_a = findViewById(R.id.btn_loc_s2_a);

        this.tv_loc_s4_a = findViewById(R.id.tv_loc_s4_a);
        this.tv_loc_s4_b = findViewById(R.id.tv_loc_s4_b);

        this.btn_loc_s4_a = findViewById(R.id.btn_loc_s4_a);
        this.btn_loc_s4_b = findViewById(R.id.btn_loc_s4_b);

        this.btn_loc_s3_a = findViewById(R.id.btn_loc_s3_a);
        this.btn_loc_s3_b = findViewById(R.id.btn_loc_s3_b);

        this.lay_loc = findViewById(R.id.lay_loc);
        this.prog_loc = findViewById(R.id.prog_loc);

        this.lay_val_1 = findViewById(R.id.lay_val_1);
        this.btn_val_1_a = findViewById(R.id.btn_val_1_a);
        this.btn_val_1_b = findViewById(R.id.btn_val_1_b);

        this.lay_aut = findViewById(R.id.lay_aut);

        this.sw_01 = findViewById(R.id.sw_01);
    }

    /**
     * Wires every click handler. Actions that need a worker thread go through showConfirmDialog or
     * showPermissionDialog, which manage the loading state; the rest run directly on the UI
     * thread.
     */
    private void setupListeners() {

        // button_finish behaves like the system back key.
        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    LocationSetupActivity.this.onBackPressed();
                } catch (Exception unused) {
                }
            }
        });

        btn_loc_s1_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                asActivity();
                // askPermissions uses request code 3, which onRequestPermissionsResult answers by
                // calling refreshStatus.
                askPermissions(LocationSetupActivity.this);
            }
        });

        btn_loc_s2_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocationSetupActivity.this.showConfirmDialog(false);
            }
        });

        btn_loc_s3_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only re-reads the status; it does not call backupAll.
                LocationSetupActivity.this.refreshStatus();
            }
        });

        btn_loc_s3_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocationSetupActivity.this.showConfirmDialog(false);
            }
        });

        btn_loc_s4_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                asActivity();

                // In state 2 an extra ConfirmDialog comes first, and only its confirm leads to
                // showConfirmDialog(true), which writes state 1 after a successful backupAll. In
                // any other state showConfirmDialog(false) leaves the stored state alone.
                if (SettingsStore.getState(LocationSetupActivity.this) == 2) {
                    asActivity();

                    asActivity();
                    final String dialogText = SettingsReader.readSetting(LocationSetupActivity.this, "");

                    asActivity();

                    final String okText = SettingsReader.readSetting(LocationSetupActivity.this, "");

                    asActivity();

                    final String cancelText = SettingsReader.readSetting(LocationSetupActivity.this, "");
                    new ConfirmDialog(LocationSetupActivity.this, dialogText, okText,
                            cancelText, true, new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    LocationSetupActivity.this.showConfirmDialog(true);
                                }
                            }, null);

                } else {
                    LocationSetupActivity.this.showConfirmDialog(false);
                }
            }
        });

        btn_loc_s4_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocationSetupActivity.this.showPermissionDialog();
            }
        });

        btn_val_1_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getVisibility() == 0 means View.VISIBLE. While section 1, 2 or 3 is visible
                    // this shows a long toast and stops; only otherwise does the click reach
                    // showPermissionDialog.
                    if (LocationSetupActivity.this.lay_s1_loc.getVisibility() == 0) {
                        asActivity();

                        asActivity();

                        TextMatcher.showLongToast(
                                LocationSetupActivity.this,
                                SettingsReader.readSetting(LocationSetupActivity.this, "")
                        );
                        return;
                    }

                    if (LocationSetupActivity.this.lay_s2_loc.getVisibility() == 0) {
                        asActivity();

                        asActivity();

                        TextMatcher.showLongToast(
                                LocationSetupActivity.this,
                                SettingsReader.readSetting(LocationSetupActivity.this, "")
                        );
                        return;
                    }

                    if (LocationSetupActivity.this.lay_s3_loc.getVisibility() == 0) {
                        asActivity();

                        asActivity();

                        TextMatcher.showLongToast(
                                LocationSetupActivity.this,
                                SettingsReader.readSetting(LocationSetupActivity.this, "")
                        );
                        return;
                    }

                    LocationSetupActivity.this.showPermissionDialog();
                } catch (Exception unused) {
                }
            }
        });

        btn_val_1_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                asActivity();

                asActivity();

                final String dialogText = SettingsReader.readSetting(LocationSetupActivity.this, "");

                asActivity();

                final String okText = SettingsReader.readSetting(LocationSetupActivity.this, "");

                asActivity();
                final String cancelText = SettingsReader.readSetting(LocationSetupActivity.this, "");

                // Confirming writes state 1 and calls refreshStatus, which then hides lay_val_1
                // and shows lay_aut because the state is no longer 2.
                new ConfirmDialog(LocationSetupActivity.this, dialogText,
                        okText, cancelText, false, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                try {
                                    asActivity();
                                    SettingsStore.setState(LocationSetupActivity.this, 1);
                                    LocationSetupActivity.this.refreshStatus();
                                } catch (Exception unused) {
                                }
                            }
                        }, null);
            }
        });

        // A Switch toggles before its click listener fires, so isChecked already holds the new
        // value that gets stored.
        sw_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                asActivity();

                SettingsStore.setAutoEnabled(LocationSetupActivity.this, LocationSetupActivity.this.sw_01.isChecked());
            }
        });

    }

    /**
     * Starts this screen from any Context. A failure to start is swallowed, so the caller gets no
     * signal.
     */
    public static void launch(Context context) {
        try {
            context.startActivity(
                    new Intent(context, LocationSetupActivity.class));

        } catch (Exception unused) {
        }
    }

    /**
     * true dims lay_loc and lay_val_1 to 40% opacity, shows prog_loc and disables the six section
     * buttons; false restores full opacity and re-enables the same six. btn_val_1_a, btn_val_1_b,
     * sw_01 and button_finish are not touched and stay clickable.
     */
    private void setLoading(boolean loading) {
        try {
            if (loading) {
                this.prog_loc.setVisibility(View.VISIBLE);
                this.lay_loc.setAlpha(0.4f);
                this.lay_val_1.setAlpha(0.4f);
                this.btn_loc_s1_a.setEnabled(false);
                this.btn_loc_s2_a.setEnabled(false);
                this.btn_loc_s3_a.setEnabled(false);
                this.btn_loc_s3_b.setEnabled(false);
                this.btn_loc_s4_a.setEnabled(false);
                this.btn_loc_s4_b.setEnabled(false);

            } else {
                this.prog_loc.setVisibility(View.GONE);
                this.lay_loc.setAlpha(1.0f);
                this.lay_val_1.setAlpha(1.0f);
                this.btn_loc_s1_a.setEnabled(true);
                this.btn_loc_s2_a.setEnabled(true);
                this.btn_loc_s3_a.setEnabled(true);
                this.btn_loc_s3_b.setEnabled(true);
                this.btn_loc_s4_a.setEnabled(true);
                this.btn_loc_s4_b.setEnabled(true);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * After confirmation, runs StatusChecker.backupAll on a worker thread with loading on. A false
     * result shows a toast; a true result with updateState set writes state 1. In every case,
     * including an exception that brings its own toast, refreshStatus then redraws the screen.
     */
    private void showConfirmDialog(boolean updateState) {
        try {
            asActivity();

            final String dialogText = SettingsReader.readSetting(this, "");

            final String okText = SettingsReader.readSetting(this, "");
            final String cancelText = SettingsReader.readSetting(this, "");
            new ConfirmDialog(this, dialogText, okText, cancelText, false, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        LocationSetupActivity.this.setLoading(true);
                        // Disabled on top of setLoading(true). Only the final runnable below
                        // re-enables it on this path, and that runnable is posted after the result
                        // runnable.
                        LocationSetupActivity.this.btn_loc_s2_a.setEnabled(false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A new StatusChecker is created for each run; its boolean
                                    // result decides between the toast and the state update.
                                    final boolean backedUp = new StatusChecker().backupAll(LocationSetupActivity.this);

                                    LocationSetupActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (!backedUp) {
                                                    asActivity();

                                                    final String message = SettingsReader.readSetting(LocationSetupActivity.this, "");

                                                    asActivity();

                                                    TextMatcher.showShortToast(
                                                            LocationSetupActivity.this,
                                                            message
                                                    );
                                                } else if (updateState) {
                                                    asActivity();
                                                    SettingsStore.setState(LocationSetupActivity.this, 1);
                                                }
                                                // refreshStatus normally clears the overlay here:
                                                // when permissions are held, its worker posts
                                                // setLoading(false).
                                                LocationSetupActivity.this.refreshStatus();
                                            } catch (Exception unused) {
                                            }
                                        }
                                    });
                                } catch (Exception unused2) {
                                    LocationSetupActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                TextMatcher.showShortToast(LocationSetupActivity.this, SettingsReader.readSetting(LocationSetupActivity.this, ""));
                                                LocationSetupActivity.this.refreshStatus();
                                            } catch (Exception unused) {
                                            }
                                        }
                                    });
                                }

                                // Runs after both the result branch and the exception branch, so
                                // btn_loc_s2_a is re-enabled whatever backupAll did.
                                try {
                                    LocationSetupActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                LocationSetupActivity.this.btn_loc_s2_a.setEnabled(true);
                                            } catch (Exception unused) {
                                            }
                                        }
                                    });
                                } catch (Exception unused3) {
                                }
                            }
                        }).start();
                    } catch (Exception unused) {
                    }
                }
            }, null);

        } catch (Exception unused2) {

            // Reached if reading a text or building the dialog throws; nothing was started, so
            // only a toast is shown.
            asActivity();

            final String message = SettingsReader.readSetting(this, "");

            asActivity();

            TextMatcher.showShortToast(
                    this,
                    message
            );
        }
    }

    /**
     * Below API 23, storage permissions are granted at install time, so this returns true without
     * checking. From API 23 on, READ and WRITE external storage must both be granted (0 is
     * PackageManager.PERMISSION_GRANTED), so one missing permission gives false.
     */
    public static boolean hasPermissions(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0 && context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    /**
     * 0 hides all four layouts; 1 to 4 show the matching lay_sN_loc and hide the other three; any
     * other number returns with visibility unchanged. Each case sets all four views so no earlier
     * section stays visible. It changes views, so worker threads reach it only through
     * runOnUiThread.
     */
    private void showSection(int section) {
        if (section != 0) {
            if (section != 1) {
                if (section != 2) {
                    if (section != 3) {
                        if (section != 4) {
                            return;
                        }
                        try {
                            this.lay_s1_loc.setVisibility(View.GONE);
                            this.lay_s2_loc.setVisibility(View.GONE);
                            this.lay_s3_loc.setVisibility(View.GONE);
                            this.lay_s4_loc.setVisibility(View.VISIBLE);
                            return;
                        } catch (Exception unused) {
                            return;
                        }
                    }
                    try {
                        this.lay_s1_loc.setVisibility(View.GONE);
                        this.lay_s2_loc.setVisibility(View.GONE);
                        this.lay_s3_loc.setVisibility(View.VISIBLE);
                        this.lay_s4_loc.setVisibility(View.GONE);
                        return;
                    } catch (Exception unused2) {
                        return;
                    }
                }
                try {
                    this.lay_s1_loc.setVisibility(View.GONE);
                    this.lay_s2_loc.setVisibility(View.VISIBLE);
                    this.lay_s3_loc.setVisibility(View.GONE);
                    this.lay_s4_loc.setVisibility(View.GONE);
                    return;
                } catch (Exception unused3) {
                    return;
                }
            }
            try {
                this.lay_s1_loc.setVisibility(View.VISIBLE);
                this.lay_s2_loc.setVisibility(View.GONE);
                this.lay_s3_loc.setVisibility(View.GONE);
                this.lay_s4_loc.setVisibility(View.GONE);
                return;
            } catch (Exception unused4) {
                return;
            }
        }
        try {
            this.lay_s1_loc.setVisibility(View.GONE);
            this.lay_s2_loc.setVisibility(View.GONE);
            this.lay_s3_loc.setVisibility(View.GONE);
            this.lay_s4_loc.setVisibility(View.GONE);
        } catch (Exception unused5) {
        }
    }

    // The result is delivered to onRequestPermissionsResult with request code 3
    private static void askPermissions(AppCompatActivity activity) {
        // Requests READ and WRITE external storage together, matching the two checks in
        // hasPermissions. A failure is swallowed and section 1 stays shown.
        try {
            ActivityCompat.requestPermissions(activity,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
        } catch (Exception unused) {
        }
    }

    /**
     * Returns this activity itself and has no side effects; every call in this class discards the
     * result.
     */
    private AppCompatActivity asActivity() {
        return this;
    }
}
