/*
 * Shows one promotional entry as a caption and an image, and acts on that entry's path when the
 * view with id vt is tapped. onCreateView binds the views and then loads the entry. The entry is
 * parsed from text kept in SettingsStore when the stored startup time is under seven minutes old
 * and the text is not blank. Otherwise a background thread picks one from PageRecordDatabase at
 * random, weighted by each record's count. A tap splits the path at "@@@" into an action letter
 * and a value, which opens a gallery item, a web link, or a screen chosen through handleAction.
 * Every exception is caught and ignored, so a bad entry simply does nothing.
 */
package com.dalvolor.rom.favorites2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.common.storage.db.records.PageRecordDatabase;
import app.settings.SettingsStore;

import com.bumptech.glide.Glide;
import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.WebViewActivity;
import com.dalvolor.rom.ui.screens.category.ItemListActivity;
import com.dalvolor.rom.ui.feature.dialog.ActivityRecordGallery;
import com.dalvolor.rom.ui.feature.dialog.ActivityRecordGallery;
import com.dalvolor.rom.ui.feature.dialog.SearchActivity2;
import com.dalvolor.rom.core.schedule.sync.SlideshowActivity;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.activities.hours.requesthours.RequestHoursActivity;
import com.dalvolor.rom.ui.main.search.LocationSetupActivity;
import com.dalvolor.rom.feature.tracking.tabs.TabbedActivity;
import com.dalvolor.rom.downloads.ShareDialog;
import com.dalvolor.rom.history.ui.AboutDialog;
import com.dalvolor.rom.ui.media.details.PasswordLockActivity;
import com.dalvolor.rom.features.search.screen.SearchActivity;
import com.dalvolor.rom.ui.hub.screen.HubActivity;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.ModeSelectActivity;
import com.dalvolor.rom.presentation.screens.detail.NightModeListActivity;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.SyncListActivity;
import com.dalvolor.rom.core.support.common.PageRecord;
import com.dalvolor.rom.core.common.utils.Utils;

import java.util.ArrayList;

/**
 * A fragment that is also its own click listener, so onCreateView can register it directly on the
 * tappable view.
 */
public class PromoFragment extends Fragment implements View.OnClickListener {
    private ImageView promoImage;
    private TextView promoText;
    /**
     * The entry on display. It stays null until loadPromo finds one, and taps are ignored while it
     * is null. When chosen from the database, it is assigned on a background thread.
     */
    private PageRecord promoItem;

    @Override
    public void onClick(View v) {
        // The path has the form action@@@value. For example, "d@@@launchAt7" gives action d and
        // value launchAt7, which calls ActivityRecordGallery.launchAt with 7. Unknown letters fall
        // through every branch and do nothing.
        try {
            if (promoItem != null) {
                String data = promoItem.getPath();
                if (data.contains("@@@")) {
                    String[] parts = data.split("@@@");
                    // If nothing follows the separator, split drops the trailing empty string.
                    // Reading parts[1] then throws, and the outer catch swallows it.
                    String action = parts[0];
                    if (action.equals("a")) {
                        handleAction(getContext(), parts[1]);
                    } else if (action.equals("b")) {
                        // A value that is not an integer makes parseInt throw, and that is
                        // absorbed the same way.
                        int fileId = Integer.parseInt(parts[1]);
                        ActivityRecordGallery.openItem(getActivity(), fileId);
                    } else if (action.equals("c")) {
                        Uri link = Uri.parse(parts[1]);
                        startActivity(new Intent(Intent.ACTION_VIEW, link));
                    } else if (action.equals("d")) {
                        String value = parts[1];
                        int itemId;
                        // A value with neither prefix is ignored.
                        if (value.startsWith("openItem")) {
                            // replace strips every occurrence of the prefix, so "openItem12"
                            // becomes "12" and then 12.
                            itemId = Integer.parseInt(value.replace("openItem", ""));
                            ActivityRecordGallery.openItem(getActivity(), itemId);
                        } else if (value.startsWith("launchAt")) {
                            itemId = Integer.parseInt(value.replace("launchAt", ""));
                            ActivityRecordGallery.launchAt(getContext(), itemId);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_promo, container, false);
        // Views must be bound before loadPromo, because the cached branch writes to promoText and
        // promoImage synchronously.
        bindViews(view);
        loadPromo();
        // Only this view receives clicks. The image and text views get no listener of their own.
        view.findViewById(R.id.vt).setOnClickListener(this);
        return view;
    }

    private void bindViews(View view) {
        promoImage = view.findViewById(R.id.imageView);
        promoText = view.findViewById(R.id.textView);
    }

    private void loadPromo() {
        try {
            // 420000 ms is seven minutes. Within that window the stored text is reused and no
            // database read happens. The text is trimmed, so whitespace-only text counts as empty.
            if (System.currentTimeMillis() - SettingsStore.getStartupTimeMillis(getContext()) < 420000L
                    && !SettingsStore.getWidgetLabel(getContext()).trim().isEmpty()) {
                // parse may return null, and in that case the views keep their layout defaults.
                promoItem = PageRecord.parse(SettingsStore.getWidgetLabel(getContext()));
                if (promoItem != null) {
                    promoText.setText(promoItem.getName());
                    loadImage(promoImage, SettingsReader.readSetting(getContext(),
                            "promo_image_url") + promoItem.getLabel());
                }
            } else {
                // The database is read off the main thread. The view updates are posted back
                // through promoText.post, because views must be changed on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PageRecordDatabase database = new PageRecordDatabase(getContext());
                            ArrayList<PageRecord> items = database.getRecords();
                            // The database is closed right after fetching, so the loop below only
                            // uses the in-memory list.
                            database.close();
                            // An empty table leaves promoItem null, so nothing is shown and taps
                            // do nothing.
                            if (items.size() > 0) {
                                // calculate global count of all stored promo items
                                double count = 0;
                                // The counts are summed as doubles so they can be compared with a
                                // scaled Math.random result.
                                for (PageRecord item : items) count += item.getCount();
                                // select a random target item from the list, weighted by its count
                                double targetPosition = Math.random() * count;
                                // The default is the last index, so an item is still chosen if
                                // rounding leaves targetPosition slightly above zero after every
                                // subtraction. If all counts are zero, the draw is 0 and index 0
                                // is chosen.
                                int targetIndex = items.size() - 1;
                                for (int i = 0; i < items.size(); i++) {
                                    targetPosition -= items.get(i).getCount();
                                    if (targetPosition <= 0) {
                                        targetIndex = i;
                                        break;
                                    }
                                }
                                // show the corresponding item
                                promoItem = items.get(targetIndex);
                                if (promoItem != null) {
                                    // Saves the serialized pick and the current time in
                                    // SettingsStore before the views are updated.
                                    SettingsStore.setLanguageCode(getContext(), promoItem.serialize());
                                    SettingsStore.setLongValue(getContext(), System.currentTimeMillis());
                                    promoText.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Runs later on the UI thread and reads promoItem at
                                                // that moment, not when the post was made.
                                                promoText.setText(promoItem.getName());
                                                // The image address is the promo_image_url setting
                                                // with the record's label appended, the same as in
                                                // the cached branch.
                                                loadImage(promoImage, SettingsReader.readSetting(getContext(), "promo_image_url") + promoItem.getLabel());
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }).start();
            }
        } catch (Exception e) {

        }
    }

    private void loadImage(ImageView imageView, String address) {
        try {
            // Glide loads the address asynchronously into the view. Any exception raised while
            // starting the request is swallowed, and the view keeps what it had.
            Glide.with(getContext()).load(Uri.parse(address)).into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Maps an action name to a screen or dialog to open. Matching is exact and case-sensitive, and
     * a name with no match does nothing. Being static, it needs only a Context, which onClick
     * supplies through getContext. Some names differ from the class they open; for example,
     * "DataActivity" launches ModeSelectActivity.
     */
    public static void handleAction(Context context, String action) {
        try {
            if (action.equals("RequestHoursActivity")) {
                // This branch calls showIfNeeded rather than an unconditional start, so it may
                // show nothing.
                RequestHoursActivity.showIfNeeded(context);
            } else if (action.equals("SearchActivity")) {
                SearchActivity.start(context);
            } else if (action.equals("ItemListActivity")) {
                ItemListActivity.start(context);
            } else if (action.equals("DownloadSettingsActivity")) {
                DownloadSettingsActivity.start(context);
            } else if (action.equals("LibraryBrowserActivity")) {
                com.dalvolor.rom.ui.list.activity.ItemListActivity.start2(context);
            } else if (action.equals("SlideshowActivity")) {
                SlideshowActivity.start(context);
            } else if (action.equals("DataActivity")) {
                ModeSelectActivity.launch(context);
            } else if (action.equals("HubActivity")) {
                HubActivity.launch(context);
            } else if (action.equals("ShareDialog")) {
                // The dialog is only constructed here, and the instance is not kept.
                new ShareDialog(context, -1, null, -1, -1, "");
            } else if (action.equals("PasswordLockActivity")) {
                PasswordLockActivity.launch(context);
            } else if (action.equals("AboutDialog")) {
                new AboutDialog(context);
            } else if (action.equals("LocationSetupActivity")) {
                LocationSetupActivity.launch(context);
            } else if (action.equals("RecordViewerActivity")) {
                com.dalvolor.rom.app.screens.history.ItemListActivity.launch(context);
            } else if (action.equals("NightModeListActivity")) {
                NightModeListActivity.launch(context);
            } else if (action.equals("shareApp")) {
                Utils.shareApp(context);
            } else if (action.equals("SearchActivity2")) {
                SearchActivity2.start(context);
            } else if (action.equals("LookupActivity")) {
                com.dalvolor.rom.app.ui.search.SearchActivity.launch(context, "");
            } else if (action.equals("SyncListActivity")) {
                SyncListActivity.start(context);
            } else if (action.equals("WebViewActivity")) {
                WebViewActivity.launchFromContext(context);
            } else if (action.equals("TabbedActivity")) {
                TabbedActivity.start(context);
            }
        } catch (Exception e) {

        }
    }
}
