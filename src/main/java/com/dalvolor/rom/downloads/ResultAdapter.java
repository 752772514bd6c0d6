/*
 * RecyclerView adapter that shows ItemData rows, each with four text fields, an image and a label
 * view, and reports taps through OnItemClickListener. onCreateViewHolder passes the label text and
 * the current listener into each ResultViewHolder, and onBindViewHolder fills the views from
 * allItems. getFilter lazily builds one ItemFilter over the list and this adapter.
 * setOnItemClickListener must be called before rows are created, because each holder keeps the
 * listener it received when it was built.
 */
package com.dalvolor.rom.downloads;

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
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.favorites2.ItemFilter;
import com.dalvolor.rom.xmhp32d6qag6g91c268yxd06bm0vva.bbx294nmnwouhsv11t9fs11a5mv3h1.bhx8d3kgdxy3s2vnmuszsejxyxggc7.ItemData;
import com.dalvolor.rom.requesthours.ImageLoader;

import java.util.ArrayList;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> implements Filterable {
    /**
     * Backing list for getItemCount and onBindViewHolder; the row count and the positions both
     * come from it.
     */
    public ArrayList<ItemData> allItems = new ArrayList<>();
    private Context context;
    private ItemFilter filter;
    /**
     * List handed to ItemFilter; the first call to getFilter points it at allItems, so from then
     * on both fields refer to the same list object.
     */
    public ArrayList<ItemData> items = new ArrayList<>();
    /**
     * Read once in the constructor and written into the label view of every holder.
     */
    private String lastLabel = "";
    private OnItemClickListener listener;

    public static class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView lastText;
        TextView primaryText;
        TextView quaternaryText;
        TextView secondaryText;
        TextView tertiaryText;
        private OnItemClickListener listener;
        ImageView image;

        /**
         * lastText is written into the label view once, here; binding later only changes that
         * view's visibility.
         */
        public ResultViewHolder(View itemView, int position, String lastText, OnItemClickListener itemClickListener) {
            super(itemView);
            this.primaryText = itemView.findViewById(R.id.textView_a);
            this.secondaryText = itemView.findViewById(R.id.textView_b);
            this.tertiaryText = itemView.findViewById(R.id.textView_c);
            this.quaternaryText = itemView.findViewById(R.id.textView_d);
            this.image = itemView.findViewById(R.id.imageView);
            TextView textView = itemView.findViewById(R.id.last);
            this.lastText = textView;
            textView.setText(lastText);
            this.listener = itemClickListener;
            // The whole row is the click target, and taps are routed to onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                // A holder that is not bound to the adapter yields NO_POSITION (-1), which the
                // check below filters out so that no click is reported for it.
                int adapterPosition = getAbsoluteAdapterPosition();
                if (this.listener != null && adapterPosition > -1) {
                    this.listener.onItemClick(adapterPosition);
                }
            } catch (Exception ignore) {}
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, so all rows share view type 0.
        return 0;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused on later calls; the first call also makes items point at
        // allItems before it hands the list to the filter.
        if (this.filter == null) {
            this.items = this.allItems;
            this.filter = new ItemFilter(this.items, this);
        }
        return this.filter;
    }

    public ResultAdapter(Context context) {
        this.context = context;
        this.lastLabel = SettingsReader.readSetting(context, "");
    }

    @Override
    public void onBindViewHolder(ResultViewHolder viewHolder, int position) {
        try {
            // Negative positions and an empty list are skipped; any exception while binding, such
            // as a null text that fails on trim, leaves the row as it was.
            if (position > -1 && this.allItems.size() > 0) {
                ItemData itemData = (ItemData) this.allItems.get(position);
                // Blank or whitespace-only fields become INVISIBLE rather than GONE, so each field
                // keeps its space in the row layout.
                viewHolder.primaryText.setVisibility(itemData.getPrimaryText().trim().isEmpty() ? View.INVISIBLE : View.VISIBLE);
                viewHolder.secondaryText.setVisibility(itemData.getSecondaryText().trim().isEmpty() ? View.INVISIBLE : View.VISIBLE);
                viewHolder.tertiaryText.setVisibility(itemData.getTertiaryText().trim().isEmpty() ? View.INVISIBLE : View.VISIBLE);
                viewHolder.quaternaryText.setVisibility(itemData.getQuaternaryText().trim().isEmpty() ? View.INVISIBLE : View.VISIBLE);
                viewHolder.primaryText.setText(itemData.getPrimaryText());
                viewHolder.secondaryText.setText(itemData.getSecondaryText());
                viewHolder.tertiaryText.setText(itemData.getTertiaryText());
                viewHolder.quaternaryText.setText(itemData.getQuaternaryText());
                // The label is shown only for pages whose getKind() is 1, and it is removed from
                // the layout otherwise.
                viewHolder.lastText.setVisibility(itemData.getPage().getKind() == 1 ? View.VISIBLE : View.GONE);
                // The image is looked up by the key that the item's page builds.
                ImageLoader.loadImage(this.context, viewHolder.image, itemData.getPage().buildKey());
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public int getItemCount() {
        return this.allItems.size();
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The viewType argument, named position here, goes to the holder together with the label
        // text and the listener that is current at this moment.
        ResultViewHolder viewHolder = new ResultViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.met9itv3u0c531wmwdo0mvirtaegpn, viewGroup, false),
                position, this.lastLabel, this.listener);
        try {
            // Sets focus navigation for keyboard or remote input: moving right goes to
            // button_finish and moving left goes to rVFSh; failures are ignored.
            viewHolder.itemView.setNextFocusRightId(R.id.button_finish);
            viewHolder.itemView.setNextFocusLeftId(R.id.rVFSh);
        } catch (Exception ignore) {
        }
        return viewHolder;
    }

    /**
     * Takes effect only for holders created after this call, since each holder copies the listener
     * when it is built.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }
}
