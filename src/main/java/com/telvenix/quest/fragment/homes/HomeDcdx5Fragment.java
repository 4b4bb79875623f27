/*
 * Page that loads every row of the database view v_统计 and lists it in a RecyclerView inside a
 * StatefulLayout. initViews builds the adapter and calls initData. initData shows loading, refills
 * dcdxInfos from gettj and hands the list to the adapter, then switches to the empty or content
 * state. gettj maps each cursor row's columns onto a DcdxInfo and reports any failure in a dialog.
 * dcdxInfos is shared by the adapter refresh and the item click handler, which looks rows up by
 * position.
 */
package com.telvenix.quest.fragment.homes;

import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.adapter.DcdxView5ListAdapter;
import com.telvenix.quest.adapter.entity.DcdxInfo;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.socket.H;

import java.util.ArrayList;
import java.util.List;

@Page(name = "统计",anim = CoreAnim.present)
public class HomeDcdx5Fragment extends BaseFragment{
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * 适配器
     */
    private DcdxView5ListAdapter mAdapter;
    /**
     * Row list passed to the adapter. Click positions index into it, so it must keep the order
     * given to refresh.
     */
    private List<DcdxInfo> dcdxInfos = new ArrayList<>();

    @Override
    protected int getLayoutId(){return R.layout.fragment_home_dcdx5;}

    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        // Its performAction is empty, so tapping this title text does nothing.
        titleBar.addAction(new TitleBar.TextAction("完成数量"){
            @Override
            public void performAction(View view){ }
        });
        return titleBar;
    }

    @Override
    protected void initViews() {
        WidgetUtils.initRecyclerView(mRecyclerView);
        // mAdapter is created only here, so initListeners needs this to have run first.
        mRecyclerView.setAdapter(mAdapter = new DcdxView5ListAdapter());
        initData();
    }

    private void initData() {
        mLlStateful.showLoading();
        // Clearing first makes a retry from the empty view replace the rows instead of appending
        // to them.
        dcdxInfos.clear();
        dcdxInfos.addAll(gettj());
        mAdapter.refresh(dcdxInfos);
        // A failed query also lands here if no rows were read before the error, so the user gets
        // the retry view.
        if(dcdxInfos.size() == 0){
            mLlStateful.showEmpty("暂无数据", new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    initData();
                }
            });
        }else{
            mLlStateful.showContent();
        }
    }
    public List<DcdxInfo> gettj() {
        List<DcdxInfo> dcdxInfoList = new ArrayList<>();
        Cursor cursor = MainActivity.database.query("v_统计",
                null,
                null,
                null, null, null, null);
        try {
            // getColumnIndex gives -1 for a missing column, which makes getString throw into the
            // catch below.
            while (cursor.moveToNext()) {
                DcdxInfo dcdxInfo = new DcdxInfo();
                dcdxInfo.setName(cursor.getString(cursor.getColumnIndex("村居委会名称")));
                dcdxInfo.setTag(cursor.getString(cursor.getColumnIndex("家庭问卷")));
                dcdxInfo.setStatus(cursor.getString(cursor.getColumnIndex("个人问卷")));
                dcdxInfo.setUpStatus(cursor.getString(cursor.getColumnIndex("身高体重腰围")));
                dcdxInfo.setJcStatus(cursor.getString(cursor.getColumnIndex("血压和心率")));
                dcdxInfoList.add(dcdxInfo);

            }

        } catch (Exception ex) {
            // Rows read before the failure are still returned.
            ex.printStackTrace();
            DialogUtils.showDialog(getContext(),ex.getMessage(), R.drawable.icon_tip);
        }
        H.gbcursor(cursor);
        return dcdxInfoList;
    }
    @Override
    protected void initListeners() {
        // 主页内容列表点击
        mAdapter.setOnItemClickListener(new SmartViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                DcdxInfo status = dcdxInfos.get(position);
            }
        });
    }
}
