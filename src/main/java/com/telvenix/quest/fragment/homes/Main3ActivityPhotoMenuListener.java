/*
 * Handles a choice in the photo menu for one image. 查看 and 删除 pass the image's id and v to the
 * activity, and any other item opens the camera.
 */
package com.telvenix.quest.fragment.homes;

import android.content.Intent;

import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.dialog.materialdialog.simplelist.MaterialSimpleListAdapter;
import com.xuexiang.xui.widget.dialog.materialdialog.simplelist.MaterialSimpleListItem;
import com.telvenix.quest.fragment.expands.camera.Camera2Activity;
import com.telvenix.quest.utils.socket.H;

class Main3ActivityPhotoMenuListener implements MaterialSimpleListAdapter.OnItemClickListener {
    final Main3Activity activity;

    final String id;

    final String v;

    Main3ActivityPhotoMenuListener(Main3Activity activity, String id, String v) {
        this.activity = activity;
        this.id = id;
        this.v = v;
    }

    @Override
    public void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item) {
        if (item.getContent().equals("查看")) {
            activity.openImageView(id, v);
        } else if (item.getContent().equals("删除")) {
            activity.deleteImageView(id, v);
        } else {
            // The new file name is the activity's uid, an underscore, the value of H.guid() and
            // .JPG; id and v are not passed to the camera.
            String filename = activity.uid + "_" + H.guid() + ".JPG";
            Intent intent = new Intent(activity, Camera2Activity.class);
            intent.putExtra("filename", filename);
            // Started through the activity, so the camera's result returns to Main3Activity with
            // request code 200.
            activity.startActivityForResult(intent, 200);
        }
    }
}
