/*
 * Sends the app's own VIP request classes to the server that StubServers starts and checks the
 * answers. Each test begins with no user in Config and a new random ANDROID_ID, so login creates a
 * fresh account. send turns the callback API into a blocking call that pumps the main looper. The
 * tests cover logging in twice as the same user, refusing an unknown token, refusing a body
 * changed after fillParams, and an order that turns paid only after StubServers.markPaid.
 */
package com.jalbero.viplibs.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.jalbero.viplibs.Config;
import com.jalbero.viplibs.base.BaseRequest;
import com.jalbero.viplibs.base.BaseResponse;
import com.jalbero.viplibs.bean.OrderInfo;
import com.jalbero.viplibs.bean.RechargeRecord;
import com.jalbero.viplibs.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StubServers;

/** The VIP server's requests as the app sends them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VipAccountRequestsTest {

    private Application app;

    @Before
    public void setUp() {
        StubServers.start();
        app = RuntimeEnvironment.getApplication();
        Config.INSTANCE.setContext(app);
        // Clears any user a previous test left in the shared Config object, so each test starts
        // logged out.
        Config.INSTANCE.setUserInfo(null);
        // A device of its own for each test, so each test has its own user.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
    }

    /**
     * Whichever of onError or onResponse comes first fills the reference; onPretreatment does not
     * end the wait. The loop idles the main looper every 10 ms for at most 20 s, so callbacks
     * posted there can run. An error is rethrown and fails the test. On a timeout the result is
     * null and the cast returns null, so the caller fails on its first use of it.
     */
    static BaseResponse send(BaseRequest<?> request) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        request.request(new BaseRequest.RequestListener() {
            @Override public void onError(Exception e) { result.set(e); }
            @Override public void onPretreatment(BaseResponse r) { }
            @Override public void onResponse(BaseResponse r) { result.set(r); }
        });
        long deadline = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (result.get() instanceof Exception) throw (Exception) result.get();
        return (BaseResponse) result.get();
    }

    private String login() throws Exception {
        BaseResponse r = send(new LoginRequest.Builder(app).build());
        // The server's message is the assertion text, so a refused login reports the server's
        // reason.
        assertEquals(r.getMsg(), 200, r.getResultCode());
        return (String) r.getData();
    }

    @Test
    public void loginTokenLoadsTheUser() throws Exception {
        String token = login();
        assertEquals(token, login()); // the same device is the same user
        UserInfo user = (UserInfo) send(new UserInfoRequest.Builder(app).setToken(token).build()).getData();
        assertEquals(token, user.token);
        assertFalse(user.user_id.isEmpty());
        assertFalse(user.isVip);
    }

    @Test
    public void unknownTokenIsRefused() throws Exception {
        BaseResponse r = send(new UserInfoRequest.Builder(app).setToken("no-such-token").build());
        assertEquals(401, r.getResultCode());
        assertNull(r.getData());
    }

    @Test
    public void paramChangedAfterSigningIsRefused() throws Exception {
        String token = login();
        // super.fillParams runs between the two puts, so whatever it derives from the body sees
        // order_id 1, while the body actually sent carries order_id 2; the server must answer 403.
        BaseResponse r = send(new CheckOrderRequest(app) {
            @Override protected void fillParams(HashMap<String, String> body) {
                body.put("token", token);
                body.put("order_id", "1");
                super.fillParams(body);
                body.put("order_id", "2");
            }
        });
        assertEquals(403, r.getResultCode());
    }

    @Test
    public void orderStaysUnpaidUntilBillingPays() throws Exception {
        String token = login();
        OrderInfo order = (OrderInfo) send(new BuyVipRequest.Builder(app).setToken(token)
                .setFirst("0").setVipId(3).setPayType(2).build()).getData();
        assertNotNull(order.alipay);
        CheckOrderRequest check = new CheckOrderRequest.Builder(app).setToken(token).setOrderId(order.order_id).build();
        assertEquals(0, send(check).getData());
        // An empty record list confirms that an unpaid order leaves no recharge record.
        assertEquals(0, send(new RechargeRecordListRequest.Builder(app).setToken(token).build()).getListData().size());

        // After this the same check request reads 1, the first record is this order and the user
        // comes back as a VIP.
        StubServers.markPaid(order.order_id);
        assertEquals(1, send(check).getData());
        RechargeRecord record = (RechargeRecord) send(new RechargeRecordListRequest.Builder(app)
                .setToken(token).setPage(1).setSize(1).build()).getListData().get(0);
        assertEquals(order.order_id, record.order_id);
        UserInfo user = (UserInfo) send(new UserInfoRequest.Builder(app).setToken(token).build()).getData();
        assertEquals(true, user.isVip);
    }
}
