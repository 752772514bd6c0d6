/*
 * Shows a list of PackedRecord entries in a RecyclerView. Each row shows the record's host and an
 * image whose address is a stored setting followed by the record's key, and the row fades in
 * whenever it is bound. Tapping a row passes that position's record to WorksActivity.start. A
 * SettingsStore flag read at construction decides whether rows may be recycled. Errors in binding,
 * animating and clicking are caught and ignored.
 */
package com.dalvolor.rom.ui.feature.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.settings.SettingsStore;

import com.dalvolor.rom.R;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.features.common.helpers.PackedRecord;
import com.dalvolor.rom.core.support.common.WorksActivity;

import java.util.ArrayList;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    public ArrayList<PackedRecord> items = new ArrayList<>();
    private Context context;

    // When set, view holders are not recycled
    private boolean recycleDisabled = false;

    public ItemAdapter(ArrayList<PackedRecord> items, Context context) {
        // Keeps the caller's list reference rather than a copy, so the caller's later edits show
        // up in getItemCount and binding.
        this.items = items;
        this.context = context;
        // Read only once here; onCreateViewHolder applies it to each new holder.
        recycleDisabled  = SettingsStore.isMigrationDone(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    @Override
    public void onBindViewHolder(ItemAdapter.ItemViewHolder holder, int position) {
        try {
            PackedRecord item = items.get(position);
            // A null entry leaves the row showing its previous content. A bad position makes get
            // throw first, and the catch ends the bind silently.
            if(position<0 || items.size() <= 0 || item == null) return;

            holder.nameView.setText(item.getHost());
            // Plain concatenation: a setting of "base/" and a key of "42" give "base/42".
            ImageLoader.loadImageWithOptions(context, holder.imageView, SettingsReader.readSetting(context, "actor_image_url") + item.getKey());
            fadeIn(holder.itemView);
        } catch (Exception e){}
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_record, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        // When the flag is true, each holder is kept out of the recycled pool.
        holder.setIsRecyclable(!recycleDisabled);
        return holder;
    }

    public void fadeIn(View view) {
        try{
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        // Fades from fully transparent to opaque over 1500 ms, restarting on every bind.
        anim.setDuration(1500);
        view.startAnimation(anim);} catch (Exception e) {}
    }



    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView imageView;

        public ItemViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.textView_name);
            imageView = view.findViewById(R.id.imageView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // The position is -1 (NO_POSITION) when the holder is not bound, so get
                        // throws and the tap is ignored.
                        PackedRecord item =  items.get(getAbsoluteAdapterPosition());
                        WorksActivity.start(context,item);
                    }catch (Exception e){
                        return;
                    }
                }
            });

        }
    }


    @Override
    public int getItemViewType(int position) {
        // Only one view type exists, so every row inflates item_record.
        return 0;
    }

}
