/*
 * Lists the questionnaire entries for one household and opens the chosen one in Main2Activity.
 * initViews reads the household entry from the "dcdx" argument. initData then rebuilds dcdxInfos
 * from MainActivity.database through grxx and hands the list to the adapter. A click checks the
 * record-audio permission, may show one or two warning dialogs, and then starts Main2Activity for
 * a result. When that activity returns, initData runs again so tags and statuses match the
 * database.
 */
package com.telvenix.quest.fragment.homes;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.adapter.DcdxView4ListAdapter;
import com.telvenix.quest.adapter.entity.DcdxInfo;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.H;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

@Page(name = "问卷类型", anim = CoreAnim.fade)
public class DcdxTypeFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code for the Main2Activity launch; onActivityResult rebuilds the list only for this
     * code.
     */
    private static final int MAIN_GREQUEST_CODE = 1;
    @BindView(R.id.llTip)
    XUILinearLayout llTip;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    /**
     * Household entry passed in under "dcdx". Its uid is the code used in every query, and its
     * name is shown in tvInfo.
     */
    DcdxInfo dcdxInfoArg;
    private DcdxView4ListAdapter mAdapter;
    /**
     * Backing list for the adapter. Click positions index into it, so it must be handed to the
     * adapter after each rebuild.
     */
    private List<DcdxInfo> dcdxInfos = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dcdx_type;
    }


    @Override
    protected void initViews() {
        // Requires the fragment to be created with arguments holding a DcdxInfo under "dcdx";
        // without them this line throws.
        dcdxInfoArg = (DcdxInfo) getArguments().getSerializable("dcdx");
        tvInfo.setText(dcdxInfoArg.getName());
        WidgetUtils.initRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter = new DcdxView4ListAdapter());
        initData();
    }

    private void initData() {

        // grxx clears and refills dcdxInfos before the refresh, so the adapter shows the list just
        // read.
        grxx(dcdxInfoArg.getUid());

        mAdapter.refresh(dcdxInfos);
        initTip();
    }

    private void initTip() {
        // Shown for 5000 ms each time the list is rebuilt, including after returning from
        // Main2Activity.
        XToastUtils.info("家庭问卷完成后请点击返回按钮，进行个人问卷录入。", 5000);
    }

    public void grxx(String id) {
        // Reads the PAD name stored in 服务器配置. The where clause "1=1" matches any row, so the first
        // row's value is used.
        String pad = getxx("服务器配置", "PAD名称", "1=1");
        if (H.isEmpty(pad)) {
            DialogUtils.showDialog(getContext(), "请注册PAD名称!", R.drawable.icon_tip);
            // Returns before clearing, so dcdxInfos keeps its previous entries.
            return;
        }
        try {
            dcdxInfos.clear();
            // Matches the household code against 个人编码 with limit "0,1" (offset 0, count 1), so at
            // most one row is read; with no row the list stays empty.
            Cursor bt = MainActivity.database.query(true, "V_电子条码资源表", null, "  个人编码=? ", new String[]{String.valueOf(id)}, null, null, null, "0,1");

            if (bt.moveToNext()) {


                DcdxInfo dcdxInfo1 = new DcdxInfo();
                dcdxInfo1.setQr("jt.html");
                DcdxInfo dcdxInfo2 = new DcdxInfo();
                dcdxInfo2.setQr("jt2.html");
                DcdxInfo dcdxInfo3 = new DcdxInfo();
                dcdxInfo3.setQr("jt3.html");
                // The CASE yields '1' when any of HR4c, HR4b or HR4a is '1', checked in that
                // order, and '0' otherwise. For example, HR4c empty and HR4a '1' gives '1'.
                String sfty = H.getstring(MainActivity.database, "    select     CASE ifnull( f.HR4c, '' )        WHEN '1' THEN '1'        ELSE( CASE ifnull( f.HR4b, '' )            WHEN '1' THEN '1'            ELSE( CASE ifnull( f.HR4a, '' )                WHEN '1' THEN '1'                ELSE '0'       END )   END )  END AS 是否接受调查1 from 家庭问卷 as f where 家庭编码='" + id + "'");
                // 获取家庭问卷标记的pad的名称
                String jtwjpd = bt.getString(bt.getColumnIndex("家庭问卷完成PAD"));
                // Entries 2 and 3 get a uid and name only here. The getName() != null checks below
                // decide whether they are listed, so without '1' the list can hold only the first
                // entry.
                if (sfty.equals("1")) {
                    dcdxInfo2.setUid(id);
                    dcdxInfo2.setName("家庭成员基本情况登记表");

                    dcdxInfo3.setUid(id);
                    dcdxInfo3.setName("家庭经济状况");

                }
                dcdxInfo1.setUid(id);
                dcdxInfo1.setName("家庭问卷");
                // The member register entry's tag shows whether that table already has a row for
                // this household: "已存在" or "无".
                String sfcz = H.getstring(MainActivity.database, "select 家庭编码 from  家庭问卷_家庭成员基本情况登记表 where 家庭编码='" + id + "'");
                if (H.isnotEmpty(sfcz)) {
                    sfcz = "已存在";
                } else {
                    sfcz = "无";
                }
                // The status is non-empty only when a different PAD's name is recorded. For
                // example, recorded "A" on PAD "B" gives "在PAD(A)中已存在", and startCheck2 warns on
                // that text.
                if (!H.isEmpty(jtwjpd) && !jtwjpd.equals(pad))
                    dcdxInfo1.setStatus("在PAD(" + jtwjpd + ")中已存在");
                else
                    dcdxInfo1.setStatus("");
                dcdxInfo1.setTag(bt.getString(bt.getColumnIndex("家庭问卷完成")));
                dcdxInfo2.setTag(sfcz);
                dcdxInfo2.setStatus("");
                dcdxInfo3.setTag(bt.getString(bt.getColumnIndex("家庭问卷状况完成")));
                dcdxInfo3.setStatus("");
                dcdxInfos.add(dcdxInfo1);
                if (dcdxInfo2.getName() != null)
                    dcdxInfos.add(dcdxInfo2);
                if (dcdxInfo3.getName() != null)
                    dcdxInfos.add(dcdxInfo3);

            }
            // Reached whether or not a row was found. The catch below shows the exception message
            // in a dialog instead of failing.
            H.gbcursor(bt);

        } catch (Exception ex) {
            ex.printStackTrace();
            DialogUtils.showDialog(getContext(), ex.getMessage(), R.drawable.icon_tip);
        }
    }

    public String getxx(String table, String lie, String tj) {
        // Checks sqlite_master first, so a missing table returns "" rather than making the query
        // below fail.
        Cursor btb = MainActivity.database.rawQuery("select name from sqlite_master where  name =?", new String[]{String.valueOf(table)});
        if (btb.moveToNext()) {
            // The check cursor goes to H.gbcursor in both branches before any value is returned.
            H.gbcursor(btb);
            String fh = "";
            Cursor bt;
            // Returns column lie of the first row matching tj, or "" when no row matches.
            bt = MainActivity.database.query(true, table, new String[]{lie}, tj, null, null, null, null, "0,1");
            if (bt.moveToNext())
                fh = bt.getString(0);
            H.gbcursor(bt);
            return fh;
        } else {
            H.gbcursor(btb);
            return "";
        }


    }

    @Override
    protected void initListeners() {

        mAdapter.setOnItemClickListener(new SmartViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // position indexes dcdxInfos directly; this matches the adapter only because
                // initData refreshes it with that same list.
                DcdxInfo dcdxInfo = dcdxInfos.get(position);
                startCheck(dcdxInfo);
            }
        });
    }

    private void startMain(DcdxInfo dcdxInfo) {
        // Main2Activity receives type "dcdx", the household code and the entry's page name, for
        // example jt2.html for the member register.
        Intent intent = new Intent(getContext(), Main2Activity.class);
        intent.putExtra("type", "dcdx");
        intent.putExtra("code", dcdxInfo.getUid());
        intent.putExtra("url", dcdxInfo.getQr());
        // Started for a result so onActivityResult can rebuild the list when the user comes back.
        startActivityForResult(intent, MAIN_GREQUEST_CODE);
    }

    private void startDialog(DcdxInfo dcdxInfo, String msg) {
        // Only the positive button has a callback, so declining leaves the questionnaire closed.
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
        String[] permissions = new String[]{
                Manifest.permission.RECORD_AUDIO
        };
        // Every entry needs RECORD_AUDIO before it opens. When the permission is missing it is
        // requested with code 0, and the user has to tap the entry again after granting it.
        if (EasyPermissions.hasPermissions(getContext(), permissions)) {
            if (dcdxInfo.getName().equals("家庭成员基本情况登记表")) {
                // The member register first shows an extra notice, and its callback then continues
                // to the same check the other entries use.
                DialogUtils.showDialog(getContext(), "家庭成员登记需要在同一个平板完成所有成员的录入，不能分开平板录入！",
                        (dialog, which) -> {
                            startCheck2(dcdxInfo);
                        });
            } else {
                startCheck2(dcdxInfo);
            }
        } else {
            //没有权限申请权限
            EasyPermissions.requestPermissions(
                    this,
                    "系统需要使用以下权限，请允许",
                    0,
                    permissions);
        }
    }

    private void startCheck2(DcdxInfo dcdxInfo) {
        // Every page name here contains "jt", so the status decides. Only the first entry ever
        // gets a non-empty status, so only it can trigger this warning.
        if (dcdxInfo.getQr().contains("jt") && dcdxInfo.getStatus().contains("已存在")) {
            startDialog(dcdxInfo, "家庭问卷在其他PAD存在，再录入将会重复，不建议打开!");
        } else {
            startMain(dcdxInfo);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Does not reopen the tapped entry; the click must be repeated.
        XToastUtils.success("授权成功，请重新操作");
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        XToastUtils.warning("系统需要使用录音权限，请允许");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Rebuilds whatever the resultCode is, so a cancelled return also refreshes the list.
        if (requestCode == MAIN_GREQUEST_CODE) {
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
