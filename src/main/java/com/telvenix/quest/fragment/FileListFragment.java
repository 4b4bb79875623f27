package com.telvenix.quest.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.adapter.FileListAdapter;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.FileSizeUtil;
import com.telvenix.quest.utils.ProjectUtil;
import com.telvenix.quest.utils.socket.H;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Page(anim= CoreAnim.present,name="文件列表")
public class FileListFragment extends BaseFragment {
    FileListAdapter mAdapter;
    List<String> uploadFileList=new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_util_wjlist;
    }

    @Override
    protected void initViews() {
        WidgetUtils.initGridRecyclerView(mRecyclerView, 3);
        mAdapter=new FileListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        initData();
    }
    /**
     * Lists files in the azly folder that are not already in 上传记录, are regular non-empty files,
     * and are under 50 in the unit selected by 3.
     */
    private void initData(){
        mLlStateful.showLoading();
        // Cleared first so a retry from the empty view does not append duplicates.
        uploadFileList.clear();
        File filePath = new File(ProjectUtil.getAzlyPath());
        if(filePath.exists()){
            File[] fileList =filePath.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read, so the
            // null guard skips the loop.
            for(int j=0;fileList!=null&&j<fileList.length;j++){
                double fileSize = FileSizeUtil.getFileOrFilesSize(fileList[j].getAbsolutePath(), 3);
                // quotes in the file name are doubled so they stay inside the SQL literal
                String path= H.getstring(MainActivity.database,"select path from 上传记录 where path='"+fileList[j].getName().replace("'", "''")+"'");
                if(H.isEmpty(path)&&fileList[j].isFile()&&fileList[j].exists()&&fileList[j].length()>0&&fileSize<50){
                    uploadFileList.add(fileList[j].getName());
                }
            }
        }
        mAdapter.refresh(uploadFileList);
        if(uploadFileList.size()==0){
            // The retry click re-runs the whole scan.
            mLlStateful.showEmpty("没有文件", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   initData();
                }
            });
        }else{
            mLlStateful.showContent();
        }
    }
}
