/*
 * Shows a remote page in a WebView and turns calls from that page into app actions through the
 * "android" JavaScript bridge. function2 opens a link in WebViewActivity, function3 maps a numeric
 * code at the end of a URL to a screen, and function4 starts a file download through DownService.
 * Each call carries a JSON string whose RequestParams object holds url, title and advId, and any
 * advId other than "no" is reported to an ad-count endpoint. Downloads over mobile data wait for a
 * confirmation dialog, handled in onClick, until BaseApplication.MOBILE_DOWN has been set.
 */
package cn.xl.zidian.discover.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.xl.zidian.R;
import cn.xl.zidian.Utils.AppUtils;
import cn.xl.zidian.Utils.XinHuaToast;
import cn.xl.zidian.XinHua.activity.SearchActivity;
import cn.xl.zidian.base.BaseApplication;
import cn.xl.zidian.base.BaseFragment;
import cn.xl.zidian.callback.BaseRequest;
import cn.xl.zidian.callback.HttpResponseListener;
import cn.xl.zidian.discover.activity.NetDictionaryActivity;
import cn.xl.zidian.discover.activity.PinYinJianSuoActivity;
import cn.xl.zidian.discover.activity.WebViewActivity;
import cn.xl.zidian.net.NetwrokUtils;
import cn.xl.zidian.service.DownService;
import cn.xl.zidian.setting.activity.AbortUsActivity;
import cn.xl.zidian.setting.activity.FeedBackActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "DiscoverFragment";
    private Context mContext;
    private RelativeLayout rl_back_title;
    private TextView tv_describe;
    private WebView wv_discover;
    private WebSettings settings;
    /**
     * Last in-site URL that shouldOverrideUrlLoading loaded into this view.
     */
    private String mUrl;
    private Button but_rightRefresh;
    /**
     * URL and title of the pending download, set by jsonFunction4Str and read again by onClick
     * when the user confirms a download on mobile data.
     */
    private String downURL;
    private String downTitle;
    /**
     * Title from the latest function3 call. It is kept in a field so that goToNetDictionaryAll and
     * goToPinYinJianSuoUI can pass it on after goTo dispatches.
     */
    private String title;
    private Button but_titleBack;

    /**
     * Created anew by each showDownDialog call; onClick cancels whichever one is current.
     */
    private Dialog dialog;
    private Intent intent;
    /**
     * Root view kept across onCreateView calls, so the WebView and its loaded page survive when
     * the fragment's view is recreated.
     */
    private View view;
    private String mPageName = "DiscoverFragment";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On first creation the view is inflated and the WebView configured. Later calls reuse the
        // same view, which must first be detached from its old parent, because adding a View that
        // already has a parent throws IllegalStateException.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_discover, container, false);
            initView(view);
            initWebData();
        }else {
            ViewGroup mViewGroup = (ViewGroup) view.getParent();
            if (mViewGroup != null) {
                mViewGroup.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(mPageName);
        // Reloads the index page on every resume, so any page the user had reached inside this
        // view is replaced.
        wv_discover.loadUrl("https://discover.example/index.php?m=DictionaryFind&a=findIndex");

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page session that onResume opened under the same mPageName.
        MobclickAgent.onPageEnd(mPageName);
    }

    private void initView(View view) {
        but_rightRefresh = (Button) view.findViewById(R.id.but_rightRefresh);
        rl_back_title = (RelativeLayout) view.findViewById(R.id.rl_back_title);
        tv_describe = (TextView) view.findViewById(R.id.tv_describe);

        // This screen has no back title bar or refresh button; only the heading text is shown.
        rl_back_title.setVisibility(View.GONE);
        but_rightRefresh.setVisibility(View.GONE);
        tv_describe.setText("发现");
        wv_discover = (WebView) view.findViewById(R.id.wv_discover);

        this.settings = wv_discover.getSettings();
        //去掉纵向滚动条
        wv_discover.setVerticalScrollBarEnabled(false);
        WebSettings settings = wv_discover.getSettings();
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);

        // DOM storage and JavaScript are needed by the page scripts and for their calls into the
        // "android" bridge registered below.
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);

        //设置缓存
        settings.setDatabaseEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        //支持多窗口(连接打开新网页需要这个属性)
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置WebView
        wv_discover.loadUrl("https://discover.example/index.php?m=DictionaryFind&a=findIndex");
        // Exposes JavaScriptInterface to page scripts as window.android; only methods marked
        // @JavascriptInterface can be called from JavaScript.
        wv_discover.addJavascriptInterface(new JavaScriptInterface(), "android");

        //如果网络不好，加载缓存数据
        if (!NetwrokUtils.isConnected(mContext)) {
            //没网加载缓存
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    private void initWebData() {
        // Decides where clicked links open; onPageStarted and onPageFinished only defer to the
        // default behaviour.
        wv_discover.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the discover site's own pages stay in this view, which has the "android" bridge;
                // any other link opens in WebViewActivity.
                if (!url.startsWith("https://discover.example/")) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "1");
                    startActivity(intent);
                    return true;
                }
                mUrl = url;
                view.loadUrl(url);
                // Returning true tells the WebView that the app has handled the URL, here by
                // loading it into the same view itself.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }


    /**
     * Handles the mobile-data download dialog. Confirming starts DownService with the URL and
     * title saved by jsonFunction4Str and sets MOBILE_DOWN so later mobile downloads skip the
     * dialog; cancelling only closes it. dialog is set here, because these buttons exist only
     * inside it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Tv_Sure_Down:
                Intent intent = new Intent(mContext, DownService.class);
                intent.putExtra("url", downURL);
                intent.putExtra("title", downTitle);
                mContext.startService(intent);
                BaseApplication.MOBILE_DOWN = true;
                dialog.cancel();
                break;

            case R.id.Tv_Cancle_Down:
                dialog.cancel();
                break;
        }
    }


    /**
     * Methods the page calls through the bridge; the WebView runs them on its own background
     * thread, not the UI thread. Each needs both arguments to be non-null, otherwise an error
     * toast is shown.
     */
    public class JavaScriptInterface {
        @JavascriptInterface
        public void function2(String data, String where) {
            if (data != null && where != null) {
                jsonFunction2Str(data);
            } else {
                Toast.makeText(mContext, "出错啦！", Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void function3(String data, String where) {
            if (data != null && where != null) {
                jsonFunction3Str(data);
            } else {
                Toast.makeText(mContext, "出错啦！", Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void function4(String data, String where) {
            if (data != null && where != null) {
                Log.i("function4: ", data);
                jsonFunction4Str(data);
            } else {
                Toast.makeText(mContext, "出错啦！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 解析网页传来的下载参数并开始下载
     */
    private void jsonFunction4Str(String dataparams) {
        Log.i(TAG, "##### jsonFunction4Str: " + dataparams);

        // Expects data shaped like {"RequestParams":{"url":…,"title":…,"advId":…}}. If
        // RequestParams is missing, getJSONObject returns null and toString throws.
        JSONObject json = JSON.parseObject(dataparams);
        // Serialising RequestParams and parsing it again yields an equivalent object that holds
        // the three fields.
        String data = json.getJSONObject("RequestParams").toString();

        JSONObject obj = JSON.parseObject(data);

        // Stored in fields, not locals, because a confirmation from the dialog reaches onClick
        // later and still needs them.
        downURL = obj.getString("url");
        downTitle = obj.getString("title");
        String advId = obj.getString("advId");
        Log.i(TAG, "##### jsonFunction4Str: " + downURL + ";===:" + downTitle);

        //加载网络点击量接口
        if (!"no".equals(advId)) {
            // The click is reported before the network check, so the report is attempted even when
            // the download is refused for lack of a connection.
            loadNetOnclick(advId);
        }

        // 判断网络状态，判断是哪一种链接   1 为wifi   0是流量
        if (NetwrokUtils.isConnected(mContext)) {
            // Wi-Fi downloads start at once. On mobile data, the download starts directly only if
            // MOBILE_DOWN was set by an earlier confirmation; otherwise the user is asked first.
            if (NetwrokUtils.getConnectedType(mContext) == NetwrokUtils.WIFI_NET) {
                //wifi状态

                Intent intent = new Intent(mContext, DownService.class);
                intent.putExtra("url", downURL);
                intent.putExtra("title", downTitle);
                mContext.startService(intent);

            } else {
                if (BaseApplication.MOBILE_DOWN) {
                    //流量状态并允许下载
                    Intent intent = new Intent(mContext, DownService.class);
                    intent.putExtra("url", downURL);
                    intent.putExtra("title", downTitle);
                    mContext.startService(intent);
                } else {
                    //弹出提示框是否要允许下载
                    showDownDialog();
                }
            }

        } else {
            //网络断开
            XinHuaToast.shows(mContext, "下载出错，请检查网络状态", Toast.LENGTH_SHORT);
        }

    }

    // 上报广告点击量
    private void loadNetOnclick(String advId) {
        // Reports one ad click as a POST that carries the ad id and the value from
        // AppUtils.getDivier, with fixed platform and place values.
        BaseRequest baseRequest = new BaseRequest("http://adv.example/index.php", RequestMethod.POST);
        baseRequest.add("m", "getAdvCount");
        baseRequest.add("platform", 1);
        baseRequest.add("place", 2);
        baseRequest.add("advId", advId);
        baseRequest.add("imei", AppUtils.getDivier());
        // Both callbacks only defer to HttpResponseListener, so this fragment ignores the server's
        // reply and any failure.
        HttpResponseListener<String> listener = new HttpResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }
        };
        request(6, baseRequest, listener);
    }

    private void showDownDialog() {
        // A new dialog replaces the field each time, and its two buttons send their clicks to this
        // fragment's onClick.
        dialog = new Dialog(mContext, R.style.deleteDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sure_down, null);
        TextView Tv_Sure_Down = (TextView) view.findViewById(R.id.Tv_Sure_Down);
        TextView Tv_Cancle_Down = (TextView) view.findViewById(R.id.Tv_Cancle_Down);
        Tv_Sure_Down.setOnClickListener(this);
        Tv_Cancle_Down.setOnClickListener(this);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 打开H5网页
     */
    private void jsonFunction2Str(String dataparams) {
        Log.i(TAG, "##### jsonFunction2Str: " + dataparams);

        // Uses the same RequestParams layout as jsonFunction4Str; the page opens in
        // WebViewActivity before the ad click, if any, is reported.
        JSONObject json = JSON.parseObject(dataparams);
        String data = json.getJSONObject("RequestParams").toString();
        JSONObject obj = JSON.parseObject(data);

        String url = obj.getString("url");
        String title = obj.getString("title");
        String advId = obj.getString("advId");

        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
        if (!"no".equals(advId)) {
            //            加载网络点击量接口
            loadNetOnclick(advId);
        }
    }

    /**
     * 根据url末尾的编号跳转到对应页面
     */

    private void jsonFunction3Str(String dataparams) {
        Log.i(TAG, "##### jsonFunction3Str: " + dataparams);

        JSONObject json = JSON.parseObject(dataparams);
        String data = json.getJSONObject("RequestParams").toString();
        JSONObject obj = JSON.parseObject(data);
        // Stored in the field before goTo runs, because the activity starters that goTo calls read
        // title from there.
        title = obj.getString("title");
        String url = obj.getString("url");
        String advId = obj.getString("advId");


        if (!"no".equals(advId)) {
            //         加载网络点击量接口
            loadNetOnclick(advId);
        }
        // Takes the text after the last '/' as a page code: ".../find/1002" gives 1002 and opens
        // PinYinJianSuoActivity. A URL with no '/' gives -1 here, so the whole URL is parsed, and
        // any non-digit text makes Integer.valueOf throw NumberFormatException.
        int i = url.lastIndexOf("/");

        String str = url.substring(i + 1, url.length());
        int page = Integer.valueOf(str);
        goTo(page);
    }

    /**
     * Maps page codes to screens: 1001 NetDictionaryActivity, 1002 PinYinJianSuoActivity, 1003
     * FeedBackActivity, 1004 SearchActivity, 1005 AbortUsActivity. Only the first two pass a
     * title, and any other code does nothing.
     */
    private void goTo(int i) {
        switch (i) {
            case 1001:
                goToNetDictionaryAll();
                break;
            case 1002:
                goToPinYinJianSuoUI();
                break;
            case 1003:
                intent = new Intent(mContext, FeedBackActivity.class);
                startActivity(intent);
                break;
            case 1004:
                intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);
                break;
            case 1005:
                intent = new Intent(mContext, AbortUsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Passes the title from the latest function3 call as the activity's title extra.
     */
    private void goToNetDictionaryAll() {
        Intent intentOne = new Intent(mContext, NetDictionaryActivity.class);
        intentOne.putExtra("title", title);
        startActivity(intentOne);
    }

    /**
     * Works the same way as goToNetDictionaryAll, but opens PinYinJianSuoActivity.
     */
    private void goToPinYinJianSuoUI() {
        Intent intentTwo = new Intent(mContext, PinYinJianSuoActivity.class);
        intentTwo.putExtra("title", title);
        startActivity(intentTwo);
    }
}
