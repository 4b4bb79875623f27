/*
 * Shows a searchable, paged list of survey subjects for blood pressure and heart rate entry, read
 * from the SQLite database held in MainActivity.database. The three drop-down filters, the search
 * box and a scanned code all lead to initData, which restarts at page 1. getjtzss builds the where
 * clause from the shared filter fields, fills DcdxInfo rows and recomputes total and pagecount,
 * and load-more then advances pagenow and appends rows. Tapping a row opens Main2Activity on
 * xy.html, after a yes/no prompt when another PAD already holds the record, and the popup menus
 * open utility pages. Any result that returns with MAIN_GREQUEST_CODE reloads the list.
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
import com.telvenix.quest.adapter.DcdxView3ListAdapter;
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
import com.telvenix.quest.utils.socket.H;
import com.telvenix.quest.widget.CustomRefreshFooter;

import java.util.ArrayList;
import java.util.List;

@Page(name = "血压测量", anim = CoreAnim.present)
public class HomeDcdx4Fragment extends BaseFragment {

    private static final int SCANNIN_GREQUEST_CODE = 1;
    /**
     * Shared across instances and filled once in the static block; the popups built from these
     * arrays dispatch on each item's title text.
     */
    public static AdapterItem[] menuItems;
    public static AdapterItem[] menuItemsTo;
    /**
     * Has the same value 1 as SCANNIN_GREQUEST_CODE, so in onActivityResult a scan result also
     * passes the MAIN_GREQUEST_CODE check and reloads the list.
     */
    private static final int MAIN_GREQUEST_CODE = 1;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private DcdxView3ListAdapter mAdapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.et_code)
    AppCompatEditText etCode;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    /**
     * pagenow is 1-based and set back to 1 by initData, pagesize fixes 30 rows per page, and total
     * and pagecount are recomputed from the count query on every getjtzss call.
     */
    private int pagenow = 1, pagecount = 0, pagesize = 30, total = 0;
    /**
     * Filter state read by getjtzss: an empty currentCity matches any village, "全部" adds no status
     * condition, and pad holds this device's PAD name, read once in initViews.
     */
    String pad = "", currentDcdx = "", currentCity = "", currentWJStatus = "全部", currentUPStatus = "全部";
    /**
     * Mirrors the adapter's rows, so click positions index straight into it; initData and
     * load-more keep both lists in step.
     */
    private List<DcdxInfo> dcdxInfos = new ArrayList<>();
    XUISimplePopup mMenuPopup;
    private XUISimplePopup mMenuPopupTo;

    static {
        // menuChange matches these titles by exact string, so renaming an item here also needs the
        // matching check there.
        menuItems = new AdapterItem[]{
                new AdapterItem("下载数据", R.mipmap.icon_menu_xz),
                new AdapterItem("上传数据", R.mipmap.icon_menu_up),
                new AdapterItem("上传文件", R.mipmap.icon_menu_wj),
                new AdapterItem("重复上传", R.mipmap.icon_menu_upr),
                new AdapterItem("修改编号", R.mipmap.icon_menu_xg),
                new AdapterItem("删除问卷", R.mipmap.icon_menu_sc),
                new AdapterItem("检查更新", R.mipmap.icon_menu_bb)
        };
        menuItemsTo = new AdapterItem[]{
                new AdapterItem("修改编号", R.mipmap.icon_menu_xg),
                new AdapterItem("删除问卷", R.mipmap.icon_menu_sc)
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_dcdx;
    }

    //初始化标题栏
    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        // Both actions receive this fragment; the popup menus they work with are built later, in
        // initViews.
        titleBar.addAction(new HomeDcdx4FragmentMenuTextAction(this, "菜单"));
        titleBar.addAction(new HomeDcdx4FragmentMenuImageAction(this, R.drawable.ic_navigation_more));
        return titleBar;
    }

    @SingleClick
    @OnClick({R.id.btn_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_scan:
                // The scan result comes back through onActivityResult with this request code.
                CustomCaptureActivity.start(this, SCANNIN_GREQUEST_CODE, R.style.XQRCodeTheme_Custom);
                break;

            default:
                break;
        }
    }

    @BindView(R.id.ddm_content)
    DropDownMenu mDropDownMenu;
    /**
     * Index 0 of each array is shown again as the tab text when a list's first entry is picked,
     * which undoes that filter.
     */
    private String[] mHeaders = {"选择村居", "问卷状态", "上传状态"};
    private List<View> mPopupViews = new ArrayList<>();

    private String[] mCitys;
    private String[] mWJStatuss;
    private String[] mUPStatuss;
    private CityDropDownAdapter mCityAdapter;
    private ListDropDownAdapter mWJStatusAdapter, mUPStatusAdapter;

    @Override
    protected void initArgs() {
        // initSearchMenu builds its adapters from the arrays filled here, so they must already be
        // set when it runs.
        List<String> citys = GetDataCity();
        mCitys = citys.toArray(new String[citys.size()]);
        mWJStatuss = ResUtils.getStringArray(R.array.wjstatus_entry);
        mUPStatuss = ResUtils.getStringArray(R.array.upstatus_entry);
    }

    private void initSearchMenu() {

        //init city menu
        final ListView cityView = new ListView(getContext());
        mCityAdapter = new CityDropDownAdapter(getContext(), mCitys);
        cityView.setDividerHeight(0);
        cityView.setAdapter(mCityAdapter);

        //init wjstatus menu
        final ListView wjstatusView = new ListView(getContext());
        wjstatusView.setDividerHeight(0);
        mWJStatusAdapter = new ListDropDownAdapter(getContext(), mWJStatuss);
        wjstatusView.setAdapter(mWJStatusAdapter);

        //init upstatus menu
        final ListView upstatusView = new ListView(getContext());
        upstatusView.setDividerHeight(0);
        mUPStatusAdapter = new ListDropDownAdapter(getContext(), mUPStatuss);
        upstatusView.setAdapter(mUPStatusAdapter);

        //init popupViews
        mPopupViews.add(cityView);
        mPopupViews.add(wjstatusView);
        mPopupViews.add(upstatusView);

        //add item click event
        cityView.setOnItemClickListener((parent, view, position, id) -> {
            // "不限" is entry 0 from GetDataCity and maps to an empty filter, which makes the like
            // pattern in getjtzss match any village.
            currentCity = mCitys[position].equals("不限") ? "" : mCitys[position];
            mCityAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[0] : mCitys[position]);
            mDropDownMenu.closeMenu();
            // Each filter change requeries from page 1 using all three current selections plus the
            // search text.
            initData();
        });

        wjstatusView.setOnItemClickListener((parent, view, position, id) -> {
            // A blank status entry becomes "全部", which getjtzss treats as no condition.
            currentWJStatus = mWJStatuss[position].equals("") ? "全部" : mWJStatuss[position];
            mWJStatusAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[1] : mWJStatuss[position]);
            mDropDownMenu.closeMenu();
            initData();
        });

        upstatusView.setOnItemClickListener((parent, view, position, id) -> {
            currentUPStatus = mUPStatuss[position].equals("") ? "全部" : mUPStatuss[position];
            mUPStatusAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[2] : mUPStatuss[position]);
            mDropDownMenu.closeMenu();
            initData();
        });

        mDropDownMenu.setDropDownMenu(mHeaders, mPopupViews);
    }

    @Override
    protected void initViews() {
        initMenuPopup();
        initSearchMenu();
        // Every edit, including setText from a scan, reloads the list from page 1.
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
        mAdapter = new DcdxView3ListAdapter();
        mRecyclerView.setAdapter(mAdapter);

        //刷新控件设置
        mRefreshLayout.setEnableRefresh(false);  //下拉
        mRefreshLayout.setEnableAutoLoadMore(true);  //上拉
        // Keeps load-more from firing when the first page doesn't fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setRefreshFooter(new CustomRefreshFooter(getContext()));
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pagecount comes from the most recent getjtzss call; once the last page has been
                // shown, the footer is switched to its no-more-data state instead of querying
                // again.
                if (pagenow == pagecount) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                pagenow++;
                List<DcdxInfo> newList = getjtzss(etCode.getText().toString().trim(), currentWJStatus, currentUPStatus, currentCity, pad);
                // Rows go into both dcdxInfos and the adapter so item positions keep lining up
                // with click lookups.
                dcdxInfos.addAll(newList);
                mAdapter.loadMore(newList);
                if (pagenow == pagecount) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // The argument is a delay in milliseconds before the footer finishes.
                    refreshLayout.finishLoadMore(1000);
                }
            }
        });
        // Read before the first initData so rows owned by another PAD can be told apart; stays
        // empty when the config table is absent.
        pad = getxx("服务器配置", "PAD名称", "1=1");
        initData();
    }

    private List<String> GetDataCity() {
        final String TABLE_NAME = "V_调查对象表cd";
        List<String> citys = new ArrayList<>();
        citys.add("不限");
        // Groups and orders by F21C, giving one entry per distinct value in sorted order, placed
        // after the "不限" entry at index 0.
        Cursor dal = MainActivity.database.query(TABLE_NAME, null, "", null, "F21C", null, "F21C");
        while (dal.moveToNext()) {
            citys.add(dal.getString(dal.getColumnIndex("F21C")));
        }
        H.gbcursor(dal);
        return citys;
    }

    private void initData() {
        // A pending download flag makes MainActivity.resetDatabase run and the flag clear before
        // the query, so the list reads the newly reset database.
        if (SPUtils.getBoolean(SPUtils.getDefaultSharedPreferences(), "IsDownload", false)) {
            resetInitDataBase();
        }
        mLlStateful.showLoading();
        pagenow = 1;
        dcdxInfos.clear();
        dcdxInfos.addAll(getjtzss(etCode.getText().toString().trim(), currentWJStatus, currentUPStatus, currentCity, pad));
        mAdapter.refresh(dcdxInfos);
        // Re-enables load-more, which a previous last-page load may have switched off.
        mRefreshLayout.resetNoMoreData();
        if (dcdxInfos.size() == 0) {
            // The empty view's click retries the same query with the current filters.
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

    //重置数据库并清除下载标记
    private void resetInitDataBase() {
        MainActivity.resetDatabase();
        SPUtils.putBoolean(SPUtils.getDefaultSharedPreferences(), "IsDownload", false);
    }

    public List<DcdxInfo> getjtzss(String jtbh, String myzt, String upzt, String xz, String pad) {
        final String TABLE_NAME = "V_家庭问卷_家庭成员基本情况登记表";
        List<DcdxInfo> dcdxInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            String tj = "";
            // Status values other than the two named ones add no condition, so "全部" lists both
            // finished and unfinished rows.
            if (myzt.equals("未完成")) {
                tj += " and xy完成='未完成' ";
            } else if (myzt.equals("已完成")) {
                tj += " and xy完成='已完成' ";
            }

            if (upzt.equals("未上传")) {
                // A row counts as not uploaded only if it is finished and its upload flag isn't 0;
                // "上传失败" instead selects any row with a non-empty message.
                tj += " and xy是否上传!=0 and xy完成='已完成' ";
            } else if (upzt.equals("已上传")) {
                tj += " and xy是否上传=0 and xy完成='已完成' ";
            } else if (upzt.equals("上传失败")) {
                tj += " and xymsg!='' ";
            }
            // SQLite "offset,count" limit; for pagenow 3 this gives "60,30", that is rows 61 to
            // 90.
            String limit = Integer.toString((pagenow - 1) * pagesize) + "," + Integer.toString(pagesize);
            // Matches rows whose town and village names joined together end with xz, where HA8 is
            // '1' and whose name or personal code contains the search text, ordered by personal
            // code.
            cursor = MainActivity.database.query(TABLE_NAME, null,
                    " 乡镇街道名称||村居委会名称 like '%" + H.r(xz) + "' and HA8='1' and " +
                            " (姓名 like '%" + H.r(jtbh) + "%'" +
                            "  or  个人编码  like '%" + H.r(jtbh) + "%' )" + tj, null, null, null, "个人编码", limit);
            while (cursor.moveToNext()) {
                DcdxInfo dcdxInfo = new DcdxInfo();
                String grbm = cursor.getString(cursor.getColumnIndex("个人编码")).trim();
                String ztjd = cursor.getString(cursor.getColumnIndex("xy完成"));
                String grwjpd = cursor.getString(cursor.getColumnIndex("血压和心率完成PAD"));
                dcdxInfo.setTag(cursor.getString(cursor.getColumnIndex("尿样条码")));
                // "无" and empty both become "", which leaves the row with no status and, in the
                // next check, no upload status.
                if (ztjd.equals("无") || ztjd.equals("")) {
                    ztjd = "";
                } else if (ztjd.equals("已完成"))
                    ztjd = "已完成";

                // Rows completed on this PAD, or on none, get an empty cz; any other PAD name
                // marks the row, and startCheck then asks before opening it.
                if (H.isEmpty(grwjpd) || grwjpd.equals(pad)) {
                    dcdxInfo.setCz("");
                } else {
                    dcdxInfo.setCz("在PAD(" + grwjpd + ")中已存在");
                }
                if (!H.isEmpty(ztjd) && !ztjd.equals("无")) {
                    // Flag "0" means uploaded; otherwise a non-empty message only yields "编码重复"
                    // when it contains that text and leaves the status empty if not, while no
                    // message means "未上传".
                    if (cursor.getString(cursor.getColumnIndex("xy是否上传")).equals("0")) {
                        dcdxInfo.setUpStatus("已上传");
                    } else {
                        dcdxInfo.setUpStatus("");
                        String ztmsg = cursor.getString(cursor.getColumnIndex("xymsg"));
                        if (H.isnotEmpty(ztmsg)) {
                            if (ztmsg.contains("编码重复")) {
                                dcdxInfo.setUpStatus("编码重复");
                            }
                        } else {
                            dcdxInfo.setUpStatus("未上传");
                        }
                    }
                }

                dcdxInfo.setUid(grbm);
                dcdxInfo.setName(cursor.getString(cursor.getColumnIndex("姓名")) + "-" + grbm);
                dcdxInfo.setSex(cursor.getString(cursor.getColumnIndex("性别")));
                dcdxInfo.setStatus(ztjd);
                dcdxInfos.add(dcdxInfo);
            }
            H.gbcursor(cursor);
            // The count uses the same where clause as the page query, without the limit, so
            // pagecount covers every matching row.
            total = H.getsl(MainActivity.database, "select count(*) from "
                    + TABLE_NAME + " where 乡镇街道名称||村居委会名称 like '%" + H.r(xz) + "' and HA8='1' and " +
                    " (姓名 like '%" + H.r(jtbh) + "%'" +
                    "  or  个人编码  like '%" + H.r(jtbh) + "%' )" + tj);
            // Rounds up: total 61 gives 61 / 30 = 2 with remainder 1, so pagecount is 3, while
            // total 60 gives exactly 2.
            if (total % pagesize > 0) {
                pagecount = total / pagesize + 1;
            } else {
                pagecount = total / pagesize;
            }
        } catch (Exception e) {
            e.printStackTrace();
            H.gbcursor(cursor);
            DialogUtils.showDialog(getContext(), e.getMessage(), R.drawable.icon_tip);
        }
        return dcdxInfos;
    }

    //表存在时读取指定列的第一条值，否则返回空串
    public String getxx(String bmc, String bstr, String wstr) {
        String fh = "";
        // Checks sqlite_master for an object with that name first, so a missing table yields ""
        // rather than a query error.
        Cursor btb = MainActivity.database.rawQuery("select name from sqlite_master where  name ='" + bmc + "'", null);
        if (btb.moveToNext()) {
            H.gbcursor(btb);
            // A distinct query limited to "0,1" returns at most one value from column bstr,
            // filtered by wstr.
            Cursor bt = MainActivity.database.query(true, bmc, new String[]{bstr}, wstr, null, null, null, null, "0,1");
            if (bt.moveToNext()) fh = bt.getString(0);
            H.gbcursor(bt);
        } else {
            H.gbcursor(btb);
        }
        return fh;
    }

    @Override
    protected void initListeners() {
        mAdapter.setOnItemClickListener(new SmartViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // position indexes dcdxInfos, which is kept in the same order as the adapter.
                DcdxInfo dcdxInfo = dcdxInfos.get(position);
                currentDcdx = dcdxInfo.getUid();
                startCheck(dcdxInfo);
            }
        });
        mAdapter.setOnItemLongClickListener(new SmartViewHolder.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View itemView, int position) {
                DcdxInfo dcdxInfo = dcdxInfos.get(position);
                // The long-press menu actions pass currentDcdx to the page they open as "code".
                currentDcdx = dcdxInfo.getUid();
                mMenuPopupTo.showUp(itemView);
            }
        });
    }

    private void startMain(DcdxInfo dcdxInfo) {
        Intent intent = new Intent(getContext(), Main2Activity.class);
        intent.putExtra("type", "dcdx");
        intent.putExtra("code", dcdxInfo.getUid());
        intent.putExtra("url", "xy.html");
        // The activity result comes back with MAIN_GREQUEST_CODE, and onActivityResult then
        // reloads the list.
        startActivityForResult(intent, MAIN_GREQUEST_CODE);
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
                        // Only the positive button opens the record; the negative one just closes
                        // the dialog.
                        startMain(dcdxInfo);

                    }
                })
                .show();
    }

    private void startCheck(DcdxInfo dcdxInfo) {
        // Relies on the "已存在" marker that getjtzss writes when another PAD completed the record.
        if (dcdxInfo.getCz().contains("已存在")) {
            startDialog(dcdxInfo, "血压和心率测量在其他PAD存在，再录入将会重复，不建议打开!");
        } else {
            startMain(dcdxInfo);
        }
    }

    private void initMenuPopup() {
        // The numbers passed to create are the popup widths; item clicks dispatch on the title
        // text.
        mMenuPopup = new XUISimplePopup<AdapterItem>(getContext(), menuItems)
                .create(600, (adapter, item, position) -> {
                    menuChange(item.getTitle().toString());
                });
        mMenuPopupTo = new XUISimplePopup<AdapterItem>(getContext(), menuItemsTo)
                .create(400, (adapter, item, position) -> {
                    menuChangeTo(item.getTitle().toString());
                });
    }

    private void menuChange(String title) {
        if (title.equals("下载数据")) {
            // Every page opened here returns through onFragmentResult with MAIN_GREQUEST_CODE,
            // which reloads the list.
            openNewPageForResult(UMenu1Fragment.class, false, MAIN_GREQUEST_CODE);
        }
        if (title.equals("上传数据")) {
            openNewPageForResult(UMenu2Fragment.class, false, MAIN_GREQUEST_CODE);
        }
        if (title.equals("上传文件")) {
            openNewPageForResult(UMenu3Fragment.class, false, MAIN_GREQUEST_CODE);
        }
        if (title.equals("重复上传")) {
            openNewPageForResult(UMenu4Fragment.class, true, MAIN_GREQUEST_CODE);
        }
        if (title.equals("修改编号")) {
            openNewPageForResult(UMenu5Fragment.class, true, MAIN_GREQUEST_CODE);
        }
        if (title.equals("删除问卷")) {
            openNewPageForResult(UMenu6_1Fragment.class, true, MAIN_GREQUEST_CODE);
        }
        if (title.equals("检查更新")) {
            // The only item that opens no page and so causes no reload.
            Utils.checkUpdate(getContext(), true);
        }

    }

    private void menuChangeTo(String title) {
        if (title.equals("修改编号")) {
            // Unlike the title-bar menu, these open the page scoped to the long-pressed record,
            // passed as "code".
            openNewPageForResult(UMenu5Fragment.class, "code", currentDcdx, MAIN_GREQUEST_CODE);
        }
        if (title.equals("删除问卷")) {
            openNewPageForResult(UMenu6_1Fragment.class, "code", currentDcdx, MAIN_GREQUEST_CODE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == SCANNIN_GREQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            // Strips the U+FEFF byte-order-mark character from the scanned text; setText then
            // fires the text watcher, which requeries.
            String scanResult = bundle.getString("result_data").replace("\uFEFF", "");
            etCode.setText(scanResult);
        }
        if (requestCode == MAIN_GREQUEST_CODE) {
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Pages opened by openNewPageForResult report back here; reloading picks up changes such
        // as downloads, deletions or code edits.
        if (requestCode == MAIN_GREQUEST_CODE) {
            initData();
        }
        super.onFragmentResult(requestCode, resultCode, data);
    }

}
