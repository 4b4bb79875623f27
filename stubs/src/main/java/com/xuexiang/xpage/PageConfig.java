/** Stand-in for XPage's PageConfig (com.xuexiang.xpage): the registry of pages, looked up by name. */
package com.xuexiang.xpage;

import android.app.Application;

import com.xuexiang.xpage.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

public final class PageConfig {
    private static final PageConfig sInstance = new PageConfig();
    private PageConfiguration mConfiguration;
    private final List<PageInfo> mPages = new ArrayList<>();

    public static PageConfig getInstance() {
        return sInstance;
    }

    public PageConfig setPageConfiguration(PageConfiguration configuration) {
        mConfiguration = configuration;
        return this;
    }

    public void init(Application application) {
        mPages.clear();
        mPages.addAll(mConfiguration.registerPages(application));
    }

    /** 按页面名查找，未注册时为 null */
    public PageInfo getPage(String name) {
        for (PageInfo page : mPages) {
            if (page.getName().equals(name)) return page;
        }
        return null;
    }
}
