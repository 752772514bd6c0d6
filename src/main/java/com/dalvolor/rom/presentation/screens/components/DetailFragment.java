/*
 * Shows one featured record as a cover image, a blurred thumbnail, a title and a details line, and
 * opens the movie detail screen for it on tap. onCreateView binds the views first, then
 * loadDetails either reuses a record stored in SettingsStore or picks a random one on a background
 * thread. That thread builds the details line from category, city, index, kind and entry-text
 * lookups, stores the results with a timestamp, and posts the view updates back through titleView.
 * The item field is shared between that thread, the posted update and onClick.
 */
package com.dalvolor.rom.presentation.screens.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvolor.rom.R;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.detail.dialogs.enumlist.EntryCache;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import app.trackdialog.RemoteStrings;
import app.settings.SettingsStore;

public class DetailFragment extends Fragment implements View.OnClickListener {
    private ImageView coverView;
    private ImageView thumbView;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Null until a record is loaded; in the random path it is written from the background thread.
     */
    private PageRecord item;

    @Override
    public void onClick(View v) {
        try {
            // A tap before any record has loaded does nothing.
            if (item != null) {
                MovieDetailActivity.start(getContext(),item.getAddress());
            }
        }
        catch (Exception ignored){

        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_detail, container, false);

        // Views must be bound before loadDetails runs, because it sets their text and images.
        bindViews(view);
        loadDetails();

        View vt = view.findViewById(R.id.vt);
        vt.setOnClickListener(this);

        return view;
    }

    private void bindViews( View view) {
        coverView = (ImageView)view.findViewById(R.id.iv1);
        thumbView = (ImageView)view.findViewById(R.id.iv2);
        titleView = (TextView)view.findViewById(R.id.tv1);
        subtitleView = (TextView)view.findViewById(R.id.tv2);
    }

    private void loadDetails() {
        try {
            // A stored item younger than 7 minutes is reused, otherwise a new random one is loaded
            if (System.currentTimeMillis() - SettingsStore.getLastRandomTime(getContext()) < 420000 && !SettingsStore.getRandomItemData(getContext()).trim().isEmpty()) {
                // If parsing yields null, the views stay as inflated.
                item = PageRecord.parse(SettingsStore.getRandomItemData(getContext()));

                if (item != null) {
                    titleView.setText(item.getTitle());
                    subtitleView.setText(SettingsStore.getRandomItemDetails(getContext()));
                    ImageLoader.loadImage(getContext(), coverView, item.buildKey());
                        ImageLoader.loadBlurredImageUri(getContext(), thumbView, item.buildKey());
                }
            }
            else {
                // Database lookups run off the main thread, and every view change is posted back
                // further down.
                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Any exception in the lookups ends the thread silently and leaves the
                        // views as inflated.
                        try {
                            String title = "";
                            String subtitle = "";
                            String detail = "";
                            String category = "";
                            String details = "";
                            VideoDatabase db = new VideoDatabase(getContext());

                            item = db.randomVideo();
                            // The database is closed right after the pick, and a null result ends
                            // the thread with nothing shown.
                            db.close();
                            if (item != null) {
                                int cat_pos = 0;
                                TypeDbHelper cDb = new TypeDbHelper(getContext());
                                Category categoryObj = cDb.findById(item.getIndexValue(), true);

                                if (categoryObj != null) {
                                    category = categoryObj.getName();
                                    // cat_pos stays 0 when no category is found, so the city title
                                    // is used in that case.
                                    cat_pos = categoryObj.getKind();
                                }

                                CityDatabase cityDb = new CityDatabase(getContext());
                                UpdateInfo info = cityDb.findCity(item.getTailText(), true);
                                String city = "";
                                if (info != null) {
                                    // The category kind picks the city field: 0 gives the title, 1
                                    // the url and 2 the checksum; any other value leaves city
                                    // empty.
                                    if (cat_pos == 0) {
                                        city = info.getTitle();
                                    } else if (cat_pos == 1) {
                                        city = info.getUrl();
                                    } else if (cat_pos == 2) {
                                        city = info.getChecksum();
                                    }
                                }

                                StringBuilder sb = new StringBuilder();
                                if (!category.trim().isEmpty()) {
                                    sb.append(category);
                                }
                                if (!city.trim().isEmpty()) {

                                    // The city gets a leading space even when category is empty,
                                    // so the title is then a space followed by the city, which the
                                    // trim checks below still treat as non-blank.
                                    sb.append(" ");
                                    sb.append(city);
                                }
                                title = "" + (sb.toString().isEmpty() ? "" : sb.toString());
                                // isUnset decides which remote prefix goes before the index.
                                subtitle = "" + (item.isUnset() ? RemoteStrings.configLowerW + " " + item.getIndex() : RemoteStrings.configLowerU + " " + item.getIndex());
                                String type = "";
                                // Kinds other than 1 and 2 leave type empty, so the join skips it.
                                if (item.getKind() == 1) {
                                    type = RemoteStrings.configV;
                                }
                                else if (item.getKind() == 2) {
                                    type = RemoteStrings.configW;
                                }
                                EntryCache utilDb = new EntryCache(getContext());
                                detail = utilDb.getText(item.getCodeSuffix(), true);

                                // The non-blank parts are joined in the order title, subtitle,
                                // type, detail, with " | " between them. For example, title "T",
                                // subtitle "S", an empty type and detail "D" give "T | S | D".
                                if (!title.trim().isEmpty()) {
                                    details += title;
                                }
                                if (!subtitle.trim().isEmpty()) {
                                    if (!details.trim().isEmpty()) {
                                        details += " | ";
                                    }
                                    details += subtitle;
                                }
                                if (!type.trim().isEmpty()) {
                                    if (!details.trim().isEmpty()) {
                                        details += " | ";
                                    }
                                    details += type;
                                }
                                if (!detail.trim().isEmpty()) {
                                    if (!details.trim().isEmpty()) {
                                        details += " | ";
                                    }
                                    details += detail;
                                }

                                // Stores the joined details, the serialized item and the pick
                                // time, and that time starts a new reuse window.
                                SettingsStore.setReferrerId(getContext(), details);
                                SettingsStore.setServerUrl(getContext(), item.serialize());
                                SettingsStore.setLastRandomTime(getContext(), System.currentTimeMillis());

                                final String finalDetails = details;
                                // Posting to titleView runs the updates on the UI thread, since
                                // this worker thread must not touch views.
                                titleView.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            titleView.setText(item.getTitle());
                                            subtitleView.setText(finalDetails);
                                            ImageLoader.loadImage(getContext(), coverView, item.buildKey());
                                                ImageLoader.loadBlurredImageUri(getContext(), thumbView, item.buildKey());
                                        }
                                        catch (Exception ignored){

                                        }
                                    }
                                });
                            }
                        }
                        catch (Exception ignored){

                        }

                    }
                });

                // onCreateView returns without waiting for this thread.
                th.start();
            }

        }
        catch (Exception ignored){

        }
    }


}
