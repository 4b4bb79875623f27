/*
 * Registers this tablet with the server and stores the result locally. On open it shows a
 * first-use guide over the commit button and pre-fills both fields from the 服务器配置 table. A
 * non-blank submit posts the entered values together with a key, a timestamp and MainActivity.mac.
 * On success it replaces the rows of 服务器配置 and 系统设置表, saves the login in SettingSPUtils and offers
 * to open UMenu1Fragment. The three view fields are assigned by UMenu8Fragment_ViewBinding, which
 * must run before initViews.
 */
package com.telvenix.quest.fragment.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;


import com.dd.processbutton.iml.ActionProcessButton;
import com.google.gson.internal.LinkedTreeMap;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.callback.CallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.PostRequest;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.guidview.FocusShape;
import com.xuexiang.xui.widget.guidview.GuideCaseView;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.data.DateUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.SecretUtil;
import com.telvenix.quest.utils.SettingSPUtils;
import com.telvenix.quest.utils.socket.H;
import com.telvenix.quest.utils.socket.UpdateManager;

@Page(extra = R.mipmap.icon_menu_zc, name = "注册")
public class UMenu8Fragment extends BaseFragment {

    /**
     * Sent as "account", stored as 平板使用人 and later saved as the login password.
     */
    AppCompatEditText etCode;

    AppCompatEditText etName;

    ActionProcessButton btnCommit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_util_zc;
    }

    @Override
    protected void initViews() {
        initTip();
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = etCode.getText().toString();
                String name = etName.getText().toString();
                // isEmptyTrim also rejects input made only of spaces, so "  " in either field
                // shows the prompt and nothing is sent.
                if (StringUtils.isEmptyTrim(code) || StringUtils.isEmptyTrim(name)) {
                    DialogUtils.showDialog(getContext(),"请完善注册信息");
                    return;
                }
                register(code,name);
            }
        });

        initData();
    }

    private void initData(){
        Cursor cursor = MainActivity.database.rawQuery("select 平板使用人,PAD名称 from 服务器配置", null);
        // Only the first row is read; if the table is empty, both fields keep whatever the layout
        // gives them. The cursor is closed in either case.
        if (cursor.moveToNext()) {
            etCode.setText(cursor.getString(0));
            etName.setText(cursor.getString(1));
        }
        cursor.close();
    }

    private void register(String code,String name){
        PostRequest request = XHttp.post("/appservice/"+UpdateManager.reg_api);
        request.params("account",code);
        request.params("name",name);
        request.params("password", UpdateManager.login_pwd);
        // The time parameter is a 14-digit value in yyyyMMddHHmmss form, built from the current
        // clock at send time.
        request.params("key", SecretUtil.createkey());
        request.params("time", DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get()));
        request.params("SERIAL", MainActivity.mac);
        request.execute(new CallBack<Object>() {
            @Override
            public void onStart() {
                // Disabling the button while the request is in flight blocks a second submission;
                // 50 puts the process button into its in-progress state.
                btnCommit.setEnabled(false);
                btnCommit.setProgress(50);
            }

            @Override
            public void onSuccess(Object response) {
                // The local tables are rewritten before the login is stored and before the
                // follow-up dialog opens, so declining the dialog still leaves the registration
                // saved.
                SaveServer(code,name);
                SaveConfig(response);
                SettingSPUtils.getInstance().setLoginUser(name);
                SettingSPUtils.getInstance().setLoginPwd(code);
                pop();
            }

            @Override
            public void onError(ApiException e) {
                // -1 shows the process button's error state, and the button is enabled again so
                // the user can retry after reading the server message.
                btnCommit.setProgress(-1);
                btnCommit.setEnabled(true);
                DialogUtils.showDialog(getContext(),e.getDisplayMessage());
            }

            @Override
            public void onCompleted() {
                btnCommit.setProgress(100);
                btnCommit.setEnabled(true);
            }
        });
    }

    private void SaveServer(String code,String name){
        // Clearing every row first keeps 服务器配置 at a single row, which is the row initData reads
        // back on the next open.
        MainActivity.database.delete("服务器配置", null, null);
        ContentValues values = new ContentValues();
        values.put("平板使用人",code);
        values.put("PAD名称",name);
        values.put("机器码",MainActivity.mac);
        values.put("gid",H.guid());
        values.put("PC",H.guid());
        MainActivity.database.insert("服务器配置", null, values);
    }

    private void SaveConfig(Object response){
        // The untyped Object response is cast to Gson's LinkedTreeMap, so the server reply must be
        // a JSON object holding org_id and dept_name.
        LinkedTreeMap dr = (LinkedTreeMap)response;
        MainActivity.database.delete("系统设置表", null, null);
        ContentValues values = new ContentValues();
        // org_id is written to both 监测点代码 and ORGID, so the two columns always hold the same value
        // after registering.
        values.put("监测点代码",dr.get("org_id").toString());
        values.put("监测点名称县区",dr.get("dept_name").toString());
        values.put("ORGID",dr.get("org_id").toString());
        MainActivity.database.insert("系统设置表", null, values);
    }

    private void pop(){
        new MaterialDialog.Builder(getContext())
                .title("提示")
                .content("注册成功，是否前往下载数据？")
                .iconRes(R.drawable.icon_tip)
                .positiveText(R.string.lab_yes)
                .negativeText(R.string.lab_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The download page opens first and this page is then removed, so going
                        // back from it skips the registration screen.
                        openNewPage(UMenu1Fragment.class);
                        popToBack();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        popToBack();
                    }
                })
                .show();
    }

    private void initTip(){
        // The guide is shown only while its key is unmarked, and it is marked right after it is
        // shown, so it appears just once.
        if (!GuideCaseView.isShowOnce(getContext(), getString(R.string.guide_key_menu8))) {
            new GuideCaseView.Builder(getActivity())
                    .focusOn(btnCommit)
                    .title("首次使用需要注册平板")
                    .focusShape(FocusShape.ROUNDED_RECTANGLE)
                    .roundRectRadius(20)
                    .build()
                    .show();
            GuideCaseView.setShowOnce(getContext(), getString(R.string.guide_key_menu8));
        }
    }
}
