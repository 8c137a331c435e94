// Stands in for the app's servers: the LLM chat-completions stream, the chat-config and version JSON, the language
// detector, the backend logging endpoints start / chat_request / chat_response, the country lookup and the attribution
// endpoints. One JDK HttpServer on a free local port; every reply is computed from the request. Point the app at it
// with the system property obdarel.baseUrl (app.net.Endpoints).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class StandInServer {

    /**
     * Server and settable state live in the JVM's system properties as JDK types, so code loaded by another class
     * loader (each Robolectric sandbox has its own) reaches the same running server.
     */
    private static final String STATE = "obdarel.standIn.state";

    private StandInServer() {}

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        System.out.println("stand-in server: " + start(port));
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM on a free local port and returns its base URL (no trailing slash). */
    public static String start() throws IOException {
        return start(0);
    }

    public static synchronized String start(int port) throws IOException {
        Map<String, Object> state = state();
        synchronized (state) {
            Object url = state.get("url");
            if (url != null) return (String) url;
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.createContext("/", StandInServer::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            state.put("server", http);
            state.put("url", base);
            return base;
        }
    }

    public static synchronized void stop() {
        Map<String, Object> state = state();
        Object http = state.remove("server");
        state.remove("url");
        if (http != null) ((HttpServer) http).stop(0);
    }

    /** The next chat-completions request is answered with this HTTP status instead of a stream (once). */
    public static void failNextChat(int status) {
        state().put("chat.failStatus", status);
    }

    /** The next chat-completions request waits this long before it answers (once). */
    public static void delayNextChat(long millis) {
        state().put("chat.delayMillis", millis);
    }

    /**
     * Sets a value of the chat-config JSON ("config.retryCount", "config.history.wordMaxCount", ...) or the version JSON
     * ("version.minRequiredVersionCode", ...); null removes it, so the data file's value applies again.
     */
    public static void set(String key, Object value) {
        if (value == null) state().remove(key);
        else state().put(key, value);
    }

    /** Each request received so far, as "METHOD /path body". */
    @SuppressWarnings("unchecked")
    public static List<String> requests() {
        return (List<String>) state().computeIfAbsent("requests", k -> new CopyOnWriteArrayList<String>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        synchronized (System.getProperties()) {
            Object state = System.getProperties().get(STATE);
            if (state == null) {
                state = new ConcurrentHashMap<String, Object>();
                System.getProperties().put(STATE, state);
            }
            return (Map<String, Object>) state;
        }
    }

    // --- routing

    private static void handle(HttpExchange exchange) {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String body = readBody(exchange.getRequestBody());
            requests().add(method + " " + path + (body.isEmpty() ? "" : " " + body));
            if (method.equals("POST") && path.endsWith("/chat/completions")) {
                chatCompletions(exchange, body);
            } else if (method.equals("GET") && path.equals("/chat_config.json")) {
                sendJson(exchange, 200, chatConfig(exchange));
            } else if (method.equals("GET") && path.equals("/version.json")) {
                sendJson(exchange, 200, overridden(dataFile("version.json"), "version."));
            } else if (method.equals("GET") && path.equals("/start")) {
                JsonObject reply = new JsonObject();
                reply.addProperty("userId", exchange.getRequestHeaders().getFirst("UserId"));
                sendJson(exchange, 200, reply);
            } else if (method.equals("POST") && (path.equals("/chat_request") || path.equals("/chat_response"))) {
                JsonObject log = parseObject(body);
                JsonObject reply = new JsonObject();
                reply.add("received", log.get("tokens"));
                reply.add("conversationId", log.get("conversationId"));
                sendJson(exchange, 200, reply);
            } else if (method.equals("POST") && path.equals("/language/")) {
                JsonObject reply = new JsonObject();
                reply.addProperty("lang", detectLanguage(stringOf(parseObject(body).get("message"))));
                sendJson(exchange, 200, reply);
            } else if (method.equals("GET") && path.equals("/country")) {
                sendJson(exchange, 200, country(exchange.getRequestHeaders().getFirst("Accept-Language")));
            } else if (method.equals("POST") && path.matches("/(install|conversion|preinstall|actions)")) {
                sendJson(exchange, 200, attribution(path, parseObject(body)));
            } else {
                JsonObject reply = new JsonObject();
                reply.addProperty("error", "no route for " + method + " " + path);
                sendJson(exchange, 404, reply);
            }
        } catch (IOException e) {
            // the client went away (e.g. its read timed out)
        } finally {
            exchange.close();
        }
    }

    // --- LLM stream

    /**
     * Answers in chat-completions stream form: the reply is built from the last user message and sent as one
     * {@code data:} event per word, then {@code data: [DONE]}, then the body is closed.
     */
    private static void chatCompletions(HttpExchange exchange, String body) throws IOException {
        Map<String, Object> state = state();
        Object delay = state.remove("chat.delayMillis");
        if (delay != null) {
            try {
                Thread.sleep(((Number) delay).longValue());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Object failStatus = state.remove("chat.failStatus");
        if (failStatus != null) {
            // The error is a bare string here; a chat-completions API answers with an error object
            // that holds a message and a type.
            JsonObject error = new JsonObject();
            error.addProperty("error", "stand-in failure " + failStatus);
            sendJson(exchange, ((Number) failStatus).intValue(), error);
            return;
        }
        JsonElement messages = parseObject(body).get("messages");
        String question = null;
        if (messages != null && messages.isJsonArray()) {
            for (JsonElement message : messages.getAsJsonArray()) {
                JsonObject m = message.getAsJsonObject();
                if ("user".equals(stringOf(m.get("role")))) question = stringOf(m.get("content"));
            }
        }
        if (question == null) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "messages holds no user message");
            sendJson(exchange, 400, error);
            return;
        }
        String reply = "Echo: " + question;
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        for (String piece : reply.split("(?<=\\s)")) {
            // Each chunk holds only choices[0].delta.content. A real chat-completions stream also
            // sends an id, the model, an index and a finish_reason, and its first delta names the
            // assistant role.
            JsonObject delta = new JsonObject();
            delta.addProperty("content", piece);
            JsonObject choice = new JsonObject();
            choice.add("delta", delta);
            JsonArray choices = new JsonArray();
            choices.add(choice);
            JsonObject chunk = new JsonObject();
            chunk.add("choices", choices);
            out.write(("data: " + chunk + "\n\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
        out.write("data: [DONE]\n\n".getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    // --- JSON documents

    /** The config data file with the stream's URL on this server and the values set through {@link #set}. */
    private static JsonObject chatConfig(HttpExchange exchange) {
        JsonObject config = overridden(dataFile("chat_config.json"), "config.");
        config.addProperty("proxyUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/v1/chat/completions");
        return config;
    }

    private static JsonObject overridden(JsonObject document, String prefix) {
        for (Map.Entry<String, Object> entry : state().entrySet()) {
            if (!entry.getKey().startsWith(prefix)) continue;
            String[] names = entry.getKey().substring(prefix.length()).split("\\.");
            JsonObject target = document;
            for (int i = 0; i < names.length - 1; i++) {
                if (!target.has(names[i]) || !target.get(names[i]).isJsonObject()) target.add(names[i], new JsonObject());
                target = target.getAsJsonObject(names[i]);
            }
            Object value = entry.getValue();
            String name = names[names.length - 1];
            if (value instanceof Number) target.addProperty(name, (Number) value);
            else if (value instanceof Boolean) target.addProperty(name, (Boolean) value);
            else target.addProperty(name, String.valueOf(value));
        }
        return document;
    }

    private static JsonObject dataFile(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("data file server/" + name + " is not on the classpath");
            return JsonParser.parseString(readBody(in)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Country lookup in the customer format the app reads, from the request's Accept-Language (e.g. zh-CN). */
    private static JsonObject country(String acceptLanguage) {
        String tag = acceptLanguage == null ? "" : acceptLanguage.split(",")[0].split(";")[0].trim();
        Locale locale = Locale.forLanguageTag(tag);
        JsonObject results = new JsonObject();
        results.addProperty("country_iso_code", locale.getCountry());
        results.addProperty("language", locale.getLanguage());
        JsonObject data = new JsonObject();
        data.add("results", results);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** Attribution answer (ErrorInfo): ec 0 when the record names what the route needs. */
    private static JsonObject attribution(String path, JsonObject record) {
        String needed = path.equals("/actions") ? "actions" : "installId";
        boolean ok = record.has(needed) && !record.get(needed).isJsonNull();
        JsonObject reply = new JsonObject();
        reply.addProperty("ec", ok ? 0 : 1);
        reply.addProperty("em", ok ? "" : needed + " is missing");
        return reply;
    }

    // --- language detection: writing system first, then common words of Latin-script languages

    private static final String[][] STOP_WORDS = {
        {"es", "el", "los", "las", "que", "de", "y", "es", "por", "una", "hola", "gracias", "como"},
        {"fr", "le", "les", "des", "est", "et", "je", "vous", "une", "bonjour", "merci", "pas"},
        {"de", "der", "die", "das", "und", "ist", "ich", "nicht", "ein", "eine", "danke", "wie"},
        {"it", "il", "che", "di", "sono", "non", "una", "ciao", "grazie", "come", "per"},
        {"pt", "não", "você", "os", "uma", "obrigado", "olá", "com", "para", "é"},
        {"tr", "bir", "ve", "bu", "merhaba", "teşekkürler", "nasıl", "değil"},
        {"en", "the", "and", "is", "you", "what", "how", "hello", "thanks", "of", "to"},
    };

    static String detectLanguage(String text) {
        if (text == null) return "en";
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            i += Character.charCount(c);
            Character.UnicodeScript script = Character.UnicodeScript.of(c);
            switch (script) {
                case CYRILLIC: return text.matches("(?s).*[іїєґІЇЄҐ].*") ? "uk" : "ru";
                case GREEK: return "el";
                case ARABIC: return "ar";
                case HEBREW: return "he";
                case HIRAGANA: case KATAKANA: return "ja";
                case HAN: return text.codePoints().anyMatch(p -> {
                    Character.UnicodeScript s = Character.UnicodeScript.of(p);
                    return s == Character.UnicodeScript.HIRAGANA || s == Character.UnicodeScript.KATAKANA;
                }) ? "ja" : "zh";
                case HANGUL: return "ko";
                case THAI: return "th";
                case DEVANAGARI: return "hi";
                default: break;
            }
        }
        String[] words = text.toLowerCase(Locale.ROOT).split("[^\\p{L}]+");
        String best = "en";
        int bestHits = 0;
        for (String[] language : STOP_WORDS) {
            int hits = 0;
            for (String word : words) {
                for (int j = 1; j < language.length; j++) {
                    if (language[j].equals(word)) hits++;
                }
            }
            if (hits > bestHits) {
                best = language[0];
                bestHits = hits;
            }
        }
        return best;
    }

    // --- plumbing

    private static JsonObject parseObject(String body) {
        try {
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String stringOf(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toString(StandardCharsets.UTF_8);
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
