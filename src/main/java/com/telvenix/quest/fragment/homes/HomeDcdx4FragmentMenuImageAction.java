/*
 * Title bar icon that opens HomeDcdx4Fragment's mMenuPopup below the tapped view; @SingleClick
 * drops rapid repeat taps.
 */
package com.telvenix.quest.fragment.homes;

import android.view.View;

import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xui.widget.actionbar.TitleBar;

class HomeDcdx4FragmentMenuImageAction extends TitleBar.ImageAction {
    /**
     * Read on every tap, so the fragment's mMenuPopup must be set before the first click.
     */
    final HomeDcdx4Fragment fragment;

    HomeDcdx4FragmentMenuImageAction(HomeDcdx4Fragment fragment, int imageResId) {
        super(imageResId);
        this.fragment = fragment;
    }

    // Shows the fragment's menu popup below the clicked action
    @Override
    @SingleClick
    public void performAction(View view) {
        this.fragment.mMenuPopup.showDown(view);
    }
}
