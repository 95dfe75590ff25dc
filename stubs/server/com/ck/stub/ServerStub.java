/*
 * STAND-IN for the game's CK server (a game server is not rebuilt here), for the tests and the
 * example only; it is not shipped. A small HTTP server on 127.0.0.1 at the port that the
 * developer params' hosts (OL_HOST, SdkSwichUrl, Event_URL) name. It answers each path the SDK
 * posts to, in the form the SDK's parsers read, computed from the request, and keeps every request
 * it received so that a test can read it.
 */
package com.ck.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerStub implements HttpHandler {
    /** One request: its path and body. */
    public static class Request {
        public final String path;
        public final String body;

        Request(String path, String body) {
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final AtomicInteger orderCount = new AtomicInteger();
    private volatile boolean refusing;
    private volatile String payConfig = "{\"money\":3000,\"totalMoney\":3000,\"payUseChannel\":false}";
    private volatile String updateData = "{\"versionCode\":0}";
    /** The upload interval (minutes) the event paths answer. */
    public static final int UPLOAD_INTERVAL = 5;

    private ServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts the stand-in on the port of a host URL such as "http://127.0.0.1:18766/ol". */
    public static ServerStub start(String hostUrl) throws IOException {
        return new ServerStub(URI.create(hostUrl).getPort());
    }

    public void stop() {
        server.stop(0);
    }

    /** While true, every path answers a refusal (resultCode -1, or code "-1" for crash reports). */
    public void setRefusing(boolean refusing) {
        this.refusing = refusing;
    }

    /** The config result of the pay-way path, e.g. {"money":0,"totalMoney":1000}. */
    public void setPayConfig(String payConfig) {
        this.payConfig = payConfig;
    }

    /** The update data, e.g. {"versionCode":5,"url":"…","msg":"…"}. */
    public void setUpdateData(String updateData) {
        this.updateData = updateData;
    }

    /** The bodies received on paths ending with pathEnd, oldest first. */
    public List<String> received(String pathEnd) {
        List<String> bodies = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.endsWith(pathEnd)) {
                bodies.add(request.body);
            }
        }
        return bodies;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new Request(path, body));
        String answer;
        int status = 200;
        try {
            answer = answer(path, body);
        } catch (JSONException e) {
            answer = result(-1, "bad request: " + e.getMessage(), null);
        }
        if (answer == null) {
            status = 404;
            answer = result(-1, "unknown path " + path, null);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, String body) throws JSONException {
        if (path.endsWith("/api/log/error")) {
            return refusing ? "{\"code\":\"-1\"}" : "{\"code\":\"0\"}";
        }
        if (refusing) {
            return result(-1, "refused", null);
        }
        if (path.endsWith("/ck/online/app/login")) {
            // The uid is derived from the user id in verifyInfo; no user id, no login.
            JSONObject verifyInfo = new JSONObject(body).optJSONObject("verifyInfo");
            String userId = verifyInfo == null ? "" : verifyInfo.optString("userId");
            if (userId.isEmpty()) {
                return result(-1, "no userId", null);
            }
            return result(0, null, "{\"uid\":\"ck_" + userId + "\",\"token\":\"" + UUID.randomUUID() + "\"}");
        }
        if (path.endsWith("/ck/online/app/pay")) {
            JSONObject order = new JSONObject(body);
            String orderId = "CK" + orderCount.incrementAndGet() + "_" + order.optString("productId");
            return result(0, null, "{\"orderId\":\"" + orderId + "\",\"price\":" + order.optInt("price") + "}");
        }
        if (path.endsWith("/netpay/role")) {
            return result(0, null, null);
        }
        if (path.endsWith("/event") || path.endsWith("/api/log/affair")) {
            return result(0, null, "{\"time\":" + UPLOAD_INTERVAL + "}");
        }
        if (path.endsWith("/ck/app/paymentway/payway")) {
            return result(0, null, payConfig);
        }
        if (path.endsWith("/ck/app/update")) {
            return result(0, null, updateData);
        }
        return null;
    }

    private static String result(int code, String errMsg, String result) {
        return "{\"resultCode\":" + code + (errMsg == null ? "" : ",\"errMsg\":" + JSONObject.quote(errMsg))
                + (result == null ? "" : ",\"result\":" + result) + "}";
    }

}
