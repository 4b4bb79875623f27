/*
 * Stores login values in SharedPreferences through a lazily created singleton. Password and token
 * go to the private "xui_setting" file, while the user name goes to the default preferences under
 * "rgname". getInstance needs XUtil to already hold a context.
 */
package com.telvenix.quest.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.data.SPUtils;

/**
 * 登录信息的本地存储
 */
public class SettingSPUtils {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SettingSPUtils sInstance;

    /** PAD名称，抽屉（MainActivity）从默认的 SharedPreferences 读出 */
    private static final String KEY_LOGIN_USER = "rgname";
    private static final String KEY_LOGIN_PWD = "key_login_pwd";
    private static final String KEY_LOGIN_TOKEN = "key_login_token";

    private final SharedPreferences mSharedPreferences;

    private SettingSPUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences("xui_setting", Context.MODE_PRIVATE);
    }

    public static SettingSPUtils getInstance() {
        if (sInstance == null) {
            synchronized (SettingSPUtils.class) {
                if (sInstance == null) {
                    sInstance = new SettingSPUtils(XUtil.getContext());
                }
            }
        }
        return sInstance;
    }

    public void setLoginUser(String user) {
        // Written to the default preferences rather than mSharedPreferences, so readers of the
        // default file see the value.
        SPUtils.getDefaultSharedPreferences().edit().putString(KEY_LOGIN_USER, user).apply();
    }

    public void setLoginPwd(String pwd) {
        mSharedPreferences.edit().putString(KEY_LOGIN_PWD, pwd).apply();
    }

    public void setLoginToken(String token) {
        mSharedPreferences.edit().putString(KEY_LOGIN_TOKEN, token).apply();
    }

    public String getLoginToken() {
        // Returns an empty string when no token has been saved.
        return mSharedPreferences.getString(KEY_LOGIN_TOKEN, "");
    }
}
