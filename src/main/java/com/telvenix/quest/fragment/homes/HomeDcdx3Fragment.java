/*
 * Shows a paged, filterable list of household-member records for the body-measurement step, read
 * from the SQLite database held by MainActivity. initArgs loads the village, questionnaire-status
 * and upload-status choices. initViews builds the drop-down filters, search box and load-more
 * list, reads this device's PAD name and runs the first query. Every filter pick, search edit or
 * return from another page calls initData, which restarts at page one, while onLoadMore appends
 * the next page; both go through getjtzss, which reads the shared filter fields and pagenow and
 * sets total and pagecount. dcdxInfos mirrors the adapter rows so click handlers can look up a
 * record by position.
 */
package com.telvenix.quest.fragment.homes;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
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

@Page(anim = CoreAnim.present, name = "身体测量")
public class HomeDcdx3Fragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.ddm_content)
    DropDownMenu mDropDownMenu;

    @BindView(R.id.et_code)
    AppCompatEditText etCode;

    /**
     * Adapters for the three drop-down filters; each keeps its selected position so the chosen row
     * stays marked.
     */
    private CityDropDownAdapter mCityAdapter;
    private ListDropDownAdapter mWJStatusAdapter;
    private ListDropDownAdapter mUPStatusAdapter;

    /**
     * Choice lists for the filters, filled by initArgs and read by initSearchMenu and its click
     * handlers, so initArgs must have run before initSearchMenu.
     */
    private String[] mCitys;
    private String[] mWJStatuss;
    private String[] mUPStatuss;

    private DcdxView3ListAdapter mAdapter;

    /**
     * Both request codes are 1, so a returning scan also passes the MAIN_GREQUEST_CODE check in
     * onActivityResult and reloads the list.
     */
    private final static int SCANNIN_GREQUEST_CODE = 1;
    private static final int MAIN_GREQUEST_CODE = 1;

    /**
     * pagenow is the 1-based page last loaded, pagecount and total are set by getjtzss from a
     * count query, and pagesize is the row count per query.
     */
    private int pagenow = 1;
    private int pagecount = 0;
    private int pagesize = 30;
    private int total = 0;

    /**
     * This device's PAD name, read in initViews; getjtzss compares each row's 身体测量完成PAD against
     * it.
     */
    String pad = "";

    /**
     * Uid of the last tapped or long-pressed row, which menuChangeTo passes as "code". currentCity
     * is "" when 不限 is chosen, and both status fields use 全部 to mean no extra condition.
     */
    String currentDcdx = "";
    String currentCity = "";
    String currentWJStatus = "全部";
    String currentUPStatus = "全部";

    /**
     * Entries of the title-bar menu; menuChange matches on these exact titles, so a renamed title
     * must be renamed there too.
     */
    public static AdapterItem[] menuItems = new AdapterItem[]{
            new AdapterItem("下载数据", R.mipmap.icon_menu_xz),
            new AdapterItem("上传数据", R.mipmap.icon_menu_up),
            new AdapterItem("上传文件", R.mipmap.icon_menu_wj),
            new AdapterItem("重复上传", R.mipmap.icon_menu_upr),
            new AdapterItem("修改编号", R.mipmap.icon_menu_xg),
            new AdapterItem("删除问卷", R.mipmap.icon_menu_sc),
            new AdapterItem("检查更新", R.mipmap.icon_menu_bb)
    };

    /**
     * Shorter menu shown on a long press, acting on currentDcdx.
     */
    public static AdapterItem[] menuItemsTo = new AdapterItem[]{
            new AdapterItem("修改编号", R.mipmap.icon_menu_xg),
            new AdapterItem("删除问卷", R.mipmap.icon_menu_sc)
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_dcdx;
    }

    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        titleBar.addAction(new HomeDcdx3FragmentMenuTextAction(this, "菜单"));
        titleBar.addAction(new HomeDcdx3FragmentMenuImageAction(this, R.drawable.ic_navigation_more));
        return titleBar;
    }

    @Override
    protected void initArgs() {
        // GetDataCity puts 不限 first, so index 0 of mCitys is the no-filter choice.
        List<String> cityList = GetDataCity();
        mCitys = cityList.toArray(new String[cityList.size()]);
        mWJStatuss = ResUtils.getStringArray(R.array.wjstatus_entry);
        mUPStatuss = ResUtils.getStringArray(R.array.upstatus_entry);
    }

    /**
     * Default tab titles, restored when a filter's first entry is picked.
     */
    private String[] mHeaders = {"选择村居", "问卷状态", "上传状态"};
    private List<View> mPopupViews = new ArrayList<>();

    private void initSearchMenu() {
        //city
        final ListView cityView = new ListView(getContext());
        mCityAdapter = new CityDropDownAdapter(getContext(), mCitys);
        cityView.setDividerHeight(0);
        cityView.setAdapter(mCityAdapter);
        //wj
        final ListView wjStatusView = new ListView(getContext());
        wjStatusView.setDividerHeight(0);
        mWJStatusAdapter = new ListDropDownAdapter(getContext(), mWJStatuss);
        wjStatusView.setAdapter(mWJStatusAdapter);
        //status
        final ListView upStatusView = new ListView(getContext());
        upStatusView.setDividerHeight(0);
        mUPStatusAdapter = new ListDropDownAdapter(getContext(), mUPStatuss);
        upStatusView.setAdapter(mUPStatusAdapter);
        mPopupViews.add(cityView);
        mPopupViews.add(wjStatusView);
        mPopupViews.add(upStatusView);
        cityView.setOnItemClickListener((parent, view, position, id) -> {
            // Picking 不限 clears the village filter, and any other entry becomes the suffix matched
            // in getjtzss. The tab shows the header again for position 0, then the list reloads
            // from page one.
            currentCity = mCitys[position].equals("不限") ? "" : mCitys[position];
            mCityAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[0] : mCitys[position]);
            mDropDownMenu.closeMenu();
            initData();
        });
        wjStatusView.setOnItemClickListener((parent, view, position, id) -> {
            // An empty entry stands for 全部, which getjtzss treats as no questionnaire-status
            // condition.
            currentWJStatus = mWJStatuss[position].equals("") ? "全部" : mWJStatuss[position];
            mWJStatusAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[1] : mWJStatuss[position]);
            mDropDownMenu.closeMenu();
            initData();
        });
        upStatusView.setOnItemClickListener((parent, view, position, id) -> {
            currentUPStatus = mUPStatuss[position].equals("") ? "全部" : mUPStatuss[position];
            mUPStatusAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[2] : mUPStatuss[position]);
            mDropDownMenu.closeMenu();
            initData();
        });

        // Headers and popup views are paired by index, so mPopupViews must be filled in the same
        // order as mHeaders.
        mDropDownMenu.setDropDownMenu(mHeaders, mPopupViews);
    }

    @Override
    protected void initViews() {
        initMenuPopup();
        initSearchMenu();
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit of the search box reruns the full query from page one; text set from a
                // scan result also lands here.
                initData();
            }
        });

        WidgetUtils.initRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter = new DcdxView3ListAdapter());
        // Pull-to-refresh is off; only loading more at the bottom is used, and not while the rows
        // do not fill the screen.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setRefreshFooter(new CustomRefreshFooter(getContext()));
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Once the last page is loaded, the footer is told there is no more data; initData
                // later clears that with resetNoMoreData.
                if (pagenow == pagecount) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // pagenow is raised before the query because getjtzss derives the offset from
                    // it; for page 2 with pagesize 30 the limit is "30,30".
                    pagenow++;
                    //从数据库接收数据
                    List<DcdxInfo> newList = getjtzss(etCode.getText().toString().trim(), currentWJStatus, currentUPStatus, currentCity, pad);
                    // Rows go into dcdxInfos as well as the adapter so that the position-based
                    // lookups in the click listeners stay aligned.
                    dcdxInfos.addAll(newList);
                    mAdapter.loadMore(newList);
                    if (pagenow == pagecount) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore(1000);
                    }
                }
            }
        });
        // The PAD name must be read before the first initData, since getjtzss compares rows
        // against pad; getxx returns "" when the table or row is absent.
        pad = getxx("服务器配置", "PAD名称", "1=1");
        initData();
    }

    //region 菜单栏
    XUISimplePopup mMenuPopup;

    private void initMenuPopup() {
        // Both popups are built here; the number passed to create is the popup width, and each
        // callback dispatches on the clicked item's title.
        mMenuPopup = new XUISimplePopup<>(getContext(), menuItems)
                .create(600, (adapter, item, position) -> {
                    String strMenu = item.getTitle().toString();
                    menuChange(strMenu);
                });
        mMenuPopupTo = new XUISimplePopup<>(getContext(), menuItemsTo)
                .create(400, (adapter, item, position) -> {
                    String strMenu = item.getTitle().toString();
                    menuChangeTo(strMenu);
                });
    }

    /**
     * Each title opens its own page for a result, and onFragmentResult reloads the list when any
     * of them returns with MAIN_GREQUEST_CODE. 检查更新 opens no page.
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

    private XUISimplePopup mMenuPopupTo;

    /**
     * Same pages as the full menu, but the long-pressed record's uid is passed under "code".
     */
    private void menuChangeTo(String menu) {
        if (menu.equals("修改编号")) {
            openNewPageForResult(UMenu5Fragment.class, "code", currentDcdx, MAIN_GREQUEST_CODE);
        }
        if (menu.equals("删除问卷")) {
            openNewPageForResult(UMenu6_1Fragment.class, "code", currentDcdx, MAIN_GREQUEST_CODE);
        }
    }
    //endregion

    //region 多个spinner
    private List<String> GetDataCity() {
        List<String> list = new ArrayList<>();
        list.add("不限");
        // Groups and orders by F21C, giving each distinct value once after 不限.
        Cursor cursor = MainActivity.database.query("V_调查对象表cd", null, "", null, "F21C", null, "F21C");
        {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("F21C")));
            }
            H.gbcursor(cursor);
        }
        return list;
    }
    //endregion

    private List<DcdxInfo> dcdxInfos = new ArrayList<>();

    private void initData() {
        // When the IsDownload flag is set, the database is reset once and the flag cleared before
        // querying.
        if (SPUtils.getBoolean(SPUtils.getDefaultSharedPreferences(), "IsDownload", false)) {
            resetInitDataBase();
        }
        mLlStateful.showLoading();
        // pagenow goes back to 1 before the query because getjtzss reads it for the offset.
        pagenow = 1;
        dcdxInfos.clear();
        dcdxInfos.addAll(getjtzss(etCode.getText().toString().trim(), currentWJStatus, currentUPStatus, currentCity, pad));
        mAdapter.refresh(dcdxInfos);
        // Re-enables loading more after an earlier finishLoadMoreWithNoMoreData.
        mRefreshLayout.resetNoMoreData();
        if (dcdxInfos.size() == 0) {
            // With no rows, the empty view offers a retry that reruns this method.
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

    /**
     * 更新数据库后,初始化数据
     */
    private void resetInitDataBase() {
        MainActivity.resetDatabase();
        // Clearing the flag after the reset makes later initData calls skip the reset until
        // IsDownload is set again.
        SPUtils.putBoolean(SPUtils.getDefaultSharedPreferences(), "IsDownload", false);
    }

    /**
     * Builds the where clause from search text jtbh, questionnaire status myzt, upload status upzt
     * and village suffix xz, reads one page ordered by 个人编码, and maps each row to a DcdxInfo. It
     * then sets total and pagecount from a count over the same clause. On an exception it shows
     * the message in a dialog and returns the rows read so far, leaving total and pagecount as
     * they were.
     */
    public List<DcdxInfo> getjtzss(String jtbh, String myzt, String upzt, String xz, String pad) {
        List<DcdxInfo> dcdxInfoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            //根据条件去搜索数据
            String tj = "";
            // Any value other than 未完成 or 已完成, such as 全部, adds no condition.
            if (myzt.equals("未完成")) {
                tj = tj + " and st完成='未完成' ";
            } else if (myzt.equals("已完成")) {
                tj = tj + " and st完成='已完成' ";
            }

            // Both upload filters also require a finished questionnaire, while 上传失败 only requires
            // a non-empty stmsg.
            if (upzt.equals("未上传")) {
                tj = tj + " and st是否上传!=0 and st完成='已完成' ";
            } else if (upzt.equals("已上传")) {
                tj = tj + " and st是否上传=0 and st完成='已完成' ";
            } else if (upzt.equals("上传失败")) {
                tj = tj + " and stmsg!='' ";
            }

            // 分页: 偏移量,条数
            String limit = Integer.toString((pagenow - 1) * pagesize) + "," + Integer.toString(pagesize);
            // The limit string is offset,count, so page 3 gives "60,30". The village is matched
            // only at the end of 乡镇街道名称 joined with 村居委会名称, and only rows with HA8 '1' are kept.
            // The search text may occur anywhere in 姓名 or 个人编码.
            String s = "乡镇街道名称||村居委会名称 like '%" + H.r(xz) + "' and HA8='1' and  (姓名 like '%" + H.r(jtbh) + "%'  or  个人编码  like '%" + H.r(jtbh) + "%' )" + tj;
            cursor = MainActivity.database.query("V_家庭问卷_家庭成员基本情况登记表", null, s, null, null, null, "个人编码", limit);
            while (cursor.moveToNext()) {
                DcdxInfo dcdxInfo = new DcdxInfo();
                String grbm = cursor.getString(cursor.getColumnIndex("个人编码")).trim();
                String ztjd = cursor.getString(cursor.getColumnIndex("st完成"));
                String grwjpd = cursor.getString(cursor.getColumnIndex("身体测量完成PAD"));
                dcdxInfo.setTag(cursor.getString(cursor.getColumnIndex("尿样条码")));
                // "无" and "" both become an empty status; any other value passes through
                // unchanged.
                if (ztjd.equals("无") || ztjd.equals("")) {
                    ztjd = "";
                } else if (ztjd.equals("已完成")) {
                    ztjd = "已完成";
                }
                // A record finished on another PAD is marked 在PAD(name)中已存在, which startCheck
                // detects by its 已存在 text.
                if (!H.isEmpty(grwjpd) && !grwjpd.equals(pad)) {
                    dcdxInfo.setCz("在PAD(" + grwjpd + ")中已存在");
                } else {
                    dcdxInfo.setCz("");
                }
                // Upload status is set only for rows with a status. st是否上传 "0" gives 已上传;
                // otherwise an stmsg containing 编码重复 gives 编码重复, any other non-empty stmsg leaves
                // it blank, and no message gives 未上传.
                if (!H.isEmpty(ztjd) && !ztjd.equals("无")) {
                    String ztswz = cursor.getString(cursor.getColumnIndex("st是否上传"));
                    if (ztswz.equals("0")) {
                        dcdxInfo.setUpStatus("已上传");
                    } else {
                        dcdxInfo.setUpStatus("");
                        String ztmsg = cursor.getString(cursor.getColumnIndex("stmsg"));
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
                // The shown name joins name and code, e.g. "name-00012", while the trimmed code
                // alone is the uid.
                dcdxInfo.setName(cursor.getString(cursor.getColumnIndex("姓名")) + "-" + grbm);
                dcdxInfo.setSex(cursor.getString(cursor.getColumnIndex("性别")));
                dcdxInfo.setStatus(ztjd);
                dcdxInfoList.add(dcdxInfo);
            }
            H.gbcursor(cursor);
            String szsl = "select count(*) from V_家庭问卷_家庭成员基本情况登记表 where " + s;
            total = H.getsl(MainActivity.database, szsl);
            // Rounds up: total 61 gives 61/30 + 1 = 3 pages, total 60 gives 2, and total 0 gives
            // 0.
            if (total % pagesize > 0) {
                pagecount = total / pagesize + 1;
            } else {
                pagecount = total / pagesize;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            H.gbcursor(cursor);
            DialogUtils.showDialog(getContext(), ex.getMessage(), R.drawable.icon_tip);
        }
        return dcdxInfoList;
    }

    /**
     * Returns the first value of column lie from table under condition tj, or "" if the table is
     * not in sqlite_master or no row matches; the "0,1" limit reads at most one row.
     */
    public String getxx(String table, String lie, String tj) {
        String fh = "";
        Cursor btb = MainActivity.database.rawQuery("select name from sqlite_master where  name ='" + table + "'", null);
        if (btb.moveToNext())//如果有该表
        {
            H.gbcursor(btb);
            Cursor bt = MainActivity.database.query(true, table, new String[]{lie}, tj, null, null, null, null, "0,1");
            while (bt.moveToNext()) {
                fh = bt.getString(0);
            }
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
                // Positions index dcdxInfos, which holds the same rows as the adapter in the same
                // order.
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
                // The long-press popup's actions read currentDcdx, so it is set before the popup
                // shows.
                mMenuPopupTo.showUp(itemView);
            }
        });
    }

    private void startMain(DcdxInfo dcdxInfo) {
        // Opens the entry screen for the chosen record; its return with MAIN_GREQUEST_CODE makes
        // onActivityResult reload the list.
        Intent intent = new Intent(getContext(), Main2Activity.class);
        intent.putExtra("type", "dcdx");
        intent.putExtra("code", dcdxInfo.getUid());
        intent.putExtra("url", "st.html");
        startActivityForResult(intent, MAIN_GREQUEST_CODE);
    }

    private void startDialog(DcdxInfo dcdxInfo, String msg) {
        // Only the positive button opens the record; the negative one just closes the dialog.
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
        // Records marked as present on another PAD need confirmation before they are opened.
        if (dcdxInfo.getCz().contains("已存在")) {
            startDialog(dcdxInfo, "身体测量在其他PAD存在，再录入将会重复，不建议打开!");
        } else {
            startMain(dcdxInfo);
        }
    }

    @SingleClick
    @OnClick({R.id.btn_scan})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_scan) {
            CustomCaptureActivity.start(this, SCANNIN_GREQUEST_CODE, R.style.XQRCodeTheme_Custom);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == SCANNIN_GREQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Strips the U+FEFF byte-order mark from the scanned text; setting it fires the
            // search-box watcher, which reruns the query.
            String qr = data.getExtras().getString("result_data").replace("\uFEFF", "");
            etCode.setText(qr);
        }
        // Returns from the entry screen reload the list so changed statuses show.
        if (requestCode == MAIN_GREQUEST_CODE) {
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MAIN_GREQUEST_CODE) {
            initData();
        }
        super.onFragmentResult(requestCode, resultCode, data);
    }

}
