/*
 * Reuses the ExpandsFragment grid and click handling, but lists the utilities page group instead.
 */
package com.telvenix.quest.fragment;

import com.xuexiang.xpage.AppPageConfig;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.model.PageInfo;

import java.util.List;

@Page(anim = CoreAnim.none, name = "菜单")
public class UtilitiesFragment extends ExpandsFragment {

    @Override
    protected List<PageInfo> getPages() {
        return AppPageConfig.getInstance().getUtils();
    }
}
