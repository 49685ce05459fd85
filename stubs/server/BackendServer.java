// Stand-in for the app's backend server, which can't be had: the app API on 127.0.0.1:8081 and the
// admin API on 127.0.0.1:8080, data in memory. Endpoints are in Api.java.
// Stand-in-only doors for tests (the app never calls them): stub/credit, stub/admin, stub/captcha, stub/payout.
package server;

import com.google.gson.*;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    public static final int APP_PORT = 8081, ADMIN_PORT = 8080;
    static final String base = "http://127.0.0.1:" + APP_PORT + "/";
    static final Object LOCK = new Object();
    static final Random RND = new SecureRandom();
    static final Gson GSON = new Gson();
    static final Map<String, List<JsonObject>> T = new HashMap<>();
    static final Map<String, byte[]> FILES = new HashMap<>();
    static final Map<String, Integer> TOKENS = new HashMap<>();
    static final Map<String, String> CODES = new HashMap<>(), CAPTCHA = new HashMap<>(), ADMINS = new HashMap<>();
    static final Set<String> ADMIN_LOGINS = new HashSet<>();
    static final List<Route> ROUTES = new ArrayList<>();
    static int seq = 100;
    static String lastCaptchaKey = "";
    private static HttpServer app, admin;

    public static void main(String[] args) {
        startOnce();
        System.out.println("Backend stand-in: app API " + base + ", admin API http://127.0.0.1:" + ADMIN_PORT + "/"
                + (ADMINS.isEmpty() ? " (no admin account: set -Dserver.admin.user and -Dserver.admin.password)" : ""));
    }

    /** Starts both ports once per JVM; if another copy already answers on them, that one is used. */
    public static synchronized void startOnce() {
        if (app != null) return;
        try {
            HttpServer a = bind(APP_PORT), b;
            try { b = bind(ADMIN_PORT); } catch (IOException e) { a.stop(0); throw e; }
            String u = System.getProperty("server.admin.user"), p = System.getProperty("server.admin.password");
            synchronized (LOCK) {
                if (ROUTES.isEmpty()) { Api.seed(); Api.routes(); }
                if (u != null && p != null && !u.isEmpty() && !p.isEmpty()) ADMINS.put(u, hashed(p));
            }
            a.start(); b.start(); app = a; admin = b;
        } catch (BindException e) {
            if (call("channel/list").get("code").getAsInt() != 0) throw new IllegalStateException("ports in use", e);
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    static HttpServer bind(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", BackendServer::handle);
        return s;
    }

    /** Stand-in only: puts money on the balance of the user with this phone. */
    public static JsonObject credit(String phone, String amount) { return call("stub/credit?phone=" + enc(phone) + "&amount=" + enc(amount)); }

    /** Stand-in only: creates (or resets) an admin account for sys/login. */
    public static JsonObject addAdmin(String user, String password) { return call("stub/admin?username=" + enc(user) + "&password=" + enc(password)); }

    /** Stand-in only: the code drawn in the captcha image of this verifyKey (null: the latest image). */
    public static String captcha(String verifyKey) { return S(call("stub/captcha" + (verifyKey == null ? "" : "?verifyKey=" + enc(verifyKey))), "data"); }

    /** Stand-in only: pays one feedback round to the head of the feedback queue. */
    public static JsonObject payout() { return call("stub/payout"); }

    static JsonObject call(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
            c.setRequestMethod("POST");
            try (InputStream in = c.getInputStream()) { return JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject(); }
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    static String enc(String s) { return URLEncoder.encode(s, UTF_8).replace("+", "%20"); }

    // ---- transport

    interface H { JsonObject go(Q q) throws Exception; }

    record Route(String[] seg, int auth, H h) {}

    /** auth: 0 public, 1 needs a logged-in user (405 otherwise), 2 needs the admin login. */
    static void r(int auth, String pattern, H h) { ROUTES.add(new Route(pattern.split("/"), auth, h)); }

    static final class Q {
        final JsonObject p = new JsonObject();
        final List<String> a = new ArrayList<>();
        JsonArray arr = new JsonArray();
        JsonObject u;
        String token = "";
        HttpExchange ex;
        String s(String k) { return S(p, k); }
        int i(String k) { return I(p, k); }
        double d(String k) { return D(p, k); }
        int uid() { return I(u, "userId"); }
    }

    static final class Fail extends RuntimeException { Fail(String m) { super(m, null, false, false); } }

    static void need(boolean ok, String msg) { if (!ok) throw new Fail(msg); }

    static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            byte[] body = ex.getRequestBody().readAllBytes(), out;
            String type = "application/json;charset=UTF-8";
            Q q = new Q();
            q.ex = ex;
            query(ex.getRequestURI().getRawQuery(), q.p);
            synchronized (LOCK) {
                byte[] f = path.startsWith("files/") ? FILES.get(path.substring(6)) : null;
                if (f != null) {
                    out = f;
                    type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg";
                } else if (path.equals("captcha.jpg")) {
                    String c = String.format("%04d", RND.nextInt(10000));
                    CAPTCHA.put(lastCaptchaKey = q.s("verifyKey"), c);
                    out = captchaImage(c);
                    type = "image/jpeg";
                } else out = clean(answer(q, path, body, String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")))).toString().getBytes(UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        }
    }

    static JsonObject answer(Q q, String path, byte[] body, String ct) {
        try {
            if (ct.startsWith("multipart/")) multipart(ct, body, q);
            else {
                String b = new String(body, UTF_8).trim();
                if (b.startsWith("{") || b.startsWith("[")) {
                    JsonElement e = JsonParser.parseString(b);
                    if (e.isJsonArray()) q.arr = e.getAsJsonArray();
                    else e.getAsJsonObject().entrySet().forEach(en -> q.p.add(en.getKey(), en.getValue()));
                }
            }
            q.token = q.s("token");
            Integer id = TOKENS.get(q.token);
            q.u = id == null ? null : one("user", "userId", id);
            String[] seg = path.split("/");
            for (Route r : ROUTES) {
                if (!match(r.seg, seg, q.a)) continue;
                if (r.auth == 1 && q.u == null) return res(405, "请先登录");
                if (r.auth == 2 && !ADMIN_LOGINS.contains(q.token) && !ADMIN_LOGINS.contains(cookie(q.ex))) return res(500, "请先登录管理后台");
                return r.h.go(q);
            }
            return res(404, "接口不存在：" + path);
        } catch (Fail e) {
            return res(500, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return res(500, "服务器错误：" + e);
        }
    }

    static boolean match(String[] pat, String[] seg, List<String> args) {
        args.clear();
        if (pat.length != seg.length) return false;
        for (int i = 0; i < pat.length; i++) {
            if (pat[i].equals("*")) args.add(dec(seg[i]));
            else if (!pat[i].equals(seg[i])) return false;
        }
        return true;
    }

    static String cookie(HttpExchange ex) {
        Matcher m = Pattern.compile("ADMINLOGIN=([^;\\s]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
        return m.find() ? m.group(1) : "";
    }

    /** Query values are taken as sent: percent-decoded, '+' kept. */
    static void query(String raw, JsonObject p) {
        if (raw == null) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.addProperty(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    static String dec(String s) {
        if (s.chars().anyMatch(c -> c > 127) && s.chars().allMatch(c -> c < 256)) s = new String(s.getBytes(ISO_8859_1), UTF_8);
        try { return URLDecoder.decode(s.replace("+", "%2B"), UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** Keeps the part that has a filename in q.p "_file"/"_fileName"; other parts become params. */
    static void multipart(String ct, byte[] b, Q q) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (!bm.find()) return;
        byte[] sep = ("\r\n--" + bm.group(1)).getBytes(ISO_8859_1);
        int pos = indexOf(b, Arrays.copyOfRange(sep, 2, sep.length), 0);
        while (pos >= 0) {
            int hs = pos + sep.length, he = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), hs);
            if (he < 0) break;
            int next = indexOf(b, sep, he + 4);
            if (next < 0) break;
            String head = new String(b, hs, he - hs, UTF_8);
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] val = Arrays.copyOfRange(b, he + 4, next);
            if (f.find()) {
                q.p.addProperty("_fileName", f.group(1));
                q.p.addProperty("_file", Base64.getEncoder().encodeToString(val));
            } else if (n.find()) q.p.addProperty(n.group(1), new String(val, UTF_8));
            pos = next + 2;
        }
    }

    static int indexOf(byte[] b, byte[] x, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- JSON

    static JsonObject res(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject ok(Object... kv) { return put(res(0, "操作成功"), kv); }

    static JsonObject msg(String m, Object... kv) { return put(res(0, m), kv); }

    static JsonObject obj(Object... kv) { return put(new JsonObject(), kv); }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonElement tree(Object v) {
        if (v instanceof JsonElement e) return e;
        return v == null ? new JsonPrimitive("") : GSON.toJsonTree(v);
    }

    /** A record with every key of the spec: "k#" int 0, "k." number 0.0, "k" text "". */
    static JsonObject mk(String spec, Object... kv) {
        JsonObject o = new JsonObject();
        for (String k : spec.split(",")) {
            char c = k.charAt(k.length() - 1);
            String n = k.substring(0, k.length() - 1);
            if (c == '#') o.addProperty(n, 0);
            else if (c == '.') o.addProperty(n, 0.0);
            else o.addProperty(k, "");
        }
        return put(o, kv);
    }

    /** Copies the listed keys present in src, keeping the target's kind (int, number, text). */
    static JsonObject fill(JsonObject o, JsonObject src, String keys) {
        for (String k : keys.split(",")) {
            if (!src.has(k) || src.get(k).isJsonNull()) continue;
            JsonElement cur = o.get(k);
            if (cur != null && cur.isJsonPrimitive() && cur.getAsJsonPrimitive().isNumber())
                o.addProperty(k, cur.getAsNumber() instanceof Double ? (Number) D(src, k) : (Number) I(src, k));
            else o.addProperty(k, S(src, k));
        }
        return o;
    }

    /** Reply copy without the internal "_" keys; never a null value. */
    static JsonElement clean(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(en -> { if (!en.getKey().startsWith("_")) o.add(en.getKey(), clean(en.getValue())); });
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(clean(x)));
            return a;
        }
        return e.isJsonNull() ? new JsonPrimitive("") : e;
    }

    static String S(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double D(JsonObject o, String k) {
        try { return Double.parseDouble(S(o, k).trim()); } catch (NumberFormatException e) { return 0; }
    }

    static int I(JsonObject o, String k) { return (int) D(o, k); }

    static long L(JsonObject o, String k) { return (long) D(o, k); }

    static JsonArray arr(Stream<? extends JsonElement> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    // ---- store

    static List<JsonObject> t(String name) { return T.computeIfAbsent(name, k -> new ArrayList<>()); }

    static JsonObject add(String name, JsonObject o) { t(name).add(o); return o; }

    static Stream<JsonObject> rev(String name) {
        List<JsonObject> l = new ArrayList<>(t(name));
        Collections.reverse(l);
        return l.stream();
    }

    static JsonObject one(String name, String k, Object v) {
        String s = String.valueOf(v);
        return t(name).stream().filter(o -> S(o, k).equals(s)).findFirst().orElse(null);
    }

    static JsonObject get(String name, String k, Object v, String err) {
        JsonObject o = one(name, k, v);
        need(o != null, err);
        return o;
    }

    static int id() { return ++seq; }

    static String no(String prefix) { return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id(); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static Date date(String s) {
        for (String f : new String[]{"yyyy-M-d H:m:s", "yyyy-M-d"})
            try { return new SimpleDateFormat(f).parse(s.trim()); } catch (ParseException ignored) { }
        return null;
    }

    static double r2(double v) { return Math.round(v * 100) / 100.0; }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String sha(String s) {
        try { return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF_8))); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** Salted hash "salt:sha256(salt+password)". */
    static String hashed(String pw) { String salt = hex(8); return salt + ":" + sha(salt + pw); }

    static boolean matches(String stored, String pw) {
        String[] h = stored.split(":");
        return h.length == 2 && h[1].equals(sha(h[0] + pw));
    }

    // ---- images

    static byte[] image(BufferedImage img, String fmt) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, fmt, out);
        return out.toByteArray();
    }

    static byte[] solid(int w, int h, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        return image(img, "png");
    }

    /** Digits drawn as seven segments (no fonts needed) over a few noise lines. */
    static byte[] captchaImage(String code) throws IOException {
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 44);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(RND.nextInt(0xffffff)));
            g.drawLine(RND.nextInt(120), RND.nextInt(44), RND.nextInt(120), RND.nextInt(44));
        }
        int[] seg = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        g.setColor(new Color(0x1a3c8c));
        for (int i = 0; i < code.length(); i++) {
            int m = seg[code.charAt(i) - '0'], x = 12 + i * 26, y = 6, w = 16, h = 16, s = 3;
            if ((m & 1) != 0) g.fillRect(x, y, w, s);
            if ((m & 2) != 0) g.fillRect(x + w - s, y, s, h);
            if ((m & 4) != 0) g.fillRect(x + w - s, y + h, s, h);
            if ((m & 8) != 0) g.fillRect(x, y + 2 * h - s, w, s);
            if ((m & 16) != 0) g.fillRect(x, y + h, s, h);
            if ((m & 32) != 0) g.fillRect(x, y, s, h);
            if ((m & 64) != 0) g.fillRect(x, y + h - 1, w, s);
        }
        return image(img, "jpg");
    }

    static byte[] qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        return image(img, "png");
    }
}
