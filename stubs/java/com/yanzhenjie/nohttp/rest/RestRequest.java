// Stand-in for NoHttp: an HTTP request over HttpURLConnection whose body the subclass parses.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.ServerError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class RestRequest<T> extends Request<T> {

    private String mUrl;
    private RequestMethod mMethod;
    private String mAccept;
    private Map<String, String> mParams = new LinkedHashMap<>();

    public RestRequest(String url, RequestMethod requestMethod) {
        mUrl = url;
        mMethod = requestMethod;
    }

    public void setAccept(String accept) {
        mAccept = accept;
    }

    public void add(String key, String value) {
        mParams.put(key, value == null ? "" : value);
    }

    public void add(String key, int value) {
        mParams.put(key, String.valueOf(value));
    }

    public void onPreExecute() {
    }

    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;

    @Override
    T perform() throws Exception {
        onPreExecute();
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            if (query.length() > 0)
                query.append('&');
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        String url = mUrl;
        if (mMethod == RequestMethod.GET && query.length() > 0)
            url += (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(mMethod.name());
            if (mAccept != null)
                connection.setRequestProperty("Accept", mAccept);
            if (mMethod == RequestMethod.POST) {
                byte[] body = query.toString().getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300)
                throw new ServerError("HTTP status " + code, null);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1)
                bytes.write(buffer, 0, count);
            in.close();
            return parseResponse(new Headers(connection.getHeaderFields()), bytes.toByteArray());
        } finally {
            connection.disconnect();
        }
    }
}
