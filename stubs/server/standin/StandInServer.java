// Stand-in for the servers the app calls, which cannot be had here: the ArcGIS feature service
// (http://203.0.113.10:6080/.../MapServer/<n>), the account API and the file store
// (https://portal.example/renren-api/api/). One loopback server the JVM reaches as its http and https proxy.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Answers the app's requests for feature layers, accounts, video and picture lists, and files,
 * using the JSON and files under the data folder. start() builds the server, which loads each
 * layer into an in-memory H2 table, then points the http and https proxy properties at its
 * loopback port and accepts connections on daemon threads. serve() reads one request, switching to
 * TLS after a CONNECT using the keystore named by system properties, and route() answers it.
 * stop() closes the socket and the database and puts the proxy properties back.
 */
public class StandInServer {
    private static final String API = "https://portal.example/renren-api/api/";
    private static final String[] PROXY = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
    private static final String[] COLUMNS = {"BZDM", "DMLB", "SZXZQ", "DMHY", "DMLL", "DMLLJHY", "DLSTGK"};

    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    private final String[] previous = new String[PROXY.length];
    private final File data = new File(System.getProperty("standin.data", "stubs/data"));
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Connection db = new org.h2.Driver().connect("jdbc:h2:mem:", new Properties());
    private final JsonObject layers = read("features.json");
    private final JsonObject oss = read("oss.json");
    private final SSLSocketFactory tls;

    private StandInServer() throws Exception {
        char[] password = System.getProperty("standin.keystorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        tls = context.getSocketFactory();
        // Each layer n is table LAYER_n; OBJECTID counts from 1 in the data's order.
        for (Map.Entry<String, JsonElement> layer : layers.entrySet()) {
            String table = "LAYER_" + Integer.parseInt(layer.getKey());
            try (Statement st = db.createStatement()) {
                st.execute("CREATE TABLE " + table + " (OBJECTID INT, " + String.join(" VARCHAR, ", COLUMNS) + " VARCHAR, GEOMETRY VARCHAR)");
            }
            try (PreparedStatement insert = db.prepareStatement("INSERT INTO " + table + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
                int id = 0;
                for (JsonElement f : layer.getValue().getAsJsonObject().getAsJsonArray("features")) {
                    JsonObject attributes = f.getAsJsonObject().getAsJsonObject("attributes");
                    insert.setInt(1, ++id);
                    for (int i = 0; i < COLUMNS.length; i++) {
                        insert.setString(i + 2, attributes.has(COLUMNS[i]) ? attributes.get(COLUMNS[i]).getAsString() : null);
                    }
                    insert.setString(9, f.getAsJsonObject().get("geometry").toString());
                    insert.executeUpdate();
                }
            }
        }
    }

    /** Starts on a free loopback port and makes it the JVM's http and https proxy. */
    public static StandInServer start() throws Exception {
        final StandInServer s = new StandInServer();
        for (int i = 0; i < PROXY.length; i++) {
            s.previous[i] = System.setProperty(PROXY[i], i % 2 == 0 ? "127.0.0.1" : "" + s.server.getLocalPort());
        }
        daemon(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket socket = s.server.accept();
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                s.serve(socket);
                            }
                        });
                    }
                } catch (IOException closed) {
                    // stop() closed the server socket
                }
            }
        });
        return s;
    }

    /** Closes the server and gives the proxy properties back the values they had before start(). */
    public void stop() {
        try {
            server.close();
            db.close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < PROXY.length; i++) {
            if (previous[i] == null) {
                System.clearProperty(PROXY[i]);
            } else {
                System.setProperty(PROXY[i], previous[i]);
            }
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    private JsonObject read(String name) throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(data, name)), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject(); // lenient: the files start with a // comment
        }
    }

    /** One request per connection: plain http in absolute form, or https tunnelled by CONNECT. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            Socket conn = s;
            String[] request = requestLine(conn.getInputStream());
            int length = headers(conn.getInputStream());
            if (request[0].equals("CONNECT")) {
                conn.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                SSLSocket ssl = (SSLSocket) tls.createSocket(s, null, s.getPort(), true);
                ssl.setUseClientMode(false);
                conn = ssl;
                request = requestLine(conn.getInputStream());
                length = headers(conn.getInputStream());
            }
            byte[] body = new byte[length];
            new DataInputStream(conn.getInputStream()).readFully(body);
            String target = request[1];
            if (target.startsWith("http")) {
                target = target.substring(target.indexOf('/', target.indexOf("//") + 2));
            }
            int q = target.indexOf('?');
            Map<String, String> params = new HashMap<>();
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                target = target.substring(0, q);
            }
            OutputStream out = conn.getOutputStream();
            try {
                route(out, request[0], target, params, body);
            } catch (Exception e) {
                respond(out, 400, error(400, String.valueOf(e.getMessage())));
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private void route(OutputStream out, String method, String path, Map<String, String> params, byte[] body) throws Exception {
        int m = path.indexOf("/MapServer/");
        if (m >= 0) {
            feature(out, path.substring(m + "/MapServer/".length()).split("/"), params.get("where"));
            return;
        }
        String api = path.startsWith("/renren-api/api/") ? path.substring("/renren-api/api/".length()) : path;
        switch (method + " " + api) {
            case "POST register":
            case "POST login": {
                JsonObject b = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                String mobile = b.has("mobile") ? b.get("mobile").getAsString() : "";
                String password = b.has("password") ? b.get("password").getAsString() : "";
                String msg;
                if (mobile.isEmpty() || password.isEmpty()) {
                    msg = "手机号和密码不能为空";
                } else if (api.equals("register")) {
                    msg = accounts.putIfAbsent(mobile, password) == null ? null : "手机号已注册";
                } else {
                    msg = password.equals(accounts.get(mobile)) ? null : "手机号或密码错误";
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("code", msg == null ? 0 : 500);
                answer.addProperty("msg", msg == null ? "success" : msg);
                respond(out, 200, answer);
                return;
            }
            case "GET oss/queryossall": {
                JsonArray list = new JsonArray();
                for (JsonElement v : oss.getAsJsonArray("videos")) {
                    JsonObject entry = v.getAsJsonObject().deepCopy();
                    entry.addProperty("url", API + "file/" + entry.get("url").getAsString());
                    entry.addProperty("movieCoverUrl", API + "file/" + entry.get("movieCoverUrl").getAsString());
                    list.add(entry);
                }
                respond(out, 200, ok(list));
                return;
            }
            case "GET oss/queryossname": {
                JsonArray urls = new JsonArray();
                JsonElement files = oss.getAsJsonObject("pictures").get(String.valueOf(params.get("name")));
                if (files != null) {
                    for (JsonElement f : files.getAsJsonArray()) {
                        urls.add(API + "file/img/" + f.getAsString());
                    }
                }
                respond(out, 200, ok(urls));
                return;
            }
        }
        File file = new File(data, api.substring(api.indexOf('/') + 1));
        if (method.equals("GET") && api.startsWith("file/") && file.isFile()) {
            respond(out, 200, URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath()));
        } else {
            respond(out, 404, error(404, "Not found: " + path));
        }
    }

    /** [n] answers layer n's description, [n, "query"] its features matching the where clause. */
    private void feature(OutputStream out, String[] path, String where) throws Exception {
        JsonObject layer = layers.getAsJsonObject(path[0]);
        if (layer == null) {
            respond(out, 404, error(404, "Layer not found: " + path[0]));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.add("geometryType", layer.get("geometryType"));
        if (path.length == 1) {
            // A layer description here holds only id, name, type, geometry type and fields, far
            // less than an ArcGIS Server layer description.
            answer.addProperty("id", Integer.parseInt(path[0]));
            answer.add("name", layer.get("name"));
            answer.addProperty("type", "Feature Layer");
            JsonArray fields = new JsonArray();
            fields.add(field("OBJECTID", "esriFieldTypeOID"));
            for (String c : COLUMNS) {
                fields.add(field(c, "esriFieldTypeString"));
            }
            answer.add("fields", fields);
        } else {
            // Every query is answered in wkid 4490 whatever the stored geometry. Parameters other
            // than where, such as outFields and returnGeometry, are ignored, unlike on ArcGIS
            // Server, which honours them.
            JsonObject sr = new JsonObject();
            sr.addProperty("wkid", 4490);
            answer.add("spatialReference", sr);
            JsonArray features = new JsonArray();
            // The where clause is the app's, used as given.
            synchronized (db) {
                try (Statement st = db.createStatement();
                     ResultSet rs = st.executeQuery("SELECT * FROM LAYER_" + path[0] + " WHERE " + (where == null ? "1=1" : where))) {
                    while (rs.next()) {
                        JsonObject attributes = new JsonObject();
                        attributes.addProperty("OBJECTID", rs.getInt("OBJECTID"));
                        for (String c : COLUMNS) {
                            if (rs.getString(c) != null) {
                                attributes.addProperty(c, rs.getString(c));
                            }
                        }
                        JsonObject f = new JsonObject();
                        f.add("attributes", attributes);
                        f.add("geometry", JsonParser.parseString(rs.getString("GEOMETRY")));
                        features.add(f);
                    }
                }
            }
            answer.add("features", features);
        }
        respond(out, 200, answer);
    }

    private static JsonObject field(String name, String type) {
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("type", type);
        return f;
    }

    private static JsonObject ok(JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("data", data);
        return o;
    }

    private static JsonObject error(int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", e);
        return o;
    }

    /** Method and target; the target runs to the last space, so it may hold unencoded spaces. */
    private static String[] requestLine(InputStream in) throws IOException {
        String line = line(in);
        return new String[] {line.substring(0, line.indexOf(' ')), line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '))};
    }

    /** Reads the headers up to the empty line and returns the Content-Length (0 if none). */
    private static int headers(InputStream in) throws IOException {
        int length = 0;
        for (String h = line(in); !h.isEmpty(); h = line(in)) {
            if (h.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(h.substring(15).trim());
            }
        }
        return length;
    }

    /** Byte by byte, so nothing after the CONNECT request (the TLS handshake) is read ahead. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void respond(OutputStream out, int status, JsonObject json) throws IOException {
        respond(out, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void respond(OutputStream out, int status, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }
}
