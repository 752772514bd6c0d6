package com.dalvolor.rom.ui.feature.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.adview.AppLovinAdView;
import com.applovin.mediation.ads.MaxAdView;
import com.dalvolor.rom.R;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.storage.access.check.StorageChecker;
import com.google.android.gms.ads.AdView;

import app.ads.AdViewFactory;

import java.util.HashMap;

/**
 * Wraps a list adapter and puts a full-width ad row (view type 600) after every
 * {@code interval} items, none while the user has ad-free hours. Each row holds the banner
 * AdViewFactory builds for the network (1 StartApp, 3 MAX, 4 AppLovin, 6 Appodeal; the others,
 * whose banners the factory doesn't build, AdMob); size 1, the callers' one size, is that banner.
 * Positions the wrapped adapter's rows report are positions in this adapter; getRealPosition
 * maps them back to the wrapped adapter's items.
 */
public class PagedResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_AD = 600;

    private final Context context;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private final int interval;
    private final int adNetwork;
    private final boolean adRows;
    /** Ad rows made so far, by position; cleared when the list below changes. */
    public final HashMap<Integer, FrameLayout> cachedItems = new HashMap<>();

    @SuppressWarnings("rawtypes")
    public PagedResultAdapter(Context context, RecyclerView.Adapter inner, int interval, int adNetwork, int adSize) {
        this.context = context;
        this.inner = inner;
        this.interval = Math.max(1, interval);
        this.adNetwork = adNetwork;
        this.adRows = !StorageChecker.check(context);
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    private boolean isAdPosition(int position) {
        return adRows && (position + 1) % (interval + 1) == 0;
    }

    /** Maps a position in this adapter to the wrapped adapter's position. */
    public int getRealPosition(int position) {
        return adRows ? position - (position + 1) / (interval + 1) : position;
    }

    @Override
    public int getItemCount() {
        int count = inner.getItemCount();
        return adRows ? count + count / interval : count;
    }

    @Override
    public int getItemViewType(int position) {
        if (isAdPosition(position)) return VIEW_TYPE_AD;
        return inner.getItemViewType(getRealPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            FrameLayout container = new FrameLayout(context);
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View ad = adView();
            if (ad != null) container.addView(ad);
            return new AdHolder(container);
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdHolder) {
            cachedItems.put(position, (FrameLayout) holder.itemView);
            return;
        }
        inner.onBindViewHolder(holder, getRealPosition(position));
    }

    /** The network's banner from AdViewFactory, taken out of the layout the factory puts it in; loaded where the SDK
     *  has a load call (StartApp's banner loads when made; Appodeal's is shown by Appodeal itself). */
    private View adView() {
        try {
            Activity activity = (Activity) context;
            Dialog layout = new Dialog(activity);
            layout.setContentView(R.layout.dialog_ad_loading);
            View ad;
            switch (adNetwork) {
                case 1:
                    ad = AdViewFactory.createStartAppView(activity, layout, null);
                    break;
                case 3:
                    ad = AdViewFactory.createMaxView(activity, layout);
                    ((MaxAdView) ad).loadAd();
                    break;
                case 4:
                    ad = AdViewFactory.createAppLovinView(activity, layout);
                    ((AppLovinAdView) ad).loadNextAd();
                    break;
                case 6:
                    ad = AdViewFactory.createAppodealView(activity, layout);
                    break;
                default:
                    ad = AdViewFactory.createAdMobView(layout);
                    ((AdView) ad).loadAd(AdUtils.buildAdRequest());
                    break;
            }
            ((ViewGroup) ad.getParent()).removeView(ad);
            ad.setVisibility(View.VISIBLE);
            return ad;
        } catch (Exception e) {
            return null;
        }
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        AdHolder(FrameLayout itemView) {
            super(itemView);
        }
    }
}
