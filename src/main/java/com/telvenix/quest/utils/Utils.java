/*
 * Checks for a newer app version. A background thread fetches a JSON update file over HTTP; then,
 * on the main thread, its VersionCode is compared with UpdateManager.versionCode and the user is
 * offered to open DownloadUrl. read performs the download with 10-second connect and read
 * timeouts. showUpdate and show do nothing if the activity is finishing. Errors and the
 * already-latest message appear only when needErrorTip is true.
 */
package com.telvenix.quest.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.telvenix.quest.utils.socket.UpdateManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class Utils {

    private Utils() {
    }

    /**
     * 检查更新（当前版本的更新文件）
     *
     * @param needErrorTip 没有新版本或出错时是否提示
     */
    public static void checkUpdate(Context context, boolean needErrorTip) {
        checkUpdate(context, UpdateManager.UPDATE_URL, needErrorTip);
    }

    /**
     * 读取服务器 UpdateManager.IP 上的更新文件 updateUrl，
     * 其中 VersionCode 大于 UpdateManager.versionCode 时提示下载 DownloadUrl
     */
    public static void checkUpdate(Context context, String updateUrl, boolean needErrorTip) {
        new Thread(() -> {
            try {
                // A null parse result is turned into an exception so it takes the same error path
                // as a network failure.
                JSONObject info = JSONObject.parseObject(read("http://" + UpdateManager.IP + updateUrl));
                if (info == null) {
                    throw new IllegalStateException("更新文件为空");
                }
                // The dialog is posted to the main thread because the check runs on a worker
                // thread.
                HandlerAction.HANDLER.post(() -> showUpdate(context, info, needErrorTip));
            } catch (Exception e) {
                // When needErrorTip is false, failures are silent, which suits background checks.
                if (needErrorTip) {
                    HandlerAction.HANDLER.post(() -> show(context, "检查更新失败：" + e.getMessage()));
                }
            }
        }).start();
    }

    private static String read(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole body is buffered first and then decoded once as UTF-8, so multi-byte
            // characters split across reads stay intact.
            return out.toString("UTF-8");
        } finally {
            // disconnect sits in finally so the connection is released even when reading fails.
            conn.disconnect();
        }
    }

    private static void showUpdate(Context context, JSONObject info, boolean needErrorTip) {
        // The answer can arrive after the activity has started finishing, and showing a dialog
        // then would fail.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // getLongValue gives 0 when VersionCode is missing, so no update is offered in that case.
        long newVersion = info.getLongValue("VersionCode");
        if (newVersion > Long.parseLong(UpdateManager.versionCode)) {
            String content = "发现新版本：" + info.getString("VersionName");
            if (info.getString("ModifyContent") != null) {
                content += "\n" + info.getString("ModifyContent");
            }
            DialogLoader.getInstance().showConfirmDialog(context, content, "更新",
                    (dialog, which) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getString("DownloadUrl")));
                        // NEW_TASK allows starting the browser even when the context is not an
                        // activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    },
                    "取消", (dialog, which) -> dialog.dismiss());
        } else if (needErrorTip) {
            show(context, "已是最新版本（" + UpdateManager.LX + " " + UpdateManager.versionCode + "）");
        }
    }

    private static void show(Context context, String msg) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        DialogUtils.showDialog(context, msg);
    }
}
