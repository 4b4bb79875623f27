/*
 * Deletes survey records from the app's local SQLite database for one respondent or household
 * code. The code comes from the fragment arguments or the text field. Its length picks a household
 * or a personal list of questionnaire types, shown in a multi-choice dialog and then a
 * confirmation dialog. The ticked labels are joined into one comma-separated string, and delbh
 * tests it by substring to decide which tables to clear. The delete helpers log to 删除记录 and then
 * run the delete on the shared MainActivity.database; delsfscupdateger also uses getxx for its
 * lookups.
 */
package com.telvenix.quest.fragment.utils;

import android.content.ContentValues;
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
import com.xuexiang.xutil.data.DateUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.H;

import java.util.ArrayList;
import java.util.List;

@Page(name = "删除问卷",extra = R.mipmap.icon_menu_sc)
public class UMenu6_1Fragment extends BaseFragment {
    @BindView(R.id.btn_commit)
    ButtonView btnCommit;
    @BindView(R.id.et_code)
    AppCompatEditText etCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_util_sc1;
    }

    @Override
    protected void initViews() {
        // Pre-fills the code when the caller passed one under the "code" key; with no arguments
        // the field starts empty.
        Bundle bundle=getArguments();
        if(bundle!=null){
            if(bundle.containsKey("code"))
                etCode.setText(bundle.getString("code"));
        }
    }
    @OnClick({R.id.btn_commit})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.btn_commit:
                // Surrounding whitespace is trimmed so that a pasted code with spaces still has
                // the length xgbhdcxm tests.
                xgbhdcxm(etCode.getText().toString().trim());
                break;
        }
    }

    /**
     * An empty or 14-character code falls to "gr"; no other check is made on the code before the
     * dialog opens.
     */
    public void xgbhdcxm(String code){
        // 15位编码按家庭问卷处理，其余按个人问卷处理
        String zt="gr";
        if(code.length()==15) {
            zt = "jt";
        }
        showDialog(code,zt);
    }

    private void showDialog(String code,String zt) {
        // These item texts are the exact strings delbh later searches for with contains, so
        // renaming one here needs the matching branch there renamed too.
        List<String> list=new ArrayList<>();
        if(zt.equals("jt")){
            list.add("家庭问卷");
            list.add("入户访问时间");
            list.add("3天家庭食用油和调味品称重登记表");
            list.add("3天家庭烹调用餐人次数登记表");
            list.add("24小时膳食回顾询问表");
            list.add("营养素补充剂消费询问表");
        }else{
            list.add("个人联系记录");
            list.add("个人问卷");
            list.add("身体测量");
            list.add("血压和心率测量");
        }
        new MaterialDialog.Builder(getContext())
                .title(code)
                .items(list)
                .itemsCallbackMultiChoice(new Integer[]{},(dialog, which, text) -> {
                    // With nothing ticked, only a toast is shown and no confirmation opens.
                    if (which.length==0){
                        XToastUtils.info("请选择删除的问卷类型");
                        return true;
                    }
                    StringBuilder result= new StringBuilder();
                    for(int i=0;i<which.length;i++){
                        result.append(text[i]).append(",");
                    }

                    // Drops the trailing comma; which is non-empty here, so there is always one to
                    // drop. Ticking 身体测量 and 血压和心率测量 gives "身体测量,血压和心率测量".
                    String msg=result.toString().substring(0,result.toString().length()-1);
                    String prompt="您确定删除编码"+code+"("+msg+")吗？";
                    new MaterialDialog.Builder(getContext())
                            .title("提示")
                            .content(prompt)
                            .iconRes(R.drawable.icon_tip)
                            .positiveText(R.string.lab_yes)
                            .negativeText(R.string.lab_no)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {

                                @Override
                                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                    // The same code is passed whether it is a household or a
                                    // personal code; delbh picks the key column per table.
                                    delbh("",code,"",msg);
                                }
                            }).show();
                    return true;
                }).positiveText("删除").negativeText("取消").show();
    }

    /**
     * Runs one delete step per label found in zt, in a fixed order, matching by substring, so
     * "个人问卷" is found inside "个人联系记录,个人问卷".
     */
    public void delbh(String sj,String grbh,String xzzs,String zt) {
        try {
            String  sfcz1=getxx("V_家庭问卷_家庭成员基本情况登记表", "个人编码","个人编码=?", new String[]{grbh});// 判断是否存在

            if (H.isEmpty(sfcz1))
            {

                // 判断是否存在
                sfcz1=getxx("V_电子条码资源表", "个人编码", "个人编码=?", new String[]{grbh});
            }
            if(zt.contains("家庭问卷"))
            {
                delsfscupdateger("家庭问卷", grbh,  "");

            }

            if(zt.contains("家庭成员"))
            {
                delsfscupdateger("家庭问卷_家庭成员基本情况登记表", grbh,  "");

            }
            if(zt.contains("个人问卷"))
            {
                // 删除首页
                delsfscupdateger("首页", grbh,  "");
                delsfscupdateger("第一部分", grbh,  "");
                delsfscupdateger("第二部分", grbh,  "");
                delsfscupdateger("第三部分", grbh,  "");
                delsfscupdateger("第四部分", grbh,  "");
                delsfscupdateger("第五部分", grbh,  "");
                delsfscupdateger("第六部分", grbh,  "");
                delsfscupdateger("第七部分", grbh,  "");
                delsfscupdateger("第八部分", grbh,  "");
                delsfscupdateger("第九部分", grbh,  "");
                delsfscupdateger("第十部分", grbh,  "");
                delsfscupdateger("第十一部分", grbh,  "");
                delsfscupdateger("第十二部分", grbh,  "");
                delsfscupdateger("第十三部分", grbh,  "");
                delsfscupdateger("第十四部分", grbh,  "");

                // Recordings tied to this respondent are kept but detached: their owner code is
                // blanked and zt is reset to 0, rather than the rows being deleted.
                MainActivity.database.execSQL("update PAD录音文件表 set 所属调查对象代码='' ,zt=0 where 所属调查对象代码=?   ", new Object[]{grbh});
            }
            if(zt.contains("身体测量"))
            {
                delsfscupdateger("身体测量记录表", grbh,  "");

            }
            if(zt.contains("血压和心率测量"))
            {
                delsfscupdateger("血压和心率测量记录表", grbh,  "");

            }
            if(zt.contains("个人联系记录"))
            {
                delsfscupdateger("个人联系记录", grbh,  "");

            }

            if(zt.contains("周围神经病变检查及血管检查"))
            {
                delsfscupdateger("周围神经病变检查及血管检查", grbh,  "");

            }
            if(zt.contains("免散瞳眼底拍照"))
            {
                delsfscupdateger("免散瞳眼底拍照", grbh,  "");

            }
            if(zt.contains("入户访问时间"))
            {
                // 入户访问时间 rows are keyed by 个人编码, so delete is used here, while the other household
                // tables use deletejt and 家庭编码.
                delete("膳食调查问卷_入户访问时间", grbh);

            }
            if(zt.contains("3天家庭食用油和调味品称重登记表"))
            {
                deletejt("膳食调查问卷_3天家庭食用油和调味品称重登记表", grbh);

            }
            if(zt.contains("3天家庭烹调用餐人次数登记表"))
            {
                deletejt("膳食调查问卷_3天家庭烹调用餐人次数登记表", grbh);

            }

            if(zt.contains("24小时膳食回顾询问表"))
            {
                // The main 24-hour table is cleared by 家庭编码 and its child table by 个人编码, both with
                // the same code.
                deletejt("膳食调查问卷_24小时膳食回顾询问表", grbh);
                delete("膳食调查问卷_24小时膳食回顾询问表_子", grbh);


            }
            if(zt.contains("营养素补充剂消费询问表"))
            {
                deletejt("膳食调查问卷_营养素补充剂消费询问表", grbh);

            }
            if(zt.contains("营养素补充剂产品登记表"))
            {
                delete("膳食调查问卷_营养素补充剂产品登记表", grbh);

            }
            // Shown after every selected step has run without throwing.
            DialogUtils.showDialog(getContext(),"操作成功",R.drawable.icon_tip);
        } catch (Exception e) {
            // Any exception from a step above ends the run here, so the later steps are skipped.
            DialogUtils.showDialog(getContext(),"删除失败",R.drawable.icon_warning);
        }
    }

    /**
     * Logs the deletion before doing it. 删除记录 gets the table name, the code, a DateUtils timestamp
     * and a delete statement text with the code inlined, e.g. delete from T where 个人编码='123'. The
     * real delete binds the code as a parameter.
     */
    public void delete(String table, String bh) {
        String  time=DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
        ContentValues values=new ContentValues();
        values.put("模块",table);
        values.put("编码",bh);
        values.put("时间",time);
        values.put("PC","delete from "+table+" where 个人编码='"+bh+"'");

        MainActivity.database.insert("删除记录",null,values);
        MainActivity.database.execSQL("delete from "+table+" where 个人编码=?", new Object[]{bh});


    }
    /**
     * Same as delete, but rows are matched on 家庭编码, for tables keyed by household.
     */
    public void deletejt(String table, String bh) {
        String  time=DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
        ContentValues values=new ContentValues();
        values.put("模块",table);
        values.put("编码",bh);
        values.put("时间",time);
        values.put("PC","delete from "+table+" where 家庭编码='"+bh+"'");

        MainActivity.database.insert("删除记录",null,values);
        MainActivity.database.execSQL("delete from "+table+" where 家庭编码=?", new Object[]{bh});


    }

    public void delsfscupdateger(String table, String bh1, String bh2) {
        // Does nothing when the sqlite_master check for this table name fails, so a missing table
        // raises no error here.
        if (H.iscz(MainActivity.database,
                "select name from sqlite_master where type ='table' and name ='" + table + "'")) {

            String  time=DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
            // Both branches log and delete the same way, keyed on 个人编码. The first branch is taken
            // for tables whose name contains 家庭问卷 when the code is longer than 8 characters.
            if(table.contains("家庭问卷")&&bh1.length()>8){
                String jtbm=bh1;
                String pc="";
                // Reads the first pc value for this code. The log row is written only when pc
                // passes the check, and its statement text targets that pc rather than the code.
                // Unlike delete, it carries no 模块 value.
                pc=getxx(table, "pc", "个人编码=?", new String[]{jtbm});
                if (H.isnotEmpty(pc))
                {

                    ContentValues values=new ContentValues();
                    values.put("编码",jtbm);
                    values.put("时间",time);
                    values.put("PC","delete from "+table+"   where PC='" + pc + "'");

                    MainActivity.database.insert("删除记录",null,values);
                }
                // The delete itself runs whether or not a log row was written.
                MainActivity.database.execSQL("delete from "+table+"   where 个人编码=? ", new Object[]{jtbm});
            }
            else
            {
                String pc="";
                pc=getxx(table, "pc", "个人编码=?", new String[]{bh1});
                if (H.isnotEmpty(pc))
                {

                    ContentValues values=new ContentValues();
                    values.put("编码",bh1);
                    values.put("时间",time);
                    values.put("PC","delete from "+table+"   where PC='" + pc + "'");

                    MainActivity.database.insert("删除记录",null,values);
                }
                MainActivity.database.execSQL("delete from "+table+"   where 个人编码=? ", new Object[]{bh1});
            }


        }
    }

    /**
     * Overload for conditions without ? placeholders.
     */
    public String getxx(String tablanme,String ziduan,String tj){
        return getxx(tablanme, ziduan, tj, null);
    }

    /**
     * Returns "" when no sqlite_master entry has this name, before any query on that table runs.
     */
    private String getxx(String tablanme,String ziduan,String tj,String[] args){
        // 判断表名是否存在
        Cursor btb=MainActivity.database.rawQuery("select name from sqlite_master where " +
                        " name =?",
                new String[]{tablanme});
        if(btb.moveToNext()){
            H.gbcursor(btb);
        }
        else {
            H.gbcursor(btb);
            return "";
        }

        String fh="";
        // The distinct query is limited by "0,1", meaning offset 0 and one row. Only the first
        // value of the column is returned, or "" when no row matches.
        Cursor bt = MainActivity.database.query(true,tablanme, new String[]{ziduan}, tj, args, null , null, null,"0,1"); // true是判断是否去重
        if(bt.moveToNext()){
            fh=bt.getString(0);
        }
        H.gbcursor(bt);

        return  fh;
    }
}
