/*
 * Serves the app's REST routes and the SMS gateway from one in-memory JSON tree on a loopback
 * port. The constructor loads the seed into the tree, registers each route under a "METHOD path"
 * key, then binds the server. handle() parses each exchange into a Req, logs it, and runs the
 * matching route while holding the instance lock, so routes never run concurrently. Write routes
 * change the stored objects in place, and most read routes return deep copies. Every answer is
 * JSON, including 404, 405 and 500 errors.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST backend and its SMS gateway, which can't be had here: one local
 * HTTP server on 127.0.0.1 answers every route of com.lorlato.astro.api.ApiService and the
 * gateway's GET v2/sendSMS of SmsApiService, in the JSON shapes of the app's classes package.
 *
 * State is one JsonObject tree (see {@link #state()}) loaded from /backend-seed.json at start and
 * on {@link #reset()}; every request reads or changes it. In the seed, a text value such as
 * "now", "now-3d" or "now+1d+2h" (units d, h, m) becomes epoch milliseconds relative to the
 * moment of loading, so "today / last 7 / last 30 days" keep working. Sent SMS, pushed
 * notifications and every received request are kept for tests to read.
 */
public final class BackendServer {

    private static final Pattern RELATIVE = Pattern.compile("now((?:[+-]\\d+[dhm])*)");
    private static final Pattern STEP = Pattern.compile("([+-]\\d+)([dhm])");
    /** The fields of UserModelClass, the user shape nested in bookings and diksha orders. */
    private static final List<String> USER_MODEL_KEYS = List.of("id", "birthTime", "cityName",
            "currentAddress", "dob", "gender", "name", "phone", "pinCode", "placeOfBirth",
            "profilePicture", "stateName", "wallet", "createdAt");

    private static BackendServer instance;

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Function<Req, JsonElement>> routes = new HashMap<>();
    private final List<JsonObject> sms = new ArrayList<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    private final List<JsonObject> requests = new ArrayList<>();
    private JsonObject state;
    private int seq;

    /** Starts the server once per JVM; later calls return the running instance. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public static void main(String[] args) {
        System.out.println(start().url());
    }

    private BackendServer() throws IOException {
        reset();
        addRoutes();
        // Port 0 lets the operating system pick a free port, and url() reads the chosen port back,
        // so several JVMs can each run their own server.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base URL with the trailing slash Retrofit wants, e.g. "http://127.0.0.1:41234/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Reloads the seed state and clears the outboxes and the request log. */
    public synchronized void reset() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) throw new IllegalStateException("/backend-seed.json is not on the class path");
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            state = resolveTimes(seed, now()).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        sms.clear();
        notifications.clear();
        requests.clear();
        seq = 100;
    }

    /** The live, mutable state tree: astrologers and users by id, lists of the rest. */
    public synchronized JsonObject state() {
        return state;
    }

    /** A stored astrologer (GuruProfileData fields) or null. */
    public synchronized JsonObject astrologer(String id) {
        return obj(astrologers().get(id));
    }

    /** The files uploaded for an astrologer by part name: filename, contentType, size; or null. */
    public synchronized JsonObject uploads(String astrologerId) {
        return obj(state.getAsJsonObject("uploads").get(astrologerId));
    }

    /** Each SMS sent through v2/sendSMS: numbers, message, params (every query parameter). */
    public synchronized List<JsonObject> smsOutbox() {
        return new ArrayList<>(sms);
    }

    /** Each sendnotifications call: topic, title, message. */
    public synchronized List<JsonObject> notificationsOutbox() {
        return new ArrayList<>(notifications);
    }

    /** Every request received: method, path, params, files and (for JSON bodies) body. */
    public synchronized List<JsonObject> requests() {
        return new ArrayList<>(requests);
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement answer;
        try {
            Req r = Req.read(ex);
            synchronized (this) {
                requests.add(r.record());
                Function<Req, JsonElement> route = routes.get(r.method + " " + r.path);
                if (route != null) {
                    answer = route.apply(r);
                } else {
                    // An unmatched key with a known path under another method gives 405, e.g. "GET
                    // endpooja" when only "POST endpooja" exists; any other unmatched key gives
                    // 404.
                    boolean other = routes.keySet().stream().anyMatch(k -> k.endsWith(" " + r.path));
                    code = other ? 405 : 404;
                    answer = simple(false, other ? "Method not allowed" : "Not found");
                }
            }
        } catch (RuntimeException e) {
            // Any RuntimeException from a route becomes a 500 with the exception text as its
            // message, for example a seed that lacks a top-level list that arr() reads.
            code = 500;
            answer = simple(false, String.valueOf(e));
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void addRoutes() {
        // Astrologer profile
        routes.put("GET getastrologerbyphone", r -> profile(find(astrologers(), "phone", r.p("phone"))));
        routes.put("GET getastrologerbyid", r -> profile(obj(astrologers().get(r.p("id")))));
        routes.put("POST registerastrologer", this::register);
        routes.put("POST editastrologerprice", r -> change(r.p("id"), a -> {
            a.addProperty("voiceCallPrice", toInt(r.p("callprice")));
            a.addProperty("chatPrice", toInt(r.p("chatprice")));
            a.addProperty("videoCallPrice", toInt(r.p("videocallprice")));
            return "Prices updated";
        }));
        routes.put("POST editastrologerdetails", r -> change(r.p("id"), a -> {
            a.addProperty("name", r.p("name"));
            a.addProperty("email", r.p("email"));
            a.addProperty("bio", r.p("bio"));
            a.add("languages", list(r.p("languages")));
            a.add("skills", list(r.p("skills")));
            a.addProperty("industryExperience", toInt(r.p("industry")));
            return "Profile details updated";
        }));
        routes.put("POST changeactivestatus", r -> change(r.p("id"), a -> {
            a.addProperty("isOnline", Boolean.parseBoolean(r.p("isOnline")));
            return "Status changed";
        }));
        routes.put("POST editsupportedpooja", r -> {
            JsonObject b = obj(r.json);
            if (b == null) return simple(false, "Body required");
            return change(str(b, "astrologerId"), a -> {
                a.add("supportedPooja", b.has("poojaIds") ? b.get("poojaIds").deepCopy() : new JsonArray());
                return "Supported pooja updated";
            });
        });
        routes.put("POST updateprofileastrologer", r -> {
            Upload image = r.files.get("profileImage");
            if (image == null) return simple(false, "profileImage required");
            return change(r.p("id"), a -> {
                a.addProperty("profileImage", image.filename);
                uploadsOf(r.p("id")).add("profileImage", image.json());
                return "Profile image updated";
            });
        });
        routes.put("POST endcallbyasrologerid", r -> change(r.p("astroId"), a -> {
            a.addProperty("isAstrologerBusy", false);
            a.addProperty("astrologerBusyWith", "");
            a.addProperty("activeCallId", "");
            return "Call ended";
        }));

        // Users and catalogues
        routes.put("GET getuserbyid", r -> {
            JsonObject u = obj(state.getAsJsonObject("users").get(r.p("id")));
            return wrap(u != null, u != null ? "User found" : "User not found", u);
        });
        routes.put("GET getallpooja", r -> arr("poojas").deepCopy());
        routes.put("GET getastroskills", r -> arr("skills").deepCopy());
        routes.put("GET getastroshopcategories", r -> arr("shopCategories").deepCopy());
        routes.put("GET getastroproductsbycategoryid", r -> filter(arr("products"), "categoryID", r.p("categoryid")));
        routes.put("GET getappconfig", r -> wrap(true, "App config", state.getAsJsonObject("appConfig").deepCopy()));

        // Pooja bookings
        routes.put("GET getpoojabookingsbyuseridorastrologerid", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr("poojaBookings")) {
                JsonObject b = e.getAsJsonObject();
                if (r.p("id").equals(str(b, "astrologerId")) || r.p("id").equals(str(b, "userId"))) {
                    JsonObject c = b.deepCopy();
                    c.add("userModelClass", userModel(str(b, "userId")));
                    c.add("epoojaModelClass", copy(find(arr("poojas"), "id", str(b, "poojaID"))));
                    out.add(c);
                }
            }
            return out;
        });
        routes.put("POST endpooja", r -> {
            JsonObject b = find(arr("poojaBookings"), "id", r.p("id"));
            if (b == null) return simple(false, "Booking not found");
            b.addProperty("bookingStatus", "completed");
            b.addProperty("poojaEndedTime", now());
            return simple(true, "Pooja completed");
        });

        // Guru diksha
        routes.put("GET getgurudikshabyuseridorastrologerid", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr("dikshaOrders")) {
                JsonObject d = e.getAsJsonObject();
                if (r.p("id").equals(str(d, "astrologerId")) || r.p("id").equals(str(d, "userId"))) {
                    JsonObject c = d.deepCopy();
                    JsonObject a = obj(astrologers().get(str(d, "astrologerId")));
                    c.addProperty("astrologerName", a == null ? "" : str(a, "name"));
                    c.addProperty("astrologerProfile", a == null ? "" : str(a, "profileImage"));
                    c.add("userModelClass", userModel(str(d, "userId")));
                    out.add(c);
                }
            }
            return out;
        });
        routes.put("POST schedulegurudiksha", r -> {
            JsonObject d = find(arr("dikshaOrders"), "id", r.p("id"));
            if (d == null) return simple(false, "Order not found");
            long from = toLong(r.p("fromTime")), to = toLong(r.p("toTime"));
            if (from <= 0 || to < from) return simple(false, "Invalid time slot");
            JsonObject slot = new JsonObject();
            slot.addProperty("fromTime", from);
            slot.addProperty("toTime", to);
            d.add("astrologerScheduledTime", slot);
            d.addProperty("isAstrologerScheduledTime", true);
            d.addProperty("astrologerScheduledTimeStamp", now());
            d.addProperty("status", "scheduled");
            return simple(true, "Diksha scheduled");
        });
        routes.put("POST markascompletediksha", r -> {
            JsonObject d = find(arr("dikshaOrders"), "id", r.p("id"));
            if (d == null) return simple(false, "Order not found");
            d.addProperty("status", "completed");
            return simple(true, "Diksha completed");
        });

        // Money
        routes.put("GET getastrospaymenthistory", r -> {
            long from = toLong(r.p("fromDate")), to = toLong(r.p("toDate"));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement e : arr("paymentHistory")) {
                JsonObject h = e.getAsJsonObject();
                long t = h.get("timeStamp").getAsLong();
                // Both ends of the range are inclusive. A fromDate or toDate that cannot be parsed
                // becomes -1, so an unparsable toDate returns an empty list.
                if (r.p("id").equals(str(h, "astrologerId")) && t >= from && t <= to) hits.add(h.deepCopy());
            }
            hits.sort(Comparator.comparingLong((JsonObject h) -> h.get("timeStamp").getAsLong()).reversed());
            JsonArray out = new JsonArray();
            hits.forEach(out::add);
            return out;
        });
        routes.put("GET getwithrawrequestsbyasrologerid", r -> {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement e : filter(arr("withdrawRequests"), "astrologerId", r.p("astroId"))) hits.add(e.getAsJsonObject());
            hits.sort(Comparator.comparingLong((JsonObject h) -> h.get("createdAt").getAsLong()).reversed());
            JsonArray out = new JsonArray();
            hits.forEach(out::add);
            return out;
        });
        routes.put("POST sendwithdrawrequest", r -> {
            JsonObject b = obj(r.json);
            if (b == null) return simple(false, "Body required");
            JsonObject a = obj(astrologers().get(str(b, "astrologerId")));
            if (a == null) return simple(false, "Astrologer not found");
            // The amount must be between 1 and the wallet balance. With a wallet of 500, a request
            // for 600 or 0 is refused, while 500 succeeds and leaves the wallet at 0, because the
            // balance is reduced when the request is made.
            int amount = b.has("amount") ? b.get("amount").getAsInt() : 0;
            int wallet = a.get("wallet").getAsInt();
            if (amount <= 0 || amount > wallet) return simple(false, "Insufficient balance");
            JsonObject w = new JsonObject();
            w.addProperty("id", nextId("wd"));
            w.addProperty("astrologerId", str(a, "id"));
            w.addProperty("amount", amount);
            w.addProperty("astrologerName", str(b, "astrologerName"));
            w.addProperty("astrologerProfile", str(b, "astrologerProfile"));
            w.addProperty("upiId", str(b, "upiId"));
            w.addProperty("status", "pending");
            w.addProperty("createdAt", now());
            arr("withdrawRequests").add(w);
            a.addProperty("wallet", wallet - amount);
            return simple(true, "Withdraw request sent");
        });

        // Messaging
        routes.put("POST sendnotifications", r -> {
            JsonObject n = new JsonObject();
            n.addProperty("topic", r.p("topic"));
            n.addProperty("title", r.p("title"));
            n.addProperty("message", r.p("message"));
            notifications.add(n);
            return simple(true, "Notification sent");
        });
        routes.put("POST updatelastmessagetime", r -> {
            if (r.p("chatId").isEmpty()) return simple(false, "chatId required");
            state.getAsJsonObject("chatLastMessageTime").addProperty(r.p("chatId"), now());
            return simple(true, "Last message time updated");
        });

        // SMS gateway
        routes.put("GET v2/sendSMS", r -> {
            JsonObject answer = new JsonObject();
            if (r.p("numbers").isEmpty() || r.p("message").isEmpty()) {
                answer.addProperty("status", "error");
                answer.addProperty("message", "numbers and message are required");
                return answer;
            }
            JsonObject m = new JsonObject();
            m.addProperty("numbers", r.p("numbers"));
            m.addProperty("message", r.p("message"));
            m.add("params", r.paramsJson());
            sms.add(m);
            answer.addProperty("status", "success");
            answer.addProperty("message", "SMS sent");
            answer.addProperty("numbers", r.p("numbers"));
            return answer;
        });
    }

    // ---- route bodies ----

    /** Multipart sign-up: a new, unapproved astrologer from the text parts and four images. */
    private JsonElement register(Req r) {
        if (r.p("phone").isEmpty()) return wrap(false, "Phone required", null);
        JsonObject existing = find(astrologers(), "phone", r.p("phone"));
        if (existing != null) return wrap(false, "Phone already registered", existing.deepCopy());
        for (String part : List.of("profileImage", "imageOne", "imageTwo", "imageThree")) {
            if (!r.files.containsKey(part)) return wrap(false, part + " required", null);
        }
        String id = nextId("astro");
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        for (String k : List.of("name", "email", "phone", "dob", "gender", "bio")) a.addProperty(k, r.p(k));
        a.add("languages", list(r.p("languages")));
        a.addProperty("profileImage", r.files.get("profileImage").filename);
        a.add("skills", list(r.p("skills")));
        a.addProperty("isSupportGuruDiksha", Boolean.parseBoolean(r.p("isSupportGuruDiksha")));
        JsonArray others = new JsonArray();
        for (String part : List.of("imageOne", "imageTwo", "imageThree")) others.add(r.files.get(part).filename);
        a.add("otherProfileImages", others);
        a.add("supportedPooja", list(r.p("supportedPooja")));
        a.addProperty("isAccountApproved", false);
        a.addProperty("isAccountRejected", false);
        a.addProperty("industryExperience", toInt(r.p("industryExperience")));
        a.addProperty("voiceCallPrice", toInt(r.p("voiceCallPrice")));
        a.addProperty("videoCallPrice", toInt(r.p("videoCallPrice")));
        a.addProperty("chatPrice", toInt(r.p("chatPrice")));
        a.addProperty("upiId", "");
        a.addProperty("isAccountBlocked", false);
        a.addProperty("isChatActive", false);
        a.addProperty("activeChatId", "");
        a.addProperty("astrologerBusyWith", "");
        a.addProperty("isAstrologerBusy", false);
        a.addProperty("isOnline", false);
        a.addProperty("chatExperience", 0);
        a.addProperty("wallet", 0);
        a.addProperty("activeCallId", "");
        a.addProperty("callExperience", 0);
        a.addProperty("completedOrders", 0);
        a.addProperty("rating", 0.0);
        a.addProperty("ratedBy", 0);
        astrologers().add(id, a);
        JsonObject up = uploadsOf(id);
        r.files.forEach((name, u) -> up.add(name, u.json()));
        return wrap(true, "Astrologer registered", a.deepCopy());
    }

    /** GetUserByPhoneResponse: the astrologer, or data null when there is none. */
    private JsonObject profile(JsonObject a) {
        return wrap(a != null, a != null ? "Astrologer found" : "Astrologer not found", copy(a));
    }

    /** Applies a change to a stored astrologer; the function returns the success message. */
    private JsonObject change(String id, Function<JsonObject, String> edit) {
        JsonObject a = obj(astrologers().get(id));
        if (a == null) return simple(false, "Astrologer not found");
        return simple(true, edit.apply(a));
    }

    private JsonElement userModel(String userId) {
        JsonObject u = obj(state.getAsJsonObject("users").get(userId));
        if (u == null) return JsonNull.INSTANCE;
        JsonObject m = new JsonObject();
        for (String k : USER_MODEL_KEYS) m.add(k, u.has(k) ? u.get(k).deepCopy() : JsonNull.INSTANCE);
        return m;
    }

    private JsonObject uploadsOf(String astrologerId) {
        JsonObject all = state.getAsJsonObject("uploads");
        if (!all.has(astrologerId)) all.add(astrologerId, new JsonObject());
        return all.getAsJsonObject(astrologerId);
    }

    // ---- small helpers ----

    private JsonObject astrologers() {
        return state.getAsJsonObject("astrologers");
    }

    private JsonArray arr(String name) {
        return state.getAsJsonArray(name);
    }

    /** Wall-clock time from java.time, which Robolectric leaves alone, like the app's LocalDate.now(). */
    private static long now() {
        return Instant.now().toEpochMilli();
    }

    private String nextId(String prefix) {
        return prefix + "_" + (++seq);
    }

    private static JsonObject simple(boolean status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject wrap(boolean status, String message, JsonElement data) {
        JsonObject o = simple(status, message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static JsonObject obj(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonElement copy(JsonObject o) {
        return o == null ? JsonNull.INSTANCE : o.deepCopy();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** First object of an array, or value of an object, whose key equals value. */
    private static JsonObject find(JsonElement all, String key, String value) {
        Iterable<JsonElement> items = all.isJsonArray() ? all.getAsJsonArray()
                : all.getAsJsonObject().entrySet().stream().map(Map.Entry::getValue).toList();
        for (JsonElement e : items) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray filter(JsonArray all, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (value.equals(str(e.getAsJsonObject(), key))) out.add(e.deepCopy());
        }
        return out;
    }

    /** Comma-joined text ("Hindi, English") as a list of trimmed, non-empty items. */
    private static JsonArray list(String text) {
        JsonArray out = new JsonArray();
        for (String s : text.split(",")) {
            if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    /** The digits of a text as a number ("5 Year" gives 5); 0 when there are none. */
    private static int toInt(String text) {
        String digits = text.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Replaces "now", "now-3d", "now+1d+2h" ... anywhere in the tree by epoch milliseconds. */
    private static JsonElement resolveTimes(JsonElement e, long now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(resolveTimes(en.getValue(), now));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveTimes(a.get(i), now));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(e.getAsString());
            if (m.matches()) {
                long t = now;
                // For "now-3d+2h" loaded at time N, the steps are -3 days (-259200000) and +2
                // hours (+7200000), which gives N - 252000000. A bare "now" has no steps and gives
                // N.
                Matcher s = STEP.matcher(m.group(1));
                while (s.find()) {
                    long unit = switch (s.group(2)) {
                        case "d" -> 86_400_000L;
                        case "h" -> 3_600_000L;
                        default -> 60_000L;
                    };
                    t += Long.parseLong(s.group(1)) * unit;
                }
                return new JsonPrimitive(t);
            }
        }
        return e;
    }

    /** An uploaded file part: what the client named it, its type and its length in bytes. */
    private record Upload(String filename, String contentType, int size) {
        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("filename", filename);
            o.addProperty("contentType", contentType);
            o.addProperty("size", size);
            return o;
        }
    }

    /** One request: query, form and multipart text fields in params; file parts; a JSON body. */
    private static final class Req {
        String method;
        String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();
        JsonElement json;

        /** A parameter's value, or "" when it is absent. */
        String p(String name) {
            return params.getOrDefault(name, "");
        }

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            String lower = type.toLowerCase();
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            } else if (lower.startsWith("multipart/form-data")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
                if (m.find()) parseMultipart(body, m.group(1), r);
            } else if (lower.startsWith("application/json") && body.length > 0) {
                r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            }
            return r;
        }

        JsonObject paramsJson() {
            JsonObject o = new JsonObject();
            params.forEach(o::addProperty);
            return o;
        }

        JsonObject record() {
            JsonObject o = new JsonObject();
            o.addProperty("method", method);
            o.addProperty("path", path);
            o.add("params", paramsJson());
            JsonObject f = new JsonObject();
            files.forEach((k, v) -> f.add(k, v.json()));
            o.add("files", f);
            if (json != null) o.add("body", json.deepCopy());
            return o;
        }

        private static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** Splits a multipart/form-data body on its boundary; text parts go to params. */
        private static void parseMultipart(byte[] body, String boundary, Req r) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] headEndMark = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                // The delimiter followed by "--" closes the body. Otherwise, adding 2 skips the
                // CRLF after the delimiter, and dataEnd below stops 2 bytes short of the next
                // delimiter to drop the CRLF that precedes it.
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2;
                int next = indexOf(body, delim, start);
                int headEnd = indexOf(body, headEndMark, start);
                // The loop stops on a part with no following delimiter or no blank line that ends
                // its headers. Parts read before that point are kept.
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataStart = headEnd + 4;
                int dataEnd = next - 2;
                String name = headerParam(head, "name");
                String filename = headerParam(head, "filename");
                if (name != null) {
                    if (filename == null) {
                        // A part without a filename is text and goes into params, where it
                        // replaces any query parameter of the same name. A part with a filename is
                        // recorded only by name, type and byte length.
                        r.params.put(name, new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
                    } else {
                        Matcher ct = Pattern.compile("(?im)^content-type:\\s*(.+?)\\s*$").matcher(head);
                        r.files.put(name, new Upload(filename, ct.find() ? ct.group(1) : "", dataEnd - dataStart));
                    }
                }
                pos = next;
            }
        }

        private static String headerParam(String head, String key) {
            Matcher m = Pattern.compile("(?i);\\s*" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }
}
