/*
 * Shows PageRecord items in a grid whose column count follows the RecyclerView's measured width.
 * onCreateView binds the RecyclerView first, then initAdapter wraps the items passed to the
 * constructor in an ItemListAdapter and schedules a column count calculation. The calculation runs
 * again on every configuration change. Tapping a cell opens MovieDetailActivity with that record's
 * address.
 */
package com.dalvolor.rom.ui.main.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.features.reader.pages.ItemListAdapter;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;

import java.util.ArrayList;

public class CategoryGridFragment extends Fragment {

     private RecyclerView recyclerView;

     /**
      * Set only by the one-argument constructor; the no-argument constructor leaves it null.
      */
     private ArrayList<PageRecord> items;

     private ItemListAdapter adapter;

    public CategoryGridFragment() {

    }

    public CategoryGridFragment(ArrayList<PageRecord> items) {

        this.items = items;
    }

    /**
     * Must run after bindViews, because it uses recyclerView.
     */
    private void initAdapter() {

        recyclerView.setHasFixedSize(false);
        recyclerView.setFocusable(false);
        adapter = new ItemListAdapter(items,getContext(),5);
        recyclerView.setAdapter(adapter);

        updateSpanCount();

        adapter.setOnItemClickListener(new ItemListAdapter.SimpleItemClickListener() {
            @Override
            public void onItemClick(int position) {

                try {

                    // Reads from the adapter's own list, so the position always indexes the same
                    // data the grid displays.
                    PageRecord pageRecord = adapter.items.get(position);

                    if (pageRecord != null)
                        MovieDetailActivity.start(getContext(), pageRecord.getAddress());

                } catch (Exception ignored) {}
            }
        });

    }

    /**
     * Recomputes the columns because the available width can change with the configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSpanCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_category_grid, container, false);
        // The views are bound before the adapter is created because initAdapter needs
        // recyclerView.
        bindViews(rootView);
        initAdapter();
        setupListeners();
        setupSubviews();
        return rootView;
    }

    private void bindViews(View rootView) {

        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    /**
     * Deferred by 100 ms so the RecyclerView has a measured width. If the width is still 0, it
     * falls back to 3 columns.
     */
    public void updateSpanCount() {
        try {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        int width = recyclerView.getMeasuredWidth();
                        int w150 = AdUtils.dpToPx(125, getContext());

                        int spanCount = 3;
                        if (width > 0) {
                            // Integer division: a width of 1000 px with w150 at 375 px gives 2
                            // columns, and a width narrower than w150 gives 0, which is raised to
                            // 1 below.
                            spanCount = width / w150;
                        }
                        if (spanCount < 1) {
                            spanCount = 1;
                        }

                        // A new GridLayoutManager replaces the old one each time, and
                        // notifyDataSetChanged rebinds the cells to the new layout.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        adapter.notifyDataSetChanged();
                    } catch (Exception ignored) {}
                }
            }, 100);
        } catch (Exception ignored) {}
    }

    private void setupSubviews() {


    }

    private void setupListeners() {


    }

}
