// Stands in for the app's backend (which can't be had): a small HTTP server on the JDK's com.sun.net.httpserver,
// answering the paths under /api/ by the path of the (absolute) request URI, with data in memory seeded from seed.json.
// Each group of paths is a class with a register() that maps "area/name" to one small handler (see the static block).
// Start alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer
//              [-Dexec.arguments=PORT,--code=123456]   (from the project root; port 8088 by default)
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StubServer {
    public static final int DEFAULT_PORT = 8088;
    /** 一个路径一个处理：返回 data，出错抛 Fail */
    public interface Api {
        Object handle(Req r) throws Exception;
    }

    /** 业务失败：回 {"status":"fail","errMsg":msg,"data":{"errMsg":msg}} */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    static final Map<String, Api> routes = new HashMap<>();
    static final Set<String> open = new HashSet<>(); // 不查 token 的路径
    static final Gson gson = new GsonBuilder().serializeNulls().create();
    static HttpServer server;
    static Db db;
    static Path uploadDir;
    static Path seedDir = Paths.get("stubs/server");

    static {
        Login.register();
        Home.register();
        Circle.register();
        Account.register();
        Leave.register();
        Checks.register();
        Classwork.register();
        Attendance.register();
        Punch.register();
        Diet.register();
    }

    /** 需要 token 的路径 */
    static void route(String path, Api api) {
        routes.put(path, api);
    }

    /** 登录前就能调的路径 */
    static void openRoute(String path, Api api) {
        routes.put(path, api);
        open.add(path);
    }

    /** 在本进程里启动（port 0 取空闲端口），返回端口；数据从 seed.json 重新载入 */
    public static synchronized int start(int port) throws IOException {
        stop();
        String dir = System.getProperty("stubserver.dir");
        if (dir != null) seedDir = Paths.get(dir);
        db = new Db(seedDir.resolve("seed.json"));
        Login.tokens.clear();
        Login.codes.clear();
        uploadDir = Files.createTempDirectory("stubserver-upload");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::serve);
        server.start();
        int p = server.getAddress().getPort();
        System.out.println("[stubserver] listening on 127.0.0.1:" + p);
        return p;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** 参数：[端口] [--code=固定验证码] [--dir=seed.json 所在目录] */
    public static void main(String[] args) throws IOException {
        int port = DEFAULT_PORT;
        for (String a : args) {
            if (a.startsWith("--code=")) System.setProperty("stubserver.code", a.substring(7));
            else if (a.startsWith("--dir=")) System.setProperty("stubserver.dir", a.substring(6));
            else port = Integer.parseInt(a);
        }
        start(port);
    }

    static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").trim();
            if (path.startsWith("/upload/")) {
                file(ex, path.substring(8));
                return;
            }
            String key = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
            Api api = routes.get(key);
            if (api == null) {
                send(ex, 404, "application/json;charset=UTF-8", json(fail("没有这个接口: " + key)));
                return;
            }
            Req r = new Req(ex);
            JsonObject reply;
            synchronized (StubServer.class) {
                if (!open.contains(key) && !Login.tokens.containsKey(r.header("token"))) {
                    reply = fail("Token验证失败");
                } else {
                    try {
                        reply = ok(api.handle(r));
                    } catch (Fail f) {
                        reply = fail(f.getMessage());
                    }
                }
            }
            System.out.println("[stubserver] " + ex.getRequestMethod() + " " + key + " " + r.params + " -> " + reply.get("status").getAsString());
            send(ex, 200, "application/json;charset=UTF-8", json(reply));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void file(HttpExchange ex, String name) throws IOException {
        Path f = uploadDir.resolve(name).normalize();
        if (!f.startsWith(uploadDir) || !Files.isRegularFile(f)) f = seedDir.resolve("upload").resolve(name).normalize();
        if (name.contains("..") || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
    }

    /** 存下上传的文件，返回能取回它的 URL（同一主机名，经同一代理） */
    static String saveUpload(Req r, Req.Upload u) throws IOException {
        String ext = u.filename.contains(".") ? u.filename.substring(u.filename.lastIndexOf('.')) : "";
        String name = System.currentTimeMillis() + "_" + (int) (Math.random() * 100000) + ext;
        Files.write(uploadDir.resolve(name), u.data);
        return "http://" + r.host + "/upload/" + name;
    }

    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("errMsg", "");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "fail");
        o.addProperty("errMsg", msg);
        JsonObject d = new JsonObject();
        d.addProperty("errMsg", msg);
        o.add("data", d);
        return o;
    }

    static byte[] json(JsonObject o) {
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
