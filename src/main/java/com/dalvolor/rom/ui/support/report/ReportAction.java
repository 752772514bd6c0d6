/*
 * Routes a numeric report action to the matching dialog or link, and does all its work inside the
 * constructor, so creating the object is the whole call. Codes 1 to 9 open a share, feedback,
 * entry, note or downloads2 feedback dialog at once, and 100 to 102 open a link. Any other code
 * shows a menu whose entries open those same dialogs. The page, post and feedback arguments are
 * passed to the dialogs unchanged, and onDone is called with a null view after code 9, codes 100
 * to 102 and each menu entry except the close button.
 */
package com.dalvolor.rom.ui.support.report;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import app.launch.PackageLauncher;
import app.share.dialog.ShareDialog;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.player.episodes.common.EntryDialog;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.data.common.helpers.FeedbackDialog;
import com.dalvolor.rom.presentation.screens.detail.AddNoteDialog;

public class ReportAction {

	/**
	 * Codes 1 to 8 never call onDone, so a caller gets no callback after them; code 9 acts like
	 * code 1 and then calls onDone.
	 */
	public ReportAction(final Context context, final int action, final PageRecord page, final int post, final int feedback, final String query, final View.OnClickListener onDone) {
		// Any exception raised while building a dialog or link is caught and dropped, so the
		// constructor returns normally and onDone may not have run.
		try {
			switch (action) {
				// Codes 1 and 9 both open the share dialog; 2 and 3 differ only by the true or
				// false flag passed to FeedbackDialog, and 4 and 5 likewise for EntryDialog.
				case 1:
					new ShareDialog(context);
					break;

				case 2:
					new FeedbackDialog(context, true, page, feedback);
					break;

				case 3:
					new FeedbackDialog(context, false, page, feedback);
					break;

				case 4:
					new EntryDialog(context, true, page, post, feedback);
					break;

				case 5:
					new EntryDialog(context, false, page, post, feedback);
					break;

				// Codes 6 and 8 open the same downloads2 FeedbackDialog with only the context, so
				// page, post, feedback and query play no part.
				case 6:
					new com.dalvolor.rom.downloads2.FeedbackDialog(context);
					break;

				case 7:
					// Here AddNoteDialog gets the caller's page and post, unlike the menu entry
					// below, which passes null and -1.
					new AddNoteDialog(context, page, post);
					break;

				case 8:
					new com.dalvolor.rom.downloads2.FeedbackDialog(context);
					break;

				case 9:
					new ShareDialog(context);
					if (onDone != null) {
						onDone.onClick(null);
					}
					break;

				// 100-102: open a link built from two settings values and the query
				case 100:
					String title = SettingsReader.readSetting(context, "");
					// The query is appended after the second setting, so the link is the first
					// setting, then the second, then the query; a null query becomes the text null
					// through string concatenation.
					String suggestions = SettingsReader.readSetting(context, "") + query;
					PackageLauncher.openLink(context, title + "" + suggestions);
					if (onDone != null) {
						onDone.onClick(null);
					}
					break;

				// Codes 101 and 102 repeat the code 100 steps and reuse the title and suggestions
				// variables declared there, so all three codes build the same link.
				case 101:
					title = SettingsReader.readSetting(context, "");
					suggestions = SettingsReader.readSetting(context, "") + query;
					PackageLauncher.openLink(context, title + "" + suggestions);
					if (onDone != null) {
						onDone.onClick(null);
					}
					break;

				case 102:
					title = SettingsReader.readSetting(context, "");
					suggestions = SettingsReader.readSetting(context, "") + query;
					PackageLauncher.openLink(context, title + "" + suggestions);
					if (onDone != null) {
						onDone.onClick(null);
					}
					break;

				default:
					// Any other code, including zero and negative values, shows a menu built from
					// the dialog_report_menu layout.
					final Dialog dialog = new Dialog(context);
					// The title feature has to be removed before setContentView, because Android
					// rejects requestWindowFeature once content has been set.
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_report_menu);
					final Window window = dialog.getWindow();
					window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					((TextView) dialog.findViewById(R.id.textView_title)).setText(SettingsReader.readSetting(context, ""));
					TextView textview = (TextView) dialog.findViewById(R.id.textView_add_request);
					textview.setText(SettingsReader.readSetting(context, ""));
					// Each entry runs its action, then onDone, then dismisses the menu; this entry
					// matches code 1, and the next four match codes 2, 3, 4 and 5 in that order.
					textview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new ShareDialog(context);
							if (onDone != null) {
								onDone.onClick(null);
							}
							dialog.dismiss();
						}
					});
					textview = (TextView) dialog.findViewById(R.id.textView_report_movie_watch);
					textview.setText(SettingsReader.readSetting(context, ""));
					textview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new FeedbackDialog(context, true, page, feedback);
							if (onDone != null) {
								onDone.onClick(null);
							}
							dialog.dismiss();
						}
					});
					textview = (TextView) dialog.findViewById(R.id.textView_report_movie_download);
					textview.setText(SettingsReader.readSetting(context, ""));
					textview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new FeedbackDialog(context, false, page, feedback);
							if (onDone != null) {
								onDone.onClick(null);
							}
							dialog.dismiss();
						}
					});
					textview = (TextView) dialog.findViewById(R.id.textView_report_episode_watch);
					textview.setText(SettingsReader.readSetting(context, ""));
					textview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new EntryDialog(context, true, page, post, feedback);
							if (onDone != null) {
								onDone.onClick(null);
							}
							dialog.dismiss();
						}
					});
					textview = (TextView) dialog.findViewById(R.id.textView_report_episode_download);
					textview.setText(SettingsReader.readSetting(context, ""));
					textview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new EntryDialog(context, false, page, post, feedback);
							if (onDone != null) {
								onDone.onClick(null);
							}
							dialog.dismiss();
						}
					});
					// This entry, the next one and the crash and feature entries below all open
					// the downloads2 FeedbackDialog, as codes 6 and 8 do.
					textview = (TextView) dialog.findViewById(R.id.textView_suggest_tonight_movie);
					textview.setText(SettingsReader.readSetting(context, ""));
					textview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new com.dalvolor.rom.downloads2.FeedbackDialog(context);
							if (onDone != null) {
								onDone.onClick(null);
							}
							dialog.dismiss();
						}
					});
					textview = (TextView) dialog.findViewById(R.id.textView_suggest_ws);
					textview.setText(SettingsReader.readSetting(context, ""));
					textview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new com.dalvolor.rom.downloads2.FeedbackDialog(context);
							if (onDone != null) {
								onDone.onClick(null);
							}
							dialog.dismiss();
						}
					});
					textview = (TextView) dialog.findViewById(R.id.textView_report_p_control);
					textview.setText(SettingsReader.readSetting(context, ""));
					textview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Unlike code 7, this entry passes no page and -1 for the post.
							new AddNoteDialog(context, null, -1);
							if (onDone != null) {
								onDone.onClick(null);
							}
							dialog.dismiss();
						}
					});
					textview = (TextView) dialog.findViewById(R.id.textView_report_crash);
					textview.setText(SettingsReader.readSetting(context, ""));
					textview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new com.dalvolor.rom.downloads2.FeedbackDialog(context);
							if (onDone != null) {
								onDone.onClick(null);
							}
							dialog.dismiss();
						}
					});
					textview = (TextView) dialog.findViewById(R.id.textView_suggest_feature);
					textview.setText(SettingsReader.readSetting(context, ""));
					textview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new com.dalvolor.rom.downloads2.FeedbackDialog(context);
							if (onDone != null) {
								onDone.onClick(null);
							}
							dialog.dismiss();
						}
					});
					textview = (TextView) dialog.findViewById(R.id.textView_contact_us);
					textview.setText(SettingsReader.readSetting(context, ""));
					textview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PackageLauncher.openLink(context, "");
							if (onDone != null) {
								onDone.onClick(null);
							}
							dialog.dismiss();
						}
					});
					// The close button only dismisses the menu and does not call onDone.
					dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
					break;
			}
		} catch (Exception e) {}
	}
}
