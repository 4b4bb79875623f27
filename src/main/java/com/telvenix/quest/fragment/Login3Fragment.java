/*
 * Password change page with no title bar. The back button leaves without saving. Commit checks, in
 * order, that both entries are filled, that the old password equals the stored one, and that the
 * new password matches its confirmation. Only then does it update the pwd table.
 */
package com.telvenix.quest.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.H;

/**
 * 修改密码
 */
@Page(anim = CoreAnim.none)
public class Login3Fragment extends BaseFragment {

    @BindView(R.id.et_code)
    AppCompatEditText etCode;
    @BindView(R.id.et_code_new)
    AppCompatEditText etCodeNew;
    @BindView(R.id.et_code_new2)
    AppCompatEditText etCodeNew2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login3;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initViews() {
    }

    @OnClick({R.id.btn_commit, R.id.btn_back})
    public void onViewClicked(View view) {
        // Both buttons share this handler, so the back button must return before any checks run.
        if (view.getId() == R.id.btn_back) {
            popToBack();
            return;
        }
        String pwd = etCode.getText().toString().trim();
        String newPwd = etCodeNew.getText().toString().trim();
        // Only the old and new fields are checked for emptiness. An empty confirmation is caught
        // by the mismatch check below.
        if (pwd.equals("") || newPwd.equals("")) {
            XToastUtils.info("请输入密码");
        } else if (!pwd.equals(H.getstring(MainActivity.database, "select pwd from pwd "))) {
            XToastUtils.warning("密码错误");
        } else if (!newPwd.equals(etCodeNew2.getText().toString().trim())) {
            XToastUtils.warning("两次输入的密码不一致");
        } else {
            // There is no WHERE clause, so every row in pwd gets the new password.
            MainActivity.database.execSQL("update pwd set pwd=?", new Object[]{newPwd});
            XToastUtils.success("修改成功");
            popToBack();
        }
    }
}
