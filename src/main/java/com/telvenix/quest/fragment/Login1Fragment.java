package com.telvenix.quest.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.fragment.utils.UMenu8Fragment;
import com.telvenix.quest.utils.ProjectUtil;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.H;

@Page(anim = CoreAnim.none)
public class Login1Fragment extends BaseFragment {


    @BindView(R.id.et_code)
    AppCompatEditText etCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login1;
    }
    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initViews() {
    }

    /**
     * Called from onActivityResult on every cancelled result. As long as the package stays
     * installed, the uninstall prompt reappears until the user accepts.
     */
    private void unInstalled() {
        String packageName = "com.telvenix.mbyy20";//需要卸载的程序包名
        if(ProjectUtil.isAppInstalled(getActivity(),packageName)){
            Uri uri = Uri.fromParts("package",packageName,null);
            Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE,uri);
            intent.putExtra(Intent.EXTRA_RETURN_RESULT,true);
            startActivityForResult(intent,1);
            XToastUtils.info("请点击【卸载】按钮卸载旧版本!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so a cancelled result from any request restarts the
        // uninstall prompt.
        if (resultCode == Activity.RESULT_CANCELED) {
            unInstalled();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.btn_commit,R.id.btn_edit})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                login();
                break;
            case R.id.btn_edit:
                openPage(Login3Fragment.class);
                break;
        }
    }
    public void login(){
        // The input is trimmed, so blank or whitespace-only entries get the "请输入密码" prompt.
        String pwd = etCode.getText().toString().trim();
        if(pwd.equals("")){
            XToastUtils.info("请输入密码");
        }else{
            // The entered value must equal the stored pwd value exactly, with case and content
            // both matching.
            String lx= H.getstring(MainActivity.database,"select pwd from pwd ");
            if(pwd.equals(lx)){
                XToastUtils.success("登录成功");
                 // The setup check runs before this page is popped, so the setup page can be
                 // opened as the login closes.
                 checkRegister();
                popToBack();
            }else{
                XToastUtils.warning("密码错误");
            }
        }
    }
    /**
     * Opens the server setup page when the 服务器配置 table is missing or 系统设置表 has no 监测点代码. The early
     * return ensures the setup page is opened at most once.
     */
    public void checkRegister(){
        String sql="select name from sqlite_master where type ='table' and name ='服务器配置'";
        boolean iscz= H.iscz(MainActivity.database,sql);
        if(!iscz){
            openNewPage(UMenu8Fragment.class);
            return;
        }
        String dcdbh= H.getstring(MainActivity.database,"SELECT 监测点代码  from 系统设置表");
        if(H.isEmpty(dcdbh)){
            openNewPage(UMenu8Fragment.class);
        }
    }
}
