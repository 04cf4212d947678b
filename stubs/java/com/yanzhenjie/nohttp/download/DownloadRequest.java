// Stand-in for NoHttp: a file download (url to folder/fileName), cancellable by its sign.
package com.yanzhenjie.nohttp.download;

public class DownloadRequest {

    final String mUrl;
    final String mFolder;
    final String mFileName;
    final boolean mDeleteOld;
    private Object mSign;
    private volatile boolean mStarted;
    private boolean mFinished;
    private volatile boolean mCanceled;

    /**
     * isRange is dropped here, while NoHttp uses it to resume a download.
     */
    public DownloadRequest(String url, String fileFolder, String filename, boolean isRange, boolean isDeleteOld) {
        mUrl = url;
        mFolder = fileFolder;
        mFileName = filename;
        mDeleteOld = isDeleteOld;
    }

    public void setCancelSign(Object sign) {
        mSign = sign;
    }

    public synchronized void cancelBySign(Object sign) {
        if (!mFinished && mSign != null && mSign.equals(sign)) {
            mCanceled = true;
            mFinished = true;
        }
    }

    public boolean isStarted() {
        return mStarted;
    }

    public synchronized boolean isFinished() {
        return mFinished;
    }

    boolean isCanceled() {
        return mCanceled;
    }

    void start() {
        mStarted = true;
    }

    // Marks the end of a run that was not cancelled; false if it was cancelled.
    synchronized boolean finish() {
        mFinished = true;
        return !mCanceled;
    }
}
