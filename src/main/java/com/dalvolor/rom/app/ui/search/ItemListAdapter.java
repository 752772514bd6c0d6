/*
 * Shows search results as RecyclerView rows, each with a title, two optional tags, a flag marker
 * and an image loaded by key. The caller fills the public items list directly, and the adapter
 * reads that same list for the count, for binding and for taps. Any change to the list therefore
 * needs a matching notify call. Tapping a row finds its entry by adapter position and opens
 * MovieDetailActivity with the owner's address and the category count.
 */
package com.dalvolor.rom.app.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.requesthours.ImageLoader;

import app.settings.ResultEntry;

import java.util.ArrayList;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {
	/**
	 * When true, every bind fades the row in, including rebinds while scrolling.
	 */
	private boolean animateItems = false;
	private Context context;
	public ArrayList<ResultEntry> items;


	/**
	 * Being an inner class lets the click handler read the adapter's current items at tap time.
	 */
	public class ItemViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;
		TextView titleView;
		TextView tagAView;
		TextView tagBView;
		TextView lastView;
		public ItemViewHolder(final View itemView, final Context context) {
			super(itemView);

			imageView = itemView.findViewById(R.id.imageView);
			titleView = itemView.findViewById(R.id.textView);
			tagAView = itemView.findViewById(R.id.textView_tag_a);
			tagBView = itemView.findViewById(R.id.textView_tag_b);
			lastView = TextSetter.findTextInView(context, itemView, R.id.last, "1435");

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
					public void onClick(final View v) {
						try{
							// getAbsoluteAdapterPosition returns -1 (NO_POSITION) while a row is
							// being removed or is not yet laid out. The get then throws and the
							// catch drops the tap.
							ResultEntry item = items.get(getAbsoluteAdapterPosition());
							if(item!=null)
								MovieDetailActivity.startWithPosition(context, item.getOwner().getAddress(), item.getCategory().getCount());
						}catch(Exception e){}
					}
				});

		}
	}

	public ItemListAdapter(Context context, boolean animateItems) {
		this.context = context;
		this.items = new ArrayList<>();
		this.animateItems = animateItems;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(final ItemViewHolder holder, final int position) {
	try {
			// An empty list or a negative position binds nothing, so the holder keeps whatever a
			// recycled row last showed.
			if ((position > -1) && (items.size() > 0)) {

				ResultEntry item = items.get(position);

				holder.titleView.setText(item.getOwner().getTitle());
				// A blank tag such as "  " hides its view. Otherwise the text is set and the view
				// is made visible again, because a recycled holder may have been hidden by an
				// earlier item.
				if (item.getText().trim().isEmpty()) {
					holder.tagAView.setVisibility(View.GONE);
				} else {
					holder.tagAView.setText(item.getText());
					holder.tagAView.setVisibility(View.VISIBLE);
				}
				if (item.getDetail().trim().isEmpty()) {
					holder.tagBView.setVisibility(View.GONE);
				} else {
					holder.tagBView.setText(item.getDetail());
					holder.tagBView.setVisibility(View.VISIBLE);
				}

				// Visibility is set both ways, so a recycled row never keeps a marker from a
				// flagged item.
				holder.lastView.setVisibility(item.getCategory().isFlagged() ? View.VISIBLE : View.GONE);
				 ImageLoader.loadImage(context, holder.imageView, item.getOwner().buildKey());
				if(animateItems)
					startFadeIn(holder.itemView);
			}
	}catch (Exception e){}
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		int layoutIdForListItem = R.layout.item_result_list;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(layoutIdForListItem, parent, false);
		// Passes the adapter's context rather than the parent's, and the click handler uses it to
		// start the activity.
		return new ItemViewHolder(view, context);
	}

	private void startFadeIn(final View view) {
		try {
			final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
			// Fades from fully transparent to opaque over 1500 ms.
			animation.setDuration(1500L);
			view.startAnimation(animation);
		}catch (Exception e){}
	}

	@Override
	public int getItemViewType(int position) {
		// A single view type means every row uses item_result_list.
		return 0;
	}
}
