/*
 * Shows the about screen. It sets the title text, displays the installed version name, and routes
 * taps on three rows to feedback, to the website in a browser, or to closing the screen. Page
 * start and end are reported to Umeng analytics in onResume and onPause under mPageName, so those
 * paired calls must stay balanced.
 */
package cn.xl.zidian.setting.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xl.zidian.R;
import cn.xl.zidian.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们
 */
public class AbortUsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back_title;
    private TextView tv_version;
    /**
     * Page name reported to analytics; the start and end calls both use it so that the page
     * sessions match.
     */
    private String mPageName = "AbortUsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abort_us);

        initUI();
        // Must run after initUI, because it writes into the tv_version view found there.
        getVersion();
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

    private void initUI() {

        rl_back_title = (RelativeLayout) findViewById(R.id.rl_back_title);
        rl_back_title.setOnClickListener(this);
        TextView tv_describe = (TextView) findViewById(R.id.tv_describe);
        tv_describe.setText("关于我们");
        tv_version = (TextView) findViewById(R.id.tv_version);


        //意见反馈
        RelativeLayout rl_userFreeBack = (RelativeLayout) findViewById(R.id.rl_userFreeBack);
        rl_userFreeBack.setOnClickListener(this);
        RelativeLayout rl_fanAo= (RelativeLayout) findViewById(R.id.rl_fanAo);
        rl_fanAo.setOnClickListener(this);
    }

    /**
     * 获取版本号
     */
    private void getVersion() {
        PackageManager pm = getPackageManager();
        try {
            // Flag 0 requests no extra package details. Any exception is caught below and leaves
            // the version text as the layout set it. For example, versionName "1.2.0" is shown as
            // "V1.2.0".
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            tv_version.setText("V" + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each row registered in initUI has a case here, and any other id does nothing.
        switch (v.getId()) {
            case R.id.rl_userFreeBack://用户反馈
                goToFreeBack();
                break;
            case R.id.rl_fanAo://进入新的界面
                goToGuanWangUI();
                break;
            case R.id.rl_back_title:
                finish();
                break;
        }
    }

    /**
     * 用浏览器打开官网
     */
    private void goToGuanWangUI() {
        Uri uri = Uri.parse("http://" + getString(R.string.websiteurl2));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no installed app handles ACTION_VIEW for this Uri, startActivity throws
        // ActivityNotFoundException.
        startActivity(intent);
    }

    /**
     * 进入意见反馈界面
     */
    private void goToFreeBack() {
        Intent   intent = new Intent(AbortUsActivity.this, FeedBackActivity.class);
        startActivity(intent);

    }

}
