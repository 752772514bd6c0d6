/*
 * Shows favorite items in a RecyclerView and keeps their order in settings. When the RangeListener
 * callback reports a move, the item is moved in the list, the view is notified and a debounced
 * save is scheduled. The save writes the item codes joined by '#' one second after the last move.
 * sortItems works the other way: it reads a '#'-separated code list from settings, copies each
 * code's position into the item's index and sorts by that index. Each row's favorite button
 * reports its adapter position to the selection listener.
 */
package app.ui.history;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites2.RangeListener;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.data.favorites.model.FavoriteItem;
import app.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> implements RangeListener {

    /**
     * List order is row order. onRangeChanged reorders it in place, and the delayed save writes it
     * out in that order.
     */
    public ArrayList<FavoriteItem> items = new ArrayList<>();
    private SelectionListener listener;

    private Context context;

    private String suffix = "";
    private String prefix = "";

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;
        TextView value;
        ImageView icon;
        View favoriteButton;
        /**
         * The listener is captured when onCreateViewHolder builds the holder. A later
         * setSelectionListener call does not reach holders that already exist.
         */
        public ItemViewHolder(View itemView, int viewType, SelectionListener listener) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_t);
            subtitle = (TextView) itemView.findViewById(R.id.tv_s);
            value = (TextView) itemView.findViewById(R.id.tv_v);
            icon = (ImageView) itemView.findViewById(R.id.imageView);
            favoriteButton = itemView.findViewById(R.id.btn_fav);
            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (listener != null) {
                            // The absolute position can be RecyclerView.NO_POSITION (-1) while a
                            // layout is pending, and it is passed on as is.
                            listener.onItemSelected(ItemViewHolder.this.getAbsoluteAdapterPosition());
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }

    }

    private Handler handler;
    private Runnable saveTask;
    /**
     * Works as a debounce. Any pending save is cancelled before a new one is posted, so several
     * quick moves lead to one write.
     */
    private void scheduleSave() {
        try {
            if (handler != null) {
                if (saveTask != null) {
                    handler.removeCallbacks(saveTask);
                }
            }
            handler = null;
            saveTask = null;
        } catch (Exception e){}
        try {
            // delayed save
            saveTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        StringBuilder newValue = new StringBuilder();
                        ArrayList<FavoriteItem> group = items;
                        for (FavoriteItem m : group) {
                            // The separator goes in only once something has been written, so codes
                            // A, B, C become "A#B#C".
                            if (!newValue.toString().isEmpty()) {
                                newValue.append("#");
                            }
                            newValue.append(m.getCode());
                        }
                        SettingsStore.setAvatarUrl(context, newValue.toString());
                    } catch (Exception e){}
                }
            };
            // A no-argument Handler posts to the calling thread's Looper, so the save runs on that
            // thread.
            handler = new Handler();
            handler.postDelayed(saveTask, 1000);
        } catch (Exception e){}
    }

    // orders the items by the positions of their codes in the stored list
    public void sortItems() {
        try {
            // Each code's position in this array becomes its index. For a stored "B#A" with items
            // A and B, A gets 1 and B gets 0.
            ArrayList<String> orderList = new ArrayList<String>(Arrays.asList(SettingsStore.getDeviceName(context).split("#")));
            for (FavoriteItem i : items) {
                try {
                    if (orderList.contains(i.getCode())) {
                        int pos = orderList.indexOf(i.getCode());
                        if (pos != -1) {
                            // Items whose code is not in the stored list keep whatever index they
                            // already had.
                            i.setIndex(pos);
                        }
                    }
                }catch (Exception e){}
            }
            // Sorts ascending by index, so the example gives the order B, A. Collections.sort is
            // stable, so items with equal indexes keep their relative order.
            Collections.sort(items, new Comparator<FavoriteItem>() {
                public int compare(FavoriteItem a, FavoriteItem b) {
                    return Integer.compare(a.getIndex(), b.getIndex());
                }
            });
        }catch (Exception e){}

    }

    public ItemListAdapter(Context context)
    {
        items = new ArrayList<>();
        this.context = context;
        this.suffix = "" + SettingsReader.readSetting(context, "");
        this.prefix = SettingsReader.readSetting(context, "tracked_item_image_url");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int pos) {
        try {
            // With an empty list nothing is bound, and any exception from a missing field or bad
            // data is swallowed.
            if (pos > -1) {
                if (items.size() > 0) {
                    FavoriteItem ob = items.get(pos);
                    holder.title.setText(ob.getTitle());
                    holder.value.setText(String.valueOf(ob.getValue()));
                    // The subtitle is the code followed by the suffix read in the constructor.
                    holder.subtitle.setText(ob.getCode() + suffix);
                    // The image URL is the configured prefix joined to the lowercase code.
                    ImageLoader.loadImageWithErrorImage(context, holder.icon, prefix + ob.getCode().toLowerCase());
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_row, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view, viewType, listener);
        return holder;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRangeChanged(int oldPos, int newPos) {
        // Moves one item step by step with adjacent swaps. For oldPos 0 and newPos 2, swap(0,1)
        // and then swap(1,2) put the first item at 2 and move the other two up by one.
        if (oldPos < newPos) {
            for (int i = oldPos; i < newPos; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = oldPos; i > newPos; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // This must follow the swaps so that the view matches the list.
        notifyItemMoved(oldPos, newPos);
        scheduleSave();
    }

    public interface SelectionListener {
        void onItemSelected(int index);
    }
}
