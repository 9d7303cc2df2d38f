// Stand-in untuk server feedback (Api.URL_TARGET, tidak bisa diakses di sini), di HTTP server milik JDK:
// java stubs/feedback/FeedbackServer.java PORT TOKEN  ->  POST http://127.0.0.1:PORT/feedback
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import static java.nio.charset.StandardCharsets.UTF_8;

public class FeedbackServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/feedback", ex -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
            }
            String user = form.get("user"), feedback = form.get("feedback"), body = "";
            int code = !"POST".equals(ex.getRequestMethod()) ? 405
                    : !args[1].equals(ex.getRequestHeaders().getFirst("x-auth-token")) ? 401
                    : user == null || feedback == null ? 400 : 200;
            if (code == 200) {
                System.out.println("feedback dari " + user + ": " + feedback);
                body = "{\"user\":" + json(user) + ",\"feedback\":" + json(feedback) + "}";
            }
            byte[] out = body.getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
    }

    static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
