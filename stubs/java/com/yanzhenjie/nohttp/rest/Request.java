// Stand-in for NoHttp: a request that a RequestQueue runs, cancellable by its sign.
package com.yanzhenjie.nohttp.rest;

public abstract class Request<T> {

    private Object mSign;
    private volatile boolean mCanceled;

    public void setCancelSign(Object sign) {
        mSign = sign;
    }

    void cancelBySign(Object sign) {
        if (mSign != null && mSign.equals(sign))
            mCanceled = true;
    }

    boolean isCanceled() {
        return mCanceled;
    }

    abstract T perform() throws Exception;
}
