/*
 * Runs one HTTP call per request() invocation. Subclasses supply the URL, the method constant and
 * the response class, and may add headers, parameters and files through the fill hooks. request()
 * fills params, then headers, then files inside LYRxJavaUtil's doInBackground, then hands off to
 * get, post or postFile. Each of these builds its own OkHttpClient, executes synchronously and
 * turns a 200 reply into a fresh response object through parseData. Any other status raises an
 * exception carrying the body text, which reaches the listener's onError; a success goes to
 * onPretreatment and then onResponse.
 */
package com.jalbero.viplibs.base;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.encryp.EncrypUtils;
import com.jalbero.viplibs.Config;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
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

/**
 * T must name a BaseResponse subclass with a public no-argument constructor, because every call
 * creates the result with getResponseType().newInstance() and casts it to BaseResponse.
 */
public abstract class BaseRequest<T> {

    /**
     * The constructor sets this to the runtime subclass's simple name, so log lines show which
     * request produced them.
     */
    protected String TAG = "";

    public BaseRequest() {
        this.TAG = getClass().getSimpleName();
    }

    /**
     * request() acts only on these three values. For any other return from getMethod() nothing is
     * sent and the response stays null.
     */
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;
    public static final int METHOD_POST_FILE = 3;


    protected abstract  Class<T> getResponseType();

    protected abstract String getUrl();

    protected abstract int getMethod();

    /**
     * Empty by default. Entries added here become request headers; when the map stays empty, the
     * request is built without extra headers.
     */
    protected void fillHeaders(HashMap<String, String> headers) {

    }

    /**
     * Signs whatever entries the map already holds. Keys are sorted so the signed string does not
     * depend on HashMap order, and the MD5 of that string plus "&key=" and the sign key is stored
     * as sign. The fixed fields put afterwards (app_id, apk_sign, channel, token, packageName) are
     * not in the signed string. Example: {b=2, a=1, c=""} signs "a=1&b=2&key=" followed by the
     * key. When no entry has a value, the signed string starts directly with "&key=".
     */
    protected void fillParams(HashMap<String, String> params) {
        Set<String> stringSet = params.keySet();
        List<String> list = new ArrayList<>(stringSet);
        Collections.sort(list);
        String paramsStr = "";
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            LogUtils.d(TAG,"key: " + key);
            String param = params.get(key);
            // Null or empty values are left out of the signed string but stay in the map, so they
            // are still sent.
            if(!TextUtils.isEmpty(param)){
                if (paramsStr.length() == 0) {
                    paramsStr += key + "=" + param;
                } else {
                    paramsStr += "&" + key + "=" + param;
                }
            }
        }

        LogUtils.v(TAG, "params: " + paramsStr);
        paramsStr += "&key=" + getSignKey();
        params.put("sign", LYMd5.md5(paramsStr));
        params.put("app_id", Config.INSTANCE.getAppid());
        params.put("apk_sign", Config.INSTANCE.getOaid());
        params.put("channel", Config.INSTANCE.getChannel());
        // token is added only for a logged-in user; otherwise the request carries no token field.
        if (Config.INSTANCE.getUserInfo() != null && Config.INSTANCE.getUserInfo().isLogin){
            params.put("token", Config.INSTANCE.getUserInfo().token);
        }
        params.put("packageName", Config.INSTANCE.getContext().getPackageName());
    }

    private String getSignKey() {
        return EncrypUtils.getKey(Config.INSTANCE.getContext(),"");
    }

    /**
     * Empty by default. Only METHOD_POST_FILE requests read this map: each key becomes a multipart
     * field name, with one part per file in its list.
     */
    protected void fillFiles(HashMap<String, List<File>> files) {

    }

    /**
     * Callbacks for one request(). onPretreatment gets the response inside doInBackground before
     * it is returned, onResponse gets it afterwards from onFinish, and onError gets failures from
     * any step. A null listener still lets the call run, but its results are dropped.
     */
    public interface RequestListener {
        void onError(Exception exception);

        void onPretreatment(BaseResponse response);

        void onResponse(BaseResponse response);
    }

    public void request(RequestListener listener) {
        LYRxJavaUtil.run(new LYRxJavaUtil.OnRxAndroidListener<BaseResponse>() {

            @Override
            public BaseResponse doInBackground() throws Throwable {
                HashMap<String, String> params = new HashMap<>();
                fillParams(params);
                HashMap<String, String> headers = new HashMap<>();
                fillHeaders(headers);
                HashMap<String, List<File>> files = new HashMap<>();
                fillFiles(files);
                String url = getUrl();
                if (getMethod() == METHOD_GET) {
                    // For GET, all params, including sign and the fixed fields, go into the query.
                    // The separator depends on whether the URL already has a query: "path?x=1"
                    // becomes "path?x=1&a=1&sign=…", while "path" becomes "path?a=1&sign=…".
                    if (!params.isEmpty()) {
                        String paramsStr = parsrParameters(params, "UTF-8");
                        LogUtils.d(TAG, "request paramsStr: " + paramsStr);
                        url += (url.contains("?") ? "&" : "?") + paramsStr;
                    }
                }
                LogUtils.d(TAG, "request: " + url);
                LogUtils.d(TAG, "request params: " + params.toString());
                LogUtils.d(TAG, "request headers: " + headers.toString());
                // Stays null when getMethod() matches none of the three constants; that null is
                // passed to onPretreatment and returned.
                BaseResponse response = null;
                if (getMethod() == METHOD_GET) {
                    response = get(url, headers);
                } else if (getMethod() == METHOD_POST) {
                    response = post(url, headers, params);
                } else if (getMethod() == METHOD_POST_FILE) {
                    response = postFile(url, headers, params, files);
                }
                if (listener != null) {
                    listener.onPretreatment(response);
                }
                return response;
            }

            @Override
            public void onFinish(BaseResponse response) {
                if (listener != null) {
                    listener.onResponse(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    // Only the throwable's message is carried into the new Exception; its type and
                    // stack trace are not passed on.
                    listener.onError(new Exception(e.getMessage()));
                }
            }
        });
    }

    /**
     * Builds a fresh client for each call (10 s connect, 30 s read and write) and blocks until the
     * reply arrives. The parameters are already encoded in the URL, so only headers are added
     * here.
     */
    private BaseResponse get(String url, HashMap<String, String> headers) throws Throwable {
        OkHttpClient client
                = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        Request.Builder builder;
        if (headers != null && !headers.isEmpty()) {
            builder = this.getBuilder(headers);
        } else {
            builder = this.getBaseBuilder();
        }
        builder.url(url);
        Request request = builder.build();
        try {
            Response response = client.newCall(request).execute();
            if (response == null) {
                throw new Exception("get response is null");
            }
            BaseResponse baseResponse = (BaseResponse) getResponseType().newInstance();
            baseResponse.setResultCode(response.code());
            LogUtils.d(TAG, "get response code: " + baseResponse.getResultCode());
            // Only HTTP 200 counts as success. Any other code, such as 404 or 500, throws an
            // exception holding the error body's text, or a fixed message when there is no body.
            if (baseResponse.isSuccess()) {
                String result = response.body().string();
                LogUtils.d(TAG, "get response body: " + result);
                baseResponse.parseData(result);
                response.close();
                return baseResponse;
            } else {
                ResponseBody body = response.body();
                if (body != null) {
                    String error = body.string();
                    LogUtils.e(TAG, "get error: " + error);
                    throw new Exception("get response: " + error);
                }
                throw new Exception("get response: 网络异常");
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Sends params as a form-encoded body in HashMap iteration order, with the same timeouts as
     * get().
     */
    private BaseResponse post(String url, HashMap<String, String> headers, HashMap<String, String> params) throws Throwable {
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        Request.Builder builder;
        if (headers != null && !headers.isEmpty()) {
            builder = this.getBuilder(headers);
        } else {
            builder = this.getBaseBuilder();
        }
        builder.url(url);
        if (params != null) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (String key : params.keySet()) {
                // The "" + concatenation turns a null value into the text "null" instead of
                // failing.
                formBuilder.add(key, "" + params.get(key));
            }
            FormBody formBody = formBuilder.build();
            builder.post(formBody);
        }
        Request request = builder.build();
        try {
            Response response = client.newCall(request).execute();
            if (response == null) {
                throw new Exception("post response is null");
            }
            BaseResponse baseResponse = (BaseResponse) getResponseType().newInstance();
            baseResponse.setResultCode(response.code());
            LogUtils.d(TAG, "post response code: " + baseResponse.getResultCode());
            // Same status handling as get(): a 200 reply is parsed by parseData, and anything else
            // throws.
            if (baseResponse.isSuccess()) {
                String result = response.body().string();
                LogUtils.d(TAG, "post response body: " + result);
                baseResponse.parseData(result);
                response.close();
                return baseResponse;
            } else {
                ResponseBody body = response.body();
                if (body != null) {
                    String error = body.string();
                    LogUtils.e(TAG, "post error: "  + error);
                    throw new Exception("post response: " + error);
                }
                throw new Exception("post response: 网络异常");
            }
        } catch (Exception e) {
            throw e;
        }
    }


    /**
     * Uploads a multipart form with longer timeouts (30 s connect, 300 s read and write), since
     * the body carries file contents. params become text parts and each file becomes a file part.
     */
    private BaseResponse postFile(String url, HashMap<String, String> headers, HashMap<String, String> params, HashMap<String, List<File>> files) throws Throwable {
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .build();

        MultipartBody.Builder requestBody
                = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null && params.size() > 0) {
            // map 里面是请求中所需要的 key 和 value
            for(String key: params.keySet()) {
                // Null values are left out here, whereas post() sends them as the text "null".
                if(params.get(key) != null) {
                    requestBody.addFormDataPart(key, params.get(key));
                }
            }
        }
        if (files != null && files.size() > 0) {
            for (String key : files.keySet()) {
                List<File> fileList = files.get(key);
                if (fileList != null) {
                    // Each file in a key's list becomes its own part under the same field name.
                    for (File file : fileList) {
                        LogUtils.d("postFile", key + "_" + file.getAbsolutePath() );
                        // A .jpg, .png, .gif or .jpeg file is labelled with its own image type. Other
                        // files are sent as application/octet-stream.
                        if (isImage(file)) {
                            requestBody.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse(URLConnection.guessContentTypeFromName(file.getName().toLowerCase())), file));
                        }else{
                            requestBody.addFormDataPart(key, file.getName(), RequestBody.create(MEDIA_TYPE_FILE, file));
                        }
                    }
                }
            }
        }
        Request.Builder builder;
        if (headers != null && !headers.isEmpty()) {
            builder = getBuilder(headers);
        } else {
            builder = getBaseBuilder();
        }
        builder.url(url);
        builder.post(requestBody.build());
        Request request = builder.build();
        try {
            Response response = client.newCall(request).execute();
            if (response == null) {
                throw new Exception("postFile response is null");
            }
            BaseResponse baseResponse = (BaseResponse) getResponseType().newInstance();
            baseResponse.setResultCode(response.code());
            LogUtils.d(TAG, "postFile response code: " + baseResponse.getResultCode());
            if (baseResponse.isSuccess()) {
                String result = response.body().string();
                LogUtils.d(TAG, "postFile response body: " + result);
                baseResponse.parseData(result);
                response.close();
                return baseResponse;
            } else {
                ResponseBody body = response.body();
                if (body != null) {
                    String error = body.string();
                    LogUtils.e(TAG, "postFile error: " + error);
                    throw new Exception("postFile response: " + error);
                }
                throw new Exception("postFile response: 网络异常");
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Checks only the lowercased file name, so "A.JPG" counts as an image; the file's contents are
     * never read.
     */
    private boolean isImage(File file) {
        return file.getName().toLowerCase().endsWith(".jpg")
                || file.getName().toLowerCase().endsWith(".png")
                || file.getName().toLowerCase().endsWith(".gif")
                || file.getName().toLowerCase().endsWith(".jpeg");
    }

    /**
     * Joins entries as URL-encoded key=value pairs separated by '&' in map iteration order, then
     * drops the trailing '&'. An empty map would reach substring(0, -1), which request() avoids by
     * calling this only when params is not empty.
     */
    private String parsrParameters(Map<String, String> parameters, String encoding) {
        StringBuilder builder = new StringBuilder();

        try {
            Iterator pairsIterator = parameters.entrySet().iterator();

            while(pairsIterator.hasNext()) {
                Map.Entry<String, String> pair = (Map.Entry)pairsIterator.next();
                builder.append(URLEncoder.encode(pair.getKey(), encoding));
                builder.append('=');
                builder.append(URLEncoder.encode(pair.getValue(), encoding));
                builder.append('&');
            }

            return builder.substring(0, builder.length() - 1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return builder.substring(0, builder.length() - 1);
        }
    }

    private static Request.Builder getBaseBuilder() {
        return new Request.Builder();
    }

    /**
     * Copies every map entry into a request header. Because the source is a map, each header name
     * appears once.
     */
    private static Request.Builder getBuilder(HashMap<String, String> headers) {
        Request.Builder builder = getBaseBuilder();
        Iterator keys = headers.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            builder.addHeader(key, headers.get(key));
        }
        return builder;
    }

    /**
     * postFile uses this type for any file that isImage rejects.
     */
    private MediaType MEDIA_TYPE_FILE = MediaType.parse("application/octet-stream");
}
