// Stand-in for NoHttp: a download failure kind.
package com.yanzhenjie.nohttp.error;

public class StorageSpaceNotEnoughError extends Exception {

    public StorageSpaceNotEnoughError(String message, Throwable cause) {
        super(message, cause);
    }
}
