/*
 * Shows a dialog that fetches text from the given URL on a background thread once the dialog
 * appears. It then shows that text, or on failure a no-internet or no-story label. The dismissed
 * flag, set by the dismiss listener, is shared with the worker thread, which stops collecting and
 * posting text once the user closes the dialog. The worker touches views only through View.post,
 * so changes happen on the main thread. The constructor binds views and installs listeners before
 * show(), because showing starts the load that uses those views.
 */
package com.dalvolor.rom.ui.media.items;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.common.helpers.TextSetter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class StoryDialog {

    private Dialog dialog;
    private TextView storyText;
    private ProgressBar progressBar;

    private boolean dismissed = false;
    /**
     * Read by the worker thread when it builds the request.
     */
    private String url = "";

    public StoryDialog(final Context parent, final String url) {
        try {
            dialog = new Dialog(parent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.ubo2rjqifauov7hdymxyujx4ewkvr7);
            final Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            this.url = url;

            // Must run before show(), because the worker thread started by the show listener uses
            // storyText and progressBar.
            bindViews();
            setupCloseButton();

            // Loading starts when the dialog is actually shown, and each show would start a new
            // download thread.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialogInterface) {
                    loadStory();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialogInterface) {
                    dismissed = true;
                }
            });

            TextSetter.findTextById(dialog, R.id.tv_title, "");
            TextSetter.findTextById(dialog, R.id.textView_no_story, "");
            TextSetter.findTextById(dialog, R.id.textView_no_internet, "");

            dialog.show();
        } catch (Exception ex) {
        }
    }

    private void bindViews() {
        storyText = dialog.findViewById(R.id.textView_story);
        progressBar = dialog.findViewById(R.id.progressBar_wait);
    }

    private void setupCloseButton() {
        final View.OnClickListener onClickClose = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.button_close).setOnClickListener(onClickClose);
    }

    private void loadStory() {
        // A new thread for each load keeps network I/O off the main thread, which Android forbids.
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder sb = new StringBuilder();

                // Default: -1
                int statusCode = -1;
                try {
                    final URL downloadUrl = new URL(url);
                    HttpsURLConnection connection = (HttpsURLConnection) downloadUrl.openConnection();
                    connection.setConnectTimeout(60000);
                    // The status is read before the body because getInputStream throws for error
                    // responses such as 404, after which only this captured code remains.
                    statusCode = connection.getResponseCode();

                    final BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                    while (true) {
                        final String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        // Keep reading, but collect text only while the dialog is shown
                        if (!dismissed) {
                            // Tests the trimmed buffer, so leading whitespace-only lines get no
                            // separator: " " then "a" gives " a", which the trim at display time
                            // turns into "a".
                            if (!sb.toString().trim().isEmpty()) {
                                sb.append(System.lineSeparator());
                            }
                            sb.append(line);
                        }
                    }

                    reader.close();
                    connection.disconnect();

                    // Stop on dismiss
                    if (dismissed) {
                        return;
                    }

                    // Set text
                    storyText.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Stop on dismiss
                                if (dismissed) {
                                    return;
                                }
                                storyText.setText(sb.toString().trim());
                            } catch (Exception ex) {
                            }
                        }
                    });
                } catch (Exception ex) {
                    if (ex.getMessage() != null && ex.getMessage().contains("")) {
                        statusCode = 0;
                    }
                }

                // Hide progress
                try {
                    // Copied into a final local because the posted Runnable cannot capture
                    // statusCode, which is reassigned above.
                    final int code = statusCode;
                    // Runs on success and on failure. The dismissed return above skips it, since
                    // the dialog is already gone then.
                    progressBar.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                progressBar.setVisibility(View.INVISIBLE);

                                // Only 0 and 404 switch to a message label. Any other value,
                                // including -1 or 200, leaves the story view shown.
                                if (code == 0) {
                                    storyText.setVisibility(View.GONE);
                                    dialog.findViewById(R.id.textView_no_internet).setVisibility(View.VISIBLE);
                                } else if (code == 404) {
                                    storyText.setVisibility(View.GONE);
                                    dialog.findViewById(R.id.textView_no_story).setVisibility(View.VISIBLE);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
                } catch (Exception ex) {
                }
            }
        });
        thread.start();
    }

}
