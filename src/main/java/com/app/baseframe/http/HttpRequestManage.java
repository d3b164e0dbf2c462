/*
 * Builds OkHttp requests, sends them through one shared client and hands each answer back on the
 * main thread. Every public request method ends in execute, which numbers the call and enqueues
 * it; the OkHttp callback reads the body and passes it, or an error, through deliverSuccess or
 * deliverError to the main-thread handler. initClient must run first, since client and mainHandler
 * stay null until it does.
 */
package com.app.baseframe.http;

import android.content.Context;
import android.os.Handler;

import com.app.yuanshi.MainApplication;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests to the app's server at MainApplication's getAppServerUrl() + getAppServerName() + path:
 * GET with the parameters in the query, POST as a form, and multipart where File values go as file
 * parts. Null values are left out. Each request gets a number; its answer (the body of a 2xx
 * response) or its failure reaches the httpCallback on the main thread with that number.
 */
public class HttpRequestManage {

    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");
    /**
     * Shared by all requests and threads; incrementAndGet makes the first number 1 and gives each
     * call its own number.
     */
    private static final AtomicInteger requestNumber = new AtomicInteger();

    private static OkHttpClient client;
    private static Handler mainHandler;

    public void initClient(Context context) {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // The handler is bound to the main looper of the given context, which is where every
        // callback runs.
        mainHandler = new Handler(context.getMainLooper());
    }

    private static String serverUrl() {
        MainApplication app = MainApplication.getInstance();
        // Joined with nothing between them, so any slash must be in the parts or in the path.
        return app.getAppServerUrl() + app.getAppServerName();
    }

    public static void getRequest(String path, Map<String, Object> params, httpCallback callback) {
        getShopRequest(serverUrl(), path, params, callback);
    }

    /**
     * A GET to baseUrl + path instead of the app's server.
     */
    public static void getShopRequest(String baseUrl, String path, Map<String, Object> params, httpCallback callback) {
        HttpUrl url = HttpUrl.parse(baseUrl + path);
        if (url == null) {
            // HttpUrl.parse gives null for text it cannot read as a URL; the callback still gets
            // an error, with a null call and a fresh number.
            deliverError(null, new IOException("bad url: " + baseUrl + path), requestNumber.incrementAndGet(), callback);
            return;
        }
        HttpUrl.Builder builder = url.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    // Values go through String.valueOf and are percent-encoded by the builder, so
                    // an Integer 5 becomes the text 5.
                    builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        execute(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    public static void postRequest(String path, Map<String, String> params, httpCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        execute(new Request.Builder().url(serverUrl() + path).post(form.build()).build(), callback);
    }

    public static void multipartRequest(String path, Map<String, Object> params, httpCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean empty = true;
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    // The file is sent as application/octet-stream under its own file name.
                    body.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(FILE_TYPE, file));
                    empty = false;
                } else if (value != null) {
                    body.addFormDataPart(entry.getKey(), String.valueOf(value));
                    empty = false;
                }
            }
        }
        // OkHttp's MultipartBody.Builder refuses to build with no parts, so a map with no usable
        // values sends an empty form instead.
        RequestBody requestBody = empty ? new FormBody.Builder().build() : body.build();
        execute(new Request.Builder().url(serverUrl() + path).post(requestBody).build(), callback);
    }

    private static void execute(Request request, final httpCallback callback) {
        // The number is taken before enqueueing, so it matches this request even if answers come
        // back out of order.
        final int number = requestNumber.incrementAndGet();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, e, number, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A missing body counts as an empty string.
                    String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        deliverSuccess(body, number, callback);
                    } else {
                        deliverError(call, new IOException("HTTP " + response.code() + " " + request.url()), number, callback);
                    }
                } catch (IOException e) {
                    deliverError(call, e, number, callback);
                } finally {
                    // Closing in finally frees the connection whether reading the body worked or
                    // not.
                    response.close();
                }
            }
        });
    }

    private static void deliverSuccess(final String response, final int number, final httpCallback callback) {
        // OkHttp calls back on its own threads; posting moves the callback to the main thread, so
        // it may touch views.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.success(response, number);
            }
        });
    }

    private static void deliverError(final Call call, final Exception e, final int number, final httpCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.error(call, e, number);
            }
        });
    }

    /**
     * The answer to one request, given on the main thread with the request's number.
     */
    public interface httpCallback {
        /**
         * id is the number given to the request when it was sent.
         */
        void success(String response, int id);

        void error(Call call, Exception e, int id);
    }
}
