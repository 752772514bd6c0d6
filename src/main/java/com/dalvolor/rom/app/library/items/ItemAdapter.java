package com.dalvolor.rom.app.library.items;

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
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.ListEntry;
import com.dalvolor.rom.ui.tags.adapter.TimeAgo;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.core.common.utils.Utils;

import shared.common.base.support.filter.list.EntryFilter;

import java.util.ArrayList;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> implements Filterable {
    public ArrayList<ListEntry> filteredItems = new ArrayList<>();
    private EntryFilter filter;
    private Context context;
    private OnItemClickListener listener;
    private String prefix = "";

    public ArrayList<ListEntry> items = new ArrayList<>();

    public ItemAdapter(Context context){
        this.context = context;
        prefix = SettingsReader.readSetting(context, "");
    }

    private String buildCountLabel(ListEntry root){
        StringBuilder sb = new StringBuilder();
        if(root.getAdapter().getNumber() > 0){
            sb.append(SettingsReader.readSetting(context, ""));
            sb.append(SettingsReader.readSetting(context, ""));
            sb.append(root.getAdapter().getNumber());
            if(root.getAdapter().isLast()){
                sb.append(SettingsReader.readSetting(context, ""));
            }
        }else{
            sb.append(SettingsReader.readSetting(context, ""));
        }
        return sb.toString();
    }

    private String buildDetail(ListEntry root){
        StringBuilder sb = new StringBuilder();
        sb.append(root.getData().getTitleOrDefault());
        if(root.getAdapter().getNumber() == -1){
            sb.append("");
            int c =  root.getData().getCount();
            if(c > 0){
                sb.append(c);
                sb.append("  ");
            }
            switch (root.getData().getKind()){
                case 1:
                    sb.append(SettingsReader.readSetting(context, ""));
                    break;
                case 2:
                    sb.append(SettingsReader.readSetting(context, ""));
                    break;
            }
        }else{
            sb.append(buildDetailText(context, root.getData()));
        }
        return sb.toString();
    }

    private static String buildDetailText(Context context, PageRecord item){
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(SettingsReader.readSetting(context, ""));
            sb.append(SettingsReader.readSetting(context,
                    Utils.containsAnyTerm(item.getTitle()) ? ""
                            : ""));
            sb.append(item.getIndex());
            switch (item.getKind()) {
                case 1:
                    sb.append(SettingsReader.readSetting(context, ""));
                    sb.append(SettingsReader.readSetting(context, ""));
                    break;
                case 2:
                    sb.append(SettingsReader.readSetting(context, ""));
                    sb.append(SettingsReader.readSetting(context, ""));
                    break;
            }
        }catch (Exception ignored){}

        return sb.toString();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView titleView, nameView, lastView, typeView;
        ImageView imageView;
        private OnItemClickListener listener;

        public ItemViewHolder(View v, int viewType, String last, OnItemClickListener listener) {
            super(v);

            titleView = v.findViewById(R.id.textView_title);
            nameView = v.findViewById(R.id.textView_name);
            imageView = v.findViewById(R.id.imageView);
            typeView = v.findViewById(R.id.textView_type);
            lastView = v.findViewById(R.id.last);
            lastView.setText(last);

            this.listener = listener;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try{
                int post = getAbsoluteAdapterPosition();
                if(listener != null && post > -1) {
                    listener.onItemClick(post);
                }
            }catch (Exception ignored){}
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.ab1w7zxbodkvmbi4u2artdz5zhg4w8, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view, viewType, prefix, listener);

        try{
            view.setNextFocusLeftId(R.id.rVFSh);
        }catch (Exception ex){}

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        try {
            if (position <= -1 || items.size() <= 0) {
                return;
            }
            ListEntry item = items.get(position);

            holder.titleView.setText(buildCountLabel(item));

            holder.nameView.setText(buildDetail(item));

            String type = item.getKey().trim().isEmpty() ? TimeAgo.formatTimeAgo(context, item.getAdapter().getTimestamp()) :  item.getKey() + "" + TimeAgo.formatTimeAgo(context, item.getAdapter().getTimestamp());
            holder.typeView.setText(type);


            holder.lastView.setVisibility(item.getAdapter().isLast() ? View.VISIBLE : View.GONE);

            ImageLoader.loadImage(context, holder.imageView, item.getData().buildKey());
        } catch (Exception ex) { }
    }

    @Override
    public Filter getFilter() {

        if (filter == null) {
            filteredItems = items;
            filter = new EntryFilter(filteredItems, this);
        }

        return filter;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
