// Stand-in for the materials server https://sdk.materials.example/ai-material/ (camera-group-list,
// camera-list, camera-data) and the images it links to. The catalogue (groups and their styles)
// comes from data/catalogue.json; each image is a placeholder PNG with one solid shape in the
// style's colour, drawn on first request under /ai-material/image/<imageid>/<effect|top|thumb>.png.
// The app's qnscan BaseRequest signs with an empty key, so the sign is checked against "".
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class MaterialsServer implements HttpHandler {

    private static final String BASE = "https://sdk.materials.example/ai-material/image/";
    private static final Pattern IMAGE = Pattern.compile("/ai-material/image/(\\d+)/(effect|top|thumb)\\.png");

    private final JSONArray groups = StubServers.readJson("catalogue.json").getJSONArray("groups");
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher image = IMAGE.matcher(path);
        if (image.matches()) {
            image(ex, Integer.parseInt(image.group(1)), image.group(2));
            return;
        }
        Map<String, String> p = StubServers.params(ex);
        if (!StubServers.signOk(p, "")) {
            StubServers.result(ex, 403, "签名错误");
            return;
        }
        int page = Math.max(1, StubServers.intValue(p, "page", 1));
        int size = Math.max(1, StubServers.intValue(p, "size", 100));
        int groupId = StubServers.intValue(p, "group_id", 0);
        JSONObject o = StubServers.answer(200, "");
        switch (path) {
            case "/ai-material/camera-group-list":
                o.put("list", types(0));
                break;
            case "/ai-material/camera-list":
                if (types(groupId).isEmpty()) {
                    StubServers.result(ex, 400, "分类不存在");
                    return;
                }
                o.put("list", styles(groupId, page, size));
                o.put("images", o.get("list"));
                break;
            case "/ai-material/camera-data":
                // A group_id above 0 narrows the styles and tabs to that group; without it, all.
                JSONObject all = new JSONObject(true);
                all.put("list", styles(groupId, page, size));
                all.put("images", all.get("list"));
                all.put("types", types(groupId));
                o.put("list", all);
                break;
            default:
                StubServers.send(ex, 404, "text/plain", new byte[0]);
                return;
        }
        StubServers.json(ex, o);
    }

    /** The groups as tabs: all of them for 0, else the one with that id (or none). */
    private JSONArray types(int groupId) {
        JSONArray list = new JSONArray();
        for (Object g : groups) {
            JSONObject group = (JSONObject) g;
            if (groupId > 0 && group.getIntValue("id") != groupId) continue;
            JSONObject t = new JSONObject(true);
            t.put("id", group.getIntValue("id"));
            t.put("title", group.getString("title"));
            t.put("imageCount", group.getJSONArray("styles").size());
            t.put("isChecked", false);
            list.add(t);
        }
        return list;
    }

    /** One page of the styles of a group (or of all groups for 0), with their image URLs. */
    private JSONArray styles(int groupId, int page, int size) {
        JSONArray all = new JSONArray();
        for (Object g : groups) {
            JSONObject group = (JSONObject) g;
            if (groupId > 0 && group.getIntValue("id") != groupId) continue;
            for (Object s : group.getJSONArray("styles")) {
                JSONObject style = (JSONObject) s;
                int id = style.getIntValue("imageid");
                JSONObject h = new JSONObject(true);
                h.put("effectUrl", BASE + id + "/effect.png");
                h.put("imageUrl", BASE + id + "/thumb.png");
                h.put("topUrl", BASE + id + "/top.png");
                h.put("imageid", id);
                h.put("lock", style.getBooleanValue("lock"));
                h.put("name", style.getString("name"));
                h.put("isChecked", false);
                h.put("remark", style.getString("remark"));
                h.put("groupId", group.getIntValue("id"));
                all.add(h);
            }
        }
        int from = Math.min(all.size(), (page - 1) * size);
        return new JSONArray(all.subList(from, Math.min(all.size(), from + size)));
    }

    private void image(HttpExchange ex, int imageid, String kind) throws IOException {
        String color = null;
        for (Object g : groups) {
            for (Object s : ((JSONObject) g).getJSONArray("styles")) {
                if (((JSONObject) s).getIntValue("imageid") == imageid) color = ((JSONObject) s).getString("color");
            }
        }
        if (color == null) {
            StubServers.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String c = color;
        byte[] png = images.computeIfAbsent(imageid + kind, k -> draw(kind, Color.decode(c)));
        StubServers.send(ex, 200, "image/png", png);
    }

    /** effect: the whole background; top: a circle on a clear sheet; thumb: a rounded tile. */
    static byte[] draw(String kind, Color color) {
        boolean thumb = kind.equals("thumb");
        BufferedImage img = new BufferedImage(thumb ? 240 : 720, thumb ? 320 : 960, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        int w = img.getWidth(), h = img.getHeight();
        if (kind.equals("effect")) g.fillRect(0, 0, w, h);
        else if (kind.equals("top")) g.fillOval(w / 4, h - w / 2 - 40, w / 2, w / 2);
        else g.fillRoundRect(0, 0, w, h, 32, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
