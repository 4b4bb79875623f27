/*
 * Title-bar text action for the upload page: a tap asks the owning UMenu3Fragment to open
 * FileListFragment, and @SingleClick filters out rapid repeated taps.
 */
package com.telvenix.quest.fragment.utils;

import android.view.View;

import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.telvenix.quest.fragment.FileListFragment;

class FileListAction extends TitleBar.TextAction {
    final UMenu3Fragment owner;

    /**
     * 创建TextAction
     *
     * @param text 传入动作名称
     */
    public FileListAction(UMenu3Fragment owner,String text) {
        super(text);
        this.owner=owner;
    }

    @SingleClick
    @Override
    public void performAction(View view) {
        this.owner.openNewPage(FileListFragment.class);
    }

}
