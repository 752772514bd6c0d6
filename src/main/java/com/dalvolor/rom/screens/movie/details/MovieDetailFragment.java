/*
 * Fills a movie detail screen from one HistoryRecord: a poster, text fields, category tags and a
 * horizontal list of actors, plus buttons that open MovieDetailActivity, a UrlLoaderDialog or a
 * ShareChooserDialog. onCreateView runs bindViews, bindData and setupViews in that order. Views
 * are looked up first, bindData then fills them and builds the actor list, and setupViews passes
 * that list to a new ItemAdapter and wires the clicks. Almost every step sits in a try block with
 * an empty catch, so a missing field or view leaves part of the screen blank instead of ending the
 * fragment.
 */
package com.dalvolor.rom.screens.movie.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.UrlLoaderDialog;
import com.dalvolor.rom.ui.tags.adapter.TagAdapter;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.ItemAdapter;
import app.share.dialog.HistoryRecord;
import com.dalvolor.rom.people.cast.share.ShareChooserDialog;
import com.dalvolor.rom.features.common.helpers.PackedRecord;
import com.dalvolor.rom.screens.update.activity.ActorDatabase;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.presentation.screens.detail.FlowTagLayout;

import java.util.ArrayList;

public class MovieDetailFragment extends Fragment {
    private ImageView posterImage;
    private TextView titleText,typeText,storyText,durationText,yearText,rateText;
    private FlowTagLayout tagLayout;
    private View playButton,shareButton,trailerButton,imageLayout;
    /**
     * This list is replaced in bindData. The adapter made in setupViews is built on whatever list
     * this field holds at that moment, so setupViews must run after bindData.
     */
    private ArrayList<PackedRecord> actors = new ArrayList<>();
    private RecyclerView actorsList;
    private ItemAdapter actorsAdapter;
    private HistoryRecord movie;

    /**
     * With this constructor movie stays null. bindData then skips the text fields, and each click
     * handler fails inside its own try block, so nothing happens on click.
     */
    public MovieDetailFragment(){}

    public MovieDetailFragment(HistoryRecord movie){
        this.movie = movie;
    }

    private void bindViews(View v){
        posterImage = v.findViewById(R.id.imageView);
        titleText = v.findViewById(R.id.textView_title);
        typeText = v.findViewById(R.id.textView_type);
        storyText = v.findViewById(R.id.textView_story);
        durationText = v.findViewById(R.id.textView_duration);
        yearText = v.findViewById(R.id.textView_year);
        playButton = v.findViewById(R.id.button_play);
        shareButton = v.findViewById(R.id.button_share);
        trailerButton = v.findViewById(R.id.button_trailer);
        tagLayout = v.findViewById(R.id.flowTagLayout_cats);
        rateText = v.findViewById(R.id.textView_rate);
        imageLayout = v.findViewById(R.id.layout_image);
        actorsList = v.findViewById(R.id.recyclerView_actors);
        TextSetter.setTextInView(getContext(), v, R.id.tv_a, "");
        TextSetter.setTextInView(getContext(), v, R.id.tv_b, "");
        TextSetter.setTextInView(getContext(), v, R.id.tv_c, "");
    }

    private void setupViews(){
        try{
            actorsList.setHasFixedSize(true);
            actorsList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,false));
            actorsAdapter = new ItemAdapter(actors, getContext());
            actorsList.setAdapter(actorsAdapter);
        }catch (Exception e){}

        // The image area and the play button both start MovieDetailActivity with the movie's
        // title.
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    MovieDetailActivity.start(getContext(),movie.getTitle());
                }catch (Exception e){}
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    MovieDetailActivity.start(getContext(),movie.getTitle());
                }catch (Exception e){}
            }
        });
        trailerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    new UrlLoaderDialog(getActivity(),movie.getTag());
                }catch (Exception e){}
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The share chooser gets the movie's owner record, an empty string and -1.
                    new ShareChooserDialog(getContext(),movie.getOwner(),"",-1);
                }catch (Exception e){}
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_movie_detail, container, false);
        bindViews(v);
        bindData();
        setupViews();
        return v;
    }

    private void bindData() {
        // The tag adapter is attached before movie is checked, so the tag layout has an adapter
        // even when there is no movie.
        tagLayout.setTagCheckedMode(0);
        TagAdapter tadp =new TagAdapter<>(getContext(), true);
        tagLayout.setAdapter(tadp);
        try {
            if(movie!=null){
                titleText.setText(movie.getAuthor());
                // An empty summary or link hides its view rather than showing blank text. A null
                // one throws, and that ends the rest of this block, so the later fields, tags and
                // poster stay unset.
                if(movie.getSummary().isEmpty()){
                    typeText.setVisibility(View.GONE);
                }else{
                    typeText.setText(movie.getSummary());
                }
                if(movie.getLink().isEmpty()){
                    storyText.setVisibility(View.GONE);
                }else{
                    storyText.setText(movie.getLink());
                }
                durationText.setText(movie.getRank());
                yearText.setText(movie.getCount());
                rateText.setText(movie.getRating());
                tadp.addItems(movie.getChildren());
                ImageLoader.loadImage(getContext(), posterImage, movie.getOwner().buildKey());
            }
        }
        catch (Exception e){
        }
        try{
            // A fresh list is made here. setupViews creates the adapter from this list afterwards,
            // and the order in onCreateView depends on that.
            actors = new ArrayList<>();
            ActorDatabase db = new ActorDatabase(getContext());
            // AltText is split on '#' and each non-blank piece is looked up in ActorDatabase. For
            // example, "a# #b" looks up "a" and "b" and skips the blank piece, and pieces with no
            // match are dropped. A null movie throws here and leaves the list empty.
            if(!movie.getOwner().getAltText().trim().isEmpty()){
                for(String s : movie.getOwner().getAltText().split("#")){
                    if(!s.trim().isEmpty()){
                        PackedRecord a = db.findActor(s);
                        if(a != null){
                            actors.add(a);
                        }
                    }
                }
                // The list is made visible only when AltText has content; otherwise it keeps the
                // visibility set in the layout.
                actorsList.setVisibility(View.VISIBLE);
                actorsAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
        }
    }
}
