/*
 * Sets up the app-wide libraries once per process, in this order: the utility library, then the
 * HTTP base URL built from the host in UpdateManager.IP, then page registration from the generated
 * page list.
 */
package com.telvenix.quest;

import android.app.Application;

import com.xuexiang.xhttp2.XHttpSDK;
import com.xuexiang.xpage.AppPageConfig;
import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xutil.XUtil;
import com.telvenix.quest.utils.socket.UpdateManager;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        XUtil.init(this);
        //请求地址
        XHttpSDK.setBaseUrl("http://" + UpdateManager.IP);
        //页面注册
        PageConfig.getInstance()
                .setPageConfiguration(context -> AppPageConfig.getInstance().getPages())
                .init(this);
    }
}
