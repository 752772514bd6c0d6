/*
 * An adapter that shows each String in items as one text row. A click marks the row as selected
 * and reports its position to a listener. Each row's key focus moves right to the view with id
 * button_close and left to the view with id h1. The listener is captured when each holder is
 * created.
 */
package app.share.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;

import java.util.ArrayList;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.StringViewHolder> {

    public ArrayList<String> items;

    public StringListAdapter(ArrayList<String> items){

        this.items =new ArrayList<String>();
        // The caller's list becomes items itself, so the caller's later changes appear once the
        // adapter is notified. A null argument makes getItemCount throw.
        this.items = items;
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
    public StringViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.string_list_item, parent, false);

        try{
            // These ids name views outside the row, which focus moves to when the user navigates
            // left or right with keys. A failure here is ignored, and the row keeps its default
            // focus order.
            itemView.setNextFocusRightId(R.id.button_close);
            itemView.setNextFocusLeftId(R.id.h1);
        }catch(Exception ex){

        }

        StringViewHolder vh = new StringViewHolder(itemView, listener);

        return vh;
    }

    @Override
    public void onBindViewHolder(StringViewHolder holder, int position){

        // Negative positions are skipped. An out-of-range index is caught, which leaves the row's
        // previous text in place.
        if(position > -1){
            try{
                // initialize variables
                String item = items.get(position);
                holder.titleView.setText(item);
            }catch(Exception ex){
            }
        }
    }

    public static class StringViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListener listener;
        TextView titleView;

        public StringViewHolder(View view, OnItemClickListener listener){
            super(view);

            titleView = (TextView)view.findViewById(R.id.textView_title);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view){
            try{
                // Only the clicked row is marked as selected; nothing in this adapter clears the
                // selection on other rows.
                view.setSelected(true);
                int position = getAbsoluteAdapterPosition();
                if(this.listener != null && position > -1){
                    this.listener.onItemClick(position);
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
