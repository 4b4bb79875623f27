/*
 * Title bar text item that opens HomeDcdx3Fragment's mMenuPopup below the tapped view;
 * @SingleClick drops rapid repeat taps.
 */
package com.telvenix.quest.fragment.homes;

import android.view.View;

import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xui.widget.actionbar.TitleBar;

class HomeDcdx3FragmentMenuTextAction extends TitleBar.TextAction {
    /**
     * Read on every tap, so the fragment's mMenuPopup must be set before the first click.
     */
    final HomeDcdx3Fragment fragment;

    HomeDcdx3FragmentMenuTextAction(HomeDcdx3Fragment fragment, String text) {
        super(text);
        this.fragment = fragment;
    }

    // Shows the fragment's menu popup below the clicked action
    @Override
    @SingleClick
    public void performAction(View view) {
        this.fragment.mMenuPopup.showDown(view);
    }
}
