// Base of the app's screens: one request queue per screen, its requests cancelled when the screen is destroyed.
package cn.xl.zidian.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.xl.zidian.R;
import cn.xl.zidian.callback.HttpResponseListener;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class BaseActivity extends AppCompatActivity {

    private RequestQueue mQueue;
    /**
     * The shared cancel sign of every request sent through request(), so one cancelBySign stops
     * them all.
     */
    private Object object = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One thread, so this screen's requests run one at a time.
        mQueue = NoHttp.newRequestQueue(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before the queue stops.
        mQueue.cancelBySign(object);
        mQueue.stop();
    }

    /**
     * Only valid after onCreate, because mQueue is null before that.
     */
    public void request(int what, Request<?> request, HttpResponseListener listener) {
        request.setCancelSign(object);
        mQueue.add(what, request, listener);
    }

    /**
     * Sets up the shared title bar (view_title_bar): shows the title, and back (rl_back_title) acts as the
     * back key.
     */
    protected TextView initTitleBar(String title) {
        findViewById(R.id.rl_back_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both ids must be in the layout set by setContentView, or findViewById returns null.
        TextView tv_describe = (TextView) findViewById(R.id.tv_describe);
        tv_describe.setText(title);
        return tv_describe;
    }
}
