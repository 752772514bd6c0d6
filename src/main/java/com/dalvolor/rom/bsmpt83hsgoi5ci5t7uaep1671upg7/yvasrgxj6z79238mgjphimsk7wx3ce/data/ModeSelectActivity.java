/*
 * Shows a mode-choice screen: onCreate inflates the layout, sets its background, wires the
 * buttons, binds the title views and an image, then initialises the interstitial ad manager,
 * applies the task id and logs the screen. Two buttons open TabbedActivity with the value 1 or 2,
 * and a finish button goes back. Every back press, whether from that button or the system, is
 * logged after the default handling. launch starts the screen from any Context and ignores
 * failures.
 */
package com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.reader.model.TabbedActivity;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;

public class ModeSelectActivity extends AppCompatActivity {

    private void prepare() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wcv8k4pne5b61t3pwmcpko5xpoiqeh);
        // This runs after setContentView, because findViewById can only find layout_main once the
        // layout is inflated.
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.ziu88zuqpvak4xe4tsmg4nkuspyu43);
        prepare();
        setupButtons();
        bindContent();
        InterstitialAdManager.initAdManager(getApplicationContext());
        AdUtils.applyActivityTaskId(asActivity());
        EventLogger2.logScreen(asActivity(), false);
    }

    private void setupButtons() {
        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going through onBackPressed, rather than calling finish, means this button also
                // logs the back event.
                ModeSelectActivity.this.onBackPressed();
            }
        });
        // TextSetter returns the view it finds, so the click listener can be attached in the same
        // statement.
        TextSetter.findTextById(asActivity(), R.id.btn_s, "").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCompatActivity activity = ModeSelectActivity.this.asActivity();

                // The two buttons differ only in this argument: 1 here and 2 for btn_m.
                TabbedActivity.start(activity, 1);
            }
        });
        TextSetter.findTextById(asActivity(), R.id.btn_m, "").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCompatActivity activity = ModeSelectActivity.this.asActivity();

                TabbedActivity.start(activity, 2);
            }
        });
    }

    private void bindContent() {
        TextSetter.findTextById(asActivity(), R.id.tv_title, "");
        TextSetter.findTextById(asActivity(), R.id.tv_stitle, "");
        try {
            ImageView imageView = (ImageView) findViewById(R.id.img_1);
            // Appending "" passes the string "null" rather than null when the setting is absent.
            // Any exception, such as a failed cast or a loader error, is swallowed, so the screen
            // still opens without the image.
            ImageLoader.loadImage(asActivity(), imageView, SettingsReader.readSetting(asActivity(), "browse_mode_image_url") + "");
        } catch (Exception e) {
        }
    }

    public static void launch(Context context) {
        try {
            // If the start fails, the exception is dropped and the caller gets no signal.
            context.startActivity(new Intent(context, ModeSelectActivity.class));
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is logged after super, so it is recorded even though the activity is already
        // finishing.
        EventLogger2.logEvent(asActivity(), 30, "");
    }

    /**
     * Returns this typed as AppCompatActivity, for the helpers that take an activity.
     */
    private AppCompatActivity asActivity() {
        return this;
    }
}
