// Stand-in for the app's outside servers (the *.example hosts and google.com's search suggestions):
// a small HTTP and HTTPS server on this machine. A GET of http(s)://HOST/PATH answers the file
// data/HOST/PATH beside this class, or 404; google.com/complete/search?q=WORD answers the words of
// data/google.com/words.txt that start with WORD, in the XML the keyboard reads. A POST to a list
// (a JSON file with a "timeStamp") answers the whole file, or just the timestamp when the form's
// timeStamp is that one already. A GET with "Range: bytes=N-" answers the file from byte N. A GET of
// a folder answers its file named by the query's oid (the ad server); a PATH.redirect file makes
// PATH a redirect to the address it holds (ad tracking links). Every request is recorded, and the
// ad SDK's event uploads to dc.adserver.example are kept decompressed. Accounts sign up, back up
// and restore their word lists (interface.appserver.example/keyboard/*.kb.php), and push
// registrations (…/register.php) are kept. The hosts file beside it
// points the host names at 127.0.0.1 (-Djdk.net.hosts.file), and HTTPS uses the self-signed
// certificate that the build makes in target/standin.p12 (trusted through -Djavax.net.ssl.trustStore).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    public static final File DATA = new File("stubs/server/data");
    private static final File KEYSTORE = new File("target/standin.p12");
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final int MAX_SUGGESTIONS = 10;
    private static final Pattern TIME_STAMP = Pattern.compile("\"timeStamp\"\\s*:\\s*\"?([^\",}\\s]+)");

    /** The ad SDK's event uploads go to this host. */
    private static final String EVENTS_HOST = "dc.adserver.example";

    /** Every request, as "METHOD host/path?query", in the order they came. */
    public final List<String> mRequests = new CopyOnWriteArrayList<String>();
    /** The push registrations received, as their forms. */
    public final List<Map<String, String>> mPushRegistrations = new CopyOnWriteArrayList<Map<String, String>>();
    /** The signed-up accounts and the word list each backed up. */
    public final Map<String, String> mAccounts = new java.util.concurrent.ConcurrentHashMap<String, String>();
    /** The event uploads received, their payload decompressed. */
    public final List<String> mEvents = new CopyOnWriteArrayList<String>();
    private final HttpServer mHttp;
    private final HttpsServer mHttps;

    public StandInServer(int httpPort, int httpsPort) throws IOException, GeneralSecurityException {
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getRawQuery();
                mRequests.add(exchange.getRequestMethod() + " " + host + path + (query == null ? "" : "?" + query));
                byte[] body = null;
                int status = 200;
                File redirect = new File(new File(DATA, host), path + ".redirect");
                if (redirect.isFile()) {
                    // A tracking link: it leads on to the address in the file.
                    exchange.getResponseHeaders().set("Location", new String(Files.readAllBytes(redirect.toPath()), StandardCharsets.UTF_8).trim());
                    status = 302;
                } else if (host.equals(EVENTS_HOST) && exchange.getRequestMethod().equals("POST")) {
                    body = events(exchange.getRequestBody().readAllBytes());
                } else if (exchange.getRequestMethod().equals("GET")) {
                    body = host.equals("google.com") && path.equals("/complete/search") ? suggestions(query)
                            : new File(new File(DATA, host), path).isDirectory() ? file(host, path + "/" + param(query, "oid"))
                            : file(host, path);
                } else if (exchange.getRequestMethod().equals("POST")) {
                    Map<String, String> form = form(exchange);
                    body = path.endsWith("register.php") ? pushRegistration(form)
                            : path.startsWith("/keyboard/") && !new File(new File(DATA, host), path).isFile() ? account(path, form)
                            : list(host, path, form);
                }
                status = body != null || status == 302 ? status : 404;
                String range = exchange.getRequestHeaders().getFirst("Range");
                if (body != null && range != null && range.matches("bytes=\\d+-")) {
                    // The rest of a file from the byte asked for.
                    int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), body.length);
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                    body = java.util.Arrays.copyOfRange(body, from, body.length);
                    status = 206;
                }
                exchange.sendResponseHeaders(status, body != null ? body.length : -1);
                OutputStream out = exchange.getResponseBody();
                if (body != null) {
                    out.write(body);
                }
                out.close();
            }
        };
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        mHttp.createContext("/", handler);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(KEYSTORE);
        keyStore.load(in, PASSWORD);
        in.close();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        mHttps = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        mHttps.setHttpsConfigurator(new HttpsConfigurator(ssl));
        mHttps.createContext("/", handler);
        mHttp.start();
        mHttps.start();
    }

    public void stop() {
        mHttp.stop(0);
        mHttps.stop(0);
    }

    private static byte[] file(String host, String path) throws IOException {
        File file = new File(new File(DATA, host), path);
        if (!file.isFile() || !file.getCanonicalPath().startsWith(DATA.getCanonicalPath())) {
            return null;
        }
        return Files.readAllBytes(file.toPath());
    }

    /** An upload: a byte telling whether the payload is GZIP-compressed, one of its encryption, the payload. */
    private byte[] events(byte[] upload) throws IOException {
        byte[] payload = java.util.Arrays.copyOfRange(upload, 2, upload.length);
        if (upload[0] == 1) {
            payload = new GZIPInputStream(new ByteArrayInputStream(payload)).readAllBytes();
        }
        String events = new String(payload, StandardCharsets.UTF_8);
        System.out.println("stand-in server received events:\n" + events);
        mEvents.add(events);
        return "ok".getBytes(StandardCharsets.UTF_8);
    }

    private byte[] pushRegistration(Map<String, String> form) {
        mPushRegistrations.add(form);
        return "ok".getBytes(StandardCharsets.UTF_8);
    }

    /** Sign-up (register.kb.php), backup (collectiondicStr.kb.php) and restore (dictionaryStr.kb.php) of an account's words. */
    private byte[] account(String path, Map<String, String> form) {
        String account = form.get("account");
        if (account == null || account.isEmpty()) {
            return null;
        }
        if (path.endsWith("/register.kb.php")) {
            mAccounts.putIfAbsent(account, "");
            return "ok".getBytes(StandardCharsets.UTF_8);
        }
        if (!mAccounts.containsKey(account)) {
            return null;
        }
        if (path.endsWith("/collectiondicStr.kb.php")) {
            mAccounts.put(account, form.getOrDefault("words", ""));
            return "ok".getBytes(StandardCharsets.UTF_8);
        }
        return path.endsWith("/dictionaryStr.kb.php") ? mAccounts.get(account).getBytes(StandardCharsets.UTF_8) : null;
    }

    private static String param(String query, String name) throws IOException {
        for (String param : (query == null ? "" : query).split("&")) {
            if (param.startsWith(name + "=")) {
                return URLDecoder.decode(param.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String param : body.split("&")) {
            int eq = param.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(param.substring(0, eq), "UTF-8"), URLDecoder.decode(param.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] list(String host, String path, Map<String, String> form) throws IOException {
        byte[] list = file(host, path);
        if (list == null) {
            return null;
        }
        Matcher timeStamp = TIME_STAMP.matcher(new String(list, StandardCharsets.UTF_8));
        if (timeStamp.find() && timeStamp.group(1).equals(form.get("timeStamp"))) {
            return timeStamp.group(1).getBytes(StandardCharsets.UTF_8);
        }
        return list;
    }

    private static byte[] suggestions(String query) throws IOException {
        String prefix = param(query, "q").toLowerCase();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><toplevel>");
        int count = 0;
        for (String word : Files.readAllLines(new File(DATA, "google.com/words.txt").toPath(), StandardCharsets.UTF_8)) {
            if (!prefix.isEmpty() && word.toLowerCase().startsWith(prefix) && count++ < MAX_SUGGESTIONS) {
                xml.append("<CompleteSuggestion><suggestion data=\"").append(word.replace("&", "&amp;")
                        .replace("\"", "&quot;").replace("<", "&lt;")).append("\"/></CompleteSuggestion>");
            }
        }
        return xml.append("</toplevel>").toString().getBytes(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        new StandInServer(80, 443);
        System.out.println("stand-in server on ports 80 and 443");
    }
}
