/*
 * Shows a full-screen dialog that, once visible, sends a request built from settings values, the
 * page's display string and the remaining time to configured server addresses on a background
 * thread. The first response line that parses becomes a DownloadProgress. The dialog switches
 * between wait, no-internet and no-episodes overlays, retry runs the fetch again, and dismissal
 * sets a flag that makes the reader ignore further lines. On success the UI thread closes this
 * dialog and opens EpisodeDialog, whose buttons open ItemListDialog or ItemPickerDialog for the
 * entry's lists.
 */
package com.dalvolor.rom.downloads2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.SettingsStore;

import com.dalvolor.rom.R;
import com.dalvolor.rom.cache.StringDecoder;
import com.dalvolor.rom.catalog.screens.search.ItemPickerDialog;
import com.dalvolor.rom.ui.tags.adapter.TimeAgo;
import com.dalvolor.rom.data.account.expiry.ExpiryStore;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.ParsedEntry;
import com.dalvolor.rom.device.info.client.ClientInfo;
import com.dalvolor.rom.app.library.items.DownloadProgress;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.RecordDatabase;
import com.dalvolor.rom.ui.media.details.EpisodeDialog;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.ui.dialogs.mode.ItemListDialog;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.downloads.ShareDialog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class ResultDialog {

    private Dialog dialog;
    private AppCompatActivity activity;
    /**
     * Set by the dismiss listener on the UI thread and read by the fetch thread to stop taking
     * response lines once the user has closed the dialog.
     */
    private boolean dismissed = false;
    /**
     * The page being looked up; its address joined with '#' and an entry number forms the key used
     * both for the local record lookup and for the follow-up dialogs.
     */
    private PageRecord user;
    /**
     * Passed unchanged to EpisodeDialog and the list dialogs opened from it.
     */
    private String keyword = "";
    /**
     * At most one of these three overlays is left visible after a fetch finishes; fetchResults
     * starts each attempt by showing only the wait overlay.
     */
    private View waitLayout;
    private View noInternetLayout;
    private View noEpisodesLayout;


    public ResultDialog(AppCompatActivity instanceActivity,
                        PageRecord page,
                        String title) {

        try {
            dialog = new Dialog(instanceActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.hqku4ctuekjspmw5sbv7i33tkayjgw);
            Window window = dialog.getWindow();
            // MATCH_PARENT in both directions makes the dialog fill the screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(0));

            activity = instanceActivity;
            user = page;
            keyword = title;
            waitLayout = dialog.findViewById(R.id.layout_wait);
            noInternetLayout = dialog.findViewById(R.id.layout_no_internet);
            noEpisodesLayout = dialog.findViewById(R.id.layout_no_episodes);

            TextSetter.findTextById(dialog, R.id.textView_wait, "");
            TextSetter.findTextById(dialog, R.id.textView_no_episodes, "");
            TextSetter.findTextById(dialog, R.id.textView_no_internet, "");

            // When toShareUrl throws, the URL stays an empty string and ShareDialog is still
            // opened with it.
            TextSetter.findTextById(dialog, R.id.button_no_episodes_contact_us, "").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String url = "";

                    try {
                        url = page.toShareUrl(instanceActivity);
                    } catch (Exception e) {

                    }
                    new ShareDialog(activity, 102, null, -1, -1, url);
                }
            });

            // Retrying resets the overlays to wait and starts a fresh background request.
            TextSetter.findTextById(dialog, R.id.button_no_internet_retry, "").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchResults();
                }
            });

            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissed = true;
                }
            });

            // The fetch starts from the show listener, so it begins only after the window is on
            // screen and not in the constructor itself.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    fetchResults();
                }
            });

            dialog.show();

        } catch (Exception e) {

        }

    }


    /**
     * Subtracts the current time from the stored expiry time and formats the remaining
     * milliseconds with TimeAgo.minutesBetween. For example, an expiry 90,000 ms ahead passes
     * 90000 to minutesBetween, while an expiry in the past gives a remainder of zero or less and
     * returns an empty string, as does any exception.
     */
    public static String getRemainingTime(Context context) {

        try {
            long remainder = ExpiryStore.getExpiryTime(context) - System.currentTimeMillis();

            if (remainder <= 0l)
                return "";

            return "" + TimeAgo.minutesBetween(remainder);

        } catch (Exception e) {

        }

        return "";
    }


    /**
     * Runs on the UI thread to reset the overlays, then performs the network work on a new thread
     * and posts the outcome back through runOnUiThread.
     */
    private void fetchResults() {

        noEpisodesLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        waitLayout.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {

                ArrayList<String> urls = new ArrayList<>();
                DownloadProgress progress = null;
                // A value of -1 means no request produced a status code, for example when no
                // address could be read from the settings.
                int code = -1;

                try {
                    // The setting may hold several addresses joined by '#'. For example, "a#  #b"
                    // yields [a, b], because blank segments are dropped; kept items are not
                    // trimmed. A value without '#' is added whole, even if it is blank.
                    String addr = SettingsStore.getText18(activity);

                    if (addr.contains("#")) {
                        for (String item : addr.split("#")) {
                            if (!item.trim().isEmpty())
                                urls.add(item);
                        }
                    }
                    else {
                        urls.add(addr);
                    }

                } catch (Exception e) {

                }


                HttpsURLConnection connection = null;

                // Try each server address in turn until one request completes
                while (urls.size() > 0) {

                    try {

                        // remove(0) consumes each address, so every address is tried at most once
                        // and the loop ends when the list is empty or after a break.
                        connection = (HttpsURLConnection) new URL(urls.remove(0)).openConnection();
                        connection.setConnectTimeout(60000);
                        // Output must be enabled before getOutputStream can be used to send the
                        // request body.
                        connection.setDoOutput(true);
                        connection.setRequestMethod(SettingsStore.getThemeName2(activity));

                        String title = user.toDisplayString(activity);
                        String encodingCode = app.settings.SettingsStore.getStringSettingE(activity);
                        String divider = SettingsStore.getCity(activity);

                        // The body alternates a settings-supplied prefix with a URL-encoded value,
                        // and the divider follows every value except the last. The charset name
                        // comes from settings; an unsupported name makes URLEncoder throw, which
                        // moves on to the next address.
                        StringBuilder urlParameters = new StringBuilder();
                        urlParameters
                                .append(SettingsStore.getBuildVersion(activity))
                                .append(URLEncoder.encode(ClientInfo.getAppName(activity), encodingCode)).append(divider)
                                .append(SettingsStore.readText20(activity))
                                .append(URLEncoder.encode(SettingsStore.getLanguage(activity), encodingCode)).append(divider)
                                .append(SettingsStore.getLastUserName(activity))
                                .append(URLEncoder.encode(title, encodingCode)).append(divider)
                                .append(app.settings.SettingsStore.getServerRegion(activity))
                                .append(URLEncoder.encode(app.settings.SettingsStore.getDeviceModel(activity), encodingCode)).append(divider)
                                .append(app.settings.SettingsStore.getStringSettingN(activity))
                                .append(URLEncoder.encode(getRemainingTime(activity), encodingCode)).append(divider)
                                .append(app.settings.SettingsStore.getSettingValue(activity))
                                .append(URLEncoder.encode(app.settings.SettingsStore.getStringEight(activity), encodingCode)).append(divider)
                                .append(app.settings.SettingsStore.getText19(activity))
                                .append(URLEncoder.encode(user.getTimestamp() == 1l ? "" : "", encodingCode));


                        // writeBytes sends only the low byte of each char; the URL-encoded values
                        // are plain ASCII, so they are sent unchanged.
                        DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                        wr.writeBytes(urlParameters.toString());
                        wr.close();

                        // Reading the status code first keeps it in code even if getInputStream
                        // then throws for an error status such as 404.
                        code = connection.getResponseCode();

                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(connection.getInputStream()));


                        String line;

                        // Use the first line that parses into an entry
                        while ((line = in.readLine()) != null) {

                            // After dismissal the remaining lines are still read to the end of the
                            // stream but ignored, and no entry is built.
                            if (dismissed)
                                continue;

                            if (line.trim().isEmpty())
                                continue;

                            try {
                                // Lines starting with '@' go through StringDecoder.decodeBase64
                                // before parsing; other lines are parsed as they are.
                                if (line.startsWith("@"))
                                    line = StringDecoder.decodeBase64(line);

                                // A line that parses to null or throws is skipped, so malformed
                                // lines never stop the read loop.
                                ParsedEntry entry = ParsedEntry.parse(line.trim());

                                if (entry == null)
                                    continue;

                                // The first line that parses wins; later lines are left unread.
                                progress = new DownloadProgress(entry);
                                break;

                            } catch (Exception e) {

                            }
                        }

                        in.close();
                        connection.disconnect();

                        if (progress != null) {
                            RecordDatabase db = new RecordDatabase(activity);
                            // The stats key is the page address, '#' and the entry number; for
                            // example, address "p" and entry number 3 give "p#3".
                            progress.setStats(db.findRecord(user.getAddress() + "#" + progress.getLabel().getNumber()));
                            db.close();
                        }
                        // A request that completes stops the loop even when no line parsed, so
                        // further addresses are tried only after an exception.
                        break;

                    }
                    catch (Exception e) {

                        // Every exception goes on to the next address; this branch only decides
                        // whether code becomes 0, which the UI then shows as the no-internet
                        // overlay.
                        if (e.getMessage() != null && e.getMessage().contains("")) {
                            code = 0;
                            continue;
                        }

                    }
                }


                try {

                    // Final copies let the UI-thread runnable read the outcome of the background
                    // loop.
                    final DownloadProgress result = progress;
                    final int responseCode = code;

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {

                                // On success this dialog is dismissed and EpisodeDialog is opened;
                                // the switch below still runs and only changes views of the
                                // dismissed dialog.
                                if (result != null) {

                                    dialog.dismiss();
                                    showResult(result);
                                }

                            } catch (Exception e) {

                            }

                            try {

                                // Status 0 shows no-internet and 404 shows no-episodes. Any other
                                // status shows wait when an entry was found and no-episodes
                                // otherwise; for example, status 200 with no parsable line, or -1
                                // when nothing was tried, both show no-episodes.
                                switch (responseCode) {
                                    case 0:
                                        noEpisodesLayout.setVisibility(View.GONE);
                                        waitLayout.setVisibility(View.GONE);
                                        noInternetLayout.setVisibility(View.VISIBLE);
                                        break;

                                    case 404:
                                        noInternetLayout.setVisibility(View.GONE);
                                        waitLayout.setVisibility(View.GONE);
                                        noEpisodesLayout.setVisibility(View.VISIBLE);
                                        break;

                                    default:

                                        if (result != null) {
                                            noInternetLayout.setVisibility(View.GONE);
                                            noEpisodesLayout.setVisibility(View.GONE);
                                            waitLayout.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            noInternetLayout.setVisibility(View.GONE);
                                            waitLayout.setVisibility(View.GONE);
                                            noEpisodesLayout.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                }

                            } catch (Exception e) {

                            }
                        }
                    });

                } catch (Exception e) {

                }

            }
        }).start();
    }



    /**
     * Opens EpisodeDialog for the fetched entry with four click handlers: the first and third open
     * ItemListDialog over the entry's first list and differ only in the boolean flag, the second
     * opens ItemPickerDialog over the second list, and the fourth does nothing.
     */
    private void showResult(final DownloadProgress progress) {

        try {
            new EpisodeDialog(activity,
                    user, progress,
                    keyword,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Passes false for the flag; the handler below passes true with
                            // otherwise identical arguments.
                            new ItemListDialog(activity,
                                    user, progress.getLabel().getNumber(),
                                    user.getAddress() + "#" + progress.getLabel().getNumber(), user.getFullDescription(),
                                    progress.getLabel().toDisplayString(activity), progress.getLabel().getFirstList(),
                                    false,
                                    keyword, new ArrayList<>(), false,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    });
                        }

                    },

                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Uses the entry's second list and an empty Callback, so nothing
                            // happens here after a pick.
                            new ItemPickerDialog(activity, user, progress.getLabel().getNumber(), user.getAddress() + "#" + progress.getLabel().getNumber(),
                                    user.getFullDescription(), progress.getLabel().toDisplayString(activity), progress.getLabel().getSecondList(), false,
                                    keyword, new ItemPickerDialog.Callback() {});
                        }
                    },

                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            new ItemListDialog(activity,
                                    user, progress.getLabel().getNumber(),
                                    user.getAddress() + "#" + progress.getLabel().getNumber(), user.getFullDescription(),
                                    progress.getLabel().toDisplayString(activity), progress.getLabel().getFirstList(),
                                    true,
                                    keyword, new ArrayList<>(), false,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    });
                        }
                    },

                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });


        } catch (Exception e) {

        }

    }




}
