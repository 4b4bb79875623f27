/*
 * Shows four child pages behind tabs in a ViewPager: specified code, duplicate personal
 * questionnaire, duplicate body measurement and duplicate blood pressure. Each tab's text matches
 * the title given to the adapter for the page added at the same position.
 */
package com.telvenix.quest.fragment.utils;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.telvenix.quest.R;
import com.telvenix.quest.base.BaseFragment;

public class UMenu6_0Fragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_util_sc0;
    }

    @Override
    protected void initViews() {
        FragmentAdapter<BaseFragment> adapter = new FragmentAdapter<>(getChildFragmentManager());

        tabLayout.addTab(tabLayout.newTab().setText("指定编码"));
        adapter.addFragment(new UMenu6_1Fragment(), "指定编码");

        tabLayout.addTab(tabLayout.newTab().setText("重复个人问卷"));
        adapter.addFragment(new UMenu6_3Fragment(), "重复个人问卷");

        tabLayout.addTab(tabLayout.newTab().setText("重复身体测量"));
        adapter.addFragment(new UMenu6_4Fragment(), "重复身体测量");

        tabLayout.addTab(tabLayout.newTab().setText("重复血压测量"));
        adapter.addFragment(new UMenu6_5Fragment(), "重复血压测量");

        // 当前页左右各保留三个子fragment
        viewPager.setOffscreenPageLimit(3);
        // With four pages, the offscreen limit of 3 set just above keeps every page loaded,
        // whichever one is showing.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

    }
}
