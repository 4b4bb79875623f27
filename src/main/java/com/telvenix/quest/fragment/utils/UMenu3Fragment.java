/*
 * Uploads local survey files to the server in pages of ten and tracks which files have been sent.
 * On open it reads the site code and tablet user from the local database and logs in. The returned
 * token is saved, and every upload request sends it as its Authorization header. Pressing commit
 * marks the fragment busy and rebuilds the candidate list from the project folder plus a freshly
 * zipped copy of the database. It then uploads page after page: each success records the sent
 * non-zip names and starts the next request. The isUploading flag, cleared by completed() after
 * the last page or any error, blocks back navigation and a second upload chain.
 */
package com.telvenix.quest.fragment.utils;

import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dd.processbutton.iml.ActionProcessButton;
import com.king.view.circleprogressview.CircleProgressView;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.callback.CallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.PostRequest;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.data.DateUtils;
import com.xuexiang.xutil.file.ZipUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.FileSizeUtil;
import com.telvenix.quest.utils.ListPageUtil;
import com.telvenix.quest.utils.ProjectUtil;
import com.telvenix.quest.utils.SecretUtil;
import com.telvenix.quest.utils.SettingSPUtils;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.H;
import com.telvenix.quest.utils.socket.UpdateManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Page(name = "上传文件", extra = R.mipmap.icon_menu_wj)
public class UMenu3Fragment extends BaseFragment {

    @BindView(R.id.msv_status)
    MultipleStatusView mStatusView;

    @BindView(R.id.cpv)
    CircleProgressView cpv;

    @BindView(R.id.btn_commit)
    ActionProcessButton btnCommit;

    /**
     * Site code read in initViews; when empty the commit button only shows a dialog, and otherwise
     * every picked file name must contain it.
     */
    String dcdbh="";
    /**
     * Tablet user, sent as the login account and used, without hyphens and upper-cased, as the
     * prefix of the database zip name.
     */
    String paduser="";
    /**
     * One-based number of the page about to be sent; the upload chain ends when it equals
     * pageCount.
     */
    int pageIndex=1;
    int pageCount=0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_util_wj;
    }

    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        titleBar.addAction(new FileListAction(this,"文件列表"));
        // Mirrors onKeyDown so the title-bar back arrow cannot leave the page mid-upload either.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUploading){
                    XToastUtils.info("正在上传，请耐心等待...",3000);
                }else{
                    popToBack();
                }
            }
        });
        return titleBar;
    }

    @Override
    protected void initViews() {
        dcdbh= H.getstring(MainActivity.database,"SELECT 监测点代码 from 系统设置表");
        paduser=H.getstring(MainActivity.database,"SELECT 平板使用人 from 服务器配置");
        // Login runs each time the page opens, so the token stored in SettingSPUtils is refreshed
        // before upload() reads it.
        login();
    }
    private void initTotal(){
        pageIndex=1;
        // Resets the page and the list so a repeat press starts at page one with a fresh scan, not
        // on top of the previous list.
        uploadFileList.clear();
        File filePath = new File(ProjectUtil.getAzlyPath());
        if (filePath.exists()) {
            File[] fileList = filePath.listFiles();
            // listFiles can return null for an unreadable folder; that case is treated as an empty
            // folder.
            for (File f : fileList == null ? new File[0] : fileList) {
                double fileSize = FileSizeUtil.getFileOrFilesSize(f.getAbsolutePath(), 3);
                // Single quotes are doubled so the name stays inside the SQL literal, e.g. a'b
                // becomes 'a''b'; a non-empty result means the file was already sent.
                String records= H.getstring(MainActivity.database,"select path from 上传记录 where path='"+f.getName().replace("'", "''")+"'");
                // A file is kept only if it is not yet recorded, is a non-empty regular file, has
                // a FileSizeUtil size value (type 3) below 50, and contains the site code.
                if (H.isEmpty(records) &&  f.isFile() && f.exists() && f.length() > 0 && fileSize < 50 && f.getName().contains(dcdbh)) {
                    uploadFileList.add(f);
                }
            }
        }
        // The database zip is appended after the folder scan, so it always lands on the last page.
        initDBFile();
        listPage=new ListPageUtil<File>(uploadFileList, 10);
        pageCount=listPage.getPageCount();
    }

    List<File> uploadFileList = new ArrayList<>();

    ListPageUtil<File> listPage =null;

    private void initDBFile() {
        try {
            String filePath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+ ProjectUtil.azlj+"/tnb18.db";
            // For example, a user "ab-12" gives AB12_ followed by the current date digits and
            // .zip.
            String dbZipNew = paduser.replace("-", "").toUpperCase() + "_" + DateUtils.getNowString(DateUtils.yyyyMMddNoSep.get())+ ".zip";
            String outPath=filePath.replace("tnb18.db", dbZipNew);
            // The zip is written next to tnb18.db; if zipping fails or throws, nothing is added
            // and the folder files still upload.
            boolean isOk=ZipUtils.zipFile(filePath, outPath);
            if(isOk){
                uploadFileList.add(new File(outPath));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {
        mStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry repeats the login, which is the only request this status view reports on.
                login();
            }
        });
    }

    boolean isUploading=false;

    @SingleClick
    @OnClick({ R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                if (H.isEmpty(dcdbh)){
                    DialogUtils.showDialog(getContext(),"尚未注册");
                    return;
                }else{
                    if (!isUploading){
                        // start() locks the button first; initTotal() must run before upload()
                        // because upload reads listPage and pageCount.
                        start();
                        initTotal();
                        upload();
                    }else{
                        XToastUtils.info("正在上传");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            if (isUploading){
                XToastUtils.info("正在上传，请耐心等待...",3000);
                // Returning true consumes the back key while uploading; false lets the default
                // back handling run.
                return true;
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 一般登入
     */
    private void login() {
        PostRequest req = XHttp.<String>post("/appservice/"+ UpdateManager.login_api)
                .params("account", paduser)
                .params("password", UpdateManager.login_pwd)
                .params("key", SecretUtil.createkey())
                .params("time", DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get()));
        req.execute(new CallBack<String>() {

            @Override
            public void onStart() {
                mStatusView.showLoading();
            }

            @Override
            public void onCompleted() {
                mStatusView.showContent();
            }

            @Override
            public void onSuccess(final String response) {
                // The raw response body is stored as the token, then sent unchanged in upload's
                // Authorization header.
                SettingSPUtils.getInstance().setLoginToken(response);
            }

            @Override
            public void onError(ApiException e) {
                mStatusView.showError(e.getDisplayMessage());
            }
        });
    }

    /**
     * 上传
     */
    public void upload() {
        // Files of the current page only; at most 10 per request.
        List<File> fileList = listPage.getPagedList(pageIndex);
        PostRequest  req=XHttp.<String>post("/appservice/upload")
                .headers("Authorization", SettingSPUtils.getInstance().getLoginToken())
                .params("key", SecretUtil.createkey())
                .params("time", DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get()))
                .params("dcd", dcdbh)
                .uploadFiles("files",fileList,null);
        req.execute(new CallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(String response) {
                // Sent names are recorded before the next page starts, so a later failure does not
                // make these files upload again.
                updateProgress(fileList);

                // After the final page the button shows its complete state (100) and the busy flag
                // is cleared.
                if (pageIndex==pageCount){
                    btnCommit.setProgress(100);
                    completed();
                    DialogUtils.showDialog(getContext(),"上传成功");
                }else{
                    pageIndex++;
                    // Recursion from the success callback keeps only one request in flight,
                    // sending pages strictly in order.
                    upload();
                }
            }

            @Override
            public void onError(ApiException e) {
                // -1 is the button's error state; completed() re-enables it, and a new press
                // rescans, so earlier successful pages are skipped.
                btnCommit.setProgress(-1);
                completed();
                String errorMsg=e.getDisplayMessage();
                String fileName="";
                double fileSize=0;
                // The dialog names the first file of the failed page and its size to help identify
                // it.
                File f=fileList.get(0);
                if (f!=null){
                    fileName=f.getName();
                    fileSize=FileSizeUtil.getFileOrFilesSize(f.getAbsolutePath(), 3);
                    errorMsg+=",FileName:"+fileName+",FileSize:"+fileSize;
                }
                DialogUtils.showDialog(getContext(),errorMsg);
            }
        });
    }

    private void start(){
        isUploading=true;
        // 50 puts the button in its in-progress state until 100 or -1 is set by upload's
        // callbacks.
        btnCommit.setProgress(50);
        btnCommit.setEnabled(false);
        cpv.setProgress(0);
    }

    /**
     * 更新进度
     * @param files 已上传的文件
     */
    private void updateProgress(List<File> files) {
        int progress=0;

        for (File f:files){
            // The zip is never recorded, so a new database archive is built and sent on every run.
            if (!f.getName().contains(".zip")){
                MainActivity.database.execSQL("INSERT INTO 上传记录(path) VALUES (?)", new Object[]{f.getName()});
            }
        }

        // The cast avoids integer division; for example page 2 of 4 gives (2/4.0)*100 = 50.
        progress = (int) ((pageIndex / (double) pageCount) * 100);
        cpv.setProgress(progress);

    }

    private void completed() {
        isUploading=false;
        // Only the flag and the button are reset; the circle keeps the last progress shown.
        btnCommit.setEnabled(true);
    }
}
