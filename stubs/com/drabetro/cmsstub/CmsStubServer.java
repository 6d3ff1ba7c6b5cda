// Stand-in for the CMS server that CTMediaCloudRequest talks to, which can't be had: a small HTTP
// server on loopback that answers every path the client uses from a seed data file
// (stubs/cms-seed.json unless another is given), with paging, follows, sign-in, uploaded avatars,
// comments, history and legal-aid tokens per member.
package com.drabetro.cmsstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers {"state": true, "data": ...}, or {"state": false, "message": ...} with a 4xx status for
 * bad input. Strings in the seed may hold {base}, replaced by this server's address in answers, and
 * any {"repeat": n, "of": [templates]} is expanded at load into n items, {i} in a template's
 * strings becoming the item's number and {n} the round through the templates.
 */
public class CmsStubServer {

    public static final String DEFAULT_SEED = "stubs/cms-seed.json";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final Set<String> PRIVATE = new HashSet<>(Arrays.asList(
            "password", "follows", "history", "comments", "notices", "credits", "legal_token"));

    private final int port;
    private final JsonObject seed;
    private final Map<String, JsonObject> members = new HashMap<>();
    private final Set<String> signedIn = new HashSet<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private ExecutorService executor;

    public CmsStubServer(int port) throws IOException {
        this(port, Paths.get(DEFAULT_SEED));
    }

    /** port 0 takes a free port. */
    public CmsStubServer(int port, Path seedFile) throws IOException {
        this.port = port;
        seed = expand(JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8))).getAsJsonObject();
        for (JsonElement member : seed.getAsJsonArray("members")) {
            members.put(str(member.getAsJsonObject(), "memberid"), member.getAsJsonObject());
        }
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "cms-stub");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public synchronized void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Signs a member in as the login path does; returns the account's JSON. */
    public synchronized String login(String phone, String password) {
        return withBase(gson.toJson(login(params("phone", phone, "password", password))));
    }

    /** Runs alone: java ... CmsStubServer [port [seed file]] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        CmsStubServer stub = new CmsStubServer(port, Paths.get(args.length > 1 ? args[1] : DEFAULT_SEED));
        stub.start();
        System.out.println("CMS stand-in at " + stub.getBaseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = read(exchange.getRequestBody());
        try {
            if (path.startsWith("/images/")) {
                send(exchange, 200, "image/png", PNG);
                return;
            }
            if (path.startsWith("/avatars/")) {
                byte[] image;
                synchronized (this) {
                    image = avatars.get(path);
                }
                if (image == null) {
                    throw new Failure(404, "文件不存在");
                }
                send(exchange, 200, "image/png", image);
                return;
            }
            Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                p.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
            JsonElement data;
            synchronized (this) {
                data = answer(path, p, body);
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("state", true);
            envelope.add("data", data);
            send(exchange, 200, "application/json; charset=utf-8", withBase(gson.toJson(envelope)).getBytes(StandardCharsets.UTF_8));
        } catch (Failure failure) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("state", false);
            envelope.addProperty("message", failure.getMessage());
            send(exchange, failure.code, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement answer(String path, Map<String, String> p, byte[] body) {
        switch (path) {
            case "/api/app/start":
                return seed.get("start");
            case "/api/tv/list":
                JsonObject tvPage = page(tvItems(p), p, "lists");
                if (tvPage.getAsJsonArray("lists").size() == 0) {
                    // A page without items carries no lists, which the list screens take as empty.
                    tvPage.remove("lists");
                }
                return object("list", tvPage);
            case "/api/tv/demand":
                return demand(p);
            case "/api/tv/programs":
                return programs(p);
            case "/circle/v1/api/token":
                return token(p);
            case "/api/oa/areas":
                return object("list", seed.get("areas"));
            case "/api/oa/accounts":
                return accounts(p);
            case "/api/oa/subscribe":
                return follow(p, true);
            case "/api/oa/unsubscribe":
                return follow(p, false);
            case "/api/oa/home":
                return home(p);
            case "/api/member/comments":
                return comments(p);
            case "/api/member/history":
                JsonObject reader = member(p, true);
                return page(reader == null ? new JsonArray() : reader.getAsJsonArray("history"), p, "list");
            case "/api/menu/apple":
                return apple(p);
            case "/api/member/avatar":
                return avatar(p, body);
            case "/api/member/center":
                member(p, true);
                JsonObject center = object("setting", seed.get("settings"));
                center.add("version", seed.get("version"));
                return center;
            case "/api/member/integral":
                return object("credits", member(p, false).get("credits"));
            case "/api/member/login":
                return login(p);
            case "/api/member/logout":
                signedIn.remove(str(member(p, false), "memberid"));
                return new JsonObject();
            default:
                throw new Failure(404, "接口不存在：" + path);
        }
    }

    /** The items of the channel whose url is trsUrl, or else of the list type. */
    private JsonArray tvItems(Map<String, String> p) {
        String trsUrl = p.get("trsUrl");
        if (trsUrl != null && !trsUrl.isEmpty()) {
            String channelPath = URI.create(trsUrl).getPath();
            for (Map.Entry<String, JsonElement> type : seed.getAsJsonObject("demand").entrySet()) {
                for (JsonElement channel : type.getValue().getAsJsonArray()) {
                    if (str(channel.getAsJsonObject(), "channelUrl").replace("{base}", "").equals(channelPath)) {
                        return channel.getAsJsonObject().getAsJsonArray("items");
                    }
                }
            }
            throw new Failure(404, "频道不存在");
        }
        JsonElement list = seed.getAsJsonObject("lists").get(required(p, "listType"));
        if (list == null) {
            throw new Failure(404, "列表不存在");
        }
        return list.getAsJsonArray();
    }

    private JsonElement demand(Map<String, String> p) {
        JsonElement channels = seed.getAsJsonObject("demand").get(required(p, "type"));
        if (channels == null) {
            throw new Failure(404, "列表不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement channel : channels.getAsJsonArray()) {
            JsonObject copy = channel.getAsJsonObject().deepCopy();
            copy.remove("items");
            list.add(copy);
        }
        return object("list", list);
    }

    /** The channel's day schedule; {n} in a name becomes the date's episode number. */
    private JsonElement programs(Map<String, String> p) {
        JsonElement schedule = seed.getAsJsonObject("programs").get(required(p, "name"));
        LocalDate date;
        try {
            date = LocalDate.parse(required(p, "date"));
        } catch (RuntimeException e) {
            throw new Failure(400, "日期格式错误");
        }
        if (schedule == null) {
            throw new Failure(404, "频道不存在");
        }
        String episode = String.valueOf(Math.floorMod(date.toEpochDay(), 30) + 1);
        return object("list", JsonParser.parseString(gson.toJson(schedule).replace("{n}", episode)));
    }

    /** A guest gets a fresh token each time; a member keeps the one issued to it. */
    private JsonElement token(Map<String, String> p) {
        JsonObject member = member(p, true);
        if (member == null) {
            return new JsonPrimitive("guest-" + UUID.randomUUID().toString().replace("-", ""));
        }
        if (!member.has("legal_token")) {
            member.addProperty("legal_token", "lat-" + str(member, "memberid") + "-" + UUID.randomUUID().toString().substring(0, 8));
        }
        return member.get("legal_token");
    }

    /** The accounts of an area, or with no area the member's follows. */
    private JsonElement accounts(Map<String, String> p) {
        JsonObject member = member(p, true);
        String areaId = p.getOrDefault("area_id", "");
        JsonArray list = new JsonArray();
        if (!areaId.isEmpty()) {
            boolean known = false;
            for (JsonElement area : seed.getAsJsonArray("areas")) {
                known |= areaId.equals(str(area.getAsJsonObject(), "area_id"));
            }
            if (!known) {
                throw new Failure(404, "地区不存在");
            }
        }
        for (JsonElement account : seed.getAsJsonArray("accounts")) {
            JsonObject a = account.getAsJsonObject();
            if (areaId.isEmpty() ? follows(member).contains(a.get("accountId")) : areaId.equals(str(a, "area_id"))) {
                list.add(view(a, member));
            }
        }
        return page(list, p, "data");
    }

    private JsonElement follow(Map<String, String> p, boolean follow) {
        JsonObject member = member(p, false);
        JsonObject account = account(required(p, "accountid"));
        JsonArray follows = follows(member);
        boolean changed = follows.contains(account.get("accountId")) != follow;
        if (changed) {
            if (follow) {
                follows.add(account.get("accountId"));
            } else {
                follows.remove(account.get("accountId"));
            }
            account.addProperty("subscribeNum", account.get("subscribeNum").getAsInt() + (follow ? 1 : -1));
        }
        return object("data", new JsonPrimitive(changed ? 1 : 0));
    }

    /** All accounts' articles (none of a blocked one); on page 1 up to four accounts to follow. */
    private JsonElement home(Map<String, String> p) {
        JsonObject member = member(p, true);
        JsonArray feed = new JsonArray();
        for (JsonElement article : seed.getAsJsonArray("articles")) {
            if (account(str(article.getAsJsonObject(), "accountId")).get("isblack").getAsInt() != 1) {
                feed.add(article);
            }
        }
        JsonObject answer = object("list", page(feed, p, "data"));
        List<String> shown = Arrays.asList(p.getOrDefault("accountids", "").split(","));
        JsonArray recommend = new JsonArray();
        for (JsonElement account : seed.getAsJsonArray("accounts")) {
            JsonObject a = account.getAsJsonObject();
            if (number(p, "page") == 1 && recommend.size() < 4 && a.get("isblack").getAsInt() != 1
                    && !follows(member).contains(a.get("accountId")) && !shown.contains(str(a, "accountId"))) {
                recommend.add(view(a, member));
            }
        }
        answer.add("first_recommend", recommend);
        return answer;
    }

    private JsonElement comments(Map<String, String> p) {
        JsonObject member = member(p, true);
        String flag = required(p, "flag");
        if (!flag.equals("comment") && !flag.equals("notice")) {
            throw new Failure(400, "参数错误：flag");
        }
        JsonArray items = member == null ? new JsonArray() : member.getAsJsonArray(flag.equals("comment") ? "comments" : "notices");
        return page(items, p, "comments");
    }

    private JsonElement apple(Map<String, String> p) {
        JsonElement menu = seed.getAsJsonObject("menus").get(required(p, "menuid"));
        if (menu == null) {
            throw new Failure(404, "栏目不存在");
        }
        JsonObject answer = menu.getAsJsonObject().deepCopy();
        answer.add("list", page(answer.getAsJsonArray("list"), p, "lists"));
        return answer;
    }

    /** Stores the bytes, serves them from /avatars/ and makes them the member's thumb. */
    private JsonElement avatar(Map<String, String> p, byte[] body) {
        JsonObject member = member(p, false);
        if (body.length == 0) {
            throw new Failure(400, "缺少参数：文件");
        }
        String path = "/avatars/" + str(member, "memberid") + "-" + (avatars.size() + 1) + ".png";
        avatars.put(path, body);
        member.addProperty("thumb", "{base}" + path);
        return object("thumb", member.get("thumb"));
    }

    private JsonObject login(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        String password = p.getOrDefault("password", "");
        if (phone.isEmpty() || password.isEmpty()) {
            throw new Failure(400, phone.isEmpty() ? "请输入手机号" : "请输入密码");
        }
        for (JsonObject member : members.values()) {
            if (phone.equals(str(member, "mobile")) && password.equals(str(member, "password"))) {
                signedIn.add(str(member, "memberid"));
                JsonObject account = new JsonObject();
                for (Map.Entry<String, JsonElement> field : member.entrySet()) {
                    if (!PRIVATE.contains(field.getKey())) {
                        account.add(field.getKey(), field.getValue());
                    }
                }
                return account;
            }
        }
        throw new Failure(401, "手机号或密码错误");
    }

    /** null for a guest (member_id ""), who may read public lists only when guestAllowed. */
    private JsonObject member(Map<String, String> p, boolean guestAllowed) {
        String id = p.get("member_id");
        if (id == null) {
            throw new Failure(400, "缺少参数：member_id");
        }
        if (id.isEmpty()) {
            if (guestAllowed) {
                return null;
            }
            throw new Failure(401, "请先登录");
        }
        JsonObject member = members.get(id);
        if (member == null) {
            throw new Failure(404, "会员不存在");
        }
        if (!signedIn.contains(id)) {
            throw new Failure(401, "登录已失效，请重新登录");
        }
        return member;
    }

    private JsonObject account(String accountId) {
        for (JsonElement account : seed.getAsJsonArray("accounts")) {
            if (accountId.equals(str(account.getAsJsonObject(), "accountId"))) {
                return account.getAsJsonObject();
            }
        }
        throw new Failure(404, "公众号不存在");
    }

    private static JsonArray follows(JsonObject member) {
        return member == null ? new JsonArray() : member.getAsJsonArray("follows");
    }

    /** The account as the member sees it: followed or not, and its article count. */
    private JsonObject view(JsonObject account, JsonObject member) {
        JsonObject copy = account.deepCopy();
        copy.addProperty("issubscribed", follows(member).contains(account.get("accountId")) ? 1 : 0);
        int count = 0;
        for (JsonElement article : seed.getAsJsonArray("articles")) {
            count += article.getAsJsonObject().get("accountId").equals(account.get("accountId")) ? 1 : 0;
        }
        copy.addProperty("content_num", count);
        return copy;
    }

    private static JsonObject page(JsonArray all, Map<String, String> p, String key) {
        int page = number(p, "page");
        int size = number(p, "pageSize");
        if (page < 1 || size < 1) {
            throw new Failure(400, "分页参数错误");
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            items.add(all.get(i));
        }
        JsonObject answer = object(key, items);
        answer.addProperty("nextpage", page * size < all.size());
        return answer;
    }

    private static int number(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(required(p, name));
        } catch (NumberFormatException e) {
            throw new Failure(400, "参数错误：" + name);
        }
    }

    private static String required(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.isEmpty()) {
            throw new Failure(400, "缺少参数：" + name);
        }
        return value;
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private String withBase(String json) {
        return json.replace("{base}", getBaseUrl());
    }

    /** Expands {"repeat": n, "of": [...]} anywhere in the tree. */
    private static JsonElement expand(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                out.add(expand(item));
            }
            return out;
        }
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject object = element.getAsJsonObject();
        if (object.has("repeat") && object.has("of")) {
            JsonArray templates = object.getAsJsonArray("of");
            JsonArray out = new JsonArray();
            for (int i = 0; i < object.get("repeat").getAsInt(); i++) {
                String text = templates.get(i % templates.size()).toString()
                        .replace("{i}", String.valueOf(i + 1)).replace("{n}", String.valueOf(i / templates.size() + 1));
                out.add(expand(JsonParser.parseString(text)));
            }
            return out;
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> field : object.entrySet()) {
            out.add(field.getKey(), expand(field.getValue()));
        }
        return out;
    }

    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return map;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
