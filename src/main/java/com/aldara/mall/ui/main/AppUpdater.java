/*
 * Offers an app update when the server-reported version differs from the current one, downloads
 * the APK over HTTP on a background thread, and passes it to the system installer.
 * showUpdateDialog shows a dialog with or without a decline option, and its OK button calls
 * downloadApk. downloadApk shows a progress dialog and starts startDownloadThread. The worker
 * thread writes to APK_PATH and shares progress and cancelled with the UI thread, reporting
 * through the handler. The handler updates the bar, and then either dismisses the dialog and calls
 * installApk or shows a toast. downloadApk must run first, since it sets the URL and progressBar
 * the later steps read.
 */
package com.aldara.mall.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.aldara.mall.R;
import com.aldara.mall.common.tools.MyDialogTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * APK自动更新
 */
public class AppUpdater {
    private static final String PREF_NAME = "FirstStart";
    private static final String KEY_FIRST_START = "isFirstStart";
    /**
     * Fixed per instance: every download overwrites the same file, and installApk reads that same
     * path.
     */
    private final String UPDATE_DIR;
    private final String APK_PATH;

    private static final int MSG_PROGRESS = 1;
    private static final int MSG_DOWNLOAD_DONE = 2;
    private static final int MSG_NETWORK_ERROR = 3;
    SharedPreferences prefs;
    private Activity activity;
    private String downloadUrl = "";
    /**
     * Set by the cancel button and checked by the download loop after each written chunk; a
     * cancelled download sends no done message, so nothing is installed.
     */
    private boolean cancelled = false;
    /**
     * Percentage written by the worker thread and read by the handler on each MSG_PROGRESS.
     */
    private int progress;
    /**
     * Compared only with the exact string "false"; any other value, "False" included, is handled
     * as a forced update.
     */
    private String forceUpdate = "false";
    private AlertDialog chooseDialog;
    private AlertDialog progressDialog;
    private ProgressBar progressBar;

    public AppUpdater(Activity activity) {
        this.activity = activity;
        // The package is kept in the app's own files, where no other app can replace it.
        UPDATE_DIR = activity.getFilesDir() + "/updateAPK/";
        APK_PATH = UPDATE_DIR + "apkName.apk";
    }


    /**
     * 检查是否有新版本，如果有就显示更新界面
     */
    public void showUpdateDialog(String new_version, String cur_version, String android_download_url, String rmks_str, String force_update) {

        forceUpdate = force_update;
        downloadUrl = android_download_url;


        // Plain string equality, not an ordering: "1.10" against "1.9", or a server version older
        // than the current one, still shows the dialog.
        if (!new_version.equals(cur_version)) {
            if (forceUpdate.equals("false")) {
                MyDialogTool.showChooseDialog(activity, "有新版本啦!" + new_version, rmks_str, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_ok) {
                            downloadApk(forceUpdate, downloadUrl);
                        }
                        if (v.getId() == R.id.btn_cancel) {

                        }
                    }
                });
            } else {
                // The forced path has only an OK button, so the user cannot decline here.
                MyDialogTool.showOneChooseDialog(activity, "有新版本啦!" + new_version, rmks_str, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_ok) {
                            downloadApk(forceUpdate, downloadUrl);
                        }
                    }
                });
            }

        }

    }

    /**
     * 下载APK
     */
    public void downloadApk(String forceUpdate, String downloadUrl) {

        // Stored in fields because the worker thread reads downloadUrl; resetting cancelled lets a
        // new download run after an earlier cancel.
        this.forceUpdate = forceUpdate;
        this.downloadUrl = downloadUrl;
        cancelled = false;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("正在更新");

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.softupdate_progress, null);
        progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
        builder.setView(view);

        // Only optional updates get a cancel button; with setCancelable(false) below, a forced
        // update's dialog stays up until the download ends.
        if (this.forceUpdate.equals("false")) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    cancelled = true;
                }

            });
        }


        progressDialog = builder.create();
        progressDialog.setCancelable(false);
        progressDialog.show();
        startDownloadThread();
    }

    /**
     * 下载线程
     */
    public void startDownloadThread() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Any exception from connecting, reading or opening the file ends in the
                    // MSG_NETWORK_ERROR toast.
                    URL url = new URL(downloadUrl);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream inputStream = conn.getInputStream();

                    File apkDir = new File(UPDATE_DIR);

                    if (!apkDir.exists()) {
                        // mkdir creates only the last level, which works because the files
                        // directory already exists.
                        apkDir.mkdir();
                    }

                    File apkFile = new File(APK_PATH);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        // Worked example with length 2048: the first read of 1024 gives progress
                        // 50, the second 100, and the third returns -1, leaving 100 and ending the
                        // loop.
                        int numRead = inputStream.read(buf);
                        // the end of the stream (-1) adds nothing, so a whole download reaches 100
                        count += Math.max(numRead, 0);
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        handler.sendEmptyMessage(MSG_PROGRESS);
                        // Any read of zero or fewer bytes is taken as the end of the download.
                        if (numRead <= 0) {
                            // 下载完成
                            handler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
                            break;
                        }
                        fos.write(buf, 0, numRead);
                    } while (!cancelled);// 点击取消就停止下载
                    fos.close();
                    inputStream.close();
                } catch (Exception e) {
                    handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds AppUpdater, so
     * construct it on the main thread for these view and toast calls to run there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 更新进度
                case MSG_PROGRESS:
                    // progressBar is assigned in downloadApk, so progress messages assume that
                    // method ran first.
                    progressBar.setProgress(progress);
                    break;
                // 下载完毕
                case MSG_DOWNLOAD_DONE:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    installApk();
                    break;
                // 网络断开
                case MSG_NETWORK_ERROR:
                    Toast.makeText(activity, "网络断开，请稍候再试", Toast.LENGTH_LONG).show();
                    break;
            }
        }

    };

    /**
     * 安装APK
     */
    public void installApk() {
        File apkfile = new File(APK_PATH);
        // A missing file returns silently, without any message to the user.
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK plus the read grant let the installer open the content URI. The authority from
        // R.string.filepath must match a FileProvider entry covering the updateAPK folder.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.setDataAndType(FileProvider.getUriForFile(activity, activity.getString(R.string.filepath), apkfile), "application/vnd.android.package-archive");
        activity.startActivity(i);
    }

}
