/*
 * Runs the launch splash screen: it shows a start-up advertisement with a skip countdown, then
 * opens MainActivity and finishes. When connected, it asks the server for the current ad and shows
 * it. If the server's lastUpdateTime differs from the stored one, it also saves the ad row and
 * downloads the image to a fixed file, which it shows instead when offline. One Handler drives
 * both a countdown and a request timeout, and either of them, the skip button or an ad tap can end
 * the screen. Meanwhile the bundled dictionary database is copied from a raw resource into the
 * databases folder when it is missing or the app version has changed.
 */
package cn.xl.zidian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import cn.xl.zidian.Utils.AppUtils;
import cn.xl.zidian.Utils.SpUtil;
import cn.xl.zidian.base.BaseApplication;
import cn.xl.zidian.bean.StartAdvBean;
import cn.xl.zidian.bean.StartAdvTable;
import cn.xl.zidian.callback.BaseRequest;
import cn.xl.zidian.callback.HttpResponseListener;
import cn.xl.zidian.db.DaoNewManager;
import cn.xl.zidian.discover.activity.WebViewActivity;
import cn.xl.zidian.net.NetwrokUtils;
import cn.xl.zidian.service.DownService;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class StartActivity extends Activity implements View.OnClickListener {
    private Button bt_countdown_time;//倒计时控件
    /**
     * Counted down once per second by runnable; 3 gives about three seconds before MainActivity
     * opens.
     */
    private int remindTime = 3;//剩余时间
    private ImageView iv_start_adv;
    private SpUtil spUtil;
    private DaoNewManager daoNewManager;
    private List<StartAdvTable> advList;
    private String path;//图片下载路径
    private String name;//图片名字
    /**
     * Steps of runnableTimeOut, one second each; with 2 it opens MainActivity about two seconds
     * after the request starts.
     */
    private int timeOut = 2;//超时2s
    /**
     * lastUpdateTime of the stored ad, or 0 when none is stored; sent with the boot request and
     * compared with the reply to decide whether the stored ad and image are refreshed.
     */
    private int lastUpdateTime = 0;//上次更新时间
    private RequestQueue mQueue;
    private Context context;
    private StartAdvBean startAdvBean;
    private String imagePath = "";
    private boolean isLoadFinish = false;
    private String mPageName = "StartActivity";
    /**
     * Cancel sign attached to every request made through request(), so onDestroy can cancel any
     * that are still queued.
     */
    private Object object = new Object();
    private File fileDb;
    private StartAdvTable mStartAdvTable;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        //全屏设置，隐藏窗口所有装饰
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The queue is created with a size of 1, so the boot request and the click-count request
        // are handled one after the other.
        mQueue = NoHttp.newRequestQueue(1);
        setContentView(R.layout.activity_start);
        initView();
        initData();
        // Automatic activity tracking is turned off, so onResume and onPause report this screen by
        // name through onPageStart and onPageEnd.
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);
        Log.i("onCreate: ", BaseApplication.uuId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mQueue.cancelBySign(object);
        mQueue.stop();
    }

    private void initView() {
        bt_countdown_time = (Button) findViewById(R.id.Bt_Countdown_Time);
        iv_start_adv = (ImageView) findViewById(R.id.iv_start_adv);
        bt_countdown_time.setText("跳过" + remindTime + "S");
        bt_countdown_time.setOnClickListener(this);
        iv_start_adv.setOnClickListener(this);
        // mHandler must exist before initData, which posts runnables to it in the offline path and
        // from the request listener.
        mHandler = new Handler();
    }

    private void goToMainUI() {
        Intent intent = new Intent(StartActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void initData() {
        context = getBaseContext();
        spUtil = SpUtil.getInstance(context);
        daoNewManager = DaoNewManager.getInstance(context);
        advList = daoNewManager.searchAllAdv();
        // Only the first stored ad row is read.
        if (advList.size() > 0) {
            mStartAdvTable = advList.get(0);
            lastUpdateTime = mStartAdvTable.getLastUpdateTime();
        } else {
            lastUpdateTime = 0;
        }
        //存储路径
        path = context.getExternalFilesDir(null) + "/image";
        name = "start_adv.jpg";
        imagePath = path + "/" + name;
        //创建数据库
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                copyDatabase();
            }
        });
        // Offline, the countdown starts at once over the cached image; online it starts only after
        // a successful response, or else the timeout opens MainActivity.
        if (NetwrokUtils.isConnected(context)) {
            loadNet();
        } else {
            Glide.with(context).load(imagePath).into(iv_start_adv);
            bt_countdown_time.setVisibility(View.VISIBLE);
            mHandler.post(runnable);
        }
    }

    /**
     * 超时时间内加载网络画面，
     * 如果请求超时，直接进入主界面
     */
    private void loadNet() {
        BaseRequest baseRequest = new BaseRequest("http://api.zidian-app.example/index.php", RequestMethod.POST);
        baseRequest.add("m", "getBoot");
        baseRequest.add("platform", 1);
        baseRequest.add("screen", 1);
        baseRequest.add("lastUpdateTime", lastUpdateTime);
        HttpResponseListener<String> httpListsener = new HttpResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // runnableTimeOut runs right away: with timeOut 2 it drops to 1, then to 0 one
                // second later, and opens MainActivity one second after that unless onSucceed
                // removes it first.
                super.onStart(what);
                //开始请求时间，请求超时 timeOut秒消失，打开主界面
                mHandler.post(runnableTimeOut);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                // Removing the timeout first keeps it from opening MainActivity while the
                // countdown below is running.
                mHandler.removeCallbacks(runnableTimeOut);
                String result = response.get();
                startAdvBean = JSON.parseObject(result, StartAdvBean.class);
                StartAdvTable mStartAdvTable = new StartAdvTable();
                mStartAdvTable.setActType(startAdvBean.getActType());
                // Only the first image of the response is used, for both display and download.
                mStartAdvTable.setImage(startAdvBean.getImage().get(0));
                mStartAdvTable.setLastUpdateTime(startAdvBean.getLastUpdateTime());
                mStartAdvTable.setUrl(startAdvBean.getUrl());
                StartActivity.this.mStartAdvTable = mStartAdvTable;
                Glide.with(context.getApplicationContext()).load(startAdvBean.getImage().get(0)).into(iv_start_adv);
                // The stored ad and image are refreshed only when the server's lastUpdateTime
                // differs from the stored one; when they are equal, the earlier download is kept.
                if (startAdvBean.getLastUpdateTime() != lastUpdateTime) {
                    downLoadImage(startAdvBean);
                    daoNewManager.deleteAdv();
                    daoNewManager.insertNewData(mStartAdvTable);
                }
                // In the online path the countdown starts only here.
                bt_countdown_time.setVisibility(View.VISIBLE);
                mHandler.post(runnable);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // This override leaves runnableTimeOut posted, so after a failed request the
                // timeout still opens MainActivity.
                Log.i("loadNet:　", response.get() + " - ");
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
            }
        };
        request(3, baseRequest, httpListsener);
    }

    /**
     * 下载图片并保存
     */
    private void downLoadImage(StartAdvBean startAdvBean) {
        // Writes to path and name, the same file imagePath points at, which later offline launches
        // load.
        DownloadRequest mDownloadRequest = NoHttp.createDownloadRequest(startAdvBean.getImage().get(0), path,
                name, true, true);

        // Added with what code 5 to NoHttp's shared download queue, which is separate from mQueue,
        // so cancelBySign in onDestroy does not reach it.
        NoHttp.getDownloadQueueInstance().add(5, mDownloadRequest, downloadListener);
    }

    /**
     * Each callback is empty, so the result of the image download is not reported on this screen.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {

        }

        @Override
        public void onFinish(int what, String filePath) {

        }

        @Override
        public void onDownloadError(int what, Exception exception) {

        }

        @Override
        public void onCancel(int what) {

        }
    };

    /**
     * 倒计时，结束后进入主界面
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // With remindTime 3 the button shows 3, 2 and 1 at one-second intervals, then on the
            // fourth run it hides and opens MainActivity.
            if (remindTime > 0) {
                bt_countdown_time.setText("跳过" + remindTime + "S");
                remindTime -= 1;
                mHandler.postDelayed(this, 1000);
            } else {
                bt_countdown_time.setVisibility(View.GONE);
                mHandler.removeCallbacks(this);
                goToMainUI();
            }

        }
    };
    /**
     * 请求加载超时
     */
    private Runnable runnableTimeOut = new Runnable() {
        @Override
        public void run() {
            if (timeOut > 0) {
                timeOut -= 1;
                mHandler.postDelayed(this, 1000);
            } else {
                // Also removes the countdown runnable so MainActivity is not started twice.
                mHandler.removeCallbacks(this);
                mHandler.removeCallbacks(runnable);
                goToMainUI();
            }
        }
    };
    private Handler mHandler;

    /**
     * Tags the request with object before queuing it so onDestroy can cancel it.
     */
    public void request(int what, Request<?> request, HttpResponseListener responseListener) {
        request.setCancelSign(object);
        mQueue.add(what, request, responseListener);
    }

    /**
     * 创建数据库文件
     */
    private void copyDatabase() {
        String database_dir = getApplicationInfo().dataDir + "/databases";
        String filename = database_dir + "/xinhuazidian.sqlite";
        File dir = new File(database_dir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        fileDb = new File(filename);
        // An existing file is replaced only when the version name in preferences differs from
        // BuildConfig.VERSION_NAME, so each app update refreshes the dictionary once. That name is
        // saved only after a successful copy, so a failed copy is retried on the next launch. A
        // missing file is copied without saving the version name.
        if (fileDb.exists()) {
            Log.i("copyDatabase: ", filename + " - ");
            if (!spUtil.getVersionName().equals(BuildConfig.VERSION_NAME)) {
                fileDb.delete();
                if (inPutDatebase()) {
                    spUtil.saveVersionName(BuildConfig.VERSION_NAME);
                }
            }
        } else {
            inPutDatebase();
        }
    }

    private boolean inPutDatebase() {
        InputStream in = getResources().openRawResource(R.raw.xhzd);
        FileOutputStream fos = null;
        try {
            long fileLenth = fileDb.length();//文件大小
            // Copies only when the existing file is shorter than the byte count available()
            // reports for the resource; a file deleted by copyDatabase has length 0, so it is
            // recopied whenever the resource reports any bytes. Returns true also when no copy was
            // needed.
            if (fileLenth < in.available()) {
                fileDb.delete();
                fos = new FileOutputStream(fileDb);
                // Copies in 8192-byte chunks until read returns -1.
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                in.close();
                fos.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                in.close();
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_start_adv:
                // startAdvBean is set only by a successful boot response, so taps on the cached
                // offline image do nothing. Type 1 opens the ad link in WebViewActivity and ends
                // the splash without opening MainActivity. Type 2 starts a download service and
                // lets the countdown continue. Every tap on a loaded ad is also counted on the
                // server.
                if (startAdvBean != null && startAdvBean.getActType() == 1) {//跳转
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", mStartAdvTable.getUrl());
                    intent.putExtra("title", "1");
                    startActivity(intent);
                    mHandler.removeCallbacks(runnable);
                    finish();
                }
                if (startAdvBean != null && startAdvBean.getActType() == 2) {//下载
                    Intent intent = new Intent(context, DownService.class);
                    intent.putExtra("url", startAdvBean.getUrl());
                    intent.putExtra("title", startAdvBean.getTitle());
                    context.startService(intent);
                }
                if (startAdvBean != null) {
                    loadNetOnclick(startAdvBean.getAdvId());
                }
                break;
            case R.id.Bt_Countdown_Time://打开主界面
                // Stops the countdown so it cannot open MainActivity a second time after this
                // skip.
                mHandler.removeCallbacks(runnable);
                goToMainUI();
                break;
        }
    }

    /**
     * Reports the tap with the ad id, place 3 and a device id from AppUtils; the reply is not
     * used.
     */
    private void loadNetOnclick(String advId) {
        Log.i("loadNetOnclick: ", advId);
        BaseRequest baseRequest = new BaseRequest("http://api.zidian-app.example/index.php", RequestMethod.POST);
        baseRequest.add("m", "getAdvCount");
        baseRequest.add("platform", 1);
        baseRequest.add("place", 3);
        baseRequest.add("advId", advId);
        baseRequest.add("imei", AppUtils.getDivier());
        HttpResponseListener<String> httpListsener = new HttpResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }
        };
        request(1, baseRequest, httpListsener);

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; removing both runnables keeps them from
        // opening MainActivity afterwards.
        super.onBackPressed();
        mHandler.removeCallbacks(runnableTimeOut);
        mHandler.removeCallbacks(runnable);
    }
}
