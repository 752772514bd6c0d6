/*
 * Hosts a two-tab settings screen and provides static helpers for an info dialog and a
 * download-options dialog. onCreate builds two tabs, backs them with a TabPagerAdapter sized to
 * the tab count, and links tab taps and page swipes both ways so each moves the other. The
 * selected tab position is written through SettingsStore, and a position read from SettingsStore
 * picks the starting page. The dialogs read current values from SettingsStore when they open and
 * write the user's choices back only when OK is pressed.
 */
package com.dalvolor.rom.favorites2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.material.tabs.TabLayout;
import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.ui.dialogs.ads.ThemeHelper;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.ui.main.search.TabPagerAdapter;
import com.dalvolor.rom.core.ui.dialogs.StorageUtils;
import app.settings.SettingsStore;

public class DownloadSettingsActivity extends AppCompatActivity {

    /**
     * Kept as a field so the tab-selected listener can move the pager after onCreate has returned.
     */
    private ViewPager viewPager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Event 9 is logged after the superclass handles the back press; the on-screen back button
        // logs the same event, so both exit paths are recorded alike.
        EventLogger2.logEvent(getActivity(), 9, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.sykkyeejats2mwtfb9310aiyz6apmq);

        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.ziu88zuqpvak4xe4tsmg4nkuspyu43);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText(SettingsReader.readSetting(this, ""));
        tabLayout.addTab(tab1);
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText(SettingsReader.readSetting(this, ""));
        tabLayout.addTab(tab2);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        this.viewPager = findViewById(R.id.view_pager);
        // getTabCount() is read after both addTab calls, so the adapter gets 2; creating it before
        // the tabs were added would pass a smaller count.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        this.viewPager.setAdapter(adapter);
        // Swipes update the tab indicator through this listener, and taps move the pager through
        // the listener below, keeping the two in step in both directions.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // Each step has its own try, so a failure while moving the pager does not stop
                    // the position from being saved.
                    DownloadSettingsActivity.this.viewPager.setCurrentItem(tab.getPosition());
                } catch (Exception ignored) {}
                try {
                    // Stores the tapped position, 0 or 1 with the two tabs here, through
                    // SettingsStore.
                    SettingsStore.setColumnCount(getActivity(), tab.getPosition());
                } catch (Exception ignored) {}
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}

        });

        // Restore the last selected tab
        try {
            // Runs after both listeners are attached, so moving the pager also selects the
            // matching tab; ViewPager clamps an out-of-range value to the pages that exist.
            this.viewPager.setCurrentItem(SettingsStore.readNumber2(getActivity()));
        } catch (Exception ignored) {}

        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the activity is still usable for the
                // logging call that follows.
                finish();
                EventLogger2.logEvent(getActivity(), 9, "");
            }
        });

        // Banner, interstitial setup, task-id handling and the screen event all run after the
        // layout and listeners are in place.
        BannerHelper.showBanner(getActivity(), "", false, 9);

        InterstitialAdManager.initAdManager(getApplicationContext());

        AdUtils.applyActivityTaskId(this);

        EventLogger2.logScreen(getActivity(), false);

    }

    /**
     * Returns this, letting the anonymous listeners pass the activity without writing
     * DownloadSettingsActivity.this.
     */
    private AppCompatActivity getActivity() {
        return this;
    }

    public static void start(Context context) {
        try {
            // Any failure to launch is ignored, so the caller gets no signal that the screen did
            // not open.
            context.startActivity(new Intent(context, DownloadSettingsActivity.class));
        } catch (Exception ignored) {}
    }

    public static void showInfoDialog(Context context) {
        try {
            // If any step throws, for example because a view id is missing from the layout, the
            // exception is ignored and no dialog appears.
            final Dialog dialog = new Dialog(context, R.style.DialogsGeneral);
            dialog.setContentView(R.layout.xawdnwmkvgujtyqmmzkyb6p05bhakk);

            ((TextView) dialog.findViewById(R.id.textView_text)).setText(SettingsStore.readText21(context));

            ((TextView) dialog.findViewById(R.id.textView_title)).setText(SettingsReader.readSetting(context, ""));

            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception ignored) {}
    }

    public static void showDownloadOptionsDialog(Context context, final DownloadManager downloadManager) {
        try {
            // Built with the same dialog style as the info dialog; an exception anywhere during
            // setup means the dialog is not shown.
            final Dialog dialog = new Dialog(context, R.style.DialogsGeneral);
            dialog.setContentView(R.layout.q9hma2wpps1b4kuj0qh05vmfw0w6hk);

            ((TextView) dialog.findViewById(R.id.textView_title)).setText(SettingsReader.readSetting(context, ""));

            ((TextView) dialog.findViewById(R.id.textView_download_location)).setText(SettingsReader.readSetting(context, ""));

            ((TextView) dialog.findViewById(R.id.textView_storage_changed_warning)).setText(SettingsReader.readSetting(context, ""));

            ((TextView) dialog.findViewById(R.id.textView_service_force_stop_message)).setText(SettingsReader.readSetting(context, ""));

            final TextView okButton = dialog.findViewById(R.id.button_ok);
            okButton.setText(SettingsReader.readSetting(context, ""));

            final TextView cancelButton = dialog.findViewById(R.id.button_cancel);
            cancelButton.setText(SettingsReader.readSetting(context, ""));

            final CheckBox checkBoxMultiDownloads = (CheckBox) dialog.findViewById(R.id.checkbox_use_multi_downloads);
            checkBoxMultiDownloads.setText(SettingsReader.readSetting(context, ""));

            final CheckBox checkBoxForeground = (CheckBox) dialog.findViewById(R.id.checkbox_is_foreground);
            checkBoxForeground.setText(SettingsReader.readSetting(context, ""));

            final RadioButton radioButtonDevice = (RadioButton) dialog.findViewById(R.id.radioButton_device);
            radioButtonDevice.setText(SettingsReader.readSetting(context, ""));

            final RadioButton radioButtonSdCard = (RadioButton) dialog.findViewById(R.id.radioButton_sd_card);
            radioButtonSdCard.setText(SettingsReader.readSetting(context, ""));

            // These values are read once when the dialog opens; useMultiDownloads is kept so the
            // OK handler can tell whether that option changed.
            final boolean useMultiDownloads = SettingsStore.isLoggedIn(context);
            final boolean isForeground = SettingsStore.isAutoSyncEnabled(context);
            // A one-element array because the anonymous OK listener can only capture effectively
            // final variables but needs to change this value.
            final boolean[] downloadToInternalStorage = {SettingsStore.readFlagWithFallback(context)};

            // Append the available space to the storage labels and flag low space
            String availableDeviceStorage = StorageUtils.getPrimaryAvailableSpace(context);
            // The space text, such as "1.2 GB", is added after a prefix only when it is not blank
            // after trimming; otherwise the label stays as set above.
            radioButtonDevice.setText(radioButtonDevice.getText().toString() + (availableDeviceStorage.trim().isEmpty() ? "" : SettingsReader.readSetting(context, "") + availableDeviceStorage + ""));
            // When hasEnoughExternalSpace is false, a further warning text is appended and the
            // device label turns the warning colour.
            if (!StorageUtils.hasEnoughExternalSpace(context)) {
                radioButtonDevice.setText(radioButtonDevice.getText().toString() + SettingsReader.readSetting(context, ""));
                radioButtonDevice.setTextColor(context.getResources().getColor(R.color.colorDownloaderWarning));
            }
            if (StorageUtils.hasSecondaryStorage(context.getApplicationContext())) {
                String availableSdCardStorage = StorageUtils.getSecondaryAvailableSpace(context);
                radioButtonSdCard.setText(radioButtonSdCard.getText().toString() + (availableSdCardStorage.trim().isEmpty() ? "" : SettingsReader.readSetting(context, "") + availableSdCardStorage + ""));
                if (!StorageUtils.hasEnoughSecondarySpace(context)) {
                    radioButtonSdCard.setText(radioButtonSdCard.getText().toString() + SettingsReader.readSetting(context, ""));
                    radioButtonSdCard.setTextColor(context.getResources().getColor(R.color.colorDownloaderWarning));
                }
            } else {
                // No SD card: only the device storage can be used
                downloadToInternalStorage[0] = true;
                // The storage flag is forced to true first, so the device button is the one
                // checked below and the hidden SD card button never starts checked.
                radioButtonSdCard.setVisibility(View.GONE);
            }

            checkBoxMultiDownloads.setChecked(useMultiDownloads);
            checkBoxForeground.setChecked(isForeground);
            // Exactly one of the two radio buttons starts checked, chosen by the stored flag.
            if (downloadToInternalStorage[0]) {
                radioButtonDevice.setChecked(true);
            } else {
                radioButtonSdCard.setChecked(true);
            }

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        SettingsStore.setBooleanSettingJ(context, checkBoxMultiDownloads.isChecked());
                        SettingsStore.setBooleanSettingI(context, checkBoxForeground.isChecked());
                        // The foreground choice is also copied into the static
                        // ThemeHelper.borderColorEnabled field.
                        ThemeHelper.borderColorEnabled = checkBoxForeground.isChecked();
                        // If neither button is checked, the flag keeps the value it had when the
                        // dialog opened.
                        if (radioButtonDevice.isChecked()) {
                            downloadToInternalStorage[0] = true;
                        } else if (radioButtonSdCard.isChecked()) {
                            downloadToInternalStorage[0] = false;
                        }
                        // Apply the parallel download limit only when the option changed
                        if (useMultiDownloads != checkBoxMultiDownloads.isChecked() && downloadManager != null) {
                            try {
                                // Example: unchecked to checked sets the limit to 3, and checked
                                // to unchecked sets it to 1; an unchanged box or a null manager
                                // skips the call, while the settings are still saved.
                                downloadManager.setMaxParallelDownloads(checkBoxMultiDownloads.isChecked() ? 3 : 1);
                            } catch (Exception ignored) {}
                        }
                        // Saved after the limit change; the inner try around the limit call means
                        // a failure there does not block this write.
                        SettingsStore.setBooleanSettingK(context, downloadToInternalStorage[0]);
                    } catch (Exception ignored) {}
                    // Outside the try, so the dialog closes even if saving throws.
                    dialog.dismiss();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel writes nothing, so changes to the boxes and buttons are discarded.
                    dialog.dismiss();
                }
            });

            // Shown only after every view and listener is set up.
            dialog.show();
        } catch (Exception ignored) { }
    }

}
