/*
 * Shows a list of strings as clickable titles in a RecyclerView and reports the tapped row's
 * position to a listener. A row's title is the text before its first "@@@"; a string without a
 * non-blank prefix gets a setting-read prefix plus its 1-based row number. Each holder keeps the
 * listener set when it was created, so setOnItemClickListener must run before rows are inflated.
 */
package com.dalvolor.rom.app.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

import java.util.ArrayList;

public class TitleListAdapter extends RecyclerView.Adapter<TitleListAdapter.TitleViewHolder> {

	/**
	 * Holds the caller's list itself, so changes to that list show up here once the adapter is
	 * notified.
	 */
	public ArrayList<String> items = new ArrayList<>();
	private OnItemClickListener listener;
	private Context context;

	public TitleListAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public void onBindViewHolder(TitleViewHolder holder, final int position) {
		if (position > -1) {
			try {
				String data = items.get(position);
				if (data.contains("@@@")) {

					try {
						// Index 0 is the text before the first "@@@": "Intro@@@x" gives "Intro",
						// while "@@@x" gives a blank title and falls through to the numbered name.
						String title = data.split("@@@", -1)[0];
						if (!title.trim().isEmpty()) {
							holder.titleView.setText(title);
						} else {
							String trackName = SettingsReader.readSetting(context, "");
							// Row numbers are 1-based, so position 2 shows the prefix followed by
							// 3.
							holder.titleView.setText(trackName + (position + 1));
						}
					} catch (Exception e) {
						// Fall back to a numbered default title
						try {
							String trackName = SettingsReader.readSetting(context, "");
							holder.titleView.setText(trackName + (position + 1));
						} catch (Exception ignored) {
						}
					}

				} else {
					String trackName = SettingsReader.readSetting(context, "");
					holder.titleView.setText(trackName + (position + 1));
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public TitleViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.w6sfhskibxmqdsz0y27ddw1k04za3u, parent, false);
		try{
			v.setNextFocusRightId(R.id.button_close);
			v.setNextFocusLeftId(R.id.h1);
		}catch (Exception e){

		}
		// The listener is passed in now, so a later setOnItemClickListener call does not reach
		// this holder.
		return new TitleViewHolder(v, listener);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public static class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		TextView titleView;
		private OnItemClickListener listener;

		public TitleViewHolder(View itemView, OnItemClickListener listener) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.textView_title);
			this.listener = listener;
			itemView.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			try {
				v.setSelected(true);
				// This is -1 once the holder is no longer bound, and the check below skips the
				// callback in that case.
				int position = getAbsoluteAdapterPosition();
				if (listener != null && position > -1) {
					listener.onItemClick(position);
				}
			} catch (Exception e) {
			}
		}
	}
}
