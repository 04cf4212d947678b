// Stand-in for NoHttp: logs to Android's log.
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {

    public static void e(Throwable e) {
        Log.e("NoHttp", "", e);
    }
}
