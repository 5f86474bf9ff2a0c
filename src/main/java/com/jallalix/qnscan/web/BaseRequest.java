/*
 * Base for HTTP calls made with OkHttp. A subclass supplies the method, URL and response class,
 * and may add headers, form parameters and files. request hands the work to LYRxJavaUtil: in
 * doInBackground it fills parameters, headers and files in that order, puts the parameters into
 * the URL for GET, then dispatches to get, post or postFile. Each of these builds its own client,
 * sends synchronously, creates the response object by reflection and parses the body only when the
 * HTTP status is 200. onPretreatment is called inside doInBackground, while onFinish and onError
 * forward to the listener's onResponse and onError.
 */
package com.jallalix.qnscan.web;

import android.app.Application;
import android.text.TextUtils;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.viplibs.Config;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class BaseRequest<T> {
    /**
     * GET 请求
     */
    public static final int METHOD_GET = 1;
    /**
     * POST 请求
     */
    public static final int METHOD_POST = 2;
    /**
     * POST 上传文件
     */
    public static final int METHOD_POST_FILE = 3;
    /**
     * Log tag; the no-arg constructor sets it to the simple class name, and the subclasses shown
     * overwrite it with a fixed string.
     */
    protected String TAG = "";

    /**
     * Callbacks for request: onPretreatment sees the response inside doInBackground before it is
     * returned, onResponse receives the result in onFinish, and onError gets any failure rewrapped
     * as an Exception that keeps only the message.
     */
    public interface RequestListener {
        void onPretreatment(BaseResponse response);

        void onResponse(BaseResponse response);

        void onError(Exception e);
    }

    public BaseRequest() {
        TAG = getClass().getSimpleName();
    }


    /**
     * @return 请求方式
     */
    protected abstract int getMethod();

    protected abstract String getUrl();

    /**
     * Must name a BaseResponse subclass with a public no-arg constructor, because the send methods
     * create it with newInstance and cast it.
     */
    protected abstract Class<T> getResponseType();

    /**
     * Hook for extra headers; if the map stays empty, the send methods use a plain builder.
     */
    protected void fillHeaders(HashMap<String, String> headers) {
    }

    /**
     * POST_FILE 文件上传 请求
     */
    protected void fillFiles(HashMap<String, List<File>> files) {

    }

    /**
     * 添加参数
     */
    protected void fillParams(HashMap<String, String> params) {
        /**
         * 先排序
         */
        // 取出所有key
        Set<String> keys = params.keySet();
        // 转换为list
        List<String> keyList = new ArrayList<String>(keys);
        // 对key进行预定义的排序
        Collections.sort(keyList);
        // Sign string: keys in sorted order, with null or empty values skipped, joined as
        // key=value with &. For page=1 and size=100 this gives page=1&size=100. Then &key= and the
        // getSignKey value are appended, and the MD5 of the result is stored as sign.
        String paramsStr = "";
        for (int i = 0; i < keyList.size(); i++) {
            String key = keyList.get(i);
            LYLog.d(TAG, "key: " + key);
            String value = params.get(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            if (paramsStr.length() == 0) {
                paramsStr += key + "=" + value;
            } else {
                paramsStr += "&" + key + "=" + value;
            }
        }

        String sign = getSignKey();
        paramsStr += "&key=" + sign;
        LYLog.v(TAG, "params: " + paramsStr);
        params.put("sign", LYMd5.md5(paramsStr));

        // These entries are added after the signature is taken, so they are sent but are not part
        // of sign. Subclasses must therefore put their own fields before calling super.
        params.put("app_id", Config.INSTANCE.getAppid());
        params.put("channel", Config.INSTANCE.getChannel());
        // token is sent only when user info exists and reports a logged-in user.
        if (Config.INSTANCE.getUserInfo() != null && Config.INSTANCE.getUserInfo().isLogin) {
            params.put("token", Config.INSTANCE.getUserInfo().token);
        }

        // requireNonNull throws NullPointerException here if there is no application context,
        // instead of continuing.
        Application context = Objects.requireNonNull(Config.INSTANCE.getContext());
        params.put("packageName", context.getPackageName());
    }

    public void request(RequestListener listener) {
        LYRxJavaUtil.run(new LYRxJavaUtil.OnRxAndroidListener<BaseResponse>() {
            @Override
            public BaseResponse doInBackground() throws Throwable {
                // Parameters are filled first, so sign is already in the map before the URL or
                // body is built.
                HashMap<String, String> params = new HashMap<>();
                fillParams(params);

                HashMap<String, String> headers = new HashMap<>();
                fillHeaders(headers);

                HashMap<String, List<File>> files = new HashMap<>();
                fillFiles(files);
                String url = getUrl();
                // For GET, every parameter, sign included, is URL-encoded into the query and
                // joined with & if the URL already has a ?. get itself never receives the map.
                if (getMethod() == METHOD_GET && !params.isEmpty()) {
                    String paramsStr = parsrParameters(params, "UTF-8");
                    LYLog.d(TAG, "request paramsStr: " + paramsStr);
                    url += (url.contains("?") ? "&" : "?") + paramsStr;
                }
                LYLog.d(TAG, "request: " + url);
                LYLog.d(TAG, "request params: " + params.toString());
                LYLog.d(TAG, "request headers: " + headers.toString());

                BaseResponse baseResponse = null;
                // An unknown method code leaves baseResponse null, and that null is what the
                // listener and the caller receive.
                if (getMethod() == METHOD_GET) {
                    baseResponse = get(url, headers);
                } else if (getMethod() == METHOD_POST) {
                    baseResponse = post(url, headers, params);
                } else if (getMethod() == METHOD_POST_FILE) {
                    baseResponse = postFile(url, headers, params, files);
                }

                // Runs on the doInBackground path, before the same object is returned.
                if (listener != null) {
                    listener.onPretreatment(baseResponse);
                }

                return baseResponse;
            }

            @Override
            public void onFinish(BaseResponse rtn) {
                if (listener != null) {
                    listener.onResponse(rtn);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    // Only the message is kept; the original cause and stack trace are dropped.
                    listener.onError(new Exception(e.getMessage()));
                }
            }
        });
    }

    /**
     * get请求
     */
    private BaseResponse get(String url, HashMap<String, String> headers) throws Throwable {
        // Each call builds its own client with a 10 s connect timeout and 30 s read and write
        // timeouts.
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        Request.Builder builder;
        if (headers != null && !headers.isEmpty()) {
            builder = getBuilder(headers);
        } else {
            builder = BaseRequest.getBaseBuilder();
        }

        builder.url(url);

        Request request = builder.build();

        try {
            // execute blocks until the reply arrives, which is why this runs inside
            // doInBackground.
            Response response = okHttpClient.newCall(request).execute();
            if (response == null) {
                throw new Exception("get response is null");
            }

            // The HTTP status is stored first so that isSuccess gates parsing. parseData may then
            // replace it with the JSON code, so callers must check isSuccess again on the returned
            // object.
            BaseResponse baseResponse = (BaseResponse) getResponseType().newInstance();
            baseResponse.setResultCode(response.code());
            LYLog.d(TAG, "get response code: " + baseResponse.getResultCode());
            if (baseResponse.isSuccess()) {
                String responseData = response.body().string();
                LYLog.d(TAG, "get response body: " + responseData);
                baseResponse.parseData(responseData);

                response.close();

                return baseResponse;
            } else {
                // A non-200 reply becomes an Exception carrying the body text, or a fixed
                // network-error message when there is no body.
                ResponseBody body = response.body();
                if (body != null) {
                    String error = body.string();
                    LYLog.e(TAG, "get error: " + error);
                    throw new Exception("get response: " + error);
                } else {
                    throw new Exception("get response: 网络异常");
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * post请求
     */
    private BaseResponse post(String url, HashMap<String, String> headers,
                              HashMap<String, String> params) throws Throwable {
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        Request.Builder builder;
        if (headers != null && !headers.isEmpty()) {
            builder = getBuilder(headers);
        } else {
            builder = BaseRequest.getBaseBuilder();
        }
        builder.url(url);

        // Each parameter becomes a form field; a null value is sent as the text null because of
        // the string concatenation.
        if (params != null) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            Set<String> keys = params.keySet();
            for (String key : keys) {
                String data = params.get(key);
                formBuilder.add(key, "" + data);
            }
            RequestBody body = formBuilder.build();

            builder.post(body);
        }

        Request request = builder.build();

        try {
            Response response = okHttpClient.newCall(request).execute();
            if (response == null) {
                throw new Exception("post response is null");
            }

            // Same status handling as get: 200 means parse and return, and anything else throws
            // with the body text.
            BaseResponse baseResponse = (BaseResponse) getResponseType().newInstance();
            baseResponse.setResultCode(response.code());
            LYLog.d(TAG, "post response code: " + baseResponse.getResultCode());
            if (baseResponse.isSuccess()) {
                String responseData = response.body().string();
                LYLog.d(TAG, "post response body: " + responseData);
                baseResponse.parseData(responseData);

                response.close();

                return baseResponse;
            } else {
                ResponseBody body = response.body();
                if (body != null) {
                    String error = body.string();
                    LYLog.e(TAG, "post error: " + error);
                    throw new Exception("post response: " + error);
                } else {
                    throw new Exception("post response: 网络异常");
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Content type for uploaded files whose names do not end in a listed image extension.
     */
    private MediaType MEDIA_TYPE_FILE = MediaType.parse("application/octet-stream");


    /**
     * post_file请求
     */
    private BaseResponse postFile(String url, HashMap<String, String> headers,
                                  HashMap<String, String> params, HashMap<String, List<File>> files) throws Throwable {
        // Uploads get longer timeouts: 30 s to connect and 300 s to read or write.
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .build();
        // Multipart form: the plain fields come first, then one part per file under its map key,
        // so one key can carry several files.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                // Null values are skipped here, unlike post, which sends them as text.
                if (params.get(key) != null) {
                    builder.addFormDataPart(key, params.get(key));
                }
            }
        }

        if (files != null && files.size() > 0) {
            for (String key : files.keySet()) {
                List<File> temps = files.get(key);
                if (temps != null) {
                    for (File file : temps) {
                        LYLog.d("postFile", key + "_" + file.getAbsolutePath());
                        // Each listed image extension is sent with its own image type; any other
                        // file goes as application/octet-stream.
                        if (isImage(file)) {
                            // The type is guessed from the lower-cased name; for example,
                            // photo.PNG gives image/png.
                            builder.addFormDataPart(key, file.getName(),
                                    RequestBody.create(MediaType.parse(URLConnection.guessContentTypeFromName(file.getName().toLowerCase())), file));
                        } else {
                            builder.addFormDataPart(key, file.getName(),
                                    RequestBody.create(MEDIA_TYPE_FILE, file));
                        }
                    }
                }
            }
        }
        Request.Builder requestBuilder;
        if (headers != null && !headers.isEmpty()) {
            requestBuilder = getBuilder(headers);
        } else {
            requestBuilder = BaseRequest.getBaseBuilder();
        }
        requestBuilder.url(url);
        // The multipart body is attached every time, even when there are no params or files.
        requestBuilder.post(builder.build());
        Request request = requestBuilder.build();

        try {
            Response response = okHttpClient.newCall(request).execute();
            if (response == null) {
                throw new Exception("postFile response is null");
            }
            BaseResponse baseResponse = (BaseResponse) getResponseType().newInstance();
            baseResponse.setResultCode(response.code());
            LYLog.d(TAG, "postFile response code: " + baseResponse.getResultCode());
            if (baseResponse.isSuccess()) {
                String responseData = response.body().string();
                LYLog.d(TAG, "postFile response body: " + responseData);
                baseResponse.parseData(responseData);

                response.close();

                return baseResponse;
            } else {
                ResponseBody body = response.body();
                if (body != null) {
                    String error = body.string();
                    LYLog.e(TAG, "postFile error: " + error);
                    throw new Exception("postFile response: " + error);
                } else {
                    throw new Exception("postFile response: 网络异常");
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Matches on the lower-cased suffix only (.jpg, .png, .gif or .jpeg); the file contents are
     * not examined.
     */
    private boolean isImage(File file) {
        boolean flag = false;
        if (file.getName().toLowerCase().endsWith(".jpg") || file.getName().toLowerCase().endsWith(".png") || file.getName().toLowerCase().endsWith(".gif") || file.getName().toLowerCase().endsWith(".jpeg")) {
            flag = true;
        }

        return flag;
    }

    /**
     * 将map组装成url参数
     */
    private String parsrParameters(Map<String, String> params, String encoding) {
        // Each entry is URL-encoded and followed by &, and the final substring drops the last &.
        // The map must not be empty, which request checks before calling.
        StringBuilder url = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.append(URLEncoder.encode(entry.getKey(), encoding)).append('=').append(URLEncoder.encode(entry.getValue(), encoding)).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url.substring(0, url.length() - 1);
    }

    /**
     * Supplies the value appended after key= at the end of the sign string.
     */
    private String getSignKey() {
        return "";
    }

    private static Request.Builder getBaseBuilder() {
        return new Request.Builder();
    }

    /**
     * Copies every header into a new builder with addHeader, which appends a value rather than
     * replacing an existing one.
     */
    private static Request.Builder getBuilder(HashMap<String, String> headers) {
        final Request.Builder builder = getBaseBuilder();

        Set<String> keys = headers.keySet();
        for (String key : keys) {
            String data = headers.get(key);
            builder.addHeader(key, data);
        }
        return builder;
    }
}
