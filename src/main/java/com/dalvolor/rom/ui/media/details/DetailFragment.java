/*
 * Inflates the details layout, caches its text, image, button and tag-layout views, loads one
 * image whose URL comes from the "slideshow_image_url" setting, and wires the suggest button to
 * build a ShareDialog. onCreateView fixes the order: bindViews runs first because
 * setupSuggestButton uses the suggestionButton field that bindViews assigns, while loadImage finds
 * its own image view by id.
 */
package com.dalvolor.rom.ui.media.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvolor.rom.R;
import com.dalvolor.rom.downloads.ShareDialog;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.presentation.screens.detail.FlowTagLayout;

public class DetailFragment extends Fragment {
    private TextView textTitle, textType, textStory, textDuration, textYear;
    private ImageView imageView;
    private View buttonPlay, buttonShare, buttonTrailer;
    private FlowTagLayout flowTagLayout;
    private TextView suggestionButton;
/**
 * Must run after bindViews; until then suggestionButton is null.
 */
private void setupSuggestButton   () {
    suggestionButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each click builds a new ShareDialog from the fragment's current context, and the
            // instance is not stored.
            new ShareDialog(getContext(), 8, null, -1, -1, "");

        }
    });
}

    private void loadImage(View view) {
        // Any exception from the view lookup, the setting read or the loader is caught here, so a
        // missing view or setting leaves the image empty without stopping view creation.
        try{
        ImageView my= view.findViewById(R.id.img);
        // Concatenating "" makes imgUrl a String whatever readSetting returns; a null result
        // becomes the four characters "null".
        String imgUrl = SettingsReader.readSetting(getContext(), "slideshow_image_url")+"";
        ImageLoader.loadImage(getContext(), my, imgUrl);
    } catch (Exception e) {
        }
    }
    private void bindViews(View view) {
suggestionButton=(TextView)view.findViewById(R.id.button_suggest);
imageView=(ImageView)view.findViewById(R.id.imageView);
        textTitle=(TextView)view.findViewById(R.id.textView_title);
        textType=(TextView)view.findViewById(R.id.textView_type);
        textStory=(TextView)view.findViewById(R.id.textView_story);
        textDuration=(TextView)view.findViewById(R.id.textView_duration);
        textYear=(TextView)view.findViewById(R.id.textView_year);
        buttonPlay=(View)view.findViewById(R.id.button_play);
        buttonShare=(View)view.findViewById(R.id.button_share);
        buttonTrailer=(View)view.findViewById(R.id.button_trailer);
        flowTagLayout=(FlowTagLayout)view.findViewById(R.id.flowTagLayout_cats);
        TextSetter.setTextInView(getContext(),view, R.id.tv_a, "");
        TextSetter.setTextInView(getContext(),view, R.id.tv_b, "");
        TextSetter.setTextInView(getContext(),view, R.id.button_suggest,"");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_details, container, false);
        bindViews(view);
        loadImage(view);
setupSuggestButton();
        return view;
    }
}
