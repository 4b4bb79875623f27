/*
 * Shows the app's name and version name on the About page.
 */
package com.telvenix.quest.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xutil.app.AppUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.base.BaseFragment;

/**
 * 关于
 */
@Page(anim = CoreAnim.fade, name = "关于")
public class AboutFragment extends BaseFragment {

    @BindView(R.id.tv_app_name)
    TextView tvAppName;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void initViews() {
        // The name is the application label as resolved by the package manager, so it follows the
        // current locale's string resources.
        tvAppName.setText(getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()));
        // Shows the version name (not the version code) after a fixed prefix.
        tvVersion.setText("版本号：" + AppUtils.getAppVersionName());
    }
}
