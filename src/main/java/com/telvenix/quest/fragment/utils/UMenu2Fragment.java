/*
 * Sends unsent survey rows to the server one at a time and records each outcome in the local
 * database. The commit tap checks that the site code read in initViews is set and that no upload
 * is running, then runs upload on a new thread. isUploading blocks the back key and the title-bar
 * back button until completed clears it on the main thread. upload walks TABLES in order, skips
 * tables missing from sqlite_master, and advances the circle progress by one per table.
 * uploadTable adds a ztmsg column if missing, reads zt=0 rows, sends each as Base64 JSON, and
 * writes back zt=1 or the refusal text obtained from refusal.
 */
package com.telvenix.quest.fragment.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.dd.processbutton.iml.ActionProcessButton;
import com.king.view.circleprogressview.CircleProgressView;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.HandlerAction;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.H;
import com.telvenix.quest.utils.socket.SocketClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传数据：各问卷表中未上传（zt=0）的记录逐条发给服务器（ExecSQL2，主键 PC），
 * 成功的记 zt=1，被拒绝的把原因记入 ztmsg
 */
@Page(name = "上传数据", extra = R.mipmap.icon_menu_up)
public class UMenu2Fragment extends BaseFragment {

    /** 上传的表，同 UMenu4Fragment.cfsc（重复上传）中的表 */
    static final String[] TABLES = {"家庭问卷_家庭成员基本情况登记表", "家庭问卷", "个人联系记录", "首页",
            "第一部分", "第二部分", "第三部分", "第四部分", "第五部分", "第六部分", "第七部分", "第八部分",
            "第九部分", "第十部分", "第十一部分", "第十二部分", "第十三部分", "第十四部分",
            "血压和心率测量记录表", "身体测量记录表", "冷冻盒", "生物样本采集确认", "血红蛋白分析中质量控制功能",
            "膳食调查问卷_入户访问时间", "膳食调查问卷_3天家庭食用油和调味品称重登记表", "膳食调查问卷_3天家庭烹调用餐人次数登记表",
            "膳食调查问卷_24小时膳食回顾询问表", "膳食调查问卷_24小时膳食回顾询问表_子", "膳食调查问卷_营养素补充剂消费询问表",
            "膳食调查问卷_营养素补充剂消费询问表_子", "膳食调查问卷_营养素补充剂产品登记表", "PAD录音文件表_时间", "PAD录音文件表"};

    @BindView(R.id.cpv)
    CircleProgressView cpv;
    @BindView(R.id.btn_commit)
    ActionProcessButton btnCommit;

    /**
     * Site code from the settings table. An empty value means the tablet is not registered, and
     * the upload is refused.
     */
    String dcdcode = "";
    /**
     * Tablet user name sent along with every insert request.
     */
    String paduser = "";
    /**
     * Set on the main thread before the worker starts and cleared in completed; both back handlers
     * read it.
     */
    boolean isUploading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_util_wj;
    }

    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUploading) {
                    XToastUtils.info("正在上传，请耐心等待...", 3000);
                } else {
                    popToBack();
                }
            }
        });
        return titleBar;
    }

    @Override
    protected void initViews() {
        btnCommit.setNormalText("上传数据");
        // The maximum equals the number of tables, so each table is one step, including tables
        // that are skipped because they do not exist.
        cpv.setMax(TABLES.length);
        dcdcode = H.getstring(MainActivity.database, "SELECT 监测点代码 from 系统设置表");
        paduser = H.getstring(MainActivity.database, "SELECT 平板使用人 from 服务器配置");
    }

    @SingleClick
    @OnClick({R.id.btn_commit})
    public void onViewClicked(View view) {
        if (H.isEmpty(dcdcode)) {
            DialogUtils.showDialog(getContext(), "尚未注册");
        } else if (isUploading) {
            XToastUtils.info("正在上传");
        } else {
            isUploading = true;
            btnCommit.setEnabled(false);
            // Progress 50 shows the button in its busy state. completed later sets 100 for success
            // or -1 for failure.
            btnCommit.setProgress(50);
            cpv.setProgress(0);
            // The socket and database work runs off the main thread. UI changes from the worker
            // are posted back through HandlerAction.
            new Thread(this::upload).start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the page cannot close mid-upload.
        if (keyCode == KeyEvent.KEYCODE_BACK && isUploading) {
            XToastUtils.info("正在上传，请耐心等待...", 3000);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 逐表上传（后台线程），结束后在主线程提示
     */
    private void upload() {
        StringBuilder refusals = new StringBuilder();
        String error = "";
        try {
            for (int i = 0; i < TABLES.length; i++) {
                if (H.iscz(MainActivity.database, "select name from sqlite_master where type ='table' and name ='" + TABLES[i] + "'")) {
                    uploadTable(TABLES[i], refusals);
                }
                // The progress value is copied into a new local on each pass so the posted lambda
                // captures that pass's value.
                int progress = i + 1;
                HandlerAction.HANDLER.post(() -> cpv.setProgress(progress));
            }
        } catch (Exception e) {
            error = "上传失败：" + e.getMessage();
        }
        // The message priority is the exception text first, then the collected refusal lines, then
        // the success message.
        String msg = !error.isEmpty() ? error : refusals.length() > 0 ? refusals.toString() : "上传成功";
        boolean success = error.isEmpty() && refusals.length() == 0;
        HandlerAction.HANDLER.post(() -> completed(success, msg));
    }

    /**
     * 上传一个表中 zt=0 的记录，每条一次 ExecSQL2（数据为该行各列的 JSON，Base64）
     */
    private void uploadTable(String table, StringBuilder refusals) throws Exception {
        // limit 0 returns no rows but still exposes the column names, which is all the ztmsg check
        // needs.
        Cursor c = MainActivity.database.rawQuery("select * from " + table + " limit 0", null);
        boolean hasMsg = c.getColumnIndex("ztmsg") != -1;
        H.gbcursor(c);
        if (!hasMsg) {
            // The column is added so the update below that writes ztmsg does not fail on tables
            // created without it.
            MainActivity.database.execSQL("alter table " + table + " add ztmsg VARCHAR(200);");
        }
        List<String> rowids = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        // rowid is selected first, so column 0 is the row id and the data columns start at 1. All
        // rows are read and the cursor is closed before any sending starts.
        c = MainActivity.database.rawQuery("select rowid, * from " + table + " where zt=0", null);
        while (c.moveToNext()) {
            // An ordered JSONObject keeps the keys in column order.
            JSONObject row = new JSONObject(true);
            for (int i = 1; i < c.getColumnCount(); i++) {
                row.put(c.getColumnName(i), c.getString(i));
            }
            rowids.add(c.getString(0));
            rows.add(row.toJSONString());
        }
        H.gbcursor(c);
        for (int i = 0; i < rows.size(); i++) {
            // A new client is created for each row, and each answer is checked before the next row
            // is sent, so one refusal does not stop the others.
            SocketClient client = new SocketClient(H.url3, SocketClient.port);
            String answer = client.sendMsg(client.insertSQL(paduser, table, "PC", client.toBase64(rows.get(i))));
            String refusal = refusal(client, answer);
            ContentValues cv = new ContentValues();
            // ztmsg is always written. An empty value on acceptance clears any earlier refusal
            // stored for that row.
            cv.put("ztmsg", refusal);
            if (refusal.isEmpty()) {
                cv.put("zt", 1);
            } else {
                refusals.append(table).append("：").append(refusal).append("\n");
            }
            // The row is matched by the rowid captured during the read, because the cursor is
            // already closed at this point.
            MainActivity.database.update(table, cv, "rowid=?", new String[]{rowids.get(i)});
        }
    }

    /**
     * 服务器的回答：ErrorCode:0| 为接受（返回空串），否则返回 ErrorMsg（Base64）或整个回答
     */
    private String refusal(SocketClient client, String answer) {
        // A prefix of ErrorCode:0| means accepted. Anything else is a refusal, and a non-empty
        // string marks the row as refused.
        if (answer.startsWith("ErrorCode:0|")) {
            return "";
        }
        int i = answer.indexOf("ErrorMsg:");
        int end = answer.indexOf('|', i);
        // For "ErrorCode:3|ErrorMsg:X|", i is 12, the text starts at 21, end is 22, and "X" goes
        // to Base64to. If either marker is missing, the whole answer is returned as the refusal.
        return i < 0 || end < 0 ? answer : client.Base64to(answer.substring(i + 9, end));
    }

    /**
     * Runs on the main thread via the handler and re-enables commit for another attempt.
     */
    private void completed(boolean success, String msg) {
        isUploading = false;
        btnCommit.setEnabled(true);
        btnCommit.setProgress(success ? 100 : -1);
        DialogUtils.showDialog(getContext(), msg);
    }
}
