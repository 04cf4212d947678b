// Stand-in for NoHttp: runs requests on worker threads and reports on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestQueue {

    private ThreadPoolExecutor mExecutor;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> mRequests = new ArrayList<>();

    public RequestQueue(int threadPoolSize) {
        mExecutor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "NoHttp-RequestQueue");
                thread.setDaemon(true);
                return thread;
            }
        });
        // Each screen has its own queue: idle workers end, so a closed screen leaves no thread behind.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (mExecutor.isShutdown())
            return;
        synchronized (mRequests) {
            mRequests.add(request);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                execute(what, request, listener);
            }
        });
    }

    public void cancelBySign(Object sign) {
        synchronized (mRequests) {
            for (Request<?> request : mRequests)
                request.cancelBySign(sign);
        }
    }

    // Ends the workers once the requests already added have run; requests added later do not run.
    public void stop() {
        mExecutor.shutdown();
    }

    private <T> void execute(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (request.isCanceled()) {
            remove(request);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled())
                    listener.onStart(what);
            }
        });
        T result = null;
        Exception exception = null;
        try {
            result = request.perform();
        } catch (Exception e) {
            exception = e;
        }
        final Response<T> response = new Response<>(result, exception);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                remove(request);
                if (request.isCanceled())
                    return;
                if (response.getException() == null)
                    listener.onSucceed(what, response);
                else
                    listener.onFailed(what, response);
                listener.onFinish(what);
            }
        });
    }

    private void remove(Request<?> request) {
        synchronized (mRequests) {
            mRequests.remove(request);
        }
    }
}
