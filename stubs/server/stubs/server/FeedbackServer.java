// Stand-in for the two feedback servers: https://feedback.example/ai-material/feedback (SuggestActivity)
// and https://api.feedback-host.example/follow-video/feedback (BackcashActivity). It keeps each
// submission in memory for the run and answers {code:200, msg}; one without content is refused.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class FeedbackServer implements HttpHandler {

    private final List<Map<String, String>> received = new ArrayList<>();

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.equals("/ai-material/feedback") && !path.equals("/follow-video/feedback")) {
            StubServers.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> p = StubServers.params(ex);
        if (StubServers.value(p, "content") == null) {
            StubServers.result(ex, 400, "反馈内容不能为空");
            return;
        }
        p.put("received_at", String.valueOf(System.currentTimeMillis()));
        p.put("path", ex.getRequestHeaders().getFirst("Host") + path);
        received.add(p);
        StubServers.result(ex, 200, "提交成功");
    }
}
