package com.dalvolor.rom.media.slides.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalvolor.rom.core.support.common.DelimitedRecord;
import com.dalvolor.rom.favorites2.PromoFragment;
import com.dalvolor.rom.presentation.screens.components.DetailFragment;
import com.dalvolor.rom.ui.catalog.items.ItemDetailFragment;

import java.util.ArrayList;

/**
 * Pages of the home slider: one ItemDetailFragment per slide record; the home screen's count slide is the
 * promo card (PromoFragment), its random slide the random featured card (DetailFragment).
 */
public class SlidePagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList<Fragment> fragments = new ArrayList<>();

    public SlidePagerAdapter(FragmentManager fm, ArrayList<DelimitedRecord> items) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        for (DelimitedRecord item : items) {
            if (item.getFirst().equals("PromoFragment")) {
                fragments.add(new PromoFragment());
            } else if (item.getFirst().equals("DetailFragment")) {
                fragments.add(new DetailFragment());
            } else {
                fragments.add(new ItemDetailFragment(item));
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
