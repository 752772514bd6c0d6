/*
 * Shows a dialog with a progress bar and, once it is visible, fetches text from the given HTTPS
 * address on a worker thread. The fetched text is then opened in the in-app player or through an
 * ACTION_VIEW intent, depending on the stored open mode. The dismiss listener sets a flag that the
 * worker thread reads, so text read after the user closes the dialog is not kept or opened.
 * Afterwards a status code is posted to the UI thread, which shows an error text or closes the
 * dialog.
 */
package com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import app.settings.SettingsStore;

import com.dalvolor.rom.R;
import com.dalvolor.rom.cache.YouTubePlayerActivity;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.common.helpers.TextSetter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class UrlLoaderDialog {

	private Dialog dialog;
	private ProgressBar progressBar;
	/**
	 * Set on the UI thread by the dismiss listener and read by the worker thread.
	 */
	private boolean dismissed = false;
	private String url = "";

	/**
	 * Any exception during setup is swallowed, so construction never throws.
	 */
	public UrlLoaderDialog(Activity activity, String url) {
		try {
			dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_trailer);
			Window window = dialog.getWindow();
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        this.url = url;
			bindProgressBar();
			bindCloseButton();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					// Fetching starts from the show listener, so the request runs only once the
					// dialog is on screen.
					loadUrlInBackground(activity);
				}
			});
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					dismissed = true;
				}
			});
			TextSetter.findTextById(dialog, R.id.tv_title, "");
			TextSetter.findTextById(dialog, R.id.textView_no_trailer, "");
			TextSetter.findTextById(dialog, R.id.textView_no_internet, "");
			dialog.show();

		} catch (Exception e) {}
	}

	private void bindCloseButton(){
		View button = dialog.findViewById(R.id.button_close);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	private void bindProgressBar(){
		progressBar = (ProgressBar)dialog.findViewById(R.id.progressBar_wait);
	}
	
	private void loadUrlInBackground(final Activity activity) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
                // Stays 0, which shows the no-internet text, unless it is set on success or copied
                // from responseCode in the catch branch.
                int resultCode = 0;
                // Holds -1 until getResponseCode returns. If an earlier failure is copied into
                // resultCode, -1 reaches the default case and closes the dialog.
                int responseCode = -1;
				try {
					URL url = new URL(UrlLoaderDialog.this.url);
					HttpsURLConnection connection = (HttpsURLConnection)url.openConnection();
					// One minute to connect.
					connection.setConnectTimeout(60000);
                    responseCode = connection.getResponseCode();
					BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					StringBuilder builder = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						// After dismissal the stream is still read to the end, but no more lines
						// are added.
						if (!dismissed) {
							// A separator is added only once the text has non-blank content, so
							// lines "", "a", "b" become "a" then a line break then "b".
							if (!builder.toString().trim().isEmpty())
								builder.append(System.lineSeparator());
							builder.append(line);
						}
					}
					reader.close();
					connection.disconnect();
					// Returning here also skips the status post, so the views of a closed dialog
					// are not touched.
					if (dismissed)
						return;
					String uStr = builder.toString();

					if(!uStr.contains("") && !uStr.contains(SettingsReader.readSetting(dialog.getContext(), "")))
						uStr = SettingsReader.readSetting(dialog.getContext(), "")+uStr;
					// Pick the in-app player or an external viewer from the stored mode and the current screen state
					int openMode = SettingsStore.getOpenMode(activity);
					// Traced: mode 0 uses the external viewer and 1 the player. Mode 2 uses the
					// player unless borderColorMode is 2, and 3 only when it is 2. Any other value
					// uses the player.
					boolean openYoutube = !(openMode == 0 || openMode != 1
							&& (openMode != 2 ? openMode == 3 && SettingsStore.borderColorMode != 2 : SettingsStore.borderColorMode == 2));

					if (openYoutube) {
                        uStr = uStr.replace(SettingsReader.readSetting(activity, ""),
                               SettingsReader.readSetting(activity, ""));
                        YouTubePlayerActivity.start(activity, uStr);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(uStr));
                        dialog.getContext().startActivity(intent);
                    }
                    dialog.dismiss();
                    // A success code such as 200 falls to the default case, which dismisses again.
                    resultCode = responseCode;
				} catch (Exception e) {
                    // getInputStream throws for error statuses such as 404, so that code reaches
                    // the switch only through this branch.
                    if(e.getMessage() == null || !e.getMessage().contains(""))
                        resultCode = responseCode;
				}

                try {
                    final int status = resultCode;
                    // Posting through the progress bar runs the view updates on the UI thread.
                    progressBar.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                progressBar.setVisibility(View.INVISIBLE);
                                switch (status) {
                                    case 0:
                                        dialog.findViewById(R.id.textView_no_internet).setVisibility(View.VISIBLE);
                                        break;
                                    case 404:
                                        dialog.findViewById(R.id.textView_no_trailer).setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        dialog.dismiss();
                                        break;
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
                catch (Exception e){}
			}
		});
		thread.start();
	}

}
