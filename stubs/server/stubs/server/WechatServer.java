// Stand-in for WeChat's OAuth web API https://api.weixin.qq.com/sns/oauth2/access_token and
// /sns/userinfo as BindWechatDialog calls them. A sign-in code (used once) names one WeChat user
// (openid from the code); it gives an access token, and the token gives that user's info. The
// avatar it names is a placeholder PNG served here under /stub-avatar/<openid>.png.
package stubs.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class WechatServer implements HttpHandler {

    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, String> openidByToken = new HashMap<>();

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = StubServers.params(ex);
        if (path.equals("/sns/oauth2/access_token")) accessToken(ex, p);
        else if (path.equals("/sns/userinfo")) userInfo(ex, p);
        else if (path.matches("/stub-avatar/[\\w-]+\\.png")) {
            StubServers.send(ex, 200, "image/png", MaterialsServer.draw("thumb", Color.decode("#07C160")));
        } else StubServers.send(ex, 404, "text/plain", new byte[0]);
    }

    private void accessToken(HttpExchange ex, Map<String, String> p) throws IOException {
        String code = StubServers.value(p, "code");
        // The secret parameter is never read and appid only needs to be present, unlike WeChat,
        // which rejects a wrong appid or secret.
        if (StubServers.value(p, "appid") == null || !"authorization_code".equals(p.get("grant_type"))) {
            error(ex, 40013, "invalid appid or grant_type");
        } else if (code == null) {
            error(ex, 40029, "invalid code");
        } else if (!usedCodes.add(code)) {
            error(ex, 40163, "code been used");
        } else {
            String openid = "o" + StubServers.md5(code).substring(0, 27);
            String token = UUID.randomUUID().toString().replace("-", "");
            openidByToken.put(token, openid);
            JSONObject o = new JSONObject(true);
            o.put("access_token", token);
            // Tokens stay valid for the life of this stub and never expire, though expires_in says
            // 7200 as WeChat does; the refresh token is not stored, and its refresh path answers
            // 404.
            o.put("expires_in", 7200);
            o.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            o.put("openid", openid);
            o.put("scope", "snsapi_userinfo");
            o.put("unionid", unionid(openid));
            StubServers.json(ex, o);
        }
    }

    private void userInfo(HttpExchange ex, Map<String, String> p) throws IOException {
        String openid = openidByToken.get(String.valueOf(StubServers.value(p, "access_token")));
        if (openid == null || !openid.equals(p.get("openid"))) {
            error(ex, 40001, "invalid credential, access_token is invalid or not latest");
            return;
        }
        JSONObject o = new JSONObject(true);
        o.put("openid", openid);
        o.put("nickname", "微信用户" + openid.substring(openid.length() - 4));
        o.put("sex", 0);
        o.put("headimgurl", "https://api.weixin.qq.com/stub-avatar/" + openid + ".png");
        o.put("unionid", unionid(openid));
        StubServers.json(ex, o);
    }

    private static String unionid(String openid) {
        return "u" + StubServers.md5("union:" + openid).substring(0, 27);
    }

    private static void error(HttpExchange ex, int code, String msg) throws IOException {
        JSONObject o = new JSONObject(true);
        o.put("errcode", code);
        o.put("errmsg", msg);
        StubServers.json(ex, o);
    }
}
