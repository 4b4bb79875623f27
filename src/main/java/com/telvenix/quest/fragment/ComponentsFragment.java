package com.telvenix.quest.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.WidgetUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.adapter.WidgetItem2Adapter;
import com.telvenix.quest.base.BaseHome2Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx0Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx1Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx2Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx3Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx4Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx5Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdxSSFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Home menu of seven tiles. Each tile opens one survey page, and the "统计" tile opens the
 * statistics page.
 */
@Page(anim = CoreAnim.none,name="河南省成人慢性病及其危险因素监测")
public class ComponentsFragment extends BaseHome2Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_menu;
    }
    @Override
    protected void initViews() {
        initRecyclerView();
    }
    private void initRecyclerView() {
        // Four columns, so the seven entries fill one row of four and a second row of three.
        WidgetUtils.initGridRecyclerView(mRecyclerView, 4);
        List<PageInfo> list = new ArrayList<>();
        PageInfo pageInfo;
        pageInfo = new PageInfo();
        pageInfo.setName("家庭问卷");
        // The extra carries the mipmap resource id of this tile's icon.
        pageInfo.setExtra(R.mipmap.icon_home_jt);
        list.add(pageInfo);
        pageInfo = new PageInfo();
        pageInfo.setName("个人联系记录");
        pageInfo.setExtra(R.mipmap.icon_home_lxjl);
        list.add(pageInfo);
        pageInfo = new PageInfo();
        pageInfo.setName("个人问卷");
        pageInfo.setExtra(R.mipmap.icon_home_gr);
        list.add(pageInfo);
        pageInfo = new PageInfo();
        pageInfo.setName("身体测量");
        pageInfo.setExtra(R.mipmap.icon_home_st);
        list.add(pageInfo);
        pageInfo = new PageInfo();
        pageInfo.setName("血压和心率测量");
        pageInfo.setExtra(R.mipmap.icon_home_xy);
        list.add(pageInfo);
        pageInfo = new PageInfo();
        pageInfo.setName("膳食问卷");
        pageInfo.setExtra(R.mipmap.icon_home_ss);
        list.add(pageInfo);
        pageInfo = new PageInfo();
        pageInfo.setName("统计");
        pageInfo.setExtra(R.mipmap.icon_home_tj);
        list.add(pageInfo);
        // List order is the contract with the click handler below. Inserting or reordering a
        // PageInfo shifts every position after it, so update both together.
        WidgetItem2Adapter mWidgetItemAdapter = new WidgetItem2Adapter(list);
        mWidgetItemAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<PageInfo>() {
            @Override
            public void onItemClick(View itemView, PageInfo item, int position) {
                // The position-to-page mapping is not sequential. Tile 0 opens HomeDcdx1Fragment,
                // tile 1 opens HomeDcdx0Fragment, tile 5 opens HomeDcdxSSFragment and tile 6 opens
                // HomeDcdx5Fragment. A position outside 0..6 opens nothing.
                if(position==0){
                    openNewPage(HomeDcdx1Fragment.class);
                }
                if(position==1){
                    openNewPage(HomeDcdx0Fragment.class);
                }
                if(position==2){
                    openNewPage(HomeDcdx2Fragment.class);
                }
                if(position==3){
                    openNewPage(HomeDcdx3Fragment.class);
                }
                if(position==4){
                    openNewPage(HomeDcdx4Fragment.class);
                }
                if(position==5){
                    openNewPage(HomeDcdxSSFragment.class);
                }
                if(position==6){
                    openNewPage(HomeDcdx5Fragment.class);
                }
            }
        });
        mRecyclerView.setAdapter(mWidgetItemAdapter);
    }
}
