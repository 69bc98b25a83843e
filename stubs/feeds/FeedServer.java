/*
 * Stand-in for the feed server (www.feeds.example), which can't be had here. It answers
 * getAllArticle.php?projectid=..&pageno=N (no pageno is page 1) with {"posts":[...]}, ten
 * articles a page, {"posts":[]} past the end, from a tab-separated data file whose lines are
 * id, title, url, pub_date, content, image. The app reaches it through http.proxyHost/proxyPort.
 */
package feeds;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class FeedServer {
    static final int PAGE_SIZE = 10;
    static final String[] FIELDS = {"id", "title", "url", "pub_date", "content", "image"};

    public static HttpServer start(int port, String dataFile) throws IOException {
        final List<String> articles = Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/getAllArticle.php", exchange -> {
            int page = 1;
            String query = exchange.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("pageno=")) {
                    page = Integer.parseInt(pair.substring("pageno=".length()));
                }
            }
            JSONArray posts = new JSONArray();
            try {
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, articles.size()); i++) {
                    String[] values = articles.get(i).split("\t", -1);
                    JSONObject post = new JSONObject();
                    for (int f = 0; f < FIELDS.length; f++) {
                        post.put(FIELDS[f], values[f]);
                    }
                    posts.put(post);
                }
                byte[] body = new JSONObject().put("posts", posts).toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.start();
        return server;
    }
}
