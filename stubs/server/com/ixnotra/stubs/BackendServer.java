/*
 * Stand-in for the app's own HTTP server (the backend behind util.ApiService, reached at
 * RetrofitBase.baseUrl), which cannot be had here. It serves every ApiService path from in-memory
 * state seeded from stubs/server/seed.json, and changes that state as the app calls it. Every API
 * answer is HTTP 200 (unless test code called failHttp) with {"rcode","code","rmsg","msg","data"}
 * (code 1 = success, 0 = failure with a Chinese message); dates are epoch millis.
 *
 * Plain stand-ins inside it, for outside services:
 *  - SMS: no message is sent. Each code is printed to stdout, and lastCode(phone) returns it.
 *  - Payment (billing, pay/unifiedorder): answers "订单未支付" (rcode 0) unless test code has called
 *    setPaid(true). The body may be form, JSON or WeChat-style XML; the order is named by
 *    torderno (or out_trade_no). Rule: when it answers paid, a goods order becomes paid there
 *    (goods orders have no submit call); a card order (api/work/ordersubmit) or shop-coupon order
 *    (api/b2c/user/CarOrderSuccess) becomes paid only when its submit call comes after such a
 *    paid answer. Unpaid and cancelled records never appear in the user's lists.
 *  - WeChat sign-in (sns/oauth2/access_token, refresh_token, sns/userinfo): turns any auth code,
 *    once, into tokens of one fake WeChat user per appid. The app sends its auth code here, to its
 *    own server, which would exchange it with WeChat using the app secret that only it holds.
 *
 * Request keys of the order, scan and page calls:
 *  api/goods/ordernew: tgoodsid (or id), tcount (or num), tusevirtual (1/true), tbusinessid
 *  api/work/ordernew: tcardgoodsid (or tcardid, id), tusevirtual
 *  api/b2c/user/CarUserOrder: tbcardgoodsid (or id), num
 *  orderclear / ordersubmit / CarOrderSuccess / CarOrderCancel: torderno
 *  api/pub/scancodemodel: tcode (or code) -> data {ttype 0 goods record | 1 card record | 2 shop, tid}
 *  api/user/scancodeusefullmoneyex: tbusinessid (or tcode); api/user/scancodeuse: same + tmoney
 *    (optional tgoodsrecordid to spend one fuel record only)
 *  detail.html?tgoodsid= (or tcardgoodsid=), oillog.html?tuserid=
 *
 * Start it alone from the project root (prints its url, runs until killed):
 *   java -cp <test classes>:<gson jar> com.ixnotra.stubs.BackendServer [port]
 * The seed file can be moved with -Dbackend.seed=<path>; placeholder.png sits next to it.
 */
package com.ixnotra.stubs;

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
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long DAY = 86_400_000L;
    private static final int UNPAID = 0, PAID = 1, CANCELLED = 2, USED = 2;
    private static final String NO_LOGIN = "请先登录";
    private static final Pattern NOW = Pattern.compile("now([+-]\\d+)d");

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final byte[] placeholder;
    private final SecureRandom rnd = new SecureRandom();
    private boolean paid;
    private int nextId = 10000;
    private LocalDate robDay = LocalDate.now();

    private JsonObject settings;
    private final Map<Integer, JsonObject> types = new TreeMap<>(), goods = new TreeMap<>(), cards = new TreeMap<>(),
            couponGoods = new TreeMap<>(), shops = new TreeMap<>(), businessTypes = new TreeMap<>(), cities = new TreeMap<>();
    private List<JsonObject> groups, goodsRecords, cardRecords, coupons, washes, oilLogs;
    private final Map<String, JsonObject> scanCodes = new HashMap<>();
    private final Set<String> inviteCodes = new HashSet<>();
    private final Map<Integer, Acc> accounts = new TreeMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String[]> wxAccess = new HashMap<>(), wxRefresh = new HashMap<>();
    private final Set<String> wxCodesUsed = new HashSet<>();
    private final Set<String> failing = new HashSet<>();

    private record Code(String code, long at) { }

    /** An account: taccount and taccountphone as the app reads them, plus what only the server keeps. */
    private static final class Acc {
        final JsonObject a = new JsonObject(), ph = new JsonObject();
        String recommend, openid = "", unionid = "", appid = "";
        int referrer;
        boolean live;

        int id() { return I(a, "tid"); }
        String phone() { return S(a, "tphone"); }
    }

    /** One order: records of one kind (goods, card, coupon) created together under one torderno. */
    private static final class Order {
        final String no, kind;
        final int user;
        final List<JsonObject> records = new ArrayList<>();
        int state = UNPAID;
        boolean billed;

        Order(String no, String kind, int user) { this.no = no; this.kind = kind; this.user = user; }
    }

    // ---------------------------------------------------------------- public API

    /** Binds 127.0.0.1:port (0 = any free port), seeds from stubs/server/seed.json and starts serving. */
    public static BackendServer start(int port) throws IOException { return new BackendServer(port); }

    /** "http://127.0.0.1:PORT/", with the trailing slash. */
    public String url() { return base + "/"; }

    /** The last verification code "sent" to that phone (any purpose), or null. */
    public synchronized String lastCode(String phone) { return lastCodes.get(phone); }

    /** The payment stand-in's answer from now on; false (unpaid) by default. Only test code calls it. */
    public synchronized void setPaid(boolean paid) { this.paid = paid; }

    /** These paths answer HTTP 500 with an empty body from now on. Only test code calls it. */
    public synchronized void failHttp(String... paths) { failing.addAll(List.of(paths)); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("BackendServer running at " + server.url());
        new CountDownLatch(1).await();
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        Path seed = Paths.get(System.getProperty("backend.seed", "stubs/server/seed.json"));
        placeholder = Files.readAllBytes(seed.resolveSibling("placeholder.png"));
        load(JsonParser.parseString(Files.readString(seed, UTF_8)).getAsJsonObject());
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---------------------------------------------------------------- seed

    private void load(JsonObject s) {
        resolve(s, now());
        settings = s.getAsJsonObject("settings");
        for (JsonObject t : list(s, "goodstypes")) types.put(I(t, "tid"), t);
        groups = list(s, "goodsgroups");
        for (JsonObject g : list(s, "goods")) goods.put(withPackage(g, "tgoods", "tgoodspackage", "tgoodsid"), g);
        for (JsonObject c : list(s, "cards")) cards.put(withPackage(c, "tcardgoods", "tcardgoodspackage", "tcardgoodsid"), c);
        for (JsonObject c : list(s, "coupongoods")) couponGoods.put(I(c, "_tid"), c);
        for (JsonObject c : list(s, "shops")) shops.put(I(c, "tid"), c);
        for (JsonObject c : list(s, "businesstypes")) businessTypes.put(I(c, "tid"), c);
        for (JsonObject c : list(s, "cities")) cities.put(I(c, "_tid"), c);
        for (JsonObject c : list(s, "scancodes")) scanCodes.put(S(c, "tcode"), c);
        for (JsonElement e : s.getAsJsonArray("invitecodes")) inviteCodes.add(e.getAsString().toUpperCase());
        for (JsonObject o : list(s, "accounts")) {
            Acc a = newAcc(I(o, "tid"), I(o, "tphoneid"), S(o, "tphone"), 0);
            for (String k : new String[]{"tname", "tlogo", "tvirtual", "tdate"}) if (o.has(k)) a.a.add(k, o.get(k));
            a.recommend = S(o, "trecommend");
            a.live = B(o, "live");
        }
        goodsRecords = list(s, "goodsrecords");
        cardRecords = list(s, "cardrecords");
        coupons = list(s, "coupons");
        washes = list(s, "washrecords");
        oilLogs = list(s, "oillogs");
    }

    private static int withPackage(JsonObject item, String main, String pack, String link) {
        int tid = I(item.getAsJsonObject(main), "tid");
        JsonObject p = item.has(pack) ? item.getAsJsonObject(pack) : new JsonObject();
        p.addProperty("tid", tid);
        p.addProperty(link, tid);
        for (String k : new String[]{"trob", "trobresetcount", "trobuseronly"}) if (!p.has(k)) p.addProperty(k, 0);
        item.add(pack, p);
        return tid;
    }

    /** Replaces "${base}" in strings and turns "now-3d" into epoch millis, in place. */
    private JsonElement resolve(JsonElement e, long now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolve(en.getValue(), now));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolve(a.get(i), now));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = NOW.matcher(e.getAsString());
            return m.matches() ? new JsonPrimitive(now + Long.parseLong(m.group(1)) * DAY)
                    : new JsonPrimitive(e.getAsString().replace("${base}", base));
        }
        return e;
    }

    private static List<JsonObject> list(JsonObject s, String key) {
        List<JsonObject> l = new ArrayList<>();
        if (s.has(key)) for (JsonElement e : s.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private Acc newAcc(int tid, int phoneId, String phone, int referrer) {
        Acc a = new Acc();
        long now = now();
        Object[] kv = {"tid", tid, "tip", "127.0.0.1", "tport", 0, "ttype", 2, "tactive", true, "tlevel", 1,
                "tisweixin", false, "tisweixinold", false, "tisphone", true, "ttotalmoney", 0, "ttotalvirtual", 0,
                "tmoney", 0, "tvirtual", 0, "tphone", phone, "tname", "用户" + phone.substring(Math.max(0, phone.length() - 4)),
                "tsessiontype", 0, "tlogo", "img/head_default.png", "tdate", now, "tupdate", now, "tremark", ""};
        for (int i = 0; i < kv.length; i += 2) a.a.add((String) kv[i], js(kv[i + 1]));
        Object[] pv = {"tid", phoneId, "taccountid", tid, "tdate", now, "tupdate", now, "tip", "127.0.0.1", "tport", 0,
                "ttype", 2, "tphone", phone};
        for (int i = 0; i < pv.length; i += 2) a.ph.add((String) pv[i], js(pv[i + 1]));
        a.recommend = "CW" + tid;
        a.referrer = referrer;
        accounts.put(tid, a);
        return a;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Object out;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            synchronized (this) {
                if (failing.contains(path)) {
                    ex.sendResponseHeaders(500, -1);
                    ex.close();
                    return;
                }
            }
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            boolean multipart = ctype.startsWith("multipart/");
            if (multipart) parseMultipart(body, ctype, p, files);
            else if (body.length > 0) parseBody(new String(body, UTF_8), p);
            synchronized (this) {
                rollDay();
                out = route(path, p, files, multipart);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = fail("服务器错误：" + e.getMessage());
        }
        byte[] bytes;
        String type;
        if (out instanceof byte[]) {
            bytes = (byte[]) out;
            type = bytes.length > 1 && bytes[0] == (byte) 0xFF ? "image/jpeg" : "image/png";
        } else if (out instanceof String) {
            bytes = ((String) out).getBytes(UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            bytes = GSON.toJson((JsonElement) out).getBytes(UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8);
            if (!k.isEmpty()) p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** Form body, or a JSON object, or WeChat-style XML (the pay/unifiedorder RequestBody). */
    private static void parseBody(String body, Map<String, String> p) {
        String t = body.trim();
        if (t.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(t).getAsJsonObject().entrySet())
                if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
        } else if (t.startsWith("<")) {
            Matcher m = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[(.*?)]]>|([^<]*))</\\1>", Pattern.DOTALL).matcher(t);
            while (m.find()) p.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
        } else {
            parseForm(t, p);
        }
    }

    private static void parseMultipart(byte[] body, String ctype, Map<String, String> p, Map<String, byte[]> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ctype);
        if (!b.find()) return;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int he = part.indexOf("\r\n\r\n");
            if (he < 0) continue;
            String head = part.substring(0, he), content = part.substring(he + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(ISO_8859_1);
            if (head.contains("filename=")) files.put(name.group(1), bytes);
            else p.put(name.group(1), new String(bytes, UTF_8));
        }
    }

    // ---------------------------------------------------------------- routing

    private Object route(String path, Map<String, String> p, Map<String, byte[]> files, boolean multipart) {
        if (path.startsWith("img/")) return placeholder;
        if (uploads.containsKey(path)) return uploads.get(path);
        switch (path) {
            // pages and settings
            case "about.html": return page("关于我们", "<p>天天洗车：洗车、加油、汽车美容，一站服务。</p><p>客服电话：400-000-0000</p>");
            case "WX_Web/Explain.html": return page("洗车说明", "<p>到店出示洗车券二维码，由店员扫码后开始洗车。</p><p>洗车券可在首页洗车服务中购买。</p>");
            case "discover.html": return page("发现", "<p>车友圈活动即将上线。</p>");
            case "detail.html": return detailPage(p);
            case "oillog.html": return oilPage(p);
            case "api/pub/setup": return ok(obj("tmodel", settings.deepCopy()));
            case "api/pub/action": return ok(new JsonObject(), "设备已激活");
            // accounts
            case "api/user/newsendcode": return sendCode(p);
            case "api/user/newphone": return login(p, false);
            case "api/user/newweixin": return login(p, true);
            case "api/user/UserAPPLogin": return register(p);
            case "api/user/logincheck": return loginCheck(p);
            case "api/user/info": {
                Acc u = user(p);
                return u == null ? fail(NO_LOGIN) : ok(userBean(u));
            }
            case "api/user/infochange": return infoChange(p, files, multipart);
            case "api/user/changephonesendcode": return changePhoneCode(p);
            case "api/user/changephone": return changePhone(p);
            case "api/user/logout": return logout(p);
            case "api/user/totalmoney": {
                Acc u = user(p);
                return u == null ? fail(NO_LOGIN, obj("totalmoney", 0)) : ok(obj("totalmoney", (int) fuel(u)));
            }
            case "api/goods/ordercount": return orderCount(p);
            case "api/b2c/user/CarCrecommend": {
                Acc u = user(p);
                if (u == null) return fail(NO_LOGIN, obj("trecommend", ""));
                long n = accounts.values().stream().filter(a -> a.referrer == u.id()).count();
                return ok(obj("trecommend", u.recommend, "tcount", n));
            }
            // catalogue
            case "api/pub/goodsgroup": return ok(obj("list", arr(groups)));
            case "api/pub/goodstype": return ok(obj("list", arr(types.values())));
            case "api/pub/goods": return goodsList(p);
            case "api/pub/vipcard": {
                List<JsonObject> l = cards.values().stream().filter(c -> visible(c.getAsJsonObject("tcardgoods"))).collect(Collectors.toList());
                return ok(obj("list", arr(page(l, c -> I(c.getAsJsonObject("tcardgoods"), "tid"), p, 200))));
            }
            case "api/pub/robs": {
                JsonArray g = arr(goods.values().stream().filter(x -> rob(x, "tgoods", "tgoodspackage")).collect(Collectors.toList()));
                JsonArray c = arr(cards.values().stream().filter(x -> rob(x, "tcardgoods", "tcardgoodspackage")).collect(Collectors.toList()));
                return ok(obj("goods", g, "cards", c));
            }
            // shops
            case "api/user/cloudsearch": return ok(obj("list", nearby(p)));
            case "geosearch/v3/local":
            case "geosearch/v3/nearby": return baidu(p, path.endsWith("nearby"));
            case "api/b2c/center/CarShopCiti": return ok(obj("tbdatacity", arr(cities.values())));
            case "api/b2c/center/Carwash":
            case "api/b2c/center/CarShopPrice": {
                int city = pickInt(p, "tcityid", "cityid", "tdatacityid");
                List<JsonObject> l = shops.values().stream().filter(s -> city == 0 || I(s, "tdatacityid") == city)
                        .map(s -> shopJson(s, 0)).collect(Collectors.toList());
                return ok(obj("list", arr(l), "tbdatacity", arr(cities.values())));
            }
            // scan
            case "api/pub/scancodemodel": return scanModel(p);
            case "api/user/scancodeusefullmoneyex": return scanLimit(p);
            case "api/user/scancodeuse": return scanPay(p);
            // orders and payment
            case "api/goods/ordernew": return goodsOrder(p);
            case "api/work/ordernew": return cardOrder(p);
            case "api/b2c/user/CarUserOrder": return couponOrder(p);
            case "api/goods/orderclear": return cancel(p, "goods");
            case "api/work/orderclear": return cancel(p, "card");
            case "api/b2c/user/CarOrderCancel": return cancel(p, "coupon");
            case "api/work/ordersubmit": return submit(p, "card");
            case "api/b2c/user/CarOrderSuccess": return submit(p, "coupon");
            case "pay/unifiedorder": return pay(p);
            // the user's records
            case "api/goods/orders": return userGoods(p);
            case "api/work/cards": return userCards(p);
            case "api/b2c/user/CarCoupons": return userCoupons(p);
            case "api/user/carlog": {
                Acc u = user(p);
                if (u == null) return fail(NO_LOGIN, obj("records", new JsonArray()));
                List<JsonObject> l = washes.stream().filter(w -> I(w, "tuserid") == u.id()).collect(Collectors.toList());
                return ok(obj("records", arr(page(l, w -> I(w, "tid"), p, 20))));
            }
            // binding
            case "api/work/cardbind": return cardBind(p);
            case "api/goods/carbind": return goodsBind(p);
            case "api/b2c/user/CarMemberCard":
            case "api/b2c/user/CarBindCarNo": return couponPlate(p);
            case "api/b2c/user/CarBatchCard": return batchCard(p);
            // WeChat sign-in stand-in (WeChat's own JSON, no envelope)
            case "sns/oauth2/access_token": return wxToken(p);
            case "sns/oauth2/refresh_token": return wxRefreshToken(p);
            case "sns/userinfo": return wxUserInfo(p);
            default: return fail("接口不存在：" + path);
        }
    }

    // ---------------------------------------------------------------- accounts

    private Acc user(Map<String, String> p) {
        int id = pickInt(p, "taccountid");
        if (id <= 0) id = pickInt(p, "userid");
        Acc a = accounts.get(id);
        return a != null && a.live ? a : null;
    }

    private Acc byPhone(String phone) {
        return accounts.values().stream().filter(a -> a.phone().equals(phone)).findFirst().orElse(null);
    }

    private Acc byOpenid(String openid) {
        return openid.isEmpty() ? null : accounts.values().stream().filter(a -> a.openid.equals(openid)).findFirst().orElse(null);
    }

    private JsonObject userBean(Acc a) {
        JsonArray opens = new JsonArray();
        if (!a.openid.isEmpty()) opens.add(obj("taccountid", a.id(), "tappid", a.appid, "topenid", a.openid, "tunionid", a.unionid));
        return obj("tuserid", a.id(), "taccount", a.a.deepCopy(), "taccountphone", a.ph.deepCopy(),
                "extend", obj("objtype", 0), "taccountopen", opens);
    }

    private static boolean isPhone(String s) { return s.matches("1[3-9]\\d{9}"); }

    private void newCode(String purpose, String phone) {
        String c = String.valueOf(100000 + rnd.nextInt(900000));
        codes.put(purpose + phone, new Code(c, now()));
        lastCodes.put(phone, c);
        System.out.println("[BackendServer] 验证码 " + phone + " : " + c);
    }

    private boolean codeOk(String purpose, String phone, String code) {
        Code c = codes.get(purpose + phone);
        return c != null && c.code().equals(code) && now() - c.at() < 10 * 60_000L;
    }

    private JsonObject sendCode(Map<String, String> p) {
        String phone = P(p, "tphone");
        if (!isPhone(phone)) return fail("请输入正确的手机号码");
        newCode("login:", phone);
        return ok(new JsonObject(), "获取验证码成功");
    }

    private JsonObject login(Map<String, String> p, boolean wx) {
        String phone = P(p, "tphone");
        if (!isPhone(phone)) return fail("请输入正确的手机号码");
        if (wx && P(p, "topenid").isEmpty()) return fail("未获取到微信授权信息，请重新授权");
        if (!codeOk("login:", phone, P(p, "tcode"))) return fail("验证码错误或已过期");
        codes.remove("login:" + phone);
        Acc a = byPhone(phone);
        if (a == null) a = newAcc(nextId++, nextId++, phone, 0);
        if (wx) {
            Acc old = byOpenid(P(p, "topenid"));
            if (old != null && old != a) {
                old.openid = old.unionid = "";
                old.a.addProperty("tisweixin", false);
            }
            a.openid = P(p, "topenid");
            a.unionid = P(p, "tunionid");
            a.appid = P(p, "tappid");
            a.a.addProperty("tisweixin", true);
            a.a.addProperty("tisweixinold", "1".equals(P(p, "tisoldweixin")));
        }
        a.live = true;
        return ok(userBean(a), "登录成功");
    }

    private JsonObject register(Map<String, String> p) {
        String phone = P(p, "tphone"), rec = P(p, "trecommend").toUpperCase();
        if (!isPhone(phone)) return fail("请输入正确的手机号码");
        Acc ref = accounts.values().stream().filter(a -> a.recommend.equalsIgnoreCase(rec)).findFirst().orElse(null);
        if (ref == null && !inviteCodes.contains(rec)) return fail("邀请码不存在，请核对后重试");
        if (byPhone(phone) != null) return fail("该手机号已注册，请直接登录");
        if (!codeOk("login:", phone, P(p, "tcode"))) return fail("验证码错误或已过期");
        codes.remove("login:" + phone);
        Acc a = newAcc(nextId++, nextId++, phone, ref == null ? 0 : ref.id());
        a.live = true;
        return ok(obj("tuserid", a.id()), "注册成功");
    }

    private JsonObject loginCheck(Map<String, String> p) {
        String tuid = P(p, "tuid");
        Acc a = "1".equals(P(p, "ttype")) ? byOpenid(tuid) : byPhone(tuid);
        int uid = pickInt(p, "userid");
        if (a == null || !a.live || (uid > 0 && uid != a.id())) return fail("登录已失效，请重新登录");
        return ok(userBean(a));
    }

    private JsonObject logout(Map<String, String> p) {
        String tuid = P(p, "tuid");
        Acc a = tuid.isEmpty() ? accounts.get(pickInt(p, "userid")) : "1".equals(P(p, "ttype")) ? byOpenid(tuid) : byPhone(tuid);
        if (a != null) a.live = false;
        return ok(new JsonObject(), "已退出登录");
    }

    /** Form: nickname change. Multipart: avatar upload (part "file"), with the nickname part if valid. */
    private JsonObject infoChange(Map<String, String> p, Map<String, byte[]> files, boolean multipart) {
        Acc u = user(p);
        if (u == null) return fail(NO_LOGIN);
        String name = P(p, "tname");
        boolean nameOk = !name.isEmpty() && !name.matches(".*\\s.*");
        if (!multipart && !nameOk) return fail("昵称不能为空，且不能包含空格");
        if (multipart) {
            byte[] f = files.containsKey("file") ? files.get("file") : files.values().stream().findFirst().orElse(null);
            boolean png = f != null && f.length > 8 && f[0] == (byte) 0x89 && f[1] == 'P' && f[2] == 'N' && f[3] == 'G';
            boolean jpg = f != null && f.length > 3 && f[0] == (byte) 0xFF && f[1] == (byte) 0xD8;
            if (!png && !jpg) return fail("头像上传失败，请选择图片");
            String rel = "upload/head/" + u.id() + "_" + now() + (png ? ".png" : ".jpg");
            uploads.put(rel, f);
            u.a.addProperty("tlogo", rel);
        }
        if (nameOk) u.a.addProperty("tname", name);
        u.a.addProperty("tupdate", now());
        return ok(obj("trecord", u.a.deepCopy()), multipart ? "头像上传成功" : "修改成功");
    }

    private JsonObject changePhoneCode(Map<String, String> p) {
        Acc u = user(p);
        String phone = P(p, "tphone"), type = P(p, "tphonetype");
        if (u == null) return fail(NO_LOGIN);
        if (!isPhone(phone)) return fail("请输入正确的手机号码");
        if ("1".equals(type) && !phone.equals(u.phone())) return fail("原手机号不正确");
        if ("2".equals(type) && byPhone(phone) != null) return fail("该手机号已被绑定");
        if (!"1".equals(type) && !"2".equals(type)) return fail("参数错误");
        newCode("change" + type + ":", phone);
        return ok(new JsonObject(), "获取验证码成功");
    }

    private JsonObject changePhone(Map<String, String> p) {
        Acc u = user(p);
        if (u == null) return fail(NO_LOGIN);
        String oldp = P(p, "oldphone"), newp = P(p, "newphone");
        if (!oldp.equals(u.phone())) return fail("原手机号不正确");
        if (pickInt(p, "taccountphoneid") > 0 && pickInt(p, "taccountphoneid") != I(u.ph, "tid")) return fail("参数错误");
        if (!isPhone(newp)) return fail("请输入正确的新手机号码");
        if (byPhone(newp) != null) return fail("该手机号已被绑定");
        if (!codeOk("change1:", oldp, P(p, "oldcode"))) return fail("原手机验证码错误或已过期");
        if (!codeOk("change2:", newp, P(p, "newcode"))) return fail("新手机验证码错误或已过期");
        codes.remove("change1:" + oldp);
        codes.remove("change2:" + newp);
        u.a.addProperty("tphone", newp);
        u.ph.addProperty("tphone", newp);
        u.ph.addProperty("tupdate", now());
        u.live = false;
        return ok(new JsonObject(), "修改绑定手机成功，请重新登录");
    }

    // ---------------------------------------------------------------- catalogue

    private static boolean visible(JsonObject item) { return !B(item, "thide") && !B(item, "tdelete"); }

    private static boolean rob(JsonObject x, String main, String pack) {
        return visible(x.getAsJsonObject(main)) && I(x.getAsJsonObject(pack), "trob") == 1;
    }

    /** Daily flash-sale quota: goods ttotalnum back to trobresetcount, cards tsalecount back to 0. */
    private void rollDay() {
        if (LocalDate.now().equals(robDay)) return;
        robDay = LocalDate.now();
        for (JsonObject g : goods.values())
            if (I(g.getAsJsonObject("tgoodspackage"), "trob") == 1)
                g.getAsJsonObject("tgoods").addProperty("ttotalnum", I(g.getAsJsonObject("tgoodspackage"), "trobresetcount"));
        for (JsonObject c : cards.values())
            if (I(c.getAsJsonObject("tcardgoodspackage"), "trob") == 1) c.getAsJsonObject("tcardgoods").addProperty("tsalecount", 0);
    }

    /** tgoodstypes = CSV of type ids; else tmenuitem 1 = fuel goods, 2 = the other goods. */
    private JsonObject goodsList(Map<String, String> p) {
        Set<Integer> ts = new HashSet<>();
        for (String s : P(p, "tgoodstypes").split(",")) if (s.trim().matches("\\d+")) ts.add(Integer.parseInt(s.trim()));
        String menu = P(p, "tmenuitem");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            JsonObject tg = g.getAsJsonObject("tgoods");
            boolean oil = B(types.getOrDefault(I(tg, "tgoodstypeid"), new JsonObject()), "toil");
            boolean in = !ts.isEmpty() ? ts.contains(I(tg, "tgoodstypeid")) : "1".equals(menu) ? oil : !"2".equals(menu) || !oil;
            if (visible(tg) && in) l.add(g);
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : page(l, x -> I(x.getAsJsonObject("tgoods"), "tid"), p, 20)) out.add(goodsItem(g, null));
        return ok(obj("list", out));
    }

    private JsonObject goodsItem(JsonObject g, JsonObject record) {
        JsonObject tg = g.getAsJsonObject("tgoods");
        JsonObject o = obj("tgoods", tg.deepCopy(), "tgoodspackage", g.get("tgoodspackage").deepCopy(),
                "tgoodstype", types.getOrDefault(I(tg, "tgoodstypeid"), new JsonObject()).deepCopy());
        if (record != null) o.add("tgoodsrecord", record.deepCopy());
        return o;
    }

    /** Items in descending order of id; instartid > 0 = the smallest id seen so far; at most incount. */
    private static List<JsonObject> page(List<JsonObject> l, ToIntFunction<JsonObject> id, Map<String, String> p, int defCount) {
        int start = pickInt(p, "instartid"), n = pickInt(p, "incount", "num");
        return l.stream().sorted(Comparator.comparingInt(id).reversed()).filter(x -> start <= 0 || id.applyAsInt(x) < start)
                .limit(n > 0 ? n : defCount).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- shops

    private JsonObject shopJson(JsonObject s, int distance) {
        JsonObject o = s.deepCopy();
        JsonArray loc = s.getAsJsonArray("location");
        o.addProperty("uid", String.valueOf(I(s, "tid")));
        o.addProperty("distance", distance);
        o.addProperty("tpoint", loc.get(0).getAsDouble() + "," + loc.get(1).getAsDouble());
        return o;
    }

    private static int distance(double lng1, double lat1, double lng2, double lat2) {
        double r = Math.PI / 180, dLat = (lat2 - lat1) * r, dLng = (lng2 - lng1) * r;
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private JsonArray nearShops(double lng, double lat, double radius, Predicate<JsonObject> filter) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : shops.values()) {
            JsonArray loc = s.getAsJsonArray("location");
            int d = distance(lng, lat, loc.get(0).getAsDouble(), loc.get(1).getAsDouble());
            if ((radius <= 0 || d <= radius) && filter.test(s)) l.add(shopJson(s, d));
        }
        l.sort(Comparator.comparingInt(o -> I(o, "distance")));
        return arr(l);
    }

    /** tall=1: every shop; else tservice=1 fuel stations and/or tcore=1 car-wash shops; neither: all. */
    private JsonArray nearby(Map<String, String> p) {
        boolean all = "1".equals(P(p, "tall")), oil = "1".equals(P(p, "tservice")), core = "1".equals(P(p, "tcore"));
        return nearShops(pickDouble(p, "tlng"), pickDouble(p, "tlat"), pickDouble(p, "tradius"),
                s -> all || (!oil && !core) || (oil && B(s, "tserviceoil")) || (core && B(s, "tservicecore")));
    }

    /** Baidu LBS cloud geosearch v3 shape: location=lng,lat, radius, q (title filter). */
    private JsonObject baidu(Map<String, String> p, boolean nearby) {
        // Only location, radius and q are read. Baidu's geosearch v3 also requires ak and
        // geotable_id and rejects calls without them, while here any call is answered. A missing
        // or malformed location falls back to fixed coordinates instead of giving an error.
        String[] loc = P(p, "location").split(",");
        double lng = loc.length == 2 ? Double.parseDouble(loc[0]) : 116.404, lat = loc.length == 2 ? Double.parseDouble(loc[1]) : 39.915;
        String q = P(p, "q");
        // A missing radius parses to 0, and nearShops treats 0 as no distance limit. Baidu's
        // nearby search defaults to a 1000 m radius instead. All matches come back in one answer,
        // without Baidu's page_index and page_size paging.
        JsonArray l = nearShops(lng, lat, nearby ? pickDouble(p, "radius") : 0, s -> q.isEmpty() || S(s, "title").contains(q));
        return obj("status", 0, "message", "ok", "total", l.size(), "size", l.size(), "contents", l);
    }

    private JsonObject shopOf(Map<String, String> p) {
        JsonObject sc = scanCodes.get(pick(p, "tcode", "code"));
        int id = sc != null && I(sc, "ttype") == 2 ? I(sc, "tid") : pickInt(p, "tbusinessid", "businessid");
        return shops.get(id);
    }

    // ---------------------------------------------------------------- scan and fuel

    private JsonObject scanModel(Map<String, String> p) {
        String c = pick(p, "tcode", "code", "qrcode", "content");
        JsonObject sc = scanCodes.get(c);
        if (sc == null) return fail("无法识别的二维码", obj("tcode", c));
        int type = I(sc, "ttype"), id = I(sc, "tid");
        JsonObject d = obj("tcode", c, "ttype", type, "tid", id);
        if (type == 0 || type == 1) {
            JsonObject r = find(type == 0 ? goodsRecords : cardRecords, "tid", id);
            JsonObject item = type == 0 ? goods.get(I(r, "tgoodsid")).getAsJsonObject("tgoods") : cards.get(I(r, "tcardgoodsid")).getAsJsonObject("tcardgoods");
            d.addProperty("tname", S(item, "tname"));
            d.addProperty("tisbind", B(r, "tisbind"));
        } else {
            d.addProperty("tbusinessid", id);
            d.addProperty("tname", S(shops.get(id), "title"));
        }
        return ok(d);
    }

    private List<JsonObject> fuelRecords(Acc u) {
        return goodsRecords.stream().filter(r -> I(r, "taccountid") == u.id() && I(r, "tpaystate") == PAID && I(r, "tuse") != USED
                && D(r, "tuselimit") > 0).sorted(Comparator.comparingInt(r -> I(r, "tid"))).collect(Collectors.toList());
    }

    private double fuel(Acc u) { return fuelRecords(u).stream().mapToDouble(r -> D(r, "tuselimit")).sum(); }

    /** Spendable today: the fuel balance, capped by the daily limit less what was spent today. */
    private double fuelLimit(Acc u) {
        int daily = I(settings, "toildaylimitmoney");
        if (daily <= 0) return fuel(u);
        double spent = oilLogs.stream().filter(l -> I(l, "taccountid") == u.id() && L(l, "tdate") >= startOfToday()).mapToDouble(l -> D(l, "tmoney")).sum();
        return Math.max(0, Math.min(fuel(u), daily - spent));
    }

    private JsonObject scanLimit(Map<String, String> p) {
        Acc u = user(p);
        if (u == null) return fail(NO_LOGIN);
        JsonObject s = shopOf(p);
        if (s == null) return fail("商家不存在");
        JsonObject city = cities.getOrDefault(I(s, "tdatacityid"), new JsonObject());
        JsonObject bt = businessTypes.getOrDefault(I(s, "tbusinesstypeid"), new JsonObject());
        JsonObject tb = obj("tid", I(s, "tid"), "tdatacityid", I(s, "tdatacityid"), "tbusinesstypeid", I(s, "tbusinesstypeid"),
                "tname", S(s, "title"), "tcompanyname", S(s, "title"), "tphone", S(s, "tphone"), "taddress", S(s, "address"),
                "tpoint", S(shopJson(s, 0), "tpoint"), "tminiimages", S(s, "tminiimages"), "timages", S(s, "tminiimages"),
                "tactive", true, "tlbssync", true, "tservicecore", B(s, "tservicecore"), "tserviceshop", B(s, "tserviceshop"),
                "tserviceoil", B(s, "tserviceoil"), "tservicesafe", B(s, "tservicesafe"));
        JsonObject ex = obj("tismain", true, "tbusiness", tb, "tbusinesstype", obj("tid", I(bt, "tid"), "tname", S(bt, "tname"), "tactive", true),
                "tbusinesscity", obj("tid", I(city, "_tid"), "tparentid", I(city, "_tparentid"), "ttype", I(city, "_ttype"),
                        "tname", S(city, "_tname"), "tpoint", S(city, "_tpoint")));
        return ok(obj("ttotalmoneylimit", fuelLimit(u), "tbusinessex", ex));
    }

    private JsonObject scanPay(Map<String, String> p) {
        Acc u = user(p);
        if (u == null) return fail(NO_LOGIN);
        JsonObject s = shopOf(p);
        if (s == null) return fail("商家不存在");
        double m = pickDouble(p, "tmoney", "money", "tpaymoney");
        if (m <= 0) return fail("请输入正确的金额");
        double lim = fuelLimit(u);
        if (m > lim + 1e-9) return fail("超出可用额度，今日最多可用" + money(lim) + "元");
        int rid = pickInt(p, "tgoodsrecordid");
        List<JsonObject> rs = fuelRecords(u).stream().filter(r -> rid <= 0 || I(r, "tid") == rid).collect(Collectors.toList());
        if (rs.stream().mapToDouble(r -> D(r, "tuselimit")).sum() < m - 1e-9) return fail("余额不足");
        double left = m;
        for (JsonObject r : rs) {
            double take = Math.min(left, D(r, "tuselimit"));
            r.addProperty("tuselimit", D(r, "tuselimit") - take);
            if (D(r, "tuselimit") <= 1e-9) {
                r.addProperty("tuse", USED);
                r.addProperty("tusedate", now());
            }
            left -= take;
            if (left <= 1e-9) break;
        }
        oilLogs.add(obj("taccountid", u.id(), "tbusinessid", I(s, "tid"), "tbusinessname", S(s, "title"), "tgoodsrecordid", rid, "tmoney", m, "tdate", now()));
        return ok(obj("tmoney", m, "ttotalmoneylimit", fuelLimit(u), "totalmoney", (int) fuel(u)), "支付成功");
    }

    private JsonObject orderCount(Map<String, String> p) {
        Acc u = user(p);
        if (u == null) return fail(NO_LOGIN, obj("tcount", 0));
        int type = pickInt(p, "ttypeid");
        long n = goodsRecords.stream().filter(r -> I(r, "taccountid") == u.id() && I(r, "tpaystate") == PAID && I(r, "tuse") != USED
                && (type <= 0 || I(goods.get(I(r, "tgoodsid")).getAsJsonObject("tgoods"), "tgoodstypeid") == type)).count();
        return ok(obj("tcount", n));
    }

    // ---------------------------------------------------------------- orders and payment

    private String orderNo(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (nextId++);
    }

    private long boughtToday(Acc u, List<JsonObject> records, String key, int id) {
        return records.stream().filter(r -> I(r, "taccountid") == u.id() && I(r, key) == id && I(r, "tpaystate") != CANCELLED
                && L(r, "tdate") >= startOfToday()).count();
    }

    /** Checks a flash-sale package (remaining quota, per-user daily cap) and the coins; null = fine. */
    private String buyCheck(Acc u, JsonObject item, JsonObject pack, int n, int left, long bought, boolean coin) {
        if (left < n) return I(pack, "trob") == 1 ? "已抢光" : "库存不足";
        int cap = I(pack, "trobuseronly");
        if (I(pack, "trob") == 1 && cap > 0 && bought + n > cap) return "每人每天限购" + cap + "份";
        if (coin && D(item, "tvirtualneed") * n > I(u.a, "tvirtual")) return "天天币不足";
        return null;
    }

    private JsonObject goodsOrder(Map<String, String> p) {
        Acc u = user(p);
        if (u == null) return fail(NO_LOGIN, obj("trecord", new JsonArray()));
        JsonObject g = goods.get(pickInt(p, "tgoodsid", "id", "goodsid"));
        if (g == null || !visible(g.getAsJsonObject("tgoods"))) return fail("商品不存在或已下架", obj("trecord", new JsonArray()));
        JsonObject tg = g.getAsJsonObject("tgoods");
        int n = Math.max(1, pickInt(p, "tcount", "num")), gid = I(tg, "tid");
        boolean coin = truthy(pick(p, "tusevirtual", "usecoin"));
        String err = buyCheck(u, tg, g.getAsJsonObject("tgoodspackage"), n, I(tg, "ttotalnum"), boughtToday(u, goodsRecords, "tgoodsid", gid), coin);
        if (err != null) return fail(err, obj("trecord", new JsonArray()));
        Order o = new Order(orderNo("G"), "goods", u.id());
        double price = coin ? D(tg, "tmoney") : D(tg, "tmembermoney");
        for (int i = 0; i < n; i++) {
            JsonObject r = obj("tid", nextId++, "taccountid", u.id(), "tgoodsid", gid, "tbusinessid", pickInt(p, "tbusinessid"),
                    "tdate", now(), "tupdate", now(), "tmoney", D(tg, "tmoney"), "tmembermoney", D(tg, "tmembermoney"),
                    "tmarketmoney", D(tg, "tmarketmoney"), "tpaymoney", price, "tvirtualneed", coin ? D(tg, "tvirtualneed") : 0,
                    "tusevirtual", coin, "tuse", 0, "tuselimit", D(tg, "tuselimit"), "torderno", o.no, "tpaystate", UNPAID,
                    "tneedbind", B(tg, "tneedbind"), "tisbind", false, "tbinddate", 0, "tbalance", false, "tkill", false);
            goodsRecords.add(r);
            o.records.add(r);
        }
        orders.put(o.no, o);
        return ok(obj("trecord", arr(o.records), "torderno", o.no, "tpaymoney", price * n,
                "tvirtualneed", coin ? D(tg, "tvirtualneed") * n : 0), "下单成功");
    }

    private JsonObject newCardRecord(int owner, JsonObject cg, boolean coin, String no, int state) {
        boolean single = B(cg, "tissingle");
        JsonObject r = obj("tid", nextId++, "taccountid", owner, "tcardgoodsid", I(cg, "tid"), "tdate", now(), "tupdate", now(),
                "thide", false, "tdelete", false, "tstoped", false, "tissingle", single, "tcount", single ? I(cg, "tsinglecount") : 0,
                "ttotalcount", single ? I(cg, "tsinglecount") : 0, "tvalidalways", B(cg, "tvalidalways"), "tmoney", D(cg, "tmembermoney"),
                "tpaymoney", coin ? D(cg, "tmoney") : D(cg, "tmembermoney"), "tvirtualneed", coin ? D(cg, "tvirtualneed") : 0,
                "tusevirtual", coin, "tuse", 0, "torderno", no, "tpaystate", state, "tbalance", false, "tkill", false,
                "tisbind", false, "tmonthcount", 0);
        cardRecords.add(r);
        return r;
    }

    private JsonObject cardOrder(Map<String, String> p) {
        Acc u = user(p);
        if (u == null) return fail(NO_LOGIN, obj("trecord", new JsonObject()));
        JsonObject c = cards.get(pickInt(p, "tcardgoodsid", "tcardid", "id"));
        if (c == null || !visible(c.getAsJsonObject("tcardgoods"))) return fail("会员卡不存在或已下架", obj("trecord", new JsonObject()));
        JsonObject cg = c.getAsJsonObject("tcardgoods"), pk = c.getAsJsonObject("tcardgoodspackage");
        boolean coin = truthy(pick(p, "tusevirtual", "usecoin"));
        int left = I(pk, "trob") == 1 ? I(pk, "trobresetcount") - I(cg, "tsalecount") : Integer.MAX_VALUE;
        String err = buyCheck(u, cg, pk, 1, left, boughtToday(u, cardRecords, "tcardgoodsid", I(cg, "tid")), coin);
        if (err != null) return fail(err, obj("trecord", new JsonObject()));
        Order o = new Order(orderNo("C"), "card", u.id());
        JsonObject r = newCardRecord(u.id(), cg, coin, o.no, UNPAID);
        o.records.add(r);
        orders.put(o.no, o);
        return ok(obj("trecord", r.deepCopy(), "torderno", o.no, "tpaymoney", D(r, "tpaymoney"), "tvirtualneed", D(r, "tvirtualneed")), "下单成功");
    }

    private JsonObject couponOrder(Map<String, String> p) {
        Acc u = user(p);
        if (u == null) return fail(NO_LOGIN, obj("tbcardrecord", new JsonArray()));
        JsonObject cg = couponGoods.get(pickInt(p, "tbcardgoodsid", "_tid", "id"));
        if (cg == null) return fail("洗车券不存在", obj("tbcardrecord", new JsonArray()));
        int n = Math.max(1, pickInt(p, "num", "tcount"));
        Order o = new Order(orderNo("B"), "coupon", u.id());
        for (int i = 0; i < n; i++) {
            JsonObject r = obj("_tid", nextId++, "_taccountid", u.id(), "_tbcardgoodsid", I(cg, "_tid"), "_tdate", now(),
                    "_tpaystate", UNPAID, "_torderno", o.no, "_tisbind", false, "_tmoney", D(cg, "_tmoney"));
            coupons.add(r);
            o.records.add(r);
        }
        orders.put(o.no, o);
        return ok(obj("torderno", o.no, "tpaymoney", D(cg, "_tmoney") * n, "tbcardrecord", arr(o.records)), "下单成功");
    }

    private Order orderOf(Map<String, String> p, String kind) {
        String no = pick(p, "torderno", "orderno", "out_trade_no");
        if (no.isEmpty()) {
            int id = pickInt(p, "tid", "tgoodsrecordid", "tcardrecordid", "_tid");
            List<JsonObject> l = kind.equals("goods") ? goodsRecords : kind.equals("card") ? cardRecords : coupons;
            String pre = kind.equals("coupon") ? "_" : "";
            JsonObject r = find(l, pre + "tid", id);
            no = r == null ? "" : S(r, pre + "torderno");
        }
        Order o = orders.get(no);
        return o != null && o.kind.equals(kind) ? o : null;
    }

    private void setState(Order o, int state) {
        o.state = state;
        for (JsonObject r : o.records) {
            r.addProperty(o.kind.equals("coupon") ? "_tpaystate" : "tpaystate", state);
            if (!o.kind.equals("coupon")) r.addProperty("tupdate", now());
        }
    }

    private JsonObject cancel(Map<String, String> p, String kind) {
        Order o = orderOf(p, kind);
        Acc u = user(p);
        if (o == null || (u != null && o.user != u.id())) return fail("订单不存在");
        if (o.state == PAID) return fail("订单已支付，不能取消");
        setState(o, CANCELLED);
        return ok(obj("torderno", o.no, "tpaystate", CANCELLED), "订单已取消");
    }

    /** The order becomes paid: records usable, sale counters move, coins spent. */
    private void settle(Order o) {
        setState(o, PAID);
        Acc u = accounts.get(o.user);
        int coins = 0;
        for (JsonObject r : o.records) {
            coins += (int) Math.round(D(r, "tvirtualneed"));
            if (o.kind.equals("goods")) {
                JsonObject tg = goods.get(I(r, "tgoodsid")).getAsJsonObject("tgoods");
                tg.addProperty("tsalenum", I(tg, "tsalenum") + 1);
                tg.addProperty("ttotalnum", Math.max(0, I(tg, "ttotalnum") - 1));
            } else if (o.kind.equals("card")) {
                JsonObject c = cards.get(I(r, "tcardgoodsid")), cg = c.getAsJsonObject("tcardgoods");
                int cap = I(c.getAsJsonObject("tcardgoodspackage"), "trob") == 1 ? I(c.getAsJsonObject("tcardgoodspackage"), "trobresetcount") : Integer.MAX_VALUE;
                cg.addProperty("tsalecount", Math.min(cap, I(cg, "tsalecount") + 1));
            }
        }
        if (u != null) u.a.addProperty("tvirtual", Math.max(0, I(u.a, "tvirtual") - coins));
    }

    private JsonObject submit(Map<String, String> p, String kind) {
        Order o = orderOf(p, kind);
        if (o == null) return fail("订单不存在");
        if (o.state == CANCELLED) return fail("订单已取消");
        if (o.state == UNPAID && !o.billed) return fail("订单未支付");
        if (o.state == UNPAID) settle(o);
        return ok(obj("torderno", o.no, "tpaystate", PAID), "支付成功");
    }

    /** Payment stand-in (billing). Unpaid unless test code called setPaid(true). */
    private JsonObject pay(Map<String, String> p) {
        String no = pick(p, "torderno", "out_trade_no", "orderno");
        Order o = orders.get(no);
        JsonObject d = obj("torderno", no, "out_trade_no", no, "tpaystate", UNPAID, "return_code", "SUCCESS", "result_code", "FAIL");
        if (o == null) return fail("订单不存在", with(d, "err_code", "ORDERNOTEXIST"));
        if (o.state == CANCELLED) return fail("订单已取消", with(d, "err_code", "ORDERCLOSED"));
        if (o.state == UNPAID && !paid) return fail("订单未支付", with(d, "err_code", "NOTPAY"));
        o.billed = true;
        if (o.kind.equals("goods") && o.state == UNPAID) settle(o);
        d.addProperty("tpaystate", o.state);
        d.addProperty("result_code", "SUCCESS");
        d.addProperty("prepay_id", "wx" + no);
        return ok(d, "支付成功");
    }

    // ---------------------------------------------------------------- the user's records

    private JsonObject userGoods(Map<String, String> p) {
        Acc u = user(p);
        if (u == null) return fail(NO_LOGIN, obj("trecords", new JsonArray()));
        List<JsonObject> l = goodsRecords.stream().filter(r -> I(r, "taccountid") == u.id() && I(r, "tpaystate") == PAID).collect(Collectors.toList());
        JsonArray out = new JsonArray();
        for (JsonObject r : page(l, r -> I(r, "tid"), p, 200)) out.add(goodsItem(goods.get(I(r, "tgoodsid")), r));
        return ok(obj("trecords", out));
    }

    /** Validity cards past tvalidend, and count cards with no uses left, are used (tuse 2). */
    private static void expire(JsonObject r) {
        if (B(r, "tissingle") ? I(r, "tcount") <= 0 : !B(r, "tvalidalways") && L(r, "tvalidend") > 0 && L(r, "tvalidend") < now())
            r.addProperty("tuse", USED);
    }

    private JsonObject userCards(Map<String, String> p) {
        Acc u = user(p);
        if (u == null) return fail(NO_LOGIN, obj("trecords", new JsonArray()));
        List<JsonObject> l = cardRecords.stream().filter(r -> I(r, "taccountid") == u.id() && I(r, "tpaystate") == PAID && !B(r, "tdelete"))
                .collect(Collectors.toList());
        JsonArray out = new JsonArray();
        for (JsonObject r : page(l, r -> I(r, "tid"), p, 200)) {
            expire(r);
            out.add(obj("tcardrecord", r.deepCopy(), "tcardgoods", cards.get(I(r, "tcardgoodsid")).get("tcardgoods").deepCopy()));
        }
        return ok(obj("trecords", out));
    }

    private JsonObject userCoupons(Map<String, String> p) {
        Acc u = user(p);
        if (u == null) return fail(NO_LOGIN, obj("tbcardrecord", new JsonArray(), "tbcardgoods", new JsonArray()));
        List<JsonObject> l = coupons.stream().filter(r -> I(r, "_taccountid") == u.id() && I(r, "_tpaystate") == PAID).collect(Collectors.toList());
        JsonArray recs = new JsonArray(), gs = new JsonArray();
        for (JsonObject r : page(l, r -> I(r, "_tid"), p, 200)) {
            recs.add(r.deepCopy());
            gs.add(couponGoods.get(I(r, "_tbcardgoodsid")).deepCopy());
        }
        return ok(obj("tbcardrecord", recs, "tbcardgoods", gs));
    }

    // ---------------------------------------------------------------- binding

    /** Common checks and effect of binding a record (prefix "_" for shop coupons); null = bound. */
    private String bind(JsonObject r, String pre, Acc u, Map<String, String> p) {
        String carno = P(p, "tcarno"), name = P(p, "tname"), phone = P(p, "tphone");
        if (carno.isEmpty() || name.isEmpty() || phone.isEmpty()) return "请填写车牌号、姓名和手机号";
        if (!isPhone(phone)) return "请输入正确的手机号码";
        int owner = I(r, pre + "taccountid");
        if (owner != 0 && owner != u.id()) return "无权绑定该记录";
        if (B(r, pre + "tisbind")) return "已绑定，不能重复绑定";
        if (pre.isEmpty() && r.has("tcardgoodsid")) expire(r);
        if (I(r, pre + "tuse") == USED) return "已使用或已过期，不能绑定";
        r.addProperty(pre + "taccountid", u.id());
        r.addProperty(pre + "tisbind", true);
        r.addProperty(pre + "tbindcarno", carno);
        r.addProperty(pre + "tbindname", name);
        r.addProperty(pre + "tbindphone", phone);
        r.addProperty(pre + "tbinddate", now());
        return null;
    }

    private JsonObject cardBind(Map<String, String> p) {
        Acc u = user(p);
        if (u == null) return fail(NO_LOGIN);
        int id = pickInt(p, "tcardrecordid");
        JsonObject r = find(cardRecords, "tid", id);
        if (r != null && I(r, "tpaystate") == PAID && !B(r, "tdelete")) {
            JsonObject cg = cards.get(I(r, "tcardgoodsid")).getAsJsonObject("tcardgoods");
            if (I(cg, "tid") == 19) return fail("该卡请先生成10张年卡");
            String err = bind(r, "", u, p);
            if (err != null) return fail(err);
            if (!B(r, "tissingle") && !B(r, "tvalidalways")) {
                r.addProperty("tvalidstart", now());
                r.addProperty("tvalidend", now() + I(cg, "tcarddays") * DAY);
            }
            return ok(new JsonObject(), "绑定成功");
        }
        JsonObject c = find(coupons, "_tid", id);
        if (c == null || I(c, "_tpaystate") != PAID) return fail("卡券不存在");
        String err = bind(c, "_", u, p);
        return err != null ? fail(err) : ok(new JsonObject(), "绑定成功");
    }

    private JsonObject goodsBind(Map<String, String> p) {
        Acc u = user(p);
        if (u == null) return fail(NO_LOGIN);
        JsonObject r = find(goodsRecords, "tid", pickInt(p, "tgoodsrecordid"));
        if (r == null || I(r, "tpaystate") != PAID) return fail("商品记录不存在");
        if (!B(goods.get(I(r, "tgoodsid")).getAsJsonObject("tgoods"), "tneedbind")) return fail("该商品无需绑定车牌");
        String err = bind(r, "", u, p);
        return err != null ? fail(err) : ok(new JsonObject(), "绑定成功");
    }

    /** Plate only, on a shop coupon record (api/b2c/user/CarMemberCard, CarBindCarNo). */
    private JsonObject couponPlate(Map<String, String> p) {
        JsonObject c = find(coupons, "_tid", pickInt(p, "tcardid", "_tid", "tcardrecordid"));
        String carno = pick(p, "carno", "tcarno");
        Acc u = user(p);
        if (c == null || I(c, "_tpaystate") != PAID) return fail("洗车券不存在");
        if (u != null && I(c, "_taccountid") != 0 && I(c, "_taccountid") != u.id()) return fail("无权绑定该券");
        if (B(c, "_tisbind")) return fail("该券已绑定车牌");
        if (carno.isEmpty()) return fail("请输入车牌号");
        if (u != null) c.addProperty("_taccountid", u.id());
        c.addProperty("_tisbind", true);
        c.addProperty("_tbindcarno", carno);
        return ok(new JsonObject(), "绑定成功");
    }

    /** Card goods 19: one unbound paid record becomes 10 annual cards (card goods 20) of its owner. */
    private JsonObject batchCard(Map<String, String> p) {
        JsonObject r = find(cardRecords, "tid", pickInt(p, "cardid", "tcardrecordid"));
        Acc u = user(p);
        if (r == null || I(r, "tpaystate") != PAID || B(r, "tdelete")) return fail("卡不存在");
        if (I(r, "tcardgoodsid") != 19) return fail("该卡不能生成年卡");
        if (u != null && I(r, "taccountid") != u.id()) return fail("无权操作该卡");
        if (B(r, "tisbind") || I(r, "tuse") == USED) return fail("该卡已使用");
        JsonObject annual = cards.get(20).getAsJsonObject("tcardgoods");
        for (int i = 0; i < 10; i++) newCardRecord(I(r, "taccountid"), annual, false, S(r, "torderno"), PAID);
        r.addProperty("tuse", USED);
        r.addProperty("tdelete", true);
        return ok(obj("tcount", 10), "开卡成功，已生成10张年卡");
    }

    // ---------------------------------------------------------------- WeChat sign-in stand-in

    private JsonObject wxIds(String[] ids, String access) {
        // expires_in is always 7200 and scope is always snsapi_userinfo, whatever was requested.
        // Nothing here makes the token lapse: an access token stays valid until wxRefreshToken
        // replaces it, unlike WeChat, where it expires after two hours.
        return obj("access_token", access, "expires_in", 7200, "refresh_token", ids[1], "openid", ids[2], "scope", "snsapi_userinfo", "unionid", ids[3]);
    }

    private JsonObject wxToken(Map<String, String> p) {
        // Only appid and code are read. WeChat's endpoint also needs secret and
        // grant_type=authorization_code and rejects the call without them.
        String code = P(p, "code"), appid = P(p, "appid");
        // Any non-empty appid is accepted, where WeChat answers with an error for one it does not
        // know.
        if (appid.isEmpty()) return obj("errcode", 41002, "errmsg", "appid missing");
        // Each code works once, as with WeChat. An unused code never expires here, though, while
        // WeChat's expires a few minutes after it is issued.
        if (code.isEmpty() || !wxCodesUsed.add(code)) return obj("errcode", 40029, "errmsg", "invalid code");
        // The openid and unionid are derived only from the appid's hash. Every code for one appid
        // therefore signs in the same user, where WeChat gives the user who granted that code.
        String user = Integer.toHexString(appid.hashCode());
        String[] ids = {"AT" + UUID.randomUUID().toString().replace("-", ""), "RT" + UUID.randomUUID().toString().replace("-", ""),
                "oStub" + user + "wxuser1", "uStub" + user + "wxuser1"};
        wxAccess.put(ids[0], ids);
        wxRefresh.put(ids[1], ids);
        return wxIds(ids, ids[0]);
    }

    private JsonObject wxRefreshToken(Map<String, String> p) {
        // appid and grant_type are not read, though WeChat requires both. The refresh token keeps
        // working here with no lifetime, and each call swaps in a new access token and retires the
        // old one.
        String[] ids = wxRefresh.get(P(p, "refresh_token"));
        if (ids == null) return obj("errcode", 40030, "errmsg", "invalid refresh_token");
        wxAccess.remove(ids[0]);
        ids[0] = "AT" + UUID.randomUUID().toString().replace("-", "");
        wxAccess.put(ids[0], ids);
        return wxIds(ids, ids[0]);
    }

    private JsonObject wxUserInfo(Map<String, String> p) {
        String[] ids = wxAccess.get(P(p, "access_token"));
        if (ids == null) return obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
        // An empty openid is accepted and only a mismatching one is refused. WeChat's sns/userinfo
        // requires the openid parameter.
        if (!P(p, "openid").isEmpty() && !P(p, "openid").equals(ids[2])) return obj("errcode", 40003, "errmsg", "invalid openid");
        // The profile is always the same fixed one, whatever the token's user. headimgurl points
        // back at this server's img/ path, which route answers with the placeholder image.
        return obj("openid", ids[2], "nickname", "微信用户", "sex", 1, "province", "北京", "city", "北京", "country", "中国",
                "headimgurl", base + "/img/wx_head.png", "privilege", new JsonArray(), "unionid", ids[3]);
    }

    // ---------------------------------------------------------------- pages

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private String detailPage(Map<String, String> p) {
        JsonObject c = cards.get(pickInt(p, "tcardgoodsid", "tcardid"));
        JsonObject g = goods.get(pickInt(p, "tgoodsid", "goodsid", "tid", "id"));
        JsonObject item = c != null ? c.getAsJsonObject("tcardgoods") : g != null ? g.getAsJsonObject("tgoods") : null;
        if (item == null) return page("商品详情", "<p>商品不存在</p>");
        return page(S(item, "tname"), "<img src=\"" + base + S(item, "timage") + "\" width=\"100%\"><p>" + S(item, "tcontent")
                + "</p><p>" + S(item, "tdetail") + "</p><p>会员价：" + money(D(item, "tmembermoney")) + "元　市场价："
                + money(D(item, "tmarketmoney")) + "元</p>");
    }

    private String oilPage(Map<String, String> p) {
        Acc u = accounts.get(pickInt(p, "tuserid", "userid"));
        if (u == null) return page("加油记录", "<p>请先登录</p>");
        StringBuilder sb = new StringBuilder("<p>剩余加油金额：" + money(fuel(u)) + "元</p><table>");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        oilLogs.stream().filter(l -> I(l, "taccountid") == u.id()).sorted(Comparator.comparingLong(l -> -L(l, "tdate")))
                .forEach(l -> sb.append("<tr><td>").append(f.format(new Date(L(l, "tdate")))).append("</td><td>")
                        .append(S(l, "tbusinessname")).append("</td><td>").append(money(D(l, "tmoney"))).append("元</td></tr>"));
        return page("加油记录", sb.append("</table>").toString());
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject env(int code, String msg, JsonObject data) {
        return obj("rcode", code, "code", code, "rmsg", msg, "msg", msg, "data", data);
    }

    private static JsonObject ok(JsonObject data) { return env(1, "成功", data); }
    private static JsonObject ok(JsonObject data, String msg) { return env(1, msg, data); }
    private static JsonObject fail(String msg) { return env(0, msg, new JsonObject()); }
    private static JsonObject fail(String msg, JsonObject data) { return env(0, msg, data); }

    private static JsonObject with(JsonObject o, String k, String v) {
        o.addProperty(k, v);
        return o;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], js(kv[i + 1]));
        return o;
    }

    private static JsonElement js(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    private static JsonArray arr(Collection<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o.deepCopy());
        return a;
    }

    private static JsonObject find(List<JsonObject> l, String key, int id) {
        return l.stream().filter(r -> I(r, key) == id).findFirst().orElse(null);
    }

    private static boolean has(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull(); }
    private static int I(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsNumber().intValue() : 0; }
    private static long L(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsNumber().longValue() : 0; }
    private static double D(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsDouble() : 0; }
    private static boolean B(JsonObject o, String k) { return has(o, k) && o.get(k).getAsBoolean(); }
    private static String S(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsString() : ""; }

    private static String P(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    private static String pick(Map<String, String> p, String... keys) {
        for (String k : keys) if (!P(p, k).isEmpty()) return P(p, k);
        return "";
    }

    private static int pickInt(Map<String, String> p, String... keys) {
        try {
            return (int) Double.parseDouble(pick(p, keys));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double pickDouble(Map<String, String> p, String... keys) {
        try {
            return Double.parseDouble(pick(p, keys));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean truthy(String s) { return s.equals("1") || s.equalsIgnoreCase("true"); }
    private static String money(double m) { return m == Math.rint(m) ? String.valueOf((long) m) : String.format("%.2f", m); }
    private static long now() { return System.currentTimeMillis(); }
    private static long startOfToday() { return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(); }
}
