// Stand-in for NoHttp: runs downloads one at a time on a worker thread, reporting on the main thread.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DownloadQueue {

    private ExecutorService mExecutor;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public DownloadQueue() {
        mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "NoHttp-DownloadQueue");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                request.start();
                try {
                    String filePath = download(what, request, listener);
                    if (filePath != null)
                        end(what, request, listener, filePath, null);
                } catch (Exception e) {
                    end(what, request, listener, null, mapError(e));
                }
            }
        });
    }

    // Returns the file's path, or null when the download was cancelled (onCancel already posted).
    private String download(final int what, final DownloadRequest request, final DownloadListener listener)
            throws Exception {
        if (request.isCanceled()) {
            postCancel(what, listener);
            return null;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.mUrl).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            if (code >= 400)
                throw new ServerError("HTTP status " + code, null);
            final long allCount = Math.max(0, connection.getContentLengthLong());
            final Headers headers = new Headers(connection.getHeaderFields());
            post(request, new Runnable() {
                @Override
                public void run() {
                    // isResume is always false and rangeSize always 0 here, because this stub
                    // never resumes; NoHttp reports the resumed range in these arguments.
                    listener.onStart(what, false, 0, headers, allCount);
                }
            });
            File folder = new File(request.mFolder);
            File file = new File(folder, request.mFileName);
            InputStream in = connection.getInputStream();
            OutputStream out = null;
            try {
                try {
                    folder.mkdirs();
                    // When mDeleteOld is false, an existing file is still overwritten by the new
                    // stream. NoHttp instead finishes at once with the file that is already there.
                    if (request.mDeleteOld && file.exists())
                        file.delete();
                    out = new FileOutputStream(file);
                } catch (IOException e) {
                    throw storageError(e);
                }
                byte[] buffer = new byte[8192];
                long startTime = System.nanoTime();
                long lastTime = startTime;
                int lastProgress = -1;
                long fileCount = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (request.isCanceled()) {
                        postCancel(what, listener);
                        return null;
                    }
                    try {
                        out.write(buffer, 0, count);
                    } catch (IOException e) {
                        throw storageError(e);
                    }
                    fileCount += count;
                    final int progress = allCount > 0 ? (int) Math.min(100, fileCount * 100 / allCount) : 0;
                    long now = System.nanoTime();
                    if (progress != lastProgress || now - lastTime >= 100000000L) {
                        lastProgress = progress;
                        lastTime = now;
                        final long bytes = fileCount;
                        final long speed = fileCount * 1000000000L / Math.max(1, now - startTime);
                        post(request, new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(what, progress, bytes, speed);
                            }
                        });
                    }
                }
            } finally {
                in.close();
                if (out != null)
                    out.close();
            }
            return file.getAbsolutePath();
        } finally {
            connection.disconnect();
        }
    }

    private void end(final int what, DownloadRequest request, final DownloadListener listener,
                     final String filePath, final Exception error) {
        if (!request.finish()) {
            postCancel(what, listener);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null)
                    listener.onFinish(what, filePath);
                else
                    listener.onDownloadError(what, error);
            }
        });
    }

    private void post(final DownloadRequest request, final Runnable callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled())
                    callback.run();
            }
        });
    }

    private void postCancel(final int what, final DownloadListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(what);
            }
        });
    }

    private static Exception storageError(IOException e) {
        if (e.getMessage() != null && e.getMessage().contains("No space left"))
            return new StorageSpaceNotEnoughError(e.getMessage(), e);
        return new StorageReadWriteError(e.getMessage(), e);
    }

    private static Exception mapError(Exception e) {
        if (e instanceof UnknownHostException)
            return new UnKnownHostError(e.getMessage(), e);
        if (e instanceof SocketTimeoutException)
            return new TimeoutError(e.getMessage(), e);
        if (e instanceof MalformedURLException)
            return new URLError(e.getMessage(), e);
        if (e instanceof IOException)
            return new NetworkError(e.getMessage(), e);
        return e;
    }
}
