/*
 * Shows a hub screen with a title, a subtitle, an image whose URL is read from the setting
 * browse_mode_image_url, and two buttons that open PageSetActivity in mode 1 or mode 2. onCreate
 * sets the layout and background first, because the button wiring and the text filling both look
 * up views in that layout. It then initializes the interstitial ad manager with the application
 * context, calls AdUtils for this activity and logs the screen. Leaving by the finish button or
 * the back key goes through onBackPressed, which logs event 12 after the default back handling.
 */
package com.dalvolor.rom.ui.hub.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.R;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.ui.screens.pageset.PageSetActivity;

public class HubActivity extends AppCompatActivity {

    private void initState() {

    }

    private void bindButtons() {
        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the finish button through the same back handling, so leaving this way is
                // logged too.
                onBackPressed();
            }
        });
        getSelf();
        // btn_s and btn_m open the same PageSetActivity and differ only in the mode number they
        // pass.
        TextSetter.findTextById(this, R.id.btn_s, "").setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                getSelf();
                PageSetActivity.start(HubActivity.this, 1);
            }
        });
        getSelf();
        TextSetter.findTextById(this, R.id.btn_m, "").setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                getSelf();
                PageSetActivity.start(HubActivity.this, 2);
            }
        });
    }

    private void initTexts() {
        getSelf();
        TextSetter.findTextById(this, R.id.tv_title, "");
        getSelf();
        TextSetter.findTextById(this, R.id.tv_stitle, "");
        // Any failure while reading the setting or loading the image is ignored, so the screen
        // still opens without the picture.
        try {
            getSelf();
            getSelf();
            ImageLoader.loadImage(this, (ImageView) findViewById(
                    R.id.img_1), SettingsReader.readSetting(this, "browse_mode_image_url") + "");
        } catch (Exception ex) {
        }
    }

    private AppCompatActivity getSelf() {
        return this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getSelf();
        EventLogger2.logEvent(this, 12, "");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w7iwwemdfxacysx127zhwtsthvk7us);
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.ziu88zuqpvak4xe4tsmg4nkuspyu43);
        initState();
        bindButtons();
        initTexts();
        InterstitialAdManager.initAdManager(this.getApplicationContext());
        getSelf();
        AdUtils.applyActivityTaskId(this);
        getSelf();
        EventLogger2.logScreen(this, false);

    }
    /**
     * Starts the hub from any context. A failure to start the activity is ignored, and nothing is
     * reported to the caller.
     */
    public static void launch(Context context) {
        try {
            context.startActivity(new Intent(context, HubActivity.class));
        } catch (Exception ex) {
        }
    }

}
