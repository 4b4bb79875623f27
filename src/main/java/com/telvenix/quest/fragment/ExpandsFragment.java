/*
 * Lists registered pages as a four-column icon grid and opens the tapped one in a new activity by
 * its name. getPages is the only point that varies, so subclasses such as UtilitiesFragment show
 * another page group with the same grid.
 */
package com.telvenix.quest.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xuexiang.xpage.AppPageConfig;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.WidgetUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.adapter.WidgetItem2Adapter;
import com.telvenix.quest.base.BaseHome2Fragment;

import java.util.List;

@Page(anim = CoreAnim.none, name = "生物样本")
public class ExpandsFragment extends BaseHome2Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_menu;
    }
    @Override
    protected void initViews() {
        // Four items per row.
        WidgetUtils.initGridRecyclerView(mRecyclerView, 4);
        WidgetItem2Adapter mWidgetItemAdapter = new WidgetItem2Adapter(getPages());
        mWidgetItemAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<PageInfo>() {
            @Override
            public void onItemClick(View itemView, PageInfo item, int position) {
                // Opening by name requires every listed PageInfo name to match a registered page.
                openNewPage(item.getName());
            }
        });
        mRecyclerView.setAdapter(mWidgetItemAdapter);
    }

    /**
     * 本页列出的页面
     */
    protected List<PageInfo> getPages() {
        // Returns the expand group from the generated page configuration, and subclasses override
        // this to change the list.
        return AppPageConfig.getInstance().getExpands();
    }
}
