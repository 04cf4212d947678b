/*
 * Sends a NoHttp request that asks the server for JSON and returns only the payload string. The
 * body is decoded to text, logged, and parsed with fastjson into an envelope. The envelope's data
 * field is returned when its result code is 0.
 */
package cn.xl.zidian.callback;

import android.util.Log;

import cn.xl.zidian.bean.XinHuaRequest;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.RestRequest;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class BaseRequest extends RestRequest<String> {

    public BaseRequest(String url) {
        this(url,RequestMethod.GET);
    }

    public BaseRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
        //告诉服务器本地能接收的响应数据格式。
        setAccept("application/json");
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public String parseResponse(Headers responseHeaders, byte[] responseBody) {
        String strResponse = StringRequest.parseResponseString(responseHeaders, responseBody);
        Log.i("BaseRequest: ", strResponse);
        XinHuaRequest xinHuaResponse = JSON.parseObject(strResponse, XinHuaRequest.class);

        int resultCode = xinHuaResponse.getResult().getResultCode();
        // A non-zero code becomes an IllegalStateException whose message is just the code, for
        // example "3", so the failure reaches the request's error path instead of returning data.
        if (resultCode != 0)
            throw new IllegalStateException("" + resultCode);
        return xinHuaResponse.getData();
    }
}
