/*
 * Renames a person's code across the local SQLite tables, using the old and new codes typed into
 * two fields. A click on the commit button hands both codes to xgcheck, which checks them against
 * the site code in 系统设置表. xgbhdcxm then confirms the old code has a name on record and the new
 * code exists as a member with HA8='1'. showDialog lets the user pick record categories and
 * confirm them. xgbh stops if the new code already has records in any chosen category, and
 * otherwise rewrites each chosen category through sfscupdateger. Every query goes through the
 * shared MainActivity.database.
 */
package com.telvenix.quest.fragment.utils;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.H;

import java.util.ArrayList;
import java.util.List;

//修改用户编码
@Page(name = "修改编号", extra = R.mipmap.icon_menu_xg)
public class UMenu5Fragment extends BaseFragment {

    /**
     * The old-code field, which initViews may prefill from the "code" argument; etCode2 below
     * takes the new code.
     */
    @BindView(R.id.et_code1)
    AppCompatEditText etCode1;
    @BindView(R.id.et_code2)
    AppCompatEditText etCode2;
    @BindView(R.id.btn_commit)
    ButtonView btnCommit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_util_xg;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        // Arguments are optional; with no bundle or no "code" key, the old-code field is left
        // empty for the user to fill in.
        if (bundle == null) return;
        if (bundle.containsKey("code")) {
            etCode1.setText(bundle.getString("code"));
        }
    }

    @SingleClick
    @OnClick({R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.btn_commit: {
                // Both codes are trimmed first, so spaces around them never count in the length
                // comparison in xgcheck.
                xgcheck(etCode1.getText().toString().trim(), etCode2.getText().toString().trim());
                break;
            }
        }
    }

    /**
     * The checks run in order, and the first one that fails shows a tip dialog and stops. Example:
     * site code "1101", old "110100012" and new "110100034" both contain the site code, both have
     * length 9 and they differ, so the pair is passed on to xgbhdcxm.
     */
    public void xgcheck(String grbh, String grbhx) {
        String dcdbh = H.getstring(MainActivity.database, "SELECT 监测点代码  from 系统设置表");
        if (H.isEmpty(dcdbh)) {
            DialogUtils.showDialog(getContext(), "请注册用户!", R.drawable.icon_tip);
            return;
        }
        // contains, not startsWith, so the site code may sit anywhere inside the entered code.
        if (!grbh.contains(dcdbh)) {
            DialogUtils.showDialog(getContext(), "请录入正确个人编码!", R.drawable.icon_tip);
            return;
        }
        if (!grbhx.contains(dcdbh)) {
            DialogUtils.showDialog(getContext(), "请录入正确新个人编码!", R.drawable.icon_tip);
            return;
        }
        if (grbhx.length() != grbh.length()) {
            DialogUtils.showDialog(getContext(), "请录入正确新个人编码!", R.drawable.icon_tip);
            return;
        }
        if (grbh.equals(grbhx)) {
            DialogUtils.showDialog(getContext(), "两个编码不能相同!", R.drawable.icon_tip);
            return;
        }
        xgbhdcxm(grbh, grbhx);
    }

    /**
     * 检查旧编码对应的姓名和新编码是否存在
     */
    public void xgbhdcxm(String grbh, String grbhx) {
        String dcxmmz = "";
        String fjt = "gr";
        // Single quotes are doubled so the code stays inside the SQL string literal. A match on
        // 家庭编码 in this view sets the type to "jt", and showDialog then lists no categories for
        // that type.
        String xm = getxx("V_电子条码资源表", "姓名", "家庭编码='" + grbh.replace("'", "''") + "'");
        if (H.isnotEmpty(xm)) {
            dcxmmz = xm;
            fjt = "jt";
        } else {
            // Only when the view gives no name is the member table searched by 个人编码, and the type
            // stays "gr".
            xm = getxx("V_家庭问卷_家庭成员基本情况登记表", "姓名", "个人编码='" + grbh.replace("'", "''") + "'");
            if (H.isnotEmpty(xm)) {
                dcxmmz = xm;
            }
        }
        if (H.isEmpty(dcxmmz)) {
            DialogUtils.showDialog(getContext(), "个人编码不存在！", R.drawable.icon_tip);
            return;
        }
        // getxxsz returns {"",""} when the table is missing or no member row has this code with
        // HA8='1', so an empty first value means the new code is not there.
        String[] xin = getxxsz("家庭问卷_家庭成员基本情况登记表", new String[]{"个人编码", "个人编码"}, "  HA8='1' and 个人编码='" + grbhx.replace("'", "''") + "'");
        if (xin == null || H.isEmpty(xin[0])) {
            DialogUtils.showDialog(getContext(), "新个人编码不存在!", R.drawable.icon_tip);
            return;
        }
        showDialog(grbh, grbhx, fjt);
    }

    private void showDialog(String code, String code2, String type) {
        List<String> list = new ArrayList<>();
        // Items appear only for the "gr" type; for "jt" the choice list is empty.
        if (!type.equals("jt")) {
            list.add("个人联系记录");
            list.add("个人问卷");
            list.add("身体测量");
            list.add("血压和心率测量");
        }
        new MaterialDialog.Builder(getContext())
                .title(code + "->" + code2)
                .items(list)
                .itemsCallbackMultiChoice(new Integer[]{}, (dialog, which, text) -> {
                    if (which.length == 0) {
                        XToastUtils.info("请选择修改的问卷类型");
                        return true;
                    }
                    // The chosen labels are joined with commas, and the last comma is cut off
                    // below. Example: picking 个人问卷 and 身体测量 gives "个人问卷,身体测量".
                    StringBuilder zt = new StringBuilder();
                    for (int i = 0; i < which.length; i++) {
                        zt.append(text[i]).append(",");
                    }
                    String _zt = zt.toString().substring(0, zt.toString().length() - 1);
                    String msg = "您确定修改编码" + code + "(" + _zt + ")吗？";
                    new MaterialDialog.Builder(getContext())
                            .title("提示")
                            .content(msg)
                            .iconRes(R.drawable.icon_tip)
                            .positiveText(R.string.lab_yes)
                            .negativeText(R.string.lab_no)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The joined label string is passed as zt, and xgbh decides
                                    // which categories to rewrite by substring matches on it.
                                    xgbh("", code, code2, _zt);
                                }
                            })
                            .show();
                    return true;
                })
                .positiveText("修改")
                .negativeText("取消")
                .show();
    }

    /**
     * 修改编号
     */
    public void xgbh(String dcdbh, String grbh, String grbhx, String zt) {
        //个人问卷
        if (zt.contains("个人问卷")) {
            // Every chosen category is checked for existing records under the new code before any
            // update runs. A clash in any one of them returns before a single table is changed.
            String[] newInfo = getxxsz("首页", new String[]{"个人编码", "个人编码"}, "个人编码='" + grbhx.replace("'", "''") + "'");
            if (newInfo != null && !H.isEmpty(newInfo[0])) {
                DialogUtils.showDialog(getContext(), "新个人编码的个人问卷存在", R.drawable.icon_tip);
                return;
            }
        }
        //个人联系记录
        if (zt.contains("个人联系记录")) {
            String[] newInfo2 = getxxsz("个人联系记录", new String[]{"个人编码", "个人编码"}, "个人编码='" + grbhx.replace("'", "''") + "'");
            if (newInfo2 != null && !H.isEmpty(newInfo2[0])) {
                DialogUtils.showDialog(getContext(), "新个人编码的个人联系记录存在", R.drawable.icon_tip);
                return;
            }
        }
        //身体测量
        if (zt.contains("身体测量")) {
            String[] newInfo3 = getxxsz("身体测量记录表", new String[]{"个人编码", "个人编码"}, "个人编码='" + grbhx.replace("'", "''") + "'");
            if (newInfo3 != null && !H.isEmpty(newInfo3[0])) {
                DialogUtils.showDialog(getContext(), "新个人编码的身体测量存在", R.drawable.icon_tip);
                return;
            }
        }
        //血压和心率测量
        if (zt.contains("血压和心率测量")) {
            String[] newInfo4 = getxxsz("血压和心率测量记录表", new String[]{"个人编码", "个人编码"}, "个人编码='" + grbhx.replace("'", "''") + "'");
            if (newInfo4 != null && !H.isEmpty(newInfo4[0])) {
                DialogUtils.showDialog(getContext(), "新个人编码的血压和心率测量存在", R.drawable.icon_tip);
                return;
            }
        }
        String sfcz1 = "";
        String fh = "";
        String bm1 = "";
        // Updates run in the order 个人问卷, 个人联系记录, 身体测量, 血压和心率测量. No transaction wraps them, so if
        // one throws, the later ones are skipped and the earlier ones stay applied.
        try {
            if (zt.contains("个人问卷")) {
                fh += xggr(sfcz1, bm1, grbh, grbhx, grbhx, false, false);
            }
            //个人联系记录
            if (zt.contains("个人联系记录")) {
                fh += xglxjl(sfcz1, bm1, grbh, grbhx, grbhx, false, false);
            }
            //身体测量
            if (zt.contains("身体测量")) {
                fh += xgst(sfcz1, bm1, grbh, grbhx, grbhx, false, false);
            }
            //血压和心率测量
            if (zt.contains("血压和心率测量")) {
                fh += xgxy(sfcz1, bm1, grbh, grbhx, grbhx, false, false);
            }
            DialogUtils.showDialog(getContext(), "操作成功", R.drawable.icon_tip);
        } catch (Exception e) {
            String msg = e.getMessage();
            // Single quotes are stripped from the exception text before it is shown.
            DialogUtils.showDialog(getContext(), "失败gr" + msg.replace("'", ""), R.drawable.icon_tip);
        }
    }

    public String xggr(String sfcz1, String bm1, String grbh, String grbhx, String grbhxgid, boolean sansgrbm, boolean isyunf) {
        String fh = "";
        // The 首页 table and the fourteen part tables are rewritten one by one, and any that do not
        // exist are skipped inside sfscupdateger.
        sfscupdateger("首页", grbh, grbhx, grbhxgid);
        sfscupdateger("第一部分", grbh, grbhx, grbhxgid);
        sfscupdateger("第二部分", grbh, grbhx, grbhxgid);
        sfscupdateger("第三部分", grbh, grbhx, grbhxgid);
        sfscupdateger("第四部分", grbh, grbhx, grbhxgid);
        sfscupdateger("第五部分", grbh, grbhx, grbhxgid);
        sfscupdateger("第六部分", grbh, grbhx, grbhxgid);
        sfscupdateger("第七部分", grbh, grbhx, grbhxgid);
        sfscupdateger("第八部分", grbh, grbhx, grbhxgid);
        sfscupdateger("第九部分", grbh, grbhx, grbhxgid);
        sfscupdateger("第十部分", grbh, grbhx, grbhxgid);
        sfscupdateger("第十一部分", grbh, grbhx, grbhxgid);
        sfscupdateger("第十二部分", grbh, grbhx, grbhxgid);
        sfscupdateger("第十三部分", grbh, grbhx, grbhxgid);
        sfscupdateger("第十四部分", grbh, grbhx, grbhxgid);
        // In 调查对象表 the new code is written into 个人编码, gid and pc alike. Recording-file rows are
        // moved to the new code and their zt is reset to 0.
        MainActivity.database.execSQL("update 调查对象表 set   个人编码=?,gid=?,pc=? where 个人编码=?", new Object[]{grbhx, grbhx, grbhx, grbh});
        MainActivity.database.execSQL("update PAD录音文件表 set 所属调查对象代码=? ,zt=0 where 所属调查对象代码=?   ", new Object[]{grbhx, grbh});
        return fh;
    }

    //修改个人联系记录记录
    public String xglxjl(String sfcz1, String bm1, String grbh, String grbhx, String grbhxgid, boolean sansgrbm, boolean isyunf) {
        String fh = "";
        // Rewrites only the 个人联系记录 table; the returned string stays empty.
        sfscupdateger("个人联系记录", grbh, grbhx, grbhxgid);
        return fh;
    }

    //修改身体测量记录记录
    public String xgst(String sfcz1, String bm1, String grbh, String grbhx, String grbhxgid, boolean sansgrbm, boolean isyunf) {
        String fh = "";
        // Rewrites only the 身体测量记录表 table; the returned string stays empty.
        sfscupdateger("身体测量记录表", grbh, grbhx, grbhxgid);
        return fh;
    }

    //修改血压和心率测量记录记录
    public String xgxy(String sfcz1, String bm1, String grbh, String grbhx, String grbhxgid, boolean sansgrbm, boolean isyunf) {
        String fh = "";
        // Rewrites only the 血压和心率测量记录表 table; the returned string stays empty.
        sfscupdateger("血压和心率测量记录表", grbh, grbhx, grbhxgid);
        return fh;
    }

    public void sfscupdateger(String table, String bh1, String bh2, String gid) {
        // The table name is looked up in sqlite_master first, so a table that does not exist on
        // this device is skipped instead of failing the update.
        String sql = "select name from sqlite_master where type ='table' and name ='" + table + "'";
        if (H.iscz(MainActivity.database, sql)) {
            // This must run before the code rewrite, because it matches on the old code. It resets
            // zt to 0 for the person's rows, except rows whose zt is 3.
            MainActivity.database.execSQL("update " + table + " set  zt=0  where 个人编码=? and zt<>3 ", new Object[]{bh1});
            // Moves the rows to the new code and sets 个人编码gid to the passed gid; every caller here
            // passes the new code as gid.
            MainActivity.database.execSQL("update " + table + " set   个人编码=?,个人编码gid=? where 个人编码=?", new Object[]{bh2, gid, bh1});
        }
    }

    /**
     * Returns the first two requested columns of the first matching row, or {"",""} when the table
     * is missing or nothing matches.
     */
    public String[] getxxsz(String table, String[] lie, String tj) {
        String[] fh = new String[]{"", ""};
        // sqlite_master lists views with type 'view', so the type='table' check would reject this
        // name; it is therefore let through without the check.
        if (!table.equals("V_调查对象表")) {
            Cursor btb = MainActivity.database.rawQuery("select name from sqlite_master where type ='table' and name ='" + table + "'", null);
            if (!btb.moveToNext()) {
                H.gbcursor(btb);
                return fh;
            }
            H.gbcursor(btb);
        }
        // The limit "0,1" reads at most one row; the where clause tj is used as given.
        Cursor bt = MainActivity.database.query(true, table, lie, tj, null, null, null, null, "0,1");

        if (bt.moveToNext()) {
            fh[0] = bt.getString(0);
            fh[1] = bt.getString(1);
            H.gbcursor(bt);
            return fh;
        } else {
            H.gbcursor(bt);
            return fh;
        }
    }

    public String getxx(String table, String lie, String tj) {
        // This lookup has no type filter, so views such as V_电子条码资源表 pass the existence check as
        // well as tables.
        Cursor btb = MainActivity.database.rawQuery("select name from sqlite_master where  name ='" + table + "'", null);
        String fh = "";
        if (btb.moveToNext()) {
            H.gbcursor(btb);
            Cursor bt = MainActivity.database.query(true, table, new String[]{lie}, tj, null, null, null, null, "0,1");
            if (bt.moveToNext()) {
                // fh stays "" when no row matches, so callers see the same empty string as for a
                // missing table.
                fh = bt.getString(0);
            }
            H.gbcursor(bt);
            return fh;
        }
        H.gbcursor(btb);
        return "";
    }
}
