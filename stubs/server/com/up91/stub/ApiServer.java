// Stand-in for the product's API server, answering the app's routes from stubs/server/api-data.json.
package com.up91.stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import org.json.*;

public class ApiServer {
    public final JSONObject data;
    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    private final Set<String> expired = ConcurrentHashMap.newKeySet();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final HttpServer server;

    private ApiServer(int port) throws IOException {
        try {
            data = new JSONObject(Files.readString(Path.of("stubs/server/api-data.json")));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public void stop() {
        server.stop(0);
        pool.shutdown();
    }

    public void expireTokens() {
        expired.addAll(tokens.keySet());
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange x) throws IOException {
        int code = 200;
        Object r;
        try {
            synchronized (data) {
                r = route(x);
            }
        } catch (Exception e) {
            code = e instanceof Fail f ? f.code : 500;
            r = new JSONObject(Map.of("Message", String.valueOf(e instanceof Fail ? e.getMessage() : e)));
        }
        try (x) {
            boolean png = r instanceof byte[];
            byte[] b = png ? (byte[]) r : r.toString().getBytes(UTF_8);
            x.getResponseHeaders().set("Content-Type", png ? "image/png" : "application/json; charset=utf-8");
            x.sendResponseHeaders(code, b.length);
            x.getResponseBody().write(b);
        }
    }

    private Object route(HttpExchange x) throws Exception {
        Map<String, String> f = form(x.getRequestURI().getRawQuery());
        f.putAll(form(new String(x.getRequestBody().readAllBytes(), UTF_8)));
        String path = x.getRequestURI().getPath();
        Matcher m = Pattern.compile("/v1/(\\d+)(/.+)").matcher(path);
        String id = m.matches() ? m.group(1) : null;
        JSONArray users = data.getJSONArray("users");
        JSONArray courses = data.getJSONArray("courses");
        String logo = "http://" + x.getRequestHeaders().getFirst("Host") + "/logo/";
        return switch (x.getRequestMethod() + " " + (id == null ? path : "/v1/{id}" + m.group(2))) {
            case "POST /oauth2/access_token" -> {
                JSONObject u = find(users, "Name", f.get("username"));
                boolean ok = u != null && u.optString("Password").equals(f.get("password"));
                yield login(need(ok ? u : null, 400, "用户名或密码错误"), "access_token", "userId");
            }
            case "POST /oauth2/oap_accesstoken" ->
                    login(need(find(users, "Sid", f.get("sid")), 400, "无效的sid"), "AccessToken", "UserId");
            case "POST /oauth2/third_accesstoken" -> {
                for (int i = 0; i < users.length(); i++) {
                    JSONObject t = users.getJSONObject(i).optJSONObject("Third");
                    if (t != null && same(t.opt("Source"), f.get("source")) && same(t.opt("UserKey"), f.get("userKey"))
                            && same(t.opt("AccessToken"), f.get("accessToken"))) {
                        yield login(users.getJSONObject(i), "access_token", "userId");
                    }
                }
                throw new Fail(400, "第三方账号验证失败");
            }
            case "POST /oauth2/renewal" -> {
                String t = String.valueOf(x.getRequestHeaders().getFirst("accessToken"));
                expired.remove(t);
                yield new JSONObject().put("Result", tokens.containsKey(t));
            }
            case "GET /v1/courses" -> {
                JSONArray r = new JSONArray();
                for (int i = 0; i < courses.length(); i++) {
                    JSONObject c = courses.getJSONObject(i);
                    r.put(pick(c, "Id", "Title", "OrganTitle", "Price").put("LogoAddress", logo + c.get("Logo")));
                }
                yield r;
            }
            case "GET /v1/courses/info" -> {
                JSONArray r = new JSONArray();
                for (String cid : f.getOrDefault("ids", "").split(",")) {
                    JSONObject c = find(courses, "Id", cid);
                    if (c != null) {
                        r.put(pick(c, "Id", "Title", "OrganTitle", "Summary", "AvgEvaluateScore", "Price")
                                .put("LogoUrl", logo + c.get("Logo")));
                    }
                }
                yield r;
            }
            case "GET /v1/{id}/joinstatus" -> {
                need(user(x).getJSONObject("Courses").opt(id), 400, "未加入该课程");
                yield new JSONObject().put("Joined", true);
            }
            case "POST /v1/{id}/activate" -> {
                JSONObject u = user(x);
                need(find(courses, "Id", id), 404, "课程不存在");
                u.getJSONObject("Courses").put(id, LocalDate.now().plusYears(1).toString());
                yield new JSONObject().put("Result", true);
            }
            case "GET /v1/{id}/verify" -> {
                String end = user(x).getJSONObject("Courses").optString(id, null);
                yield new JSONObject().put("Valid", end != null && !LocalDate.parse(end).isBefore(LocalDate.now()));
            }
            case "GET /v1/{id}/modules" -> need(find(courses, "Id", id), 404, "课程不存在").getJSONObject("Modules");
            case "GET /v1/msgs" -> {
                JSONArray all = user(x).getJSONArray("Msgs");
                int size = Integer.parseInt(f.getOrDefault("pageSize", "20"));
                int from = Integer.parseInt(f.getOrDefault("pageIndex", "0")) * size;
                JSONArray items = new JSONArray();
                for (int i = from; i < Math.min(from + size, all.length()); i++) {
                    items.put(all.get(i));
                }
                yield new JSONObject().put("TotalCount", all.length()).put("Items", items);
            }
            case "GET /v1/{id}/race/state" -> {
                JSONArray on = user(x).getJSONArray("OnRace");
                boolean onRace = false;
                for (int i = 0; i < on.length(); i++) {
                    onRace |= same(on.get(i), id);
                }
                yield new JSONObject().put("OnRace", onRace);
            }
            case "GET /v1/app/version" -> pick(data.getJSONObject("version"), "VersionCode", "VersionName", "Url");
            default -> {
                String name = path.startsWith("/logo/") ? path.substring(6) : "";
                Path file = Path.of("stubs/server/logo", name);
                boolean found = x.getRequestMethod().equals("GET") && name.matches("[\\w.-]+") && Files.isRegularFile(file);
                yield Files.readAllBytes(need(found ? file : null, 404, "资源不存在"));
            }
        };
    }

    private static Map<String, String> form(String s) {
        Map<String, String> f = new HashMap<>();
        for (String pair : Objects.toString(s, "").split("&")) {
            String[] kv = pair.split("=", 2);
            f.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        return f;
    }

    private JSONObject login(JSONObject user, String tokenKey, String idKey) throws JSONException {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, user.getInt("Id"));
        return new JSONObject().put(tokenKey, t).put(idKey, user.get("Id"));
    }

    private JSONObject user(HttpExchange x) throws JSONException {
        String t = String.valueOf(x.getRequestHeaders().getFirst("accessToken"));
        Integer id = expired.contains(t) ? null : tokens.get(t);
        return need(id == null ? null : find(data.getJSONArray("users"), "Id", id), 401, "登录已失效，请重新登录");
    }

    private static <T> T need(T value, int code, String message) {
        if (value == null) {
            throw new Fail(code, message);
        }
        return value;
    }

    private static JSONObject find(JSONArray a, String key, Object value) throws JSONException {
        for (int i = 0; i < a.length(); i++) {
            if (same(a.getJSONObject(i).opt(key), value)) {
                return a.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            o.put(k, from.opt(k));
        }
        return o;
    }
}
