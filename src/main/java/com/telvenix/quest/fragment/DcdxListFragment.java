package com.telvenix.quest.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;
import com.telvenix.quest.R;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.base.BaseHome2Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx1Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx2Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx3Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx4Fragment;
import com.telvenix.quest.utils.Utils;

@Page(anim = CoreAnim.none, name = "调查对象")
public class DcdxListFragment extends BaseHome2Fragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    XUISimplePopup mMenuPopup;
    /**
     * Each title doubles as a page name, because menuChange passes it straight to openNewPage.
     * Renaming an entry changes which page it opens. Only "检查更新" is handled specially.
     */
    public static AdapterItem[] menuItems = new AdapterItem[]{
            new AdapterItem("下载数据", R.mipmap.icon_menu_xz),
            new AdapterItem("上传数据", R.mipmap.icon_menu_up),
            new AdapterItem("上传录音", R.mipmap.icon_menu_wj),
            new AdapterItem("重复上传", R.mipmap.icon_menu_upr),
            new AdapterItem("修改编号", R.mipmap.icon_menu_xg),
            new AdapterItem("删除问卷", R.mipmap.icon_menu_sc),
            new AdapterItem("检查更新", R.mipmap.icon_menu_bb)};
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_components;
    }
    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_navigation_more) {
            @Override
            @SingleClick
            public void performAction(View view) {
                // mMenuPopup is assigned in initViews, so this relies on that having run before
                // the action is tapped.
                mMenuPopup.showDown(view);
            }
        });
        return titleBar;
    }
    @Override
    protected void initViews() {
        initMenuPopup();
        FragmentAdapter<BaseFragment> adapter = new FragmentAdapter<>(getChildFragmentManager());
        // Four fixed-width tabs, one per page added to the adapter.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText("家庭问卷"));
        // setupWithViewPager fills the tabs from the adapter, so these titles are what the tabs
        // show. Keep them matching the addTab labels.
        adapter.addFragment(new HomeDcdx1Fragment(), "家庭问卷");
        tabLayout.addTab(tabLayout.newTab().setText("个人问卷"));
        adapter.addFragment(new HomeDcdx2Fragment(), "个人问卷");
        tabLayout.addTab(tabLayout.newTab().setText("身体测量"));
        adapter.addFragment(new HomeDcdx3Fragment(), "身体测量");
        tabLayout.addTab(tabLayout.newTab().setText("血压测量"));
        adapter.addFragment(new HomeDcdx4Fragment(), "血压测量");
        // A limit of 3 with four pages keeps every page alive once created, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }
    private void initMenuPopup() {
        mMenuPopup = new XUISimplePopup<>(getContext(), menuItems)
                .create((adapter, item, position) -> menuChange(item.getTitle().toString()));
    }

    /**
     * Exact string match on the popup title. Any change to the "检查更新" entry in menuItems must be
     * mirrored here.
     */
    private void menuChange(String menu) {
        if(menu.equals("检查更新")){
            Utils.checkUpdate(getContext(),true);
        }else {
            openNewPage(menu);
        }
    }
}
