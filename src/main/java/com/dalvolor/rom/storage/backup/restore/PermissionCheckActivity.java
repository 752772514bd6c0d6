/*
 * Shows a screen for restoring a detected backup, or for declining it. startCheck first asks
 * LocationSetupActivity.hasPermissions for storage access. Without it, the permission panel
 * appears. Otherwise StatusChecker.checkBackup runs on a worker thread, and the result is posted
 * back to show the corrupted panel or the info panel with a date and size. From the info panel,
 * the restore button runs startRetry, which calls checkFiles and StatusChecker.restoreSettings off
 * the main thread, records flags in SettingsStore on success, opens MainActivity and ends the
 * process. The static checkAndStart decides whether to start the service or this screen. The view
 * fields are usable only after bindViews.
 */
package com.dalvolor.rom.storage.backup.restore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.main.home.MainActivity;
import com.dalvolor.rom.features.reader.pages.PageCache;
import com.dalvolor.rom.app.ui.screens.ConfigFlags;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.core.schedule.sync.PageDatabaseHelper;
import com.dalvolor.rom.ui.dialogs.mode.ModeDatabase;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.requesthours.ConfirmDialog;
import com.dalvolor.rom.ui.main.search.LocationSetupActivity;
import com.dalvolor.rom.cache.StatusChecker;
import com.dalvolor.rom.ui.catalog.items.FavoriteDbHelper;
import com.dalvolor.rom.ui.dialogs.ads.ThemeHelper;
import com.dalvolor.rom.screens.update.activity.DateFormats;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.security.settings.TypeDatabase;
import com.dalvolor.rom.data.common.helpers.FormatUtils;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.RecordDatabase;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import app.settings.SettingsStore;
import com.dalvolor.rom.download.service.starter.ServiceLauncher;
import app.cache.history.HistoryDatabase;

import java.io.File;

public class PermissionCheckActivity extends AppCompatActivity {

    /**
     * Text views used as buttons: permButton requests permissions, resButton acts on the visible
     * panel, cancelButton opens the decline dialog and retryButton reruns startCheck.
     */
    private TextView permButton;
    private TextView resButton;
    private TextView cancelButton;
    private TextView retryButton;
    /**
     * Lines on the info panel that receive the backup's formatted date and size when startCheck
     * finds a status of 2.
     */
    private TextView infoTextA;
    private TextView infoTextB;

    /**
     * progressView is shown during both the check and the restore. scrollLayout is dimmed only
     * during a restore. The three panel layouts are switched by showState so that at most one is
     * visible.
     */
    private View progressView;
    private View scrollLayout;
    private View permLayout;
    private View corruptedLayout;
    private View infoLayout;

    /**
     * Re-entry guard for startRetry: set on the main thread before the worker starts, and cleared
     * on every outcome of that worker, so a second tap during a restore returns early.
     */
    private boolean running = false;

    /**
     * Routes to a panel. A missing permission gives state 1. Otherwise a null result or status 0
     * or 1 gives state 2, and status 2 gives state 3. Any other status leaves the panels as they
     * were.
     */
    private void startCheck() {
        // No thread starts and no progress is shown in this branch, so the permission panel
        // appears at once.
        if (!LocationSetupActivity.hasPermissions(this)) {
            showState(1);
        } else {
            // The spinner shows and the buttons are disabled before the worker starts; the
            // runnable posted at the end re-enables them.
            setProgressVisible(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on the worker thread, so every view change below is wrapped in
                        // runOnUiThread.
                        final StatusChecker.CheckResult result = StatusChecker.checkBackup(asActivity());

                        if (result == null) {
                            try {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            showState(2);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Example: status 2 shows the info panel. infoTextA
                                            // gets a SettingsReader string followed by
                                            // DateFormats.formatDateTime(result.value), and
                                            // infoTextB gets one followed by
                                            // FormatUtils.formatBytesSi(result.size).
                                            switch (result.status) {
                                                case 0:
                                                    showState(2);
                                                    break;
                                                case 1:
                                                    showState(2);
                                                    break;
                                                case 2:
                                                    showState(3);
                                                    infoTextA.setText(SettingsReader.readSetting(asActivity(), "") + DateFormats.formatDateTime(result.value));
                                                    infoTextB.setText(SettingsReader.readSetting(asActivity(), "") + FormatUtils.formatBytesSi(result.size));
                                                    break;
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }

                    // Lies outside the check's try block, so the spinner is hidden even when the
                    // check throws. It is posted after the panel update, so it runs after that
                    // update on the main thread.
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    setProgressVisible(false);
                                } catch (Exception e) {
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
    }

    /**
     * Must run after setContentView. Every other instance method dereferences these fields and
     * would otherwise fail, with most failures swallowed by their catch blocks.
     */
    private void bindViews() {
        progressView = findViewById(R.id.pw);
        scrollLayout = findViewById(R.id.lay_scrol);
        permLayout = findViewById(R.id.lay_perm);
        permButton = (TextView) findViewById(R.id.btn_perm);
        resButton = (TextView) findViewById(R.id.btn_res);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        corruptedLayout = findViewById(R.id.lay_corrupted);
        retryButton = (TextView) findViewById(R.id.btn_corrupted_retry);
        infoLayout = findViewById(R.id.lay_info);
        infoTextA = (TextView) findViewById(R.id.tv_info_a);
        infoTextB = (TextView) findViewById(R.id.tv_info_b);
    }

    private void setListeners() {
        permButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses request code 3, which onRequestPermissionsResult matches before
                // re-checking.
                requestPermissions(asActivity());
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reruns the whole check, including the permission test, rather than only the
                // backup lookup.
                startCheck();
            }
        });

        // The decline path. The confirm dialog's OK listener marks the boolean flag, stores 2 and
        // closes the screen. If building the dialog throws, only the boolean flag is set and the
        // screen stays open.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String title = SettingsReader.readSetting(asActivity(), "");
                    String message = SettingsReader.readSetting(asActivity(), "");
                    String okLabel = SettingsReader.readSetting(asActivity(), "");
                    View.OnClickListener onOk = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // A true boolean flag makes checkAndStart take the service path
                                // next time instead of opening this screen. An int of 2 here
                                // differs from the 1 stored after a successful restore.
                                SettingsStore.setBooleanOne(asActivity(), true);
                                SettingsStore.setIntOne(asActivity(), 2);
                                finish();
                            } catch (Exception e) {
                            }
                        }
                    };
                    new ConfirmDialog(asActivity(), title, message, okLabel, true, onOk, null);
                } catch (Exception e) {
                    SettingsStore.setBooleanOne(asActivity(), true);
                }
            }
        });

        resButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Behaviour depends on which panel is visible. The permission and corrupted
                    // panels only show a toast, and only the info panel starts a restore. With no
                    // panel visible, the tap does nothing.
                    if (permLayout.getVisibility() == View.VISIBLE) {
                        TextMatcher.showShortToast(asActivity(), SettingsReader.readSetting(asActivity(), ""));
                    } else if (corruptedLayout.getVisibility() == View.VISIBLE) {
                        TextMatcher.showShortToast(asActivity(), SettingsReader.readSetting(asActivity(), ""));
                    } else if (infoLayout.getVisibility() == View.VISIBLE) {
                        startRetry();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * super is not called, so back never closes the screen by itself. It goes through the same
     * confirm flow as the cancel button.
     */
    @Override
    public void onBackPressed() {
        if (cancelButton != null) {
            cancelButton.performClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_check);
        // When shown as a dialog-styled window, a touch outside does not close it, which keeps the
        // decline confirm as the way out.
        setFinishOnTouchOutside(false);
        bindViews();
        setListeners();
        // Called before setInfoTexts. The worker posts its result, so the info texts it sets land
        // after onCreate returns and replace the defaults written by setInfoTexts.
        startCheck();
        setInfoTexts();
        AdUtils.applyActivityTaskId(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The check reruns regardless of grantResults. hasPermissions then decides again between
        // the permission panel and the backup check.
        if (requestCode == 3) {
            try {
                startCheck();
            } catch (Exception e) {
            }
        }
    }

    // True only if every store succeeds for the files directory path.
    public static boolean checkFiles(Context context) {
        // Opens seven stores in turn, feeds each a file under the restore folder, and closes each
        // before the next. All seven run even if an earlier one returns false; only a thrown
        // exception stops the sequence and leaves the result false.
        boolean valid = false;
        try {
            // getFilesDir() is converted to its path string, so the files used are, for example,
            // <files dir>/restore/database1 through database7.
            String pathPrefix = context.getFilesDir() + "/restore/";

            RecordDatabase recordDatabase = new RecordDatabase(context);
            boolean recordOk = recordDatabase.restoreDatabase(pathPrefix + "database1");
            recordDatabase.close();

            FavoriteDbHelper favoriteDbHelper = new FavoriteDbHelper(context);
            boolean favOk = favoriteDbHelper.restoreFrom(pathPrefix + "database2");
            favoriteDbHelper.close();

            ModeDatabase dataStore = new ModeDatabase(context);
            // This store is asked about an entry rather than restored from the file, but its
            // result counts the same as the other six.
            boolean downloadOk = dataStore.hasEntry(pathPrefix + "database3");
            dataStore.close();

            PageCache pageCache = new PageCache(context);
            boolean saveOk = pageCache.restoreFrom(pathPrefix + "database4");
            pageCache.close();

            TypeDatabase typeDatabase = new TypeDatabase(context);
            boolean typeOk = typeDatabase.restoreFrom(pathPrefix + "database5");
            typeDatabase.close();

            HistoryDatabase historyDatabase = new HistoryDatabase(context);
            boolean historyOk = historyDatabase.importFrom(pathPrefix + "database6");
            historyDatabase.close();

            PageDatabaseHelper pageDatabaseHelper = new PageDatabaseHelper(context);
            boolean pageOk = pageDatabaseHelper.importDatabase(pathPrefix + "database7");
            // Both settings are emptied after the page import whatever that import returned, and
            // before the helper is closed.
            SettingsStore.setAccountToken(context, "");
            SettingsStore.setText6(context, "");
            pageDatabaseHelper.close();

            // All seven results must be true. A single false, such as favOk, makes the method
            // return false even though the later stores still ran.
            if (recordOk && favOk && downloadOk && saveOk && typeOk && historyOk && pageOk) {
                valid = true;
            }
        } catch (Exception e) {
        }
        return valid;
    }

    // On success the main screen is opened and this process is killed after two seconds.
    private void startRetry() {
        // Rechecks the backup on a worker thread. If the status is 2, it restores the files and
        // settings there, then posts the outcome to the main thread. A null result, another status
        // or any exception ends in a short toast with loading cleared.
        try {
            if (running) {
                return;
            }

            // Set on the main thread before the worker exists, so a quick second tap sees it at
            // the guard above.
            running = true;
            setLoading(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        StatusChecker.CheckResult result = StatusChecker.checkBackup(asActivity());

                        if (result == null) {
                            running = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TextMatcher.showShortToast(asActivity(), SettingsReader.readSetting(asActivity(), ""));
                                    setLoading(false);
                                }
                            });
                        } else {
                            // Only status 2 proceeds to a restore. Null, 0 and 1 are reported
                            // through a toast instead.
                            if (result.status != 2) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            running = false;
                                            TextMatcher.showShortToast(asActivity(), SettingsReader.readSetting(asActivity(), ""));
                                            setLoading(false);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            } else {
                                // Both calls run on the worker before posting. restoreSettings
                                // runs even when checkFiles has already returned false.
                                final boolean filesOk = checkFiles(asActivity());
                                final boolean statusOk = StatusChecker.restoreSettings(asActivity());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Success needs both results to be true. It then
                                            // stores the boolean flag and an int of 1, in contrast
                                            // with the 2 written by the decline path.
                                            if (filesOk && statusOk) {
                                                SettingsStore.setBooleanOne(asActivity(), true);
                                                SettingsStore.setIntOne(asActivity(), 1);
                                                TextMatcher.showLongToast(asActivity(), SettingsReader.readSetting(asActivity(), ""));
                                                // The Handler is created on the main thread, so the
                                                // delayed runnable runs there after 2000 ms. It
                                                // starts MainActivity first and then kills the
                                                // current process.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            startActivity(new Intent(asActivity(), MainActivity.class));
                                                        } catch (Exception e) {
                                                        }
                                                        try {
                                                            android.os.Process.killProcess(android.os.Process.myPid());
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                }, 2000L);
                                            } else {
                                                TextMatcher.showShortToast(asActivity(), SettingsReader.readSetting(asActivity(), ""));
                                            }
                                            // Runs immediately on both branches, not after the
                                            // delay, so loading clears while the two-second wait
                                            // is still pending.
                                            running = false;
                                            setLoading(false);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        // Catches anything thrown on the worker, including from checkFiles or
                        // restoreSettings, and reports it on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                running = false;
                                setLoading(false);
                                TextMatcher.showShortToast(asActivity(), SettingsReader.readSetting(asActivity(), ""));
                            }
                        });
                    }
                }
            }).start();
        } catch (Exception e) {
            // Reached only if starting the worker thread itself throws. The guard and loading are
            // reset on the main thread.
            running = false;
            setLoading(false);
            TextMatcher.showShortToast(asActivity(), SettingsReader.readSetting(asActivity(), ""));
        }
    }

    /**
     * Needs bindViews to have run first. It fills four text views by id and six bound views with
     * strings from SettingsReader. infoTextA and infoTextB get default text here that a later
     * check result may replace.
     */
    private void setInfoTexts() {
        TextSetter.findTextById(asActivity(), R.id.tv_exists, "");
        TextSetter.findTextById(asActivity(), R.id.tv_rest_note, "");
        TextSetter.findTextById(asActivity(), R.id.tv_perm_note, "");
        TextSetter.findTextById(asActivity(), R.id.tv_corrupted, "");
        permButton.setText(SettingsReader.readSetting(asActivity(), ""));
        resButton.setText(SettingsReader.readSetting(asActivity(), ""));
        cancelButton.setText(SettingsReader.readSetting(asActivity(), ""));
        retryButton.setText(SettingsReader.readSetting(asActivity(), ""));
        infoTextA.setText(SettingsReader.readSetting(asActivity(), ""));
        infoTextB.setText(SettingsReader.readSetting(asActivity(), ""));
    }

    /**
     * Returns true when a File built from the external storage directory's path exists. Any
     * exception yields false. The context parameter is not read.
     */
    public static boolean isExternalStorageAvailable(Context context) {
        try {
            if (new File(Environment.getExternalStorageDirectory() + "").exists()) {
                return true;
            }
            if (new File(Environment.getExternalStorageDirectory() + "").exists()) {
                return true;
            }
            if (new File(Environment.getExternalStorageDirectory() + "").exists()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Used by startCheck. It dims only the corrupted and info panels and disables three buttons,
     * while cancelButton stays enabled so declining is still possible during a check.
     */
    private void setProgressVisible(boolean visible) {
        try {
            if (visible) {
                progressView.setVisibility(View.VISIBLE);
                corruptedLayout.setAlpha(0.4F);
                infoLayout.setAlpha(0.4F);
                resButton.setEnabled(false);
                permButton.setEnabled(false);
                retryButton.setEnabled(false);
            } else {
                progressView.setVisibility(View.INVISIBLE);
                corruptedLayout.setAlpha(1.0F);
                infoLayout.setAlpha(1.0F);
                resButton.setEnabled(true);
                permButton.setEnabled(true);
                retryButton.setEnabled(true);
            }
        } catch (Exception e) {
        }
    }

    // Tries again every two seconds while any of the flags is set.
    private static void launchNext(final Context context) {
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one. The same context is carried through every delayed retry.
        try {
            if (VideoDatabase.Updater.running || ConfigFlags.running || ThemeHelper.pending) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        launchNext(context);
                    }
                }, 2000L);
            } else {
                // Reached only once all three flags read false.
                context.startActivity(new Intent(context, PermissionCheckActivity.class));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Decides the next step. Without external storage, the service starts, and an int of 1 is
     * first stored when getIntTwo reads 0. With storage and the boolean flag set, the service
     * starts. Otherwise an empty getText17 value does nothing, and any other value leads to
     * launchNext.
     */
    public static void checkAndStart(AppCompatActivity activity) {
        try {
            if (!isExternalStorageAvailable(activity)) {
                if (SettingsStore.getIntTwo(activity) == 0) {
                    SettingsStore.setIntOne(activity, 1);
                }
                ServiceLauncher.launch(activity);
                return;
            }
            if (SettingsStore.getBooleanOne(activity)) {
                ServiceLauncher.launch(activity);
            } else {
                if (SettingsStore.getText17(activity).equals("")) {
                    return;
                }
                launchNext(activity);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Used by startRetry. It dims the whole scroll layout but leaves the buttons enabled, relying
     * on the running field to reject repeated restores.
     */
    private void setLoading(boolean loading) {
        try {
            if (loading) {
                progressView.setVisibility(View.VISIBLE);
                scrollLayout.setAlpha(0.4F);
            } else {
                progressView.setVisibility(View.INVISIBLE);
                scrollLayout.setAlpha(1.0F);
            }
        } catch (Exception e) {
        }
    }

    // 0: nothing, 1: permission layout, 2: corrupted layout, 3: info layout.
    private void showState(int state) {
        // Values outside 0 to 3 match no case and leave visibility unchanged. Each case hides the
        // other panels so at most one shows.
        switch (state) {
            case 0:
                try {
                    permLayout.setVisibility(View.GONE);
                    corruptedLayout.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                break;
            case 1:
                try {
                    permLayout.setVisibility(View.VISIBLE);
                    corruptedLayout.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    permLayout.setVisibility(View.GONE);
                    corruptedLayout.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                break;
            case 3:
                try {
                    permLayout.setVisibility(View.GONE);
                    corruptedLayout.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                break;
        }
    }

    private static void requestPermissions(AppCompatActivity activity) {
        try {
            // Request code 3 must stay in step with the check in onRequestPermissionsResult. Read
            // and write external storage are requested together.
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
        } catch (Exception e) {
        }
    }

    /**
     * Gives anonymous listener and Runnable classes a handle to the activity, since this inside
     * them refers to the inner object.
     */
    private AppCompatActivity asActivity() {
        return this;
    }
}
