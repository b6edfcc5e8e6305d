package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stands in for the avatar content server (http://avatar-content.example, unreachable): its
 * category API, sub-category API and the images they name. stubs/hosts maps the host to
 * 127.0.0.1, and this serves port 80 there from the data files under stubs/content, relative to
 * the working directory (the project folder):
 * <ul>
 * <li>/AvatarMaker/API/xml_categoryname_api.aspx?...&amp;cid=1 answers
 * AvatarMaker/API/xml_categoryname_api/cid_1.xml,</li>
 * <li>/AvatarMaker/API/xml_subcategory_api.aspx?...&amp;scid=7 answers
 * AvatarMaker/API/xml_subcategory_api/scid_7.xml,</li>
 * <li>any other path answers the file at that path, e.g. AvatarMaker/SubCategoryImages/face1.png.</li>
 * </ul>
 * PackageString is not checked. A request with no such file gets a 404.
 */
public class ContentServer {

    private static final File ROOT = new File("stubs/content");
    private static HttpServer server;

    /**
     * Starts the server once per JVM; later calls do nothing.
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                File file = dataFile(exchange.getRequestURI().getPath(), exchange.getRequestURI().getQuery());
                if (file.isFile()) {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "text/xml");
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /**
     * An .aspx page's answer is its folder's file named by the query's other parameter, e.g.
     * cid=1 gives cid_1.xml.
     */
    private static File dataFile(String path, String query) {
        if (!path.endsWith(".aspx")) {
            return new File(ROOT, path);
        }
        String name = "";
        if (query != null) {
            for (String parameter : query.split("&")) {
                if (!parameter.startsWith("PackageString=")) {
                    name = parameter.replace('=', '_') + ".xml";
                }
            }
        }
        return new File(ROOT, path.substring(0, path.length() - ".aspx".length()) + "/" + name);
    }
}
