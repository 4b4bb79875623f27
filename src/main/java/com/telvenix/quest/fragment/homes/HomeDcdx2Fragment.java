/*
 * Shows the local personal-questionnaire list for one device and lets the user filter it, page
 * through it, open a questionnaire, share or import a person by QR code, and open the data
 * management pages. A drop-down of village, completion and upload filters plus a search box all
 * feed initData, which resets to page one and reads one page through getjtzss from the local
 * database; scrolling to the bottom appends later pages using the same filters. Every list change
 * is mirrored in both dcdxInfos and the adapter, because click handlers find the tapped row by its
 * position in dcdxInfos. Results coming back from the scanner, the questionnaire screen or the
 * menu pages all end in a reload.
 */
package com.telvenix.quest.fragment.homes;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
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
import com.xuexiang.xutil.data.SPUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.adapter.DcdxView2ListAdapter;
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
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.H;
import com.telvenix.quest.widget.CustomRefreshFooter;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Presented as a page named 个人问卷 that slides in with the present animation.
 */
@Page(anim = CoreAnim.present, name = "个人问卷")
public class HomeDcdx2Fragment extends BaseFragment {


    /**
     * PAD name of this device, read from the 服务器配置 table in initViews; rows whose 个人问卷完成PAD holds
     * a different non-empty name are marked as existing on another PAD.
     */
    String pad="";
    private DcdxView2ListAdapter mAdapter;

    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;

    @BindView(R.id.et_code)
    AppCompatEditText etCode;

    @BindView(R.id.ddm_content)
    DropDownMenu mDropDownMenu;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Page counters: pagenow is 1-based and is written by initData and the load-more listener,
     * while total and pagecount are overwritten by every getjtzss call from the count of all
     * matching rows.
     */
    private int pagenow = 1;//默认当前的页面
    private int pagecount = 0;//总页数
    private int pagesize = 30;//每页条数
    private int total = 0;
    /**
     * Used both for opening the questionnaire screen and for every menu page, so a return from any
     * of them triggers a reload.
     */
    private static final int MAIN_GREQUEST_CODE = 0x0001;
    private static final int SCANNIN_GREQUEST_CODE = 0x0001;

    /**
     * Code of the row last tapped or long-pressed; the long-press menu passes it to the page it
     * opens.
     */
    String currentDcdx="";
    /**
     * An empty currentCity means no village filter; 全部 for either status means that status adds no
     * SQL condition.
     */
    String currentCity="",currentWJStatus="全部",currentUPStatus="全部";
    private String[] mCitys;
    private String[] mWJStatuss;
    private String[] mUPStatuss;
    private CityDropDownAdapter mCityAdapter;
    private ListDropDownAdapter mWJStatusAdapter;
    private ListDropDownAdapter mUPStatusAdapter;
    /**
     * Rows currently shown, kept in the same order as the adapter so a click position can index it
     * directly.
     */
    private List<DcdxInfo> dcdxInfos = new ArrayList<>();

    private String[] mHeaders = {"选择村居","问卷状态","上传状态"};
    private List<View> mPopupViews = new ArrayList<>();
    /**
     * menuChange picks its action by comparing the tapped item's title text, so a title changed
     * here must also be changed there.
     */
    public static AdapterItem[] menuItems  = new AdapterItem[]{
            new AdapterItem("下载数据", R.mipmap.icon_menu_xz),
            new AdapterItem("上传数据", R.mipmap.icon_menu_up),
            new AdapterItem("上传文件", R.mipmap.icon_menu_wj),
            new AdapterItem("重复上传", R.mipmap.icon_menu_upr),
            new AdapterItem("修改编号", R.mipmap.icon_menu_xg),
            new AdapterItem("删除问卷", R.mipmap.icon_menu_sc),
            new AdapterItem("检查更新", R.mipmap.icon_menu_bb)};

    /**
     * Long-press menu for a single row; both actions receive currentDcdx.
     */
    public static AdapterItem[] menuItemsTo  = new AdapterItem[]{
            new AdapterItem("修改编号", R.mipmap.icon_menu_xg),
            new AdapterItem("删除问卷", R.mipmap.icon_menu_sc)};

    /**
     * Adds a 菜单 text action that drops down the main menu; mMenuPopup is created in initViews,
     * which therefore must run before the action is tapped.
     */
    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        titleBar.addAction(new TitleBar.TextAction("菜单") {
            @Override
            public void performAction(View view) {
                mMenuPopup.showUp(view);
            }
        });
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_navigation_more) {
            @Override
            public void performAction(View view) {
            }
        });
        return titleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_dcdx2;
    }

    /**
     * Fills the three filter option arrays before the views exist; the village list comes from the
     * database and always starts with 不限.
     */
    @Override
    protected void initArgs() {
        List<String> citylist = GetDataCity();
        mCitys = citylist.toArray(new String[citylist.size()]);
        mWJStatuss = ResUtils.getStringArray(R.array.wjstatus_entry);
        mUPStatuss = ResUtils.getStringArray(R.array.upstatus_entry);
    }

    /**
     * 初始化菜单
     */
    private void initSearchMenu() {
        // Builds one ListView per filter; the order in which they are added to mPopupViews must
        // match mHeaders, since the drop-down pairs tabs with views by index.
        final ListView cityView = new ListView(getContext());
        mCityAdapter = new CityDropDownAdapter(getContext(), mCitys);
        cityView.setDividerHeight(0);
        cityView.setAdapter(mCityAdapter);

        final ListView wjStatusView = new ListView(getContext());
        wjStatusView.setDividerHeight(0);
        mWJStatusAdapter = new ListDropDownAdapter(getContext(), mWJStatuss);
        wjStatusView.setAdapter(mWJStatusAdapter);

        final ListView upStatusView = new ListView(getContext());
        upStatusView.setDividerHeight(0);
        mUPStatusAdapter = new ListDropDownAdapter(getContext(), mUPStatuss);
        upStatusView.setAdapter(mUPStatusAdapter);

        //init popViews
        mPopupViews.add(cityView);
        mPopupViews.add(wjStatusView);
        mPopupViews.add(upStatusView);

        //add item click event
        cityView.setOnItemClickListener((parent, view, position, id) -> {
            // Choosing 不限 stores an empty string, which turns the village LIKE pattern into a bare
            // '%' that matches every row.
            currentCity = mCitys[position].equals("不限") ? "" : mCitys[position];
            mCityAdapter.setSelectPosition(position);
            // Position 0 restores the tab's header label instead of showing the chosen option.
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[0] : mCitys[position]);
            mDropDownMenu.closeMenu();
            initData();
        });

        wjStatusView.setOnItemClickListener((parent, view, position, id) -> {
            // An empty option is stored as 全部, so it adds no completion condition in getjtzss.
            currentWJStatus = mWJStatuss[position].equals("") ? "全部" : mWJStatuss[position];
            mWJStatusAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[1] : mWJStatuss[position]);
            mDropDownMenu.closeMenu();
            initData();
        });

        upStatusView.setOnItemClickListener((parent, view, position, id) -> {
            // Same mapping as the completion filter, applied to upload status.
            currentUPStatus = mUPStatuss[position].equals("") ? "全部" : mUPStatuss[position];
            mUPStatusAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[2] : mUPStatuss[position]);
            mDropDownMenu.closeMenu();
            initData();
        });

        //init dropdownview
        mDropDownMenu.setDropDownMenu(mHeaders, mPopupViews );

    }

    /**
     * Creates the popups and filters first, then the list, the paging footer and the PAD name; the
     * first initData runs last because getjtzss needs both the adapter and pad.
     */
    @Override
    protected void initViews() {

        initMenuPopup();

        initSearchMenu();

        // Every edit of the search box reloads from page one, including programmatic setText calls
        // after a scan.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                initData();
            }
        });
        WidgetUtils.initRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter = new DcdxView2ListAdapter());

        mRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        mRefreshLayout.setEnableAutoLoadMore(true);//是否启用列表惯性滑动到底部时自动加载更多
        // Auto load-more is enabled, but only once the first page fills the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能
        mRefreshLayout.setRefreshFooter(new CustomRefreshFooter(getContext()));
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // With 65 matching rows and 30 per page, pagecount is 3: pages 2 and 3 load here,
                // and after page 3 the footer reports no more data.
                if(pagenow==pagecount){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    pagenow = pagenow + 1;
                    // The next page is fetched with the current search text and filters; since
                    // getjtzss reads pagenow for its offset, the increment above must happen
                    // first.
                    List<DcdxInfo> moredcdx = getjtzss(etCode.getText().toString().trim(),
                            currentWJStatus, currentUPStatus, currentCity, pad);
                    // Appended to both the backing list and the adapter so positions stay aligned
                    // for the click handlers.
                    dcdxInfos.addAll(moredcdx);//追加新数据
                    mAdapter.loadMore(moredcdx);
                    if(pagenow==pagecount){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else {
                        refreshLayout.finishLoadMore(1000);

                    }
                }

            }
        });

        // Read before the first load so the other-PAD check compares against this device's name;
        // an empty string results when the table is absent.
        pad = getxx("服务器配置", "PAD名称", "1=1");
        initData();
    }

    /**
     * Returns 不限 followed by each distinct F21C value of the object table, grouped and sorted by
     * that column.
     */
    private List<String> GetDataCity() {
        List<String> ulist = new ArrayList<String>();
        ulist.add("不限");
        Cursor cursor = MainActivity.database.query("V_调查对象表cd", null, "",
                null, "F21C", null, "F21C");
        while (cursor.moveToNext()) {
            ulist.add(cursor.getString(cursor.getColumnIndex("F21C")));
        }
        H.gbcursor(cursor);
        return ulist;
    }
    private void initData() {
        // When the IsDownload preference is set, the local database is reset and the flag cleared
        // before anything is queried.
        if (SPUtils.getBoolean(SPUtils.getDefaultSharedPreferences(), "IsDownload",false) == true) {
            resetInitDataBase();
        }
        mLlStateful.showLoading();

        // Must be reset before the query because getjtzss computes its row offset from pagenow.
        pagenow = 1;

        dcdxInfos.clear();
        dcdxInfos.addAll(getjtzss(etCode.getText().toString().trim(),currentWJStatus, currentUPStatus, currentCity, pad));
        mAdapter.refresh(dcdxInfos);

        // Re-enables load-more after an earlier page run ended with no more data.
        mRefreshLayout.resetNoMoreData();

        // An empty result shows a placeholder whose tap simply runs the same query again.
        if (dcdxInfos.size() == 0) {
            mLlStateful.showEmpty("未查询到数据", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    initData();

                }
            });
        } else {
            mLlStateful.showContent();
        }
    }

    //重置本地数据库
    private void resetInitDataBase() {
        // The IsDownload flag is cleared only after the reset call returns.
        MainActivity.resetDatabase();
        //恢复默认状态
        SPUtils.putBoolean(SPUtils.getDefaultSharedPreferences(),"IsDownload",false);
    }

    //问卷信息集合
    public List<DcdxInfo> getjtzss(String jtbh,String myzt,String upzt,String xz,String pad) {
        // Builds one page of rows from the member view, turning database columns into display
        // fields, and as a side effect updates total and pagecount; on any exception it shows the
        // message in a dialog and returns whatever rows were already read.
        List<DcdxInfo> dcdxInfoList = new ArrayList<>();
        Cursor CD = null;
        try {
            String tj= "";
            // 未完成 excludes both 已完成 and 无; any other value, such as 全部, adds no condition.
            if(myzt.equals("未完成")){
                tj=" and 个人完成!='已完成' and 个人完成!='无' ";
            }else if(myzt.equals("已完成")){
                tj=" and 个人完成='已完成' ";
            }else{
                tj="";
            }

            // Both upload filters also require 个人完成='已完成', so a chosen upload status limits the
            // list to completed questionnaires; 上传失败 only requires a non-empty ztmsg.
            if(upzt.equals("未上传")){
                tj=tj+" and gr是否上传!=0 and 个人完成='已完成' ";
            }else if(upzt.equals("已上传")){
                tj=tj+" and gr是否上传=0 and 个人完成='已完成' ";
            }else if(upzt.equals("上传失败")){
                tj=tj+" and ztmsg!='' ";
            }

            // SQLite reads "offset,count": page 1 gives "0,30" and page 3 gives "60,30".
            String limit = Integer.toString((pagenow-1) * pagesize) + "," + Integer.toString(pagesize);
            // The village value is matched as a suffix of town name plus village name, while the
            // search text is matched anywhere in the name or the personal code; only rows with
            // 联系结果='是' and HA8='1' qualify.
            String where = " 联系结果='是' and 乡镇街道名称||村居委会名称 like '%' || ? and HA8='1' and  (姓名 like '%' || ? || '%'  or  个人编码  like '%' || ? || '%' )" + tj;
            String[] whereArgs = new String[]{H.r(xz), H.r(jtbh), H.r(jtbh)};
            CD = MainActivity.database.query("V_家庭问卷_家庭成员基本情况登记表", null, where, whereArgs, null, null, "个人编码", limit);

            while (CD.moveToNext()) {
                DcdxInfo dcdxInfo = new DcdxInfo();

                String bm = CD.getString(CD.getColumnIndex("个人编码")).trim();

                String zt = CD.getString(CD.getColumnIndex("个人完成"));
                String padzt=CD.getString(CD.getColumnIndex("个人问卷完成PAD"));

                dcdxInfo.setTag(CD.getString(CD.getColumnIndex("尿样条码")));

                // Joins 19 columns with | in a fixed order; onActivityResult expects exactly this
                // field count and order when it imports a scanned code.
                String qrimg = CD.getString(CD.getColumnIndex("个人编码")).trim() + "|"
                        + CD.getString(CD.getColumnIndex("HA1")).trim() + "|"
                        + CD.getString(CD.getColumnIndex("HA2")).trim() + "|"
                        + CD.getString(CD.getColumnIndex("HA3")).trim() + "|"
                        + CD.getString(CD.getColumnIndex("HA4")).trim() + "|"
                        + CD.getString(CD.getColumnIndex("HA5")).trim()+ "|"
                        + CD.getString(CD.getColumnIndex("HA6")).trim()+ "|"
                        + CD.getString(CD.getColumnIndex("HA7")).trim()+ "|"
                        + CD.getString(CD.getColumnIndex("HA8")).trim()+ "|"
                        + CD.getString(CD.getColumnIndex("HA9")).trim()+ "|"
                        + CD.getString(CD.getColumnIndex("HA10")).trim()+ "|"
                        + CD.getString(CD.getColumnIndex("年龄")).trim()+ "|"
                        + CD.getString(CD.getColumnIndex("是否为糖尿病")).trim()+ "|"
                        + CD.getString(CD.getColumnIndex("监测点代码")).trim()+ "|"
                        + CD.getString(CD.getColumnIndex("监测点名称")).trim()+ "|"
                        + CD.getString(CD.getColumnIndex("乡镇街道代码")).trim()+ "|"
                        + CD.getString(CD.getColumnIndex("乡镇街道名称")).trim()+ "|"
                        + CD.getString(CD.getColumnIndex("村居委会代码")).trim()  + "|"
                        + CD.getString(CD.getColumnIndex("村居委会名称")).trim();


                // Both 无 and an empty status become empty; 已完成 and any other value pass through
                // unchanged.
                if (zt.equals("无") || zt.equals("")) {
                    zt = "";
                } else if (zt.equals("已完成")) {
                    zt = "已完成";
                }
                // A non-empty PAD name that differs from this device's sets a text containing 已存在,
                // which startCheck looks for before opening the questionnaire.
                if (!H.isEmpty(padzt) && !padzt.equals(pad)) {
                    dcdxInfo.setCz("在PAD("+padzt+")中已存在");
                }else{
                    dcdxInfo.setCz("");
                }


                // Only rows with a non-empty status get an upload state: gr是否上传 of "0" means
                // uploaded; otherwise an empty ztmsg gives 未上传, a ztmsg containing 编码重复 gives
                // 编码重复, and any other ztmsg leaves the state empty.
                if(!H.isEmpty(zt) && !zt.equals("无")) {
                    String  gruploadcount=CD.getString(CD.getColumnIndex("gr是否上传"));
                    if(gruploadcount.equals("0")){
                        dcdxInfo.setUpStatus("已上传");
                    }else{
                        dcdxInfo.setUpStatus("");
                        // Read only on this branch, so ztmsg matters only for rows that are not
                        // yet uploaded.
                        String ztmsgstr = CD.getString(CD.getColumnIndex("ztmsg"));
                        if(H.isnotEmpty(ztmsgstr)){
                            if (ztmsgstr.contains("编码重复"))
                            {
                                dcdxInfo.setUpStatus("编码重复");
                            }
                        }
                        else {
                            dcdxInfo.setUpStatus("未上传");//未上传
                        }
                    }

                }

                dcdxInfo.setUid(bm);

                dcdxInfo.setName(CD.getString(CD.getColumnIndex("姓名")) + "-" + bm);
                dcdxInfo.setSex(CD.getString(CD.getColumnIndex("性别")));
                dcdxInfo.setStatus(zt);
                dcdxInfo.setQr(qrimg);
                dcdxInfoList.add(dcdxInfo);
            }
            H.gbcursor(CD);
            // Counts every matching row with the same where clause and arguments but no limit, so
            // pagecount reflects all pages, not just this one.
            total = (int) DatabaseUtils.longForQuery(MainActivity.database, "select count(*) from V_家庭问卷_家庭成员基本情况登记表 where" + where, whereArgs);

            // Rounds up: 60 rows give 2 pages, 61 rows give 3.
            if (total % pagesize > 0) {
                pagecount = total / pagesize + 1;
            } else {
                pagecount = total / pagesize;
            }
        }catch (Exception ex){
            // The list keeps the rows read before the failure, and total and pagecount keep their
            // earlier values if the failure came before the count.
            ex.printStackTrace();
            H.gbcursor(CD);
            DialogUtils.showDialog(getContext(), ex.getMessage(),R.drawable.icon_tip);
        }

        return dcdxInfoList;

    }

    /**
     * 表存在时取得其某列的第一个值，否则返回空字符串
     */
    public String getxx(String table, String lie, String tj) {
        // Looks the table up in sqlite_master first, so a table that does not exist gives an empty
        // string instead of a query error.
        String fh = "";
        Cursor btb = MainActivity.database.rawQuery("select name from sqlite_master where  name ='" + table + "'", null);
        if (btb.moveToNext()) {
            H.gbcursor(btb);
            // Distinct query on one column with limit "0,1", so at most the first value is
            // returned.
            Cursor bt = MainActivity.database.query(true, table, new String[]{lie}, tj, null, null, null, null, "0,1");
            while (bt.moveToNext()) {
                fh = bt.getString(0);
                break;
            }
            H.gbcursor(bt);
            return fh;
        } else {
            H.gbcursor(btb);
            return fh;
        }

    }

    @Override
    protected void initListeners() {
        // Tapping a row records its code and then either opens it directly or asks first when it
        // exists on another PAD.
        mAdapter.setOnItemClickListener(new SmartViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Indexes dcdxInfos by the adapter position, which holds only while both lists
                // receive the same refresh and append calls.
                DcdxInfo dcdxInfo=dcdxInfos.get(position);
                currentDcdx= dcdxInfo.getUid();
                startCheck(dcdxInfo);
            }
        });

        mAdapter.setOnItemLongClickListener(new SmartViewHolder.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View itemView, int position) {
                DcdxInfo dcdxInfo=dcdxInfos.get(position);
                currentDcdx= dcdxInfo.getUid();

                mMenuPopupTo.showUp(itemView);
            }
        });

        // The adapter calls this for the QR control; the view's tag, taken as a string, is the
        // pipe-joined row text built in getjtzss.
        mAdapter.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialogQr(v.getTag().toString());

            }
        };
    }

    private void initDialogQr(String qr){
        // Shows the row's QR image; confirming marks that person as shared and reloads the list.
        final MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.dialog_home_qr, true)
                .title("分享家庭成员")
                .positiveText("确认已分享")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // Splitting with limit -1 keeps empty trailing fields, so field 0 is the
                        // personal code even when later columns are blank.
                        String[]sqls=qr.split("\\|",-1);

                        if(qr.contains("|")) {

                            String grbm = H.r( sqls[0]);

                            ContentValues shared = new ContentValues();
                            shared.put("尿样条码", "已分享");
                            // Writes to the base table behind the list view; the value lands in
                            // the column that getjtzss reads into the row's tag.
                            MainActivity.database.update("家庭问卷_家庭成员基本情况登记表", shared, "个人编码=?", new String[]{grbm});

                            XToastUtils.success("已分享");
                            initData();
                        }
                    }
                })
                .build();
        ImageView imageView =  dialog.findViewById(R.id.imageview);
        ProjectUtil.createQRImage(imageView, qr);

        dialog.show();
    }

    private void startMain(DcdxInfo dcdxInfo) {

        // Opens the questionnaire screen with the row code and the gr.html page; its result comes
        // back to onActivityResult under MAIN_GREQUEST_CODE and reloads the list.
        Intent intent = new Intent(getContext(), Main2Activity.class);

        intent.putExtra("type", "dcdx");
        intent.putExtra("code",dcdxInfo.getUid());
        intent.putExtra("url","gr.html");

        startActivityForResult(intent,MAIN_GREQUEST_CODE);
    }

    private void startDialog(DcdxInfo dcdxInfo,String msg) {

        // Yes continues to the questionnaire screen; No only closes the dialog.
        new MaterialDialog.Builder(getContext())
                .title("提示")
                .content(msg)

                .iconRes(R.drawable.icon_tip)
                .positiveText(R.string.lab_yes)
                .negativeText(R.string.lab_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        startMain(dcdxInfo);

                    }
                })
                .show();
    }

    private void startCheck(DcdxInfo dcdxInfo) {
        // getCz is never null for rows built by getjtzss, since both branches there set it, empty
        // or with the 已存在 text.
        if(dcdxInfo.getCz().contains("已存在")){

            startDialog(dcdxInfo,"个人问卷在其他PAD存在，再录入将会重复，不建议打开!");

        }else{
            startMain(dcdxInfo);
        }
    }

    /**
     * Static description of onViewClicked used to build the join point handed to the single-click
     * aspect.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0 = new Factory("HomeDcdx2Fragment.java", HomeDcdx2Fragment.class).makeSJP("method-execution",
            "1", "onViewClicked", "com.telvenix.quest.fragment.homes.HomeDcdx2Fragment", "android.view.View", "view", "", "void", 545);

    @SingleClick
    @OnClick({R.id.btn_scan})
    public void onViewClicked(View view) {
        try {
            // Wraps the call in a closure together with a join point and passes it, with the
            // method's SingleClick annotation read by reflection, to the single-click aspect; any
            // Throwable is rethrown as a RuntimeException.
            SingleClickAspectJ.aspectOf().aroundJoinPoint(new HomeDcdx2Fragment$AjcClosure1(new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)}).linkClosureAndJoinPoint(69648),
                    HomeDcdx2Fragment.class.getDeclaredMethod("onViewClicked", View.class).getAnnotation(SingleClick.class));
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }
    }

    static final void onViewClickedBody(HomeDcdx2Fragment fragment, View view, JoinPoint joinPoint) {
        // Only the scan button is handled; it starts the capture screen, whose result returns to
        // onActivityResult under SCANNIN_GREQUEST_CODE.
        switch (view.getId()) {
            case R.id.btn_scan:
                CustomCaptureActivity.start(fragment, SCANNIN_GREQUEST_CODE, R.style.XQRCodeTheme_Custom);
                break;
            default:
                break;
        }
    }

    XUISimplePopup mMenuPopup;
    private XUISimplePopup mMenuPopupTo;
    private void initMenuPopup(){
        // Popup widths are 600 for the main menu and 400 for the row menu; each item tap passes
        // its title text on.
        mMenuPopup = new XUISimplePopup<>(getContext(), menuItems)
                .create(600, (adapter, item, position) ->
                {
                    menuChange(item.getTitle().toString());
                });

        mMenuPopupTo = new XUISimplePopup<>(getContext(), menuItemsTo)
                .create(400, (adapter, item, position) ->
                {
                    menuChangeTo(item.getTitle().toString());
                });
    }

    /**
     * Each action opens its management page for a result, except 检查更新, which runs the update check
     * directly.
     */
    private void menuChange(String menu) {
        if (menu.equals("下载数据")) {
            openNewPageForResult(UMenu1Fragment.class, false, MAIN_GREQUEST_CODE);
        }
        if (menu.equals("上传数据")) {
            openNewPageForResult(UMenu2Fragment.class, false, MAIN_GREQUEST_CODE);
        }
        if (menu.equals("上传文件")) {
            openNewPageForResult(UMenu3Fragment.class, false, MAIN_GREQUEST_CODE);
        }
        if (menu.equals("重复上传")) {
            openNewPageForResult(UMenu4Fragment.class, true, MAIN_GREQUEST_CODE);
        }
        if (menu.equals("修改编号")) {
            openNewPageForResult(UMenu5Fragment.class, true, MAIN_GREQUEST_CODE);
        }
        if (menu.equals("删除问卷")) {
            openNewPageForResult(UMenu6_1Fragment.class, true, MAIN_GREQUEST_CODE);
        }
        if (menu.equals("检查更新")) {
            Utils.checkUpdate(getContext(), true);
        }

    }

    private void menuChangeTo(String menu) {
        // Same pages as the main menu, but the long-pressed row's code is passed under the key
        // code.
        if (menu.equals("修改编号")) {
            openNewPageForResult(UMenu5Fragment.class,"code",currentDcdx, MAIN_GREQUEST_CODE);
        }
        if (menu.equals("删除问卷")) {
            openNewPageForResult(UMenu6_1Fragment.class,"code",currentDcdx, MAIN_GREQUEST_CODE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A scanned code with exactly 19 pipe-separated fields is imported as a new member row;
        // any other text is put into the search box, whose watcher reloads the list.
        if (requestCode == SCANNIN_GREQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                String UTF_Str = bundle.getString("result_data");

                String[]sqls=UTF_Str.split("\\|",-1);

                if(UTF_Str.contains("|")&&sqls.length==19) {
                    ContentValues values = new ContentValues();
                    String grbm = H.r( sqls[0]);
                    // The new row gets zt set to 8 and fresh values for gid and PC, with the 19
                    // scanned fields stored in the same order getjtzss joins them.
                    values.put("zt",8);

                    values.put("gid", H.guid());

                    values.put("PC", H.guid());

                    values.put("个人编码", grbm);

                    values.put("HA1", H.r( sqls[1]));
                    values.put("HA2", H.r( sqls[2]));
                    values.put("HA3", H.r( sqls[3]));
                    values.put("HA4", H.r( sqls[4]));
                    values.put("HA5", H.r( sqls[5]));
                    values.put("HA6", H.r( sqls[6]));
                    values.put("HA7", H.r( sqls[7]));
                    values.put("HA8", H.r( sqls[8]));
                    values.put("HA9", H.r( sqls[9]));
                    values.put("HA10", H.r( sqls[10]));
                    values.put("年龄", H.r( sqls[11]));
                    values.put("是否为糖尿病", H.r( sqls[12]));
                    values.put("监测点代码", H.r( sqls[13]));
                    values.put("监测点名称",H.r( sqls[14]));
                    values.put("乡镇街道代码", H.r( sqls[15]));
                    values.put("乡镇街道名称", H.r( sqls[16]));
                    values.put("村居委会代码", H.r( sqls[17]));
                    values.put("村居委会名称", H.r( sqls[18]));
                    // The last two characters of the personal code become the member ID and the
                    // rest the family code, so "12345601" gives "01" and "123456".
                    values.put("个人编码ID", grbm.substring(grbm.length() - 2));
                    values.put("家庭编码", grbm.substring(0, grbm.length()-2));
                    //判断是否存在
                    String gxtj="个人编码=?";
                    // An existing personal code is never overwritten; only a dialog is shown.
                    boolean iscz = DatabaseUtils.queryNumEntries(MainActivity.database, "家庭问卷_家庭成员基本情况登记表", gxtj, new String[]{grbm}) > 0;
                    if (iscz) {

                        DialogUtils.showDialog(getContext(), "已经存在", R.drawable.icon_tip);

                    } else {
                        MainActivity.database.insert("家庭问卷_家庭成员基本情况登记表", null, values);

                        DialogUtils.showDialog(getContext(), "接受成功", R.drawable.icon_tip);

                        initData();
                        // Setting the search text fires the watcher, which reloads again and
                        // narrows the list to the imported person.
                        etCode.setText(grbm);

                    }

                }else{
                    etCode.setText(UTF_Str);
                }
            }
        }

        // Runs for every result carrying this request code, whatever its result code.
        if (requestCode == MAIN_GREQUEST_CODE)  {
            initData();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Menu pages opened with openNewPageForResult report back here, and the list is reloaded
        // to show their changes.
        if (requestCode == MAIN_GREQUEST_CODE)  {
            initData();
        }

        super.onFragmentResult(requestCode, resultCode, data);
    }




}
