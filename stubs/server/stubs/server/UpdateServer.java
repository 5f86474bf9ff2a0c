// Stand-in for the app update server https://sdk.update-service.example/one-wave-news/app-update
// and the APK download it names. The latest version (version_code, content, force) is the setting
// in data/update.json. The download is a placeholder archive made at start, served with Range
// support because AppUpdateDownloadUtils resumes with "RANGE: bytes=N-".
package stubs.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class UpdateServer implements HttpHandler {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final JSONObject latest = StubServers.readJson("update.json");
    private final String apkPath = "/one-wave-news/download/app-" + latest.getIntValue("version_code") + ".apk";
    private final byte[] apk = archive();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/one-wave-news/app-update")) check(ex, StubServers.params(ex));
        else if (path.equals(apkPath)) download(ex);
        else StubServers.send(ex, 404, "text/plain", new byte[0]);
    }

    private void check(HttpExchange ex, Map<String, String> p) throws IOException {
        int sent = StubServers.intValue(p, "version_code", -1);
        if (sent < 0) {
            StubServers.result(ex, 400, "缺少version_code");
            return;
        }
        int newest = latest.getIntValue("version_code");
        JSONObject o = StubServers.answer(200, newest > sent ? "有新版本" : "已经是最新版");
        o.put("version_code", newest);
        if (newest > sent) {
            o.put("download_url", "https://sdk.update-service.example" + apkPath);
            o.put("content", latest.getString("content"));
            o.put("force", latest.getBooleanValue("force"));
        } else {
            o.put("force", false);
        }
        StubServers.json(ex, o);
    }

    private void download(HttpExchange ex) throws IOException {
        int from = 0, to = apk.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        // Only one "bytes=first-" or "bytes=first-last" range is honoured; a suffix range such as
        // "bytes=-500", or a list of ranges, does not match and gets the whole file with 200.
        Matcher m = RANGE.matcher(range == null ? "" : range.trim());
        boolean partial = m.matches();
        if (partial) {
            from = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(partial ? 206 : 200, to - from + 1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(Arrays.copyOfRange(apk, from, to + 1));
        }
    }

    /** A zip (as an APK is) of about 256 KB, so that a download can be cut and resumed. */
    private byte[] archive() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                // The archive has no AndroidManifest.xml or signature, so unlike a real APK the
                // Android package installer rejects it; only fetching, cutting and resuming the
                // download can be exercised.
                zip.putNextEntry(new ZipEntry("assets/version.txt"));
                zip.write(("version_code=" + latest.getIntValue("version_code") + "\n").getBytes());
                zip.putNextEntry(new ZipEntry("assets/payload.bin"));
                byte[] payload = new byte[256 * 1024];
                new Random(latest.getIntValue("version_code")).nextBytes(payload);
                zip.write(payload);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
