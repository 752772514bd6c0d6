/*
 * Lists RatingItem rows, each showing its 1-based position, its name and a RatingBar. The
 * constructor keeps the given list itself as items, not a copy. Highlighting is driven by
 * selectedPositions, which callers fill. Clicks mark the row selected and pass its adapter
 * position to the listener.
 */
package com.dalvolor.rom.ui.feature.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.app.ui.screens.RatingItem;

import java.util.ArrayList;

public class RatingListAdapter extends
		RecyclerView.Adapter<RatingListAdapter.RatingViewHolder> {

	private OnItemClickListener listener;
	public ArrayList<RatingItem> items = new ArrayList<RatingItem>();
	private Context context;
	private int viewType = 0;
	public ArrayList<Integer> selectedPositions = new ArrayList<>();

	public static class RatingViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener {
		TextView title;
		TextView subtitle;
		TextView note;
		RatingBar ratingBar;
		private OnItemClickListener listener;

		public RatingViewHolder(View itemView, OnItemClickListener listener) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.textView_title);

			subtitle = (TextView) itemView.findViewById(R.id.textView_sub_title);
			note = (TextView) itemView.findViewById(R.id.tv_nt);

			ratingBar = itemView.findViewById(R.id.rbar);

			this.listener = listener;
			itemView.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			try {
				// This highlight lasts only until the row is rebound, when selectedPositions
				// decides again, so the listener has to add the position there to keep it.
				v.setSelected(true);
				int position = getAbsoluteAdapterPosition();
				if (listener != null && position > -1) {
					listener.onItemClick(position);
				}
			} catch (Exception e) {
			}
		}
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public RatingListAdapter(Context context, ArrayList<RatingItem> items) {
		this.context = context;
		this.items = items;
		this.viewType = 0;
	}

	@Override
	public void onBindViewHolder(RatingViewHolder viewholder, int position) {
		if (position > -1) {
			try {
				RatingItem entry = items.get(position);

				viewholder.title.setText((position + 1) + "");
				viewholder.subtitle.setText(entry.getName());

				// The setting is read on each bind, so a change shows as soon as rows are rebound.
				String excludedName = SettingsReader.readSetting(context, "");

				// the excluded name and negative ratings show an empty, faded bar
				if (!entry.getName().equals(excludedName) && entry.getRating() >= 0) {
					viewholder.ratingBar.setRating(entry.getRating());
					viewholder.ratingBar.setAlpha(1f);
				} else {
					viewholder.ratingBar.setRating(0);
					viewholder.ratingBar.setAlpha(0.3f);
				}
			} catch (Exception e) {
			}
		}

		try {
			// This runs even when position is -1 and sets the state both ways, so a recycled view
			// never keeps another row's highlight.
			if (selectedPositions.contains(position)) {
				viewholder.itemView.setSelected(true);
			} else {
				viewholder.itemView.setSelected(false);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RatingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ivg7bju29mut9ktc4fxuut2q032ooc, viewGroup, false);
		try {
			// Sets D-pad focus moves for each row: right goes to R.id.button_close and left to
			// R.id.h1.
			v.setNextFocusRightId(R.id.button_close);
			v.setNextFocusLeftId(R.id.h1);
		} catch (Exception e) {
		}
		// Each holder keeps the listener that was set when it was created, so the listener has to
		// be set before rows appear.
		RatingViewHolder itmVHldr = new RatingViewHolder(v, this.listener);
		return itmVHldr;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemViewType(int position) {
		// viewType is fixed at 0 in the constructor, so all rows share one view type.
		return this.viewType;
	}
}
