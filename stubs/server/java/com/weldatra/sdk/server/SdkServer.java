// 替身: SDK 服务器 (插件更新检查与下载), 测试用
package com.weldatra.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Properties;
import java.util.jar.JarFile;
import org.json.JSONObject;

public class SdkServer {
    private final boolean force, silent;
    private final File[] jars;
    private HttpServer server;
    private String base;

    public SdkServer(boolean force, boolean silent, File... jars) {
        this.force = force; this.silent = silent; this.jars = jars;
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try { handle(ex); } catch (Exception e) { reply(ex, 500, "text/plain", "error".getBytes()); }
        });
        server.start();
        return base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() { if (server != null) server.stop(0); }

    // 读 jar 根目录的 plugin.properties
    private static Properties props(File jar) throws IOException {
        try (JarFile jf = new JarFile(jar); InputStream in = jf.getInputStream(jf.getEntry("plugin.properties"))) {
            Properties p = new Properties(); p.load(in); return p;
        }
    }

    private void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath(), name = "", ver = "0";
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            String val = URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8");
            if (kv.startsWith("name=")) name = val;
            if (kv.startsWith("version=")) ver = val;
        }
        if (path.equals("/update")) {
            int asked = Integer.parseInt(ver), v = asked;
            Properties best = null;
            for (File f : jars) { // 同名插件中版本最高者
                Properties p = props(f);
                int pv = Integer.parseInt(p.getProperty("version"));
                if (p.getProperty("name").equals(name) && (best == null || pv > v)) { best = p; v = pv; }
            }
            boolean upd = best != null && v > asked;
            JSONObject d = new JSONObject().put("version_id", v).put("version", String.valueOf(v))
                    .put("v_intro", best == null ? "" : best.getProperty("intro", ""))
                    .put("is_update", upd ? "1" : "0").put("is_force", force ? "1" : "0").put("isSilent", silent)
                    .put("url", upd ? base + "/plugin/" + name + "-" + v + ".jar" : "")
                    .put("check_interval_seconds", 0).put("official_url", "");
            String body = new JSONObject().put("code", 0).put("data", d).toString();
            reply(ex, 200, "application/json; charset=utf-8", body.getBytes("UTF-8"));
            return;
        }
        for (File f : jars) {
            Properties p = props(f);
            if (path.equals("/plugin/" + p.getProperty("name") + "-" + p.getProperty("version") + ".jar")) {
                reply(ex, 200, "application/java-archive", Files.readAllBytes(f.toPath()));
                return;
            }
        }
        reply(ex, 404, "text/plain", "not found".getBytes());
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
