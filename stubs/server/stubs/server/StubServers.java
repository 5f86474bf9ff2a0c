// Stand-in for every outside server the app calls: the VIP server, the materials server,
// the update server, the two feedback servers, WeChat OAuth and the web pages behind BuildConfig's
// agreementUrl, privacyUrl and payUrl. This class starts them all on the loopback address the
// hosts file gives those hosts (127.0.0.1 in stubs/server/hosts):
//   HTTPS 443  sdk.vipservice.example, sdk.materials.example, api.weixin.qq.com, sdk.update-service.example,
//              feedback.example, api.feedback-host.example
//   HTTP  80   pages.example
// The JVM reaches them through -Djdk.net.hosts.file=stubs/server/hosts and a trust store made by
// setup.sh; the HTTPS key comes from -Dstub.keystore, the data files from -Dstub.data.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {

    private static boolean started;
    private static VipServer vip;

    private StubServers() {
    }

    /** Starts every listener once per JVM, on daemon threads. */
    public static void start() {
        if (!onHomeCopy("start")) startHere();
    }

    /** Test hook: the billing stand-in pays the order. Only tests call it. */
    public static void markPaid(String orderId) {
        if (!onHomeCopy("markPaid", orderId)) vip.markPaid(orderId);
    }

    /** Test hook: pays every order made so far. Only tests call it. */
    public static void markAllPaid() {
        if (!onHomeCopy("markAllPaid")) vip.markAllPaid();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub servers listening on " + bindAddress().getHostAddress() + " ports 443, 80");
        new CountDownLatch(1).await();
    }

    /**
     * Robolectric loads test classes again in each sandbox class loader. The listeners and their
     * state live once, in the copy the system class loader holds; other copies call over to it.
     */
    private static boolean onHomeCopy(String method, String... args) {
        Class<?> home;
        try {
            home = Class.forName(StubServers.class.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            return false;
        }
        if (home == StubServers.class) return false;
        try {
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            home.getMethod(method, types).invoke(null, (Object[]) args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private static synchronized void startHere() {
        if (started) return;
        // HttpServer's dispatcher thread takes its daemon flag from the thread that starts it.
        Throwable[] failure = new Throwable[1];
        Thread starter = new Thread(() -> {
            try {
                listen();
            } catch (Throwable t) {
                failure[0] = t;
            }
        }, "stub-servers-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw new IllegalStateException("stub servers did not start on " + bindAddress() + " (ports 443, 80)", failure[0]);
        }
        started = true;
    }

    private static void listen() throws Exception {
        System.setProperty("java.awt.headless", "true");
        InetAddress loopback = bindAddress();
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        vip = new VipServer();
        FeedbackServer feedback = new FeedbackServer();

        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", byHost(Map.of(
                "sdk.vipservice.example", vip,
                "sdk.materials.example", new MaterialsServer(),
                "api.weixin.qq.com", new WechatServer(),
                "sdk.update-service.example", new UpdateServer(),
                "feedback.example", feedback,
                "api.feedback-host.example", feedback)));
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/", byHost(Map.of("pages.example", StubServers::page)));
        for (HttpServer s : List.of(https, http)) {
            s.setExecutor(pool);
            s.start();
        }
    }

    /**
     * The loopback address the hosts setting gives the stand-in hosts (127.0.0.1 in
     * stubs/server/hosts). A hosts file with another 127.x.y.z lets two JVMs run side by side.
     */
    private static InetAddress bindAddress() {
        try {
            InetAddress address = InetAddress.getByName("sdk.vipservice.example");
            if (address.isLoopbackAddress()) return address;
        } catch (UnknownHostException ignored) {
        }
        return InetAddress.getLoopbackAddress();
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stub.keystore");
        if (path == null) throw new IllegalStateException("system property stub.keystore is not set (run stubs/server/setup.sh)");
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    /** Sends each exchange to the handler of its Host header; a failing handler answers 500. */
    private static HttpHandler byHost(Map<String, HttpHandler> hosts) {
        return ex -> {
            try {
                String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
                HttpHandler handler = hosts.get(host);
                if (handler == null) send(ex, 404, "text/plain", ("unknown host " + host).getBytes(StandardCharsets.UTF_8));
                else handler.handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        };
    }

    /** The web pages: pages.example/<name>.html from the data folder's pages/. */
    private static void page(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(1);
        Path file = data("pages").resolve(name);
        if (!name.matches("[a-z]+\\.html") || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(file));
    }

    // ---- helpers shared by the servers ----

    static Path data(String name) {
        return Path.of(System.getProperty("stub.data", "stubs/server/data")).resolve(name);
    }

    static JSONObject readJson(String name) {
        try {
            return JSON.parseObject(Files.readString(data(name)));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data file " + data(name), e);
        }
    }

    /** Query string and url-encoded form body together; the body wins on a clash. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), params);
        decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        return params;
    }

    private static void decode(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A value the app left null arrives as the text "null"; both count as absent. */
    static String value(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    static int intValue(Map<String, String> params, String key, int fallback) {
        try {
            return Integer.parseInt(value(params, key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * Checks "sign" as BaseRequest makes it: md5 of the sorted non-empty own params joined as
     * k=v&k2=v2, then "&key=" + key. app_id, apk_sign, channel and packageName are added after
     * signing; token is signed when the request set it itself, not when the base class added it.
     */
    static boolean signOk(Map<String, String> params, String key) {
        String sign = params.get("sign");
        if (sign == null) return false;
        TreeMap<String, String> own = new TreeMap<>(params);
        own.keySet().removeAll(List.of("sign", "app_id", "apk_sign", "channel", "packageName"));
        if (sign.equalsIgnoreCase(sign(own, key))) return true;
        own.remove("token");
        return sign.equalsIgnoreCase(sign(own, key));
    }

    private static String sign(TreeMap<String, String> own, String key) {
        StringJoiner text = new StringJoiner("&");
        own.forEach((k, v) -> {
            if (!v.isEmpty() && !v.equals("null")) text.add(k + "=" + v);
        });
        return md5(text + "&key=" + key);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void json(HttpExchange ex, Object body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    /** {code, msg} answer; the app reads the result from the JSON code, HTTP stays 200. */
    static void result(HttpExchange ex, int code, String msg) throws IOException {
        json(ex, answer(code, msg));
    }

    static JSONObject answer(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
