/*
 * Inflates a detail screen, keeps references to its child views, fills some of its texts, starts
 * loading an image and wires a click on the suggest button. onCreateView drives everything in a
 * fixed order: bindViews, then loadPoster, then setupSuggestClick. The click setup must come after
 * bindViews, because bindViews is what assigns suggestButton. The view fields are written only in
 * bindViews, so they are valid only once onCreateView has run.
 */
package com.dalvolor.rom.catalog.screens.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.presentation.screens.detail.FlowTagLayout;
import com.dalvolor.rom.downloads.ShareDialog;

public class DetailFragment extends Fragment {

    private TextView suggestButton;

    private ImageView
            posterView;

    private TextView
            titleView,
            typeView,
            storyView,
            durationView,
            yearView;

    private View
            playButton,
            shareButton,
            trailerButton;

    private FlowTagLayout tagLayout;

    /**
     * Must run after bindViews, or suggestButton is still null and this call throws. Each click
     * builds a new ShareDialog from the fragment's context and fixed arguments, and keeps no
     * reference to it.
     */
    private void setupSuggestClick() {
        suggestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareDialog(getContext(), 6, null, -1, -1, "");
            }
        });
    }

    /**
     * Looks up the target by R.id.img inside the given root rather than using posterView, then
     * hands it to ImageLoader with a text read from SettingsReader. Any exception, such as a
     * failed cast, is caught and leaves the image untouched.
     */
    private void loadPoster(View v) {
        try {
            ImageLoader.loadImage(getContext(), (ImageView) v.findViewById(R.id.img), SettingsReader.readSetting(getContext(), "") + "");
        } catch (Exception e) {
        }
    }

    /**
     * Each cast assumes the inflated layout declares that id with a matching widget type,
     * otherwise a ClassCastException is thrown. The last three calls set texts by id through
     * TextSetter, including the suggest button's label.
     */
    private void bindViews(View V) {
        suggestButton = (TextView) V.findViewById(R.id.button_suggest);
        posterView = (ImageView) V.findViewById(R.id.imageView);
        titleView = (TextView) V.findViewById(R.id.textView_title);
        typeView = (TextView) V.findViewById(R.id.textView_type);
        storyView = (TextView) V.findViewById(R.id.textView_story);
        durationView = (TextView) V.findViewById(R.id.textView_duration);
        yearView = (TextView) V.findViewById(R.id.textView_year);
        playButton = V.findViewById(R.id.button_play);
        shareButton = V.findViewById(R.id.button_share);
        trailerButton = V.findViewById(R.id.button_trailer);
        tagLayout = (FlowTagLayout) V.findViewById(R.id.flowTagLayout_cats);

        TextSetter.setTextInView(getContext(), V, R.id.tv_a, "");
        TextSetter.setTextInView(getContext(), V, R.id.tv_b, "");
        TextSetter.setTextInView(getContext(), V, R.id.button_suggest, "");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        ViewGroup V = (ViewGroup) inflater.inflate(R.layout.iidpg1za1d5i8vbno5djsndq3o2c61, container, false);

        bindViews(V);
        loadPoster(V);
        setupSuggestClick();

        return V;
    }
}
