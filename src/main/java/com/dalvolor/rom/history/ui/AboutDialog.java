/*
 * Builds and shows an untitled, full-width about dialog from the dialog_about layout, with an
 * optional message, a set of label views, and buttons that each open a link in a viewing app. Each
 * constructor does the whole job and shows the dialog itself, so creating an AboutDialog is the
 * only call needed. The AppCompatActivity constructor gates seven link buttons by a flag string
 * from SettingsStore and hides the disabled ones. The Context constructor wires six buttons
 * unconditionally. Link URLs are read from settings on each tap, and any exception during setup
 * ends in a toast instead of a shown dialog.
 */
package com.dalvolor.rom.history.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.core.support.common.TextMatcher;
import app.settings.SettingsStore;

/**
 * Holds no fields: each instance only builds one dialog, and the listeners capture the dialog and
 * the activity or context they need.
 */
public class AboutDialog{
	
	/**
	 * Setup for activity callers; any exception thrown before show is caught and turned into
	 * TextMatcher.showResourceToast, so the dialog is either fully built and shown or not shown.
	 */
	public AboutDialog(final AppCompatActivity activity) {
		try {
			
			final Dialog  dialog = new Dialog (activity); 
			// Must come before setContentView, because Android rejects window feature requests
			// once content has been added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_about);
			
			final Window window = dialog.getWindow();
			// Width fills the screen and height follows the content; the transparent background
			// that follows drops the default dialog frame, so only the layout's own drawing shows.
			window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			
			final TextView textView_message = (TextView) dialog.findViewById(R.id.textView_message);
			// An empty value hides the message view with GONE, so it takes no space instead of
			// leaving a blank gap.
			final String message = SettingsStore.getStringValueOrEmpty(activity);
			if(message.isEmpty()) {
				textView_message.setVisibility(View.GONE);
			} else {
				textView_message.setText(message);
			}
			
			// Each label view is handed to TextSetter by id; this constructor also covers tv_g,
			// which the Context constructor does not.
			TextSetter.findTextById(dialog, R.id.tv_title, "");
			TextSetter.findTextById(dialog, R.id.tv_version, "");
			TextSetter.findTextById(dialog, R.id.tv_year, "");
			TextSetter.findTextById(dialog, R.id.tv_soc, "");
			TextSetter.findTextById(dialog, R.id.tv_a, "");
			TextSetter.findTextById(dialog, R.id.tv_b, "");
			TextSetter.findTextById(dialog, R.id.tv_c, "");
			TextSetter.findTextById(dialog, R.id.tv_d, "");
			TextSetter.findTextById(dialog, R.id.tv_e, "");
			TextSetter.findTextById(dialog, R.id.tv_f, "");
			TextSetter.findTextById(dialog, R.id.tv_g, "");
			
			// each of the first seven characters enables ('1') or hides one link button; missing ones hide theirs
			final String flags = SettingsStore.getInstallSource2(activity) + "0000000";
			
			// Example: if getInstallSource2 yields "1010", flags is "10100000000", so btn_a and
			// btn_c get listeners and btn_b and btn_d to btn_g are hidden; a null result would
			// become "null0000000" and hide all seven.
			if(flags.charAt(0)=='1') {
				dialog.findViewById(R.id.btn_a).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The URL is read at click time from the about_link_a setting; if
							// reading, parsing or starting the viewer throws, for example when no
							// app handles the URI, the exception is swallowed and the tap does
							// nothing.
							final Uri uri = Uri.parse(SettingsReader.readSetting(activity, "about_link_a"));
							final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							activity.startActivity(intent);
						}
						catch (Exception e) { }
					}
				});
			}
			else {
				// Disabled buttons get no listener and are set to GONE, so the remaining buttons
				// close up with no gap.
				dialog.findViewById(R.id.btn_a).setVisibility(View.GONE);
			}
			
			if(flags.charAt(1)=='1') {
				dialog.findViewById(R.id.btn_b).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							final Uri uri = Uri.parse(SettingsReader.readSetting(activity, "about_link_b"));
							final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							activity.startActivity(intent);
						}
						catch (Exception e) { }
					}
				});
			}
			else {
				dialog.findViewById(R.id.btn_b).setVisibility(View.GONE);
			}
			
			if(flags.charAt(2)=='1') {
				dialog.findViewById(R.id.btn_c).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							final Uri uri = Uri.parse(SettingsReader.readSetting(activity, "about_link_c"));
							final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							activity.startActivity(intent);
						}
						catch (Exception e) { }
					}
				});
			}
			else {
				dialog.findViewById(R.id.btn_c).setVisibility(View.GONE);
			}
			
			if(flags.charAt(3)=='1') {
				dialog.findViewById(R.id.btn_d).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							final Uri uri = Uri.parse(SettingsReader.readSetting(activity, "about_link_d"));
							final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							activity.startActivity(intent);
						}
						catch (Exception e) { }
					}
				});
			}
			else {
				dialog.findViewById(R.id.btn_d).setVisibility(View.GONE);
			}
			
			if(flags.charAt(4)=='1') {
				dialog.findViewById(R.id.btn_e).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							final Uri uri = Uri.parse(SettingsReader.readSetting(activity, "about_link_e"));
							final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							activity.startActivity(intent);
						}
						catch (Exception e) { }
					}
				});
			}
			else {
				dialog.findViewById(R.id.btn_e).setVisibility(View.GONE);
			}
			
			if(flags.charAt(5)=='1') {
				dialog.findViewById(R.id.btn_f).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							final Uri uri = Uri.parse(SettingsReader.readSetting(activity, "about_link_f"));
							final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							activity.startActivity(intent);
						}
						catch (Exception e) { }
					}
				});
			}
			else {
				dialog.findViewById(R.id.btn_f).setVisibility(View.GONE);
			}
			
			if(flags.charAt(6)=='1') {
				dialog.findViewById(R.id.btn_g).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							final Uri uri = Uri.parse(SettingsReader.readSetting(activity, "about_link_g"));
							final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							activity.startActivity(intent);
						}
						catch (Exception e) { }
					}
				});
			}
			else {
				dialog.findViewById(R.id.btn_g).setVisibility(View.GONE);
			}
			// The close listener reaches the dialog through the captured local, and dismissing it
			// hides the dialog; this class keeps no other reference to it.
			dialog.findViewById(R.id.button_close).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			// Shown last so that every view is configured first; an exception in any earlier step
			// skips this call and leads to the toast instead.
			dialog.show();
		}
		catch(Exception e) { TextMatcher.showResourceToast(activity); }
	}
	/**
	 * Same dialog for a plain Context: the message and labels are set up the same way, but no flag
	 * string is read, so btn_a to btn_f are always visible and wired, while tv_g and btn_g are
	 * left as the layout defines them.
	 */
	public AboutDialog(final Context context) {
		try {
			
			final Dialog  dialog = new Dialog (context); 
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_about);
			
			final Window window = dialog.getWindow();
			window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			
			final TextView textView_message = (TextView) dialog.findViewById(R.id.textView_message);
			final String message = SettingsStore.getStringValueOrEmpty(context);
			if(message.isEmpty()) {
				textView_message.setVisibility(View.GONE);
			} else {
				textView_message.setText(message);
			}
			
			TextSetter.findTextById(dialog, R.id.tv_title, "");
			TextSetter.findTextById(dialog, R.id.tv_version, "");
			TextSetter.findTextById(dialog, R.id.tv_year, "");
			TextSetter.findTextById(dialog, R.id.tv_soc, "");
			TextSetter.findTextById(dialog, R.id.tv_a, "");
			TextSetter.findTextById(dialog, R.id.tv_b, "");
			TextSetter.findTextById(dialog, R.id.tv_c, "");
			TextSetter.findTextById(dialog, R.id.tv_d, "");
			TextSetter.findTextById(dialog, R.id.tv_e, "");
			TextSetter.findTextById(dialog, R.id.tv_f, "");
			 
			dialog.findViewById(R.id.btn_a).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						final Uri uri = Uri.parse(SettingsReader.readSetting(context, "about_link_a"));
						final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						// Starts the viewer from the given Context; any exception it throws, such
						// as when no app handles the URI, is swallowed and the tap does nothing.
						context.startActivity(intent);
					}
					catch (Exception e) { }
				}
			});
			dialog.findViewById(R.id.btn_b).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						final Uri uri = Uri.parse(SettingsReader.readSetting(context, "about_link_b"));
						final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
					}
					catch (Exception e) { }
				}
			});
			dialog.findViewById(R.id.btn_c).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						final Uri uri = Uri.parse(SettingsReader.readSetting(context, "about_link_c"));
						final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
					}
					catch (Exception e) { }
				}
			});
			dialog.findViewById(R.id.btn_d).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						final Uri uri = Uri.parse(SettingsReader.readSetting(context, "about_link_d"));
						final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
					}
					catch (Exception e) { }
				}
			});
			dialog.findViewById(R.id.btn_e).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						final Uri uri = Uri.parse(SettingsReader.readSetting(context, "about_link_e"));
						final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
					}
					catch (Exception e) { }
				}
			});
			dialog.findViewById(R.id.btn_f).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						final Uri uri = Uri.parse(SettingsReader.readSetting(context, "about_link_f"));
						final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
					}
					catch (Exception e) { }
				}
			});
			
			dialog.findViewById(R.id.button_close).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			// As in the activity constructor, show is reached only if no earlier step threw;
			// otherwise TextMatcher shows its toast with this context.
			dialog.show();
		}
		catch(Exception e) { TextMatcher.showResourceToast(context); }
	}
	
}
