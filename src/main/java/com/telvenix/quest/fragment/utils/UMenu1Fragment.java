/*
 * Downloads two server tables into the local database for the configured monitoring point, one
 * after the other. When the view is set up, it reads the point code and tablet user from local
 * tables and logs in, storing the reply as the token that download sends as the Authorization
 * header. The commit button starts with 家庭户表. insertdb adds any missing columns, writes the rows
 * inside a transaction and advances cpv, and success then either starts the member table or
 * finishes. isDownloading is set by start and cleared by completed on an error or after the last
 * table. While it is set, it blocks a second start and both back paths.
 */
package com.telvenix.quest.fragment.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.gson.internal.LinkedTreeMap;
import com.king.view.circleprogressview.CircleProgressView;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.callback.CallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.PostRequest;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.data.DateUtils;
import com.xuexiang.xutil.data.SPUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.SecretUtil;
import com.telvenix.quest.utils.SettingSPUtils;
import com.telvenix.quest.utils.Utils;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.H;
import com.telvenix.quest.utils.socket.UpdateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@Page(extra = R.mipmap.icon_menu_xz, name = "下载数据")
public class UMenu1Fragment extends BaseFragment {

    @BindView(R.id.cpv)
    CircleProgressView cpv;
    @BindView(R.id.msv_status)
    MultipleStatusView mStatusView;
    @BindView(R.id.btn_commit)
    ActionProcessButton btnCommit;

    /**
     * An empty code is taken as not registered, and the commit button then refuses to download.
     */
    String dcdcode = "";
    String paduser = "";
    boolean isDownloading = false;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_util_xz;
    }

    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDownloading) {
                    XToastUtils.info("正在下载，请耐心等待...", 3000);
                } else {
                    popToBack();

                }
            }
        });

        return titleBar;
    }

    @Override
    protected void initViews() {
        dcdcode = H.getstring(MainActivity.database, "SELECT 监测点代码 from 系统设置表");
        paduser = H.getstring(MainActivity.database, "SELECT 平板使用人 from 服务器配置");
        // Login runs on every view setup and again from the retry button, so a fresh token is
        // stored before a download uses it.
        login();
    }

    @Override
    protected void initListeners() {
        mStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    @SingleClick
    @OnClick({R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                if (H.isEmpty(dcdcode)) {
                    DialogUtils.showDialog(getContext(), "尚未注册");
                    return;
                }

                if (!isDownloading) {
                    // start resets cpv to 0 before the first table, so the chain in success
                    // restarts from the household table.
                    start();
                    download("家庭户表");
                } else {
                    XToastUtils.info("正在下载");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isDownloading) {
                XToastUtils.info("正在下载，请耐心等待...", 3000);
                // While downloading, true is returned to report the back key as handled; when
                // idle, false is returned.
                return true;
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void login() {

        PostRequest postRequest = XHttp.post("/appservice/" + UpdateManager.login_api)
                .params("account", paduser)
                .params("password", UpdateManager.login_pwd)
                .params("key", SecretUtil.createkey())
                .params("time", DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get()));

        postRequest.execute(new CallBack<String>() {
            @Override
            public void onStart() {
                mStatusView.showLoading();
            }

            @Override
            public void onSuccess(String response) {
                // The whole response string is stored as the token.
                SettingSPUtils.getInstance().setLoginToken(response);
            }

            @Override
            public void onError(ApiException e) {
                mStatusView.showError(e.getDisplayMessage());
            }

            @Override
            public void onCompleted() {
                mStatusView.showContent();
            }
        });
    }

    public void download(String tablename) {
        // Only these two table names map to an API path.
        String api = "";
        if (tablename.equals("家庭户表"))
            api = "jth_getpro";
        else if (tablename.equals("家庭问卷_家庭成员基本情况登记表"))
            api = "jtcy_getpro";

        PostRequest postRequest = XHttp.post("/appservice/" + api)
                .headers("Authorization", SettingSPUtils.getInstance().getLoginToken())
                .params("dcd", dcdcode);

        postRequest.execute(new CallBack<Object>() {
            @Override
            public void onStart() {
                btnCommit.setLoadingText("正在请求数据");
                // 50 marks the request phase; insertdb then switches the button to per-row
                // percentages.
                btnCommit.setProgress(50);
            }

            @Override
            public void onSuccess(Object response) {
                btnCommit.setLoadingText("正在写入数据");
                insertdb(response, tablename);
            }

            @Override
            public void onError(ApiException e) {
                // A negative progress puts the button in its error state, and completed re-enables
                // it so the user can start again from the household table.
                btnCommit.setProgress(-1);
                completed();
                DialogUtils.showDialog(getContext(), e.getDisplayMessage());

            }

            @Override
            public void onCompleted() {

            }
        });


    }

    private void insertdb(Object response, String table) {
        try {
            // The response is expected as a list of Gson maps; any other shape throws here and
            // goes to the catch block.
            List<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) response;

            // Only the first record's keys are checked for missing columns, and this happens
            // before the transaction starts; an empty list skips it and still runs the deletes
            // below.
            if (list.size() > 0) inittable(list.get(0), table);
            MainActivity.database.beginTransaction();
            if (table.equals("家庭问卷_家庭成员基本情况登记表")) {
                // Only member rows with zt='8' are cleared; other local member rows stay and are
                // matched by person code below.
                MainActivity.database.execSQL("delete from 家庭问卷_家庭成员基本情况登记表 where zt='8'");
            }

            if (table.equals("家庭户表")) {
                // The household table is fully replaced by the downloaded rows.
                MainActivity.database.execSQL("delete from " + table);
            }

            btnCommit.setMode(ActionProcessButton.Mode.PROGRESS);

            int i = 1;
            for (LinkedTreeMap map : list) {
                Set<String> items = map.keySet();
                ContentValues cv = new ContentValues();
                for (String item : items) {
                    // The "当前进度" key is never written, and null values are stored as empty
                    // strings.
                    if (item.equals("当前进度")) continue;
                    cv.put(item, map.get(item) == null ? "" : map.get(item).toString());
                }
                if (table.equals("家庭问卷_家庭成员基本情况登记表")) {
                    // update rows already present locally, insert new ones marked zt=8
                    String gid = map.get("个人编码").toString();
                    String sql = "SELECT COUNT(*) FROM 家庭问卷_家庭成员基本情况登记表 WHERE 个人编码=?";
                    int sl = H.getsl(MainActivity.database, sql, new String[]{gid});
                    if (sl == 0) {
                        // A new row is marked zt 8 so the next member download clears it again.
                        cv.put("zt", 8);
                        MainActivity.database.insert(table, null, cv);
                    } else MainActivity.database.update(table, cv, "个人编码=?", new String[]{gid});
                } else MainActivity.database.insert(table, null, cv);

                // Integer percent of records written, e.g. the 3rd of 8 gives 3*100/8 = 37.
                btnCommit.setProgress(i * 100 / list.size());
                i++;
            }
            btnCommit.setMode(ActionProcessButton.Mode.ENDLESS);

            // If any step throws first, the transaction is never marked successful, so
            // endTransaction in the catch block rolls back every row of this table.
            MainActivity.database.setTransactionSuccessful();
            MainActivity.database.endTransaction();
            // cpv counts finished tables, and success reads this count to choose the next step.
            cpv.setProgress(cpv.getProgress() + 1);
            success();

        } catch (Exception ex) {
            if (MainActivity.database.inTransaction()) {
                MainActivity.database.endTransaction();
            }
            completed();
            btnCommit.setProgress(-1);
            DialogUtils.showDialog(getContext(), ex.getMessage());
        }
    }

    // adds any column of the downloaded record that the local table lacks
    private void inittable(LinkedTreeMap map, String table) {
        Set<String> items = map.keySet();
        // LIMIT 0 returns no rows but still exposes the column names that getColumnIndex checks.
        Cursor c = MainActivity.database.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        for (String item : items) {
            int index = c.getColumnIndex(item);
            if (index == -1) {
                // Embedded double quotes are doubled to keep the quoted name valid, e.g. a"b
                // becomes "a""b".
                MainActivity.database.execSQL("alter table " + table + " add \"" + item.replace("\"", "\"\"") + "\"  VARCHAR(200);");
            }
        }

        c.close();
    }

    private void start() {
        isDownloading = true;
        btnCommit.setEnabled(false);

        // The maximum of 2 stands for the two tables downloaded in sequence.
        cpv.setMax(2);
        cpv.setProgress(0);
    }

    private void completed() {
        isDownloading = false;
        btnCommit.setEnabled(true);

    }

    // progress 1: household table done, fetch members next; progress 2: all done
    private void success() {

        if (cpv.getProgress() == 2) {
            // On finishing, the button is re-enabled and filled, MainActivity.resetDatabase is
            // called, the IsDownload flag is set to true, and an update check runs.
            completed();
            btnCommit.setProgress(100);
            MainActivity.resetDatabase();
            SPUtils.putBoolean(SPUtils.getDefaultSharedPreferences(), "IsDownload", true);
            DialogUtils.showDialog(getContext(), "下载成功!", R.drawable.icon_tip);
            Utils.checkUpdate(getContext(), true);
        } else if (cpv.getProgress() == 1) {
            download("家庭问卷_家庭成员基本情况登记表");
        }
    }

}
