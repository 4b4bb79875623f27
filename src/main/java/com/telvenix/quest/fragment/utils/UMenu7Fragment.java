/*
 * Shows the app's version label and device build details, and starts an upgrade check both when
 * the page opens and when the commit button is pressed. initViews fills the version text, the
 * button caption and a grouped list of BUILD, PRODUCT, RELEASE and SDK values, then calls
 * checkUpgrade. checkUpgrade reads UpdateManager.LX. When it equals "测试版", a confirmation dialog
 * must be accepted before Utils.checkUpdate runs against UpdateManager.UPDATE_URL_ZS, and
 * declining leaves the page. Any other value goes straight to that same update call.
 */
package com.telvenix.quest.fragment.utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;
import com.xuexiang.xutil.app.AppUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.Utils;
import com.telvenix.quest.utils.socket.UpdateManager;

@Page(extra = R.mipmap.icon_menu_bb, name = "升级到正式版")
public class UMenu7Fragment extends BaseFragment{

    @BindView(R.id.version)
    TextView mVersionTextView;

    @BindView(R.id.btn_commit)
    ButtonView btnCommit;

    @BindView(R.id.about_list)
    XUIGroupListView mAboutGroupListView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_util_bb;
    }

    @Override
    protected void initViews()  {
        mVersionTextView.setText(UpdateManager.LX + "："+ UpdateManager.versionCode);
        // The caption defaults to "正式版" and changes only when UpdateManager.LX is exactly "测试版",
        // the same test that checkUpgrade uses to decide whether to confirm.
        String btntxt ="正式版";
        if(UpdateManager.LX.equals("测试版")){
            btntxt = "升级到正式版";
        }
        String product = android.os.Build.MODEL;
        String release = android.os.Build.VERSION.RELEASE;
        String sdk = Integer.toString(android.os.Build.VERSION.SDK_INT);
        String build = AppUtils.getAppVersionName();
        // Each row is added with a null click listener, so the four rows only display text; the
        // section appears only after addTo attaches it to the bound list.
        XUIGroupListView.Section section = XUIGroupListView.newSection(getContext());
        section.addItemView(mAboutGroupListView.createItemView("BUILD：" + build), null);
        section.addItemView(mAboutGroupListView.createItemView("PRODUCT：" + product), null);
        section.addItemView(mAboutGroupListView.createItemView("RELEASE：" + release), null);
        section.addItemView(mAboutGroupListView.createItemView("SDK：" + sdk), null);
        section.addTo(mAboutGroupListView);
        btnCommit.setText(btntxt);

        // Because the check runs on every open, in the "测试版" case the confirmation dialog appears
        // as soon as the page is shown, not only after a button press.
        checkUpgrade();
    }

    @SingleClick
    @OnClick({R.id.btn_commit})
    public void onViewClicked(View view) {
        // Only btn_commit is wired here, and @SingleClick filters rapid repeated taps so one press
        // triggers a single upgrade check.
        switch (view.getId()) {
            case R.id.btn_commit:
                checkUpgrade();
                break;
            default:
                break;
        }
    }

    /**
     * Shares one branch between page open and button press, so any change to the "测试版" condition
     * affects both entry points.
     */
    private void checkUpgrade(){
        if(UpdateManager.LX.equals("测试版")){
            String msg = "升级到正式版将清空测试数据，正式版不可以录入测试数据！";
            new MaterialDialog.Builder(getContext())
                    .title("提示")
                    .content(msg)
                    .iconRes(R.drawable.icon_tip)
                    .positiveText(R.string.lab_yes)
                    .negativeText(R.string.lab_no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Utils.checkUpdate(getContext(),UpdateManager.UPDATE_URL_ZS,true);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Declining pops the whole page rather than only closing the dialog,
                            // so the user returns to the previous screen.
                            popToBack();
                        }
                    })
                    .show();
        }else{
            Utils.checkUpdate(getContext(),UpdateManager.UPDATE_URL_ZS,true);
        }
    }
}
