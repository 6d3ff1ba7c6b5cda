/*
 * Each public request builds an ordered name-value map, and get or post hand it to send, which
 * runs on a pool of four daemon threads. There it opens a connection to the base URL plus the
 * path, writes the form body for a POST, unwraps the envelope in answer, turns the data into the
 * caller's class in parse, and posts the outcome back through a main-looper Handler. The upload
 * takes its own route through the same open, answer and parse steps but reports a Throwable
 * instead of a message. The single instance is made lazily under a lock.
 */
package com.drabetro.ctmediacloud;

import android.os.Handler;
import android.os.Looper;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The CMS API. Each request goes to its own path on the server named by the system property
 * cms.base.url, off the main thread; the answer {"state": true, "data": ...} has its data parsed
 * into the caller's class and handed to the subscriber on the main thread. A refused connection, an
 * answer that is not 2xx or {"state": false, "message": ...} reaches onFailure.
 */
public class CTMediaCloudRequest {

    /**
     * Used when cms.base.url is not set; open reads the property on every request, so a change
     * takes effect from the next request.
     */
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8090";
    private static CTMediaCloudRequest instance;

    /**
     * Up to four requests run at once and later ones wait in the pool's queue; being daemon
     * threads, they do not keep the process alive.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "cms-request");
        thread.setDaemon(true);
        return thread;
    });
    private final Gson gson = new Gson();

    /**
     * synchronized makes sure the instance is created only once, even if threads race on first
     * use.
     */
    public static synchronized CTMediaCloudRequest getInstance() {
        if (instance == null) {
            instance = new CTMediaCloudRequest();
        }
        return instance;
    }

    /** The app's start configuration. */
    public <T> void requestStartConfig(Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("/api/app/start", params(), clazz, subscriber);
    }

    public <T> void requestTvBroadcast(int pageNo, int pageSize, int listType, String trsUrl, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("/api/tv/list", params("page", pageNo, "pageSize", pageSize, "listType", listType, "trsUrl", trsUrl), clazz, subscriber);
    }

    /**
     * The same request as the overload above, plus listShowType; a null listShowType or trsUrl is
     * left out by params.
     */
    public <T> void requestTvBroadcast(int pageNo, int pageSize, String listShowType, int listType, String trsUrl, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("/api/tv/list", params("page", pageNo, "pageSize", pageSize, "listShowType", listShowType, "listType", listType, "trsUrl", trsUrl), clazz, subscriber);
    }

    public <T> void requestDemand(int type, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("/api/tv/demand", params("type", type), clazz, subscriber);
    }

    public <T> void requestTvProgramList(String channelName, String date, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("/api/tv/programs", params("name", channelName, "date", date), clazz, subscriber);
    }

    /** The url's host is a placeholder: the request goes to the configured server with its path. */
    public <T> void getLegalAidToken(String url, String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        String path;
        // Only the URL's path is kept and any query in it is dropped, e.g. a URL with path
        // /a/token and a query sends just /a/token; a string that is not a URL is used whole as
        // the path.
        try {
            path = new URL(url).getPath();
        } catch (IOException e) {
            path = url;
        }
        post(path, params("member_id", memberId), clazz, subscriber);
    }

    public <T> void requestOAAreaList(Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("/api/oa/areas", params(), clazz, subscriber);
    }

    /**
     * Null filters such as areaId, type or keyword are left out by params, so the server gets no
     * filter rather than the text "null".
     */
    public <T> void requestOASubscribeList(String memberId, int page, int pageSize, String areaId, String type, String keyword, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("/api/oa/accounts", params("member_id", memberId, "page", page, "pageSize", pageSize, "area_id", areaId,
                "type", type, "keyword", keyword), clazz, subscriber);
    }

    public <T> void subscribeOA(String memberId, String accountId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        post("/api/oa/subscribe", params("member_id", memberId, "accountid", accountId), clazz, subscriber);
    }

    public <T> void unsubscribeOA(String memberId, String accountId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        post("/api/oa/unsubscribe", params("member_id", memberId, "accountid", accountId), clazz, subscriber);
    }

    public <T> void requestOAHomePage(String memberId, String locationName, String accountIds, int pageNo, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("/api/oa/home", params("member_id", memberId, "location", locationName, "accountids", accountIds,
                "page", pageNo, "pageSize", pageSize), clazz, subscriber);
    }

    public <T> void requestNoticeCommentList(String memberId, String flag, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("/api/member/comments", params("member_id", memberId, "flag", flag, "page", page, "pageSize", pageSize), clazz, subscriber);
    }

    /** For the signed-in member of the subscriber's context. */
    public <T> void requestHistoryList(int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        // Read from the subscriber's context before the request is queued; a null id drops the
        // parameter.
        String memberId = AccountUtils.getMemberId(subscriber.getContext());
        get("/api/member/history", params("member_id", memberId, "page", page, "pageSize", pageSize), clazz, subscriber);
    }

    public <T> void fetchAppleMoments(String menuId, int pageNo, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("/api/menu/apple", params("menuid", menuId, "page", pageNo, "pageSize", pageSize), clazz, subscriber);
    }

    public <T> void requestUserCenter(String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("/api/member/center", params("member_id", memberId), clazz, subscriber);
    }

    public <T> void requestMemberIntegral(String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        get("/api/member/integral", params("member_id", memberId), clazz, subscriber);
    }

    public <T> void login(String phone, String password, Class<T> clazz, CmsSubscriber<T> subscriber) {
        post("/api/member/login", params("phone", phone, "password", password), clazz, subscriber);
    }

    public <T> void loginOut(String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        post("/api/member/logout", params("member_id", memberId), clazz, subscriber);
    }

    /** Sends the file's bytes as the body; progress is reported as they are written. */
    public <T> void uploadAccountThumb(String memberId, String filePath, Class<T> clazz, UploadSubscriber<T> subscriber) {
        executor.execute(() -> {
            try {
                File file = new File(filePath);
                long total = file.length();
                // The member id and the file name travel in the query because the body carries
                // only the raw bytes.
                HttpURLConnection connection = open("/api/member/avatar?" + query(params("member_id", memberId, "name", file.getName())));
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                long sent = 0;
                try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        sent += n;
                        // Copied into a final local so each posted callback keeps the count at
                        // that moment, e.g. a 20000-byte file read in full buffers reports 8192,
                        // 16384, then 20000.
                        long progress = sent;
                        onMain(() -> subscriber.onLoading(total, progress));
                    }
                }
                T data = parse(answer(connection), clazz);
                onMain(() -> subscriber.onSuccess(data));
            } catch (Exception e) {
                onMain(() -> subscriber.onFailure(e));
            }
        });
    }

    private <T> void get(String path, Map<String, String> params, Class<T> clazz, CmsSubscriber<T> subscriber) {
        send(path, params, false, clazz, subscriber);
    }

    private <T> void post(String path, Map<String, String> params, Class<T> clazz, CmsSubscriber<T> subscriber) {
        send(path, params, true, clazz, subscriber);
    }

    private <T> void send(String path, Map<String, String> params, boolean post, Class<T> clazz, CmsSubscriber<T> subscriber) {
        executor.execute(() -> {
            try {
                String query = query(params);
                // For a POST the parameters go in the body, so the URL is the bare path; for a GET
                // the query is appended only when there is one, so no lone '?' is added.
                HttpURLConnection connection = open(post || query.isEmpty() ? path : path + "?" + query);
                if (post) {
                    // The same encoded query string becomes the form body.
                    byte[] body = query.getBytes(StandardCharsets.UTF_8);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                T data = parse(answer(connection), clazz);
                onMain(() -> subscriber.onSuccess(data));
            } catch (IOException e) {
                // A server refusal keeps the server's own text; any other I/O failure is prefixed
                // with a note that the network connection failed.
                String message = e instanceof CmsException ? e.getMessage() : "网络连接失败：" + e.getMessage();
                onMain(() -> subscriber.onFailure(message));
            } catch (RuntimeException e) {
                // Runtime errors here come from steps such as Gson failing to map the data into
                // the class, and they are reported with a parse-failure prefix.
                onMain(() -> subscriber.onFailure("数据解析失败：" + e.getMessage()));
            }
        });
    }

    private HttpURLConnection open(String pathAndQuery) throws IOException {
        String base = System.getProperty("cms.base.url", DEFAULT_BASE_URL);
        // A trailing slash is cut so that joining the base with a path such as /api/x gives one
        // slash between them, not two.
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
        // 10 s to connect and 20 s to read, so an unresponsive server ends in onFailure instead of
        // holding a pool thread indefinitely.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        return connection;
    }

    /** The answer's data, or a CmsException with the server's message. */
    private JsonElement answer(HttpURLConnection connection) throws IOException {
        try {
            int code = connection.getResponseCode();
            // An error answer is read from the error stream, which may be null; its body is still
            // parsed so that the server's message can be shown.
            InputStream in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : read(in);
            JsonObject envelope = null;
            try {
                JsonElement json = JsonParser.parseString(text);
                envelope = json.isJsonObject() ? json.getAsJsonObject() : null;
            } catch (RuntimeException ignored) {
            }
            // state must be present and true; a 2xx answer without it still counts as a failure.
            boolean ok = envelope != null && envelope.has("state") && envelope.get("state").getAsBoolean();
            if (code < 200 || code >= 300 || !ok) {
                String message = envelope != null && envelope.has("message") ? envelope.get("message").getAsString() : null;
                // e.g. a 500 answer with no message becomes the server-error text ending in HTTP
                // 500.
                throw new CmsException(message != null ? message : "服务器错误（HTTP " + code + "）");
            }
            // Null when the envelope has no data; parse turns that into a null result.
            return envelope.get("data");
        } finally {
            // The connection is closed whether the answer succeeded or threw.
            connection.disconnect();
        }
    }

    private <T> T parse(JsonElement data, Class<T> clazz) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (clazz == String.class) {
            // For String the data comes back as text: a primitive as its value, an object or array
            // as its JSON, e.g. {"a":1} stays the string {"a":1}.
            return clazz.cast(data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        return gson.fromJson(data, clazz);
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** Pairs of name and value; a null value is left out. */
    private static Map<String, String> params(Object... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        // Arguments are read two at a time, so names and values must alternate; an odd count fails
        // at pairs[i + 1]. The LinkedHashMap keeps the names in the order given, and a repeated
        // name keeps its first position but takes the later value.
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                // Values become text through String.valueOf, e.g. page 2 becomes "2".
                map.put((String) pairs[i], String.valueOf(pairs[i + 1]));
            }
        }
        return map;
    }

    private static String query(Map<String, String> params) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Names and values are form-encoded as UTF-8, e.g. a space becomes + and & becomes
            // %26.
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    private static void onMain(Runnable runnable) {
        // Callbacks posted to the main looper run in the order they were posted, so upload
        // progress arrives before its result.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Extends IOException so that server refusals pass through the same catch as network errors,
     * while send can still tell them apart and skip the prefix.
     */
    private static class CmsException extends IOException {
        CmsException(String message) {
            super(message);
        }
    }
}
