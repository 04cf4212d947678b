// Base of the app's fragments: one request queue per fragment, its requests cancelled when the fragment is destroyed.
package cn.xl.zidian.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.xl.zidian.callback.HttpResponseListener;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class BaseFragment extends Fragment {

    private RequestQueue mQueue;
    private Object object = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One thread per fragment, so its requests run one at a time.
        mQueue = NoHttp.newRequestQueue(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every request sent through request() carries object, so all of them are cancelled here
        // together.
        mQueue.cancelBySign(object);
        mQueue.stop();
    }

    public void request(int what, Request<?> request, HttpResponseListener listener) {
        request.setCancelSign(object);
        mQueue.add(what, request, listener);
    }
}
