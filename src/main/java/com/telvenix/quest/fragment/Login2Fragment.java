/*
 * First-time password setup page with no title bar. After checking that the two entries match, it
 * stores the password in the pwd table of the shared MainActivity.database and leaves. Before
 * leaving, it may open the UMenu8Fragment setup page, depending on two database checks.
 */
package com.telvenix.quest.fragment;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.fragment.utils.UMenu8Fragment;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.H;

/**
 * 首次设置密码
 */
@Page(anim = CoreAnim.none)
public class Login2Fragment extends BaseFragment {

    @BindView(R.id.et_code)
    AppCompatEditText etCode;
    @BindView(R.id.et_code2)
    AppCompatEditText etCode2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login2;
    }

    @Override
    protected TitleBar initTitle() {
        // Returning null skips the title bar that BaseFragment would add.
        return null;
    }

    @Override
    protected void initViews() {
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        String pwd = etCode.getText().toString().trim();
        // Input is trimmed first, so a password of only spaces counts as empty.
        if (pwd.equals("")) {
            XToastUtils.info("请输入密码");
        } else if (!pwd.equals(etCode2.getText().toString().trim())) {
            XToastUtils.warning("两次输入的密码不一致");
        } else {
            // A bound argument keeps quotes in the password from breaking the SQL.
            MainActivity.database.execSQL("insert into pwd(pwd) values (?)", new Object[]{pwd});
            XToastUtils.success("设置成功");
            // The check runs before popToBack, so the setup page is opened while this page still
            // exists.
            checkRegister();
            popToBack();
        }
    }

    //未注册时打开注册页
    private void checkRegister() {
        // Opens the setup page when the sqlite_master query for table 服务器配置 fails H.iscz, or when
        // the 监测点代码 value read from 系统设置表 satisfies H.isEmpty.
        if (!H.iscz(MainActivity.database, "select name from sqlite_master where type ='table' and name ='服务器配置'")
                || H.isEmpty(H.getstring(MainActivity.database, "SELECT 监测点代码  from 系统设置表"))) {
            openNewPage(UMenu8Fragment.class);
        }
    }
}
