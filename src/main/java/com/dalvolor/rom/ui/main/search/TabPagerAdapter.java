package com.dalvolor.rom.ui.main.search;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.r;

import com.dalvolor.rom.content.downloads.list.DownloadsFragment;
import com.dalvolor.rom.content.overview.page.OverviewFragment;

public class TabPagerAdapter extends r {

    private int pageCount;

    public TabPagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm, numOfTabs);
        this.pageCount = numOfTabs;
    }

    @Override
    public Fragment a(int pos) {
        switch (pos) {
            case 0:
                return new OverviewFragment();
            case 1:
                return new DownloadsFragment();
            default:
                return new DownloadsFragment();
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
