/*
 * Sends the app's own request classes to the server that StubServers starts. It checks group
 * listing, paging of a group's styles, serving of style images, refusal of altered parameters, and
 * how a server error reaches the caller. send() turns the callback API into a blocking call that
 * the tests use throughout. setUp resets the Config singleton so that each test starts with the
 * application context set and no user.
 */
package com.jallalix.qnscan.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jalbero.viplibs.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.server.StubServers;

/** The materials server's requests as the app sends them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MaterialsRequestsTest {

    private Application app;

    @Before
    public void setUp() {
        StubServers.start();
        app = RuntimeEnvironment.getApplication();
        Config.INSTANCE.setContext(app);
        // Config keeps its state for the whole process, so a user left behind by another test is
        // cleared here.
        Config.INSTANCE.setUserInfo(null);
    }

    static BaseResponse send(BaseRequest<?> request) throws Exception {
        // Holds the response or the exception, whichever callback sets it. onPretreatment is
        // ignored.
        AtomicReference<Object> result = new AtomicReference<>();
        request.request(new BaseRequest.RequestListener() {
            @Override public void onError(Exception e) { result.set(e); }
            @Override public void onPretreatment(BaseResponse r) { }
            @Override public void onResponse(BaseResponse r) { result.set(r); }
        });
        // Polls for up to 20 seconds. Each pass runs the main looper's pending tasks, so callbacks
        // posted to the main thread can fire, then sleeps 10 ms. If nothing arrives, result stays
        // null and send returns null.
        long deadline = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // An error is rethrown so that assertThrows can see it. A response with a non-200 code is
        // returned as it is.
        if (result.get() instanceof Exception) throw (Exception) result.get();
        return (BaseResponse) result.get();
    }

    private JSONArray page(int group, int page) throws Exception {
        // Pages are numbered from 1 and hold 2 styles each. The server's msg is the assertion
        // message, so a failure shows the server's reason.
        BaseResponse r = send(new CameraListRequest.Builder(app).setTypeId(group).setPage(page).setSize(2).build());
        assertEquals(r.getMsg(), 200, r.getResultCode());
        return JSON.parseObject(r.getResponse()).getJSONArray("list");
    }

    @Test
    public void groupStylesComePagedWithServedImages() throws Exception {
        BaseResponse groups = send(new CameraGroupListRequest.Builder(app).build());
        JSONArray tabs = JSON.parseObject(groups.getResponse()).getJSONArray("list");
        int group = tabs.getJSONObject(0).getIntValue("id");
        int count = tabs.getJSONObject(0).getIntValue("imageCount");

        JSONArray first = page(group, 1), second = page(group, 2);
        assertEquals(2, first.size());
        assertNotEquals(first.getJSONObject(0).getIntValue("imageid"), second.getJSONObject(0).getIntValue("imageid"));
        // The last page holds the remainder. With count 5, page (5+1)/2 = 3 holds 5 % 2 = 1 style.
        // With count 4, page 2 holds 2.
        assertEquals(count % 2 == 0 ? 2 : count % 2, page(group, (count + 1) / 2).size());
        // For a count of 2 or more, page number count starts past the last style. With count 5,
        // page 5 would begin at item 9, so the list is empty.
        assertEquals(0, page(group, count).size());

        String url = first.getJSONObject(0).getString("imageUrl");
        // The image URL is fetched with a plain OkHttp client, outside the app's request classes.
        // The server must label the image as PNG.
        try (Response image = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals("image/png", image.header("Content-Type"));
        }
    }

    @Test
    public void paramChangedAfterSigningIsRefused() throws Exception {
        // super.fillParams runs first and page is replaced afterwards. The refusal must arrive as
        // a 403 result code in a response, not as an error.
        BaseResponse r = send(new CameraListRequest(app) {
            @Override protected void fillParams(HashMap<String, String> params) {
                super.fillParams(params);
                params.put("page", "2");
            }
        });
        assertEquals(403, r.getResultCode());
    }

    @Test
    public void aServerErrorReachesTheCallerWithItsText() {
        // The same missing page is requested with each method. Each failure must carry the
        // method's name and the server's text, as in "post response: not found".
        int[] methods = {BaseRequest.METHOD_GET, BaseRequest.METHOD_POST, BaseRequest.METHOD_POST_FILE};
        String[] names = {"get", "post", "postFile"};
        for (int i = 0; i < methods.length; i++) {
            // Copied into a local because the anonymous class may only capture effectively final
            // variables, and i changes.
            int method = methods[i];
            Exception e = assertThrows(Exception.class, () -> send(new CameraGroupListRequest(app) {
                @Override protected String getUrl() { return "http://pages.example/missing.html"; }
                @Override protected int getMethod() { return method; }
            }));
            assertEquals(names[i] + " response: not found", e.getMessage());
        }
    }
}
