/*
 * Feeds a RecyclerView with ItemData rows. Each row shows the item's subtitle and poster text, an
 * image loaded from a settings prefix plus the group id, and an action label that depends on
 * whether the item is selected. Taps on a row or on its action view go to one listener, with the
 * adapter position and the tapped view. Each holder copies that listener when it is created.
 * Filtering is handed to a SearchFilter built on the first getFilter call.
 */
package com.dalvolor.rom.catalog.screens.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.media.items.ItemData;
import com.dalvolor.rom.ui.hub.screen.SearchFilter;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

import java.util.ArrayList;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> implements Filterable {
    private String prefix="";
    private String actionText="";
    private String selectedActionText="";

    private OnItemClickListener clickListener;
    /**
     * Binding and getItemCount read only items, and both lists are public so outside code can swap
     * them. originalItems becomes the same list object on the first getFilter call.
     */
    public ArrayList<ItemData> originalItems = new ArrayList<>();
    public ArrayList<ItemData> items = new ArrayList<>();
    private Context context;
    private SearchFilter filter;

    public interface OnItemClickListener {
        void onItemClick(int i, View view);
    }

    public ItemAdapter(Context context) {
        this.context=context;
        // The prefix is read once here, so later changes to the setting reach only adapters
        // created afterwards.
        this.prefix = SettingsReader.readSetting(context, "app_image_url");
        this.actionText = SettingsReader.readSetting(context, "");
        this.selectedActionText = SettingsReader.readSetting(context, "");
    }

    /**
     * Call this before rows are laid out. Each holder copies the listener in onCreateViewHolder,
     * so holders made earlier keep the old one.
     */
    public void setClickListener(OnItemClickListener more) {
        this.clickListener = more;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myeo8r4wd80c3cv6undr9nrr2pdue3, parent, false);
        ItemViewHolder vh = new ItemViewHolder(v, viewType, this.clickListener);
        try {
            v.setNextFocusLeftId(R.id.rVFSh);
        } catch (Exception unused) {
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder vh, int position) {
        try {
            // An index past the end throws and is swallowed by the catch below, so the recycled
            // view keeps whatever it showed before.
            if (position > -1 && this.items.size() > 0) {
                ItemData item = this.items.get(position);
                vh.titleView.setText(item.getSubtitle());
                vh.descriptionView.setText(item.getPoster());

                // The image address is plain concatenation: for example, prefix "img/" with group
                // id 42 gives "img/42".
                ImageLoader.loadImage(this.context, vh.imageView, this.prefix + item.getGroupId());
                vh.actionView.setText(item.isSelected() ? this.selectedActionText : this.actionText);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener clickListener;
        TextView titleView;
        TextView descriptionView;
        ImageView imageView;
        TextView actionView;

        public ItemViewHolder(View _v, int i, OnItemClickListener clickListener) {
            super(_v);
            this.titleView = _v.findViewById(R.id.textView_title);
            this.descriptionView = _v.findViewById(R.id.textView_description);
            this.imageView = _v.findViewById(R.id.imageView);
            this.actionView = _v.findViewById(R.id.btn_a);
            this.clickListener = clickListener;
            // The row and its action view share this handler; the View passed on tells the
            // listener which of the two was tapped.
            _v.setOnClickListener(this);
            this.actionView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                int adapterPosition = getAbsoluteAdapterPosition();
                // getAbsoluteAdapterPosition gives -1 (NO_POSITION) when the holder is being
                // removed or is not bound, so such taps are dropped.
                if (this.clickListener != null && adapterPosition > -1) {
                    this.clickListener.onItemClick(adapterPosition, view);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public Filter getFilter() {
        if (this.filter == null) {
            // From here on, originalItems and items point to the same list, and the filter keeps
            // that list even if items is later replaced.
            this.originalItems = this.items;
            this.filter = new SearchFilter(this.originalItems, this);
        }
        return this.filter;
    }
}
