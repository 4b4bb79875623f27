/*
 * Lists people whose blood-pressure-and-heart-rate record is marked complete on a different PAD
 * than this device, and lets the user delete that record locally. Each filter change, each edit to
 * the search box and each scan result reruns initData, which queries the shared SQLite database
 * through getjtzss and pushes the rows into the adapter. The fragment keeps filter state in the
 * current* fields and the local PAD name in pad, and getjtzss reads both. Tapping a row opens a
 * confirmation dialog. On confirmation, delbh and delsfscupdateger write a log row to 删除记录, delete
 * the rows for that person code, and then the list reloads.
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

public class UMenu6_5Fragment extends BaseFragment {
    private static final int SCANNIN_GREQUEST_CODE = 1;
    /**
     * Taken from MainActivity's static field when the fragment is constructed, so that field must
     * already be open by then.
     */
    public SQLiteDatabase database = com.telvenix.quest.activity.MainActivity.database;
    @BindView(R.id.et_code)
    AppCompatEditText etCode;
    @BindView(R.id.ddm_content)
    DropDownMenu mDropDownMenu;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    private CityDropDownAdapter mCityAdapter;
    private ListDropDownAdapter mWJStatusAdapter;
    private ListDropDownAdapter mUPStatusAdapter;
    /**
     * Filled in initArgs and read by initSearchMenu, so initArgs must run before initViews.
     */
    private String[] mCitys;
    private String[] mWJStatuss;
    private String[] mUPStatuss;
    /**
     * This device's PAD name. Rows completed on any other PAD name get listed; the value is ""
     * when the config table is missing or empty.
     */
    String pad = "";
    /**
     * Person code of the row last tapped, which is passed to deleteDialog.
     */
    String currentDcdx="";
    String currentCity = "";
    /**
     * "全部" is the no-filter value; getjtzss adds no clause for it because it matches none of the
     * tested strings.
     */
    String currentWJStatus = "全部";
    String currentUPStatus ="全部";
    private List<DcdxInfo> dcdxInfos = new ArrayList<>();
    /**
     * Tab titles, restored on a tab whenever position 0 of that tab's list is picked.
     */
    private String mHeaders[] = {"选择村居", "问卷状态", "上传状态"};
    private List<View> mPopupViews = new ArrayList<>();
    private DcdxView3DelListAdapter mAdapter;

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
        // GetDataCity puts "不限" at index 0, so position 0 in the village menu always means no
        // village filter.
        List<String> citylist = GetDataCity();
        mCitys = citylist.toArray(new String[citylist.size()]);
        mWJStatuss = ResUtils.getStringArray(R.array.wjstatus_entry);
        mUPStatuss = ResUtils.getStringArray(R.array.upstatus_entry);
    }

    private void initSearchMenu() {
        final ListView cityView = new ListView(getContext());
        mCityAdapter = new CityDropDownAdapter(getContext(), mCitys);
        cityView.setDividerHeight(0);
        cityView.setAdapter(mCityAdapter);

        final ListView wjstatusView = new ListView(getContext());
        wjstatusView.setDividerHeight(0);
        mWJStatusAdapter = new ListDropDownAdapter(getContext(), mWJStatuss);
        wjstatusView.setAdapter(mWJStatusAdapter);

        final ListView upstatusView = new ListView(getContext());
        upstatusView.setDividerHeight(0);
        mUPStatusAdapter = new ListDropDownAdapter(getContext(), mUPStatuss);
        upstatusView.setAdapter(mUPStatusAdapter);
        mPopupViews.add(cityView);
        mPopupViews.add(wjstatusView);
        mPopupViews.add(upstatusView);
        // Each of the three listeners updates its filter field, marks the selection, retitles the
        // tab, closes the menu, and reloads through initData.
        cityView.setOnItemClickListener((parent, view, position, id) -> {
            // "不限" becomes "", so getjtzss builds the pattern "%", which matches any non-null
            // town-plus-village name.
            currentCity = mCitys[position].equals("不限")? "":mCitys[position];
            mCityAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[0] :  mCitys[position]);
            mDropDownMenu.closeMenu();
            initData();
        });
        wjstatusView.setOnItemClickListener((parent, view, position, id) -> {
            // An empty entry is treated as the "全部" no-filter value.
            currentWJStatus=mWJStatuss[position].equals("")? "全部":mWJStatuss[position];
            mWJStatusAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[1] :  mWJStatuss[position]);
            mDropDownMenu.closeMenu();
            initData();
        });
        upstatusView.setOnItemClickListener((parent, view, position, id) -> {
            currentUPStatus=mUPStatuss[position].equals("")? "全部":mUPStatuss[position];
            mUPStatusAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[2] :  mUPStatuss[position]);
            mDropDownMenu.closeMenu();
            initData();
        });
        // The popup views must stay in the same order as mHeaders, because the menu pairs them by
        // index.
        mDropDownMenu.setDropDownMenu(mHeaders, mPopupViews);
    }

    @Override
    protected void initViews() {
        initSearchMenu();
        // Only afterTextChanged reacts, so every keystroke and every scanned code set by
        // onActivityResult triggers a fresh query.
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
        mRecyclerView.setAdapter(mAdapter = new DcdxView3DelListAdapter());
        // Reads the PAD name from the first row of 服务器配置. It is loaded before the first initData
        // because getjtzss compares against it.
        pad = getxx("服务器配置", "PAD名称", "1=1");
        initData();
    }

    private List<String> GetDataCity() {
        List<String> list = new ArrayList<>();
        list.add("不限");
        // Grouping and ordering by F21C gives each village name once, sorted, after the "不限"
        // entry.
        Cursor hzcx = database.query("V_调查对象表cd", null, "", null, "F21C", null, "F21C");
        while (hzcx.moveToNext()) {
            list.add(hzcx.getString(hzcx.getColumnIndex("F21C")));
        }
        H.gbcursor(hzcx);
        return list;
    }

    /**
     * Reruns the query synchronously, so the loading state shows only until the call returns. An
     * empty result shows a retry view whose click reruns this method.
     */
    private void initData() {
        mLlStateful.showLoading();
        // dcdxInfos is the same list the adapter shows, and initListeners indexes into it by row
        // position, so it is refilled in place rather than replaced.
        dcdxInfos.clear();
        dcdxInfos.addAll(getjtzss(etCode.getText().toString().trim(),currentWJStatus,currentUPStatus,currentCity,pad));
        mAdapter.refresh(dcdxInfos);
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

    /**
     * Builds extra WHERE clauses from the two status filters, runs one query, and converts each
     * row into a DcdxInfo, keeping only rows completed on another PAD. bh matches name or code as
     * a substring. xz matches the end of town plus village name.
     */
    public List<DcdxInfo> getjtzss(String bh, String myzt, String upzt, String xz, String pad) {
        List<DcdxInfo> dcdxInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            String tj = "";
            // Questionnaire status narrows on xy完成; any other value, such as "全部", adds nothing.
            if (myzt.equals("未完成")) {
                tj += " and xy完成='未完成' ";
            } else if (myzt.equals("已完成")) {
                tj += " and xy完成='已完成' ";
            }

            // The upload filters also require xy完成 to be '已完成', except "上传失败", which only requires
            // a non-empty xymsg.
            if (upzt.equals("未上传")) {
                tj += " and xy是否上传!=0 and xy完成='已完成' ";
            } else if (upzt.equals("已上传")) {
                tj += " and xy是否上传=0 and xy完成='已完成' ";
            }else if (upzt.equals("上传失败")) {
                tj += " and xymsg!='' ";
            }
            cursor = database.query("V_家庭问卷_家庭成员基本情况登记表", null,
                    " 乡镇街道名称||村居委会名称 like ? and HA8='1' and  (姓名 like ?  or  个人编码  like ? )" + tj,
                    new String[]{"%" + xz, "%" + bh + "%", "%" + bh + "%"}, null, null, "个人编码");
            while (cursor.moveToNext()) {
                DcdxInfo dcdxInfo = new DcdxInfo();
                String grbm = cursor.getString(cursor.getColumnIndex("个人编码")).trim();
                String ztjd = cursor.getString(cursor.getColumnIndex("xy完成"));
                String grwjpd = cursor.getString(cursor.getColumnIndex("血压和心率完成PAD"));
                dcdxInfo.setTag(cursor.getString(cursor.getColumnIndex("尿样条码")));
                // "无" and "" both collapse to "", which marks a record with no progress, so no
                // upload status is derived for it below.
                if (ztjd.equals("无") || ztjd.equals("")) {
                    ztjd = "";
                } else if (ztjd.equals("已完成")) {
                    ztjd = "已完成";
                }

                // The cz label is set only when a completing PAD is recorded and differs from this
                // device's name, for example "在PAD(P2)中已存在" when pad is "P1".
                if (!H.isEmpty(grwjpd) && grwjpd.equals(pad) == false) {
                    dcdxInfo.setCz("在PAD(" + grwjpd + ")中已存在");
                } else {
                    dcdxInfo.setCz("");
                }
                if (!H.isEmpty(ztjd) && !ztjd.equals("无")) {
                    String grsfsc = cursor.getString(cursor.getColumnIndex("xy是否上传"));
                    // xy是否上传 "0" means uploaded. Otherwise an empty xymsg means not yet uploaded,
                    // a message containing "编码重复" is shown as such, and any other message leaves
                    // the status "".
                    if (grsfsc.equals("0")) {
                        dcdxInfo.setUpStatus("已上传");
                    }else {
                        dcdxInfo.setUpStatus("");
                        String ztmsg = cursor.getString(cursor.getColumnIndex("xymsg"));
                        if(H.isnotEmpty(ztmsg)) {
                            if(ztmsg.contains("编码重复")){
                                dcdxInfo.setUpStatus("编码重复");
                            }
                        }
                        else {
                            dcdxInfo.setUpStatus("未上传");
                        }
                    }
                }
                dcdxInfo.setUid(grbm);
                dcdxInfo.setName(cursor.getString(cursor.getColumnIndex("姓名"))+"-"+grbm);
                dcdxInfo.setSex(cursor.getString(cursor.getColumnIndex("性别")));
                dcdxInfo.setStatus(ztjd);
                // Rows with an empty cz, meaning unassigned or completed on this PAD, are dropped,
                // so the list shows only records held by other PADs.
                if(!dcdxInfo.getCz().equals("")) {
                    dcdxInfos.add(dcdxInfo);
                }
            }
            H.gbcursor(cursor);
        } catch (Exception ex) {
            ex.printStackTrace();
            H.gbcursor(cursor);
            DialogUtils.showDialog(getContext(), ex.getMessage(), R.drawable.icon_tip);
        }
        return dcdxInfos;
    }

    /**
     * Convenience overload for conditions that need no bound arguments.
     */
    public String getxx(String ckb, String ck, String ckTj) {
        return getxx(ckb, ck, ckTj, null);
    }

    /**
     * Returns the first row's value of column ck from table or view ckb under condition ckTj. It
     * returns "" when ckb does not appear in sqlite_master or no row matches. The existence check
     * comes first, so a missing table never reaches the query.
     */
    private String getxx(String ckb, String ck, String ckTj, String[] ckArgs) {
        Cursor btb = database.rawQuery("select name from sqlite_master where  name =?", new String[]{ckb});
        if (btb.moveToNext()) {
            H.gbcursor(btb);
        } else {
            H.gbcursor(btb);
            return "";
        }
        String fh = "";
        // The distinct query with limit "0,1" reads at most one row.
        Cursor bt = database.query(true, ckb, new String[]{ck}, ckTj, ckArgs, null, null, null, "0,1");
        if (bt.moveToNext()) {
            fh = bt.getString(0);
        }
        H.gbcursor(bt);
        return fh;
    }

    @Override
    protected void initListeners() {
        mAdapter.setOnItemClickListener(new SmartViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Position maps straight into dcdxInfos because the adapter was refreshed with
                // this same list.
                DcdxInfo dcdxInfo = dcdxInfos.get(position);
                currentDcdx = dcdxInfo.getUid();
                deleteDialog(currentDcdx);
            }
        });
    }

    //删除对象
    private void deleteDialog(String content) {
        // The topic string decides what delbh deletes. With this value, only the 血压和心率测量 branch of
        // delbh matches.
        String topicName = "血压和心率测量";
        String prompMsg = "您确定删除编码" + content + "(" + topicName + ")吗？";
        new MaterialDialog.Builder(getContext())
                .title("提示")
                .content(prompMsg)
                .iconRes(R.drawable.icon_tip)
                .positiveText(R.string.lab_yes)
                .negativeText(R.string.lab_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        delbh("", content, "", topicName);
                        // Reloads after the delete, so the removed person drops out of the list.
                        initData();
                    }
                })
                .show();
    }
    /**
     * Chooses tables to clear by substring tests on zt and clears each through delsfscupdateger.
     * Any exception is caught, and the user sees "删除失败" instead of "操作成功".
     */
    public void delbh(String qxbm, String grbh, String grbh2, String zt) {
        try {
            // Looks the code up in the person table and then in the barcode table.
            String sfcz1 = getxx("V_家庭问卷_家庭成员基本情况登记表", "个人编码", "个人编码=?", new String[]{grbh});
            if (H.isEmpty(sfcz1)) {
                sfcz1 = getxx("V_电子条码资源表", "个人编码", "个人编码=?", new String[]{grbh});
            }

            try {
                if (zt.contains("家庭问卷")) {
                    delsfscupdateger("家庭问卷", grbh, "");
                }
                if (zt.contains("家庭成员")) {
                    delsfscupdateger("家庭问卷_家庭成员基本情况登记表", grbh, "");
                }
                if (zt.contains("个人问卷")) {
                    delsfscupdateger("首页", grbh, "");
                    delsfscupdateger("第一部分", grbh, "");
                    delsfscupdateger("第二部分", grbh, "");
                    delsfscupdateger("第三部分", grbh, "");
                    delsfscupdateger("第四部分", grbh, "");
                    delsfscupdateger("第五部分", grbh, "");
                    delsfscupdateger("第六部分", grbh, "");
                    delsfscupdateger("第七部分", grbh, "");
                    delsfscupdateger("第八部分", grbh, "");
                    delsfscupdateger("第九部分", grbh, "");
                    delsfscupdateger("第十部分", grbh, "");
                    delsfscupdateger("第十一部分", grbh, "");
                    delsfscupdateger("第十二部分", grbh, "");
                    delsfscupdateger("第十三部分", grbh, "");
                    delsfscupdateger("第十四部分", grbh, "");

                    // Recordings tied to the person are detached, not deleted: their owner code is
                    // blanked and zt is reset to 0.
                    database.execSQL("update PAD录音文件表 set 所属调查对象代码='' ,zt=0 where 所属调查对象代码=?   ", new Object[]{grbh});
                }
                if (zt.contains("身体测量")) {
                    delsfscupdateger("身体测量记录表", grbh, "");
                }
                // No other tested substring occurs in "血压和心率测量", so the deleteDialog call clears
                // only 血压和心率测量记录表.
                if (zt.contains("血压和心率测量")) {
                    delsfscupdateger("血压和心率测量记录表", grbh, "");
                }
                if (zt.contains("个人联系记录")) {
                    delsfscupdateger("个人联系记录", grbh, "");
                }
                if (zt.contains("周围神经病变检查及血管检查")) {
                    delsfscupdateger("周围神经病变检查及血管检查", grbh, "");
                }
                if (zt.contains("免散瞳眼底拍照")) {
                    delsfscupdateger("免散瞳眼底拍照", grbh, "");

                }
                DialogUtils.showDialog(getContext(), "操作成功", R.drawable.icon_tip);
            } catch (Exception e) {
                DialogUtils.showDialog(getContext(), "删除失败", R.drawable.icon_warning);
            }

        } catch (Exception e) {
            DialogUtils.showDialog(getContext(), "删除失败", R.drawable.icon_warning);
        }
    }
    /**
     * Does nothing unless tablename is found in sqlite_master. If the rows carry a pc value, it
     * first inserts into 删除记录 a row with the code, the current time and a delete statement keyed
     * on that pc. Then it removes every row for the person code.
     */
    public void delsfscupdateger(String tablename, String bh1, String bh2) {
        // tablename is spliced into the SQL text, so it must be a table name without quotes.
        if (H.iscz(database, "select name from sqlite_master where type ='table' and name ='" + tablename + "'")) {
            String nowtime = DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
            // Both branches run the same steps; this one covers 家庭问卷 tables when the code is
            // longer than 8 characters.
            if (tablename.contains("家庭问卷") && bh1.length() > 8) {
                String jtbm = bh1;
                // pc is read before the delete, since the row is gone afterwards.
                String PC = getxx(tablename, "pc", "个人编码=?", new String[]{jtbm});
                if (H.isnotEmpty(PC)) {
                    ContentValues cv = new ContentValues();
                    cv.put("编码", jtbm);
                    cv.put("时间", nowtime);
                    // Single quotes in pc are doubled so that the stored statement stays valid
                    // SQL; for example, a'b becomes 'a''b'.
                    cv.put("PC", "delete from " + tablename + "   where PC='" + PC.replace("'", "''") + "'");
                    database.insert("删除记录", null, cv);
                }
                database.execSQL("delete from " + tablename + "   where 个人编码=? ", new Object[]{jtbm});

            } else {
                String PC = getxx(tablename, "pc", "个人编码=?", new String[]{bh1});
                if (H.isnotEmpty(PC)) {
                    ContentValues cv = new ContentValues();
                    cv.put("编码", bh1);
                    cv.put("时间", nowtime);
                    cv.put("PC", "delete from " + tablename + "   where PC='" + PC.replace("'", "''") + "'");
                    database.insert("删除记录", null, cv);
                }
                database.execSQL("delete from " + tablename + "   where 个人编码=? ", new Object[]{bh1});
            }
        }
    }

    /**
     * 点击扫码按钮时打开二维码扫描
     */
    @SingleClick
    @OnClick(R.id.btn_scan)
    public void onViewClicked(View view) {
        // Opens the scanner with request code 1, which onActivityResult matches to route the
        // result back.
        if (view.getId() == R.id.btn_scan) {
            CustomCaptureActivity.start(this, SCANNIN_GREQUEST_CODE, R.style.XQRCodeTheme_Custom);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == SCANNIN_GREQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK result is read. The scanned text goes into the search box,
                // whose watcher then reruns the query.
                Bundle bundle = data.getExtras();
                etCode.setText(bundle.getString("result_data"));
            }
        }
        // The super call runs for every request code, including results not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
