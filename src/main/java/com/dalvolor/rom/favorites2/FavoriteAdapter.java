/*
 * Shows a reorderable list of Chapter entries in a RecyclerView, binding a title, an optional
 * subtitle, a favorite icon and a thumbnail whose URL is built from a stored prefix. Drag moves
 * reported through onRangeChanged reorder items in place, then trigger a delayed save of the item
 * names as one "#"-joined string. sortItems restores an order by reading such a string and sorting
 * items by each name's position in it. Clicks on a row or on its favorite button go to one
 * listener.
 */
package com.dalvolor.rom.favorites2;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.reader.model.Chapter;
import com.dalvolor.rom.player.episodes.common.EntryFilter;
import com.dalvolor.rom.requesthours.ImageLoader;
import app.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ItemViewHolder> implements Filterable, RangeListener {
    /**
     * getFilter sets this to the same list object as items, so the filter works on the shown list
     * rather than on a copy.
     */
    public ArrayList<Chapter> filteredItems=new ArrayList();
    private EntryFilter filter;
    public ArrayList<Chapter> items=new ArrayList<>();
    private ItemClickListener clickListener;
    private Handler handler;
    /**
     * Both are read once in the constructor; subtitle becomes fixed text on every row, and
     * imagePrefix is put before every item URL.
     */
    private String subtitle="";
    private String imagePrefix ="";
    private Runnable refreshTask;
    private Context context;


    public FavoriteAdapter(Context context1) {
        this.context=context1;
        subtitle= SettingsReader.readSetting(context1,"");
        imagePrefix =SettingsReader.readSetting(context1,"channel_image_url");
    }
    // Saves the current item order one second after the last move
    private void scheduleSave(){
        try {
            // Cancelling the pending task first makes repeated moves within one second collapse
            // into a single save.
            if (handler !=null&&refreshTask !=null){
                handler.removeCallbacks(refreshTask);
            }
            handler=null;
            refreshTask=null;

        }catch (Exception ignored){}
        try {
            refreshTask =new Runnable() {
                @Override
                public void run() {
                    try {

                        // Names are joined with "#", so A, B, C becomes "A#B#C"; a separator is
                        // added only once the builder already holds text.
                        StringBuilder sb = new StringBuilder();
                        for (Chapter v: items
                        ) {
                            if (!sb.toString().isEmpty()){ sb.append("#");}
                            sb.append(v.getName());
                        }
                        SettingsStore.setRegion(context,sb.toString());
                    }catch (Exception ignored){}
                }
            };
            // Handler() binds to the calling thread's looper, so the save runs on that thread.
            handler =new Handler();
            handler.postDelayed(refreshTask, 1000);
        }catch (Exception ignored){}
    }
    public void sortItems(){
        try {
            // Each item whose name is in the stored "#"-separated list takes its position there as
            // its index; items not in the list keep the index they already had.
            List<String> orderList = new ArrayList<>(Arrays.asList(SettingsStore.getDisplayName2(context).split("#")));
            for (int x = 0; x < items.size(); x++) {
                try {
                    if (orderList.contains(items.get(x).getName())){
                        int position=orderList.indexOf(items.get(x).getName());
                        if (position!=-1){
                            items.get(x).setIndex(position);
                        }
                    }
                }catch (Exception ignored){}
            }
            // Sort by the position taken from the saved order
            Collections.sort(items, new Comparator<Chapter>() {
                // Collections.sort is stable, so items with equal index keep their current
                // relative order.
                public int compare(Chapter o1, Chapter o2) {
                    return Integer.compare(o1.getIndex(), o2.getIndex());
                }
            });
        }catch (Exception ignored){}
    }

    public Filter getFilter() {
        if (filter == null){
            filteredItems =items;
            filter=new EntryFilter(filteredItems,this);
        }
        return filter;

    }

    /**
     * This counts items, not filteredItems; the two are the same list once getFilter has run.
     */
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position){
        try {
            // Guards against -1 and an empty list; any other error is swallowed so one bad row
            // does not crash binding.
            if (position > -1 && items.size() > 0) {
                Chapter mAsset = items.get(position);
                holder.titleView.setText(mAsset.getTitle());
                // The subtitle text is fixed per holder, so only its visibility changes here:
                // hidden when the chapter number is 0.
                holder.subtitleView.setVisibility(mAsset.getNumber() == 0 ? View.GONE : View.VISIBLE);

                // A flag of 1 picks the first drawable, and any other value picks the second.
                holder.favoriteButton.setImageResource(mAsset.getFlag() == 1 ? R.drawable.fz4kiiowwbe9m407urymozi2240oap : R.drawable.s9whd8245jfu09wgkvq14gcwiysrqs);
                ImageLoader.loadImageWithFallback(context, holder.thumbView,imagePrefix + mAsset.getUrl());
            }
        }catch (Exception ignored){
        }
    }


    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.i7m2kedacjci18ci1h2p67wou7a14e, parent, false);
        ItemViewHolder vh = new ItemViewHolder(v, clickListener,subtitle);
        return vh;
    }
    public void setOnItemClickListener(final ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public void onRangeChanged(int positionStart, int itemCount) {
        // The item at positionStart moves to the index given by itemCount through adjacent swaps.
        // Moving 1 to 3 swaps (1,2) then (2,3), so the item ends at 3 and the items between shift
        // back by one. Moving 3 to 1 swaps (3,2) then (2,1).
        if (positionStart < itemCount) {
            for (int i = positionStart; i < itemCount; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = positionStart; i > itemCount; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // The notify comes after the swaps and before the save, so the view and the stored order
        // both match the new list.
        notifyItemMoved(positionStart, itemCount);
        scheduleSave();
    }
    public interface ItemClickListener {
        void onItemClick(int pos, View v);
    }
    @Override
    public int getItemViewType(int position) {
        return 0;
    }
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView titleView;
        TextView subtitleView;
        ImageView thumbView;
        ImageView favoriteButton;
        private ItemClickListener clickListener;
        public ItemViewHolder(View itemView, ItemClickListener clickListener,String subtitle) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.textView_title);
            this.subtitleView = itemView.findViewById(R.id.tv_dis);
            subtitleView.setText(subtitle);
            this.thumbView = itemView.findViewById(R.id.imageView);
            this.favoriteButton = itemView.findViewById(R.id.button_fav);
            this.clickListener = clickListener;
            favoriteButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // The row and the favorite button share this handler, and the listener gets the
                // clicked view so it can tell them apart; -1 means the holder has no adapter
                // position and is skipped.
                int pos = getAbsoluteAdapterPosition();
                if (clickListener != null && pos > -1) {
                    clickListener.onItemClick(pos, v);
                }
            }catch (Exception ignored){}
        }
    }
}
