/*
 * Shows one-button information dialogs through the XUI MaterialDialog builder, all under the
 * shared info title. Each overload builds and shows its dialog at once and returns nothing, so
 * callers keep no handle for dismissing it.
 */
package com.telvenix.quest.utils;

import android.content.Context;

import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.telvenix.quest.R;

public class DialogUtils {
    /**
     * icon is a drawable resource id handed to iconRes, and the single button uses the submit
     * label.
     */
    public static void showDialog(Context mContext, String msg, int icon) {
        new MaterialDialog.Builder(mContext)
                .iconRes( icon )
                .title( R.string.tip_infos )
                .content( msg )
                .positiveText( R.string.lab_submit)
                .show();
    }

    /**
     * Works like the icon overload, but the icon is fixed to the tip drawable.
     */
    public static void showDialog(Context mContext, String msg){
        new MaterialDialog.Builder(mContext)
                .title( R.string.tip_infos )
                .content( msg )
                .iconRes( R.drawable.icon_tip)
                .positiveText( R.string.lab_submit)
                .show();
    }

    /**
     * With cancel false, back press or an outside touch does not close the dialog, so only the
     * button closes it.
     */
    public static void showDialog(Context mContext, boolean cancel, String msg){
        new MaterialDialog.Builder(mContext)
                .title( R.string.tip_infos )
                .content( msg )
                .cancelable( cancel )
                .iconRes( R.drawable.icon_tip)
                .positiveText( R.string.lab_submit)
                .show();
    }

    public static void showDialog(Context mContext, boolean cancel, String msg, int icon){
        new MaterialDialog.Builder(mContext)
                .iconRes( icon )
                .title( R.string.tip_infos)
                .cancelable( cancel )
                .content( msg )
                .positiveText( R.string.lab_submit )
                .show();
    }

    /**
     * This is the only overload that takes a callback. It shows no icon and uses a literal button
     * label instead of the submit string, and positiveCallback runs when that button is pressed.
     */
    public static void showDialog(Context mContext, String msg, MaterialDialog.SingleButtonCallback positiveCallback){
        new MaterialDialog.Builder(mContext)
                .title( R.string.tip_infos)
                .content( msg )
                .positiveText( "好的")
                .onPositive( positiveCallback )
                .show();
    }
}
