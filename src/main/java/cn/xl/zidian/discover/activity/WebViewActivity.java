// A web page under a title bar with back; opened for ads and the discover page's links.
package cn.xl.zidian.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.xl.zidian.MainActivity;
import cn.xl.zidian.R;
import cn.xl.zidian.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    /**
     * The ad callers pass this instead of a title; the page's own title is shown then.
     */
    private static final String NO_TITLE = "1";

    private WebView wv_webview;
    private TextView tv_describe;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        String url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        // The returned title view is kept so onReceivedTitle can fill it once the page names
        // itself.
        tv_describe = initTitleBar(NO_TITLE.equals(title) ? "" : title);

        wv_webview = (WebView) findViewById(R.id.wv_webview);
        wv_webview.getSettings().setJavaScriptEnabled(true);
        // Every link loads in this WebView, so back can step through the page history here.
        wv_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The page title replaces the bar text only when the caller passed NO_TITLE; a real title
        // is kept.
        wv_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                if (NO_TITLE.equals(title)) {
                    tv_describe.setText(pageTitle);
                }
            }
        });
        wv_webview.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the screen only from the first page.
        if (wv_webview.canGoBack()) {
            wv_webview.goBack();
        } else {
            finish();
        }
    }

    /**
     * A page opened from the start screen is the task's only screen: leaving it goes on to the main screen.
     */
    @Override
    public void finish() {
        // MainActivity is started before super.finish(), so the task still has a screen once this
        // one closes.
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }
}
