/*
 * Downloads an APK named by the URL and TITLE extras through the NoHttp download queue and shows
 * its progress in a custom RemoteViews notification under NOTIFY_ID. onStartCommand builds the
 * notification and then calls initDownLoad, which queues a request unless one is already running.
 * The anonymous DownloadListener then writes into the same remoteViews and notification fields, so
 * the notification must exist before the download begins. On finish it broadcasts INSTALL_ACTION
 * with the file path, and tapping the notification resends that broadcast. A connectivity receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package cn.xl.zidian.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.format.Formatter;
import android.widget.RemoteViews;

import cn.xl.zidian.MainActivity;
import cn.xl.zidian.R;
import cn.xl.zidian.Utils.SpUtil;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 更新服务
 */
public class DownService extends Service {
    /**
     * 下载的标题
     */
    public static final String TITLE = "title";
    /**
     * 下载的URL
     */
    public static final String URL = "url";
    /**
     * 安装界面发送的广播的地址名
     */
    public static final String APK_PATH = "path";
    /**
     * 通知的ID
     */
    public static final int NOTIFY_ID = 99;
    /**
     * Action of the broadcast sent when the download finishes. A receiver that installs the file
     * must filter on this exact string and read the path from the APK_PATH extra.
     */
    public final String INSTALL_ACTION = "cn.xl.zidian.action.install";
    /**
     * 广播的监听
     */
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * 服务的内容
     */
    private Context context;
    /**
     * Notification通道
     */
    private NotificationManager notificationManager;
    /**
     * Notification
     */
    private Notification notification;
    /**
     * 自定义视图
     */
    private RemoteViews remoteViews;
    /**
     * 是否下载完成标记
     */
    private boolean isDownFinish = true;
    /**
     * 连接错误
     */
    private int timeOut;


    /**
     * Total size in bytes from onStart. It is cast to int, so it holds sizes up to
     * Integer.MAX_VALUE bytes, and onProgress uses it as the progress bar maximum.
     */
    private int mAllCount; //总的大小
    private int progress; //当前进度  进度的值
    /**
     * 更新的地址
     */
    private Map<String, String> urlMapList;
    /**
     * 是否在用移动数据进行下载
     */
    private boolean isMobileDown = false;
    private DownloadRequest mDownloadRequest;
    private String title;
    private String url;
    /**
     * Cancel sign of the queued request, always equal to its url. It stays empty until the first
     * request is queued, and initDownLoad treats an empty sign as nothing to cancel.
     */
    private String sign = "";
    /**
     * Callbacks from the download queue. Most of them write into the shared remoteViews and then
     * re-post notification under NOTIFY_ID so the change becomes visible.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onStart(int what, boolean isResume, long beforeLength, Headers headers, long allCount) {
            // Percentage that onProgress saved earlier, shown as the starting value when a
            // download resumes.
            int downProgress = SpUtil.getInstance(context).getDownProgress();
            String downCount;
            mAllCount = (int) allCount;
            // An allCount of 0 means the size is unknown, so the texts and bar are left as they
            // are. For example, beforeLength 1048576 of allCount 4194304 sets the bar to 1048576
            // out of 4194304.
            if (allCount != 0) {
                downCount = Formatter.formatFileSize(DownService.this, beforeLength);
                String allCountStr = Formatter.formatFileSize(DownService.this, mAllCount);
                remoteViews.setTextViewText(R.id.Tv_Progress_Num, downProgress + "%");
                remoteViews.setTextViewText(R.id.tv_progress_size, downCount + " / " + allCountStr);
                remoteViews.setProgressBar(R.id.Pb_Progress_View, (int) allCount, (int) beforeLength, false);
                remoteViews.setTextViewText(R.id.Tv_Progress_Num, downProgress + "%");
            }
        }

        @Override
        public void onDownloadError(int what, Exception exception) {
            Logger.e(exception);
            //下载失败
            String errorMessage;
            // Each known library error type maps to its own string resource, with a generic
            // message as the fallback. The chosen message replaces the status text, and the speed
            // text is reset.
            if (exception instanceof ServerError) {
                errorMessage = getString(R.string.download_error_server);
            } else if (exception instanceof NetworkError) {
                errorMessage = getString(R.string.download_error_network);
            } else if (exception instanceof StorageReadWriteError) {
                errorMessage = getString(R.string.download_error_storage);
            } else if (exception instanceof StorageSpaceNotEnoughError) {
                errorMessage = getString(R.string.download_error_space);
            } else if (exception instanceof TimeoutError) {
                errorMessage = getString(R.string.download_error_timeout);
            } else if (exception instanceof UnKnownHostError) {
                errorMessage = getString(R.string.download_error_un_know_host);
            } else if (exception instanceof URLError) {
                errorMessage = getString(R.string.download_error_url);
            } else {
                errorMessage = getString(R.string.download_error_un);
            }
            remoteViews.setTextViewText(R.id.Tv_Show_Text, errorMessage);
            remoteViews.setTextViewText(R.id.Tv_Progress_Num, "0KB/S");
            notificationManager.notify(NOTIFY_ID, notification);
        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
            //setProgressBar  第二个参数和第三个参数 不能位置不对 否则不能正常显示  这里 需要注意
            remoteViews.setProgressBar(R.id.Pb_Progress_View, mAllCount, (int) fileCount, false);
            String downCount = Formatter.formatFileSize(DownService.this, fileCount);
            String allCountStr = Formatter.formatFileSize(DownService.this, mAllCount);
            // 设置在状态栏显示进度
            DecimalFormat df = new DecimalFormat("###0.00");
            // The speed is in bytes per second. For example, 1572864 gives kb 1536.00 and mb 1.50,
            // shown as "1.50MB/S". 512000 gives mb of about 0.49, shown as "500.00KB/S". Speeds
            // from about 1014 KB/s up are therefore shown in MB.
            double kb = speed / 1024.0;
            double mb = kb / 1024.0;
            if (mb > 0.99) {
                remoteViews.setTextViewText(R.id.Tv_Progress_Num, df.format(mb) + "MB/S");
            } else {
                remoteViews.setTextViewText(R.id.Tv_Progress_Num, df.format(kb) + "KB/S");
            }
            //设置下载文件的 大小
            remoteViews.setTextViewText(R.id.tv_progress_size, downCount + " / " + allCountStr);
            remoteViews.setTextViewText(R.id.Tv_Show_Text, "正在下载" + title);
            notificationManager.notify(NOTIFY_ID, notification);
            // The library's percentage is stored so that a later onStart can show it when the
            // download resumes.
            SpUtil.getInstance(context).saveDownProgress(progress);
        }

        @Override
        public void onFinish(int what, String filePath) {
            remoteViews.setTextViewText(R.id.Tv_Show_Text, "下载完成,点击安装");
            remoteViews.setTextViewText(R.id.Tv_Progress_Num, "0KB/S");
            // Replacing FLAG_NO_CLEAR with FLAG_AUTO_CANCEL lets the finished notification be
            // swiped away, and it is removed once tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            Intent mIntent = new Intent(INSTALL_ACTION);
            //这个 文件的在哪里已经由服务  给出了
            mIntent.putExtra(APK_PATH, filePath);
            //发送广播给  主界面  需要通过广播接收者接收  不能再通过该类进行接收
            context.sendBroadcast(mIntent);
            // The same intent, wrapped as a broadcast PendingIntent, lets a tap resend the install
            // request. FLAG_UPDATE_CURRENT puts the latest path extra into the pending intent for
            // request code 1.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = pendingIntent;
            notificationManager.notify(NOTIFY_ID, notification);
        }

        @Override
        public void onCancel(int what) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service is used only through
        // startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Base context that the listener and initDownLoad use for preferences, broadcasts and the
        // files directory.
        context = getBaseContext();
        IntentFilter intentFilter = new IntentFilter();
        //开启 动态广播 以及加入监听方法
        myBroadcastReceiver = new MyBroadcastReceiver();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered once per service lifetime and balanced by the unregister call in onDestroy.
        registerReceiver(myBroadcastReceiver, intentFilter);
        urlMapList = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can pass a null intent when it restarts the service, and in that case nothing
        // is started.
        if (intent != null) {
            initNotifiManager(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 初始化通知并开始下载
     */
    private void initNotifiManager(Intent intent) {
        //取得 下载的地址 以及下载之后显示的标题
        if (intent.hasExtra(URL)) {
            // A missing extra keeps the value from the previous start, so a repeat start without
            // URL reuses the last url.
            url = intent.getStringExtra(URL);
        }
        if (intent.hasExtra(TITLE)) {
            title = intent.getStringExtra(TITLE);
            // A title extra that is present but null becomes "", so the file name is ".apk" rather
            // than "null.apk".
            if (title == null) {
                title = "";
            }
        }
        // A new RemoteViews is made on each start. The listener reads this field, so updates from
        // a running download move to the new view.
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification);
        long time = System.currentTimeMillis();
        // The start time is shown in the layout as hours and minutes, for example 14:05.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String string = format.format(new Date(time));
        remoteViews.setTextViewText(R.id.Tv_Time_View, string);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setAutoCancel(false)
                .setOngoing(false)
                .setContent(remoteViews)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("有新下载");
        notification = builder.build();
        //标记为 正在运行
        notification.flags = Notification.FLAG_NO_CLEAR;
        Intent mIntent = new Intent(this, MainActivity.class);
        // Until the download finishes, a tap opens MainActivity. onFinish later replaces this with
        // the install broadcast.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;
        //获取 Notification 通道服务
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFY_ID, notification);
        // This call must come after the notification and the manager exist, because the download
        // callbacks use both.
        initDownLoad();
    }

    private void initDownLoad() {
        //获取 更目录 /downApp
        String filePath = context.getExternalFilesDir(null) + "/downApp";
        //正在下载其他地址时先取消；没有下载或下载完成时才开始新的下载
        if (mDownloadRequest != null && mDownloadRequest.isStarted() && !mDownloadRequest.isFinished()) {
            if (!sign.equals(url) && !sign.equals("")) { //当sign 不为""的情况下  才做取消处理
                mDownloadRequest.cancelBySign(sign);
                mDownloadRequest = null;
                // The field is now null, so the recursive call takes the queuing branch and
                // recursion happens at most once.
                initDownLoad();
            }
        } else if (mDownloadRequest == null || mDownloadRequest.isFinished()) {
            // The file is saved in filePath under the name title plus ".apk".
            mDownloadRequest = NoHttp.createDownloadRequest(url,
                    filePath, title + ".apk", true, true);
            //设置取消标记，以下载地址区分
            mDownloadRequest.setCancelSign(url);
            // sign mirrors the cancel sign so that a later start can cancel this request by its
            // url.
            sign = url;
            //将下载请求放入队列，what 为 0
            NoHttp.getDownloadQueueInstance().add(0, mDownloadRequest, downloadListener);
        }
    }

    /**
     * 网络 监听接收者
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        /**
         * Runs on the main thread for each connectivity broadcast while the service is registered.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //网络变化的时候调用
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                connectivityManager.getActiveNetworkInfo();
            }
        }
    }


}
