package webhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the game's web host (the manifest's WEB_HOST), on this machine. It keeps the members:
 * miz_login.jsp Action=payfini marks the paying deviceid one; Action=login and getstatus answer "1"
 * for a member deviceid or openId, getstatusOH for a member uid; test/unreg/accunregii.jsp drops the
 * openId. A request not signed with payKey, or anything else, gets "0".
 */
public class WebHost {
    public static final int PORT = 18080;
    public static String payKey = "gspy-test-key";
    public static final Set<String> members = Collections.synchronizedSet(new HashSet<>());
    /** Each request as "path?query data". */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("web host on http://localhost:" + PORT + "/");
    }

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", WebHost::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String data = field("data", body), sign = field("sign", body);
        data = data == null ? "" : URLDecoder.decode(data, StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getQuery();
        String action = String.valueOf(field("Action", query));
        requests.add(path + "?" + query + " " + data);
        String answer = "0";
        if (md5(data + payKey).equals(sign)) {
            if (path.endsWith("test/unreg/accunregii.jsp")) {
                answer = members.remove(field("openId", data)) ? "1" : "0";
            } else if (action.equals("payfini")) {
                answer = members.add(field("deviceid", data)) ? "1" : "0";
            } else if (action.startsWith("getstatusOH")) {
                answer = members.contains(field("uid", data)) ? "1" : "0";
            } else if (action.startsWith("login") || action.startsWith("getstatus")) {
                boolean member = members.contains(field("deviceid", data)) || members.contains(field("openId", data));
                answer = member ? "1" : "0";
            }
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** A field of a query (name=value) or of the app's data (name:'value'), or null. */
    private static String field(String name, String text) {
        Matcher m = Pattern.compile("\\b" + name + "(?:=|:')([^'&,} ]*)").matcher(text == null ? "" : text);
        return m.find() ? m.group(1) : null;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
