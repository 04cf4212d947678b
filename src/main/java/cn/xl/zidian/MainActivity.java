/*
 * Hosts the app's four-tab main screen and, at startup, checks a server for a newer app version.
 * onCreate runs in a fixed order. A background thread moves favourites from the old table into the
 * newer store, and the tab host is set up and filled from three parallel arrays. initData then
 * sets the date string and preferences helper, and only after that is the update request sent,
 * because its listener reads both. A newer version opens a non-cancelable dialog whose buttons,
 * and those of a follow-up mobile-data confirmation, all go through onClick, which shares appBean,
 * appBeanUrl and both dialog fields with the dialog builders.
 */
package cn.xl.zidian;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.xl.zidian.Utils.AppUtils;
import cn.xl.zidian.Utils.SpUtil;
import cn.xl.zidian.Utils.XinHuaToast;
import cn.xl.zidian.XinHua.fragment.XinHuaFragment;
import cn.xl.zidian.base.BaseActivity;
import cn.xl.zidian.base.BaseApplication;
import cn.xl.zidian.bean.AppBean;
import cn.xl.zidian.bean.ContentModel;
import cn.xl.zidian.bean.Fav;
import cn.xl.zidian.bean.UpLoadBean;
import cn.xl.zidian.callback.BaseRequest;
import cn.xl.zidian.callback.HttpResponseListener;
import cn.xl.zidian.collection.fragment.CollectionFragment;
import cn.xl.zidian.db.DaoNewManager;
import cn.xl.zidian.db.FavDB;
import cn.xl.zidian.db.FavDbHelper;
import cn.xl.zidian.discover.fragment.DiscoverFragment;
import cn.xl.zidian.net.NetwrokUtils;
import cn.xl.zidian.service.DownService;
import cn.xl.zidian.setting.fragment.SetFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private FragmentTabHost tabhost;
    public static final String SETDAY_NIGHT = "day_night";
    public static final String DAY_NIGHT = "model";
    /**
     * The three arrays are parallel: index i gives tab i its fragment class, icon and label, so
     * they must keep the same length and order; index 3 is the settings tab that initData can
     * select.
     */
    private Class[] fragmentArray = {XinHuaFragment.class, DiscoverFragment.class, CollectionFragment.class, SetFragment.class};
    private int[] imageArray = {R.drawable.tab_xinhua, R.drawable.tab_discover, R.drawable.tab_collection, R.drawable.tab_set};
    private String[] textArray = {"字典通", "发现", "本地收藏", "设置"};
    private SpUtil spUtil;
    private String format;
    private AppBean appBean;
    private Dialog showUpDataDialog;
    private Dialog showDownDialog;
    private String deviceId = "0";
    private TelephonyManager tm;
    /**
     * Download link of the offered version, set when the update dialog is built and read by both
     * download buttons in onClick; it is null until then.
     */
    private String appBeanUrl;

    /**
     * Does not call super, so nothing is written to outState for this activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initOldData();
        initView();
        initTabView();
        initData();
        // initData must run before this call, because the response listener compares against
        // format and calls spUtil, and both are set there.
        loadNetUp();
    }

    /**
     * 老版本的collection数据，转移到新的ContentModel中，并删除就表
     */
    private void initOldData() {
        // Runs off the main thread because it reads and writes databases. Each old favourite
        // becomes a ContentModel carrying only its character and pinyin, and the old table is
        // dropped afterwards even when it held no rows.
        new Thread() {
            @Override
            public void run() {
                super.run();
                FavDbHelper favDbHelper = FavDbHelper.getDbHelper(MainActivity.this);
                List<Fav> all = FavDB.queryAll(favDbHelper);
                if (all != null && all.size() > 0) {
                    for (Fav fav : all) {
                        ContentModel mContentModel = new ContentModel();
                        mContentModel.setZi(fav.getText());
                        mContentModel.setPinyin(fav.getPinyin());
                        DaoNewManager.getInstance(MainActivity.this).insertNewData(mContentModel);
                    }
                }
                FavDB.deleteTable(favDbHelper);
            }
        }.start();

    }

    /**
     * 加载网络，检查更新
     */
    private void loadNetUp() {
        // Sends the running version name with platform 1; the reply is parsed as an UpLoadBean
        // whose first app entry describes the offered release.
        BaseRequest baseRequest = new BaseRequest("http://api.zidian-app.example/index.php", RequestMethod.POST);
        baseRequest.add("m", "getAppUpdate");
        baseRequest.add("platform", 1);
        baseRequest.add("version", BuildConfig.VERSION_NAME);
        HttpResponseListener<String> listener = new HttpResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                UpLoadBean upLoadBean = JSON.parseObject(response.get(), UpLoadBean.class);
                appBean = upLoadBean.getUpDataApp().get(0);
                if (appBean != null) {
                    // The dialog appears only when three checks pass. The server's version must
                    // not be the one the user chose never to be asked about. Today's date string
                    // must differ from the day the user last chose to update later. The server
                    // version's numeric code from AppUtils must be greater than the running
                    // version's.
                    if (!spUtil.getNevertUp().equals(appBean.getVersion())) {
                        if (!format.equals(spUtil.getNextUp())) {
                            long startVersion = AppUtils.generateVersionCode(appBean.getVersion());
                            long nowVersion = AppUtils.generateVersionCode(BuildConfig.VERSION_NAME);
                            if (startVersion>nowVersion){
                                showUpDataDialog(appBean);
                            }
                        }
                    }
                }
            }
        };
        request(2, baseRequest, listener);
    }

    /**
     * 显示更新版本dialog
     *
     * @param appBean
     */
    private void showUpDataDialog(AppBean appBean) {
        // Made non-cancelable below, so back presses and outside taps do not close it; the user
        // must pick one of its buttons, each handled in onClick.
        showUpDataDialog = new Dialog(this, R.style.deleteDialog);
        View upDateView = LayoutInflater.from(FeedbackAPI.mContext).inflate(R.layout.dialog_updata, null);
        TextView tv_down = (TextView) upDateView.findViewById(R.id.tv_down);
        TextView tv_title_text = (TextView) upDateView.findViewById(R.id.tv_title_text);
        TextView tv_content_text = (TextView) upDateView.findViewById(R.id.tv_content_text);
        TextView tv_cancel = (TextView) upDateView.findViewById(R.id.tv_cancel);
        TextView tv_never_cancel = (TextView) upDateView.findViewById(R.id.tv_never_cancel);
        tv_title_text.setText("字典通V" + appBean.getVersion());
        tv_content_text.setText(appBean.getIntroduction());
        appBeanUrl = appBean.getUrl();
        //1是强制更新  否则为普通更新
        if ("1".equals(appBean.getUpdatestate())) {
            // For a forced update only download and cancel remain, and cancel then finishes the
            // activity.
            tv_never_cancel.setVisibility(View.GONE);
        } else {
            tv_never_cancel.setVisibility(View.VISIBLE);
        }
        showUpDataDialog.setCancelable(false);
        tv_down.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_never_cancel.setOnClickListener(this);
        showUpDataDialog.setContentView(upDateView);
        // Skips showing when the activity is already finishing, since the network reply can arrive
        // after the user has left.
        if (!isFinishing())
            showUpDataDialog.show();
    }

    /**
     * 非wifi下二次确认
     */
    private void showDownDialog() {
        // Opened only from the download button when the device is connected but not on Wi-Fi and
        // mobile downloads have not yet been approved; both of its buttons go to onClick.
        showDownDialog = new Dialog(this, R.style.deleteDialog);
        View upDateView = LayoutInflater.from(FeedbackAPI.mContext).inflate(R.layout.dialog_sure_down, null);
        TextView Tv_Sure_Down = (TextView) upDateView.findViewById(R.id.Tv_Sure_Down);
        TextView Tv_Cancle_Down = (TextView) upDateView.findViewById(R.id.Tv_Cancle_Down);
        Tv_Sure_Down.setOnClickListener(this);
        Tv_Cancle_Down.setOnClickListener(this);
        showDownDialog.setContentView(upDateView);
        if (!isFinishing())
            showDownDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so each visible period of this activity is reported to MobclickAgent
        // as one session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initData() {
        long now = System.currentTimeMillis();
        // Date only, with no time part, so the later choice saved in preferences hides the prompt
        // until the calendar day changes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        format = simpleDateFormat.format(new Date(now));
        spUtil = SpUtil.getInstance(this);
        tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // An intent whose SETDAY_NIGHT extra equals DAY_NIGHT opens straight on the settings tab,
        // index 3; this relies on initTabView having added the tabs before initData runs.
        if (getIntent().hasExtra(SETDAY_NIGHT)) {
            if (getIntent().getStringExtra(SETDAY_NIGHT).equals(DAY_NIGHT)) {
                tabhost.setCurrentTab(3);
            }
        }
        AppUtils.setPermission(this);
    }

    private void initTabView() {
        for (int i = 0; i < textArray.length; i++) {
            // Each label also serves as the tab's tag.
            TabHost.TabSpec tabSpec = tabhost.newTabSpec(textArray[i]).setIndicator(getTabItemView(i));
            tabhost.addTab(tabSpec, fragmentArray[i], null);
        }

    }

    private void initView() {
        tabhost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // R.id.fl_content is the container where FragmentTabHost places the selected tab's
        // fragment; setup must come before any addTab call.
        tabhost.setup(this, getSupportFragmentManager(), R.id.fl_content);
    }

    private View getTabItemView(int index) {
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.tab_content, null);
        ImageView mImageView = (ImageView) view.findViewById(R.id.tab_imageview);
        TextView mTextView = (TextView) view.findViewById(R.id.tab_textview);
        mImageView.setBackgroundResource(imageArray[index]);
        mTextView.setText(textArray[index]);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Handles the buttons of both dialogs; appBean and the dialog fields are set before any of
        // these buttons can be shown.
        switch (v.getId()) {
            //下载
            case R.id.Tv_Sure_Down:
                // Confirming on mobile data starts the download service and sets the
                // application-wide MOBILE_DOWN flag, so later downloads over mobile data skip this
                // confirmation.
                if (appBeanUrl != null) {
                    Intent intent = new Intent(FeedbackAPI.mContext, DownService.class);
                    intent.putExtra("url", appBeanUrl);
                    intent.putExtra("title", "");
                    FeedbackAPI.mContext.startService(intent);
                    BaseApplication.MOBILE_DOWN = true;
                }
                showDownDialog.cancel();
                break;
            //退出
            case R.id.Tv_Cancle_Down:
                showDownDialog.cancel();
                // For a forced update, declining the mobile-data download also finishes this
                // activity.
                if ("1".equals(appBean.getUpdatestate()))
                    finish();
                break;
            //下载
            case R.id.tv_down:
                // On Wi-Fi the download starts at once. On other networks it starts only if
                // MOBILE_DOWN was set by an earlier confirmation, otherwise the confirmation
                // dialog opens. With no connection or no link a toast is shown, and the update
                // dialog is closed in every case.
                if (NetwrokUtils.isConnected(FeedbackAPI.mContext) && appBeanUrl != null) {
                    if (NetwrokUtils.getConnectedType(FeedbackAPI.mContext) == NetwrokUtils.WIFI_NET) {
                        Intent intent = new Intent(FeedbackAPI.mContext, DownService.class);
                        intent.putExtra("url", appBeanUrl);
                        intent.putExtra("title", "");
                        FeedbackAPI.mContext.startService(intent);
                    } else {
                        if (BaseApplication.MOBILE_DOWN) {
                            Intent intent = new Intent(FeedbackAPI.mContext, DownService.class);
                            intent.putExtra("url", appBeanUrl);
                            intent.putExtra("title", "");
                            FeedbackAPI.mContext.startService(intent);
                        } else {
                            showDownDialog();
                        }

                    }
                } else {
                    XinHuaToast.shows(FeedbackAPI.mContext, "下载出错，请检查网络状态", Toast.LENGTH_SHORT);
                }
                showUpDataDialog.cancel();
                break;
            //永不更新
            case R.id.tv_never_cancel:
                showUpDataDialog.cancel();
                if (appBean != null)
                    spUtil.saveNevertUp(appBean.getVersion());
                break;
            case R.id.tv_cancel:
                // A forced update finishes the activity on cancel; a normal one stores today's
                // date so the second check in loadNetUp hides the prompt for the rest of the day.
                if (appBean != null) {
                    showUpDataDialog.cancel();
                    //1为强制更新
                    if ("1".equals(appBean.getUpdatestate()))
                        finish();
                    else
                        spUtil.saveNextUp(format);
                }
                break;
        }
    }
}
