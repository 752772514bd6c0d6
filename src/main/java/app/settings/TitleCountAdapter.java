/*
 * A RecyclerView adapter that shows each TypedValue2 in items as a row with a title taken from its
 * path and a count taken from its display value. It uses a single view type. The click listener is
 * handed to each holder when the holder is created. Clicks report the holder's absolute adapter
 * position to that listener.
 */
package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.detail.dialogs.enumlist.TypedValue2;

import java.util.ArrayList;

public class TitleCountAdapter extends RecyclerView.Adapter<TitleCountAdapter.TitleCountViewHolder> {

    /**
     * The list is public and is changed by callers directly; the adapter never notifies itself, so
     * callers must call a notify method after they change it.
     */
    public ArrayList<TypedValue2> items;
    /**
     * A value of 0 hides the count view; any other value shows the display value. The default is
     * 1.
     */
    public int showCount;

    public TitleCountAdapter(){

        this.items = new ArrayList<>();
        this.showCount = 1;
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
    public TitleCountViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.download_list_item, parent, false);

        // The holder captures whatever listener is set at this moment, so a later
        // setOnItemClickListener call does not reach holders that already exist.
        TitleCountViewHolder vh = new TitleCountViewHolder(itemView, listener);

        return vh;
    }

    @Override
    public void onBindViewHolder(TitleCountViewHolder holder, int position){

        try{

            // Negative positions and an empty list are skipped. An exception during binding is
            // swallowed, which leaves the holder showing its previous text.
            if(position > -1 && items.size() > 0){

                // initialize variables
                TypedValue2 item = items.get(position);
                holder.titleView.setText(item.getPath());
                if(showCount == 0){
                    holder.countView.setVisibility(View.GONE);
                }
                else{
                    holder.countView.setText(item.getDisplayValue());
                }
            }
        }catch(Exception ex){

        }
    }

    public static class TitleCountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private OnItemClickListener listener;

        TextView titleView;
        TextView countView;

        public TitleCountViewHolder(View view, OnItemClickListener listener){
            super(view);

            titleView = (TextView)view.findViewById(R.id.textView_title);
            countView = (TextView)view.findViewById(R.id.textView_count);

            this.listener = listener;

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v){
            try{
                // getAbsoluteAdapterPosition returns -1 (NO_POSITION) when the holder is not bound
                // to an item, and the check below filters that case out.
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

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
