/*
 * Builds the list of shortcut tiles that the user can reorder. Each tile is a SearchHit holding a
 * label, display text, a drawable and a default position, and some tiles are added only when a
 * SettingsStore flag holds. The constructor then gives each tile whose label appears in the
 * '#'-joined list from SettingsStore.getDeviceId that label's index as its position, and sorts by
 * position. A drag source calls onRangeChanged, which moves the item, notifies the RecyclerView
 * and schedules a delayed write of the new order through setStringSettingL. Row taps reach the
 * listener set through setOnPositionSelectedListener.
 */
package com.dalvolor.rom.ui.main.widgets;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.feature.dialog.SearchHit;
import com.dalvolor.rom.favorites2.RangeListener;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.player.screen.widgets.PromoLinkView;
import app.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class ShortcutReorderAdapter extends RecyclerView.Adapter<ShortcutReorderAdapter.ItemViewHolder> implements RangeListener {
    /**
     * The order of this list is the displayed order; onRangeChanged changes it in place and the
     * save runnable reads it when it fires.
     */
    public ArrayList<SearchHit> items;
    private OnPositionSelectedListener positionListener;
    private Context context;

    /**
     * Together with saveRunnable, this holds the pending save so a later move can cancel it.
     */
    private Handler handler;
    private Runnable saveRunnable;

    public ShortcutReorderAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();

        // Default positions run 0 to 5 for the first group and 104 upward for the rest, so tiles
        // missing from the saved order sort after the saved ones, which are indexed from 0.
        items.add(new SearchHit("SyncListActivity",
                SettingsReader.readSetting(context,
                        ""
                ),
                R.drawable.c4pbtoy2vh0iexxixvz94j7mxbxvah,true, 0));
        // A tile whose flag is off is never added, so list indexes and default positions need not
        // match.
        if (SettingsStore.isBackgroundAllowed(context))
            items.add(new SearchHit("RequestHoursActivity",
                    SettingsReader.readSetting(context,
                            ""
                    ),
                    R.drawable.eycj4qenwyubgeg121iscr7m2qtv3w,true, 1));
        items.add(new SearchHit("CollectionActivity",
                SettingsReader.readSetting(context,
                        ""
                ),
                R.drawable.t2jm8mxmsj7qtnbyqvebbc02kbp4hy,true, 2));
        if (SettingsStore.isFlag1(context))
            items.add(new SearchHit("WebViewActivity",
                    SettingsReader.readSetting(context,
                            ""
                    ),
                    R.drawable.gasn1matnie17hy9o5012rrka37cos,true, 3));
        if (SettingsStore.isFlag2(context))
            items.add(new SearchHit("RandomScrollActivity",
                    SettingsReader.readSetting(context,
                            ""
                    ),
                    R.drawable.rubcqsjh6z60ipygdo2tofjd0qbra7,true, 4));
        if (SettingsStore.isFlag5(context))
            items.add(new SearchHit("LockSettingsActivity",
                    SettingsReader.readSetting(context,
                            ""
                    ),
                    R.drawable.p7f5sb9uf8iw9osziaq7sgp048hs9m,true, 5));

        // No tiles for ExtrasActivity, SectionListActivity and CatalogActivity: screens of the larger program this cut lacks (README)
        items.add(new SearchHit("AboutDialog",
                SettingsReader.readSetting(context,
                        ""
                ),
                R.drawable.yeypsh8h39jtu4aub1zvxw03h30pf1,true, 104));
        if (SettingsStore.readFlag12(context))
            items.add(new SearchHit("SlideshowActivity",
                    SettingsReader.readSetting(context,
                            ""
                    ),
                    R.drawable.htp76k8m83e1uzqb2r2zrs1qrhtqbt,true, 105));
        if (SettingsStore.isPremiumUser(context))
            items.add(new SearchHit("ShareDialog",
                    SettingsReader.readSetting(context,
                            ""
                    ),
                    R.drawable.mh7ggmsufrg1f50idstxn73owxqguo,true, 106));
        items.add(new SearchHit("DownloadSettingsActivity",
                SettingsReader.readSetting(context,
                        ""
                ),
                R.drawable.dqe7cxazycyox4nmu3we4r97nzqka5,true, 107));
        items.add(new SearchHit("SettingsActivity",
                SettingsReader.readSetting(context,
                        ""
                ),
                R.drawable.gzz20rrrxb39ye8dkehev82ntpptuu,true, 109));
        items.add(new SearchHit("ClearDataActivity",
                SettingsReader.readSetting(context,
                        ""
                ),
                R.drawable.hvkonw3m7k19x9tn908g928j8y00so,true, 110));
        items.add(new SearchHit("PasswordLockActivity",
                SettingsReader.readSetting(context,
                        ""
                ),
                R.drawable.f81ogsgtmg0i1jucyj6rvo9ngdt0dm,true, 112));
        items.add(new SearchHit("InfoActivity",
                SettingsReader.readSetting(context,
                        ""
                ),
                R.drawable.mzocz5xjvtxhoh4k3jnesxtu4ce2xi,true, 113));
        items.add(new SearchHit("HubActivity",
                SettingsReader.readSetting(context,
                        ""
                ),
                R.drawable.ktiui727yo5zo9hxp0hwmxuisyg3hw,true, 114));

        items.add(new SearchHit("ActivityRecordGallery",
                SettingsReader.readSetting(context,
                        ""
                ),
                R.drawable.y551jn9wr4d02nbxckvcbqz9ycjexh,true, 116));
        if (PromoLinkView.showInlineTags)
            items.add(new SearchHit("SearchActivity",
                    SettingsReader.readSetting(context,
                            ""
                    ),
                    R.drawable.mi9u1cc9oi47jzjivrg74focahf6dh,true, 117));

        items.add(new SearchHit("TabbedActivity",
                SettingsReader.readSetting(context,
                        ""
                ),
                R.drawable.bzf5pyx1f8ws5x06n50wmh6jng2bwm,true, 118));

        items.add(new SearchHit("ResourceListActivity",
                SettingsReader.readSetting(context,
                        ""
                ),
                R.drawable.c59is40iw8vc7mheg90qr370og46ut,true, 119));

        try{
            // When the two string settings differ and setting9 is not blank, setting9 is copied
            // through setStringSettingL and setting7 through setStringPrefThree. Any exception,
            // such as a null getter result, is swallowed and leaves the settings as they were.
            if(!SettingsStore.getStringSetting(context).equals(SettingsStore.getStringSetting7(context))) {
                if(!SettingsStore.getStringSetting9(context).trim().isEmpty()) {
                    SettingsStore.setStringSettingL(context, SettingsStore.getStringSetting9(context));
                    SettingsStore.setStringPrefThree(context, SettingsStore.getStringSetting7(context));
                }
            }
        }catch(Exception e){
        }

        ///ordering
        ArrayList<String> new_saved = new ArrayList<String>(Arrays.asList(SettingsStore.getDeviceId(context).split("#")));
        // A saved label takes its index as position. For example, the saved order
        // "CollectionActivity#SyncListActivity" gives CollectionActivity 0 and SyncListActivity 1.
        for(SearchHit e: items){
            try {
                if (new_saved.contains(e.getLabel())) {
                    int pos = new_saved.indexOf(e.getLabel());
                    if(pos != -1) {
                        e.setPosition(pos);
                    }
                }
            }catch(Exception ew){
            }
        }

        // Collections.sort is stable, so equal positions keep the order in which the tiles were
        // added. In the example above, SyncListActivity (saved index 1) and RequestHoursActivity
        // (default 1) tie, and SyncListActivity stays first because it was added first.
        Collections.sort(items, new Comparator<SearchHit>() {
            @Override
            public int compare(SearchHit a, SearchHit b) {
                return Integer.compare(a.getPosition(), b.getPosition());
            }
        });

    }

    /**
     * Joins the labels in the order they hold when the runnable runs, not when it is scheduled.
     * For example, [A, B, C] becomes "A#B#C".
     */
    private Runnable getSaveRunnable(){
        return new Runnable() {
            @Override
            public void run() {
                try {

                    StringBuilder storageId = new StringBuilder();
                    for(SearchHit e: items){
                        // The separator goes only between labels, so the result has no leading or
                        // trailing '#'.
                        if(!storageId.toString().isEmpty()){
                            storageId.append("#");
                        }
                        storageId.append(e.getLabel());
                    }
                    SettingsStore.setStringSettingL(context, storageId.toString());

                } catch (Exception e) {
                }
            }

        };
    }

    // Persists the current order one second after the last move
    private void scheduleSave(){


        // Cancels any pending save, so a burst of moves leads to a single write after the last
        // one.
        try {
            if (handler != null && saveRunnable != null) {
                handler.removeCallbacks(saveRunnable);
            }
            handler = null;
            saveRunnable = null;
        } catch (Exception ew) {
        }
        try {

            saveRunnable = getSaveRunnable();
            // The no-argument Handler binds to the calling thread's Looper and throws on a thread
            // without one. That exception is swallowed, and no save is scheduled.
            handler = new Handler();
            // The delay is 1000 ms.
            handler.postDelayed(saveRunnable, 1000);

        } catch (Exception ew) {
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share a single layout, so one view type is enough.
        return 0;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        try {
            // The row shows getValue() as its text and passes getCount() to
            // ImageLoader.loadImageResource for its icon.
            if(position > -1 && items.size() > 0 ) {
                SearchHit item = items.get(position);
                holder.label.setText(item.getValue());
                ImageLoader.loadImageResource(context, holder.icon, item.getCount());
            }
        }catch(Exception e){

        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.m5ya12qaji1rvj910qs0n3vebj5oc0, parent, false);
        // The listener is captured when the holder is created. Holders made before
        // setOnPositionSelectedListener is called keep a null listener and ignore taps.
        return new ItemViewHolder(view, positionListener);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView label;

        public ItemViewHolder(View itemView, final OnPositionSelectedListener listener) {
            super(itemView);

            icon = itemView.findViewById(R.id.imageView);
            label = itemView.findViewById(R.id.textView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // getAbsoluteAdapterPosition returns -1 (NO_POSITION) while the holder is
                        // not bound, so such taps are dropped.
                        int position = getAbsoluteAdapterPosition();
                        if (listener != null && position > -1) {
                            listener.onPositionSelected(position);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }
    @Override
    public void onRangeChanged(int start, int end) {

        // Moves the item at start to end through adjacent swaps, shifting the items in between by
        // one place. For example, start 1 and end 3 swaps (1,2) then (2,3): the item from 1 ends
        // at 3, and the items from 2 and 3 move to 1 and 2. When start equals end, neither loop
        // runs.
        if (start < end) {
            for (int i = start; i < end; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = start; i > end; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // The notification is sent after the list has changed, so the RecyclerView sees the new
        // order; the save is then scheduled, which restarts its one-second delay.
        notifyItemMoved(start, end);
        scheduleSave();
    }

    /**
     * Call this before rows are created, because each holder keeps the listener it was built with.
     */
    public void setOnPositionSelectedListener(OnPositionSelectedListener listener) {
        this.positionListener = listener;
    }

    public interface OnPositionSelectedListener{
        void onPositionSelected(int position);
    }
}
