// Stand-in for the ad server at Ads_Static_Data.HOST_URL, which can't be had here.
// Run from the project's root: java stubs/AdsServer.java [port]   (port 8080 unless given)
// POST category_list_service.php        -> {"data":{"cat_list":[...]}} from stubs/categories.tsv
// POST app_list_by_category_service.php -> {"data":[...]}, the apps of the posted category_id,
//                                          from stubs/apps.tsv
// Any other path serves that file from stubs/ (the banner PNGs).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdsServer {

    static final Path DIR = Path.of("stubs");

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", AdsServer::handle);
        server.start();
        System.out.println("AdsServer listening on http://127.0.0.1:" + port + "/");
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        List<String> items = new ArrayList<>();
        String reply;
        if (path.equals("category_list_service.php")) {
            for (String[] c : rows("categories.tsv")) {
                items.add(json("category_id", c[0], "category_name", c[1], "banner_image", base + c[2]));
            }
            reply = "{\"data\":{\"cat_list\":[" + String.join(",", items) + "]}}";
        } else if (path.equals("app_list_by_category_service.php")) {
            List<String> form = Arrays.asList(new String(ex.getRequestBody().readAllBytes()).split("&"));
            for (String[] a : rows("apps.tsv")) {
                if (form.contains("category_id=" + URLEncoder.encode(a[0], StandardCharsets.UTF_8))) {
                    items.add(json("app_name", a[1], "app_icon", base + a[2], "banner_image", base + a[3],
                            "package_name", a[4]));
                }
            }
            reply = "{\"data\":[" + String.join(",", items) + "]}";
        } else {
            send(ex, Files.isRegularFile(DIR.resolve(path)) ? Files.readAllBytes(DIR.resolve(path)) : null);
            return;
        }
        send(ex, reply.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the body, or 404 when it is null. */
    static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    /** The tab-separated rows of a data file in stubs/, without its # comment lines. */
    static List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(DIR.resolve(name), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    /** A JSON object of string values from alternating keys and values. */
    static String json(String... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append(quote(kv[i])).append(':').append(quote(kv[i + 1]));
        }
        return sb.append('}').toString();
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
