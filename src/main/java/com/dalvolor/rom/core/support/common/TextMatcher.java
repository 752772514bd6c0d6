/*
 * Static helpers that show Android toasts and catch exceptions, so a failed toast is not passed to
 * the caller. The activity variants first call Toast.makeText directly and, if that throws, retry
 * inside runOnUiThread; the context variants make a single attempt. The resource variants show
 * text read through SettingsReader.readSetting rather than a caller-supplied message.
 */
package com.dalvolor.rom.core.support.common;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

public class TextMatcher {

    public static void showShortToast(final AppCompatActivity activity, final String message) {
        try {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            // Toast.makeText throws when called from a thread without a Looper, so the same toast
            // is posted to the activity's UI thread instead; a second failure is ignored.
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }catch (Exception e2){

            }
        }
    }

    public static void showLongToast(final AppCompatActivity activity, final String message) {
        try {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }catch (Exception e){
            // Same UI-thread retry as the short variant, with the long duration.
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                });
            }catch (Exception e2){

            }
        }
    }

    public static void showShortContextToast(final Context context, final String message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }catch (Exception e){
        }
    }

    public static void showToast(final Context context, final String message, boolean longer) {
        // longer selects Toast.LENGTH_LONG, otherwise Toast.LENGTH_SHORT.
        int duration = longer ? Toast.LENGTH_LONG: Toast.LENGTH_SHORT;
        try {
            Toast.makeText(context, message, duration).show();
        }catch (Exception e){
        }
    }

    public static void showResourceToast(final AppCompatActivity activity) {
        try {
            // The text is read again inside the retry, so the setting can be looked up twice.
            Toast.makeText(activity, SettingsReader.readSetting(activity, ""), Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity,  SettingsReader.readSetting(activity, ""), Toast.LENGTH_SHORT).show();
                    }
                });
            }catch (Exception e2){
            }
        }
    }

    public static void showResourceToast(final Context context) {
        try {
            // There is no UI-thread retry here, so a call from a thread without a Looper shows
            // nothing.
            Toast.makeText(context, SettingsReader.readSetting(context, ""), Toast.LENGTH_SHORT).show();
        }catch (Exception e){
        }
    }

    public static void showEmptyToast(final Context context) {
        try {
            Toast.makeText(context, SettingsReader.readSetting(context, ""), Toast.LENGTH_SHORT).show();
        }catch (Exception e2){
        }
    }

}
