// Stand-in for the app's backend, which can't be had here: a small HTTP + JSON server with
// in-memory state. Every request is a POST of a JSON object to /<path>; every answer is
// {"code":200,"msg":"ok","data":...}, or another code with a message when the request is refused;
// a handler's byte[] is answered as those bytes alone (a file).
// Each POST must carry the signed-in user's "uid", except the sign-in and the start-up config
// (a download link is a GET).
// State lives as long as the server, so a request sees the effects of the ones before it.
// Run alone with: java -cp <classes> server.AppServer [port]
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppServer {
    /** Answers one request; throws ApiException to refuse it. */
    public interface Handler {
        Object handle(JsonObject params) throws ApiException;
    }

    public static final class ApiException extends Exception {
        final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The signed-in user that every screen reads and changes. */
    public final User user = new User();
    /** The app version the server offers. */
    public int latestVersion = 2;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        CommonApi.register(this);
        ToolApi.register(this);
        AnswerApi.register(this);
        ChallengeApi.register(this);
        WalletApi.register(this);
        WithdrawApi.register(this);
        RainApi.register(this);
        AdApi.register(this);
        http.start();
    }

    /** Starts a server on the given port of this machine's loopback address; 0 picks a free port. */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("app server at " + server.url());
    }

    public String url() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, Object> answer = new HashMap<>();
        Handler handler = handlers.get(path);
        try (InputStream in = exchange.getRequestBody()) {
            if (handler == null) throw new ApiException(404, "no such request: " + path);
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonObject params = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            if (exchange.getRequestMethod().equals("POST") && !path.equals("user/login") && !path.equals("ad/config")
                    && !string(params, "uid").equals(user.uid)) throw new ApiException(401, "请先登录");
            answer.put("data", handler.handle(params));
            answer.put("code", 200);
            answer.put("msg", "ok");
        } catch (ApiException e) {
            answer.put("code", e.code);
            answer.put("msg", e.getMessage());
        } catch (RuntimeException e) {
            answer.put("code", 500);
            answer.put("msg", String.valueOf(e));
        }
        boolean file = answer.get("data") instanceof byte[];
        byte[] bytes = file ? (byte[]) answer.get("data") : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String string(JsonObject params, String key) {
        return params.has(key) && !params.get(key).isJsonNull() ? params.get(key).getAsString() : "";
    }

    static String money(double yuan) {
        return String.format(java.util.Locale.US, "%.2f", yuan);
    }
}
