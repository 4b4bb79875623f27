/*
 * Chooses between two login fragments and makes the back key ask before leaving the app. At
 * creation it runs a query on the pwd table of MainActivity.database through SqlHelper.iscz, then
 * opens Login1Fragment on a true result and Login2Fragment otherwise.
 */
package com.telvenix.quest.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xutil.XUtil;
import com.telvenix.quest.R;
import com.telvenix.quest.base.Base2Activity;
import com.telvenix.quest.fragment.Login1Fragment;
import com.telvenix.quest.fragment.Login2Fragment;
import com.telvenix.quest.utils.socket.SqlHelper;

public class LoginActivity extends Base2Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(SqlHelper.iscz(MainActivity.database, "select pwd from pwd ")){
            openPage(Login1Fragment.class);
        }else {
            openPage(Login2Fragment.class);
        }
    }

    @Override
    protected void initStatusBarStyle() {
        // 使用默认的状态栏侵入式样式
        StatusBarUtils.initStatusBarStyle(this, false, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            DialogLoader.getInstance().showConfirmDialog(this, getString(R.string.lab_logout_confirm), getString(R.string.lab_yes), (dialog, which) -> {
                dialog.dismiss();
                XUtil.exitApp();
            }, getString(R.string.lab_no), (dialog, which) -> {
                dialog.dismiss();
            });
            // Returning true consumes the back press, so default handling does not finish the
            // activity; the app closes only when the user confirms.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
