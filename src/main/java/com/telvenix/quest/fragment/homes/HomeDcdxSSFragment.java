/*
 * Lists survey subjects for the dietary questionnaire from MainActivity.database and lets the user
 * filter, page through and open them. Four drop-down lists and a search box each set a filter
 * field and call initData, which restarts at page one through query; load-more calls query with
 * the next page number. query joins the village and search text with the state conditions from
 * queryStatusParams, and it also recounts the matches to set pagecount. Tapping a row opens
 * HomeTypeSSFragment, after a confirm dialog when its PAD text contains 已存在, and pages opened with
 * MAIN_GREQUEST_CODE reload the list on return.
 */
package com.telvenix.quest.fragment.homes;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;
import com.xuexiang.xui.widget.spinner.DropDownMenu;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.adapter.DcdxView0ListAdapter;
import com.telvenix.quest.adapter.dropdownmenu.CityDropDownAdapter;
import com.telvenix.quest.adapter.dropdownmenu.ListDropDownAdapter;
import com.telvenix.quest.adapter.entity.DcdxInfo;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.fragment.expands.qrcode.CustomCaptureActivity;
import com.telvenix.quest.fragment.utils.UMenu1Fragment;
import com.telvenix.quest.fragment.utils.UMenu2Fragment;
import com.telvenix.quest.fragment.utils.UMenu3Fragment;
import com.telvenix.quest.fragment.utils.UMenu4Fragment;
import com.telvenix.quest.fragment.utils.UMenu5Fragment;
import com.telvenix.quest.fragment.utils.UMenu6_1Fragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.ProjectUtil;
import com.telvenix.quest.utils.Utils;
import com.telvenix.quest.utils.socket.H;
import com.telvenix.quest.widget.CustomRefreshFooter;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 膳食调查调查问卷
 *
 */
@Page(name = "膳食问卷",anim = CoreAnim.present)
public class HomeDcdxSSFragment extends BaseFragment  {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    @BindView(R.id.et_code)
    AppCompatEditText etCode;
    @BindView(R.id.ddm_content)
    DropDownMenu mDropDownMenu;

    /**
     * Paging state: pagenow is 1-based and reset to 1 by initData, pagesize is the LIMIT row
     * count, and every query call recomputes total and pagecount from a count of all matching
     * rows.
     */
    private int pagenow=1;
    private int pagecount=0;
    private int pagesize=30;
    private int total=0;
    /**
     * pad holds the PAD name read from 服务器配置 in initViews; query hands it to ProjectUtil.tranWcPad
     * together with each row's completion-PAD value.
     */
    String pad="";
    String paduser="";
    /**
     * Set to the uid of the last tapped or long-pressed row; menuChangeTo passes it on under the
     * key code.
     */
    String currentDcdx="";
    /**
     * An empty currentCity matches every village because the LIKE pattern becomes just '%'. A
     * value of 全部 for either state adds no condition in queryStatusParams. currentWJTypes chooses
     * which set of count, upload and PAD columns query and queryStatusParams use.
     */
    String currentCity = "";
    String currentWJStatus = "全部";
    String currentUPStatus = "全部";
    String currentWJTypes = "入户访问时间";
    /**
     * Mirrors the rows shown by mAdapter, since initData refreshes both and onLoadMore appends to
     * both, so an adapter position indexes straight into this list in the click listeners.
     */
    private List<DcdxInfo> dcdxInfos = new ArrayList<>();
    private DcdxView0ListAdapter mAdapter;

    /**
     * Both request codes are 1, so onActivityResult runs the scan branch and the reload branch for
     * the same code.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private static final int MAIN_GREQUEST_CODE = 1;

    /**
     * Tab titles, paired by index with the views added to mPopupViews; picking position 0 in a
     * list restores the matching title from here.
     */
    private String[] mHeaders = {"选择村居", "入户访问时间", "完成状态", "上传状态"};

    /**
     * Each adapter is built in initSearchMenu from the string array next to it, and those arrays
     * are filled in initArgs.
     */
    private CityDropDownAdapter mCityAdapter;
    private String[] mCitys;
    private CityDropDownAdapter mWJTypeAdapter;
    private String[] mWJTypes;
    private ListDropDownAdapter mWJStatusAdapter;
    private String[] mWJStatuss;
    private ListDropDownAdapter mUPStatusAdapter;
    private String[] mUPStatuss;

    /**
     * One popup view per header in mHeaders, in the same order, handed to
     * DropDownMenu.setDropDownMenu.
     */
    private List<View> mPopupViews = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_dcdx4;
    }

    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        titleBar.addAction(new HomeDcdxSSFragmentMenuTextAction(this, "菜单"));
        titleBar.addAction(new HomeDcdxSSFragmentMenuImageAction(this, R.drawable.ic_navigation_more));

        return titleBar;
    }

    @Override
    protected void initArgs() {
        // The village list starts with 不限 from GetDataCity, so index 0 in mCitys is the no-filter
        // choice; the other three arrays come from string-array resources.
        List<String> citylist = GetDataCity();
        mCitys = citylist.toArray(new String[citylist.size()]);
        mWJTypes = ResUtils.getStringArray(R.array.sstype_entry);
        mWJStatuss = ResUtils.getStringArray(R.array.wjstatus_entry);
        mUPStatuss = ResUtils.getStringArray(R.array.upstatus_entry);
    }

    private void initSearchMenu() {

        // Four plain ListViews with no divider, one per drop-down tab; the form-type list reuses
        // CityDropDownAdapter, while both status lists use ListDropDownAdapter.
        final ListView cityView = new ListView(getContext());
        mCityAdapter = new CityDropDownAdapter(getContext(), mCitys);
        cityView.setDividerHeight(0);
        cityView.setAdapter(mCityAdapter);

        final ListView wjview = new ListView(getContext());
        wjview.setDividerHeight(0);
        mWJTypeAdapter = new CityDropDownAdapter(getContext(), mWJTypes);
        wjview.setAdapter(mWJTypeAdapter);

        final ListView wjstatusview = new ListView(getContext());
        wjstatusview.setDividerHeight(0);
        mWJStatusAdapter = new ListDropDownAdapter(getContext(), mWJStatuss);
        wjstatusview.setAdapter(mWJStatusAdapter);

        final ListView upstatusview = new ListView(getContext());
        upstatusview.setDividerHeight(0);
        mUPStatusAdapter = new ListDropDownAdapter(getContext(), mUPStatuss);
        upstatusview.setAdapter(mUPStatusAdapter);

        mPopupViews.add(cityView);
        mPopupViews.add(wjview);
        mPopupViews.add(wjstatusview);
        mPopupViews.add(upstatusview);

        //选择条件后刷新列表
        cityView.setOnItemClickListener((parent, view, position, id) -> {
            // Choosing 不限 clears the village filter; any other entry is matched as the end of
            // 乡镇街道名称||村居委会名称 in query. At position 0 the tab shows its header instead of the
            // entry.
            currentCity = mCitys[position].equals("不限") ? "" : mCitys[position];
            mCityAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[0] : mCitys[position]);
            mDropDownMenu.closeMenu();
            initData();
        });
        wjview.setOnItemClickListener((parent, view, position, id) -> {
            // An empty entry falls back to the first form type, so currentWJTypes is never set to
            // an empty string here.
            currentWJTypes = mWJTypes[position].equals("") ? mWJTypes[0] : mWJTypes[position];
            mWJTypeAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[1] : mWJTypes[position]);
            mDropDownMenu.closeMenu();
            initData();
        });
        wjstatusview.setOnItemClickListener((parent, view, position, id) -> {
            // An empty entry maps to 全部, which queryStatusParams treats as no completion-state
            // condition.
            currentWJStatus = mWJStatuss[position].equals("") ? "全部" : mWJStatuss[position];
            mWJStatusAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[2] : mWJStatuss[position]);
            mDropDownMenu.closeMenu();
            initData();
        });
        upstatusview.setOnItemClickListener((parent, view, position, id) -> {
            // An empty entry maps to 全部, so no upload-state condition is added.
            currentUPStatus = mUPStatuss[position].equals("") ? "全部" : mUPStatuss[position];
            mUPStatusAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[3] : mUPStatuss[position]);
            mDropDownMenu.closeMenu();
            initData();
        });


        // Headers and popup views are paired by index, so both lists must keep the same length and
        // order.
        mDropDownMenu.setDropDownMenu(mHeaders, mPopupViews);
    }

    @Override
    protected void initViews() {

        // The popups are built first because the long-click listener calls mMenuPopupTo.showUp.
        initMenuPopup();

        initSearchMenu();

        //查询
        etCode.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
            // Every edit to the search text reruns initData, so the list restarts at page one on
            // each keystroke; setText from a scan result also comes through here.
            public void afterTextChanged(Editable s) {
                initData();
            }
        });

        // Pull-to-refresh is off and load-more fires automatically, but not while the rows don't
        // fill the screen; new pages arrive only through the listener below.
        WidgetUtils.initRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter = new DcdxView0ListAdapter());
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setRefreshFooter(new CustomRefreshFooter(getContext()));
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Stops as soon as the last page is already shown.
                if(pagenow==pagecount)
                {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                // pagenow is advanced before query because query computes the offset from it;
                // going from page 1 to page 2 gives LIMIT '30,30'.
                pagenow=pagenow+1;

                List<DcdxInfo> dcdxInfos1=query(etCode.getText().toString().trim(),currentWJStatus, currentUPStatus,currentCity, pad);
                // The new page is appended to the field list and to the adapter alike, which keeps
                // click positions in step.
                dcdxInfos.addAll(dcdxInfos1);
                mAdapter.loadMore(dcdxInfos1);
                // Checked again after the fetch so the footer switches to no-more-data right on
                // the last page instead of on the next pull.
                if(pagenow==pagecount)
                {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                // Otherwise the footer finishes loading after a 1000 ms delay.
                refreshlayout.finishLoadMore(1000);
            }
        });

        // pad is read before initData, since query passes it to tranWcPad for every row.
        pad= H.getstring(MainActivity.database,"SELECT PAD名称 from 服务器配置");
        paduser=H.getstring(MainActivity.database,"SELECT 平板使用人 from 服务器配置");
        initData();
    }

    private List<String> GetDataCity() {
        List<String> city = new ArrayList<>();
        city.add("不限");
        // Distinct village names: the query groups and orders by F21C with an empty selection, so
        // every row of V_调查对象表cd is considered.
        Cursor cursor = MainActivity.database.query("V_调查对象表cd", null, "", null, "F21C", null, "F21C");
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("F21C"));
            city.add(name);
        }
        // Closes the cursor through H.gbcursor once all names are read.
        H.gbcursor(cursor);
        return city;
    }

    private void initData() {
        // Shows the loading state, then replaces the list with page one of the current filters;
        // resetNoMoreData clears a no-more-data footer left by an earlier filter so load-more
        // works again.
        mLlStateful.showLoading();
        pagenow=1;
        dcdxInfos.clear();
        dcdxInfos.addAll(query(etCode.getText().toString().trim(),currentWJStatus, currentUPStatus,currentCity, pad));
        mAdapter.refresh(dcdxInfos);
        mRefreshLayout.resetNoMoreData();
        // An empty result shows the empty state with a message; otherwise the content view is
        // shown.
        if (dcdxInfos.size() == 0) {
            mLlStateful.showEmpty("未查询到数据");
        } else {
            mLlStateful.showContent();
        }
    }

    /**
     * Returns one page of rows matching the search text jtbh against 姓名 or 个人编码, the village
     * suffix xz and the state conditions, ordered by 个人编码. As a side effect it sets total and
     * pagecount.
     */
    public List<DcdxInfo> query(String jtbh,String myzt,String upzt,String xz,String pad) {
        // A local list that shadows the field, so the caller decides whether to replace or append
        // the field's contents.
        List<DcdxInfo> dcdxInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            String tj=queryStatusParams();
            // SQLite LIMIT 'offset,count' from the page number: pagenow 3 with pagesize 30 gives
            // '60,30', which is rows 61 to 90.
            String limit=Integer.toString((pagenow-1)*pagesize)+","+ Integer.toString(pagesize);
            // The village filter is a trailing match ('%' + xz) on the joined township and village
            // names, while the search text is matched anywhere in name or code; queryStatusParams
            // appends ' and ...' clauses or nothing.
            cursor = MainActivity.database.query("V_调查对象表_膳食问卷", null,
                    " 乡镇街道名称||村居委会名称 like '%"+ H.r(xz) +"' and (姓名 like '%"+H.r(jtbh)+"%' or 个人编码 like '%"+H.r(jtbh)+"%')"+tj,
                    null, null, null, "个人编码", limit);
            while (cursor.moveToNext()) {
                DcdxInfo dcdxInfo = new DcdxInfo();
                String uid = cursor.getString(cursor.getColumnIndex("个人编码"));
                String name = cursor.getString(cursor.getColumnIndex("姓名"));
                String sex = "";

                String status = "";
                String upStatus ="";
                String cz = "";

                // Each form type has its own count, upload and completion-PAD columns; only the
                // branch whose title equals currentWJTypes reads them, and if none matches, the
                // three values stay empty.
                if (currentWJTypes.equals("入户访问时间")) {
                    status = cursor.getString(cursor.getColumnIndex("入户访问时间数量"));
                    upStatus =cursor.getString(cursor.getColumnIndex("入户访问时间上传"));
                    cz = cursor.getString(cursor.getColumnIndex("入户访问时间完成PAD"));
                }
                if (currentWJTypes.equals("3天家庭食用油和调味品称重登记表")) {
                    status = cursor.getString(cursor.getColumnIndex("称重登记数量"));
                    upStatus=cursor.getString(cursor.getColumnIndex("称重登记上传"));
                    cz= cursor.getString(cursor.getColumnIndex("称重登记完成PAD"));
                }
                if (currentWJTypes.equals("3天家庭烹调用餐人次数登记表")) {
                    status = cursor.getString(cursor.getColumnIndex("用餐人次数量"));
                    upStatus=cursor.getString(cursor.getColumnIndex("用餐人次上传"));
                    cz= cursor.getString(cursor.getColumnIndex("用餐人次完成PAD"));
                }
                if (currentWJTypes.equals("24小时膳食回顾询问表")) {
                    status = cursor.getString(cursor.getColumnIndex("膳食回顾数量"));
                    upStatus=cursor.getString(cursor.getColumnIndex("膳食回顾上传"));
                    cz=cursor.getString(cursor.getColumnIndex("膳食回顾完成PAD"));
                }
                if (currentWJTypes.equals("营养素补充剂消费询问表")) {
                    status = cursor.getString(cursor.getColumnIndex("消费询问数量"));
                    upStatus=cursor.getString(cursor.getColumnIndex("消费询问上传"));
                    cz= cursor.getString(cursor.getColumnIndex("消费询问完成PAD"));
                }
                // This form reads no completion-PAD column, so cz stays empty for it.
                if (currentWJTypes.equals("营养素补充剂产品登记表")) {
                    status = cursor.getString(cursor.getColumnIndex("产品登记数量"));
                    upStatus=cursor.getString(cursor.getColumnIndex("产品登记上传"));
                }
                dcdxInfo.setUid(uid);
                dcdxInfo.setSex(sex);
                dcdxInfo.setName(name + "-" + uid);
                // A count of 0 shows as blank and anything else as 已存在; a non-zero upload column
                // shows 未上传, in line with queryStatusParams, where 上传!=0 means not yet uploaded.
                dcdxInfo.setStatus(status.equals("0") ? "" : "已存在");
                dcdxInfo.setUpStatus(upStatus.equals("0") ? "" : "未上传");
                // startCheck later searches this tranWcPad text for 已存在.
                dcdxInfo.setCz(ProjectUtil.tranWcPad(cz,pad));
                dcdxInfos.add(dcdxInfo);
            }
            // The count below repeats the same WHERE text, tj included, so total covers exactly
            // the rows this query pages through.
            H.gbcursor(cursor);

            //查询该条件共计多少条记录
            total=H.getsl(MainActivity.database,"select count(*) from V_调查对象表_膳食问卷 where 乡镇街道名称||村居委会名称 like '%"+ H.r(xz) +"' and (姓名 like '%"+H.r(jtbh)+"%' or 个人编码 like '%"+H.r(jtbh)+"%')"+tj);
            // Ceiling division for the page count: total 65 gives 65/30=2 plus 1 for the remainder
            // 5, so 3 pages; total 60 gives exactly 2.
            if(total%pagesize>0)
            {
                pagecount=total/pagesize+1;
            }else{
                pagecount=total/pagesize;
            }

        }catch (Exception ex)
        {
            // On failure the cursor is closed, the message is shown in a dialog and the rows
            // already read are returned; if the failure came before the count, total and pagecount
            // keep their earlier values.
            ex.printStackTrace();
            H.gbcursor(cursor);
            DialogUtils.showDialog(getContext(),ex.getMessage(), R.drawable.icon_tip);
        }
        return dcdxInfos;
    }

    /**
     * Builds extra ' and ...' conditions for the chosen form type. 未完成 means count 0 and 已完成 count
     * above 0; 未上传 means upload column non-zero and 已上传 zero, both also requiring count above 0.
     * Example: 24小时膳食回顾询问表 with 已完成 and 未上传 gives ' and 膳食回顾数量>0  and 膳食回顾上传!=0 and 膳食回顾数量>0 '.
     * 全部, or a form title not listed here, adds nothing.
     */
    private String queryStatusParams()
    {
        // Starts empty so the caller's WHERE clause is unchanged when no state is chosen.
        String r="";
        //入户访问时间
        if(currentWJTypes.equals("入户访问时间"))
        {
            if(currentWJStatus.equals("未完成"))
            {
                r=r+" and 入户访问时间数量=0 ";
            }else if(currentWJStatus.equals("已完成"))
            {
                r=r+" and 入户访问时间数量>0 ";
            }

            if(currentUPStatus.equals("未上传"))
            {
                r=r+" and 入户访问时间上传!=0 and 入户访问时间数量>0 ";
            }else if(currentUPStatus.equals("已上传"))
            {
                r=r+" and 入户访问时间上传 =0 and 入户访问时间数量>0 ";
            }

        }
        //3天家庭食用油和调味品称重登记表
        if(currentWJTypes.equals("3天家庭食用油和调味品称重登记表"))
        {
            if(currentWJStatus.equals("未完成"))
            {
                r=r+" and 称重登记数量=0 ";
            }else if(currentWJStatus.equals("已完成"))
            {
                r=r+" and 称重登记数量>0 ";
            }

            if(currentUPStatus.equals("未上传"))
            {
                r=r+" and 称重登记上传!=0 and 称重登记数量>0 ";
            }else if(currentUPStatus.equals("已上传"))
            {
                r=r+" and 称重登记上传 =0 and 称重登记数量>0 ";
            }
        }

        //3天家庭烹调用餐人次数登记表
        if(currentWJTypes.equals("3天家庭烹调用餐人次数登记表"))
        {
            if(currentWJStatus.equals("未完成"))
            {
                r=r+" and 用餐人次数量=0 ";
            }else if(currentWJStatus.equals("已完成"))
            {
                r=r+" and 用餐人次数量>0 ";
            }

            if(currentUPStatus.equals("未上传"))
            {
                r=r+" and 用餐人次上传!=0 and 用餐人次数量>0 ";
            }else if(currentUPStatus.equals("已上传"))
            {
                r=r+" and 用餐人次上传 =0 and 用餐人次数量>0 ";
            }
        }

        //24小时膳食回顾询问表
        if(currentWJTypes.equals("24小时膳食回顾询问表"))
        {
            if(currentWJStatus.equals("未完成"))
            {
                r=r+" and 膳食回顾数量=0 ";
            }else if(currentWJStatus.equals("已完成"))
            {
                r=r+" and 膳食回顾数量>0 ";
            }

            if(currentUPStatus.equals("未上传"))
            {
                r=r+" and 膳食回顾上传!=0 and 膳食回顾数量>0 ";
            }else if(currentUPStatus.equals("已上传"))
            {
                r=r+" and 膳食回顾上传 =0 and 膳食回顾数量>0 ";
            }
        }


        //营养素补充剂消费询问表
        if(currentWJTypes.equals("营养素补充剂消费询问表"))
        {
            if(currentWJStatus.equals("未完成"))
            {
                r=r+" and 消费询问数量=0 ";
            }else if(currentWJStatus.equals("已完成"))
            {
                r=r+" and 消费询问数量>0 ";
            }

            if(currentUPStatus.equals("未上传"))
            {
                r=r+" and 消费询问上传!=0 and 消费询问数量>0 ";
            }else if(currentUPStatus.equals("已上传"))
            {
                r=r+" and 消费询问上传 =0 and 消费询问数量>0 ";
            }
        }


        //营养素补充剂产品登记表
        if(currentWJTypes.equals("营养素补充剂产品登记表"))
        {
            if(currentWJStatus.equals("未完成"))
            {
                r=r+" and 产品登记数量=0 ";
            }else if(currentWJStatus.equals("已完成"))
            {
                r=r+" and 产品登记数量>0 ";
            }

            if(currentUPStatus.equals("未上传"))
            {
                r=r+" and 产品登记上传!=0 and 产品登记数量>0 ";
            }else if(currentUPStatus.equals("已上传"))
            {
                r=r+" and 产品登记上传 =0 and 产品登记数量>0 ";
            }
        }
        return r;

    }

    @Override
    protected void initListeners() {
        // Tapping a row stores its uid and goes through startCheck; the position indexes
        // dcdxInfos, which is kept in step with the adapter.
        mAdapter.setOnItemClickListener(new SmartViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                DcdxInfo f= dcdxInfos.get(position);
                currentDcdx=f.getUid();
                startCheck(f);
            }
        });
        // A long press only shows the single-entry popup; menuChangeTo reads the chosen uid later
        // from currentDcdx.
        mAdapter.setOnItemLongClickListener(new SmartViewHolder.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View itemView, int position) {
                DcdxInfo f= dcdxInfos.get(position);
                currentDcdx=f.getUid();
                mMenuPopupTo.showUp(itemView);
            }
        });
    }

    //打开主页问卷模块
    private void startMain(DcdxInfo f) {
        // Opens HomeTypeSSFragment with the row under the key dcdx; its result comes back with
        // MAIN_GREQUEST_CODE, which reloads the list.
        openNewPageForResult(HomeTypeSSFragment.class,"dcdx",f,MAIN_GREQUEST_CODE);
    }

    /**
     * Yes/no confirm with wjname as the message; only the positive button has a callback, which
     * continues to startMain.
     */
    private void startDialog(DcdxInfo f,String wjname){
        new MaterialDialog.Builder(getContext())
                .title("提示")
                .content(wjname)
                .iconRes(R.drawable.icon_tip)
                .positiveText(R.string.lab_yes)
                .negativeText(R.string.lab_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startMain(f);
                    }
                })
                .show();
    }

    //问卷已在其他PAD存在时先提示确认
    private void startCheck(DcdxInfo f) {
        // A record whose PAD text says it already exists elsewhere needs confirmation first, so it
        // isn't entered twice without warning.
        if(f.getCz().contains("已存在"))
        {
            startDialog(f,"膳食问卷在其他PAD存在，再录入将会重复，不建议打开!");
            return;
        }
        startMain(f);
    }

    /**
     * Static join point describing onViewClicked, used to build the join point passed to
     * SingleClickAspectJ.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0 = new Factory("HomeDcdxSSFragment.java", HomeDcdxSSFragment.class).makeSJP("method-execution",
            "1", "onViewClicked", "com.telvenix.quest.fragment.homes.HomeDcdxSSFragment", "android.view.View", "view", "", "void", 526);

    @SingleClick
    @OnClick({R.id.btn_scan})
    public void onViewClicked(View view) {
        try {
            // Wraps the fragment, the view and a join point in HomeDcdxSSFragment$AjcClosure1 and
            // passes it, with this method's SingleClick annotation looked up by reflection, to
            // SingleClickAspectJ's around advice.
            SingleClickAspectJ.aspectOf().aroundJoinPoint(new HomeDcdxSSFragment$AjcClosure1(new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)}).linkClosureAndJoinPoint(69648),
                    HomeDcdxSSFragment.class.getDeclaredMethod("onViewClicked", View.class).getAnnotation(SingleClick.class));
        } catch (Throwable throwable) {
            // Any Throwable from the advice or the reflection lookup is rethrown unchecked.
            throw new RuntimeException(throwable);
        }
    }

    /**
     * The scan button starts CustomCaptureActivity with SCANNIN_GREQUEST_CODE, and its result text
     * reaches etCode through onActivityResult.
     */
    static final void onViewClickedBody(HomeDcdxSSFragment fragment, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.btn_scan:
                CustomCaptureActivity.start(fragment,SCANNIN_GREQUEST_CODE, R.style.XQRCodeTheme_Custom);
                break;


        }
    }


    //菜单设置
    XUISimplePopup mMenuPopup;
    /**
     * Popup for one long-pressed subject; its choices act on currentDcdx.
     */
    private XUISimplePopup mMenuPopupTo;

    /**
     * Title-bar menu entries; menuChange matches on these titles, so a renamed title needs the
     * same change there.
     */
    public static AdapterItem[] menuItems= {
            new AdapterItem("下载数据", R.mipmap.icon_menu_xz),
            new AdapterItem("上传数据", R.mipmap.icon_menu_up),
            new AdapterItem("上传文件", R.mipmap.icon_menu_wj),
            new AdapterItem("重复上传", R.mipmap.icon_menu_upr),
            new AdapterItem("删除问卷", R.mipmap.icon_menu_sc),
            new AdapterItem("检查更新", R.mipmap.icon_menu_gx),

    };
    /**
     * Entries for the long-press popup, matched by title in menuChangeTo.
     */
    public static AdapterItem[] menuItemsTo= {
            new AdapterItem("删除问卷", R.mipmap.icon_menu_sc),
    };

    private void initMenuPopup() {

        // Each popup's listener forwards the clicked item's title, so dispatch depends on the
        // title text, not the position.
        mMenuPopup = new XUISimplePopup<>(getContext(), menuItems)
                .create(
                        700,
                        (adapter, item, position) -> menuChange(item.getTitle().toString()));

        mMenuPopupTo = new XUISimplePopup<>(getContext(), menuItemsTo)
                .create(
                        400,
                        (adapter, item, position) -> menuChangeTo(item.getTitle().toString())
                );
    }

    /**
     * 菜单处理
     * @param menu
     */
    private void menuChange(String menu) {
        //下载数据
        if(menu.equals("下载数据"))
        {
            openNewPageForResult(UMenu1Fragment.class,false,MAIN_GREQUEST_CODE);
        }
        //上传数据
        if(menu.equals("上传数据"))
        {
            openNewPageForResult(UMenu2Fragment.class,false,MAIN_GREQUEST_CODE);
        }
        //上传文件
        if(menu.equals("上传文件"))
        {
            openNewPageForResult(UMenu3Fragment.class,false,MAIN_GREQUEST_CODE);
        }
        //重复上传
        if(menu.equals("重复上传"))
        {
            openNewPageForResult(UMenu4Fragment.class,true,MAIN_GREQUEST_CODE);
        }

        //修改编号
        if(menu.equals("修改编号"))
        {
            openNewPageForResult(UMenu5Fragment.class,true,MAIN_GREQUEST_CODE);
        }

        //删除问卷
        if(menu.equals("删除问卷"))
        {
            openNewPageForResult(UMenu6_1Fragment.class,true,MAIN_GREQUEST_CODE);
        }

        //检查更新
        if(menu.equals("检查更新"))
        {
            // Runs the update check directly instead of opening a page, so no reload follows.
            Utils.checkUpdate(getContext(),true);
        }

    }

    //修改调查对象

    private void menuChangeTo(String menu) {
        // Passes the long-pressed subject's uid under the key code to the opened page.
        String r=currentDcdx;
        //修改编号
        if(menu.equals("修改编号"))
        {
            openNewPageForResult(UMenu5Fragment.class,"code",r,MAIN_GREQUEST_CODE);
        }

        //删除问卷
        if(menu.equals("删除问卷"))
        {
            openNewPageForResult(UMenu6_1Fragment.class,"code",r,MAIN_GREQUEST_CODE);
        }
    }


    //二维码接收
    /**
     * 等同于 {@link Activity#onActivityResult(int, int, Intent)}
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a RESULT_OK scan fills the search box; setText fires the TextWatcher, which runs
        // initData.
        if (requestCode == SCANNIN_GREQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Reads result_data from the returned extras.
                Bundle bundle = data.getExtras();
                String UTF_Str = bundle.getString("result_data");
                etCode.setText(UTF_Str);
            }
        }

        // Because MAIN_GREQUEST_CODE equals SCANNIN_GREQUEST_CODE, this branch also runs after a
        // scan, whatever the result code.
        if (requestCode == MAIN_GREQUEST_CODE) {

            initData();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 用于fragment之间的跳转数据传递
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {

        // Pages opened through openNewPageForResult with MAIN_GREQUEST_CODE report back here, and
        // the list is reloaded with the current filters.
        if (requestCode == MAIN_GREQUEST_CODE) {

            initData();

        }
        super.onFragmentResult(requestCode, resultCode, data);
    }

}
