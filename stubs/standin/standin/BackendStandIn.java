/*
 * Loads boards, staff and settings from a JSON file when constructed, then serves them over one
 * TLS listener that routes each request by host and path prefix. A host and path pair it does not
 * serve gets 404, paths under /staff/ return files from the downloads folder, names ending in
 * .ashx go to form with URL-decoded parameters, and other names go to json with two token headers.
 * A successful reqLogin stores a random UUID token in sessions, and the form calls and the socket
 * find the staff record and its board through that token. Each board's counts live in a Board
 * object; submit raises them under that object's lock and pushes a SHOW_QUEUES line with the new
 * waiting counts to every socket open on that board. The public lists record requests, tickets and
 * version reports for inspection, and running starts one shared server per JVM.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.undertow.Handlers;
import io.undertow.Undertow;
import io.undertow.server.HttpServerExchange;
import io.undertow.server.handlers.BlockingHandler;
import io.undertow.util.Headers;
import io.undertow.websockets.core.AbstractReceiveListener;
import io.undertow.websockets.core.BufferedTextMessage;
import io.undertow.websockets.core.WebSocketChannel;
import io.undertow.websockets.core.WebSockets;
import io.undertow.websockets.spi.WebSocketHttpExchange;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the bank queue backend, which can't be had here: one HTTPS and WebSocket server on
 * 127.0.0.1:443 that answers at the app's own addresses (stubs/hosts points their names at this
 * machine; stubs/standin.p12 holds its certificate for them). Its data is stubs/backend-data.json.
 * Result codes: 200 success, 401 an unknown token, 403 refused, 404 not found.
 */
public final class BackendStandIn {

    private static final String DIR = System.getProperty("standin.dir", "stubs");
    private static final String PASSWORD = "standin";
    private static final String[] PREFIXES = {"A", "B", "C", "D"};

    /** The paths that each host serves. */
    private static final Map<String, String[]> HOSTS = new HashMap<>();

    static {
        HOSTS.put("demo.backend.example", new String[]{"/Service_v3/Bank_v1/", "/DeviceTracking/App/", "/Portal/Master/", "/Broadcast/"});
        HOSTS.put("prod.backend.example", new String[]{"/Service/Bank_v1/", "/DeviceTracking/App/", "/Broadcast/"});
        HOSTS.put("portal.backend.example", new String[]{"/Portal/Master/"});
        HOSTS.put("downloads.example", new String[]{"/staff/"});
    }

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Map<String, JsonObject> boards = new LinkedHashMap<>();
    private final Map<String, Board> states = new HashMap<>();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** Host and path of each request, and "socket " and each socket message, oldest first. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Each updateVersionInfo body, as JSON. */
    public final List<String> versionReports = new CopyOnWriteArrayList<>();
    /** Each ticket issued, as "queue_number service_list" with " VIP" for a VIP ticket. */
    public final List<String> tickets = new CopyOnWriteArrayList<>();
    /** The version reqCurrentVersion offers. */
    public volatile String version;
    /** While set, reqBoardDetail is refused (403), as a server in trouble would. */
    public volatile boolean refuseBoardDetail;
    private Undertow server;

    /** What a board's day has changed: the queue open flag and the tickets per prefix. */
    private static final class Board {
        int publicFlag;
        final Map<String, Integer> issued = new HashMap<>();
        final Map<String, Integer> waiting = new HashMap<>();
        final Map<String, Integer> vipWaiting = new HashMap<>();
        final Set<WebSocketChannel> sockets = ConcurrentHashMap.newKeySet();
    }

    public BackendStandIn() throws Exception {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(DIR + "/backend-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        version = data.get("version").getAsString();
        for (JsonElement element : data.getAsJsonArray("boards")) {
            JsonObject board = element.getAsJsonObject();
            Board state = new Board();
            state.publicFlag = board.get("public_flag").getAsInt();
            for (String prefix : PREFIXES) {
                int waiting = board.getAsJsonObject("waiting").get(prefix).getAsInt();
                state.issued.put(prefix, waiting);
                state.waiting.put(prefix, waiting);
                state.vipWaiting.put(prefix, 0);
            }
            boards.put(board.get("board_token").getAsString(), board);
            states.put(board.get("board_token").getAsString(), state);
        }
    }

    private static BackendStandIn running;

    public static void main(String[] args) throws Exception {
        running();
        System.out.println("Backend stand-in listening on https://127.0.0.1:443");
    }

    /** The stand-in of this JVM, started at the first call. */
    public static synchronized BackendStandIn running() throws Exception {
        if (running == null) {
            running = new BackendStandIn();
            running.start();
        }
        return running;
    }

    public synchronized void start() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "/standin.p12")) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        // Sets up the JDK's TLS tables now, while the JDK's own providers come first: under
        // Robolectric, Conscrypt comes first later on and can't describe every curve they list.
        ssl.createSSLEngine();
        server = Undertow.builder()
                .addHttpsListener(443, "127.0.0.1", ssl)
                .setHandler(Handlers.path(new BlockingHandler(this::handle))
                        .addPrefixPath("/Broadcast/wsSubscribe.ashx", Handlers.websocket(this::onSocket)))
                .build();
        server.start();
    }

    /** Stops listening and drops every open socket. */
    public synchronized void stop() {
        for (Board state : states.values()) {
            for (WebSocketChannel socket : state.sockets) {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
            }
            state.sockets.clear();
        }
        server.stop();
    }

    public int publicFlag(String boardToken) {
        return states.get(boardToken).publicFlag;
    }

    private static boolean served(String host, String path) {
        for (String prefix : HOSTS.getOrDefault(host, new String[0])) {
            if (path.startsWith(prefix)) return true;
        }
        return false;
    }

    private void handle(HttpServerExchange exchange) throws Exception {
        String host = exchange.getHostName();
        String path = exchange.getRequestPath();
        requests.add(host + path);
        if (!served(host, path)) {
            exchange.setStatusCode(404);
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/staff/")) {
            Path file = Paths.get(DIR, "downloads", name);
            if (!Files.isRegularFile(file)) {
                exchange.setStatusCode(404);
                return;
            }
            exchange.getResponseSender().send(java.nio.ByteBuffer.wrap(Files.readAllBytes(file)));
            return;
        }
        String body = new String(exchange.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject reply;
        if (name.endsWith(".ashx")) {
            reply = form(name.substring(0, name.length() - ".ashx".length()), parseForm(body));
        } else {
            reply = json(name, exchange.getRequestHeaders().getFirst("X-QueqPortal-SystemToken"),
                    exchange.getRequestHeaders().getFirst("X-QueqSupport-StaffToken"), body);
        }
        exchange.getResponseHeaders().put(Headers.CONTENT_TYPE, "application/json; charset=UTF-8");
        exchange.getResponseSender().send(gson.toJson(reply), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static JsonObject code(String field, int code) {
        JsonObject reply = new JsonObject();
        reply.addProperty(field, code);
        return reply;
    }

    /** The calls of the queue service: form parameters in, a reply with "result" out. */
    private JsonObject form(String call, Map<String, String> params) {
        if (call.equals("reqLogin")) {
            return login(params);
        }
        JsonObject staff = sessions.get(params.getOrDefault("user_token", ""));
        if (staff == null) {
            return code("result", 401);
        }
        String boardToken = staff.get("board_token").getAsString();
        JsonObject board = boards.get(boardToken);
        Board state = states.get(boardToken);
        switch (call) {
            case "reqServiceList": {
                JsonObject reply = code("result", 200);
                reply.add("service_list", board.getAsJsonArray("services"));
                reply.add("service_standard_list", services(board, board.getAsJsonArray("standard")));
                reply.add("service_vip_list", services(board, board.getAsJsonArray("vip")));
                return reply;
            }
            case "reqBoardDetail": {
                if (refuseBoardDetail) {
                    return code("result", 403);
                }
                JsonObject reply = code("result", 200);
                for (String field : new String[]{"board_name", "board_name_alt", "location_name", "location_name_alt",
                        "queue_time_start", "queue_time_end", "show_signage_flag"}) {
                    reply.add(field, board.get(field));
                }
                reply.addProperty("public_flag", state.publicFlag);
                reply.addProperty("printer_logo_url", staff.get("printer_logo_url").getAsString());
                reply.addProperty("printer_text", staff.get("printer_text").getAsString());
                return reply;
            }
            case "submitQueueByService":
                return submit(boardToken, board, state, params.getOrDefault("service_list", ""), false);
            case "submitQueueVIP":
                return submit(boardToken, board, state, params.getOrDefault("service_list", ""), true);
            case "setPublicFlag":
                return setPublicFlag(board, state, params.getOrDefault("public_flag", ""));
            case "reqCounterList": {
                JsonArray counters = new JsonArray();
                for (JsonElement element : board.getAsJsonArray("counters")) {
                    JsonObject counter = element.getAsJsonObject().deepCopy();
                    counter.add("service_list", services(board, counter.remove("services").getAsJsonArray()));
                    counters.add(counter);
                }
                JsonObject reply = code("result", 200);
                reply.add("counter_list", counters);
                return reply;
            }
            default:
                return code("result", 404);
        }
    }

    private JsonObject login(Map<String, String> params) {
        for (JsonElement element : data.getAsJsonArray("staff")) {
            JsonObject staff = element.getAsJsonObject();
            if (staff.get("login_name").getAsString().equals(params.get("login_name"))
                    && staff.get("password").getAsString().equals(params.get("password"))
                    && staff.get("board_token").getAsString().equals(params.get("board_token"))) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, staff);
                JsonObject reply = code("result", 200);
                reply.addProperty("user_token", token);
                reply.add("user_type", staff.get("user_type"));
                reply.add("location_name", boards.get(params.get("board_token")).get("location_name"));
                reply.add("printer_logo_url", staff.get("printer_logo_url"));
                reply.add("printer_text", staff.get("printer_text"));
                return reply;
            }
        }
        return code("result", 403);
    }

    private static JsonObject service(JsonObject board, int id) {
        for (JsonElement element : board.getAsJsonArray("services")) {
            if (element.getAsJsonObject().get("service_id").getAsInt() == id) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray services(JsonObject board, JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            list.add(service(board, id.getAsInt()));
        }
        return list;
    }

    /**
     * Issues the next number of the first service's prefix. A VIP ticket waits only behind the VIP
     * tickets of that prefix, a standard one behind all of them.
     */
    private JsonObject submit(String boardToken, JsonObject board, Board state, String serviceList, boolean vip) {
        List<JsonObject> chosen = new ArrayList<>();
        for (String id : serviceList.split(",")) {
            JsonObject service = id.trim().matches("\\d+") ? service(board, Integer.parseInt(id.trim())) : null;
            if (service == null) {
                return code("result", 404);
            }
            chosen.add(service);
        }
        String prefix = chosen.get(0).get("prefix").getAsString();
        JsonObject reply = code("result", 200);
        synchronized (state) {
            int number = state.issued.merge(prefix, 1, Integer::sum);
            reply.addProperty("queue_number", String.format("%s%03d", prefix, number));
            reply.addProperty("number_of_waiting", (vip ? state.vipWaiting : state.waiting).get(prefix));
            state.waiting.merge(prefix, 1, Integer::sum);
            if (vip) state.vipWaiting.merge(prefix, 1, Integer::sum);
        }
        reply.addProperty("queue_datetime", new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(new Date()));
        reply.addProperty("qr_code", boardToken + UUID.randomUUID().toString().substring(0, 8));
        tickets.add(reply.get("queue_number").getAsString() + " " + serviceList + (vip ? " VIP" : ""));
        String counts = showQueues(state);
        for (WebSocketChannel socket : state.sockets) {
            WebSockets.sendText(counts, socket, null);
        }
        return reply;
    }

    /** Opening the queue is refused outside the board's queue time. */
    private static JsonObject setPublicFlag(JsonObject board, Board state, String flag) {
        if (!flag.equals("0") && !flag.equals("1")) {
            return code("result", 403);
        }
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        if (flag.equals("1") && (now.compareTo(board.get("queue_time_start").getAsString()) < 0
                || now.compareTo(board.get("queue_time_end").getAsString()) >= 0)) {
            return code("result", 403);
        }
        state.publicFlag = Integer.parseInt(flag);
        return code("result", 200);
    }

    /** The version and language services: a JSON body in, a reply with "return_code" out. */
    private JsonObject json(String call, String systemToken, String staffToken, String body) {
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        switch (call) {
            case "reqCurrentVersion": {
                if (staffToken == null || !sessions.containsKey(staffToken)) {
                    return code("return_code", 401);
                }
                if (!data.get("app_name").equals(request.get("app_name"))) {
                    return code("return_code", 404);
                }
                JsonObject reply = code("return_code", 200);
                JsonObject info = new JsonObject();
                info.addProperty("version", version);
                reply.add("version_info", info);
                return reply;
            }
            case "updateVersionInfo":
                versionReports.add(body);
                return code("return_code", 200);
            case "ReqLanguage": {
                if (!data.get("system_token").getAsString().equals(systemToken)) {
                    return code("return_code", 401);
                }
                JsonObject reply = code("return_code", 200);
                reply.add("lstLanguage", data.getAsJsonArray("languages"));
                return reply;
            }
            default:
                return code("return_code", 404);
        }
    }

    private static String showQueues(Board state) {
        JsonObject counts = new JsonObject();
        for (String prefix : PREFIXES) {
            counts.addProperty("count_" + prefix, state.waiting.get(prefix));
        }
        return "SHOW_QUEUES " + counts;
    }

    /** A board's socket: the staff token must belong to the board; it gets the counts at once. */
    private void onSocket(WebSocketHttpExchange exchange, WebSocketChannel channel) {
        JsonObject staff = sessions.get(first(exchange, "user_token"));
        String boardToken = first(exchange, "board_token");
        if (staff == null || !staff.get("board_token").getAsString().equals(boardToken)) {
            WebSockets.sendClose(1008, "Unknown token", channel, null);
            return;
        }
        Board state = states.get(boardToken);
        state.sockets.add(channel);
        channel.addCloseTask(closed -> state.sockets.remove(closed));
        channel.getReceiveSetter().set(new AbstractReceiveListener() {
            @Override
            protected void onFullTextMessage(WebSocketChannel socket, BufferedTextMessage message) {
                requests.add("socket " + message.getData());
                if (message.getData().equals("PING")) {
                    WebSockets.sendText("PONG " + System.currentTimeMillis(), socket, null);
                }
            }
        });
        channel.resumeReceives();
        WebSockets.sendText(showQueues(state), channel, null);
    }

    private static String first(WebSocketHttpExchange exchange, String name) {
        List<String> values = exchange.getRequestParameters().get(name);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }
}
