/*
 * Blocking OkHttp GET and form POST that share one client with fixed timeouts. Both build a
 * Request and pass it to execute, which turns a non-2xx reply into an IOException naming the code
 * and URL, and otherwise returns the body as text.
 */
package com.jalbero.base.http;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking HTTP calls; call them off the main thread. A reply other than 2xx throws IOException.
 */
public class LYHttpUtils {

    /**
     * One client serves every call, so its connection pool and timeouts are set once: 10 seconds
     * to connect, 30 seconds for each read or write.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static String okHttpGet(String url) throws IOException {
        return execute(new Request.Builder().url(url).build());
    }

    /** Form POST; each value is sent as String.valueOf(value). */
    public static String postForm(String url, Map<String, Object> form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : form.entrySet()) {
            // String.valueOf turns a null value into the text "null". An empty map sends a form
            // body with no fields.
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return execute(new Request.Builder().url(url).post(body.build()).build());
    }

    private static String execute(Request request) throws IOException {
        // try-with-resources closes the response on both the error path and the success path,
        // which releases the connection.
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            // string() reads the whole body into memory and decodes it with the charset from the
            // Content-Type header, or UTF-8 when none is given.
            return response.body().string();
        }
    }
}
