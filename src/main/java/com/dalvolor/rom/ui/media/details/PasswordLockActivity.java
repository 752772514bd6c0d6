/*
 * Gates entry to the settings screen behind a user-chosen password, backed by values kept in
 * SettingsStore. onCreate binds the views, wires listeners and calls refreshLockState, which picks
 * a mode from the stored password and records it as the OK button's tag: "create", "check" or
 * "reset". The OK handler reads that tag to open the create dialog, check the typed password, or
 * open the security-question reset dialog. Repeated failures lock the input and start a Timer
 * whose ticks post back to the UI thread to show the minutes left and unlock once two minutes have
 * passed since the timestamp from getLong1.
 */
package com.dalvolor.rom.ui.media.details;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.R;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.security.settings.ui.SettingsActivity;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.core.support.common.TextMatcher;
import app.settings.SettingsStore;

import java.util.Timer;
import java.util.TimerTask;

public class PasswordLockActivity extends AppCompatActivity {

    /**
     * The view fields are null until bindViews runs, so every method that touches them depends on
     * onCreate calling bindViews first.
     */
    private EditText passwordInput; private View clearButton; private TextView okButton;
    private TextView errorText; private View passwordLayout; private Timer timer;
    /**
     * savedPassword is cached by refreshLockState for the OK handler to compare against.
     * failedAttempts is held only in memory; it resets when the activity is recreated or the
     * countdown expires.
     */
    private TimerTask timerTask; private String savedPassword; private int failedAttempts =0;
    /**
     * Lets the anonymous listener classes below pass the activity where a Context or activity is
     * needed.
     */
    private AppCompatActivity getActivity(){return this;}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventLogger2.logEvent(getActivity(), 3, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_lock);

        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.bg_password_lock);

        // Order matters: setListeners and refreshLockState dereference the fields bindViews
        // assigns.
        bindViews(); setListeners(); refreshLockState();

        InterstitialAdManager.initAdManager(getApplicationContext());
        AdUtils.applyActivityTaskId(getActivity());
        EventLogger2.logScreen(getActivity(), false);
    }

    private void showCreatePasswordDialog() {
        try {
            // The dialog is not cancelable, so it closes only through its close button or after a
            // successful create.
            final Dialog dialog=new Dialog(this); dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); dialog.setContentView(R.layout.dialog_create_password);
            Window dw=dialog.getWindow(); dw.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); dw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.setCancelable(false);
            final EditText newPasswordInput=dialog.findViewById(R.id.editText_password); final EditText questionInput=dialog.findViewById(R.id.editText_question); final EditText answerInput=dialog.findViewById(R.id.editText_answer);
            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener(){public void onClick(View v){dialog.dismiss();}});
            dialog.findViewById(R.id.button_create_password).setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    // Validation stops at the first failing rule with a toast. The password must
                    // be non-empty after trimming, and its untrimmed length must be at least 5.
                    // The question and answer must each be non-empty after trimming.
                    if(newPasswordInput.getText().toString().trim().length()==0){TextMatcher.showShortToast(getActivity(), SettingsReader.readSetting(getActivity(), ""));return;}
                    if(newPasswordInput.getText().toString().length()<5){TextMatcher.showShortToast(getActivity(), SettingsReader.readSetting(getActivity(), ""));return;}
                    if(questionInput.getText().toString().trim().length()==0){TextMatcher.showShortToast(getActivity(), SettingsReader.readSetting(getActivity(), ""));return;}
                    if(answerInput.getText().toString().trim().length()==0){TextMatcher.showShortToast(getActivity(), SettingsReader.readSetting(getActivity(), ""));return;}
                    // The trimmed values are stored, then refreshLockState re-reads the password
                    // so the main screen can switch out of create mode.
                    SettingsStore.setRegionCode(getActivity(), newPasswordInput.getText().toString().trim()); SettingsStore.setLocaleTag(getActivity(), questionInput.getText().toString().trim()); SettingsStore.setSessionId(getActivity(), answerInput.getText().toString().trim());
                    refreshLockState(); TextMatcher.showShortToast(getActivity(), SettingsReader.readSetting(getActivity(), "")); hideSoftInput(); dialog.dismiss();
                }
            });
            questionInput.setHint(SettingsReader.readSetting(getActivity(), "")); answerInput.setHint(SettingsReader.readSetting(getActivity(), ""));
            newPasswordInput.setHint(SettingsReader.readSetting(getActivity(), ""));
            TextSetter.findTextById(dialog, R.id.tv_a, ""); TextSetter.findTextById(dialog, R.id.tv_b, ""); TextSetter.findTextById(dialog, R.id.button_create_password, "");
            newPasswordInput.requestFocus(); dialog.show();
        }
        catch (Exception e){}
    }

    private void showResetPasswordDialog(){
        try{
            final Dialog dialog=new Dialog(this); dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); dialog.setContentView(R.layout.dialog_reset_password);
            Window dw=dialog.getWindow(); dw.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); dialog.setCancelable(false);
            final TextView questionText=dialog.findViewById(R.id.textView_question); final TextView errorText=dialog.findViewById(R.id.textView_error); final TextView resetButton=dialog.findViewById(R.id.button_reset_password);
            final EditText answerInput=dialog.findViewById(R.id.editText_answer);
            // The expected answer is read once, when the dialog opens.
            final String answer=SettingsStore.readText14(getActivity()); questionText.setText(SettingsStore.readText19(getActivity()));
            // The reset button is enabled only while the answer has non-blank text, and any edit
            // clears the previous error.
            answerInput.addTextChangedListener(new TextWatcher(){public void afterTextChanged(Editable s){if(s.toString().trim().isEmpty()){resetButton.setEnabled(false); resetButton.setAlpha(0.5f);}else{resetButton.setEnabled(true); resetButton.setAlpha(1f);}errorText.setText("");}public void beforeTextChanged(CharSequence s,int a,int b,int c){}public void onTextChanged(CharSequence s,int a,int b,int c){}});
            // A one-element array gives the click listener a mutable counter, since captured
            // locals must be final.
            final int[] errorCount={0};
            resetButton.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    // The answer is compared exactly, without trimming. On a match, both
                    // timestamps and the three stored strings are cleared and the countdown is
                    // stopped. refreshLockState then finds an empty password and returns to create
                    // mode.
                    if(answerInput.getText().toString().equals(answer)){SettingsStore.setLong1(getActivity(), 0L); SettingsStore.setLong2(getActivity(), 0L); SettingsStore.setRegionCode(getActivity(), ""); SettingsStore.setSessionId(getActivity(), ""); SettingsStore.setLocaleTag(getActivity(), ""); stopCountdown(); refreshLockState(); hideSoftInput(); TextMatcher.showShortToast(getActivity(), SettingsReader.readSetting(getActivity(), "")); dialog.dismiss();}
                    else{if(errorCount[0]>9){errorText.setText(SettingsReader.readSetting(getActivity(), "")); resetButton.setAlpha(0.5f); resetButton.setEnabled(false); answerInput.setEnabled(false); answerInput.setAlpha(0.5f); SettingsStore.setLong1(getActivity(), System.currentTimeMillis());}else{errorText.setText(SettingsReader.readSetting(getActivity(), ""));}errorCount[0]++;}
                }
            });
            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener(){public void onClick(View v){dialog.dismiss();}});
            answerInput.setHint(SettingsReader.readSetting(getActivity(), ""));
            TextSetter.findTextById(dialog, R.id.tv_title, ""); TextSetter.findTextById(dialog, R.id.tv_a, ""); TextSetter.findTextById(dialog, R.id.button_reset_password, "");
            dialog.show();
        }
        catch (Exception e){}
    }

    private void refreshLockState(){
        // The tag starts as "check" and becomes "create" when no password is stored. The switch
        // below turns that tag into a mode number.
        okButton.setTag("check"); savedPassword=SettingsStore.getPassword(getActivity()); if(savedPassword.isEmpty()){okButton.setTag("create");}
        // Resolve the screen mode from the button's tag
        String tag=okButton.getTag().toString(); int mode=-1; int hashCode=tag.hashCode();
        // The hash codes are compared first and equals confirms the match. Any tag other than
        // these two leaves mode at -1, and the switch then does nothing.
        if(hashCode!="create".hashCode()){if(hashCode=="check".hashCode()&&tag.equals("check")){mode=1;}}else if(tag.equals("create")){mode=0;}
        switch(mode){
            // Create mode hides the password field and leaves the OK button enabled, so tapping it
            // opens the create dialog.
            case 0:passwordLayout.setVisibility(View.GONE); errorText.setVisibility(View.GONE); passwordLayout.setAlpha(1f); passwordLayout.setEnabled(true); passwordInput.setText(""); okButton.setText(SettingsReader.readSetting(getActivity(), "")); okButton.setEnabled(true); okButton.setAlpha(1f); break;
            // Check mode shows the field but disables OK until the text watcher sees input.
            case 1:passwordLayout.setVisibility(View.VISIBLE); errorText.setText(""); errorText.setVisibility(View.VISIBLE); okButton.setText(SettingsReader.readSetting(getActivity(), "")); okButton.setEnabled(false); okButton.setAlpha(0.5f);
                // If fewer than 120000 ms (2 × 60 × 1000) have passed since the getLong1
                // timestamp, the input is locked. The tag becomes "reset" and the countdown
                // starts, so OK opens the reset dialog instead of checking a password.
                if(System.currentTimeMillis()-SettingsStore.getLong1(getActivity())<2*60*1000L){passwordLayout.setAlpha(0.5f); passwordInput.setText(""); passwordInput.setEnabled(false); clearButton.setEnabled(false); okButton.setTag("reset"); okButton.setText(SettingsReader.readSetting(getActivity(), "")); okButton.setEnabled(true); okButton.setAlpha(1f); startCountdown();}
                break;
        }
    }
    private void hideSoftInput(){try{getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);}catch(Exception e){}}
    private void bindViews(){passwordInput=findViewById(R.id.editText_password); okButton=TextSetter.findTextById(getActivity(), R.id.button_password_ok, ""); clearButton=findViewById(R.id.button_end_search); errorText=TextSetter.findTextById(getActivity(), R.id.textView_password_error, ""); passwordLayout=findViewById(R.id.layout_password_input); TextSetter.findTextById(getActivity(), R.id.tv_title, ""); TextSetter.findTextById(getActivity(), R.id.tv_stitle, ""); TextSetter.findTextById(getActivity(), R.id.tv_message, "");}

    private void setListeners(){
        // Any edit clears a shown error. An empty field hides the clear button and disables OK, so
        // OK in check mode never runs with blank input.
        passwordInput.addTextChangedListener(new TextWatcher(){public void afterTextChanged(Editable s){if(!errorText.getText().toString().isEmpty()){errorText.setText("");} if(s.toString().isEmpty()){clearButton.setVisibility(View.INVISIBLE); okButton.setEnabled(false); okButton.setAlpha(0.5f);}else{clearButton.setVisibility(View.VISIBLE); okButton.setEnabled(true); okButton.setAlpha(1f);}} public void beforeTextChanged(CharSequence s,int a,int b,int c){} public void onTextChanged(CharSequence s,int a,int b,int c){}});
        // Focus on the surrounding layout is forwarded to the text field, and the keyboard is
        // shown.
        passwordLayout.setOnFocusChangeListener(new View.OnFocusChangeListener(){public void onFocusChange(View v,boolean hasFocus){if(hasFocus){try{passwordInput.requestFocus(); Utils.showKeyboard(getActivity());}catch(Exception e){}}}});
        clearButton.setOnClickListener(new View.OnClickListener(){public void onClick(View v){passwordInput.setText("");}});
        okButton.setOnClickListener(new View.OnClickListener(){public void onClick(View v){
            // Resolve the button's action from its tag
            String tag=okButton.getTag().toString(); int hashCode=tag.hashCode(); int mode;
            // A "reset" tag maps to mode 1 and a "create" tag to mode 0. Every other tag,
            // including "check", falls to mode -1, which takes the default branch.
            if(hashCode!="reset".hashCode()){if(hashCode=="create".hashCode()&&tag.equals("create")){mode=0;}else{mode=-1;}}else if(tag.equals("reset")){mode=1;}else{mode=-1;}
            switch(mode){
                // A correct password opens settings and finishes this activity, so Back does not
                // return to the lock screen.
                default:if(savedPassword.equals(passwordInput.getText().toString())){SettingsActivity.start(getActivity()); finish();}
                else{
                    // failedAttempts is checked before it is incremented. Wrong attempts 1 and 2
                    // only show an error; the third locks the input, changes the tag to "reset",
                    // stores the time with setLong2 and starts the countdown.
                    if(failedAttempts>1){errorText.setText(SettingsReader.readSetting(getActivity(), "")); passwordLayout.setAlpha(0.5f); passwordInput.setText(""); passwordInput.setEnabled(false); clearButton.setEnabled(false); okButton.setTag("reset"); okButton.setText(SettingsReader.readSetting(getActivity(), "")); okButton.setEnabled(true); okButton.setAlpha(1f); SettingsStore.setLong2(getActivity(), System.currentTimeMillis()); startCountdown();}else{errorText.setText(SettingsReader.readSetting(getActivity(), ""));} failedAttempts++;
                }
                    break;
                case 0:showCreatePasswordDialog(); break;
                case 1:showResetPasswordDialog(); break;
            }
        }});
        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener(){public void onClick(View v){onBackPressed();}});
        passwordInput.setHint(SettingsReader.readSetting(getActivity(), ""));
    }

    /**
     * Any running timer is stopped first so ticks never double up. One immediate update fills the
     * text at once. The timer then ticks every 5000 ms after a 10 ms delay.
     */
    private void startCountdown(){stopCountdown(); updateCountdown(); try{timerTask=new TimerTask(){public void run(){updateCountdown();}};}catch(Exception e){} try{timer=new Timer(); timer.schedule(timerTask,10L,5000L);}catch(Exception e){}}
    private void stopCountdown(){try{if(timerTask!=null){timerTask.cancel(); timerTask=null;}}catch(Exception e){} try{if(timer!=null){timer.cancel(); timer=null;}}catch(Exception e){}}
    /**
     * TimerTask runs on the timer's background thread, so the view changes are posted to the UI
     * thread through errorText.
     */
    private void updateCountdown(){try{errorText.post(new Runnable(){public void run(){
        // Minutes left are computed as (120000 + timestamp − now) / 60000 + 1. For example, 90 s
        // left gives 90000 / 60000 = 1, plus 1, which shows 2; 30 s left shows 1. Once the window
        // has passed, the else branch restores check mode, clears failedAttempts and stops the
        // timer.
        try{if(System.currentTimeMillis()-SettingsStore.getLong1(getActivity())<2*60*1000L){errorText.setText(SettingsReader.readSetting(getActivity(), "")+((2*60*1000L+SettingsStore.getLong1(getActivity())-System.currentTimeMillis())/(60*1000L)+1L)+SettingsReader.readSetting(getActivity(), ""));}
        else{errorText.setText(""); okButton.setTag("check"); okButton.setText(SettingsReader.readSetting(getActivity(), "")); passwordInput.setText(""); passwordLayout.setAlpha(1f); passwordInput.setText(""); passwordInput.setEnabled(true); clearButton.setEnabled(true); failedAttempts=0; stopCountdown();}
        }catch(Exception e){}
    }});}catch(Exception e){}}

    /**
     * Any exception thrown by startActivity is swallowed, so a failed launch does nothing.
     */
    public static void launch(Context ctx){try{ctx.startActivity(new Intent(ctx, PasswordLockActivity.class));}catch(Exception e){}}
}
