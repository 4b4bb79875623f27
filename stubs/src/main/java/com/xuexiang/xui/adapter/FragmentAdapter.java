package com.xuexiang.xui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for XUI's FragmentAdapter (com.xuexiang.xui): pages of fragments with titles for a ViewPager. */
public class FragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private final List<T> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    @SuppressWarnings("deprecation")
    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public FragmentAdapter<T> addFragment(T fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
        return this;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
