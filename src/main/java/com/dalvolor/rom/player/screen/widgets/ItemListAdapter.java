/*
 * RecyclerView adapter that shows PageRecord items, each as a title, a subtitle, two optional tags
 * and an image. The constructor loads four lookup lists from database helpers once and closes each
 * helper. Lookups during binding are therefore in-memory linear scans over data as it was at
 * construction. onBindViewHolder joins each record with these lists: its index value picks a
 * Category, its tail text picks a label entry, and the saved mode picks the field shown in the
 * third tag.
 */
package com.dalvolor.rom.player.screen.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.features.reader.pages.ItemDatabaseHelper;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.detail.dialogs.enumlist.EntryCache;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import h.h.a.model.listener.KeyValue;

import java.util.ArrayList;

public class ItemListAdapter
        extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {

    /**
     * Backing list read by getItemCount and onBindViewHolder. It is public, so callers fill or
     * replace it and must notify the adapter themselves.
     */
    public ArrayList<PageRecord> items =new ArrayList<>();

    /**
     * Handed to each holder in onCreateViewHolder, so it only reaches holders created after it is
     * set.
     */
    private ItemClickListener clickListener;

    /**
     * Returned for every position, so all rows share the one layout chosen in onCreateViewHolder.
     */
    private int viewType = 1;
    private Context context;
    /**
     * Selects which record field resolveField puts in the third tag (cases 1 to 10). Any other
     * value leaves that tag empty and hidden.
     */
    public int mode  = 0;


    private ArrayList<KeyValue> categories;
    private ArrayList<Category> categoryList;
    private ArrayList<UpdateInfo> labels;
    private ArrayList<KeyValue> keyValues;
    public ItemListAdapter(Context context, int viewType) {
        this.items = new ArrayList<>();
        this.context = context;
        this.viewType = viewType;
        // Settings and database contents are read once here. Later changes are not seen by this
        // adapter instance.
        mode = SettingsPrefs.getSrShowTag(context);
        EntryCache typecategoriesDbHelper = new EntryCache(context);
        this.categories = typecategoriesDbHelper.getAll();
        typecategoriesDbHelper.close();
        TypeDbHelper categoriesDbHelper = new TypeDbHelper(context);
        this.categoryList = categoriesDbHelper.getAll();
        categoriesDbHelper.close();

        CityDatabase citiesDbHelper = new CityDatabase(context);
        this.labels =  citiesDbHelper.getAllCities();
        citiesDbHelper.close();

        ItemDatabaseHelper itemDatabaseHelper = new ItemDatabaseHelper(context);
        this.keyValues = itemDatabaseHelper.loadEntries();
        itemDatabaseHelper.close();
    }

    /**
     * Looks up the part after the first '#' in categories: "a#12#b" searches for key "12". A blank
     * key, or one without '#', gives "". "a#" throws because split drops the empty trailing part;
     * resolveField's catch turns that into an empty tag.
     */
    private String resolveValue(String key){
        if (!key.trim().isEmpty()){
            if (key.contains("#")){

                String siteKey = key.split("#")[1];

                if (categories != null){
                    for(KeyValue key_value: categories){
                        if (key_value.getKey().equals(siteKey)){
                            return key_value.getValue();
                        }
                    }
                }
            }

        }
        return "";
    }

    /**
     * Returns the value of the first entry whose key equals the argument. Returns "" when nothing
     * matches or the list is null.
     */
    private String getKeyValue(String key) {
        if (keyValues != null){
            for(KeyValue key_value: keyValues){
                if (key_value.getKey().equals(key)){
                    return key_value.getValue();
                }
            }
        }
        return "";
    }

    /**
     * Each case has its own try, so a throwing getter yields "" for that record only. Modes
     * outside 1 to 10 match no case and also return "".
     */
    private String resolveField(PageRecord item){

        String _tag_c = "";
        try {
            switch (mode){
                case 1:
                    try {
                        _tag_c = resolveValue(item.getNote());
                    }catch (Exception e){}

                    break;
                case 2:
                    try {
                        _tag_c = resolveSiteText(item.getKind());
                    }catch (Exception e){}
                    break;

                case 3:
                    try {
                        _tag_c =resolveTypeText(item.getCategory());
                    }catch (Exception e){}
                    break;

                case 4:
                    try {
                        _tag_c =  getKeyValue(item.getTrailer());
                    }catch (Exception e){}
                    break;

                case 5:
                    try {
                        _tag_c =  item.getTypeName() ;
                    }catch (Exception e){}
                    break;

                case 6:
                    try {
                        _tag_c =  ""+item.getCount() ;
                    }catch (Exception e){}
                    break;

                case 7:
                    try {
                        _tag_c =  item.getWeightTextAlt() ;
                    }catch (Exception e){}
                    break;

                // Copies, and sign in case 9, show only when positive, so 0 hides the tag. Case 6
                // shows the count even when it is 0.
                case 8:
                    try {
                        int copies = item.getCopies();
                        if (copies >0)
                        _tag_c =  ""+copies ;
                    }catch (Exception e){}
                    break;
                case 9:
                    try {
                        int sign = item.getSign();
                        if (sign >0)
                        _tag_c =  ""+sign ;
                    }catch (Exception e){}
                    break;
                case 10:
                    try {
                        _tag_c =  item.getAmountLabel() ;
                    }catch (Exception e){}
                    break;
            }
        }catch (Exception e){}

        return _tag_c;
    }

    /**
     * Only kinds 1 and 2 produce text. Every other kind, and any exception from the reader, gives
     * an empty string.
     */
    private String resolveSiteText(int key){

        switch (key){
            case 1:
                try {
                    return SettingsReader.readSetting(context,"");
                }  catch (Exception e){
                    return "";
                }

            case 2:
                try {
                    return SettingsReader.readSetting(context,"");
                }  catch (Exception e){
                    return "";
                }

        }
        return "";
    }

 /**
  * Type codes 0 through 6 take their text from SettingsReader. Any code outside that range returns
  * "".
  */
 private String resolveTypeText(int key){

        switch (key){
            case 0:
                try {
                    return SettingsReader.readSetting(context,"");
                }  catch (Exception e){
                    return "";
                }

            case 1:
                try {
                    return SettingsReader.readSetting(context,"");
                }  catch (Exception e){
                    return "";
                }


            case 2:
                try {
                    return SettingsReader.readSetting(context,"");
                }  catch (Exception e){
                    return "";
                }

            case 3:
                try {
                    return SettingsReader.readSetting(context,"");
                }  catch (Exception e){
                    return "";
                }
            case 4:
                try {
                    return SettingsReader.readSetting(context,"");
                }  catch (Exception e){
                    return "";
                }

            case 5:
                try {
                    return SettingsReader.readSetting(context,"");
                }  catch (Exception e){
                    return "";
                }

            case 6:
                try {
                    return SettingsReader.readSetting(context,"");
                }  catch (Exception e){
                    return "";
                }

        }
        return "";
    }


    @Override
    public int getItemViewType(int position){
        return viewType;
    }

    @Override
    public ItemListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view;

        switch (viewType) {

            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.okskaf9q9wxsw9ris8pjs6tgwjephd, parent, false);
                break;

            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.enf8u9cjsqxoqzv5n8r1vziw40bsfe, parent, false);
                break;

            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bvh54bcqj198qu1b0e58hzfjxuneei, parent, false);
                break;

        }

        return new ItemViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position){

        // Any exception silently abandons the rest of the binding, so later views keep whatever
        // the recycled holder last showed.
        try{
            if (position > -1) {
                if (items.size() > 0) {
                    // 1. Set the rock title view (2. is below)
                    holder.titleView.setText(items.get(position).getTitle());

                    // 3. Live type code tag
                    PageRecord rock = items.get(position);
                    // Example: index value 4 finds the Category with id 4, and its code becomes
                    // the first word of the subtitle. With no match the category is null, and only
                    // a leading space and the label text follow.
                    Category category = findCategory(rock.getIndexValue());
                    String liveTypeCode = "";

                    if (category != null) {

                        liveTypeCode = String.valueOf(category.getCode());

                    }
                    // 4. Tag A
                    liveTypeCode += " " + resolveCategory(category, rock.getTailText());

                    // Visibility is set in both branches because holders are recycled; without the
                    // VISIBLE branch, a row that once hid this view would keep it hidden. With no
                    // category and no label the text is " ", which trims to empty and hides the
                    // view.
                    if (liveTypeCode.trim().isEmpty()) {
                        // 5. Hide textView_tag_a
                        holder.subtitleView.setVisibility(View.GONE);
                    } else {

                        // 2. Set the rock description view (from 1. above)
                        holder.subtitleView.setText(liveTypeCode);

                        // 6. Show textView_tag_a
                        holder.subtitleView.setVisibility(View.VISIBLE);
                    }

                    String tag_c = resolveField(rock);

                    // An empty tag_c hides tagAView, which is bound to textView_tag_b.
                    if (tag_c.isEmpty()) {
                        holder.tagAView.setVisibility(View.GONE);
                    } else {
                        holder.tagAView.setText(resolveField(rock));
                        holder.tagAView.setVisibility(View.VISIBLE);
                    }

                    // 7. Set the duration text
                    String duration = rock.getDisplayCode();

                    // 8. Hide tagBView if duration is empty
                    // 9. Show tagBView if duration is not empty
                    if (duration.trim().isEmpty()) {
                        holder.tagBView.setVisibility(View.GONE);
                    } else {
                        String tag_e = "";

                        try {

                            // Only records of kind 2 append their kind label after a space, e.g.
                            // "12:30" plus that label. A throwing getter leaves the duration text
                            // alone.
                            if (rock.getKind() == 2) {

                                tag_e = " " + rock.getKindLabel();
                            }
                        }catch (Exception e){}

                        holder.tagBView.setText(duration + tag_e);
                        holder.tagBView.setVisibility(View.VISIBLE);

                    }

                    ImageLoader.loadImage(context, holder.imageView, rock.buildKey());


                }
            }
        }catch (Exception e){}

    }

    /**
     * Linear scan that returns the first Category with a matching id. Returns null when none
     * matches or the list is null; binding then shows no code.
     */
    private Category findCategory(int liveTypeId) {

        if (categoryList != null){
            for (Category category: categoryList){
                if (category.getId() == liveTypeId) return category;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * Finds the first label entry whose id equals label_url. With no category its title is
     * returned. Otherwise label type 2 returns the checksum and every other type returns the url,
     * since default catches all values except 2 wherever it sits in the switch. No match returns
     * "".
     */
    private String resolveCategory(Category category, String label_url){
        if (labels != null){
            for (UpdateInfo label: labels){
                if (label.getId().equals(label_url)){

                    if (category ==null) return label.getTitle();

                    switch (category.getLabelType()){
                        default:
                            return label.getUrl();
                        case 2:
                            return label.getChecksum();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Holder that caches the row's views and forwards clicks by adapter position.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView titleView, subtitleView;
        TextView tagAView, tagBView;
        private ItemClickListener itemListener;
        ImageView imageView ;
        public ItemViewHolder(View view, ItemClickListener listener){
            super(view);
            titleView = view.findViewById(R.id.textView);
            // Field names differ from the ids: subtitleView is textView_tag_a, tagAView is
            // textView_tag_b and tagBView is textView_tag_c.
            subtitleView = view.findViewById(R.id.textView_tag_a);
            tagAView = view.findViewById(R.id.textView_tag_b);
            tagBView = view.findViewById(R.id.textView_tag_c);
            imageView = view.findViewById(R.id.imageView);
            itemListener = listener;
            view.setOnClickListener(this);
            // Sets which views take focus when D-pad navigation moves right or left out of a row.
            view.setNextFocusRightId(R.id.button_finish);
            view.setNextFocusLeftId(R.id.rVFSh);

        }

        @Override
        public void onClick(View v){
            try{
                // getAbsoluteAdapterPosition returns NO_POSITION (-1) while the holder is unbound
                // or being removed, and the check below skips such clicks.
                int position =getAbsoluteAdapterPosition();
                if (itemListener != null){
                    if (position > -1) {
                        itemListener.onItemClick(position);
                    }
                }
            }catch (Exception e){}

        }



    }

    /**
     * Existing holders keep the listener they were created with, so set this before the adapter
     * creates its rows.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }


    public interface ItemClickListener{
        void onItemClick(int position);
    }

}
