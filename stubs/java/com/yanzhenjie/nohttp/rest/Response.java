// Stand-in for NoHttp: the outcome of a request, its result or its exception.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {

    private T mResult;
    private Exception mException;

    public Response(T result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public T get() {
        return mResult;
    }

    public Exception getException() {
        return mException;
    }
}
