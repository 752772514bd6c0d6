/*
 * RecyclerView adapter that shows favorite items as rows with a title, a subtitle followed by a
 * unit text, a value, a thumbnail and a favorite icon, and reports favorite taps by position. Two
 * settings read in the constructor supply the unit text and the thumbnail path prefix. Filtering
 * goes through an ItemFilter created on the first getFilter call over the items list, while
 * binding and counting read items directly.
 */
package com.dalvolor.rom.presentation.screens.components;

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
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.ui.hub.screen.ItemFilter;
import com.dalvolor.rom.data.favorites.model.FavoriteItem;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

import java.util.ArrayList;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ItemHolder>  implements Filterable {
    /**
     * Both the field initializer and the constructor create an empty list here; binding and
     * counting always read this field.
     */
    public ArrayList<FavoriteItem> items = new ArrayList<>();
    /**
     * Set only in getFilter, to the same list object that items holds at that moment.
     */
    public ArrayList<FavoriteItem> visibleItems;
    ItemFilter filter;
    private OnFavoriteClickListener favoriteListener;
    private String unitText = "";
    private String prefixText = "";
    private Context context;


    public static class ItemHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView detailView;
        ImageView thumbView;
        ImageView favoriteButton;

        /**
         * The listener is captured when the holder is created, so setOnFavoriteClickListener must
         * be called before any rows are created; holders that already exist keep the listener they
         * got.
         */
        public ItemHolder( View itemView, int viewType,final OnFavoriteClickListener listener) {
            super(itemView);
            this.titleView = (TextView)itemView.findViewById(R.id.tv_t);
            this.subtitleView = (TextView)itemView.findViewById(R.id.tv_s);
            this.detailView = (TextView)itemView.findViewById(R.id.tv_v);
            this.thumbView = (ImageView)itemView.findViewById(R.id.imageView);
            this.favoriteButton = (ImageView)itemView.findViewById(R.id.btn_fav);

            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (listener != null) {
                            // The position can be RecyclerView.NO_POSITION (-1) while the row is
                            // being removed or rebound, and it is passed on unchanged.
                            listener.onFavoriteClick(getAbsoluteAdapterPosition());
                        }
                    }
                    catch (Exception ignored){

                    }
                }
            });
        }
    }

    public ResultAdapter(Context context) {
        items  = new ArrayList<>();
        this.context = context;
        unitText = ""+ SettingsReader.readSetting(context, "");
        // Both settings are read only here, so a later change to them needs a new adapter.
        prefixText = SettingsReader.readSetting(context, "tracked_item_image_url");
    }

    @Override
    public  ItemHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result, parent, false);
        ItemHolder view = new ItemHolder(v, viewType, favoriteListener);

        return view;
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {

        try {
            // Out-of-range positions, or failures such as a null subtitle, are swallowed, and a
            // recycled row then keeps its previous content.
            if (position >-1 && items.size() > 0) {
                final FavoriteItem item = items.get(position);
                holder.titleView.setText(item.getTitle());
                holder.detailView.setText(String.valueOf(item.getValue()));
                holder.subtitleView.setText(item.getSubtitle() + unitText);
                holder.favoriteButton.setImageResource(item.isEnabled()? R.drawable.ic_favorite_filled: R.drawable.ic_favorite_border);
                // The thumbnail path is the prefix joined to the lowercased subtitle; for example,
                // prefix "p/" and subtitle "AB" give "p/ab".
                ImageLoader.loadImageWithErrorImage(context,holder.thumbView, prefixText + item.getSubtitle().toLowerCase());
            }
        }
        catch (Exception ignored){

        }




    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row type, and ItemHolder does nothing with the viewType it receives.
        return 0;
    }

    @Override
    public Filter getFilter() {
        // The filter is built only once and receives the list that items holds at that point.
        if(filter == null){
            visibleItems = this.items;

            filter = new ItemFilter(visibleItems, this);
        }
        return filter;
    }

    public interface OnFavoriteClickListener{
        void onFavoriteClick(int position);
    }

    public void setOnFavoriteClickListener(OnFavoriteClickListener listener){
        this.favoriteListener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


}
