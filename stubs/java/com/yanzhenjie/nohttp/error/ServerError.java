// Stand-in for NoHttp: a download failure kind.
package com.yanzhenjie.nohttp.error;

public class ServerError extends Exception {

    public ServerError(String message, Throwable cause) {
        super(message, cause);
    }
}
