/*
 * Downloads an APK on a background worker thread, resuming a partial ".tmp" file with an HTTP
 * Range request, then renames it and starts the system installer. onHandleIntent first reads the
 * content length from the server and compares it with any finished or partial file in the
 * "izichan" folder on external storage, deleting every other file in that folder. Progress goes
 * out as broadcasts through setMsg and, when a notification is shown, into the RemoteViews that
 * createNotification builds. Bound clients reach the instance through MyBinder and steer the loop
 * with the public flags, such as isStopDownload, which is checked before each chunk is written.
 */
package com.dranevex.izichan.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.base.net.ServerAddress;
import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.LogTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AppDownloadIntentService extends IntentService {

    private NotificationManager mNotificationManager = null;
    private Notification mNotification;
    private RemoteViews mContentView;
    /**
     * Shared by every notify and cancel call, so the progress notification is updated in place
     * rather than stacked.
     */
    private static final int notificationId = 19172437;
    private final IBinder mBinder = new MyBinder();// 得到代理对象
    /**
     * Public so a bound client can set it; the read loop checks it before each chunk and breaks,
     * which leaves the partial ".tmp" file on disk to resume from.
     */
    public boolean isStopDownload = false; // 下载暂停标记
    /**
     * When true, progress updates go to the notification and clearNotification cancels it;
     * createNotification must have run first, since the loop writes to mContentView and
     * mNotificationManager.
     */
    public boolean isShowNotification = false; // 是否显示通知栏标记
    public boolean startOnce = true; // 是否第一次开启标记
    /**
     * Kept as a field, so its value outlives one onHandleIntent call; it decides whether the file
     * is renamed and installed.
     */
    private boolean isDownloadOver = false; // 下载完成标记
    /**
     * Suffix that marks an unfinished download; the file is renamed to the plain apkName only once
     * the download completes.
     */
    private String noLoadOverFileSuffix = ".tmp";

    public AppDownloadIntentService() {
        super("AppDownloadIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogTools.i("开启下载啊----------------------------");
        // Counts progress updates; it throttles the notification and broadcasts and also serves as
        // the progress bar value.
        int i = 0;
        String apkName = intent.getStringExtra("apkName");
        // An empty name or the literal text "null" ends the call quietly, with no broadcast.
        if (apkName == null || apkName.length() == 0 || apkName.equalsIgnoreCase("null")) {
            return;
        }
        String url = intent.getStringExtra("url");
        if (url == null || url.length() == 0 || url.equalsIgnoreCase("null")) {
            return;
        }
        try {
            // The first connection only reads Content-Length, which is -1 when the server sends
            // none; the data comes from a second connection further down.
            URL curl = new URL(ServerAddress.apply(url));
            HttpURLConnection httpURLConnection = (HttpURLConnection) curl.openConnection();
            httpURLConnection.setDoInput(true);
            int totalSize = httpURLConnection.getContentLength();
            httpURLConnection.disconnect();

            File fileDir = new File(Environment.getExternalStorageDirectory(), "izichan");
            if (!fileDir.exists()) {
                fileDir.mkdir();
            }
            File apkFile = new File(fileDir, apkName);// 完成文件
            File tmpApkFile = new File(fileDir, apkName + noLoadOverFileSuffix);// 临时文件

            if (apkFile.exists()) {
                // A finished file whose size differs from the server's length is treated as stale
                // and deleted, so it is downloaded again.
                if (totalSize != apkFile.length()) {
                    apkFile.delete();
                } else {
                    deleteOtherFile(apkFile);
                    // The file is already complete, so 100% is broadcast with the delay flag and
                    // the network download is skipped.
                    setMsg(100, uniteConversion(apkFile.length()), uniteConversion(apkFile.length()), "", true);
                    isDownloadOver = true;
                    Thread.sleep(500);
                }
            }
            if (isDownloadOver) {
            } else {
                // Removes every other file in the folder but keeps the temp and final files, so an
                // interrupted download can resume.
                AppDownloadIntentService.deleteOtherFile(new File[] { tmpApkFile, apkFile });

                // Mode "rw" creates the temp file if it is missing, so the exists check below is
                // true from here on and a new file gives downloadSize 0.
                RandomAccessFile randomApkFile = new RandomAccessFile(tmpApkFile, "rw");
                long downloadSize = 0;
                if (tmpApkFile.exists()) {
                    downloadSize = tmpApkFile.length();
                    if (downloadSize >= totalSize) {
                        isDownloadOver = true;
                    } else {
                        isDownloadOver = false;
                    }
                }else{
                    isDownloadOver = false;
                }

                // The download also runs when totalSize is not positive, even if the length
                // comparison marked it as done.
                if (!isDownloadOver || totalSize <= 0) {
                httpURLConnection = (HttpURLConnection) curl.openConnection();
                httpURLConnection.setDoInput(true);
                // 设置下载位置
                httpURLConnection.setRequestProperty("Range", "bytes=" + downloadSize + "-" + (totalSize - 1));
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                // 判断下载的文件是否存在
                if (httpURLConnection.getResponseCode() == 404) {
                    // Thrown to the outer catch, which broadcasts the network error message.
                    throw new Exception("fail!");
                }

                InputStream is = httpURLConnection.getInputStream();
                // Writing resumes at the end of the bytes already saved, matching the Range start
                // above.
                randomApkFile.seek(downloadSize);
                if (null == is) {
                    Toast.makeText(this, "网络错误,升级失败!", Toast.LENGTH_LONG).show();
                }
                try {
                    setMsg(0, uniteConversion(0), uniteConversion(totalSize), "", false);
                    byte[] b = new byte[1024];

                    int count;
                    while ((count = is.read(b)) > 0) {
                        LogTools.i("下载内容是否：" + isStopDownload + "----count:" + count);
                        if (isStopDownload) {
                            break;
                        }
                        randomApkFile.write(b, 0, count);
                        downloadSize += count;
                        // Float division avoids integer truncation to 0; 250000 of 1000000 bytes
                        // gives 25.
                        int curPercent = (int) ((downloadSize / (float) totalSize) * 100);
                        // Throttle: the first chunk always updates and sets i to 1; after that,
                        // updates fire only while i is below curPercent-1, for example at 3% (i
                        // becomes 2) and at 4% (i becomes 3). At 100% i is at most 98, so the
                        // final chunk always reaches this branch.
                        if (i == 0 || curPercent-1 > i) {
                            i++;
                            String curDownloadSize = uniteConversion((int) downloadSize);
                            String totalDownloadSize = uniteConversion(totalSize);
                            if (curPercent == 0) {
                                curDownloadSize = "0";
                            }
                            if (isShowNotification) {
                                mContentView.setTextViewText(R.id.notification_loaded_percent, curPercent + "%");
                                mContentView.setTextViewText(R.id.notification_loaded_size, curDownloadSize);
                                mContentView.setTextViewText(R.id.notification_total_size, totalDownloadSize);
                                // The bar shows i, the update count, which trails curPercent by
                                // about one or two.
                                mContentView.setProgressBar(R.id.notification_progress, 100, i, false);
                                mNotificationManager.notify(notificationId, mNotification);
                            } else {
                                // Without isShowNotification the notification still updates while
                                // this flag is set.
                                if (AppDownloadManager.notificationTag) {
                                    mContentView.setTextViewText(R.id.notification_loaded_percent, curPercent + "%");
                                    mContentView.setTextViewText(R.id.notification_loaded_size, curDownloadSize);
                                    mContentView.setTextViewText(R.id.notification_total_size, totalDownloadSize);
                                    mContentView.setProgressBar(R.id.notification_progress, 100, i, false);
                                    mNotificationManager.notify(notificationId, mNotification);
                                }
                            }

                            setMsg(curPercent, curDownloadSize, totalDownloadSize, "", false);
                            // Completion is only recorded inside a progress update; the rename and
                            // install below depend on it.
                            if (curPercent == 100) {
                                isDownloadOver = true;
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // I/O failures during the read send the network error text; other failures
                    // send an empty error.
                    setMsg(0, "0", "0", "网络连接出错", false);
                } catch (Exception e) {
                    e.printStackTrace();
                    setMsg(0, "0", "0", "", false);
                } finally {
                    // The file and stream are closed whatever way the loop ends, so a later call
                    // can reopen the temp file.
                    if (null != randomApkFile) {
                        randomApkFile.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                }
                } else {
                    // The temp file already holds every byte, so completion is broadcast with no
                    // new request.
                    setMsg(100, uniteConversion(downloadSize), uniteConversion(totalSize), "", true);
                    randomApkFile.close();
                }
            }
            clearNotification();

            // A stopped download is neither renamed nor installed, and the temp file is kept.
            if (!isStopDownload) {
                if (isDownloadOver) {
                    // The rename runs only when no final file exists; when it was already complete
                    // at the start, that file is installed as is.
                    if (!apkFile.exists()) {
                        if (tmpApkFile != null) {
                            tmpApkFile.renameTo(apkFile); // 重命名
                        }
                    }
                    installApkFile(apkFile);
                }
            }

            // IntentService also stops itself once its intent queue is empty.
            stopSelf(); // 把自己干掉
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure before or after the read loop, including a 404 or a bad URL, ends up
            // here with the network error broadcast.
            setMsg(0, "0", "0", "网络连接出错", false);
        }
    }

    /**
     * 创建通知栏
     */
    public void createNotification() {
        // Sets the fields that the read loop and clearNotification use, so it must run before
        // isShowNotification is set to true.
        mNotificationManager = (NotificationManager) AppDownloadIntentService.this.getSystemService(NOTIFICATION_SERVICE);
        mNotification = new Notification();
        mNotification.icon = R.drawable.ic_launcher;
        mNotification.tickerText = "爱资产正在下载...";
        Intent i = new Intent(AppDownloadIntentService.this,AppDownloadIntentService.class);
        PendingIntent contentIntent = PendingIntent.getActivity(AppDownloadIntentService.this, 0, i, 0);
        mContentView = new RemoteViews(getPackageName(), R.layout.setting_item_notification_update_icon);
        mContentView.setTextViewText(R.id.notification_loaded_percent, "0%");
        mContentView.setTextViewText(R.id.notification_loaded_size, "0");
        mContentView.setTextViewText(R.id.notification_total_size, "0");
        mContentView.setProgressBar(R.id.notification_progress, 100, 0, false);
        mNotification.contentView = mContentView;
        mNotification.contentIntent = contentIntent;
        // The ongoing flag keeps the user from swiping the notification away; it is removed only
        // by cancel.
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;  //设置常驻、不可清除的标志
        mNotificationManager.notify(notificationId, mNotification);
    }

    /**
     * Takes the text after "filename=" to the end of the URL, so "a?filename=app.apk" gives
     * "app.apk"; without that marker the fixed default name is used.
     */
    private String getApkName(String url) {
        String apkNameSource = "filename=";
        String apkName = "tourUpdateVersion.apk";
        int index = url.indexOf(apkNameSource);
        if (index >= 0) {
            apkName = url.substring(index + apkNameSource.length(), url.length());
        }
        return apkName;
    }

    /**
     * 安装apk文件
     */
    public void installApkFile(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The package-archive MIME type makes the system offer the installer for the file.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        this.startActivity(intent);
    }

    /**
     * 发送消息更新进度条
     * 
     * @param curPercent 当前百分比
     * @param curSize 当前下载大小
     * @param totalSize 下载总大小
     * @param error 错误
     * @param isDalay 是否延迟
     */
    public void setMsg(int curPercent, String curSize, String totalSize, String error, boolean isDalay) {
        // The action is the app's package name, so receivers must register for that action to get
        // progress.
        Intent intent = new Intent(getPackageName());
        intent.putExtra("curPercent", curPercent);
        intent.putExtra("curSize", curSize);
        intent.putExtra("totalSize", totalSize);
        intent.putExtra("error", error);
        intent.putExtra("delay", isDalay);
        AppDownloadIntentService.this.sendBroadcast(intent);
    }

    /**
     * 将字节转换成文件大小
     * 
     * @param size
     */
    public String uniteConversion(long size) {
        // Sizes under 1 MiB are shown in kb and larger ones in Mb, with one decimal and a dot
        // separator from Locale.US.
        String unite = "";
        double doubleSize = 0;
        if (size / (1024 * 1024) < 1) {
            doubleSize = size / 1024.0;
            unite = "kb";
        } else {
            doubleSize = size / (1024.0 * 1024);
            unite = "Mb";
        }
        DecimalFormat df = new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));
        String mdouble = df.format(doubleSize);
        // A value that rounds to a whole number drops the decimal: 2048 bytes gives "2kb", 1536
        // gives "1.5kb", 3145728 gives "3Mb".
        if (Double.valueOf(mdouble) % 1 == 0) {
            return "" + (int) doubleSize + unite;
        }
        return "" + df.format(doubleSize) + unite;
    }

    /**
     * 将字节转换成kb
     * 
     * @param size
     */
    public String uniteKbConversion(long size) {
        // Both branches divide by 1024, so the result is always in kb; 3 MiB gives "3072kb".
        String unite = "kb";
        double doubleSize = 0;
        if (size / (1024 * 1024) < 1) {
            doubleSize = size / 1024.0;
            unite = "kb";
        } else {
            doubleSize = size / 1024.0;
            unite = "kb";
        }
        DecimalFormat df = new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));
        String mdouble = df.format(doubleSize);
        if (Double.valueOf(mdouble) % 1 == 0) {
            return "" + (int) doubleSize + unite;
        }
        return "" + df.format(doubleSize) + unite;
    }

    /**
     * Lets bound clients get this instance to set its public flags or call createNotification.
     */
    class MyBinder extends Binder {
        public AppDownloadIntentService getService() {
            return AppDownloadIntentService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the binder so bindService works.
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mNotificationManager) {
            // The manager exists only after createNotification, so the null check covers services
            // that never showed a notification.
            mNotificationManager.cancel(notificationId);
        }
    }

    /** 清除状态栏 */
    public void clearNotification() {
        // Cancels only when the notification was shown on request; one shown through
        // AppDownloadManager.notificationTag is left for onDestroy.
        if (isShowNotification) {
            try {
                mNotificationManager.cancel(notificationId);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * 删除同层目录下除file文件外的其他文件
     * */
    public void deleteOtherFile(File file) {
        if (null != file) {
            File fileDir = file.getParentFile();
            // Only a real directory is listed; every entry whose name differs from the kept file
            // is deleted.
            if (!fileDir.isFile() && fileDir.isDirectory()) {
                File[] files = fileDir.listFiles();
                if (files != null && files.length != 0) {
                    for (int i = 0; i < files.length; i++) {
                        if (!file.getName().equals(files[i].getName())) {
                            files[i].delete();
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 删除同层目录下除filesTool中文件外的其他文件
     * */
    public static void deleteOtherFile(File[] filesTool) {
        if (filesTool != null && filesTool.length != 0) {
            // The first element's parent is taken as the folder for all entries, so all of them
            // must share one folder.
            File fileDir = filesTool[0].getParentFile();
            if (!fileDir.isFile() && fileDir.isDirectory()) {
                File[] files = fileDir.listFiles();
                if (files != null && files.length != 0) {
                    for (int i = 0; i < files.length; i++) {
                        boolean flag = false;
                        for (int j = 0; j < filesTool.length; j++) {
                            // A name match with any kept file protects the entry; every other
                            // entry is deleted.
                            if (filesTool[j].getName().equals(files[i].getName())) {
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            files[i].delete();
                        }
                    }
                }
            }
        }
    }
}
