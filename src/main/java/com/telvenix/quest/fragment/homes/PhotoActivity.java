/*
 * Shows the photos stored for one person code and type, and lets the user add photos with the
 * camera screen and view or delete existing ones. The code and type come from the launching intent
 * and filter every query, insert and delete on 膳食文件表. loadPhoto rebuilds the grid from that table.
 * A camera result is stored by savePhoto, and a delete goes through execConfirm. Both end by
 * calling loadPhoto, so the list shown always matches the table.
 */
package com.telvenix.quest.fragment.homes;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.dialog.materialdialog.simplelist.MaterialSimpleListAdapter;
import com.xuexiang.xui.widget.dialog.materialdialog.simplelist.MaterialSimpleListItem;
import com.xuexiang.xui.widget.imageview.nine.ItemImageClickListener;
import com.xuexiang.xui.widget.imageview.preview.PreviewBuilder;
import com.xuexiang.xutil.data.DateUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.adapter.NineGridRecycleAdapter;
import com.telvenix.quest.adapter.entity.ImageViewInfo;
import com.telvenix.quest.adapter.entity.NineGridInfo;
import com.telvenix.quest.fragment.expands.camera.Camera2Activity;
import com.telvenix.quest.utils.ProjectUtil;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.H;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends AppCompatActivity {

    private Unbinder mUnbinder;
    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_camera)
    ButtonView mbtnCamera;
    @BindView(R.id.ll_camera)
    LinearLayout mLlCamera;

    /**
     * Read from the "code" and "type" intent extras in onCreate; rows of other person codes or
     * types are never read or changed here.
     */
    private String code;
    private String type;

    NineGridRecycleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_photo_select);
        this.mUnbinder = ButterKnife.bind(this);

        code = getIntent().getStringExtra("code");
        type = getIntent().getStringExtra("type");

        // initView has to run first because it creates mAdapter, which loadPhoto refreshes.
        initView();
        loadPhoto();
    }

    private void initView() {

        mTitleBar.setLeftClickListener(view -> finish());
        mbtnCamera.setOnClickListener(view -> openCamera());

        mRecyclerView.setLayoutManager(new XLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter = new NineGridRecycleAdapter());

        // The listener receives the adapter's image list and the tapped position, which are
        // carried through the options dialog to execConfirm.
        mAdapter.onImageClickListener = new ItemImageClickListener<ImageViewInfo>() {
            @Override
            public void onItemImageClick(ImageView imageView, int index, List<ImageViewInfo> list) {
                openConfirm(index, list);
            }
        };

    }

    private void loadPhoto() {

        // The whole list is rebuilt on each call; all rows go into a single group titled "图片列表",
        // and no matching rows gives that group an empty list.
        List<NineGridInfo> nineGridInfos = new ArrayList<>();
        List<ImageViewInfo> list = new ArrayList<>();
        String sdpath = ProjectUtil.getAzlyPath() + "/";

        Cursor cursor = MainActivity.database.query("膳食文件表", null, "个人编码=? and 类型=?", new String[]{code, type}, null, null, null);
        while (cursor.moveToNext()) {
            // The stored file name is joined to the base folder, e.g. folder "/p" and name "a.png"
            // give "/p/a.png".
            list.add(new ImageViewInfo(sdpath + cursor.getString(cursor.getColumnIndex("文件名称"))));
        }
        H.gbcursor(cursor);

        nineGridInfos.add(new NineGridInfo("图片列表", list));
        mAdapter.refresh(nineGridInfos);
    }

    private void savePhoto(String path) {
        // Start and end time get the same timestamp in yyyyMMddHHmmss form.
        String nowtime = DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
        // One generated value fills both the gid and PC columns.
        String guid = H.guid();
        ContentValues cv = new ContentValues();
        cv.put("个人编码", code);
        cv.put("类型", type);
        cv.put("调查开始时间", nowtime);
        cv.put("调查结束时间", nowtime);
        // loadPhoto later prefixes this value with the base folder, and a delete matches it
        // against the file's last path segment, so it is read back as a name inside that folder.
        cv.put("文件名称", path);
        cv.put("gid", guid);
        cv.put("PC", guid);
        MainActivity.database.insert("膳食文件表", null, cv);
        loadPhoto();
    }

    private void openCamera() {
        // The name comes from the current epoch milliseconds, so taps at least one millisecond
        // apart get different names.
        String filename = DateUtils.getNowMills() + ".png";
        Intent intent = new Intent(this, Camera2Activity.class);
        intent.putExtra("filename", filename);
        // Request code 100 is the one onActivityResult accepts.
        startActivityForResult(intent, 100);
    }

    private void openConfirm(int imageIndex, List<ImageViewInfo> list) {
        List<MaterialSimpleListItem> items = new ArrayList<>();
        items.add(new MaterialSimpleListItem.Builder(this)
                .content("查看")
                .icon(R.drawable.ic_widget_imageview)
                .build());
        items.add(new MaterialSimpleListItem.Builder(this)
                .content("删除")
                .icon(R.drawable.icon_delete)
                .build());

        new MaterialDialog.Builder(this)
                .title("选项")
                .adapter(new MaterialSimpleListAdapter(items).setOnItemClickListener(new MaterialSimpleListAdapter.OnItemClickListener() {
                    @Override
                    public void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item) {
                        // The choice is dispatched by the item's visible text, so these labels
                        // must equal the strings compared in execConfirm.
                        execConfirm(item.getContent().toString(), imageIndex, list);
                    }
                }), null)
                .show();
    }

    private void execConfirm(String title, int imageIndex, List<ImageViewInfo> list) {
        if (title.equals("查看")) {
            // The preview gets the whole list and opens at the tapped image.
            PreviewBuilder.from(this)
                    .setImgs(list)
                    .setCurrentIndex(imageIndex)
                    .setProgressColor(com.xuexiang.xui.R.color.xui_config_color_main_theme)
                    .setType(PreviewBuilder.IndicatorType.Dot)
                    .start();
        }

        if (title.equals("删除")) {
            // The URL is the full path built by loadPhoto, while the SQL delete below matches only
            // its file name.
            File file = new File(list.get(imageIndex).getUrl());

            MainActivity.database.execSQL("delete from 膳食文件表 where 个人编码=? and 类型=? and 文件名称=?", new String[]{code, type, file.getName()});
            file.delete();
            XToastUtils.success("删除成功");
            // Reloading drops the deleted entry from the grid.
            loadPhoto();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Cancelled or foreign results are ignored; only a successful capture for request 100 is
        // saved.
        if (requestCode == 100 && resultCode == RESULT_OK) {

            String path = data.getStringExtra("path");
            savePhoto(path);

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }
}
