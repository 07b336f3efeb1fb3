// Stand-in (working replacement) of the app's backend: the endpoints of UserMgrService and
// DownloadService, answered from stubs/server/seed.json and the changes that earlier calls make.
// It is for local runs and tests only; it is not the real server and never connects anywhere.
// The app reaches it through the JVM HTTP proxy setting, so requests arrive in absolute form
// ("GET http://203.0.113.8:8080/userslogin?...") and are answered by the last path segment.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class BackendServer {

    // ---------- seed data (field names as in seed.json) ----------

    /** A user (logs in by phone) or an agent (logs in by an "ag_" account). */
    static class Account {
        int id;
        String account;
        String phone, password, name, email;
        @SerializedName(value = "projects", alternate = "enterprises")
        List<Integer> sites = new ArrayList<>();
        transient boolean agent;

        String login() { return agent ? account : phone; }
    }

    /** A user's project or an agent's enterprise. */
    static class Site {
        int id;
        String name;
        List<Integer> devices = new ArrayList<>();
    }

    static class Device {
        int id;
        String name, code, type;
        int online, relay;
        JsonObject thresholds;
        /** Reading values as in the app's Applist; "newtime"/"newelectricinfoid" are added on load. */
        List<JsonObject> readings = new ArrayList<>();
    }

    static class Alarm {
        int id, device, level, state;
        String type, event, value, note;
        Integer daysAgo, minutesAgo;
        String time;
        transient long btime;
        /** When the app reset it (null for open alarms and for those reset in the seed). */
        transient Long closedAt;
    }

    static class Seed {
        int appVersion;
        String apk;
        List<Account> users = new ArrayList<>(), agents = new ArrayList<>();
        List<Site> projects = new ArrayList<>(), enterprises = new ArrayList<>();
        List<Device> devices = new ArrayList<>();
        List<Alarm> alarms = new ArrayList<>();
        List<JsonObject> feedback = new ArrayList<>();
    }

    /** A refusal: becomes {"state": state, "msg": msg} (plus an empty data list where the bean has one). */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int state;

        Fail(int state, String msg) {
            super(msg);
            this.state = state;
        }
    }

    /** Endpoints whose response bean declares state as a String (the others declare int/Integer). */
    static final Set<String> STRING_STATE = new HashSet<>(Arrays.asList(
            "userslogin", "usersreg", "feagentlogin", "userreggetjiguangsmscode", "upjiguangsmscode",
            "agentuppjiguangsmscode", "getelectricinfo", "getelectricinfoout", "appfindelectricinfosbyenid",
            "appfindelectricinfosoutbyenid", "findappfilelocation", "updateturninfo", "appupdateState",
            "appfinduserinfo", "appopenscreen"));
    /** Endpoints whose response bean has a list as data: refusals carry "data": [] so the app can read its size. */
    static final Set<String> LIST_DATA = new HashSet<>(Arrays.asList(
            "usersupdatepassword", "agentupdatepassword", "getelectricinfo", "getelectricinfoout", "findElectricEq",
            "getnewelectricinfo", "appAgentFindEnInfoByEnid", "appfindelectricinfosbyenid",
            "appfindelectricinfosoutbyenid", "appagentfindeqinfobyenid", "getnewelectricinfoouts",
            "appFindEnInfoByAEnid", "appinsertuserfeedback"));
    /** Reading values of the app's Applist; a reading that lacks one (e.g. a smoke detector's) shows 0. */
    static final List<String> VALUES = Arrays.asList("voltagea", "voltageb", "voltagec", "electricitya",
            "electricityb", "electricityc", "residualcurrent", "residualcurrenta", "residualcurrentb",
            "residualcurrentc", "temperaturea", "temperatureb", "temperaturec", "boxtemperature", "totalpower");
    static final int PAGE_SIZE = 10;
    static final String RELOGIN = "登录已失效，请重新登录";

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final ZoneId zone = ZoneId.systemDefault();
    private final long startedAt = System.currentTimeMillis();
    private final Path dir;
    private final Seed seed;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<Integer, Site> sites = new LinkedHashMap<>();
    private final Map<Integer, Device> devices = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final List<String> requested = new ArrayList<>();
    private final Map<String, Integer> failing = new HashMap<>();
    private HttpServer http;

    // ---------- start / stop and hooks for tests ----------

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend listening on 127.0.0.1:" + server.port());
    }

    /** Starts a server with fresh state loaded from the seed; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(findDir());
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public synchronized void setAppVersion(int version) { seed.appVersion = version; }

    /** The last SMS code sent to that phone (also after it was used), or null. */
    public synchronized String lastCode(String phone) { return lastCodes.get(phone); }

    /** 1 on, 0 off; -1 for an unknown device. */
    public synchronized int relayState(int deviceId) {
        Device d = devices.get(deviceId);
        return d == null ? -1 : d.relay;
    }

    /** The note stored when the alarm was reset; null while it is open (or unknown). */
    public synchronized String alarmNote(int alarmId) {
        Alarm a = alarm(alarmId);
        return a == null || a.state == 0 ? null : a.note;
    }

    public synchronized boolean alarmOpen(int alarmId) {
        Alarm a = alarm(alarmId);
        return a != null && a.state == 0;
    }

    /** From now on the endpoint answers this HTTP status with no JSON body, or drops the connection for -1; 0 answers normally again. */
    public synchronized void failWith(String endpoint, int status) {
        if (status == 0) failing.remove(endpoint); else failing.put(endpoint, status);
    }

    /** The endpoints asked so far, in order. */
    public synchronized List<String> requested() { return new ArrayList<>(requested); }

    /** Stored feedback, one "account|star|score|remark" line each, oldest first. */
    public synchronized List<String> feedback() {
        List<String> out = new ArrayList<>();
        for (JsonObject f : seed.feedback) {
            out.add(str(f, "account") + "|" + str(f, "star") + "|" + str(f, "score") + "|" + str(f, "remark"));
        }
        return out;
    }

    // ---------- loading ----------

    /** The directory holding seed.json: stubs/server below the current directory or one of its parents. */
    static Path findDir() throws IOException {
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            Path candidate = p.resolve("stubs/server");
            if (Files.isRegularFile(candidate.resolve("seed.json"))) return candidate;
        }
        throw new IOException("stubs/server/seed.json not found from " + Paths.get("").toAbsolutePath());
    }

    BackendServer(Path dir) throws IOException {
        this.dir = dir;
        try (Reader r = Files.newBufferedReader(dir.resolve("seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(r, Seed.class);
        }
        for (Account a : seed.agents) a.agent = true;
        accounts.addAll(seed.users);
        accounts.addAll(seed.agents);
        for (Site s : seed.projects) sites.put(s.id, s);
        for (Site s : seed.enterprises) sites.put(s.id, s);
        int readingId = 0;
        for (Device d : seed.devices) {
            devices.put(d.id, d);
            for (JsonObject r : d.readings) {
                long t = when(intOrNull(r, "daysAgo"), r.has("time") ? r.get("time").getAsString() : null,
                        intOrNull(r, "minutesAgo"));
                r.remove("daysAgo");
                r.remove("time");
                r.remove("minutesAgo");
                r.addProperty("newtime", t);
            }
            d.readings.sort(Comparator.comparingLong(r -> r.get("newtime").getAsLong()));
        }
        // reading ids follow time order over all devices, from 100001 on (apart from the device ids)
        List<JsonObject> all = seed.devices.stream().flatMap(d -> d.readings.stream())
                .sorted(Comparator.comparingLong(r -> r.get("newtime").getAsLong())).collect(Collectors.toList());
        for (JsonObject r : all) r.addProperty("newelectricinfoid", 100001 + readingId++);
        for (Alarm a : seed.alarms) a.btime = when(a.daysAgo, a.time, a.minutesAgo);
    }

    /** Epoch ms of "minutesAgo" before the start, or of "time" on the local day "daysAgo" days back. */
    private long when(Integer daysAgo, String time, Integer minutesAgo) {
        if (minutesAgo != null) return startedAt - minutesAgo * 60_000L;
        LocalDate day = Instant.ofEpochMilli(startedAt).atZone(zone).toLocalDate().minusDays(daysAgo == null ? 0 : daysAgo);
        return day.atTime(LocalTime.parse(time == null ? "00:00" : time)).atZone(zone).toInstant().toEpochMilli();
    }

    private static Integer intOrNull(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---------- HTTP ----------

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = new HashMap<>();
            parseForm(uri.getRawQuery(), params);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
            if (endpoint.equals("appdownloadFile")) {
                download(ex, params.get("filename"));
                return;
            }
            JsonObject out;
            synchronized (this) {
                requested.add(endpoint);
                Integer failure = failing.get(endpoint);
                if (failure != null) {
                    if (failure < 0) return; // closed unanswered
                    send(ex, failure, "text/plain; charset=utf-8", "failed".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                out = answer(endpoint, params);
            }
            int status = 200;
            if (out == null) {
                status = 404;
                out = new JsonObject();
                out.addProperty("state", 404);
                out.addProperty("msg", "接口不存在");
            }
            send(ex, status, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void download(HttpExchange ex, String filename) throws IOException {
        Path file = dir.resolve(seed.apk);
        Integer failure;
        synchronized (this) {
            failure = failing.get("appdownloadFile");
        }
        if (failure != null) {
            send(ex, failure, "text/plain; charset=utf-8", "failed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (filename == null || !filename.equals(seed.apk) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain; charset=utf-8", "file not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/octet-stream", Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The JSON answer of one endpoint, or null for an unknown endpoint. */
    JsonObject answer(String endpoint, Map<String, String> p) {
        JsonObject out;
        try {
            out = dispatch(endpoint, p);
            if (out == null) return null;
        } catch (Fail f) {
            out = new JsonObject();
            out.addProperty("state", f.state);
            out.addProperty("msg", f.getMessage());
            if (LIST_DATA.contains(endpoint)) out.add("data", new JsonArray());
        }
        if (STRING_STATE.contains(endpoint)) out.addProperty("state", out.get("state").getAsString());
        return out;
    }

    private JsonObject dispatch(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "userslogin": return userLogin(p);
            case "feagentlogin": return agentLogin(p);
            case "userreggetjiguangsmscode": return sendCode(p, false, false);
            case "upjiguangsmscode": return sendCode(p, true, false);
            case "agentuppjiguangsmscode": return sendCode(p, true, true);
            case "usersreg": return register(p);
            case "usersupdatepassword": return changePassword(p, false);
            case "agentupdatepassword": return changePassword(p, true);
            case "findElectricEq": return deviceList(p);
            case "getnewelectricinfo": return latestReading(p);
            case "getnewelectricinfoouts": return dayReadings(p);
            case "appFindEqThresholdById": return thresholds(p);
            case "updateturninfo": return switchRelay(p);
            case "appopenscreen": return lightScreen(p);
            case "appFindEnInfoByAEnid": return siteList(who(p, false), 0);
            case "appAgentFindEnInfoByEnid": return siteList(who(p, true), page(p));
            case "appagentfindeqinfobyenid": return enterpriseDevices(p);
            // the account's alarms; an agent gets those of all its enterprises
            case "getelectricinfo": return alarmList(devicesOf(who(p, null)), true, page(p));
            case "getelectricinfoout": return alarmList(devicesOf(who(p, null)), false, page(p));
            case "appfindelectricinfosbyenid": return alarmList(siteDevices(enterpriseSite(p)), true, page(p));
            case "appfindelectricinfosoutbyenid": return alarmList(siteDevices(enterpriseSite(p)), false, page(p));
            case "appupdateState": return resetAlarm(p);
            case "appinsertuserfeedback": return addFeedback(p);
            case "appfinduserinfo": return info(who(p, false));
            case "appfindagentinfo": return info(who(p, true));
            case "findappfilelocation": return version();
            default: return null;
        }
    }

    // ---------- helpers ----------

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", 200);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail(400, "缺少参数 " + key);
        return v.trim();
    }

    private static int intParam(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(need(p, key));
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误 " + key);
        }
    }

    private static int page(Map<String, String> p) {
        int page = p.containsKey("page") ? intParam(p, "page") : 0;
        if (page < 0) throw new Fail(400, "参数错误 page");
        return page;
    }

    /** Page 0 = all rows; page n = rows 10(n-1) .. 10n-1; past the end = empty. */
    private static <T> List<T> paged(List<T> rows, int page) {
        if (page == 0) return rows;
        int from = (int) Math.min(rows.size(), (page - 1L) * PAGE_SIZE);
        return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    /** The account of the token; agentOnly null = either kind, otherwise only that kind (else 406). */
    private Account who(Map<String, String> p, Boolean agentOnly) {
        Account a = tokens.get(p.get("token"));
        if (a == null || (agentOnly != null && a.agent != agentOnly)) throw new Fail(406, RELOGIN);
        return a;
    }

    private List<Device> devicesOf(Account a) {
        List<Device> out = new ArrayList<>();
        for (int siteId : a.sites) if (sites.containsKey(siteId)) out.addAll(siteDevices(sites.get(siteId)));
        return out;
    }

    private List<Device> siteDevices(Site s) {
        return s.devices.stream().map(devices::get).filter(d -> d != null).collect(Collectors.toList());
    }

    /** The device named by the parameter, if the token's account may see it. */
    private Device ownDevice(Map<String, String> p, String key) {
        Account a = who(p, null);
        int id = intParam(p, key);
        for (Device d : devicesOf(a)) if (d.id == id) return d;
        throw new Fail(500, "设备不存在");
    }

    /** The enterprise named by "enterpriseid", if it is one of the token's agent's. */
    private Site enterpriseSite(Map<String, String> p) {
        Account a = who(p, true);
        int id = intParam(p, "enterpriseid");
        if (!a.sites.contains(id) || !sites.containsKey(id)) throw new Fail(500, "企业不存在");
        return sites.get(id);
    }

    private Account byPhone(String phone, boolean agent) {
        for (Account a : accounts) if (a.agent == agent && phone.equals(a.phone)) return a;
        return null;
    }

    private String newToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return token;
    }

    private Alarm alarm(int id) {
        for (Alarm a : seed.alarms) if (a.id == id) return a;
        return null;
    }

    private List<Alarm> openAlarms(List<Device> scope) {
        Set<Integer> ids = scope.stream().map(d -> d.id).collect(Collectors.toSet());
        return seed.alarms.stream().filter(a -> a.state == 0 && ids.contains(a.device)).collect(Collectors.toList());
    }

    private static int countLevel(List<Alarm> alarms, int level) {
        return (int) alarms.stream().filter(a -> a.level == level).count();
    }

    private JsonObject latest(Device d) {
        return d.readings.isEmpty() ? null : d.readings.get(d.readings.size() - 1);
    }

    /** A device as the app's Applist / DeviceBeanData, with the values of the given reading. */
    private JsonObject deviceRow(Device d, JsonObject reading) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("electriceqid", d.id);
        o.addProperty("name", d.name);
        o.addProperty("electriceqcode", d.code);
        o.addProperty("electriceqtype", d.type);
        o.addProperty("status", d.online);
        o.addProperty("relaystate", d.relay);
        o.addProperty("electricinfonum", openAlarms(List.of(d)).size());
        if (reading == null) {
            o.addProperty("newelectricinfoid", 0);
            o.addProperty("newtime", 0);
        } else {
            for (Map.Entry<String, JsonElement> e : reading.entrySet()) o.add(e.getKey(), e.getValue());
        }
        for (String key : VALUES) if (!o.has(key)) o.addProperty(key, 0);
        if (!o.has("powerfactorc")) o.addProperty("powerfactorc", "0");
        return o;
    }

    // ---------- accounts ----------

    private JsonObject userLogin(Map<String, String> p) {
        Account a = byPhone(need(p, "phone"), false);
        if (a == null) throw new Fail(500, "账号不存在");
        if (!a.password.equals(p.get("password"))) throw new Fail(500, "密码错误");
        List<Alarm> open = openAlarms(devicesOf(a));
        JsonObject data = new JsonObject();
        data.addProperty("token", newToken(a));
        data.addProperty("levelnum1", countLevel(open, 1));
        data.addProperty("levelnum2", countLevel(open, 2));
        return ok("登录成功", data);
    }

    private JsonObject agentLogin(Map<String, String> p) {
        String account = need(p, "account");
        Account a = accounts.stream().filter(x -> x.agent && account.equals(x.account)).findFirst().orElse(null);
        if (a == null) throw new Fail(500, "账号不存在");
        if (!a.password.equals(p.get("password"))) throw new Fail(500, "密码错误");
        JsonObject data = new JsonObject();
        data.addProperty("token", newToken(a));
        return ok("登录成功", data);
    }

    /** Registration code (phone must be free) or password-reset code (phone must belong to a user/agent). */
    private JsonObject sendCode(Map<String, String> p, boolean mustExist, boolean agent) {
        String phone = need(p, "phone");
        if (!phone.matches("1\\d{10}")) throw new Fail(500, "手机号格式错误");
        boolean exists = byPhone(phone, agent) != null;
        if (!mustExist && exists) throw new Fail(500, "手机号已注册");
        if (mustExist && !exists) throw new Fail(500, "账号不存在");
        String code = String.format("%06d", random.nextInt(1_000_000));
        pendingCodes.put(phone, code);
        lastCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": code " + code);
        return ok("验证码已发送", null);
    }

    /** Checks and consumes the code last sent to the phone. */
    private void useCode(String phone, String code) {
        String expected = pendingCodes.get(phone);
        if (expected == null || !expected.equals(code)) throw new Fail(500, "验证码错误");
        pendingCodes.remove(phone);
    }

    private JsonObject register(Map<String, String> p) {
        String phone = need(p, "phone");
        String password = need(p, "password");
        String code = need(p, "code");
        if (byPhone(phone, false) != null) throw new Fail(500, "手机号已注册");
        useCode(phone, code);
        Account a = new Account();
        a.id = accounts.stream().filter(x -> !x.agent).mapToInt(x -> x.id).max().orElse(0) + 1;
        a.phone = phone;
        a.password = password;
        a.name = p.getOrDefault("username", "");
        a.email = p.getOrDefault("email", "");
        seed.users.add(a);
        accounts.add(a);
        return ok("注册成功", null);
    }

    private JsonObject changePassword(Map<String, String> p, boolean agent) {
        String phone = need(p, "phone");
        String code = need(p, "code");
        String password = need(p, "newpassword");
        Account a = byPhone(phone, agent);
        if (agent) {
            String account = need(p, "account");
            if (accounts.stream().noneMatch(x -> x.agent && account.equals(x.account))) throw new Fail(500, "账号不存在");
            if (a == null || !account.equals(a.account)) throw new Fail(500, "账号与手机号不匹配");
        } else if (a == null) {
            throw new Fail(500, "账号不存在");
        }
        useCode(phone, code);
        a.password = password;
        return ok("修改成功", new JsonArray());
    }

    private JsonObject info(Account a) {
        JsonObject data = new JsonObject();
        data.addProperty("account", a.login());
        data.addProperty("username", a.name);
        data.addProperty("phone", a.phone);
        data.addProperty("email", a.email);
        return ok("查询成功", data);
    }

    private JsonObject addFeedback(Map<String, String> p) {
        Account a = who(p, null);
        String remark = need(p, "remark");
        JsonObject f = new JsonObject();
        f.addProperty("account", a.login());
        f.addProperty("star", intParam(p, "star"));
        f.addProperty("score", p.getOrDefault("score", ""));
        f.addProperty("remark", remark);
        seed.feedback.add(f);
        return ok("提交成功", new JsonArray());
    }

    private JsonObject version() {
        JsonObject data = new JsonObject();
        data.addProperty("userappversion", seed.appVersion);
        try {
            data.addProperty("fileBig", Files.size(dir.resolve(seed.apk)));
        } catch (IOException e) {
            throw new Fail(500, "安装包不存在");
        }
        return ok("查询成功", data);
    }

    // ---------- sites and devices ----------

    private JsonObject siteList(Account a, int page) {
        JsonArray data = new JsonArray();
        for (int siteId : paged(a.sites, page)) {
            Site s = sites.get(siteId);
            if (s == null) continue;
            List<Alarm> open = openAlarms(siteDevices(s));
            JsonObject o = new JsonObject();
            o.addProperty("id", s.id);
            o.addProperty("name", s.name);
            o.addProperty("levelnum1", countLevel(open, 1));
            o.addProperty("levelnum2", countLevel(open, 2));
            data.add(o);
        }
        return ok("查询成功", data);
    }

    private JsonObject enterpriseDevices(Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (Device d : siteDevices(enterpriseSite(p))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", d.id);
            o.addProperty("name", d.name);
            o.addProperty("electriceqcode", d.code);
            o.addProperty("electriceqtype", d.type);
            o.addProperty("status", d.online);
            o.addProperty("electricinfonum", String.valueOf(openAlarms(List.of(d)).size()));
            data.add(o);
        }
        return ok("查询成功", data);
    }

    private JsonObject deviceList(Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (Device d : devicesOf(who(p, null))) data.add(deviceRow(d, latest(d)));
        return ok("查询成功", data);
    }

    private JsonObject latestReading(Map<String, String> p) {
        Device d = ownDevice(p, "devid");
        JsonArray data = new JsonArray();
        data.add(deviceRow(d, latest(d)));
        return ok("查询成功", data);
    }

    private JsonObject dayReadings(Map<String, String> p) {
        Device d = ownDevice(p, "eqid");
        LocalDate day;
        try {
            day = LocalDate.parse(need(p, "selecttime"));
        } catch (DateTimeParseException e) {
            throw new Fail(400, "日期格式错误");
        }
        JsonArray data = new JsonArray();
        for (JsonObject r : d.readings) {
            LocalDate at = Instant.ofEpochMilli(r.get("newtime").getAsLong()).atZone(zone).toLocalDate();
            if (at.equals(day)) data.add(deviceRow(d, r));
        }
        return ok("查询成功", data);
    }

    private JsonObject thresholds(Map<String, String> p) {
        Device d = ownDevice(p, "eqid");
        if (d.thresholds == null) throw new Fail(500, "该设备未设置阈值");
        JsonObject data = d.thresholds.deepCopy();
        data.addProperty("id", String.valueOf(d.id));
        data.addProperty("eqcode", d.code);
        return ok("查询成功", data);
    }

    private JsonObject switchRelay(Map<String, String> p) {
        Device d = ownDevice(p, "electriceqid");
        int status = intParam(p, "status");
        if (status != 0 && status != 1) throw new Fail(400, "参数错误 status");
        if (d.online == 0) throw new Fail(500, "设备不在线");
        d.relay = status;
        return ok(status == 1 ? "开启成功" : "关闭成功", null);
    }

    private JsonObject lightScreen(Map<String, String> p) {
        Device d = ownDevice(p, "electriceqid");
        if (d.online == 0) throw new Fail(500, "设备不在线");
        return ok("屏幕已点亮", null);
    }

    // ---------- alarms ----------

    private JsonObject alarmList(List<Device> scope, boolean open, int page) {
        Set<Integer> ids = scope.stream().map(d -> d.id).collect(Collectors.toSet());
        List<Alarm> rows = seed.alarms.stream()
                .filter(a -> ids.contains(a.device) && (a.state == 0) == open)
                .sorted(Comparator.comparingLong((Alarm a) -> a.btime).reversed().thenComparing(a -> -a.id))
                .collect(Collectors.toList());
        JsonArray data = new JsonArray();
        for (Alarm a : paged(rows, page)) {
            JsonObject o = new JsonObject();
            o.addProperty("electricinfoid", a.id);
            o.addProperty("electriceqid", a.device);
            o.addProperty("electriclevel", a.level);
            o.addProperty("name", devices.get(a.device).name);
            o.addProperty("type", a.type);
            o.addProperty("state", a.state);
            o.addProperty("alarmevent", a.event);
            o.addProperty("alarmprice", a.value);
            o.addProperty("btime", String.valueOf(a.btime));
            data.add(o);
        }
        return ok("查询成功", data);
    }

    private JsonObject resetAlarm(Map<String, String> p) {
        Account who = who(p, null);
        if (who.agent) throw new Fail(500, "代理商无权限复位");
        Device d = ownDevice(p, "electriceqid");
        Alarm a = alarm(intParam(p, "id"));
        if (a == null || a.device != d.id) throw new Fail(500, "告警不存在");
        if (a.state != 0) throw new Fail(500, "该告警已复位");
        a.state = 1;
        a.note = p.getOrDefault("scenenote", "");
        a.closedAt = System.currentTimeMillis();
        return ok("复位成功", null);
    }
}
