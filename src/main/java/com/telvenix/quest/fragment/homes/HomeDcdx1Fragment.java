/*
 * Lists survey subjects from the local SQLite database in pages of 30, filtered by village,
 * questionnaire status, upload status and a name-or-code search, and opens the chosen subject's
 * questionnaire page. initViews builds the popup menus, the filter dropdowns, the search box and
 * the load-more list, reads this device's PAD name, then calls initData. Each filter pick,
 * search-box edit or result from a page opened with MAIN_GREQUEST_CODE runs initData again, which
 * goes back to page 1 through getjtzss. getjtzss reads the current filter fields and pagenow,
 * returns one page and updates total and pagecount, which onLoadMore then checks to decide whether
 * more pages exist. dcdxInfos and the adapter hold the same rows in the same order, so click
 * positions index straight into dcdxInfos.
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
import com.telvenix.quest.adapter.DcdxViewListAdapter;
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
import com.telvenix.quest.utils.Utils;
import com.telvenix.quest.utils.socket.SqlHelper;
import com.telvenix.quest.widget.CustomRefreshFooter;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 调查对象
 */
@Page(anim = CoreAnim.present, name = "家庭问卷")
public class HomeDcdx1Fragment extends BaseFragment {
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private static final int MAIN_GREQUEST_CODE = 1;

    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * 1-based page number that getjtzss turns into the SQL offset, so it must be set before each
     * call: initData resets it to 1 and onLoadMore advances it first.
     */
    private int pagenow = 1;
    /**
     * Number of pages for the current filter, computed by getjtzss from total by rounding up.
     */
    private int pagecount = 0;
    /**
     * Rows per page, used both as the LIMIT count and as the divisor for pagecount.
     */
    private int pagesize = 30;
    private int total = 0;
    /**
     * This device's PAD name from the 服务器配置 table; rows finished on a PAD with a different name
     * are flagged in getjtzss.
     */
    String pad = "";
    /**
     * Code of the last tapped or long-pressed row, passed to the pages opened from the long-press
     * menu.
     */
    String currentDcdx = "";
    String currentCity = "";
    /**
     * "全部" (and any value other than 未完成/已完成) adds no questionnaire-status condition in getjtzss.
     */
    String currentWJStatus = "全部";
    /**
     * "全部" (and any value other than 未上传/已上传/上传失败) adds no upload-status condition in getjtzss.
     */
    String currentUPStatus = "全部";
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private DcdxViewListAdapter mAdapter;
    /**
     * Rows currently shown; kept in step with mAdapter so that a click position can be looked up
     * here.
     */
    private List<DcdxInfo> dcdxInfos = new ArrayList<>();
    /**
     * menuChange tells these entries apart by exact title text, so a renamed title here also needs
     * its matching branch there changed.
     */
    public static AdapterItem[] menuItems = new AdapterItem[]{
            new AdapterItem("下载数据", R.mipmap.icon_menu_xz),
            new AdapterItem("上传数据", R.mipmap.icon_menu_up),
            new AdapterItem("上传文件", R.mipmap.icon_menu_wj),
            new AdapterItem("重复上传", R.mipmap.icon_menu_upr),
            new AdapterItem("修改编号", R.mipmap.icon_menu_xg),
            new AdapterItem("删除问卷", R.mipmap.icon_menu_sc),
            new AdapterItem("检查更新", R.mipmap.icon_menu_bb),
    };
    /**
     * Menu for long-pressing a row; menuChangeTo handles it with the row's code in currentDcdx.
     */
    public static AdapterItem[] menuItemsTo = new AdapterItem[]{
            new AdapterItem("删除问卷", R.mipmap.icon_menu_sc)
    };
    private XUISimplePopup mMenuPopupTo;
    XUISimplePopup mMenuPopup;
    @BindView(R.id.ddm_content)
    DropDownMenu mDropDownMenu;
    @BindView(R.id.et_code)
    AppCompatEditText etCode;


    private ListDropDownAdapter mWJStatusAdapter;
    private ListDropDownAdapter mUPStatusAdapter;
    private CityDropDownAdapter mCityAdapter;
    /**
     * Tab titles for the three dropdowns, in the same order as the views added to mPopupViews;
     * choosing position 0 in a list puts the matching title back on its tab.
     */
    private String mHeaders[] = {"选择村居", "问卷状态", "上传状态"};
    private String[] mCitys;
    private String[] mWJStatuss;
    private String[] mUPStatuss;
    private List<View> mPopupViews = new ArrayList<>();

    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        titleBar.addAction(new HomeDcdx1FragmentMenuTextAction(this, "菜单"));
        titleBar.addAction(new HomeDcdx1FragmentMenuImageAction(this, R.drawable.ic_navigation_more));
        return titleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_dcdx;
    }

    @Override
    protected void initArgs() {

        // mCitys must be filled before initSearchMenu builds the city adapter from it; its entry 0
        // is the "不限" item added by GetDataCity.
        List<String> cityList = GetDataCity();
        mCitys = new String[cityList.size()];
        mCitys = cityList.toArray(mCitys);

        mWJStatuss = ResUtils.getStringArray(R.array.wjstatus_entry);
        mUPStatuss = ResUtils.getStringArray(R.array.upstatus_entry);

    }

    private void initSearchMenu() {
        //init city menu
        final ListView cityView = new ListView(getContext());
        mCityAdapter = new CityDropDownAdapter(getContext(), mCitys);
        cityView.setDividerHeight(0);
        cityView.setAdapter(mCityAdapter);
        //init questionnaire status menu
        final ListView wJStatusView = new ListView(getContext());
        wJStatusView.setDividerHeight(0);
        mWJStatusAdapter = new ListDropDownAdapter(getContext(), mWJStatuss);
        wJStatusView.setAdapter(mWJStatusAdapter);
        //init upload status menu
        final ListView uPStatusView = new ListView(getContext());
        uPStatusView.setDividerHeight(0);
        mUPStatusAdapter = new ListDropDownAdapter(getContext(), mUPStatuss);
        uPStatusView.setAdapter(mUPStatusAdapter);
        //init popup views
        mPopupViews.add(cityView);
        mPopupViews.add(wJStatusView);
        mPopupViews.add(uPStatusView);
        //add item click event
        cityView.setOnItemClickListener((parent, view, position, id) -> {
            // "不限" becomes an empty string, and getjtzss matches it with like '%', so every
            // village is listed.
            currentCity = mCitys[position].equals("不限") ? "" : mCitys[position];
            mCityAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[0] : mCitys[position]);
            mDropDownMenu.closeMenu();
            initData();
        });
        wJStatusView.setOnItemClickListener((parent, view, position, id) -> {
            // An empty status entry counts as "全部", which adds no condition in getjtzss.
            currentWJStatus = mWJStatuss[position].equals("") ? "全部" : mWJStatuss[position];
            mWJStatusAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[1] : mWJStatuss[position]);
            mDropDownMenu.closeMenu();
            initData();
        });
        uPStatusView.setOnItemClickListener((parent, view, position, id) -> {
            currentUPStatus = mUPStatuss[position].equals("") ? "全部" : mUPStatuss[position];
            mUPStatusAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[2] : mUPStatuss[position]);
            mDropDownMenu.closeMenu();
            initData();
        });
        //init dropdownview
        mDropDownMenu.setDropDownMenu(mHeaders, mPopupViews);
    }

    @Override
    protected void initViews() {
        initMenuPopup();

        //init search menu
        initSearchMenu();
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, including the text set from a QR scan in onActivityResult, reruns the
                // query from page 1.
                initData();
            }
        });

        WidgetUtils.initRecyclerView(mRecyclerView);
        mAdapter = new DcdxViewListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh is off; reloads come only from filters, edits and returned pages, and
        // the footer only loads further pages.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setRefreshFooter(new CustomRefreshFooter(getContext()));
        mRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pagecount comes from the most recent getjtzss call, so reaching it means all
                // rows for the current filter are already shown.
                if (pagenow == pagecount) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Advanced before the query because getjtzss builds its offset from pagenow;
                    // e.g. page 2 with pagesize 30 gives limit "30,30".
                    pagenow = pagenow + 1;
                    List<DcdxInfo> listdata = getjtzss(etCode.getText().toString().trim(), currentWJStatus, currentUPStatus, currentCity);

                    // Appending to dcdxInfos as well as to the adapter keeps click positions valid
                    // for the new rows.
                    dcdxInfos.addAll(listdata);
                    mAdapter.loadMore(listdata);

                    if (pagenow == pagecount) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore(1000);
                    }
                }
            }
        });

        // Read before the first initData because getjtzss compares each row's PAD name with this
        // value; it stays empty if the table is absent.
        pad = getxx("服务器配置", "PAD名称", "1=1");
        initData();
    }

    private List<String> GetDataCity() {
        List<String> list = new ArrayList<>();
        list.add("不限");
        // Groups and orders by F21C, giving one entry per distinct village value, sorted, after
        // the leading "不限".
        Cursor cursor = MainActivity.database.query("V_调查对象表cd", null, "", null, "F21C", null, "F21C");
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("F21C")));
        }
        SqlHelper.gbcursor(cursor);
        return list;
    }

    private void initData() {
        // When the IsDownload preference is set, the local database is reset and the flag cleared
        // before querying, so the list reflects the reset data.
        boolean isdownloaddata = SPUtils.getBoolean(SPUtils.getDefaultSharedPreferences(), "IsDownload", false);
        if (isdownloaddata) {
            resetInitDataBase();
        }
        mLlStateful.showLoading();

        // Going back to page 1 and clearing the list makes every call a full reload instead of an
        // append.
        pagenow = 1;
        dcdxInfos.clear();
        dcdxInfos.addAll(getjtzss(etCode.getText().toString().trim(), currentWJStatus, currentUPStatus, currentCity));
        mAdapter.refresh(dcdxInfos);

        // Clears the footer's no-more-data state left by an earlier filter so load-more works
        // again.
        mRefreshLayout.resetNoMoreData();

        // An empty result shows a message whose click reruns the same query.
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

    //初始化本地数据库
    private void resetInitDataBase() {
        //先全部恢复
        MainActivity.resetDatabase();
        // Cleared right after the reset so that later initData calls do not reset again.
        SPUtils.putBoolean(SPUtils.getDefaultSharedPreferences(), "IsDownload", false);
    }

    public List<DcdxInfo> getjtzss(String jtbh, String myzt, String upzt, String xz) {
        List<DcdxInfo> list = new ArrayList<>();

        Cursor cursor = null;
        try {
            // Status filters are joined onto the WHERE clause; 未上传 and 已上传 also limit to finished
            // questionnaires, while 上传失败 picks rows with a non-empty ztmsg.
            String tj = "";
            if (myzt.equals("未完成")) {
                tj += " and 家庭问卷状况完成='未完成' ";
            } else if (myzt.equals("已完成")) {
                tj += " and 家庭问卷状况完成='已完成' ";
            }
            if (upzt.equals("未上传")) {
                tj += " and jt是否上传!=0 and 家庭问卷状况完成='已完成' ";
            } else if (upzt.equals("已上传")) {
                tj += " and jt是否上传=0 and 家庭问卷状况完成='已完成' ";
            } else if (upzt.equals("上传失败")) {
                tj += " and ztmsg!='' ";
            }
            // SQLite "offset,count" form; e.g. pagenow 3 gives "60,30", rows 61 to 90.
            String limit = Integer.toString((pagenow - 1) * pagesize) + "," + Integer.toString(pagesize);

            // The village filter is a suffix match on the joined town and village names, e.g. "X村"
            // matches "Y镇X村"; the search text matches anywhere in the name or the personal code;
            // rows are ordered by personal code.
            cursor = MainActivity.database
                    .query("V_电子条码资源表", null, "乡镇街道名称||村居委会名称" + " like '%" + SqlHelper.r(xz) + "' and  (姓名 like '%" + SqlHelper.r(jtbh) + "%'  or 个人编码  like '%" + SqlHelper.r(jtbh) + "%' )" + tj, null, null, null,
                            "个人编码", limit);
            while (cursor.moveToNext()) {
                DcdxInfo dcdxInfo = new DcdxInfo();
                String lc = cursor.getString(cursor.getColumnIndex("个人编码")).trim();

                String wjpd = cursor.getString(cursor.getColumnIndex("家庭问卷完成PAD"));
                // A row finished on another PAD gets a 已存在 note, which startCheck later uses to
                // warn before opening it.
                if (!SqlHelper.isEmpty(wjpd) && !wjpd.equals(pad)) {
                    dcdxInfo.setCz("在PAD(" + wjpd + ")中已存在");
                } else {
                    dcdxInfo.setCz("");
                }

                String ztjd = cursor.getString(cursor.getColumnIndex("家庭问卷状况完成"));
                // "无" and empty both become empty, which means not started and leaves the upload
                // status unset.
                if (ztjd.equals("无") || ztjd.equals("")) {
                    ztjd = "";
                } else if (ztjd.equals("已完成")) {
                    ztjd = "已完成";
                }
                if (SqlHelper.isEmpty(ztjd) || ztjd.equals("无")) {

                } else {
                    String af = cursor.getString(cursor.getColumnIndex("jt是否上传"));
                    // jt是否上传 "0" means uploaded; otherwise a ztmsg containing 编码重复 shows that
                    // text, any other non-empty ztmsg leaves the status empty, and an empty ztmsg
                    // shows 未上传.
                    if (af.equals("0")) {
                        dcdxInfo.setUpStatus("已上传");
                    } else {
                        dcdxInfo.setUpStatus("");
                        String ztmsg = cursor.getString(cursor.getColumnIndex("ztmsg"));
                        if (SqlHelper.isnotEmpty(ztmsg)) {
                            if (ztmsg.contains("编码重复")) {
                                dcdxInfo.setUpStatus("编码重复");
                            }
                        } else {
                            dcdxInfo.setUpStatus("未上传");
                        }
                    }
                }

                dcdxInfo.setUid(lc);
                dcdxInfo.setName(cursor.getString(cursor.getColumnIndex("姓名")) + "-" + lc);
                dcdxInfo.setSex(cursor.getString(cursor.getColumnIndex("性别")));
                dcdxInfo.setStatus(ztjd);
                list.add(dcdxInfo);
            }
            SqlHelper.gbcursor(cursor);

            // Counts with the same WHERE clause as the page query so pagecount matches; e.g. 65
            // rows give 65/30 + 1 = 3 pages, 60 rows give 2.
            total = SqlHelper.getsl(MainActivity.database, "select count(*) from V_电子条码资源表 where 乡镇街道名称||村居委会名称 like '%" + SqlHelper.r(xz) + "' and  (姓名 like '%" + SqlHelper.r(jtbh) + "%'  or 个人编码  like '%" + SqlHelper.r(jtbh) + "%' )" + tj);
            if (total % pagesize > 0) {
                pagecount = total / pagesize + 1;
            } else {
                pagecount = total / pagesize;
            }

        } catch (Exception e) {
            e.printStackTrace();
            SqlHelper.gbcursor(cursor);
            DialogUtils.showDialog(getContext(), e.getMessage(), R.drawable.icon_tip);
        }


        return list;
    }

    public String getxx(String tableName, String lie, String tj) {

        // Checks sqlite_master first so that a missing table returns an empty string instead of
        // failing the query.
        Cursor btb = MainActivity.database.rawQuery("select name from sqlite_master where  name =" + "'" + tableName + "'", null);
        if (btb.moveToNext()) {
            SqlHelper.gbcursor(btb);
        } else {
            SqlHelper.gbcursor(btb);
            return "";
        }

        String fhshu = "";
        // Distinct query limited to "0,1", so only the first matching value of the column is
        // returned, or an empty string if there is none.
        Cursor bt = MainActivity.database.query(true, tableName, new String[]{lie}, tj, null, null, null, null, "0,1");
        if (bt.moveToNext()) {
            fhshu = bt.getString(0);
        }
        SqlHelper.gbcursor(bt);

        return fhshu;
    }

    @Override
    protected void initListeners() {


        mAdapter.setOnItemClickListener(new SmartViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Looks up the row by position in dcdxInfos, which matches the adapter's order.
                DcdxInfo dcdxInfo = dcdxInfos.get(position);
                currentDcdx = dcdxInfo.getUid();
                startCheck(dcdxInfo);
            }
        });

        mAdapter.setOnItemLongClickListener(new SmartViewHolder.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View itemView, int position) {
                DcdxInfo dcdxInfo = dcdxInfos.get(position);
                currentDcdx = dcdxInfo.getUid();
                // The popup is anchored to the pressed row; its handler reads currentDcdx, set
                // just before.
                mMenuPopupTo.showUp(itemView);
            }
        });

    }

    private void startDialog(final DcdxInfo dcdxInfo, String msg) {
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
                }).show();

    }

    private void startCheck(DcdxInfo dcdxInfo) {
        // A row flagged as finished on another PAD needs confirmation; choosing yes in startDialog
        // goes on to startMain.
        if (dcdxInfo.getCz().contains("已存在")) {
            startDialog(dcdxInfo, "家庭问卷在其他PAD存在，再录入将会重复，不建议打开!");
            return;
        }
        startMain(dcdxInfo);
    }

    private void startMain(DcdxInfo dcdxInfo) {
        // MAIN_GREQUEST_CODE makes onFragmentResult reload the list when that page returns.
        openNewPageForResult(DcdxTypeFragment.class, "dcdx", dcdxInfo, MAIN_GREQUEST_CODE);
    }

    /**
     * Join-point data passed with each call into the single-click aspect.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0 = new Factory("HomeDcdx1Fragment.java", HomeDcdx1Fragment.class).makeSJP("method-execution",
            "1", "onViewClicked", "com.telvenix.quest.fragment.homes.HomeDcdx1Fragment", "android.view.View", "view", "", "void", 440);

    @OnClick({R.id.btn_scan})
    @SingleClick()
    public void onViewClicked(View view) {
        try {
            // The click goes through SingleClickAspectJ's around advice with this method's
            // SingleClick annotation, and onViewClickedBody holds the actual handling; any
            // Throwable from the advice is rethrown wrapped in a RuntimeException.
            SingleClickAspectJ.aspectOf().aroundJoinPoint(new HomeDcdx1Fragment$AjcClosure1(new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)}).linkClosureAndJoinPoint(69648),
                    HomeDcdx1Fragment.class.getDeclaredMethod("onViewClicked", View.class).getAnnotation(SingleClick.class));
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }
    }

    /**
     * Only the scan button is handled: it starts the capture screen, whose result comes back to
     * onActivityResult with SCANNIN_GREQUEST_CODE.
     */
    static final void onViewClickedBody(HomeDcdx1Fragment fragment, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.btn_scan:
                CustomCaptureActivity.start(fragment, SCANNIN_GREQUEST_CODE, R.style.XQRCodeTheme_Custom);
                break;
        }
    }

    private void initMenuPopup() {
        // Both popups pass the tapped item's title string on, so the handlers work by title, not
        // by position.
        mMenuPopup = new XUISimplePopup<>(getContext(), menuItems).create(600, (adapter, item, position) -> {
            String menuname = item.getTitle().toString();
            menuChange(menuname);
        });

        mMenuPopupTo = new XUISimplePopup<>(getContext(), menuItemsTo).create(400, (adapter, item, position) -> {
            String menuname = item.getTitle().toString();
            menuChangeTo(menuname);
        });
    }

    private void menuChange(String menuname) {
        if (menuname.equals("下载数据")) {
            // Every page opened from this menu uses MAIN_GREQUEST_CODE, so the list reloads when
            // it returns.
            openNewPageForResult(UMenu1Fragment.class, false, MAIN_GREQUEST_CODE);
        }
        if (menuname.equals("上传数据")) {
            openNewPageForResult(UMenu2Fragment.class, false, MAIN_GREQUEST_CODE);
        }
        if (menuname.equals("上传文件")) {
            openNewPageForResult(UMenu3Fragment.class, false, MAIN_GREQUEST_CODE);
        }
        if (menuname.equals("重复上传")) {
            openNewPageForResult(UMenu4Fragment.class, true, MAIN_GREQUEST_CODE);
        }
        if (menuname.equals("修改编号")) {

            openNewPageForResult(UMenu5Fragment.class, true, MAIN_GREQUEST_CODE);
        }
        if (menuname.equals("删除问卷")) {
            openNewPageForResult(UMenu6_1Fragment.class, true, MAIN_GREQUEST_CODE);
        }

        if (menuname.equals("检查更新")) {
            Utils.checkUpdate(getContext(), true);
        }
    }

    private void menuChangeTo(String menuname) {
        if (menuname.equals("修改编号")) {
            // Passes the long-pressed row's code under the "code" key.
            openNewPageForResult(UMenu5Fragment.class, "code", currentDcdx, MAIN_GREQUEST_CODE);
        }

        if (menuname.equals("删除问卷")) {
            openNewPageForResult(UMenu6_1Fragment.class, "code", currentDcdx, MAIN_GREQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == SCANNIN_GREQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                String qr = bundle.getString("result_data");
                // Removes U+FEFF characters from the scanned text before setting it; setting the
                // text also starts a search through the text watcher.
                qr = qr.replace("\ufeff", "");
                etCode.setText(qr);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Any page opened with MAIN_GREQUEST_CODE reloads the list from page 1 on return, whatever
        // its result code.
        if (requestCode == MAIN_GREQUEST_CODE) {
            initData();
        }
        super.onFragmentResult(requestCode, resultCode, data);
    }

}
