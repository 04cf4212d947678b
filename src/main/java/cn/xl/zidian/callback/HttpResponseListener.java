package cn.xl.zidian.callback;

import android.util.Log;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * The response listener the screens extend: it logs the start and failures of a request.
 */
public class HttpResponseListener<T> implements OnResponseListener<T> {

    private static final String TAG = "HttpResponseListener";

    @Override
    public void onStart(int what) {
        Log.i(TAG, "onStart: " + what);
    }

    /**
     * Empty so subclasses override only the callbacks they need.
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        // what is the id passed to request(), and the exception carries the cause.
        Log.e(TAG, "onFailed: " + what, response.getException());
    }

    @Override
    public void onFinish(int what) {
    }
}
