/*
 * An adapter that lists CountedItem entries, with each row showing the wrapped item's title and
 * the text from describe(). setItems swaps in a new list and refreshes every row. Because items is
 * also public, direct changes need the caller to notify the adapter. Clicks report the absolute
 * adapter position to the listener captured when each holder was created.
 */
package app.trackdialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.history.ui.CountedItem;

import java.util.ArrayList;

public class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.ResultViewHolder> {

    public ArrayList<CountedItem> items = new ArrayList<>();

    public ResultsAdapter(){

        items = new ArrayList<>();
    }

    /**
     * The caller's list is stored as is, and notifyDataSetChanged rebinds every visible row.
     * Passing null makes getItemCount throw.
     */
    public void setItems(ArrayList<CountedItem>items){
        this.items = items;
        notifyDataSetChanged();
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
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.results_list_item, parent, false);

        ResultViewHolder vh = new ResultViewHolder(itemView, listener);

        return vh;
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position){
        try{

            // Negative positions and an empty list are skipped. Any exception while binding, such
            // as getItem returning null, is swallowed and leaves the row's previous text.
            if(position > -1 && items.size() > 0){

                // initialize variables
                CountedItem resultItem = items.get(position);
                holder.titleView.setText(resultItem.getItem().getTitle());
                holder.countView.setText(resultItem.describe());
            }
        }catch(Exception ex){

        }
    }

    public static class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private OnItemClickListener listener;
        TextView titleView;
        TextView countView;

        public ResultViewHolder(View view, OnItemClickListener listener){
            super(view);

            titleView = (TextView)view.findViewById(R.id.textView_title);
            countView = (TextView)view.findViewById(R.id.textView_count);

            this.listener = listener;

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v){
            try{
                // -1 means the holder is no longer bound to an item, so the click is dropped
                // instead of being reported.
                int position = getAbsoluteAdapterPosition();
                if(listener != null && position > -1){
                    listener.onItemClick(position);
                }
            }catch(Exception ex){

            }
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    /**
     * Only holders created after this call receive the listener, because each holder copies it in
     * its constructor.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
