package com.dalvolor.rom.ui.downloads.options;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.data.common.helpers.FormatUtils;
import com.dalvolor.rom.features.common.helpers.DownloadTask;

import java.io.File;
import java.util.ArrayList;

/**
 * The unfinished downloads list: a section heading for a task with a blank id (its path is the
 * heading), else the file name, bytes done of the size and the percent bar, with a "more" button.
 * A click on a download row or its "more" button reports the row's view and position.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 0;

    public ArrayList<DownloadTask> items = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView header;
        View content;
        TextView title;
        TextView size;
        ProgressBar progressBar;
        View moreButton;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.textView_header);
            content = itemView.findViewById(R.id.layout_content);
            title = itemView.findViewById(R.id.textView_title);
            size = itemView.findViewById(R.id.textView_size);
            progressBar = itemView.findViewById(R.id.progressBar);
            moreButton = itemView.findViewById(R.id.button_more);
        }

        @Override
        public void onClick(View v) {
            try {
                int position = getAbsoluteAdapterPosition();
                if (listener != null && position > -1) {
                    listener.onItemClick(itemView, position);
                }
            } catch (Exception e) {
            }
        }
    }

    public DownloadAdapter(ArrayList<DownloadTask> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        try {
            if (items.get(position).getName().isEmpty()) {
                return TYPE_HEADER;
            }
        } catch (Exception e) {
        }
        return TYPE_ITEM;
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_task, parent, false);
        DownloadViewHolder holder = new DownloadViewHolder(v);
        if (viewType == TYPE_HEADER) {
            holder.content.setVisibility(View.GONE);
            holder.header.setVisibility(View.VISIBLE);
        } else {
            holder.header.setVisibility(View.GONE);
            holder.content.setVisibility(View.VISIBLE);
            v.setOnClickListener(holder);
            holder.moreButton.setOnClickListener(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        try {
            DownloadTask task = items.get(position);
            if (getItemViewType(position) == TYPE_HEADER) {
                holder.header.setText(task.getPath());
                return;
            }
            holder.title.setText(new File(task.getPath()).getName());
            long size = task.getTotalSize() > 0 ? task.getTotalSize() : task.getContentLength();
            holder.size.setText(FormatUtils.formatBytes(task.getBytesDownloaded(), false) + " / " + FormatUtils.formatBytes(size, false));
            holder.progressBar.setProgress((int) task.getProgress());
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
