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

public class LocationSetupActivity extends AppCompatActivity {

    private TextView btn_loc_s1_a;
    private TextView btn_loc_s2_a;

    private View lay_s1_loc;
    private View lay_s2_loc;
    private View lay_s3_loc;
    private View lay_s4_loc;

    private TextView btn_loc_s3_a;
    private TextView btn_loc_s3_b;

    private TextView tv_loc_s4_a;
    private TextView tv_loc_s4_b;

    private TextView btn_loc_s4_a;
    private TextView btn_loc_s4_b;

    private View lay_loc;
    private View prog_loc;

    private View lay_val_1;
    private TextView btn_val_1_a;
    private TextView btn_val_1_b;

    private View lay_aut;
    private Switch sw_01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_setup);
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.location_setup_background);

        bindViews();
        setupListeners();
        setTextLabels();
        refreshStatus();

        asActivity();
        AdUtils.applyActivityTaskId(this);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            try {
                refreshStatus();
            } catch (Exception unused) {
            }
        }
    }

    private void showPermissionDialog() {
        try {
            asActivity();

            final String string_t1 = SettingsReader.readSetting(this, "");
            final String string_t2 = SettingsReader.readSetting(this, "");
            final String string_t3 = SettingsReader.readSetting(this, "");
            new ConfirmDialog(this, string_t1, string_t2,
                    string_t3, true, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            try {
                                LocationSetupActivity.this.setLoading(true);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            asActivity();

                                            final StatusChecker.CheckResult result = StatusChecker.checkBackup(LocationSetupActivity.this);

                                            if (result == null) {
                                                LocationSetupActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        asActivity();

                                                        final String string_t7 = SettingsReader.readSetting(LocationSetupActivity.this, "");

                                                        asActivity();

                                                        TextMatcher.showShortToast(
                                                                LocationSetupActivity.this,
                                                                string_t7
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

                                                            final String string_t8 = SettingsReader.readSetting(LocationSetupActivity.this, "");

                                                            asActivity();

                                                            TextMatcher.showShortToast(
                                                                    LocationSetupActivity.this,
                                                                    string_t8
                                                            );
                                                            LocationSetupActivity.this.setLoading(false);
                                                        } catch (Exception unused) {
                                                        }
                                                    }
                                                });
                                            } else {
                                                asActivity();
                                                final boolean checkFiles = PermissionCheckActivity.checkFiles(
                                                        LocationSetupActivity.this
                                                );
                                                asActivity();
                                                final boolean e = StatusChecker.restoreSettings(LocationSetupActivity.this);

                                                LocationSetupActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            if (checkFiles && e) {
                                                                SettingsStore.setActivated(LocationSetupActivity.this, true);
                                                                SettingsStore.setState(LocationSetupActivity.this, 1);
                                                                asActivity();

                                                                final String string_t2 = SettingsReader.readSetting(LocationSetupActivity.this, "");

                                                                asActivity();

                                                                TextMatcher.showLongToast(
                                                                        LocationSetupActivity.this,
                                                                        string_t2
                                                                );
                                                                // Restart into the main screen once activation succeeded
                                                                new Handler().postDelayed(
                                                                        new Runnable() {
                                                                            @Override
                                                                            public void run() {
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
                                                                return;
                                                            }

                                                            asActivity();
                                                            final String string_t3 = SettingsReader.readSetting(LocationSetupActivity.this, "");

                                                            asActivity();

                                                            TextMatcher.showShortToast(
                                                                    LocationSetupActivity.this,
                                                                    string_t3
                                                            );
                                                            LocationSetupActivity.this.setLoading(false);
                                                        } catch (Exception unused3) {
                                                        }
                                                    }
                                                });
                                            }
                                        } catch (Exception unused) {

                                            asActivity();

                                            final String string_t4 = SettingsReader.readSetting(LocationSetupActivity.this, "");

                                            asActivity();

                                            LocationSetupActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    TextMatcher.showShortToast(
                                                            LocationSetupActivity.this,
                                                            string_t4
                                                    );
                                                    LocationSetupActivity.this.setLoading(false);
                                                }
                                            });
                                        }
                                    }
                                }).start();
                            } catch (Exception unused) {

                                asActivity();

                                final String string_t5 = SettingsReader.readSetting(LocationSetupActivity.this, "");

                                asActivity();

                                TextMatcher.showShortToast(
                                        LocationSetupActivity.this,
                                        string_t5
                                );
                                LocationSetupActivity.this.setLoading(false);
                            }
                        }
                    }, null);
        } catch (Exception unused) {

            asActivity();

            final String string_t6 = SettingsReader.readSetting(this, "");

            asActivity();

            TextMatcher.showShortToast(
                    this,
                    string_t6
            );
            setLoading(false);
        }
    }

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

        final TextView btn_loc_s1_a = this.btn_loc_s1_a;

        asActivity();

        btn_loc_s1_a.setText(
                SettingsReader.readSetting(this,
                        ""));

        asActivity();
        TextSetter.findTextById(this, R.id.tv_loc_s2_a, "");

        final TextView btn_loc_s2_a = this.btn_loc_s2_a;

        asActivity();

        btn_loc_s2_a.setText(
                SettingsReader.readSetting(this,
                        ""));

        final TextView btn_loc_s4_a = this.btn_loc_s4_a;

        asActivity();

        btn_loc_s4_a.setText(
                SettingsReader.readSetting(this,
                        ""));

        final TextView btn_loc_s4_b = this.btn_loc_s4_b;

        asActivity();

        btn_loc_s4_b.setText(
                SettingsReader.readSetting(this,
                        ""));

        asActivity();
        TextSetter.findTextById(this, R.id.tv_loc_s3_a, "");

        final TextView btn_loc_s3_a = this.btn_loc_s3_a;

        asActivity();

        btn_loc_s3_a.setText(
                SettingsReader.readSetting(this,
                        ""));

        final TextView btn_loc_s3_b = this.btn_loc_s3_b;

        asActivity();

        btn_loc_s3_b.setText(
                SettingsReader.readSetting(this,
                        ""));

        asActivity();
        TextSetter.findTextById(this, R.id.tv_val_1_a, "");

        final TextView btn_val_1_a = this.btn_val_1_a;

        asActivity();

        btn_val_1_a.setText(
                SettingsReader.readSetting(this,
                        ""));

        final TextView btn_val_1_b = this.btn_val_1_b;

        asActivity();

        btn_val_1_b.setText(
                SettingsReader.readSetting(this,
                        ""));

        final Switch sw_01 = this.sw_01;

        asActivity();

        sw_01.setText(
                SettingsReader.readSetting(this,
                        ""));
    }

    private void refreshStatus() {

        final TextView tv_loc_s4_a = this.tv_loc_s4_a;

        asActivity();

        tv_loc_s4_a.setText(
                SettingsReader.readSetting(this,
                        ""));

        final TextView tv_loc_s4_b = this.tv_loc_s4_b;

        asActivity();

        tv_loc_s4_b.setText(
                SettingsReader.readSetting(this,
                        ""));

        try {
            asActivity();

            if (!hasPermissions(this)) {
                showSection(1);

            } else {
                setLoading(true);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            asActivity();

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
                                LocationSetupActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            int getDate = result.status;
                                            if (getDate != 0) {
                                                if (getDate != 1) {
                                                    if (getDate == 2) {
                                                        LocationSetupActivity.this.showSection(
                                                                4);

                                                        final TextView tv_loc_s4_a = LocationSetupActivity.this.tv_loc_s4_a;

                                                        asActivity();

                                                        tv_loc_s4_a.setText(
                                                                SettingsReader.readSetting(LocationSetupActivity.this, "") + DateFormats.format(result.value));

                                                        final TextView tv_loc_s4_b = LocationSetupActivity.this.tv_loc_s4_b;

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

            if (SettingsStore.getState(this) != 2) {
                final View lay_val_1 = this.lay_val_1;
                lay_val_1.setVisibility(View.GONE);
                final View lay_aut = this.lay_aut;
                lay_aut.setVisibility(View.VISIBLE);

            } else {
                asActivity();

                if (PermissionCheckActivity.isExternalStorageAvailable((Context) this)) {
                    final View lay_val_2 = this.lay_val_1;
                    lay_val_2.setVisibility(View.VISIBLE);
                    final View lay_aut2 = this.lay_aut;
                    lay_aut2.setVisibility(View.GONE);

                } else {
                    final View lay_val_3 = this.lay_val_1;
                    lay_val_3.setVisibility(View.GONE);
                    final View lay_aut3 = this.lay_aut;
                    lay_aut3.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception unused4) {
        }

        try {
            final Switch sw_01 = this.sw_01;

            asActivity();

            sw_01.setChecked(SettingsStore.isAutoEnabled(this));
        } catch (Exception unused5) {
        }
    }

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

    private void setupListeners() {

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

                if (SettingsStore.getState(LocationSetupActivity.this) == 2) {
                    asActivity();
                    final AppCompatActivity AppCompatActivity = LocationSetupActivity.this;

                    asActivity();
                    final String string_t = SettingsReader.readSetting(LocationSetupActivity.this, "");

                    asActivity();

                    final String string_t2 = SettingsReader.readSetting(LocationSetupActivity.this, "");

                    asActivity();

                    final String string_t3 = SettingsReader.readSetting(LocationSetupActivity.this, "");
                    new ConfirmDialog(AppCompatActivity, string_t, string_t2,
                            string_t3, true, new View.OnClickListener() {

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
                    if (LocationSetupActivity.this.lay_s1_loc.getVisibility() == 0) {
                        asActivity();

                        final AppCompatActivity AppCompatActivity = LocationSetupActivity.this;

                        asActivity();

                        TextMatcher.showLongToast(
                                AppCompatActivity,
                                SettingsReader.readSetting(LocationSetupActivity.this, "")
                        );
                        return;
                    }

                    if (LocationSetupActivity.this.lay_s2_loc.getVisibility() == 0) {
                        asActivity();

                        final AppCompatActivity AppCompatActivity2 = LocationSetupActivity.this;

                        asActivity();

                        TextMatcher.showLongToast(
                                AppCompatActivity2,
                                SettingsReader.readSetting(LocationSetupActivity.this, "")
                        );
                        return;
                    }

                    if (LocationSetupActivity.this.lay_s3_loc.getVisibility() == 0) {
                        asActivity();

                        final AppCompatActivity AppCompatActivity3 = LocationSetupActivity.this;

                        asActivity();

                        TextMatcher.showLongToast(
                                AppCompatActivity3,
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

                final AppCompatActivity AppCompatActivity = LocationSetupActivity.this;

                asActivity();

                final String string_t = SettingsReader.readSetting(LocationSetupActivity.this, "");

                asActivity();

                final String string_t2 = SettingsReader.readSetting(LocationSetupActivity.this, "");

                asActivity();
                final String string_t3 = SettingsReader.readSetting(LocationSetupActivity.this, "");

                new ConfirmDialog(AppCompatActivity, string_t,
                        string_t2, string_t3, false, new View.OnClickListener() {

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

        sw_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                asActivity();

                SettingsStore.setAutoEnabled(LocationSetupActivity.this, LocationSetupActivity.this.sw_01.isChecked());
            }
        });

    }

    public static void launch(Context context) {
        try {
            context.startActivity(
                    new Intent(context, LocationSetupActivity.class));

        } catch (Exception unused) {
        }
    }

    private void setLoading(boolean z) {
        try {
            if (z) {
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

    private void showConfirmDialog(boolean z) {
        try {
            asActivity();

            final String string_t = SettingsReader.readSetting(this, "");

            final String string_t3 = SettingsReader.readSetting(this, "");
            final String string_t4 = SettingsReader.readSetting(this, "");
            new ConfirmDialog(this, string_t, string_t3, string_t4, false, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        LocationSetupActivity.this.setLoading(true);
                        LocationSetupActivity.this.btn_loc_s2_a.setEnabled(false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final boolean a = new StatusChecker().backupAll(LocationSetupActivity.this);

                                    LocationSetupActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (!a) {
                                                    asActivity();

                                                    final String string_t = SettingsReader.readSetting(LocationSetupActivity.this, "");

                                                    asActivity();

                                                    TextMatcher.showShortToast(
                                                            LocationSetupActivity.this,
                                                            string_t
                                                    );
                                                } else if (z) {
                                                    asActivity();
                                                    SettingsStore.setState(LocationSetupActivity.this, 1);
                                                }
                                                LocationSetupActivity.this.refreshStatus();
                                            } catch (Exception unused) {
                                            }
                                        }
                                    });
                                } catch (Exception unused2) {
                                }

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

            asActivity();

            final String string_t2 = SettingsReader.readSetting(this, "");

            asActivity();

            TextMatcher.showShortToast(
                    this,
                    string_t2
            );
        }
    }

    public static boolean hasPermissions(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0 && context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    private void showSection(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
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
        try {
            ActivityCompat.requestPermissions(activity,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
        } catch (Exception unused) {
        }
    }

    private AppCompatActivity asActivity() {
        return this;
    }
}
