/*
 * Shows favorite items in a RecyclerView, binding each row's title, size text, name with a suffix,
 * and a cover image looked up by a prefix plus the lower-cased name. A drag reorders the shared
 * items list through onRangeChanged, which notifies the view and then calls scheduleSave.
 * scheduleSave debounces the write: only the last move in any one-second burst stores the names
 * joined by "#". sortItems goes the other way, reading a "#"-joined name list from settings and
 * sorting items by each name's index in it. Clicks reach the ItemClickListener only through each
 * row's favorite button.
 */
package com.dalvolor.rom.favorites;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites2.RangeListener;
import com.dalvolor.rom.ui.downloads.options.OptionsDialog;
import com.dalvolor.rom.data.favorites.model.FavoriteItem;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.requesthours.ImageLoader;
import app.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.ItemHolder>
        implements RangeListener {

    private Context context;
    private ItemClickListener listener;
    private String nameSuffix = "";
    private String namePrefix = "";
    public ArrayList<FavoriteItem> items = new ArrayList<>();
    private Handler handler;
    private Runnable refreshTask;

    /**
     * Removing the pending Runnable before posting a new one means rapid drags produce one write,
     * one second after the last move. The Runnable reads items when it runs, not when it is
     * posted, so it saves the order as it stands at that moment.
     */
    private void scheduleSave() {
        try {
            // Отменяем предыдущую задачу, если она существует
            try {
                if (handler != null && refreshTask != null) {
                    handler.removeCallbacks(refreshTask);
                }
                handler = null;
                refreshTask = null;
            } catch (Exception ex) {
            }

            // Создаем новую задачу
            try {
                // Names are joined with "#" only between entries, so items A, B, C are stored as
                // "A#B#C".
                refreshTask = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            StringBuilder s = new StringBuilder();
                            for (FavoriteItem f: items){
                                if (!s.toString().isEmpty())
                                    s.append("#");
                                s.append(f.getName());
                            }
                            SettingsStore.setStringKeyTwo(context, s.toString());
                        } catch (Exception ex) {}
                    }
                };

                // A Handler built with no Looper argument binds to the calling thread's Looper, so
                // the save runs on the thread that made the move.
                handler = new Handler();
                handler.postDelayed(refreshTask, 1000L);
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
        }

        // This flag is set in its own try, so it is raised even when scheduling the save failed.
        try {
            OptionsDialog.changed = true;
        } catch (Exception e) {
        }
    }

    /**
     * Items whose name is absent from the stored list keep their current order value. If a name
     * occurs twice in that list, indexOf uses its first position.
     */
    public void sortItems() {
        try {
            // Получаем порядок из настроек
            ArrayList<String> orderList = new ArrayList<>(Arrays.asList(SettingsStore.getText1(context).split("#")));

            for (FavoriteItem item: items){
                try {
                    if (orderList.contains(item.getName())){
                        // Находим позицию в orderList и устанавливаем как order
                        int orderIndex = orderList.indexOf(item.getName());
                        if (orderIndex != -1) {
                            item.setOrder(orderIndex);
                        }
                    }
                } catch (Exception e) {
                }

            }

            // Сортируем по order
            Collections.sort(items, new java.util.Comparator<FavoriteItem>() {
                @Override
                public int compare(FavoriteItem a, FavoriteItem b) {
                    return Integer.compare(a.getOrder(), b.getOrder());
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, final int position) {
        // Any exception is swallowed, so a failed bind leaves the recycled holder showing whatever
        // it last displayed.
        try {
            if (position > -1 && items.size() > 0) {
                FavoriteItem i = items.get(position);
                holder.title.setText(i.getTitle());
                holder.sizeView.setText(i.getSizeText());
                holder.subtitle.setText(i.getName()+nameSuffix);
                // The image key is namePrefix followed by the lower-cased name: prefix "p/" and
                // name "Abc" give "p/abc".
                ImageLoader.loadImageWithErrorImage(context, holder.cover, namePrefix+i.getName().toLowerCase());
            }
        } catch (Exception e) {
        }
    }

    @NonNull
    @Override
    public FavoritesAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, parent, false);
        return new ItemHolder(view, viewType, listener);
    }

    /**
     * Each holder captures the listener when it is created, so this must be called before rows are
     * created; holders made earlier keep the old or null listener.
     */
    public void setItemClickListener(com.dalvolor.rom.favorites.FavoritesAdapter.ItemClickListener loadMoreListener) {
        this.listener = loadMoreListener;
    }

    public FavoritesAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
        // The suffix is read once here, so later changes to the setting do not reach this adapter.
        String nsg = SettingsReader.readSetting(context, "");
        nameSuffix = "" + nsg;
        namePrefix = SettingsReader.readSetting(context, "tracked_item_image_url");
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;
        TextView sizeView;
        ImageView cover;
        View favButton;

        public ItemHolder(final View itemView, final int viewType, final ItemClickListener listener) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_t);
            subtitle = itemView.findViewById(R.id.tv_s);
            sizeView = itemView.findViewById(R.id.tv_v);
            cover = itemView.findViewById(R.id.imageView);
            favButton = itemView.findViewById(R.id.btn_fav);

            favButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // getAbsoluteAdapterPosition returns RecyclerView.NO_POSITION (-1) while
                        // the row is not bound to a position, and that value is passed on
                        // unchanged.
                        if (listener != null)
                            listener.onItemClick(getAbsoluteAdapterPosition());
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Adjacent swaps move the element at st to en and shift the elements between them by one:
     * st=1, en=3 on [A,B,C,D] gives [A,C,B,D] and then [A,C,D,B]. This matches the single-item
     * move that notifyItemMoved reports. When st equals en, neither loop runs, but the notify and
     * the save still happen.
     */
    @Override
    public void onRangeChanged(int st, int en) {
        if (st < en) {
            for (int i = st; i < en; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = st; i > en; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(st, en);
        scheduleSave();
    }
}
