/*
 * An adapter for a reorderable list of Category titles. It is also a RangeListener, which receives
 * move events from outside. onRangeChanged moves one item by swapping adjacent items, notifies the
 * RecyclerView, and schedules a save. Saves are debounced, so only the last move within one second
 * is written. The save joins each category's value with '#' and passes the result to
 * SettingsStore.setFileCachePath. Row clicks go to the listener that was captured when each holder
 * was created.
 */
package app.share.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.settings.SettingsStore;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.favorites2.RangeListener;

import java.util.ArrayList;
import java.util.Collections;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> implements RangeListener {

    /**
     * The save task reads this list when it runs, so it stores the order at that moment rather
     * than the order when the save was scheduled.
     */
    public ArrayList<Category> items;
    private Context context;

    private Handler saveHandler;
    private Runnable saveTask;

    public HistoryAdapter(Context context){

        this.items = new ArrayList<>();
        this.context = context;
    }

    @Override
    public void onRangeChanged(int oldPosition, int newPosition){

        // Example: moving from 1 to 3 in [A,B,C,D] swaps (1,2) and then (2,3), giving [A,C,D,B].
        // Moving from 3 to 1 swaps (3,2) and then (2,1), giving [A,D,B,C]. When the two positions
        // are equal, neither loop runs.
        if(oldPosition < newPosition){
            for(int i=oldPosition; i<newPosition; i++){
                Collections.swap(items, i, i+1);
            }
        }
        else{
            for(int i=oldPosition; i>newPosition; i--){
                Collections.swap(items, i, i-1);
            }
        }

        // Notifying after the swaps keeps the move animation consistent with the list that is now
        // stored.
        notifyItemMoved(oldPosition, newPosition);

        // schedule a delayed save of the new order
        scheduleSave();
    }

    @Override
    public int getItemCount(){

        return items.size();
    }

    @Override
    public int getItemViewType(int position){

        return 0;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_list_item, parent, false);

        // The listener is passed in at creation, so it must be set before rows are created for
        // their clicks to reach it.
        return new HistoryViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position){

        try{

            if(position > -1 && items.size() > 0){

                // initialize variables
                Category category = items.get(position);
                holder.titleView.setText(category.getTitle());
            }
        }catch(Exception ex){

        }
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder{

        private TextView titleView;

        public HistoryViewHolder(View view, OnItemClickListener listener){
            super(view);

            titleView = (TextView)view.findViewById(R.id.textView_title);

            view.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v){
                    try{
                        int position = getAbsoluteAdapterPosition();
                        if(listener != null && position > -1){
                            listener.onItemClick(position);
                        }
                    }catch(Exception ex){

                    }
                }
            });
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Each call cancels any pending save before posting a new one, so a burst of moves inside one
     * second produces a single write one second after the last move.
     */
    private void scheduleSave(){

        try{

            // cancel previous task
            if(this.saveHandler != null){
                if(this.saveTask != null){
                    this.saveHandler.removeCallbacks(this.saveTask);    // remove previous scheduled task
                }
            }
            this.saveHandler = null;
            this.saveTask = null;
        }catch(Exception ex){}

        try{

            this.saveTask = new Runnable(){

                @Override
                public void run(){

                    try{
                        // join the item values with '#'
                        StringBuilder builder = new StringBuilder();
                        for(Category category : items){
                            // A '#' goes before every value except the first, so the values x, y
                            // and z become "x#y#z". If the first value is empty, the builder stays
                            // empty and the next value gets no leading '#'.
                            if(!builder.toString().isEmpty()){
                                builder.append("#");
                            }
                            builder.append(category.getValue());
                        }

                        SettingsStore.setFileCachePath(context, builder.toString());
                    }catch(Exception ex){}
                }
            };

            // A Handler created without arguments binds to the calling thread's Looper, so the
            // save runs on that thread. If the thread has no Looper, the constructor throws and
            // the catch skips the save.
            this.saveHandler = new Handler();
            this.saveHandler.postDelayed(this.saveTask, 1000);      // delay 1 second
        }catch(Exception ex){}
    }
}
