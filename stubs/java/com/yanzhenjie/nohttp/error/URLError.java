// Stand-in for NoHttp: a download failure kind.
package com.yanzhenjie.nohttp.error;

public class URLError extends Exception {

    public URLError(String message, Throwable cause) {
        super(message, cause);
    }
}
