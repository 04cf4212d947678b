// Stand-in for NoHttp: a download failure kind.
package com.yanzhenjie.nohttp.error;

public class StorageReadWriteError extends Exception {

    public StorageReadWriteError(String message, Throwable cause) {
        super(message, cause);
    }
}
