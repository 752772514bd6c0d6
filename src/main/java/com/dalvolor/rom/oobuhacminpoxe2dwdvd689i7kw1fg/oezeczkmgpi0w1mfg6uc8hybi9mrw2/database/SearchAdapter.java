/*
 * Binds FavoriteItem entries to search-result rows that show a title, a formatted value, the
 * subtitle followed by a suffix, a favorite marker and an image named after the subtitle. Both
 * settings used for binding are read once, in the constructor. items starts empty and is public,
 * so callers fill or replace it and then notify the adapter. getFilter gives a lazily created
 * ListFilter the list and this adapter. Taps reach a SearchClickListener only through the favorite
 * button, and each holder keeps the listener that was set when it was created.
 */
package com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database;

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

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchHolder> implements Filterable {

    public ArrayList<com.dalvolor.rom.data.favorites.model.FavoriteItem> items = new ArrayList<>();
    private Context context;
    public ArrayList<com.dalvolor.rom.data.favorites.model.FavoriteItem> filterSource;
    com.dalvolor.rom.core.common.utils.ListFilter filter;
    private String currency = "";
    private String imageBaseUrl = "";

    public SearchAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
        // Read once here and appended to every subtitle, so a later change to this setting shows
        // only in a new adapter.
        currency = ""
                + com.dalvolor.rom.feature.update.TextResources.SettingsReader.readSetting(
                        context,
                        ""
                );
        imageBaseUrl =
                com.dalvolor.rom.feature.update.TextResources.SettingsReader.readSetting(
                        context,
                        "tracked_item_image_url"
                );
    }

    @Override
    public void onBindViewHolder(SearchHolder viewHolder, int i) {
        try {
            if (i > -1 && items.size() > 0) {
                final com.dalvolor.rom.data.favorites.model.FavoriteItem content = items.get(i);
                viewHolder.title.setText(content.getTitle());
                viewHolder.value.setText(com.dalvolor.rom.data.common.helpers.FormatUtils.formatDecimal(content.getValue()));
                viewHolder.subtitle.setText(content.getSubtitle() + currency);
                // Favorites draw the button fully opaque and other items at 30% opacity, so the
                // button stays visible and tappable in both states.
                if (content.isFavorite()) {
                    viewHolder.favButton.setAlpha(1f);
                } else {
                    viewHolder.favButton.setAlpha(0.3f);
                }
                // The subtitle is lower-cased before it is appended, so a subtitle of "ABC" loads
                // imageBaseUrl followed by "abc".
                com.dalvolor.rom.requesthours.ImageLoader.loadImageWithErrorImage(
                        context, viewHolder.image,
                        imageBaseUrl + content.getSubtitle().toLowerCase()
                );
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public Filter getFilter() {
        // The filter is created on the first call and reused after that; filterSource keeps the
        // list that items pointed to at that moment, even if items is replaced later.
        if (filter == null) {
            filterSource = items;
            filter = new com.dalvolor.rom.core.common.utils.ListFilter(filterSource, this);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
        // The listener is passed in at creation, so setClickListener must be called before rows
        // are first created for those rows to reach it.
        return new SearchHolder(view, viewType, clickListener);
    }

    public static class SearchHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView subtitle;
        TextView value;
        ImageView favButton;

        public SearchHolder(View view, int viewType, SearchClickListener listener) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_t);
            subtitle = (TextView) view.findViewById(R.id.tv_s);
            value = (TextView) view.findViewById(R.id.tv_v);
            image = (ImageView) view.findViewById(R.id.imageView);
            favButton = (ImageView) view.findViewById(R.id.btn_fav);
            // Only the favorite button gets a click handler, so taps elsewhere on the row do
            // nothing here.
            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (listener != null) {
                            listener.onItemClick(getAbsoluteAdapterPosition());
                        }
                    } catch (Exception ex) {

                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    private SearchClickListener clickListener;

    public void setClickListener(SearchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface SearchClickListener {
        void onItemClick(int position);
    }

}
