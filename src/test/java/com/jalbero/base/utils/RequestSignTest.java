/*
 * Checks the sign that two request base classes add in fillParams, using probes that only expose
 * fillParams on a fixed map. The VIP base class keys the sign with the system property
 * stub.sign.key, while the materials base class signs with an empty key whatever that property
 * holds. The property is saved before each test and restored after it, so a key set here does not
 * reach other tests in the same JVM.
 */
package com.jalbero.base.utils;

import static org.junit.Assert.assertEquals;

import com.jalbero.viplibs.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The request sign: lower-case MD5 over the own params sorted by key, empty or null values
 * skipped, then "&key=" and the sign key. Expected hashes were computed outside the app.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestSignTest {

    private String savedKey;

    @Before
    public void setUp() {
        savedKey = System.getProperty("stub.sign.key");
        // The packageName param checked below comes from Config's context, so the context must be
        // set before any fillParams call.
        Config.INSTANCE.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (savedKey == null) System.clearProperty("stub.sign.key");
        else System.setProperty("stub.sign.key", savedKey);
    }

    /**
     * Keys go in out of order, with an empty value (c), a null value (d) and a non-ASCII one (n),
     * so one map tests sorting, both skip cases and encoding.
     */
    private static HashMap<String, String> ownParams() {
        HashMap<String, String> p = new HashMap<>();
        p.put("n", "名");
        p.put("b", "2");
        p.put("c", "");
        p.put("d", null);
        p.put("a", "1");
        return p;
    }

    @Test
    public void vipRequestSignsSortedNonEmptyParamsWithStoreKey() {
        System.setProperty("stub.sign.key", "k1");
        HashMap<String, String> p = new VipProbe().fill(ownParams());
        // md5("a=1&b=2&n=名&key=k1")
        assertEquals("c1af4ed68f1b7f52207486b715edba58", p.get("sign"));
        assertEquals("", p.get("c")); // skipped from the sign, still sent
        assertEquals(Config.INSTANCE.getContext().getPackageName(), p.get("packageName"));
    }

    @Test
    public void materialsRequestSignsWithBlankKey() {
        System.setProperty("stub.sign.key", "k1"); // not used by the materials requests
        HashMap<String, String> p = new MaterialsProbe().fill(ownParams());
        // md5("a=1&b=2&n=名&key=")
        assertEquals("5ac424a33559255a8e497ce088001731", p.get("sign"));
    }

    /**
     * Exposes the protected fillParams; the URL and method are not used, since no request is sent.
     */
    static class VipProbe extends com.jalbero.viplibs.base.BaseRequest<Object> {
        HashMap<String, String> fill(HashMap<String, String> p) { fillParams(p); return p; }
        @Override protected Class<Object> getResponseType() { return Object.class; }
        @Override protected String getUrl() { return ""; }
        @Override protected int getMethod() { return METHOD_POST; }
    }

    static class MaterialsProbe extends com.jallalix.qnscan.web.BaseRequest<Object> {
        HashMap<String, String> fill(HashMap<String, String> p) { fillParams(p); return p; }
        @Override protected Class<Object> getResponseType() { return Object.class; }
        @Override protected String getUrl() { return ""; }
        @Override protected int getMethod() { return METHOD_POST; }
    }
}
