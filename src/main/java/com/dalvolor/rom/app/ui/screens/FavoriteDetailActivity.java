/*
 * Shows one EnumItem carried in the intent extras "vid", "e", "t", "m" and "ti". startFavorite and
 * startFromIntent pack these extras, and handleIntentExtras rebuilds the item from them; if the
 * name, subtitle or message is missing, the activity finishes at once. On success it fills in the
 * title, relative time, message and an image. The watch button opens MovieDetailActivity, at a
 * saved position when the state is positive, and then closes this screen.
 */
package com.dalvolor.rom.app.ui.screens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.R;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.screens.update.activity.DateFormats;
import com.dalvolor.rom.detail.dialogs.enumlist.EnumItem;

public class FavoriteDetailActivity extends AppCompatActivity {
	/**
	 * Null until handleIntentExtras succeeds; listeners and populateViews run only after that, so
	 * they use it without checks.
	 */
	private EnumItem item = null;
	private TextView titleView;
	private TextView timeView;
	private TextView messageView;
	private View watchButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_favorite_detail);
		
		bindViews();
		
		if (handleIntentExtras()) {
			setClickListeners();
			
			populateViews();
			
			getActivity();
			AdUtils.applyActivityTaskId(this);
		} else {
			finish();
		}
	}
	
	private void bindViews() {
		watchButton = findViewById(R.id.button_watch);
		titleView = TextSetter.findTextById(this, R.id.textView_title, "");
		timeView = (TextView) findViewById(R.id.textView_time);
		timeView = (TextView) findViewById(R.id.textView_time);
		messageView = (TextView) findViewById(R.id.textView_message);
		TextSetter.findTextById(this, R.id.tv_a, "");
	}
	
	private void setClickListeners() {
		findViewById(R.id.button_close)
			.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						finish();
					}
				});
		
		watchButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					try {
						// A positive state is passed as the start position; 0, or the default -1,
						// uses the plain start.
						if (item.getState() > 0) {
							MovieDetailActivity.startWithPosition(FavoriteDetailActivity.this.getActivity(), item.getName(), item.getState());
						} else {
							MovieDetailActivity.start(FavoriteDetailActivity.this.getActivity(), item.getName());
						}
					} catch (Exception e) {
					}
					// Runs even when launching the detail screen threw.
					finish();
				}
			});
	}
	
	private boolean handleIntentExtras() {
		boolean success = false;
		
		try {
			String name = getIntent().getStringExtra("vid");
			// Only the three strings are required; "e" defaults to -1 and "ti" to 0.
			int state = getIntent().getIntExtra("e", -1);
			String subtitle = getIntent().getStringExtra("t");
			String value = getIntent().getStringExtra("m");
			long duration = getIntent().getLongExtra("ti", 0);
			
			if (name != null && subtitle != null && value != null) {
				item = new EnumItem(0, name, state, subtitle, value, duration);
				success = true;
			}
		} catch (Exception e) {
		}
		
		return success;
	}
	
	private void populateViews() {
		titleView.setText(item.getSubtitle());
		timeView.setText(DateFormats.formatRelative(item.getDuration()));
		// The time view is made visible only when the formatted text is non-empty; otherwise it
		// keeps its layout visibility.
		if (!timeView.getText().toString().isEmpty()) {
			timeView.setVisibility(View.VISIBLE);
		}
		messageView.setText(item.getValue());
		
		// Any string contains the empty string, so with the non-null name guaranteed above this
		// branch enables the button.
		if (item.getName().contains("")) {
			watchButton.setAlpha(1f);
			watchButton.setEnabled(true);
		} else {
			watchButton.setAlpha(0.4f);
			watchButton.setEnabled(false);
		}
		
		// Image loading failures are swallowed and the view keeps its layout content.
		try {
			ImageView iv = (ImageView) findViewById(R.id.iv);
			ImageLoader.loadImage(FavoriteDetailActivity.this, iv, PageRecord.buildLink(getActivity(), item.getName()));
		} catch (Exception e) {
		}
	}
	
	/**
	 * Keys must match those read in handleIntentExtras; no NEW_TASK flag is set, so the context
	 * must be able to start an activity directly.
	 */
	public static void startFavorite(Context context, EnumItem item) {
		try {
			Intent i = new Intent(context, FavoriteDetailActivity.class);
			i.putExtra("vid", item.getName());
			i.putExtra("e", item.getState());
			i.putExtra("t", item.getSubtitle());
			i.putExtra("m", item.getValue());
			i.putExtra("ti", item.getDuration());
			context.startActivity(i);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Copies the same five extras with the same defaults; if any required string is missing,
	 * nothing is launched.
	 */
	public static void startFromIntent(Context context, Intent src) {
		try {
			String name = src.getStringExtra("vid");
			int state = src.getIntExtra("e", -1);
			String subtitle = src.getStringExtra("t");
			String value = src.getStringExtra("m");
			long duration = src.getLongExtra("ti", 0);
			
			if (name != null && subtitle != null && value != null) {
				Intent i = new Intent(context, FavoriteDetailActivity.class);
				i.putExtra("vid", name);
				i.putExtra("e", state);
				i.putExtra("t", subtitle);
				i.putExtra("m", value);
				i.putExtra("ti", duration);
				context.startActivity(i);
			}
		} catch (Exception e) {
		}
	}
	
	private AppCompatActivity getActivity() {
		return this;
	}
	

}
