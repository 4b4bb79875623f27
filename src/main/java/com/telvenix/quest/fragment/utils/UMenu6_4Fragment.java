/*
 * Lists survey subjects whose body-measurement record is marked as done on another PAD and lets
 * the user delete that record on this device. initArgs loads the village and status choices, and
 * initViews builds the three drop-down filters, the search box and the list, reads this device's
 * PAD name, and then runs the first query. Every filter pick, every search-text change and every
 * scan result calls initData, which queries again through getjtzss. Tapping a row asks for
 * confirmation, then delbh and delsfscupdateger write a row to 删除记录 and delete the measurement
 * rows, and the list is queried again.
 */
package com.telvenix.quest.fragment.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.spinner.DropDownMenu;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.xuexiang.xutil.data.DateUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.adapter.DcdxView3DelListAdapter;
import com.telvenix.quest.adapter.dropdownmenu.CityDropDownAdapter;
import com.telvenix.quest.adapter.dropdownmenu.ListDropDownAdapter;
import com.telvenix.quest.adapter.entity.DcdxInfo;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.fragment.expands.qrcode.CustomCaptureActivity;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.socket.H;

import java.util.ArrayList;
import java.util.List;

/**
 * 在其他PAD中已存在的调查对象列表，可删除其身体测量记录
 *
 */
public class UMenu6_4Fragment extends BaseFragment {
    /**
     * Request code passed to the QR scanner and matched again in onActivityResult.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;

    /**
     * Read once when the fragment object is created, so a later reassignment of
     * MainActivity.database is not seen here.
     */
    public SQLiteDatabase database = com.telvenix.quest.activity.MainActivity.database;

    /**
     * This device's PAD name, filled in initViews; a row is listed only when its 身体测量完成PAD is
     * non-empty and differs from this value.
     */
    String pad = "";
    /**
     * Code of the subject last tapped in the list.
     */
    String currentDcdx = "";
    /**
     * Village filter; empty means no filter, because LIKE '%' plus an empty string matches any
     * non-NULL value.
     */
    String currentCity = "";
    /**
     * "全部" adds no condition in getjtzss; only the specific status words narrow the query.
     */
    String currentWJStatus = "全部";
    String currentUPStatus = "全部";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private  DcdxView3DelListAdapter mAdapter;
    private List<DcdxInfo> dcdxInfos = new ArrayList<>();
    @BindView(R.id.et_code)
    AppCompatEditText etCode;
    @BindView(R.id.ddm_content)
    DropDownMenu mDropDownMenu;
    /**
     * Tab titles in the same order as mPopupViews; a tab shows its title again when position 0 is
     * picked.
     */
    private String[] mHeaders = {"选择村居", "问卷状态", "上传状态"};
    private String[] mCitys;
    private CityDropDownAdapter mCityAdapter;
    private List<View> mPopupViews = new ArrayList<>();

    private ListDropDownAdapter mWJStatusAdapter;
    private String[] mWJStatuss;
    private ListDropDownAdapter mUPStatusAdapter;
    private String[] mUPStatuss;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_dcdx3;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initArgs() {
        // The first entry is always "不限", followed by the distinct F21C values.
        List<String> data = GetDataCity();
        mCitys = data.toArray(new String[data.size()]);
        mWJStatuss = ResUtils.getStringArray(R.array.wjstatus_entry);
        mUPStatuss = ResUtils.getStringArray(R.array.upstatus_entry);
    }

    /**
     * Reads mCitys, mWJStatuss and mUPStatuss, so initArgs must have filled them before this runs.
     */
    private void initSearchMenu() {
        ListView cityView = new ListView(getContext());
        mCityAdapter = new CityDropDownAdapter(getContext(), mCitys);
        cityView.setDividerHeight(0);
        cityView.setAdapter(mCityAdapter);

        ListView wjstatusView = new ListView(getContext());
        wjstatusView.setDividerHeight(0);
        mWJStatusAdapter = new ListDropDownAdapter(getContext(),mWJStatuss);
        wjstatusView.setAdapter(mWJStatusAdapter);

        ListView upstatusView = new ListView(getContext());
        upstatusView.setDividerHeight(0);
        mUPStatusAdapter = new ListDropDownAdapter(getContext(),mUPStatuss);
        upstatusView.setAdapter(mUPStatusAdapter);

        mPopupViews.add(cityView);
        mPopupViews.add(wjstatusView);
        mPopupViews.add(upstatusView);

        cityView.setOnItemClickListener((parent, view, position, id) -> {
            // "不限" becomes an empty filter; any other value is later matched as the ending of the
            // town-plus-village name.
            currentCity = mCitys[position].equals("不限") ?"": mCitys[position];
            mCityAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[0] : mCitys[position]);
            mDropDownMenu.closeMenu();
            initData();
        });

        wjstatusView.setOnItemClickListener((parent, view, position, id) -> {
            // An empty entry becomes "全部", so it adds no condition; other entries are passed to
            // getjtzss unchanged.
            currentWJStatus =mWJStatuss[position].equals("") ?"全部": mWJStatuss[position];
            mWJStatusAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ?mHeaders[1]: mWJStatuss[position]);
            mDropDownMenu.closeMenu();
            initData();
        });

        upstatusView.setOnItemClickListener((parent, view, position, id) -> {
            currentUPStatus =mUPStatuss[position].equals("") ?"全部": mUPStatuss[position];
            mUPStatusAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ?mHeaders[2]: mUPStatuss[position]);
            mDropDownMenu.closeMenu();
            initData();
        });

        // Headers and popup views are paired by index, so both lists must keep the same order.
        mDropDownMenu.setDropDownMenu(mHeaders, mPopupViews);
    }

    @Override
    protected void initViews() {
        initSearchMenu();

        // Re-queries after each edit, so setting the text from a scan result also refreshes the
        // list.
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
        mAdapter = new DcdxView3DelListAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Takes the first row of the 服务器配置 table; if that table is missing, pad stays empty, and
        // every row with a non-empty PAD value is then listed.
        pad = getxx("服务器配置", "PAD名称", "1=1");
        initData();
    }

    /**
     * Loads one entry per distinct F21C, because the query groups by that column and also sorts by
     * it.
     */
    private List<String> GetDataCity() {
        List<String> nmlist = new ArrayList<String>();
        nmlist.add("不限");
        Cursor cursor = database.query("V_调查对象表" + "cd", null, "", null, "F21C",
                null, "F21C");
        while (cursor.moveToNext()) {
            nmlist.add(cursor.getString(cursor.getColumnIndex("F21C")));
        }
        // Releases the cursor through the shared helper once all rows have been read.
        H.gbcursor(cursor);
        return nmlist;
    }

    /*列表页面数据*/
    private void initData() {
        // Shows the loading state, then fills the same list object that the click handler indexes
        // into, so positions in the list match the rows shown.
        mLlStateful.showLoading();
        dcdxInfos.clear();
        dcdxInfos.addAll(getjtzss(etCode.getText().toString().trim(), currentWJStatus, currentUPStatus, currentCity, pad));
        mAdapter.refresh(dcdxInfos);
        if (dcdxInfos.size() == 0) {
            // The empty view's click runs the same query again with the current filters.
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
     * Builds the extra conditions from the two status filters, queries the family-member view
     * ordered by 个人编码, and keeps only rows flagged as done on another PAD.
     */
    public List<DcdxInfo> getjtzss(String jtbh, String myzt, String upzt, String xz, String pad) {
        List<DcdxInfo> dcdxInfos = new ArrayList<DcdxInfo>();
        Cursor cursor = null;
        try {
            String tj = "";
            // Values other than "未完成" or "已完成" add nothing, so for example "全部" leaves the
            // completion status open.
            if (myzt.equals("未完成")) {
                tj += " and st完成='未完成' ";
            } else if (myzt.equals("已完成")) {
                tj += " and st完成='已完成' ";
            }
            // Both upload filters also require st完成='已完成', so an unfinished row never appears
            // under 未上传 or 已上传.
            if (upzt.equals("未上传")) {
                tj += " and st是否上传!=0 and st完成='已完成' ";
            } else if (upzt.equals("已上传")) {
                tj += " and st是否上传=0 and st完成='已完成' ";
            } else if (upzt.equals("上传失败")) {
                // In SQLite, rows with a NULL stmsg fail != '' and are left out of 上传失败.
                tj += " and stmsg!='' ";
            }
            // Village is a suffix match on the joined town and village names, HA8 must be '1', and
            // the search text may appear anywhere in either the name or the code.
            cursor = database.query("V_家庭问卷_家庭成员基本情况登记表", null, " 乡镇街道名称||村居委会名称 like '%" + H.r(xz) + "' and HA8='1' and  (姓名 like '%"
                            + H.r(jtbh) + "%'  or  个人编码  like '%" + H.r(jtbh) + "%' )" + tj, null, null,
                    null, "个人编码");
            while (cursor.moveToNext()) {
                DcdxInfo fl = new DcdxInfo();
                String id = cursor.getString(cursor.getColumnIndex("个人编码")).trim();
                String jtstatus = cursor.getString(cursor.getColumnIndex("st完成"));
                String grwjpd = cursor.getString(cursor.getColumnIndex("身体测量完成PAD"));
                String statusString = "";
                fl.setTag(cursor.getString(cursor.getColumnIndex("尿样条码")));
                // An st完成 of "无" is cleared to empty, so such rows get no upload status below.
                if (jtstatus.equals("无") || jtstatus.equals("")) {
                    jtstatus = "";
                } else if (jtstatus.equals("已完成")) {
                    jtstatus = "已完成";
                }
                // Example: with pad "A", a value of "B" gives "在PAD(B)中已存在", while a value of "A"
                // or an empty value gives an empty Cz, and the row is dropped.
                if (!H.isEmpty(grwjpd) && !grwjpd.equals(pad)) {
                    statusString = "在PAD(" + grwjpd + ")中已存在" ;
                }else{
                    statusString = "";
                }
                fl.setCz(statusString);
                if (!H.isEmpty(jtstatus) && !jtstatus.equals("无")) {
                    // "0" means uploaded; for any other value, a message containing "编码重复" shows
                    // that text, another non-empty message leaves the status blank, and an empty
                    // message shows 未上传.
                    if (cursor.getString(cursor.getColumnIndex("st是否上传")).equals("0")) {
                        fl.setUpStatus("已上传");
                    }else{
                        fl.setUpStatus("");
                        String stmsg = cursor.getString(cursor.getColumnIndex("stmsg"));
                        if (H.isnotEmpty(stmsg)) {
                            if (stmsg.contains("编码重复")) {
                                fl.setUpStatus("编码重复");
                            }
                        } else {
                            fl.setUpStatus("未上传");
                        }
                    }
                }
                fl.setUid(id);
                fl.setName(cursor.getString(cursor.getColumnIndex("姓名")) + "-" + id);
                fl.setSex(cursor.getString(cursor.getColumnIndex("性别")));
                fl.setStatus(jtstatus);
                // The Cz text doubles as the keep-or-drop test for the row.
                if(!fl.getCz().equals(""))
                    dcdxInfos.add(fl);
            }
            H.gbcursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
            H.gbcursor(cursor);
            DialogUtils.showDialog(getContext(),e.getMessage(), R.drawable.icon_tip);
        }
        return dcdxInfos;
    }

    /**
     * 从数据库获取信息：表存在时返回第一行指定列的值，否则返回空字符串
     */
    public String getxx(String table_name, String column_name, String type_wherestr) {
        // The name is checked in sqlite_master with no type filter, so a view with that name also
        // passes.
        Cursor btb = database.rawQuery("select name from sqlite_master where  name ='" + table_name + "'", null);
        if (btb.moveToNext()) {
            H.gbcursor(btb);
            String fh = "";
            // The distinct query with limit "0,1" returns the first column of the first matching
            // row, or "" when no row matches.
            Cursor bt = database.query(true, table_name, new String[]{column_name}, type_wherestr, null, null, null, null,
                    "0,1");
            if (bt.moveToNext()) {
                fh = bt.getString(0);
            }
            H.gbcursor(bt);
            return fh;
        } else {
            H.gbcursor(btb);
            return "";
        }
    }

    @Override
    protected void initListeners() {
        // Looks up the tapped position in dcdxInfos, the list last passed to the adapter.
        mAdapter.setOnItemClickListener(new SmartViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                DcdxInfo dcdxInfo = dcdxInfos.get(position);
                currentDcdx = dcdxInfo.getUid();
                deleteDialog(currentDcdx);
            }
        });
    }

    /**
     * The record type is fixed to 身体测量, so only that kind of record can be deleted from this
     * screen.
     */
    private void deleteDialog(String dcdx){
        String type = "身体测量";

        new MaterialDialog.Builder(getContext())
                .title("提示")
                .content("您确定删除编码" + dcdx+ "(" + type + ")吗？")
                .iconRes(R.drawable.icon_tip)
                .positiveText(R.string.lab_yes)
                .negativeText(R.string.lab_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        delbh("", dcdx, "", type);
                        // Reloads the list so it reflects the deletion, and this runs whether
                        // delbh succeeded or failed.
                        initData();
                    }
                })
                .show();
    }

    /**
     * Each record type is chosen by a substring of zt; for "身体测量", only the 身体测量记录表 branch
     * matches, because none of the other keys is contained in that string.
     */
    public void delbh(String gxbh, String grbh,String dcdxbh,String zt){
        try{
            String tb_zddm = "V_家庭问卷_家庭成员基本情况登记表";
            String zd_zddm="个人编码";
            String sfcz1=getxx(tb_zddm, zd_zddm, zd_zddm+"='"+grbh+"'");
            if(H.isEmpty(sfcz1)){
                tb_zddm="V_电子条码资源表";
                zd_zddm="个人编码";
                getxx(tb_zddm, zd_zddm, zd_zddm+"='"+grbh+"'");
            }
            if(zt.contains("家庭问卷"))
            {
                delsfscupdateger("家庭问卷",grbh,"");
            }
            if(zt.contains("家庭成员"))
            {
                delsfscupdateger("家庭问卷_家庭成员基本情况登记表",grbh,"");
            }
            if(zt.contains("个人问卷"))
            {
                delsfscupdateger("首页",grbh,"");
                delsfscupdateger("第一部分",grbh,"");
                delsfscupdateger("第二部分",grbh,"");
                delsfscupdateger("第三部分",grbh,"");
                delsfscupdateger("第四部分",grbh,"");
                delsfscupdateger("第五部分",grbh,"");
                delsfscupdateger("第六部分",grbh,"");
                delsfscupdateger("第七部分",grbh,"");
                delsfscupdateger("第八部分",grbh,"");
                delsfscupdateger("第九部分",grbh,"");
                delsfscupdateger("第十部分",grbh,"");
                delsfscupdateger("第十一部分",grbh,"");
                delsfscupdateger("第十二部分",grbh,"");
                delsfscupdateger("第十三部分",grbh,"");
                delsfscupdateger("第十四部分",grbh,"");
                // Recording files are detached from the subject and reset to zt=0 instead of being
                // deleted.
                database.execSQL("update PAD录音文件表 set 所属调查对象代码='' ,zt=0 where 所属调查对象代码='"+grbh+"'   ");
            }
            if (zt.contains("身体测量")) {
                delsfscupdateger("身体测量记录表",grbh,"");
            }
            if(zt.contains("血压和心率测量"))
            {
                delsfscupdateger("血压和心率测量记录表",grbh,"");
            }
            if(zt.contains("个人联系记录"))
            {
                delsfscupdateger("个人联系记录",grbh,"");
            }
            if(zt.contains("周围神经病变检查及血管检查"))
            {
                delsfscupdateger("周围神经病变检查及血管检查",grbh,"");
            }
            if(zt.contains("免散瞳眼底拍照"))
            {
                delsfscupdateger("免散瞳眼底拍照",grbh,"");
            }
            // The success dialog appears only after every chosen step finished; any exception
            // shows 删除失败, and earlier deletions stay in place because no transaction is opened
            // here.
            DialogUtils.showDialog(getContext(), "操作成功",R.drawable.icon_tip);
        }catch(Exception e)
        {
            DialogUtils.showDialog(getContext(), "删除失败",R.drawable.icon_warning);
        }
    }

    /**
     * Acts only when dbtb is a real table (type='table'); the name is matched exactly.
     */
    public void delsfscupdateger(String dbtb,String bh1,String bh2){
        String sql = "select name from sqlite_master where type ='table' and name ='"+
                dbtb+"'";
        boolean dbz=H.iscz(database,sql);
        if(dbz){
            // Timestamp for the deletion log, in yyyyMMddHHmmss form.
            String nowtime = DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
            if(dbtb.contains("家庭问卷") && bh1.length()>8)
            {
                String jtbm=bh1;
                // Only the pc of the first matching row is logged, even when several rows share
                // the code.
                String PC=getxx(dbtb, "pc", "个人编码='"+jtbm+"'");
                if(H.isnotEmpty(PC))
                {
                    ContentValues values =new ContentValues();
                    values.put("编码", jtbm);
                    values.put("时间", nowtime);
                    // The log stores the SQL text to run elsewhere; for example, with table
                    // 身体测量记录表 and pc "P1", it stores delete from 身体测量记录表 where PC='P1'.
                    values.put("PC", "delete from "+dbtb+"   where PC='"+PC+"'");
                    database.insert("删除记录",null,values);
                }
                // Deletes every row with this code, whether or not a pc was found and logged.
                database.execSQL("delete from "+dbtb+"   where 个人编码='"+jtbm+"' ");
            }else {
                // Same log-then-delete steps as the branch above, applied to all other tables and
                // short codes.
                String PC=getxx(dbtb, "pc", "个人编码='"+bh1+"'");
                if(H.isnotEmpty(PC))
                {
                    ContentValues values =new ContentValues();
                    values.put("编码", bh1);
                    values.put("时间", nowtime);
                    values.put("PC", "delete from "+dbtb+"   where PC='"+PC+"'");
                    database.insert("删除记录",null,values);
                }
                database.execSQL("delete from "+dbtb+"   where 个人编码='"+bh1+"' ");
            }
        }
    }

    @SingleClick
    @OnClick(R.id.btn_scan)
    public void onViewClicked(View view){
        int id = view.getId();
        // The handler is bound only to btn_scan, but it still checks the id before launching the
        // custom scanner screen.
        if (id == R.id.btn_scan) {
            CustomCaptureActivity.start(this, SCANNIN_GREQUEST_CODE, R.style.XQRCodeTheme_Custom);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                // Only a successful scan updates the search box; a cancelled scan leaves the
                // current filter as it is.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // Setting the text triggers the TextWatcher, which runs the query for the
                    // scanned code.
                    etCode.setText(bundle.getString("result_data"));
                }
                break;
            default:
                break;
        }
        // Called for every request code after the local handling, so the base class still sees all
        // results.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
