/*
 * Sends form POSTs through xUtils to UrlHelper's base URL plus a relative path. The plain overload
 * hands the raw string response to an ObjCallBack. The typed overload parses the response with
 * Gson into clazz and posts the result to a Handler as message what once the request ends.
 */
package com.example.paidkyb.net;

import android.content.Context;
import android.os.Handler;

import com.example.paidkyb.callback.ObjCallBack;
import com.example.paidkyb.helper.UrlHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

public class Http {

    public static void post(String url, Map<String, Object> params, ObjCallBack<String> callBack) {
        // Concatenated at call time, so baseUrl must be set before the first post, or the URL
        // starts with "null".
        RequestParams requestParams = new RequestParams(UrlHelper.getInstance().getBaseUrl() + url);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            requestParams.addBodyParameter(entry.getKey(), entry.getValue());
        }
        x.http().post(requestParams, callBack);
    }

    public static <T> void post(Context context, String url, Map<String, Object> params,
                                Handler handler, Class<T> clazz, int what) {
        post(url, params, new ObjCallBack<String>() {
            private T bean;

            @Override
            public void onSuccess(String data) {
                try {
                    // A parse failure leaves bean null; a request error also leaves it null,
                    // because onError does nothing.
                    bean = new Gson().fromJson(data, clazz);
                } catch (JsonParseException ignored) {
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or error alike, so the handler gets exactly one message per
                // request, with obj null when nothing was parsed.
                handler.obtainMessage(what, bean).sendToTarget();
            }
        });
    }
}
