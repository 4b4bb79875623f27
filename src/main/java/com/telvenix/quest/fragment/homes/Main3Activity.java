/*
 * Runs questionnaire pages in two WebViews backed by a local SQLite database, and bridges page
 * JavaScript to Java through the inner Contact object, which each page sees as "contact". onCreate
 * sets up the views and, after a 500 ms delay, initCreate opens the database, reads the survey
 * type and code from the Intent, and asks Contact.qh to load the first page. Pages then call
 * Contact to read rows, which come back as javascript:show(...) or getJsonList(...) calls, to save
 * delimited field strings into tables, to record audio, and to pick dates, times or photos. Most
 * bridge methods post their work to mHandler, so database and WebView access happen one step at a
 * time on the main thread. Shared fields such as uid, uidgid, ssSelectId and the pending
 * field-clear pair carry context from one call to the next, and mWebViewOpen is an overlay for
 * child forms that openWebView shows and closeWebView hides.
 */
package com.telvenix.quest.fragment.homes;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xuexiang.xaop.annotation.MainThread;
import com.xuexiang.xaop.annotation.Permission;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.dialog.materialdialog.simplelist.MaterialSimpleListAdapter;
import com.xuexiang.xui.widget.dialog.materialdialog.simplelist.MaterialSimpleListItem;
import com.xuexiang.xui.widget.imageview.preview.PreviewBuilder;
import com.xuexiang.xui.widget.picker.widget.TimePickerView;
import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder;
import com.xuexiang.xui.widget.picker.widget.configure.TimePickerType;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;
import com.xuexiang.xutil.app.AppUtils;
import com.xuexiang.xutil.data.DateUtils;
import com.xuexiang.xutil.data.SPUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.adapter.entity.ImageViewInfo;
import com.telvenix.quest.utils.AndroidBug5497Workaround;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.HandlerAction;
import com.telvenix.quest.utils.ProjectUtil;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.H;
import com.telvenix.quest.utils.socket.MyWebChromeClient;
import com.telvenix.quest.utils.socket.UpdateManager;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.aspectj.lang.JoinPoint;

public class Main3Activity extends XPageActivity {

    /**
     * Reassigned whenever qh, getJsonList, getJsonList2, openWebView or closeWebView reopen the
     * same database file. Several of those run on the WebView's JavaScript thread, and volatile
     * makes the new reference visible to the runnables that later use it on the main thread.
     */
    volatile SQLiteDatabase database;

    /**
     * Main page view; most show(...), next() and alert pushes go here.
     */
    WebView mWebView;
    /**
     * Overlay view for child tables; it starts GONE and is shown by openWebView and hidden by
     * closeWebView.
     */
    WebView mWebViewOpen;
    /**
     * Shown by load's page-start callback and by ss24, and dismissed on page finish, at the end of
     * ss24, or recycled in backMain.
     */
    MiniLoadingDialog mLoading;
    /**
     * Set by Contact.setuid from the 个人编码 column; it stays "" when the activity is opened with
     * type "SW" or when no row matches the code. It prefixes recording names and keys most saves.
     */
    String uid = "";
    /**
     * Set from the same column as uid in setuid, so both hold the same value; save and addrhfwsj
     * write it into 个人编码gid.
     */
    String uidgid = "";
    /**
     * Holds the gid of the last recording row that ksly inserted.
     */
    String lygid = "";
    String mac = "";
    /**
     * Read once in initCreate; save stamps it on new rows, addldh refuses to run while it is
     * empty, and selectldh pushes it to the page.
     */
    String dcdcode = "";
    String dcdname;
    /**
     * The Intent "type" extra; the code branches on "SW", "GR" and "JT".
     */
    String dcdxType = "";
    /**
     * Key of the child record open in the overlay; openWebView sets it and closeWebView clears it,
     * both from the JavaScript thread, hence volatile. Child-table saves and reads match gid or
     * 个人编码 against it.
     */
    volatile String ssSelectId = "";
    /**
     * Set by Contact.setGid; save uses it as the zgid key for the 24-hour recall child table.
     */
    String sssSelectId;
    /**
     * Id of the page element that gets a photo path; photo() sets it, onActivityResult fills the
     * element and clears it, and a confirmed delete empties the element.
     */
    String mButtonFileId = "";
    /**
     * Created with the activity, so its runnables run on the main thread in the order they are
     * posted.
     */
    Handler mHandler = new Handler();
    /**
     * The single bridge object registered on both WebViews, so pages in either view share its
     * state.
     */
    Contact localContact = new Contact();

    /**
     * Rebuilt on every picker request; only the latest instance is kept.
     */
    private TimePickerView mDatePicker;
    private TimePickerView mTimePicker;

    /**
     * Non-null only while a recording is in progress; jsly releases it and sets it back to null.
     */
    private MediaRecorder mMediaRecorder;
    private File mRecAudioFile;
    private File mRecAudioPath;


    /**
     * Binds the layout and views, hides the overlay, and schedules initCreate 500 ms later instead
     * of running it inline.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        AndroidBug5497Workaround.assistActivity(this);
        mac = Build.SERIAL;
        mWebView = findViewById(R.id.webView);
        mWebViewOpen = findViewById(R.id.webViewopen);
        mWebViewOpen.setVisibility(View.GONE);
        mLoading = WidgetUtils.getMiniLoadingDialog(this);
        HandlerAction.HANDLER.postDelayed(()-> initCreate(), 500);
    }


    /**
     * Layout resource inflated by onCreate.
     */
    protected int getLayoutId() {
        return R.layout.activity_main3;
    }

    /**
     * Opens the database, reads the survey context and loads the first page. The Intent must carry
     * a "type" extra, because it is dereferenced without a null check.
     */
    public void initCreate() {
        database = SQLiteDatabase.openDatabase(ProjectUtil.getAzdbPath() + "/tnb18.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        dcdxType = getIntent().getStringExtra("type");
        // For "SW" uid is left empty. Other types resolve the code first; setuid runs
        // synchronously, and qh only posts the page load, so uid is set before any page can call
        // back.
        if (dcdxType.equals("SW")) {
            localContact.qh(getIntent().getStringExtra("url"));

        } else {
            localContact.setuid(getIntent().getStringExtra("code"));
            localContact.qh(getIntent().getStringExtra("url"));
        }

        // Both values are read once here and used later by save, addldh and selectldh.
        dcdcode = H.getstring(database, "SELECT 监测点代码 from 系统设置表");
        dcdname = H.getstring(database, "SELECT 监测点名称县区 from 系统设置表");
    }

    /**
     * Releases the loading dialog before finishing so it does not outlive the activity; qh calls
     * this for any page name containing "cd".
     */
    public void backMain() {
        if (mLoading != null) {
            mLoading.recycle();
        }
        finish();
    }

    /**
     * Consumes the Back key so the only way out is a page calling contact.qh with a name that
     * contains "cd".
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Annotated for the camera and storage permission groups; the work is in the static body,
     * which gets a null JoinPoint.
     */
    @Permission({"android.permission-group.CAMERA", "android.permission-group.STORAGE"})
    private void openPhotoMenu(String id,String path) {
        openPhotoMenuBody(this, id, path, null);
    }

    /**
     * Builds a three-item options list whose order must match the switch indices: 0 opens the
     * photo page for id, 1 deletes the stored photo, 2 previews it. The dialog is dismissed after
     * any choice.
     */
    static final void openPhotoMenuBody(Main3Activity activity, String id, String path, JoinPoint joinPoint) {
        List<MaterialSimpleListItem> items = new ArrayList<>();
        items.add(new MaterialSimpleListItem.Builder(activity)
                .content("拍照")
                .icon(R.drawable.ic_expand_camera)
                .build());
        items.add(new MaterialSimpleListItem.Builder(activity)
                .content("删除")
                .icon(R.drawable.icon_delete)
                .build());
        items.add(new MaterialSimpleListItem.Builder(activity)
                .content("查看")
                .icon(R.drawable.ic_widget_imageview)
                .build());
        MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(items);
        adapter.setOnItemClickListener((dialog, index, item) -> {
            switch (index){
                // 拍照
                case 0:
                    ProjectUtil.openPhotoPage(activity,id);
                    break;
                case 1:
                    activity.deleteImageView(id,path);
                    break;
                case 2:
                    activity.openImageView(id,path);
                    break;
            }
            dialog.dismiss();
        });
        new MaterialDialog.Builder(activity)
                .title("选项")
                .adapter(adapter, null)
                .show();
    }

    /**
     * path is relative to ProjectUtil.getAzlyPath(); an empty path only shows a toast. The image
     * opens as a single-item preview at index 0.
     */
    final void openImageView(String id,String path){
        if(H.isEmpty(path)){
            XToastUtils.info("没有照片");
            return;
        }
        path=ProjectUtil.getAzlyPath()+"/"+path;
        List<ImageViewInfo> photoList = new ArrayList<>();
        photoList.add(new ImageViewInfo(path));
        PreviewBuilder.from(this)
                .setImgs(photoList)
                .setSingleFling(true)
                .setCurrentIndex(0)
                .setProgressColor(R.color.xui_config_color_main_theme)
                .setType(PreviewBuilder.IndicatorType.Dot)
                .start();
    }

    @MainThread
    final void deleteImageView(String id,String path){
        deleteImageViewBody(this, id, path, null);
    }

    /**
     * Asks for confirmation and then deletes the file under ProjectUtil.getAzlyPath(). On success
     * it empties the element named by mButtonFileId, not the id argument, in both views; if
     * delete() returns false only an error toast appears.
     */
    static final void deleteImageViewBody(Main3Activity activity, String id, String path, JoinPoint joinPoint){
        if(H.isEmpty(path)){
            XToastUtils.info("没有照片");
            return;
        }
        path=ProjectUtil.getAzlyPath()+"/"+path;
        final File file=new File(path);
        DialogLoader.getInstance().showConfirmDialog(
                activity,
                "确认要删除吗？",
                activity.getString(R.string.lab_yes),
                (dialog, which) -> {
                    dialog.dismiss();
                    if(file.delete()){
                        // Both views are updated because the photo field may be on the main page
                        // or in the overlay.
                        activity.mWebView.loadUrl("javascript:$('#" + activity.mButtonFileId + "').val('');");
                        activity.mWebViewOpen.loadUrl("javascript:$('#" + activity.mButtonFileId + "').val('');");
                        XToastUtils.success("删除成功");
                    }else{
                        XToastUtils.error("删除失败");
                    }
                },
                activity.getString(R.string.lab_no),
                (dialog, which) -> dialog.dismiss()
        );
    }


    /**
     * Range runs from a fixed start date to today. Calendar months are zero-based, so a month
     * argument of 2 is the third month, and endDate keeps the current time of day. The chosen date
     * is formatted with DateUtils.yyyyMMdd and sent through cz to the field named by id.
     */
    private void showDatePicker(String id) {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(DateUtils.getNowDate());
        Calendar startDate = Calendar.getInstance();
        startDate.set(2022, 2, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(selectedDate.get(Calendar.YEAR),
                selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH));
        mDatePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, View v) {//选中事件回调
                String nyr = DateUtils.date2String(date, DateUtils.yyyyMMdd.get());
                localContact.cz(id, nyr);
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .isDialog(true)
                .setTitleText("选择日期")
                .build();
        mDatePicker.show();
    }


    /**
     * Time-only picker preset to now; the result is formatted with DateUtils.HHmm and pushed
     * through cz into the field named by id.
     */
    private void showTimePicker(String id) {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(DateUtils.getNowDate());
        mTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, View v) {//选中事件回调
                String nyr = DateUtils.date2String(date, DateUtils.HHmm.get());
                localContact.cz(id, nyr);
            }
        }).setType(TimePickerType.TIME)
                .setDate(selectedDate)
                .isDialog(true)
                .setTitleText("选择时间")
                .build();
        mTimePicker.show();
    }

    /**
     * Configures a WebView and loads a page into it. Both views go through here, so each gets the
     * same settings, the loading-dialog client and the "contact" bridge.
     */
    @SuppressLint("JavascriptInterface")
    public void load(WebView view, String url) {

        view.getSettings().setDefaultTextEncodingName("utf-8");

        view.getSettings().setJavaScriptEnabled(true); //支持js

        view.getSettings().setAllowFileAccess(true); // 允许访问文件

        view.getSettings().setAllowFileAccessFromFileURLs(true);

        view.getSettings().setAllowUniversalAccessFromFileURLs(true);

        view.requestFocus();
        // The dialog is shown on page start only when not already showing and dismissed on finish
        // only when showing; exceptions from the dialog are ignored.
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    if (mLoading != null&&!mLoading.isLoading()) {
                        mLoading.show();
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    if (mLoading != null&&mLoading.isLoading()) {
                        mLoading.dismiss();
                    }
                } catch (Exception ex) {
                }
            }
        });

        view.setWebChromeClient(new MyWebChromeClient());
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);   //打开硬件加速
        // Registers the shared Contact instance, so a page in either view calls the same object
        // and state.
        view.addJavascriptInterface(localContact, "contact");

        view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Wide viewport and overview mode apply only when the isFontZoom preference (default true)
        // is set and the name does not contain "jt".
        if (SPUtils.getBoolean(SPUtils.getDefaultSharedPreferences(), "isFontZoom", true) && !url.contains("jt")) {
            view.getSettings().setUseWideViewPort(true);
            view.getSettings().setLoadWithOverviewMode(true);
        }

        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Bare page names get ".html" appended, e.g. "e0" becomes "e0.html"; names already
            // containing ".html" are left as they are.
            if (!url.contains(".html")) {
                url = url + ".html";
            }
            // When online, the page is fetched from the update server with an r query parameter
            // built from H.getsj(). Otherwise it is read from assets.
            if (UpdateManager.onLine) {
                view.loadUrl("http://203.0.113.10:86/hnmbyy23/"+url+"?r=" + H.getsj());
            } else {
                InputStream in = getResources().getAssets().open(url);
                // The asset is read in one read call into a buffer sized by available(), decoded
                // as UTF-8, and loaded with the asset folder as base URL so relative links resolve
                // against assets.
                byte[] buffer = new byte[in.available()];
                in.read(buffer);
                in.close();
                String text = EncodingUtils.getString(buffer, "utf-8");
                stringBuilder.append(text);
                String html = stringBuilder.toString();
                view.loadDataWithBaseURL("file:///android_asset", html, "text/html", "utf-8", null);
            }

            // Zoom controls are turned off after the load call; an exception from any step, such
            // as a missing asset, is only printed.
            view.getSettings().setBuiltInZoomControls(false);

// 不出现缩放工具

            view.getSettings().setDisplayZoomControls(false);

            view.getSettings().setSupportZoom(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts recording into a file named after fn. The page gets no return value here; a failure
     * shows up as a JavaScript alert ending in "1".
     */
    public void ksly(String fn) {
        jsly();//停止上次录音
        // Names are forced to start with uid. For example, with uid "H01" and fn "gr1" the base
        // becomes "H01gr1", and the timestamp suffix then makes "H01gr1-yyyyMMddHHmmss".
        if (!fn.contains(uid)) {
            fn = uid + fn;
        }
        // jsly has just released any previous recorder, so this is normally null; if a recorder is
        // still set, nothing new is started.
        if (mMediaRecorder == null) {
            fn += "-" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            mRecAudioPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ProjectUtil.azly);
            if (!mRecAudioPath.exists()) {
                mRecAudioPath.mkdirs();
            }
            String ext = "";
            try {
                // createTempFile adds random characters to the name, so the file is renamed to
                // exactly fn plus the temp file's extension (".amr"). If the rename fails, the
                // temp name is kept.
                mRecAudioFile = File.createTempFile(fn, ".amr", mRecAudioPath);
                if (mRecAudioFile != null && !TextUtils.isEmpty(fn)) {
                    String oldFilename = mRecAudioFile.getAbsolutePath();
                    ext = oldFilename.substring(oldFilename.lastIndexOf('.'));
                    File newFile = new File(mRecAudioFile.getParent() + "/" + fn + ext);
                    if (!TextUtils.equals(oldFilename, newFile.getAbsolutePath()) && mRecAudioFile.renameTo(newFile)) {
                        mRecAudioFile = newFile;
                    }
                }
                mMediaRecorder = new MediaRecorder();
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT); //输出格式
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT); //音频编码
                mMediaRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());//输出的文件
                // Caps the file at 10 * 1024 * 1024 = 10485760 bytes. When the cap is reached the
                // listener finalizes the file and calls contact.qh('cd.html'), which leaves the
                // activity.
                mMediaRecorder.setMaxFileSize(10 * 1024 * 1024);//10M
                mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                    @Override
                    public void onInfo(MediaRecorder mr, int what, int extra) {
                        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                            jsly();
                            mWebView.loadUrl("javascript:alert('录制视频由于已超过设置的最大文件大小，自动停止！');contact.qh('cd.html')");
                        }
                    }
                });
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                ContentValues cv = new ContentValues();
                // lyfn[0] is the text before the first "-", e.g. "H01gr1" from "H01gr1-…", and it
                // is stored as the owning respondent code.
                String[] lyfn = fn.split("\\-", -1);
                String wjlx = "个人问卷";
                if (dcdxType.equals("JT")) {
                    wjlx = "家庭问卷";
                }
                // A part label is picked from the first matching "gr0"–"gr8" token. The separate
                // chain below runs afterwards, so a form code such as "B4" in the name overrides
                // it.
                String wjzx = "";
                if (fn.contains("gr1")) {
                    wjzx = "第一部分";
                } else if (fn.contains("gr2")) {
                    wjzx = "第二部分";
                } else if (fn.contains("gr3")) {
                    wjzx = "第三部分";
                } else if (fn.contains("gr4")) {
                    wjzx = "第四部分";
                } else if (fn.contains("gr5")) {
                    wjzx = "第五部分";
                } else if (fn.contains("gr6")) {
                    wjzx = "第六部分";
                } else if (fn.contains("gr7")) {
                    wjzx = "第七部分";
                } else if (fn.contains("gr8")) {
                    wjzx = "第八部分";
                } else if (fn.contains("gr0")) {
                    wjzx = "首页";
                }

                if (fn.contains("A2")) {
                    wjzx = "A2补充儿童基本情况表";
                } else if (fn.contains("A3")) {
                    wjzx = "A3补充儿童青少年基本情况表";
                } else if (fn.contains("A4")) {
                    wjzx = "A4补充孕妇基本情况表";
                } else if (fn.contains("B1")) {
                    wjzx = "B1儿童个人营养与健康表";
                } else if (fn.contains("B2")) {
                    wjzx = "B2儿童个人营养与健康表";
                } else if (fn.contains("B3")) {
                    wjzx = "B3儿童青少年个人营养与健康表";
                } else if (fn.contains("B4")) {
                    wjzx = "B4成人个人营养与健康表";
                } else if (fn.contains("B5")) {
                    wjzx = "B5孕妇个人营养与健康表";
                } else if (fn.contains("B6")) {
                    wjzx = "B6乳母个人营养与健康表";
                } else if (fn.contains("C1")) {
                    wjzx = "C1儿童青少年身体活动表";
                } else if (fn.contains("C2")) {
                    wjzx = "C2成人身体活动问卷";
                } else if (fn.contains("F1")) {
                    wjzx = "F1儿童青少年食物频率表";
                } else if (fn.contains("F2")) {
                    wjzx = "F2成人食物频率表";
                } else if (fn.contains("F3")) {
                    wjzx = "F3孕妇和乳母食物频率表";
                } else if (fn.contains("G1")) {
                    wjzx = "G1儿童医学体检表";
                } else if (fn.contains("G2")) {
                    wjzx = "G2儿童医学体检表";
                } else if (fn.contains("G3")) {
                    wjzx = "G3儿童青少年医学体检表";
                } else if (fn.contains("G4")) {
                    wjzx = "G4成人医学体检表";
                } else if (fn.contains("G5")) {
                    wjzx = "G5孕妇医学体检表";
                } else if (fn.contains("G6")) {
                    wjzx = "G6乳母医学体检表";
                }

                // Inserts the recording row with a start time and no end time; jsly later fills
                // 结束时间 in every row where it is still empty.
                lygid = H.guid();
                cv.put("PC", H.guid());
                cv.put("gid", lygid);
                cv.put("所属调查对象代码", lyfn[0]);
                cv.put("问卷类型", wjlx);
                cv.put("问卷子项", wjzx);
                cv.put("文件名称", fn + ext);
                cv.put("开始时间", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                database.insert("PAD录音文件表", null, cv);
            } catch (Exception e) {
                e.printStackTrace();
                mWebView.loadUrl("javascript:alert('录音失败，请检查麦克风权限或者是否被占用1')");
            }

        }
    }

    /**
     * Stops and releases the active recorder, then closes the open recording rows. It returns
     * without doing anything when no recorder or file exists, so it can be called before every
     * page change.
     */
    public void jsly() {
        if (mRecAudioFile == null || mMediaRecorder == null) {
            return;
        }
        mMediaRecorder.stop();
        ContentValues cv = new ContentValues();
        long current = System.currentTimeMillis();
        // Holds the file length in bytes, not a date; this number is what gets written to 文件长度.
        long modDate = mRecAudioFile.length();

        cv.put("is_music", "0");
        cv.put("title", "ly");
        cv.put("_data", mRecAudioFile.getAbsolutePath());
        cv.put("date_added", (int) (current / 1000));
        cv.put("date_modified", (int) (modDate / 1000));

        mMediaRecorder.release();
        // Clearing the field lets the next ksly start a new recorder; mRecAudioFile is kept, but
        // the null recorder makes later calls return early.
        mMediaRecorder = null;
        File funcFile = new File(mRecAudioFile.getAbsolutePath());
        // A missing or zero-length file is reported as failure number 2, and the end time is then
        // not written.
        if (!funcFile.exists() || funcFile.length() == 0) {
            mWebView.loadUrl("javascript:alert('录音失败，请检查麦克风权限或者是否被占用2')");
        } else {
            // Both updates match every row whose 结束时间 is NULL or empty, not only the row ksly just
            // inserted.
            database.execSQL("update PAD录音文件表_时间 set 结束时间='" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "' where ifnull(结束时间,'')=''");
            database.execSQL("update PAD录音文件表 set 文件长度='" + modDate + "',结束时间='" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "' where ifnull(结束时间,'')=''");
        }
    }


    /**
     * A result with request code 200 and RESULT_OK carries a "path" extra. The path is written
     * into the element whose id is mButtonFileId in both views, then the id is cleared so a later
     * result cannot target the same field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 200 && resultCode == RESULT_OK) {
            String image = data.getStringExtra("path");
            mWebView.loadUrl("javascript:$('#" + mButtonFileId + "').val('" + image + "');");
            mWebViewOpen.loadUrl("javascript:$('#" + mButtonFileId + "').val('" + image + "');");
            mButtonFileId = "";
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //子表按 gid 查询，并显示在 mWebViewOpen 中
    private boolean TableChildList(String table) {
        // Exact-name membership test. A true result means the table's rows are keyed by gid =
        // ssSelectId and its data goes to mWebViewOpen. The 24-hour recall child table is not
        // listed, and callers check it separately.
        List<String> list = new ArrayList<>();
        list.add("膳食调查问卷_3天家庭烹调用餐人次数登记表");
        list.add("膳食调查问卷_3天家庭食用油和调味品称重登记表");
        list.add("膳食调查问卷_营养素补充剂产品登记表");
        list.add("膳食调查问卷_营养素补充剂消费询问表");
        list.add("V_家庭烹调用餐人次数登记表");
        list.add("V_膳食回顾询问表");
        list.add("V_营养素补充剂消费询问表");
        list.add("调查对象表");
        if (list.contains(table)) {
            return true;
        }
        return false;
    }


    /**
     * JavaScript bridge and data layer. deltable and delzd hold a pending field-clear request that
     * the next save applies. startjs is the time of the last accepted save; it starts at
     * construction time, so a save within 1500 ms of creation is rejected.
     */
    public class Contact {
        String deltable = "";
        String delzd = "";
        long startjs = System.currentTimeMillis();

        /**
         * Looks up bh in the family-member view for "GR" and in the barcode view for any other
         * type. Only the first row counts (limit "0,1"), and both uid and uidgid take its 个人编码.
         * With no row, or on any exception, they keep their previous values.
         */
        public void setuid(String bh) {
            try {
                String cx;
                if (dcdxType.equals("GR")) {
                    cx = "V_家庭问卷_家庭成员基本情况登记表";
                } else {
                    cx = "V_电子条码资源表";
                }
                Cursor bt = database.query(true, cx, null, " 个人编码='" + bh + "' ", null, null, null, null, "0,1");
                if (bt.moveToNext()) {
                    uid = bt.getString(bt.getColumnIndex("个人编码"));
                    uidgid = bt.getString(bt.getColumnIndex("个人编码"));
                }
                gbcursor(bt);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        /**
         * Called when a form is ready, with a table name or a pipe-delimited request; the work is
         * posted to the main thread and exceptions are only printed.
         */
        @JavascriptInterface
        public void mr(String v) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (v.contains("膳食调查问卷_24小时膳食回顾询问表")) {
                            // The 24-hour request needs at least five "|" parts; parts 2–4 are the
                            // gid, 编码ID and HE2 filters. The largest 序号 found is passed to qhcsh
                            // in the overlay.
                            String[] cs = v.split("\\|", -1);
                            int sl = getsl("select max(CAST(序号 AS INT)) from 膳食调查问卷_24小时膳食回顾询问表 where 个人编码gid='" + cs[2] + "' and 编码ID='" + cs[3] + "' and HE2='" + cs[4] + "'");
                            mWebViewOpen.loadUrl("javascript:qhcsh('" + sl + "');");
                        } else if (v.contains("膳食调查问卷_入户访问时间")) {
                            selectrhfwsj("", "");
                        } else {
                            // For "GR" the view row and the current 当前进度 value are pushed first.
                            // showcontacts then posts the table load, which runs after this
                            // runnable ends, so the table data reaches the page last.
                            if (dcdxType.equals("GR")) {
                                showv(uidgid, "V_家庭问卷_家庭成员基本情况登记表", v);
                                String dqjd = getxx("首页", "当前进度", "个人编码='" + uid + "'", null);
                                mWebView.loadUrl("javascript:show('当前进度YCJRZPP89" + dqjd + "YCJRJMH89')");
                                //个人编码
                                showcontacts(uidgid, v);
                            }
                            if (dcdxType.equals("JT")) {
                                showv(uidgid, "V_电子条码资源表", v);
                                // On a new respondent form in "JT" mode, the next SID is max + 1,
                                // zero-padded to two digits: no rows gives 0 + 1 = "01", max 3
                                // gives "04", max 11 gives "12".
                                if (H.isEmpty(ssSelectId) && v.equals("调查对象表")) {
                                    int sid = getsl("select ifnull(max(CAST(SID AS INT)),0) from 调查对象表 where 家庭编码='" + uidgid + "' order by SID") + 1;
                                    if (sid < 10) {
                                        mWebViewOpen.loadUrl("javascript:$('#SID').val('0" + sid + "')");
                                    } else {
                                        mWebViewOpen.loadUrl("javascript:$('#SID').val('" + sid + "')");
                                    }
                                }
                                //个人编码
                                showcontacts(uidgid, v);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Posts the load instead of running it, so it runs after whatever runnable is currently
         * executing.
         */
        public void showcontacts(String id, String table) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showcontactsht(id, table);
                }
            });
        }

        /**
         * Pushes the first matching row of table into the page as key/value pairs. It returns
         * quietly when id is empty or no sqlite_master entry has that name; views count, because
         * there is no type filter.
         */
        public void showcontactsht(String id, String table) {
            try {
                if (H.isEmpty(id)) {
                    return;
                }
                boolean istb = iscz("select name from sqlite_master where name ='" + table + "'");

                if (!istb) {
                    return;
                }
                StringBuilder s = new StringBuilder();
                String cxtj = "个人编码";
                cxtj = cxtj + "='" + id + "'";
                // Child tables ignore id and match gid against the overlay's ssSelectId.
                if (TableChildList(table)) {
                    cxtj = " gid='" + ssSelectId + "' ";
                }

                Cursor btb = database.query(table, null, cxtj, null, null, null, null);
                if (btb.moveToNext()) {
                    int col = btb.getColumnCount();
                    for (int i = 0; i < col; i++) {

                        String lb = btb.getColumnName(i);
                        // Columns that are NULL, empty, or the literal text "null" are left out;
                        // each kept column becomes name, key/value marker, value, pair marker.
                        if (btb.getString(i) != null && !"null".equals(btb.getString(i)) && !btb.getString(i).isEmpty()) {
                            s.append(lb + "YCJRZPP89" + btb.getString(i) + "YCJRJMH89");
                        }
                    }
                    // A leading 加载完毕/加载完毕 pair is sent both when a row exists and, alone, when
                    // none does, so the page always gets a load call.
                    String fh = "javascript:show('加载完毕YCJRZPP89加载完毕YCJRJMH89" + H.r(s.toString()) + "');";
                    if (TableChildList(table)) {
                        mWebViewOpen.loadUrl(fh);
                    } else {
                        mWebView.loadUrl(fh);
                    }

                    gbcursor(btb);
                } else {
                    gbcursor(btb);
                    String fh = "javascript:show('加载完毕YCJRZPP89加载完毕YCJRJMH89');";
                    if (TableChildList(table)) {
                        mWebViewOpen.loadUrl(fh);
                    } else {
                        mWebView.loadUrl(fh);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Pushes the first matching row of table without the load marker and sends nothing when no
         * row exists. An id that contains "='" is used as the whole WHERE condition instead of a
         * 个人编码 match.
         */
        public void showv(String id, String table, String zd) {
            try {
                if (H.isEmpty(id)) {
                    return;
                }
                boolean istb = iscz("select name from sqlite_master where name ='" + table + "'");

                if (!istb) {
                    return;
                }
                StringBuilder s = new StringBuilder();
                String cxtj = " 个人编码='" + id + "' ";
                String[] colarray = null;
                if (id.contains("='")) {
                    cxtj = " " + id + " ";
                }

                Cursor btb = database.query(table, colarray, cxtj, null, null, null, null);
                if (btb.moveToNext()) {
                    int col = btb.getColumnCount();
                    for (int i = 0; i < col; i++) {

                        String lb = btb.getColumnName(i);
                        if (btb.getString(i) != null && !"null".equals(btb.getString(i)) && !btb.getString(i).isEmpty()) {
                            // The two survey time columns are left out so the pushed row does not
                            // overwrite the page's own timing fields.
                            if (!lb.equals("调查开始时间") && !lb.equals("调查结束时间")) {
                                s.append(lb + "YCJRZPP89" + btb.getString(i) + "YCJRJMH89");
                            }
                        }
                    }
                    String fh = "javascript:show('" + H.r(s.toString()) + "')";
                    if (TableChildList(table)) {
                        mWebViewOpen.loadUrl(fh);
                    } else {
                        mWebView.loadUrl(fh);
                    }
                    // Barcode view data goes to both views, because it also goes to the main view
                    // above.
                    if (table.equals("V_电子条码资源表")) {
                        mWebViewOpen.loadUrl(fh);
                    }
                    gbcursor(btb);
                } else {
                    gbcursor(btb);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Switches pages. On the main thread it drops any pending field clear, finalizes any
         * recording and reopens the database. A name containing "cd" is checked first and leaves
         * the activity; any name containing "gr" loads e0.html; anything else is passed to load,
         * e.g. "a1" becomes "a1.html".
         */
        @JavascriptInterface
        public void qh(String html) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deltable = "";
                    delzd = "";
                    jsly();
                    database = SQLiteDatabase.openDatabase(ProjectUtil.getAzdbPath() + "/tnb18.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

                    if (html.contains("cd")) {
                        backMain();
                        return;
                    }
                    if (html.contains("gr")) {
                        load(mWebView, "e0.html");
                    } else {
                        load(mWebView, html);
                    }
                }
            });
        }

        /**
         * Posts ksly and returns "ok" at once, before recording starts, so "ok" does not mean
         * success; failures reach the page as alerts.
         */
        @JavascriptInterface
        public String bgly(String fn) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ksly(fn);
                }
            });
            return "ok";

        }

        /**
         * Posts jsly and returns "ok" before the recording is actually closed.
         */
        @JavascriptInterface
        public String endly() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    jsly();
                }
            });
            return "ok";
        }

        /**
         * Remembers a table and a field list to blank on the next save. It is posted, so it keeps
         * its order with save requests from the same page.
         */
        @JavascriptInterface
        public void tzdelgr(String t, String filed) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deltable = t;
                    delzd = filed;
                }
            });
        }

        /**
         * Cancels a pending clear set by tzdelgr before the next save applies it.
         */
        @JavascriptInterface
        public void cleantzdelgr() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deltable = "";
                    delzd = "";
                }
            });
        }


        /**
         * Fields are split on "|" when present, otherwise on ",". For example "A1|A2" gives A1 and
         * A2, and "A1,,A2" gives A1, "", A2, with the empty entry skipped. Each field is blanked
         * by its own update on the uid row, failures are only logged, and the request is reset
         * afterwards.
         */
        public void exectzdel() {
            String[] zds;
            if (delzd.contains("|")) {
                zds = delzd.split("\\|", -1);
            } else {
                zds = delzd.split("\\,", -1);
            }
            //分割字段,清空指定字段
            for (String zt : zds) {
                if (H.isEmpty(zt)) {
                    continue;
                }
                ContentValues cv = new ContentValues();
                cv.put(zt, "");
                try {
                    database.update(deltable, cv, "个人编码='" + uid + "'", null);
                } catch (Exception er) {
                    Log.e("异常", er.getMessage());
                }
            }
            deltable = "";
            delzd = "";
        }

        /**
         * Runs on the JavaScript thread and returns its result directly; any exception yields "".
         */
        @JavascriptInterface
        public String getstring(String sql) {
            String s = "";
            try {
                s = H.getstring(database, sql);
            } catch (Exception er) {
            }
            return s;
        }

        /**
         * Replaces every "#uid" token with uid before running, e.g. "… where 个人编码='#uid'" with uid
         * "H01" becomes "… where 个人编码='H01'".
         */
        @JavascriptInterface
        public String getstringbyid(String sql) {
            String s = "";
            try {
                s = H.getstring(database, sql.replace("#uid", uid));
            } catch (Exception er) {
            }
            return s;
        }


        /**
         * Runs fun in the overlay for child tables and the 24-hour child table, and in the main
         * view otherwise.
         */
        public void czzdy(String fun, String table) {
            String fh = "javascript:" + fun;
            if (TableChildList(table) || table.equals("膳食调查问卷_24小时膳食回顾询问表_子")) {
                mWebViewOpen.loadUrl(fh);
            } else {
                mWebView.loadUrl(fh);
            }
        }

        /**
         * Saves one form. cs holds entries "column", key/value marker, "value", pair marker. The
         * row key depends on ctb and on the overlay selection; an existing row is updated,
         * otherwise a new row is inserted with identity and device columns. The call returns "ok"
         * before the posted work runs, and errors reach the page only as an alert.
         */
        @JavascriptInterface
        public String save(String cs, String fun, String ctb) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        long b = System.currentTimeMillis();
                        // Rejects a save that comes within 1500 ms of the last accepted one: with
                        // startjs 10000 and now 11200, 1200 ≤ 1500, so the page's buttons are
                        // shown again and a toast appears. startjs is not moved on rejection.
                        if (b - startjs <= 1500) {
                            mWebView.loadUrl("javascript:$('#sve').show();$('#next').show();$('#isnull').show();$('#pre').show();");
                            Toast.makeText(Main3Activity.this, "点击过快", Toast.LENGTH_LONG).show();
                            return;
                        }
                        startjs = System.currentTimeMillis();
                        //先清空待删除字段
                        exectzdel();
                        String zt = "";
                        String cxtj = "个人编码";
                        StringBuilder lie = new StringBuilder();
                        ContentValues cv = new ContentValues();

                        //数据分割
                        String[] zd = cs.split("YCJRJMH89", -1);
                        for (String s : zd) {
                            if (!H.isnotEmpty(s)) {
                                continue;
                            }
                            String[] colval = s.split("YCJRZPP89", -1);
                            // An entry with no key/value marker clears that column; entries with
                            // more than one marker match neither branch and are dropped.
                            if (colval.length == 1) {
                                String szd = colval[0];
                                // Unknown columns are added as VARCHAR(200) before use; a failed
                                // ALTER is ignored and the write proceeds.
                                if (!checkColumnExist(database, ctb, szd)) {
                                    try {
                                        database.execSQL("alter table " + ctb + " add " + szd + " VARCHAR(200);");
                                    } catch (Exception er) {
                                    }
                                }
                                String lx = szd + " varchar(200),";
                                if (colval[0].equals(cxtj)) {
                                    String keyCondition = cxtj + "=''";
                                }
                                lie.append(lx);
                                cv.put(szd, "");
                            } else if (colval.length == 2) {

                                String szd = colval[0];
                                if (!checkColumnExist(database, ctb, szd)) {
                                    try {
                                        database.execSQL("alter table " + ctb + " add " + szd + " VARCHAR(200);");
                                    } catch (Exception er) {
                                    }
                                }
                                String val = colval[1];
                                val = H.r(val);
                                if (colval[0].equals(cxtj)) {
                                    val = H.r(colval[1]);
                                } else if (colval[0].equals("zt")) {
                                    val = H.r(colval[1]);
                                    zt = val;
                                }
                                String lx = szd + " varchar(200),";
                                if (!szd.equals("zt")) {
                                    lie.append(lx);
                                }
                                cv.put(szd, val);
                                if (colval[0].equals(cxtj)) {
                                    String keyCondition = cxtj + "='" + val + "'";
                                }
                            }

                        }
                        // Default key is the uid row. Listed child tables key on gid = ssSelectId;
                        // the supplement consumption table overrides that with 个人编码 = ssSelectId;
                        // the 24-hour child table keys on zgid = sssSelectId from setGid.
                        String cx = "个人编码='" + uid + "'";
                        if (TableChildList(ctb)) {
                            cx = "gid='" + ssSelectId + "'";
                        }
                        if (ctb.equals("膳食调查问卷_营养素补充剂消费询问表")) {
                            cx = "个人编码='" + ssSelectId + "'";
                        }
                        if (ctb.equals("膳食调查问卷_24小时膳食回顾询问表_子")) {
                            cx = "zgid='" + sssSelectId + "'";
                        }
                        if (H.isnotEmpty(cx)) {
                            // Rows with zt '8' do not count as existing, so saving over such a row
                            // goes to the insert path.
                            boolean isc = iscz(ctb, new String[]{cxtj}, cx + " and zt<>'8' ", null, null, null, null);
                            if (isc) {
                                // The status is reset to "0" on update unless the page sent a zt
                                // value containing "3".
                                if (!zt.contains("3")) {
                                    cv.put("zt", "0");
                                }
                                database.update(ctb, cv, cx, null);
                                czzdy("next()", ctb);
                                // Progress only moves forward. With 当前进度 at part 2 and ctb a
                                // part-4 table that has a row with 调查结束时间 set, 4 > 2 and 当前进度
                                // becomes ctb; saving a part-1 table leaves it unchanged.
                                if (ctb.contains("第一部分") || ctb.contains("第二部分") || ctb.contains("第三部分") || ctb.contains("第四部分")
                                        || ctb.contains("第五部分") || ctb.contains("第六部分") || ctb.contains("第七部分") || ctb.contains("第八部分")) {
                                    int newc = H.getsl(database, "select count(*) from " + ctb + " where ifnull(调查结束时间,'')<>'' and " + cx);
                                    if (newc > 0) {
                                        int jdsl = getjdnum(H.getstring(database, "select 当前进度 from 首页 where " + cx));
                                        int njdsl = getjdnum(ctb);
                                        if (njdsl > jdsl) {
                                            database.execSQL("update 首页 set 当前进度='" + ctb + "',zt=0 where " + cx);
                                        }

                                    }
                                } else if (ctb.contains("首页")) {
                                    // Saving the 首页 table resets zt to 0 in every part table that
                                    // exists, except rows at 3 or 8, and sets 当前进度 only when it is
                                    // still empty.
                                    sfscupdate("第一部分");sfscupdate("第二部分");sfscupdate("第三部分");sfscupdate("第四部分");sfscupdate("第五部分");sfscupdate("第六部分");sfscupdate("第七部分");sfscupdate("第八部分");
                                    database.execSQL("update 首页 set 当前进度='" + ctb + "',zt=0 where ifnull(当前进度,'')='' and " + cx);

                                }
                            } else {
                                //执行新增
                                cv.put("个人编码", uid);
                                cv.put("个人编码gid", uidgid);

                                String ts = H.guid();
                                cv.put("PC", ts);

                                if (ctb.contains("家庭基本信息表") || ctb.equals("膳食调查问卷_24小时膳食回顾询问表") || ctb.equals("膳食调查问卷_营养素补充剂消费询问表")
                                        || ctb.equals("膳食调查问卷_3天家庭烹调用餐人次数登记表") || ctb.equals("膳食调查问卷_3天家庭食用油和调味品称重登记表")) {
                                    cv.put("家庭编码", uid);
                                }
                                if (ctb.contains("调查对象表")) {
                                    // Respondent rows get uid plus the submitted SID as their own
                                    // code: uid "H01" with SID "04" gives "H0104". If cs had no
                                    // SID, concatenation gives "H01null".
                                    String gr = uid + cv.getAsString("SID");
                                    cv.put("个人编码", gr);
                                    cv.put("个人编码gid", gr);
                                    cv.put("家庭编码", uid);
                                }

                                // gid choice: the 24-hour child table gets a fresh zgid; the
                                // supplement consumption table ties 个人编码 and gid to the overlay
                                // selection; the 3-day meal-count table reuses ssSelectId when
                                // set; everything else uses the same value as PC.
                                if (ctb.equals("膳食调查问卷_24小时膳食回顾询问表_子")) {
                                    cv.put("zgid", H.guid());
                                } else if (ctb.equals("膳食调查问卷_营养素补充剂消费询问表")) {
                                    cv.put("个人编码", ssSelectId);
                                    cv.put("个人编码gid", ssSelectId);
                                    cv.put("gid", ts);
                                } else {
                                    if (ctb.equals("膳食调查问卷_3天家庭烹调用餐人次数登记表")) {
                                        if (H.isEmpty(ssSelectId)) {
                                            cv.put("gid", ts);
                                        } else {
                                            cv.put("gid", ssSelectId);
                                        }
                                    } else {
                                        cv.put("gid", ts);
                                    }
                                }

                                // The site code, site name and app-version columns are added if
                                // missing (VARCHAR 50, 50 and 200) so every insert can carry them.
                                if (!checkColumnExist(database, ctb, "监测点代码")) {
                                    try {
                                        database.execSQL("alter table " + ctb + " add 监测点代码" + " VARCHAR(50);");
                                    } catch (Exception er) {
                                    }
                                }
                                cv.put("监测点代码", dcdcode);
                                if (!checkColumnExist(database, ctb, "监测点名称")) {
                                    try {
                                        database.execSQL("alter table " + ctb + " add 监测点名称" + " VARCHAR(50);");
                                    } catch (Exception er) {
                                    }
                                }
                                cv.put("监测点名称", dcdname);
                                if (!checkColumnExist(database, ctb, "appversion")) {
                                    try {
                                        database.execSQL("alter table " + ctb + " add appversion" + " VARCHAR(200);");
                                    } catch (Exception er) {
                                    }
                                }
                                String appversion = "";
                                // Combines UpdateManager.versionCode, the device model, the SDK
                                // level and the app version name into one string.
                                appversion = "VERSION:" + UpdateManager.versionCode + ",BRAND:" + Build.MODEL + ",SDK:" + Build.VERSION.SDK_INT + ",BUILD:" + AppUtils.getAppVersionName();
                                cv.put("appversion", appversion);
                                long x = database.insert(ctb, null, cv);
                                // insert returns -1 on failure, in which case neither the progress
                                // update nor next() runs and the page gets no signal.
                                if (x != -1) {
                                    //尝试修改状态
                                    if (ctb.contains("第一部分") || ctb.contains("第二部分") || ctb.contains("第三部分") || ctb.contains("第四部分")
                                            || ctb.contains("第五部分") || ctb.contains("第六部分") || ctb.contains("第七部分") || ctb.contains("第八部分")) {
                                        int newc = H.getsl(database, "select count(*) from " + ctb + " where ifnull(调查结束时间,'')<>'' and " + cx);
                                        if (newc > 0) {
                                            int jdsl = getjdnum(H.getstring(database, "select 当前进度 from 首页 where " + cx));
                                            int njdsl = getjdnum(ctb);
                                            if (njdsl > jdsl) {
                                                database.execSQL("update 首页 set 当前进度='" + ctb + "',zt=0 where " + cx);
                                            }

                                        }
                                    }

                                    czzdy("next()", ctb);
                                }

                            }

                        }

                    } catch (Exception er) {
                        String m = "";

                        if (er.getMessage() != null) {
                            m = er.getMessage();
                        }
                        // The error text is lowercased, stripped of apostrophes so it cannot end
                        // the JavaScript string early, and stripped of every letter "n", e.g. "No
                        // such column" shows as "o such colum".
                        mWebView.loadUrl("javascript:alert('保存失败" + m.toLowerCase().replace("'", "").replace("n", "") + "')");
                    }

                }
            });

            return "ok";
        }

        /**
         * Maps a name to a progress rank by substring, checked in order: 首页 is 0, 第一部分 to 第八部分 are
         * 1–8, and null or no match is -1. A name containing both 首页 and a part name ranks 0.
         */
        public int getjdnum(String zt) {
            if (zt == null) {
                return -1;
            }
            if (zt.contains("首页")) {
                return 0;
            } else if (zt.contains("第一部分")) {
                return 1;
            } else if (zt.contains("第二部分")) {
                return 2;
            } else if (zt.contains("第三部分")) {
                return 3;
            } else if (zt.contains("第四部分")) {
                return 4;
            } else if (zt.contains("第五部分")) {
                return 5;
            } else if (zt.contains("第六部分")) {
                return 6;
            } else if (zt.contains("第七部分")) {
                return 7;
            } else if (zt.contains("第八部分")) {
                return 8;
            }
            return -1;
        }

        /**
         * Resets zt to 0 in the table named exactly zx, skipping rows at 3 or 8. Views are
         * excluded by the type filter, and a missing table is skipped.
         */
        public void sfscupdate(String zx) {
            boolean istb = iscz("select name from sqlite_master where type ='table' and name ='" + zx + "'");
            if (istb) {
                database.execSQL("update " + zx + " set zt=0 where zt<>3 and zt<>8");
            }
        }


        /**
         * True when the query returns at least one row; the cursor is closed on both paths, and
         * query exceptions reach the caller.
         */
        public boolean iscz(String sql) {
            Cursor btb = database.rawQuery(sql, null);
            if (btb.moveToNext()) {
                gbcursor(btb);
                return true;
            }
            gbcursor(btb);
            return false;
        }

        /**
         * Only tableName, columns and selection are used; the other parameters are accepted but
         * ignored.
         */
        public boolean iscz(String tableName, String[] columns, String selection, String selectionArgs[], String groupBy, String having, String orderBy) {

            Cursor btb = database.query(tableName, columns, selection, null, null, null, null);
            if (btb.moveToNext()) {
                gbcursor(btb);
                return true;
            }
            gbcursor(btb);
            return false;
        }

        /**
         * 检查数据表里面是否存在此列
         *
         * @param db     数据库
         * @param table  表名
         * @param column 列名
         * @return 存在此列为true
         */
        public boolean checkColumnExist(SQLiteDatabase db, String table, String column) {
            // A LIMIT 0 query returns no rows but still exposes the column names. Any failure,
            // such as a missing table, yields false, so the callers' ALTER then fails and is
            // ignored.
            boolean result = false;
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
                result = cursor != null && cursor.getColumnIndex(column) != -1;
            } catch (Exception e) {
            } finally {
                //最后一定要将cursor关闭，否则会报错，内存泄露。
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return result;
        }

        /**
         * Returns the first value of column cx for rows matching wher, or "" when the table does
         * not exist or nothing matches. A NULL cell comes back as null, which mr then places into
         * the pushed text.
         */
        public String getxx(String table, String cx, String wher, String order) {
            String s = "";
            boolean istb = iscz("select name from sqlite_master where type ='table' and name ='" + table + "'");
            if (!istb) {
                return s;
            }
            Cursor bt = database.query(true, table, new String[]{cx}, wher, null, null, null, order, "0,1");
            if (bt.moveToNext()) {
                s = bt.getString(0);
            }
            gbcursor(bt);

            return s;
        }

        //关闭游标
        public void gbcursor(Cursor cs) {
            // Null-tolerant close that swallows errors, so cleanup never interrupts the caller.
            try {
                if (cs != null) {
                    cs.close();
                }
            } catch (Exception e) {
            }
        }

        /**
         * Returns column 0 of the first row as an int, or 0 when the query returns no rows.
         */
        public int getsl(String sql) {
            int sl = 0;
            Cursor cs = database.rawQuery(sql, null);
            if (cs.moveToNext()) {
                sl = cs.getInt(0);
            }
            gbcursor(cs);
            return sl;
        }

        /**
         * Marks a box as removed without deleting the row. Its fields are blanked, zt is reset to
         * 0, and 冷冻盒编号 is overwritten with an H.guid() value, which selectldh's length filter is
         * meant to hide.
         */
        @JavascriptInterface
        public void delldh(String id, String ctb) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    ContentValues cv = new ContentValues();
                    cv.put("时间", "");
                    cv.put("冷冻盒编号", H.guid());
                    cv.put("冷冻盒类型", "");
                    cv.put("人群类型", "");
                    cv.put("起始号", "");
                    cv.put("截止号", "");
                    cv.put("缺失号", "");
                    cv.put("备注", "");
                    cv.put("zt", "0");
                    // The page passes the box number raw; H.r is applied before it is placed in
                    // the condition.
                    database.update(ctb, cv, "冷冻盒编号='" + H.r(id) + "'", null);
                    mWebView.loadUrl("javascript:alert('删除成功');");

                }
            });
        }


        /**
         * Renders the box list as HTML table rows sorted by 冷冻盒编号, leaving out rows whose number
         * is exactly 32 characters long.
         */
        @JavascriptInterface
        public void selectldh(String ctb) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    Cursor cursor = database.query(ctb, new String[]{"冷冻盒编号", "冷冻盒类型", "人群类型", "起始号", "截止号", "缺失号", "时间", "备注", "溶血号", "脂血号"},
                            "length(冷冻盒编号)<>32", null, null, null, "冷冻盒编号");
                    StringBuilder s = new StringBuilder();
                    while (cursor.moveToNext()) {
                        String bh = cursor.getString(0);
                        String lx = cursor.getString(1);
                        String rq = cursor.getString(2);
                        String qs = cursor.getString(3);
                        String jh = cursor.getString(4);
                        String qsh = cursor.getString(5);
                        String sj = cursor.getString(6);
                        String bz = cursor.getString(7);
                        String rx = cursor.getString(8);
                        String zx = cursor.getString(9);
                        // op() takes the fields in the order
                        // number|type|group|start|missing|end|remark|hemolysis|lipemia, so missing
                        // comes before end here, unlike the column order.
                        String bt = "<tr><td><a href=# onclick=op(\"" + bh + "|" + lx + "|" + rq + "|" + qs + "|" + qsh + "|" + jh + "|" + bz + "|" + rx + "|" + zx + "\")>" + bh + "</a><input value=\"" + bh + "\" type=\"hidden\" id=\"wz\"></td><td><nobr>" + lx + "</nobr></td><td><nobr>" + rq + "</nobr></td><td><nobr>" + qs + "</nobr></td><td><nobr>" + jh + "</nobr></td><td>" + qsh + "</td><td>" + rx + "</td><td>" + zx + "</td><td>" + sj + "</td><td><a href=javascript:delldh(\"" + bh + "\")><img width=\"30px\" src=\"file:///android_asset/delete.png\"/></a></td></tr>";
                        s.append(bt);
                    }
                    mWebView.loadUrl("javascript:aptldh('" + s.toString() + "')");
                    String cun="监测点编号";
                    //执行加载固定选项
                    String qs = "javascript:show('" + cun + "YCJRZPP89" + dcdcode + "YCJRJMH89')";
                    mWebView.loadUrl(qs);

                    gbcursor(cursor);
                }
            });
        }

        /**
         * Saves box entries. It is refused with an alert while dcdcode is empty. Entries need
         * exactly nine values in the order of the comment below and are upserted by 冷冻盒编号; other
         * lengths are skipped.
         */
        @JavascriptInterface
        public void addldh(String cs, String ctb) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //先判断dcdcode
                    if (dcdcode.isEmpty()) {
                        mWebView.loadUrl("javascript:alert('尚未注册');");
                        return;
                    }
                    //数据分割
                    String[] zd = cs.split("YCJRJMH89", -1);
                    for (String s : zd) {
                        if (!H.isnotEmpty(s)) {
                            continue;
                        }
                        String[] colval = s.split("YCJRZPP89", -1);
                        //冷冻盒编号|冷冻盒类型|人群类型|起始号|截止号|缺失号|备注|溶血号|脂血号
                        if (colval.length == 9) {
                            //9个字段
                            ContentValues cv = new ContentValues();
                            cv.put("时间", H.getsj());
                            cv.put("调查点编号", dcdcode);
                            cv.put("冷冻盒编号", H.r(colval[0]));
                            // The box number is also copied into 冷冻盒编号2.
                            cv.put("冷冻盒编号2", H.r(colval[0]));
                            cv.put("冷冻盒类型", H.r(colval[1]));
                            cv.put("人群类型", H.r(colval[2]));
                            cv.put("起始号", H.r(colval[3]));
                            cv.put("截止号", H.r(colval[4]));
                            cv.put("缺失号", H.r(colval[5]));
                            cv.put("备注", H.r(colval[6]));
                            cv.put("溶血号", H.r(colval[7]));
                            cv.put("脂血号", H.r(colval[8]));
                            //判断是否已经存在
                            String cx = "冷冻盒编号='" + H.r(colval[0]) + "'";
                            boolean isc = iscz(ctb, new String[]{"冷冻盒编号"}, cx, null, null, null, null);
                            if (isc) {
                                cv.put("zt", "0");
                                database.update(ctb, cv, cx, null);
                            } else {

                                //执行新增
                                String ts = H.guid();
                                cv.put("PC", ts);
                                long x = database.insert(ctb, null, cv);
                            }

                        }

                    }
                    // The success alert appears after the loop whatever the update or insert
                    // results were.
                    mWebView.loadUrl("javascript:alert('保存成功');");
                }
            });
        }

        /**
         * Upserts visit-time rows for uid keyed by 序号. Entries need exactly five values. New rows
         * are collected and inserted after the loop. next() is run on success, an exception shows
         * an error toast, and "1" is returned before the work runs.
         */
        @JavascriptInterface
        public String addrhfwsj(String cs, String fun, String ctb) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
                        //数据分割
                        String[] zd = cs.split("YCJRJMH89", -1);
                        for (String s : zd) {
                            if (!H.isnotEmpty(s)) {
                                continue;
                            }
                            String[] colval = s.split("YCJRZPP89", -1);
                            //序号 入户时间 出户时间 调查员姓名 月日
                            if (colval.length == 5) {
                                ContentValues cv = new ContentValues();
                                String xh = H.r(colval[0]);
                                String HD1 = H.r(colval[1]);
                                String HD2 = H.r(colval[2]);
                                String HD3 = H.r(colval[3]);
                                String HD4 = H.r(colval[4]);
                                cv.put("序号", xh);
                                cv.put("入户时间", HD1);
                                cv.put("出户时间", HD2);
                                cv.put("调查员姓名", HD3);
                                cv.put("月日", HD4);
                                cv.put("个人编码", uid);
                                cv.put("个人编码gid", uidgid);
                                cv.put("zt", "0");
                                String cx = " 个人编码='" + uid + "' and 序号='" + xh + "' ";
                                boolean isnull = iscz(ctb, new String[]{"序号"}, cx, null, null, null, null);
                                if (isnull) {
                                    database.update(ctb, cv, cx, null);
                                } else {
                                    //执行新增
                                    String ts = H.guid();
                                    cv.put("gid", ts);
                                    cv.put("PC", H.guid());
                                    cvs.add(cv);
                                }
                            }
                        }
                        for (ContentValues cvss : cvs) {
                            database.insert(ctb, null, cvss);
                        }
                        czzdy("next()", ctb);

                    } catch (Exception e) {
                        e.printStackTrace();
                        XToastUtils.error("保存失败");
                    }
                }
            });
            return "1";
        }

        /**
         * Both arguments are ignored; the rows always come from the visit-time table for uid.
         */
        @JavascriptInterface
        public void selectrhfwsj(String bmid, String ctb) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String[] cols = new String[]{"入户时间", "出户时间", "调查员姓名", "序号", "月日"};
                    Cursor cs = database.query("膳食调查问卷_入户访问时间", cols, "个人编码='" + uid + "'", null, null, null, null);
                    String fh = "";
                    while (cs.moveToNext()) {
                        //HF1入户时间
                        String HF1 = cs.getString(0);
                        //HF2出户时间
                        String HF2 = cs.getString(1);
                        //HF3调查员姓名
                        String HF3 = cs.getString(2);
                        //HF4序号
                        String HF4 = cs.getString(3);
                        //HF5月日
                        String HF5 = cs.getString(4);
                        // Each row adds four pairs whose names carry its 序号 as a suffix, e.g. 序号
                        // "2" gives keys such as 入户时间_2. NULL cells become the text "null".
                        fh += "入户时间_" + HF4 + "YCJRZPP89" + HF1 + "YCJRJMH89出户时间_" + HF4 + "YCJRZPP89" + HF2 + "YCJRJMH89调查员姓名_" + HF4 + "YCJRZPP89" + HF3 + "YCJRJMH89月日_" + HF4 + "YCJRZPP89" + HF5 + "YCJRJMH89";
                    }

                    fh = "javascript:show('" + fh + "')";
                    mWebView.loadUrl(fh);
                    gbcursor(cs);
                }
            });
        }

        /**
         * Saves 24-hour recall header rows. Entries need nine values: time (HE1), meal (HE2),
         * code, gid, 序号, 编码ID, HE, personal code and name. Rows are upserted by gid, 编码ID, 序号 and
         * HE2; sync "true" copies each row to other family members, and tt "0" closes the overlay.
         * It returns "1" before the work runs.
         */
        @JavascriptInterface
        public String ss24(String cs, String tt, String sync, String ctb) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoading != null) {
                        mLoading.show();
                    }
                    ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
                    //数据分割
                    String[] zd = cs.split("YCJRJMH89", -1);
                    for (String s : zd) {
                        if (!H.isnotEmpty(s)) {
                            continue;
                        }
                        String[] colval = s.split("YCJRZPP89", -1);
                        if (colval.length == 9) {
                            ContentValues cv = new ContentValues();
                            String time = H.r(colval[0]);
                            String yc = H.r(colval[1]);
                            String bm = H.r(colval[2]);
                            String gid = H.r(colval[3]);
                            String xh = H.r(colval[4]);
                            String bmid = H.r(colval[5]);
                            String xq = H.r(colval[6]);
                            String grdm = H.r(colval[7]);
                            String xm = H.r(colval[8]);
                            cv.put("家庭编码", uid);
                            cv.put("个人编码", bm);
                            cv.put("个人编码gid", gid);
                            cv.put("HE1", time);
                            cv.put("HE2", yc);
                            cv.put("HE", xq);
                            cv.put("个人代码", grdm);
                            cv.put("姓名", xm);
                            cv.put("zt", "0");
                            cv.put("编码ID", bmid);
                            cv.put("序号", xh);
                            String cx = " 个人编码gid='" + gid + "' and 编码ID='" + bmid + "' and 序号='" + xh + "' and HE2='" + yc + "' ";
                            boolean isnull = iscz(ctb, new String[]{"序号"}, cx, null, null, null, null);
                            if (isnull) {
                                database.update(ctb, cv, cx, null);
                                // After updating a header row, its child rows with the same gid
                                // and meal go back to zt 0.
                                database.execSQL("update 膳食调查问卷_24小时膳食回顾询问表_子 set zt=0 where gid='" + gid + "' and HE2='" + yc + "'");
                                if (sync.equals("true")) {
                                    tbsscy(cv);
                                }
                            } else {
                                //执行新增
                                String ts = H.guid();
                                cv.put("gid", ts);
                                cv.put("PC", H.guid());
                                cvs.add(cv);
                            }
                        }
                    }
                    // New rows are inserted after the loop; with sync "true" each is copied to the
                    // family only after its own insert.
                    for (ContentValues cvss : cvs) {
                        database.insert(ctb, null, cvss);
                        if (sync.equals("true")) {
                            tbsscy(cvss);
                        }
                    }
                    if (tt.equals("0")) {
                        closeWebView();
                    }
                    if (mLoading != null) {
                        mLoading.dismiss();
                    }
                }
            });
            return "1";
        }

        /**
         * For each other member of the same family in the recall view, two things happen. If the
         * member has no child rows for this meal, the source member's child rows are copied under
         * the member's gid with fresh PC and zgid values. If the member has no header row for the
         * meal, a copy of cs is inserted under their identity.
         */
        private void tbsscy(ContentValues cs) {
            try {
                String cx = " 家庭编码='" + cs.getAsString("家庭编码") + "' and 个人编码<>'" + cs.getAsString("个人编码") + "' ";
                Cursor cursor = database.query("V_膳食回顾询问表", null, cx, null, null, null, null);
                String ygid = cs.getAsString("个人编码gid");
                while (cursor.moveToNext()) {
                    String gid = cursor.getString(cursor.getColumnIndex("个人编码gid"));

                    int ssnum = H.getsl(database, "select count(*) from 膳食调查问卷_24小时膳食回顾询问表 where 个人编码gid='" + gid + "' and HE2='" + cs.getAsString("HE2") + "'");

                    int zyz = H.getsl(database, "select count(*) from 膳食调查问卷_24小时膳食回顾询问表_子 where gid='" + gid + "' and HE2='" + cs.getAsString("HE2") + "'");
                    if (zyz == 0) {
                        String sscx = " gid='" + ygid + "' and HE2='" + cs.getAsString("HE2") + "' ";
                        Cursor csss = database.query("膳食调查问卷_24小时膳食回顾询问表_子", null, sscx, null, null, null, null);
                        while (csss.moveToNext()) {
                            ContentValues values = new ContentValues();
                            values.put("zt", 0);
                            values.put("个人编码", csss.getString(csss.getColumnIndex("个人编码")));
                            values.put("个人编码gid", csss.getString(csss.getColumnIndex("个人编码gid")));
                            values.put("gid", gid);
                            values.put("PC", H.guid());
                            values.put("zgid", H.guid());
                            values.put("原料名称", csss.getString(csss.getColumnIndex("原料名称")));
                            values.put("原料名称编码", csss.getString(csss.getColumnIndex("原料名称编码")));
                            values.put("食物名称", csss.getString(csss.getColumnIndex("食物名称")));
                            values.put("HE2", csss.getString(csss.getColumnIndex("HE2")));
                            values.put("E3", csss.getString(csss.getColumnIndex("E3")));
                            values.put("E4", csss.getString(csss.getColumnIndex("E4")));
                            values.put("E4a", csss.getString(csss.getColumnIndex("E4a")));
                            values.put("E4b", csss.getString(csss.getColumnIndex("E4b")));
                            values.put("E4c", csss.getString(csss.getColumnIndex("E4c")));
                            values.put("E5", csss.getString(csss.getColumnIndex("E5")));
                            values.put("E6", csss.getString(csss.getColumnIndex("E6")));
                            values.put("E7", csss.getString(csss.getColumnIndex("E7")));
                            values.put("E8", csss.getString(csss.getColumnIndex("E8")));
                            values.put("膳食调查开始时间", csss.getString(csss.getColumnIndex("膳食调查开始时间")));
                            values.put("膳食调查结束时间", csss.getString(csss.getColumnIndex("膳食调查结束时间")));
                            values.put("末次修改时间", csss.getString(csss.getColumnIndex("末次修改时间")));
                            values.put("监测点代码", csss.getString(csss.getColumnIndex("监测点代码")));
                            values.put("appversion", csss.getString(csss.getColumnIndex("appversion")));
                            database.insert("膳食调查问卷_24小时膳食回顾询问表_子", null, values);
                        }
                        gbcursor(csss);
                    }
                    if (ssnum == 0) {
                        // cs is modified in place, so after the loop the caller's ContentValues
                        // holds the identity of the last member copied.
                        cs.put("zt", 0);
                        cs.put("个人编码", cursor.getString(cursor.getColumnIndex("个人编码")));
                        cs.put("个人编码gid", cursor.getString(cursor.getColumnIndex("个人编码gid")));
                        cs.put("个人代码", cursor.getString(cursor.getColumnIndex("个人代码ID")));
                        cs.put("姓名", cursor.getString(cursor.getColumnIndex("姓名")));
                        cs.put("gid", H.guid());
                        cs.put("PC", H.guid());
                        database.insert("膳食调查问卷_24小时膳食回顾询问表", null, cs);
                    }
                }
                gbcursor(cursor);

            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.showDialog(Main3Activity.this, "保存失败");
            }

        }

        /**
         * Upserts supplement answers for the overlay selection: each single-value entry becomes
         * HF1 on the row with 个人编码 = ssSelectId. New rows get gid = ssSelectId, and the overlay is
         * closed at the end.
         */
        @JavascriptInterface
        public String bsyy(String cs, String ctb) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
                    //数据分割
                    String[] zd = cs.split("YCJRJMH89", -1);
                    for (String s : zd) {
                        if (!H.isnotEmpty(s)) {
                            continue;
                        }
                        String[] colval = s.split("YCJRZPP89", -1);
                        if (colval.length == 1) {
                            ContentValues cv = new ContentValues();
                            String xh = H.r(colval[0]);
                            cv.put("家庭编码", uid);
                            cv.put("个人编码", ssSelectId);
                            cv.put("HF1", xh);
                            cv.put("zt", "0");
                            String cx = " 个人编码='" + ssSelectId + "' ";
                            boolean isnull = iscz(ctb, new String[]{"HF1"}, cx, null, null, null, null);
                            if (isnull) {
                                database.update(ctb, cv, cx, null);
                            } else {
                                //执行新增
                                cv.put("gid", ssSelectId);
                                cv.put("PC", H.guid());
                                cvs.add(cv);
                            }

                        }
                    }
                    for (ContentValues cv : cvs) {
                        database.insert(ctb, null, cv);
                    }
                    closeWebView();
                }
            });
            return "1";
        }

        /**
         * Pushes HE1, HE, HE2 and 个人代码 for each header row matching the gid, 编码ID and meal into
         * the overlay; nothing is sent when no rows match.
         */
        @JavascriptInterface
        public void csss24(String gid, String bmid, String sscs) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Cursor cursor = database.query("膳食调查问卷_24小时膳食回顾询问表", new String[]{"HE", "HE1", "HE2", "个人代码", "序号"},
                                "个人编码gid='" + gid + "' and 编码ID='" + bmid + "' and HE2='" + sscs + "'", null, null, null, null);
                        String s = "";
                        while (cursor.moveToNext()) {
                            String HE1 = cursor.getString(cursor.getColumnIndex("HE1"));
                            String HE2 = cursor.getString(cursor.getColumnIndex("HE2"));
                            String grdm = cursor.getString(cursor.getColumnIndex("个人代码"));
                            String HE = cursor.getString(cursor.getColumnIndex("HE"));
                            s += "HE1YCJRZPP89" + HE1 + "YCJRJMH89HEYCJRZPP89" + HE + "YCJRJMH89HE2YCJRZPP89" + HE2 + "YCJRJMH89个人代码YCJRZPP89" + grdm + "YCJRJMH89";
                        }
                        if (H.isnotEmpty(s)) {
                            mWebViewOpen.loadUrl("javascript:show('" + s + "')");
                        }
                        gbcursor(cursor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Pushes HF1 and the EB2a–EB6d answers for ssSelectId into the overlay. With several rows
         * the pairs are concatenated in row order, and NULL cells become "null".
         */
        @JavascriptInterface
        public void csyy() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Cursor cursor = database.query("膳食调查问卷_营养素补充剂消费询问表", null,
                                "个人编码='" + ssSelectId + "'", null, null, null, null);
                        String s = "";
                        while (cursor.moveToNext()) {
                            s += "HF1YCJRZPP89" + cursor.getString(cursor.getColumnIndex("HF1")) + "YCJRJMH89";
                            s += "EB2aYCJRZPP89" + cursor.getString(cursor.getColumnIndex("EB2a")) + "YCJRJMH89";
                            s += "EB2bYCJRZPP89" + cursor.getString(cursor.getColumnIndex("EB2b")) + "YCJRJMH89";
                            s += "EB2cYCJRZPP89" + cursor.getString(cursor.getColumnIndex("EB2c")) + "YCJRJMH89";
                            s += "EB2dYCJRZPP89" + cursor.getString(cursor.getColumnIndex("EB2d")) + "YCJRJMH89";
                            s += "EB3aYCJRZPP89" + cursor.getString(cursor.getColumnIndex("EB3a")) + "YCJRJMH89";
                            s += "EB3bYCJRZPP89" + cursor.getString(cursor.getColumnIndex("EB3b")) + "YCJRJMH89";
                            s += "EB3cYCJRZPP89" + cursor.getString(cursor.getColumnIndex("EB3c")) + "YCJRJMH89";
                            s += "EB3dYCJRZPP89" + cursor.getString(cursor.getColumnIndex("EB3d")) + "YCJRJMH89";
                            s += "EB4aYCJRZPP89" + cursor.getString(cursor.getColumnIndex("EB4a")) + "YCJRJMH89";
                            s += "EB4bYCJRZPP89" + cursor.getString(cursor.getColumnIndex("EB4b")) + "YCJRJMH89";
                            s += "EB4cYCJRZPP89" + cursor.getString(cursor.getColumnIndex("EB4c")) + "YCJRJMH89";
                            s += "EB4dYCJRZPP89" + cursor.getString(cursor.getColumnIndex("EB4d")) + "YCJRJMH89";
                            s += "EB5aYCJRZPP89" + cursor.getString(cursor.getColumnIndex("EB5a")) + "YCJRJMH89";
                            s += "EB5bYCJRZPP89" + cursor.getString(cursor.getColumnIndex("EB5b")) + "YCJRJMH89";
                            s += "EB5cYCJRZPP89" + cursor.getString(cursor.getColumnIndex("EB5c")) + "YCJRJMH89";
                            s += "EB5dYCJRZPP89" + cursor.getString(cursor.getColumnIndex("EB5d")) + "YCJRJMH89";
                            s += "EB6aYCJRZPP89" + cursor.getString(cursor.getColumnIndex("EB6a")) + "YCJRJMH89";
                            s += "EB6bYCJRZPP89" + cursor.getString(cursor.getColumnIndex("EB6b")) + "YCJRJMH89";
                            s += "EB6cYCJRZPP89" + cursor.getString(cursor.getColumnIndex("EB6c")) + "YCJRJMH89";
                            s += "EB6dYCJRZPP89" + cursor.getString(cursor.getColumnIndex("EB6d")) + "YCJRJMH89";
                        }
                        if (H.isnotEmpty(s)) {
                            mWebViewOpen.loadUrl("javascript:show('" + s + "')");
                        }
                        gbcursor(cursor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }


        /**
         * Sends family members as option tags to dllfz in the overlay, marking the one whose gid
         * equals ssSelectId as selected. ctb is ignored, and the empty return value comes before
         * the list is built.
         */
        @JavascriptInterface
        public String getgr(String ctb) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    StringBuilder sb = new StringBuilder();
                    // LIKE is used with uid and no wildcard, so it acts as an equality match
                    // unless uid contains % or _.
                    Cursor cs = database.query("V_膳食回顾询问表", null, "家庭编码 like '" + uid + "'", null, null, null, null);
                    while (cs.moveToNext()) {
                        String 个人编码ID = cs.getString(cs.getColumnIndex("gid"));
                        if (ssSelectId.equals(个人编码ID)) {
                            sb.append("<option selected=selected value=" + 个人编码ID + ">" + cs.getString(cs.getColumnIndex("姓名")) + "</option>");
                        } else {
                            sb.append("<option value=" + 个人编码ID + ">" + cs.getString(cs.getColumnIndex("姓名")) + "</option>");
                        }
                    }
                    gbcursor(cs);
                    mWebViewOpen.loadUrl("javascript:dllfz('" + sb.toString() + "')");
                }
            });
            return "";
        }

        /**
         * Lists other members whose combined site, town and village codes match those of the row
         * where uid is 个人编码 or 家庭编码. A leading empty-value prompt option is added first, and the
         * list goes to dllgrdm in the overlay.
         */
        @JavascriptInterface
        public String getgrdm(String ctb) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    StringBuilder sb = new StringBuilder();
                    String cunxq = H.getstring(database, "select (监测点代码||乡镇街道代码||村居委会代码) as cun from 家庭问卷_家庭成员基本情况登记表 where '" + uid + "' in (个人编码, 家庭编码)");
                    String cunsql = String.format("(监测点代码||乡镇街道代码||村居委会代码)='%s' and 个人编码<>'%s'", cunxq, uid);
                    sb.append("<option value=>请选择个人代码</option>");
                    Cursor cs = database.query("家庭问卷_家庭成员基本情况登记表", null, cunsql, null, null, null, null);
                    while (cs.moveToNext()) {
                        String 个人编码ID = cs.getString(cs.getColumnIndex("个人编码"));
                        sb.append("<option value=" + 个人编码ID + ">" + cs.getString(cs.getColumnIndex("个人编码")) + "</option>");
                    }
                    gbcursor(cs);
                    mWebViewOpen.loadUrl("javascript:dllgrdm('" + sb.toString() + "')");
                }
            });
            return "";
        }

        /**
         * Pushes 个人编码 = uid to both views; both arguments are ignored.
         */
        @JavascriptInterface
        public void czbm(String oo, String oo2) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String qs = "javascript:show('个人编码YCJRZPP89" + uid + "')";
                    mWebView.loadUrl(qs);
                    mWebViewOpen.loadUrl(qs);
                }
            });

        }

        /**
         * Posts show with one key/value pair to the main view; the date and time pickers deliver
         * their results this way.
         */
        public void cz(String k, String v) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String qs = "javascript:show('" + k + "YCJRZPP89" + v + "')";
                    mWebView.loadUrl(qs);
                }
            });

        }


        /**
         * bq is the target field id; selectv is ignored and the picker always starts at today.
         */
        @JavascriptInterface
        public void getnyr(String bq, String selectv) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showDatePicker(bq);
                }
            });
        }

        /**
         * bq is the target field id; selectv is ignored and the picker starts at the current time.
         */
        @JavascriptInterface
        public void getsj(String bq, String selectv) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showTimePicker(bq);
                }
            });
        }


        /**
         * The condition is built on the JavaScript thread: key = 'v', with v "#uid" replaced by
         * uid. If v contains "where", that word is removed and v becomes the whole condition with
         * #uid and #gid replaced, e.g. "where 个人编码='#uid'" with uid "H01" gives " 个人编码='H01'".
         */
        @JavascriptInterface
        public void getJsonList(String tb, String key, String v) {
            database = SQLiteDatabase.openDatabase(ProjectUtil.getAzdbPath() + "/tnb18.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            String wh = key + "='" + (v.equals("#uid") ? uid : v) + "'";
            if (v.contains("where")) {
                wh = v.replace("where", "").replace("#uid", uid).replace("#gid", ssSelectId);
            }
            // The final copy exists because the posted runnable can only capture an effectively
            // final variable.
            String whs = wh;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        Cursor cs = database.query(tb, null, whs, null, null, null, null);
                        while (cs.moveToNext()) {
                            JSONObject personJSONObject = new JSONObject();
                            int cols_len = cs.getColumnCount();
                            for (int i = 0; i < cols_len; i++) {
                                String v = "";
                                String key = cs.getColumnName(i);
                                if (H.isnotEmpty(cs.getString(i))) {
                                    // The text "null" is removed anywhere in a value, and NULL or
                                    // empty cells become "", so every column appears as a string.
                                    v = cs.getString(i).replace("null", "");
                                }
                                personJSONObject.put(key, v);
                            }
                            jsonArray.add(personJSONObject);
                        }
                        gbcursor(cs);
                        // Only the 24-hour child table's result goes to the overlay; the JSON is
                        // inserted inside a single-quoted JavaScript literal.
                        if (tb.equals("膳食调查问卷_24小时膳食回顾询问表_子")) {

                            mWebViewOpen.loadUrl("javascript:getJsonList('" + jsonArray.toJSONString() + "')");
                        } else {

                            mWebView.loadUrl("javascript:getJsonList('" + jsonArray.toJSONString() + "')");
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        /**
         * Same as getJsonList except that results for the respondent table, rather than the
         * 24-hour child table, go to the overlay.
         */
        @JavascriptInterface
        public void getJsonList2(String tb, String key, String v) {
            database = SQLiteDatabase.openDatabase(ProjectUtil.getAzdbPath() + "/tnb18.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            String wh = key + "='" + (v.equals("#uid") ? uid : v) + "'";
            if (v.contains("where")) {
                wh = v.replace("where", "").replace("#uid", uid).replace("#gid", ssSelectId);
            }
            String whs = wh;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        Cursor cs = database.query(tb, null, whs, null, null, null, null);
                        while (cs.moveToNext()) {
                            JSONObject personJSONObject = new JSONObject();
                            int cols_len = cs.getColumnCount();
                            for (int i = 0; i < cols_len; i++) {
                                String v = "";
                                String key = cs.getColumnName(i);
                                if (H.isnotEmpty(cs.getString(i))) {
                                    v = cs.getString(i).replace("null", "");
                                }
                                personJSONObject.put(key, v);
                            }
                            jsonArray.add(personJSONObject);
                        }
                        gbcursor(cs);
                        if (tb.equals("调查对象表")) {

                            mWebViewOpen.loadUrl("javascript:getJsonList('" + jsonArray.toJSONString() + "')");
                        } else {

                            mWebView.loadUrl("javascript:getJsonList('" + jsonArray.toJSONString() + "')");
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        /**
         * Runs the page's SQL statement on the main thread; a failure alerts its message to the
         * main view.
         */
        @JavascriptInterface
        public void setJsonList(String sql) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        database.execSQL(sql);
                    } catch (Exception er) {
                        mWebView.loadUrl("javascript:alert('操作失败:" + er.getMessage() + "')");
                    }
                }
            });
        }

        /**
         * ssSelectId is set on the JavaScript thread before the load is posted, so later bridge
         * calls already see the new child key. The overlay is then loaded with rul and made
         * visible.
         */
        @JavascriptInterface
        public void openWebView(String gid, String rul) {
            ssSelectId = gid;
            database = SQLiteDatabase.openDatabase(ProjectUtil.getAzdbPath() + "/tnb18.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    load(mWebViewOpen, rul);
                    mWebViewOpen.setVisibility(View.VISIBLE);

                }
            });
        }

        /**
         * Clears the child key at once, then hides the overlay and calls loadData() in the main
         * page so it can refresh.
         */
        @JavascriptInterface
        public void closeWebView() {
            ssSelectId = "";
            database = SQLiteDatabase.openDatabase(ProjectUtil.getAzdbPath() + "/tnb18.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWebViewOpen.setVisibility(View.GONE);
                    mWebView.loadUrl("javascript:loadData()");
                }
            });
        }

        /**
         * Set directly on the JavaScript thread; save reads it only for the 24-hour child table.
         */
        @JavascriptInterface
        public void setGid(String gid) {
            sssSelectId = gid;
        }

        /**
         * Records which element should receive the photo path, then opens the options menu for it.
         */
        @JavascriptInterface
        public void photo(String id,String path){
            mButtonFileId = id;
            openPhotoMenu(id,path);
        }

        /**
         * Starts PhotoActivity with the overlay selection as "code", cut at the first "|" when
         * present, and param as "type".
         */
        @JavascriptInterface
        public void photo2(String param){
            Intent it=new Intent(Main3Activity.this,PhotoActivity.class);
            if(ssSelectId.contains("|")){
                it.putExtra("code", ssSelectId.split("\\|")[0]);
            }else{
                it.putExtra("code", ssSelectId);
            }
            it.putExtra("type", param);
            startActivity(it);
        }

        /**
         * Only "横" (landscape) and "竖" (portrait) change the requested orientation; any other
         * value is ignored.
         */
        @JavascriptInterface
        public void setscreen(String param){
            if ("横".equals(param)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if ("竖".equals(param)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        /**
         * Reports UpdateManager.onLine as the string "true" or "false", which also decides whether
         * load fetches pages online or from assets.
         */
        @JavascriptInterface
        public String getonline(){
            if(UpdateManager.onLine){
                return "true";
            }
            return "false";
        }
    }
}
