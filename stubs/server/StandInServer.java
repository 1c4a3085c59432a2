// Stand-in for the app's outside servers (the *.example hosts): a small HTTP server on this machine.
// A GET of http://HOST/PATH answers the file data/HOST/PATH beside this class, or 404. The hosts
// file beside it points the host names at 127.0.0.1 (-Djdk.net.hosts.file=stubs/server/hosts).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StandInServer {
    public static final File DATA = new File("stubs/server/data");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
                File file = new File(new File(DATA, host), exchange.getRequestURI().getPath());
                boolean found = file.isFile() && file.getCanonicalPath().startsWith(DATA.getCanonicalPath())
                        && exchange.getRequestMethod().equals("GET");
                byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("stand-in server on port " + (args.length > 0 ? args[0] : "80"));
    }
}
