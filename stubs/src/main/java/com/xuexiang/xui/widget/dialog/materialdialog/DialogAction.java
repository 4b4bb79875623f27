package com.xuexiang.xui.widget.dialog.materialdialog;

/** Stand-in for XUI's DialogAction (com.xuexiang.xui): which dialog button was pressed. */
public enum DialogAction {
    POSITIVE, NEGATIVE
}
