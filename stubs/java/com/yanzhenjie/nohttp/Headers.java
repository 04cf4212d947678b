// Stand-in for NoHttp: the response headers of a connection.
package com.yanzhenjie.nohttp;

import java.util.List;
import java.util.Map;

public class Headers {

    private Map<String, List<String>> mHeaders;

    public Headers(Map<String, List<String>> headers) {
        mHeaders = headers;
    }

    public String getContentType() {
        for (Map.Entry<String, List<String>> entry : mHeaders.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(entry.getKey()) && !entry.getValue().isEmpty())
                return entry.getValue().get(0);
        }
        return null;
    }
}
