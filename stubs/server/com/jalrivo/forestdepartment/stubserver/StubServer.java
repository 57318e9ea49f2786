// Stand-in for the app's servers (all eight host names), used by the tests and the start runner.
// Every answer is computed from its own store (seeded from stubs/server/seed.json) and from what the app posts;
// tests read back what was stored through received(), otp() and employee().
package com.jalrivo.forestdepartment.stubserver;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.net.ssl.*;
import org.json.*;

public final class StubServer {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss");
    /** The loopback address the servers bind; stubs/hosts points the app's host names at it. */
    private static final String ADDRESS = System.getProperty("stub.address", "127.0.0.1");
    private static final String CONTROL = "http://" + ADDRESS + ":80/__stub/";
    private static final List<String> NO_TOKEN = Arrays.asList("getDivisions", "getRanges", "getSections",
            "getBeats", "signin", "postFeedback", "profile_images", "ecotourismPlaceImages");
    /** "scheme host METHOD path" (last segment "*" for a parameter) to endpoint name. */
    private static final Map<String, String> ROUTES = new HashMap<>();
    private static StubServer instance;

    static {
        String api = "/api/";
        route("http api.forestapp.example POST", api, "postDeviceInfo", "storePickedLocation", "timeinV2",
                "timeoutV2", "timeinV3", "timeoutV3", "storeProfilePic");
        route("http api.forestapp.example GET", "/public/storage/", "profile_images/*");
        route("http attendance-api.example GET", api, "employeeprofile", "getDivisions", "getRanges",
                "getSections", "getBeats");
        route("http attendance-api.example POST", api, "editprofile");
        route("http attendance-server.example GET", api, "employeespresent/*", "employeesabsent/*",
                "latecomers/*", "earlyleavers/*");
        route("https forest-api.example GET", api, "getClientTypes", "getClients");
        route("https tracking.example POST", api, "offlineLocation");
        route("https portal.example POST", api, "timeoffV1", "punchedlocation");
        route("http ecotourism.example POST", api, "publicuser/signin", "postFeedback");
        route("http ecotourism.example GET", "/public/storage/", "ecotourismPlaceImages/*");
        route("http api.forest.example POST", api, "postEcotourismTicket");
    }

    private static void route(String prefix, String dir, String... paths) {
        for (String p : paths) {
            String name = p.endsWith("/*") ? p.substring(0, p.length() - 2) : p;
            ROUTES.put(prefix + " " + dir + p, name.substring(name.lastIndexOf('/') + 1));
        }
    }

    /** True when this instance holds the ports and the store; otherwise it reaches the one that does over HTTP. */
    private final boolean owner;
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;
    private Path seedPath;
    private JSONObject seed;
    private final Map<String, JSONObject> employees = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> records = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int seq;

    private StubServer(boolean owner) {
        this.owner = owner;
    }

    /** Starts the servers once (HTTP 127.0.0.1:80, HTTPS 127.0.0.1:443); later calls return the same instance.
     *  If port 80 is already held (e.g. by an instance from another class loader), the returned instance
     *  forwards reset/received/otp/employee to that server. */
    public static synchronized StubServer start() {
        if (instance != null) return instance;
        StubServer s = new StubServer(true);
        s.reset();
        try {
            s.listen();
        } catch (BindException e) {
            s = new StubServer(false);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
        instance = s;
        return s;
    }

    public static void main(String[] args) {
        start();
        System.out.println("stub server running on 127.0.0.1:80 and :443");
    }

    /** Frees the ports (owner only); a later start() makes a fresh instance. */
    public void stop() {
        synchronized (StubServer.class) {
            if (instance == this) instance = null;
        }
        synchronized (this) {
            if (http != null) http.stop(0);
            if (https != null) https.stop(0);
            if (pool != null) pool.shutdownNow();
            http = null;
            https = null;
        }
    }

    private void listen() throws IOException {
        http = HttpServer.create(new InetSocketAddress(ADDRESS, 80), 50);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", ex -> serve(ex, "http"));
        http.setExecutor(pool);
        http.start();
        try {
            https = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", ex -> serve(ex, "https"));
            https.setExecutor(pool);
            https.start();
        } catch (Exception e) {
            System.err.println("StubServer: HTTPS not started: " + e);
            https = null;
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = "stubpass".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx;
        try {
            ctx = SSLContext.getInstance("TLS", "SunJSSE"); // not a provider a test may have put first
        } catch (Exception e) {
            ctx = SSLContext.getInstance("TLS");
        }
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---------------------------------------------------------------- read-back API for tests

    /** Reloads the seed and forgets everything posted. */
    public synchronized void reset() {
        if (!owner) {
            control("reset");
            return;
        }
        try {
            seedPath = Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json")).toAbsolutePath();
            seed = new JSONObject(Files.readString(seedPath));
            employees.clear();
            for (JSONObject e : rows("employees")) employees.put(e.getString("id"), e);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read the stub seed", e);
        }
        records.clear();
        otps.clear();
        uploads.clear();
        seq = 0;
    }

    /** Every record stored for that endpoint (e.g. "timeinV2", "signin"), oldest first. */
    public synchronized List<JSONObject> received(String endpoint) {
        if (owner) return new ArrayList<>(records.getOrDefault(endpoint, Collections.<JSONObject>emptyList()));
        List<JSONObject> out = new ArrayList<>();
        try {
            JSONArray a = control("received?endpoint=" + enc(endpoint)).getJSONArray("records");
            for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** The last OTP handed out for that mobile, or null. */
    public synchronized String otp(String mobile) {
        return owner ? otps.get(mobile) : control("otp?mobile=" + enc(mobile)).optString("otp", null);
    }

    /** The employee's current state (after edits), or null. */
    public synchronized JSONObject employee(String id) {
        if (!owner) return control("employee?id=" + enc(id)).optJSONObject("employee");
        try {
            JSONObject e = employees.get(id);
            return e == null ? null : new JSONObject(e.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject control(String call) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(CONTROL + call).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stub server control call failed: " + call, e);
        }
    }

    private synchronized Resp controlCall(String call, Map<String, String> q) throws JSONException {
        JSONObject o = new JSONObject();
        if (call.equals("reset")) reset();
        else if (call.equals("received")) o.put("records", array(received(q.get("endpoint"))));
        else if (call.equals("otp")) o.put("otp", otp(q.get("mobile")));
        else if (call.equals("employee")) o.put("employee", employee(q.get("id")));
        else return error(404, "Unknown control call");
        return new Resp(200, o);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** An answer: status code, content type, bytes. */
    private static final class Resp {
        final int code;
        final String type;
        final byte[] body;

        Resp(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        Resp(int code, JSONObject o) {
            this(code, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A multipart part. */
    private static final class Part {
        String name, filename, type;
        byte[] data;
    }

    /** A request body: JSON or text fields in json, file parts by part name in files. */
    private static final class Body {
        JSONObject json = new JSONObject();
        Map<String, Part> files = new LinkedHashMap<>();
    }

    private void serve(HttpExchange ex, String scheme) throws IOException {
        Resp r;
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            host = host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            byte[] raw = ex.getRequestBody().readAllBytes();
            r = handle(scheme, host, ex.getRequestMethod(), ex.getRequestURI().getPath(),
                    query(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders().getFirst("Content-Type"), raw);
        } catch (Exception e) {
            e.printStackTrace();
            r = new Resp(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    private synchronized Resp handle(String scheme, String host, String method, String path,
            Map<String, String> q, String contentType, byte[] raw) throws Exception {
        if (path.startsWith("/__stub/")) return controlCall(path.substring(8), q);
        String key = scheme + " " + host + " " + method + " " + path;
        String ep = ROUTES.get(key);
        String arg = null;
        if (ep == null && path.lastIndexOf('/') > 0) {
            ep = ROUTES.get(key.substring(0, key.lastIndexOf('/')) + "/*");
            arg = path.substring(path.lastIndexOf('/') + 1);
        }
        if (ep == null) return error(404, "Not found: " + key);
        JSONObject user = null;
        if (!NO_TOKEN.contains(ep)) {
            user = byToken(q.get("token"));
            if (user == null) return error(401, "Unauthenticated.");
        }
        Body b;
        try {
            b = parseBody(contentType, raw);
        } catch (JSONException e) {
            return error(400, "Malformed JSON body");
        }
        String uid = user == null ? null : user.getString("id");
        switch (ep) {
            case "profile_images": case "ecotourismPlaceImages": return image(ep, arg);
            case "postDeviceInfo": case "storePickedLocation": case "timeoffV1": return store(ep, uid, b);
            case "timeinV2": case "timeoutV2": case "timeinV3": case "timeoutV3": return attendance(ep, uid, b);
            case "storeProfilePic": return profilePic(uid, b);
            case "employeeprofile": return profile(user);
            case "editprofile": return editProfile(user, b);
            case "getDivisions": return places("divisions", null, q);
            case "getRanges": return places("ranges", "division_id", q);
            case "getSections": return places("sections", "range_id", q);
            case "getBeats": return places("beats", "section_id", q);
            case "employeespresent": case "employeesabsent": case "latecomers": case "earlyleavers":
                return report(ep, arg, q.get("requestedDate"));
            case "getClientTypes": return clients("client_types", "clientTypes", user);
            case "getClients": return clients("clients", "clients", user);
            case "offlineLocation": return offlineLocation(uid, b);
            case "punchedlocation": return punched(uid, b);
            case "signin": return signin(b);
            case "postFeedback": return feedback(b);
            case "postEcotourismTicket": return ticket(uid, b);
            default: return error(404, "Not found");
        }
    }

    // ---------------------------------------------------------------- endpoints

    private JSONObject record(String ep, String uid, Body b) throws JSONException {
        JSONObject r = copy(b.json);
        r.put("id", String.valueOf(++seq));
        if (uid != null) r.put("user_id", uid);
        for (Part p : b.files.values()) {
            r.put(p.name, new JSONObject().put("filename", p.filename).put("size", p.data.length)
                    .put("content_type", p.type));
        }
        List<JSONObject> list = records.get(ep);
        if (list == null) records.put(ep, list = new ArrayList<>());
        list.add(r);
        return r;
    }

    private Resp store(String ep, String uid, Body b) throws JSONException {
        if (b.json.length() == 0) return error(422, "Empty request");
        JSONObject r = record(ep, uid, b);
        return ok(new JSONObject().put("id", r.getString("id")).put("user_id", uid)
                .put("stored", received(ep).size()).put("msg", ep + " saved"));
    }

    private Resp attendance(String ep, String uid, Body b) throws JSONException {
        String pre = ep.startsWith("timein") ? "time_in" : "time_out";
        String time = b.json.optString(pre).trim();
        if (time.isEmpty()) return error(400, pre + " is required");
        try {
            LocalDateTime.parse(time, STAMP);
        } catch (RuntimeException e) {
            return error(400, pre + " must be yyyy-MM-dd HH:mm:ss");
        }
        String employee = uid;
        if (ep.endsWith("V3") && "1".equals(b.json.optString("is_supervisor"))) {
            employee = b.json.optString("dropdown_employee_id");
            if (!employees.containsKey(employee)) return error(400, "Unknown employee " + employee);
        }
        Part image = b.files.get(pre + "_image");
        if (image == null || image.data.length == 0) return error(505, "Please capture your photo");
        JSONObject r = record(ep, uid, b);
        r.put("employee_id", employee).put("kind", pre.equals("time_in") ? "in" : "out").put("time", time)
                .put("api", ep.substring(ep.length() - 2));
        for (String f : new String[] {"latitude", "longitude", "location", "deviation"}) {
            r.put(f, b.json.optString(pre + "_" + f));
        }
        return ok(new JSONObject().put("id", r.getString("id")).put("employee_id", employee).put(pre, time)
                .put("msg", (pre.equals("time_in") ? "Time in" : "Time out") + " saved"));
    }

    private Resp profilePic(String uid, Body b) throws JSONException {
        Part p = b.files.get("profile_image");
        if (p == null || p.data.length == 0) return error(505, "Please choose an image");
        String name = p.filename == null ? "" : p.filename.replaceAll(".*[/\\\\]", "");
        if (name.isEmpty() || name.startsWith(".")) name = "user" + uid + "_" + (seq + 1) + ".jpg";
        uploads.put(name, p.data);
        employees.get(uid).put("profile_image", name);
        JSONObject r = record("storeProfilePic", uid, b).put("file_name", name);
        return ok(new JSONObject().put("id", r.getString("id")).put("profile_image", name)
                .put("url", "http://api.forestapp.example/public/storage/profile_images/" + name));
    }

    private Resp image(String dir, String name) throws IOException, JSONException {
        byte[] data = dir.equals("profile_images") ? uploads.get(name) : null;
        Path file = seedPath.getParent().resolve("images").resolve(dir).resolve(name).normalize();
        if (data == null && file.startsWith(seedPath.getParent().resolve("images")) && Files.isRegularFile(file)) {
            data = Files.readAllBytes(file);
        }
        return data == null ? error(404, "No image " + name) : new Resp(200, "image/jpeg", data);
    }

    private Resp profile(JSONObject e) throws JSONException {
        JSONArray designations = new JSONArray();
        for (JSONObject d : rows("designations")) {
            designations.put(new JSONObject().put("id", d.get("id")).put("designation", d.get("designation")));
        }
        JSONArray shifts = new JSONArray();
        for (JSONObject s : rows("shifts")) if (same(s.opt("organization_id"), e.opt("organization_id"))) shifts.put(s);
        return new Resp(200, new JSONObject().put("Details", details(e)).put("designations", designations)
                .put("shifts", shifts));
    }

    private JSONObject details(JSONObject e) throws JSONException {
        return new JSONObject().put("id", e.getString("id")).put("first_name", e.optString("first_name"))
                .put("last_name", e.optString("last_name")).put("email", e.optString("email"))
                .put("mobile_no", e.optString("mobile"))
                .put("designation", name("designations", e.opt("designation"), "designation"))
                .put("shift", name("shifts", e.opt("shift"), "shift"))
                .put("division_name", name("divisions", e.opt("division"), "division_name"))
                .put("range_name", name("ranges", e.opt("range"), "range_name"))
                .put("section_name", name("sections", e.opt("section"), "section_name"))
                .put("beat_name", name("beats", e.opt("beat"), "beat_name"))
                .put("profile_image", e.optString("profile_image"));
    }

    private Resp editProfile(JSONObject e, Body b) throws JSONException {
        String[][] fields = {{"first_name", "first_name"}, {"last_name", "last_name"}, {"email", "email"},
            {"mobile", "mobile"}, {"division_id", "division"}, {"range_id", "range"}, {"section_id", "section"},
            {"beat_id", "beat"}, {"organization_id", "organization_id"}, {"designation", "designation"},
            {"shift", "shift"}};
        JSONObject next = copy(e);
        for (String[] f : fields) {
            String v = b.json.optString(f[0]).trim();
            if (v.isEmpty() || v.equals("null")) continue;
            if (f[1].equals("designation") || f[1].equals("shift")) {
                JSONObject row = find(f[1] + "s", v);
                if (row == null) row = findBy(f[1] + "s", f[1], v);
                if (row == null) return error(422, "Unknown " + f[1] + " " + v);
                next.put(f[1], row.get("id"));
            } else {
                boolean id = f[0].endsWith("_id");
                next.put(f[1], id && v.matches("\\d{1,9}") ? (Object) Integer.valueOf(v) : v);
            }
        }
        employees.put(e.getString("id"), next);
        record("editprofile", e.getString("id"), b);
        return ok(new JSONObject().put("Details", details(next)).put("geo_fencing_area", next.opt("geo_fencing_area")));
    }

    private Resp places(String table, String parent, Map<String, String> q) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows(table)) {
            if (q.containsKey("organization_id") && !same(row.opt("organization_id"), q.get("organization_id"))) continue;
            if (parent == null || !q.containsKey(parent) || same(row.opt(parent), q.get(parent))) out.put(row);
        }
        return new Resp(200, new JSONObject().put(table, out));
    }

    private Resp report(String kind, String org, String requested) throws JSONException {
        LocalDate day = LocalDate.now();
        if (requested != null && !requested.trim().isEmpty()) {
            try {
                String[] ymd = requested.trim().split("-");
                day = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
            } catch (RuntimeException ex) {
                return error(400, "requestedDate must be Y-M-D");
            }
        }
        List<JSONObject> marks = new ArrayList<>();
        for (String ep : new String[] {"timeinV2", "timeinV3", "timeoutV2", "timeoutV3"}) {
            marks.addAll(records.getOrDefault(ep, Collections.<JSONObject>emptyList()));
        }
        JSONArray rows = new JSONArray();
        for (JSONObject e : employees.values()) {
            if (!same(e.opt("organization_id"), org)) continue;
            LocalDateTime in = null, out = null;
            String inId = null, outId = null;
            for (JSONObject m : marks) {
                LocalDateTime t = LocalDateTime.parse(m.getString("time"), STAMP);
                if (!m.getString("employee_id").equals(e.getString("id")) || !t.toLocalDate().equals(day)) continue;
                if (m.getString("kind").equals("in") && (in == null || t.isBefore(in))) {
                    in = t;
                    inId = m.getString("id");
                } else if (m.getString("kind").equals("out") && (out == null || t.isAfter(out))) {
                    out = t;
                    outId = m.getString("id");
                }
            }
            JSONObject shift = find("shifts", e.opt("shift"));
            boolean match;
            if (kind.equals("employeespresent")) match = in != null;
            else if (kind.equals("employeesabsent")) match = in == null;
            else if (kind.equals("latecomers")) match = in != null && shift != null
                    && in.toLocalTime().isAfter(LocalTime.parse(shift.getString("start_time")));
            else match = out != null && shift != null
                    && out.toLocalTime().isBefore(LocalTime.parse(shift.getString("end_time")));
            if (!match) continue;
            rows.put(new JSONObject().put("id", inId != null ? inId : outId != null ? outId : e.getString("id"))
                    .put("employee_id", e.getString("id")).put("date", day.toString())
                    .put("time_in", in == null ? "null" : in.format(CLOCK))
                    .put("time_out", out == null ? "null" : out.format(CLOCK))
                    .put("name", e.optString("first_name") + " " + e.optString("last_name"))
                    .put("shift", shift == null ? "" : shift.getString("shift")));
        }
        return new Resp(200, new JSONObject().put("Details", rows));
    }

    private Resp clients(String table, String key, JSONObject user) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows(table)) {
            if (!same(row.opt("organization_id"), user.opt("organization_id"))) continue;
            JSONObject s = new JSONObject();
            for (Iterator<?> it = row.keys(); it.hasNext(); ) {
                String k = (String) it.next();
                s.put(k, row.getString(k));
            }
            out.put(s);
        }
        return new Resp(200, new JSONObject().put(key, out));
    }

    private Resp offlineLocation(String uid, Body b) throws JSONException {
        JSONArray points = b.json.optJSONArray("locations");
        if (points == null) return error(422, "locations is required");
        for (int i = 0; i < points.length(); i++) {
            Body one = new Body();
            one.json = copy(points.getJSONObject(i));
            record("offlineLocation", uid, one);
        }
        int total = 0;
        for (JSONObject r : received("offlineLocation")) if (uid.equals(r.optString("user_id"))) total++;
        return ok(new JSONObject().put("received", points.length()).put("total", total));
    }

    private Resp punched(String uid, Body b) throws JSONException {
        if (find("clients", b.json.optString("client_id")) == null) {
            return error(505, "Unknown client " + b.json.optString("client_id"));
        }
        Part image = b.files.get("image");
        if (image == null || image.data.length == 0) return error(505, "Please capture an image");
        return ok(new JSONObject().put("id", record("punchedlocation", uid, b).getString("id")).put("msg", "Location punched"));
    }

    private Resp signin(Body b) throws JSONException {
        String mobile = b.json.optString("mobile").trim();
        String org = b.json.optString("organization_id").trim();
        JSONObject r = record("signin", null, b);
        String refusal = !mobile.matches("\\d{10}") ? "Please enter a valid 10 digit mobile number"
                : find("organizations", org) == null ? "Unknown organization" : null;
        if (refusal != null) {
            r.put("msg", refusal);
            return new Resp(200, new JSONObject().put("msg", refusal));
        }
        String code;
        do {
            code = String.format("%04d", random.nextInt(10000));
        } while (code.equals(otps.get(mobile)));
        otps.put(mobile, code);
        r.put("OTP", code);
        return new Resp(200, new JSONObject().put("OTP", code));
    }

    private Resp feedback(Body b) throws JSONException {
        for (String f : new String[] {"name", "mobile", "email", "description", "organization_id"}) {
            if (b.json.optString(f).trim().isEmpty()) return error(422, f + " is required");
        }
        return ok(new JSONObject().put("id", record("postFeedback", null, b).getString("id")).put("msg", "Thank you"));
    }

    private Resp ticket(String uid, Body b) throws JSONException {
        JSONArray items = b.json.optJSONArray("ticketDetails");
        if (items == null || items.length() == 0) return error(422, "ticketDetails is required");
        int persons = 0;
        for (int i = 0; i < items.length(); i++) persons += items.getJSONObject(i).optInt("no_of_persons");
        JSONObject r = record("postEcotourismTicket", uid, b);
        return ok(new JSONObject().put("ticket_id", r.getString("id")).put("no_of_persons", persons)
                .put("total_price", b.json.opt("total_price")));
    }

    // ---------------------------------------------------------------- helpers

    private JSONObject byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (JSONObject e : employees.values()) if (token.equals(e.optString("token"))) return e;
        return null;
    }

    private JSONObject find(String table, Object id) throws JSONException {
        return id == null ? null : findBy(table, "id", String.valueOf(id));
    }

    private JSONObject findBy(String table, String field, String value) throws JSONException {
        for (JSONObject row : rows(table)) if (row.optString(field).equals(value)) return row;
        return null;
    }

    private List<JSONObject> rows(String table) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = seed.getJSONArray(table);
        for (int i = 0; i < all.length(); i++) out.add(all.getJSONObject(i));
        return out;
    }

    private String name(String table, Object id, String field) throws JSONException {
        JSONObject row = find(table, id);
        return row == null ? "" : row.optString(field);
    }

    private static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    private static JSONArray array(List<JSONObject> list) {
        JSONArray a = new JSONArray();
        for (JSONObject o : list) a.put(o);
        return a;
    }

    private static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    private static Resp ok(JSONObject o) throws JSONException {
        return new Resp(200, o.put("status", "success"));
    }

    private static Resp error(int code, String msg) throws JSONException {
        return new Resp(code, new JSONObject().put("status", "error").put("msg", msg));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static Body parseBody(String contentType, byte[] raw) throws JSONException {
        Body b = new Body();
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (ct.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=(\"?)([^\";]+)\\1").matcher(contentType);
            if (!m.find()) throw new JSONException("multipart without boundary");
            for (Part p : multipart(raw, m.group(2))) {
                boolean json = p.type != null && p.type.toLowerCase(Locale.ROOT).startsWith("application/json");
                boolean text = p.type == null || p.type.toLowerCase(Locale.ROOT).startsWith("text/") || json;
                if (p.filename == null && text) {
                    String v = new String(p.data, StandardCharsets.UTF_8);
                    if (json && v.startsWith("\"")) v = new JSONArray("[" + v + "]").getString(0);
                    b.json.put(p.name, v);
                } else {
                    b.files.put(p.name, p);
                }
            }
        } else if (ct.startsWith("application/x-www-form-urlencoded")) {
            for (Map.Entry<String, String> e : query(new String(raw, StandardCharsets.UTF_8)).entrySet()) {
                b.json.put(e.getKey(), e.getValue());
            }
        } else {
            String s = new String(raw, StandardCharsets.UTF_8).trim();
            if (!s.isEmpty()) b.json = new JSONObject(s);
        }
        return b;
    }

    private static List<Part> multipart(byte[] body, String boundary) {
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            int lineEnd = indexOf(data, "\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (lineEnd < 0) break;
            int headersEnd = indexOf(data, blank, lineEnd);
            if (headersEnd < 0) break;
            int next = indexOf(data, delimiter, headersEnd + 4);
            if (next < 0) break;
            Part p = new Part();
            String headers = new String(data, lineEnd + 2, Math.max(0, headersEnd - lineEnd - 2), StandardCharsets.UTF_8);
            for (String h : headers.split("\r\n")) {
                String lower = h.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-type:")) p.type = h.substring(13).trim();
                if (!lower.startsWith("content-disposition:")) continue;
                Matcher m = Pattern.compile(";\\s*(name|filename)=(\"([^\"]*)\"|[^;]*)").matcher(h);
                while (m.find()) {
                    String v = m.group(3) != null ? m.group(3) : m.group(2).trim();
                    if (m.group(1).equals("name")) p.name = v; else p.filename = v;
                }
            }
            p.data = Arrays.copyOfRange(data, headersEnd + 4, next);
            if (p.name != null) parts.add(p);
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
