package com.quasaro.wuchanlian;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quasaro.wuchanlian.base.MyApplication;
import com.quasaro.wuchanlian.data.CacheShared;
import com.quasaro.wuchanlian.data.JsonAnalysis;
import com.quasaro.wuchanlian.dataclass.LoginUserData;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.BackendServer;

/** Preconditions made through the backend stand-in's own HTTP API. */
public final class Fixtures {
    /**
     * The app API listens on port 8081 and the admin API on port 8080, both on the local host.
     */
    public static final String APP = "http://127.0.0.1:8081/", ADMIN = "http://127.0.0.1:8080/";
    /**
     * SecureRandom is used only to pick phone numbers and admin names, so runs don't reuse each
     * other's accounts.
     */
    private static final SecureRandom RND = new SecureRandom();
    /**
     * Set once by adminToken() and then shared by every test in the JVM.
     */
    private static String adminToken;

    public record User(String phone, String password, String token, int userId) {}

    public record Shop(int martId, String name) {}

    private Fixtures() {}

    /** Posts body (a map or list, as JSON) to base+path?token=...; fails unless the reply's code is 0. */
    public static JsonObject call(String base, String path, String token, Object body) {
        try {
            // The token always travels as a query parameter, appended with "&" when path already
            // has a query. An empty token still sends "token=".
            HttpURLConnection c = (HttpURLConnection) new URL(base + path + (path.contains("?") ? "&" : "?") + "token=" + token).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            // A null body is sent as "{}", never as an empty request.
            try (OutputStream out = c.getOutputStream()) { out.write(new Gson().toJson(body == null ? Map.of() : body).getBytes(StandardCharsets.UTF_8)); }
            JsonObject o;
            // A non-2xx status makes getInputStream throw, which surfaces as UncheckedIOException
            // rather than as an AssertionError.
            try (InputStream in = c.getInputStream()) { o = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject(); }
            // A reply without "code" fails with NullPointerException, since Gson's get returns
            // null for an absent member.
            if (o.get("code").getAsInt() != 0) throw new AssertionError(path + ": " + o);
            return o;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Sends an SMS code to the phone and returns it (the stand-in puts it in msg). */
    public static String smsCode(String phone) {
        // Every non-digit is stripped from msg, so msg must hold no digits other than the code's.
        return call(APP, "login/sendCode", "", Map.of("phone", phone)).get("msg").getAsString().replaceAll("\\D", "");
    }

    /** A registered user with a unique phone and password "pass1234", logged in (token). */
    public static User newUser() {
        // Gives 11 digits, e.g. "13000004567". No check is made against numbers drawn earlier.
        String phone = String.format("13%09d", RND.nextInt(1_000_000_000)), pw = "pass1234";
        String token = call(APP, "register", "", Map.of("phone", phone, "password", pw, "code", smsCode(phone))).get("token").getAsString();
        int id = call(APP, "user/info", token, null).getAsJsonObject("data").get("userId").getAsInt();
        return new User(phone, pw, token, id);
    }

    /** Leaves the running app logged in as u, as LoginModel.passwordLogin and getLoginUserInfo do. */
    public static void loginInApp(User u) {
        // Phone and token go into the cache before user/info is read, so a failing read still
        // leaves them saved.
        CacheShared.INSTANCE.saveLoginPhoneAccount(u.phone());
        CacheShared.INSTANCE.saveTokenToSharedCache(u.token());
        try {
            LoginUserData data = JsonAnalysis.INSTANCE.getLoginUserData(
                    new JSONObject(call(APP, "user/info", u.token(), null).getAsJsonObject("data").toString()));
            CacheShared.INSTANCE.saveUserInfoToSharedCache(data);
            // Both the shared cache and the in-memory public data are set, so screens reading
            // either one see the same user.
            MyApplication.Companion.getInstance().getMPublicData().setMLoginUserData(data);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    public static void setPayPassword(User u, String pw) {
        call(APP, "user/resetPayPass", u.token(), Map.of("password", pw, "confirmPassword", pw, "code", smsCode(u.phone())));
    }

    public static void credit(User u, String amount) {
        JsonObject o = BackendServer.credit(u.phone(), amount);
        if (o.get("code").getAsInt() != 0) throw new AssertionError("stub/credit: " + o);
    }

    /** A token logged into the admin API (an account made through stub/admin, captcha read back). */
    public static synchronized String adminToken() {
        if (adminToken != null) return adminToken;
        // The login token t is chosen here, built from the verify key, and is then used as the
        // admin token. The sys/login reply is not read for it.
        String name = "fx" + Long.toHexString(RND.nextLong()), pw = "fxpass1", key = String.valueOf(System.nanoTime()), t = "fxadm" + key;
        BackendServer.addAdmin(name, pw);
        // The captcha image for key is requested before its text is read back for the same key.
        // The bytes themselves are discarded.
        try (InputStream in = new URL(ADMIN + "captcha.jpg?verifyKey=" + key).openStream()) { in.readAllBytes(); } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        call(ADMIN, "sys/login", t, Map.of("username", name, "password", pw, "captcha", BackendServer.captcha(key), "verifyKey", key));
        return adminToken = t;
    }

    /** The owner's shop, applied for in the first seeded shop category and approved by an admin. */
    public static Shop approvedShop(User owner) {
        return approvedShop(owner, 0, "30.0", "120.0");
    }

    /** The owner's approved shop in the first category of the seeded shop channel at channelIndex, at lat/lon. */
    public static Shop approvedShop(User owner, int channelIndex, String lat, String lon) {
        Shop s = shopApplication(owner, channelIndex, lat, lon);
        // The audit entry with status 1 is what turns the pending application into the approved
        // shop.
        call(ADMIN, "admart/admartauditlog/save", adminToken(), Map.of("admartId", s.martId(), "status", 1, "note", ""));
        return s;
    }

    /** The owner's shop application (pending review) in the first seeded shop category. */
    public static Shop shopApplication(User owner) {
        return shopApplication(owner, 0, "30.0", "120.0");
    }

    static Shop shopApplication(User owner, int channelIndex, String lat, String lon) {
        // channelIndex must be within the channel list, or JsonArray.get throws
        // IndexOutOfBoundsException.
        JsonObject ch = call(APP, "admartchannel/list", "", null).getAsJsonArray("data").get(channelIndex).getAsJsonObject();
        int channelId = ch.get("channelId").getAsInt(), categoryId = firstLeaf("admartcategory/list", channelId);
        // Uses the last six phone digits, e.g. "13000004567" gives "店铺004567". Owners sharing
        // those digits get the same shop name.
        String name = "店铺" + owner.phone().substring(5);
        call(APP, "admart/apply", owner.token(), Map.of("martName", name, "contact", owner.phone(), "channelId", channelId,
                "categoryId", categoryId, "address", "测试路1号", "lat", lat, "lon", lon, "realName", "张三", "licenseNo", "000000"));
        // The martId is read from admart/my/info after the apply call, not taken from the apply
        // reply.
        return new Shop(call(APP, "admart/my/info", owner.token(), null).getAsJsonObject("admart").get("martId").getAsInt(), name);
    }

    /**
     * Goods of the owner's (approved) shop on sale, in the first seeded goods category, with one spec per
     * pair "value", "price" (e.g. "红色", "12.5"), each with stock 100. Returns goodId.
     */
    public static int goodsWithSpecs(User owner, int martId, String name, String... specValuePricePairs) {
        // Goods use the first goods channel from channel/list, which is separate from the shop
        // channels used by shopApplication.
        int channelId = call(APP, "channel/list", "", null).getAsJsonArray("data").get(0).getAsJsonObject().get("channelId").getAsInt();
        JsonObject saved = call(APP, "goodPublish/saveGood", owner.token(), Map.of("goodName", name, "categoryId", firstLeaf("category/list", channelId),
                "units", "件", "introduce", name, "stock", 100));
        int goodId = saved.getAsJsonObject("data").get("id").getAsInt();
        List<Map<String, Object>> specs = new ArrayList<>();
        // Values are read in pairs. An odd trailing value is ignored, and no values post an empty
        // spec list.
        for (int i = 0; i + 1 < specValuePricePairs.length; i += 2)
            specs.add(Map.of("goodId", goodId, "categorySpecId", "", "specValue", specValuePricePairs[i], "preferentialPrice", specValuePricePairs[i + 1],
                    "retailPrice", specValuePricePairs[i + 1], "specImage", "", "status", "1", "stock", 100));
        call(APP, "goodspecprice/saveGoodSpecPrice", owner.token(), specs);
        call(APP, "goodPublish/unShelve/" + goodId, owner.token(), null);
        // The goods land in whatever shop the backend links to the owner. This check fails the
        // fixture when that is not martId.
        if (call(APP, "good/detail/fetch?goodId=" + goodId, "", null).getAsJsonObject("data").getAsJsonObject("good").get("martId").getAsInt() != martId)
            throw new AssertionError("goods not in shop " + martId);
        return goodId;
    }

    /** The buyer's order of n of the goods' spec, submitted and paid from the balance (credited here; pay password "123456"); returns orderNo. */
    public static String paidOrder(User buyer, int goodId, String specValue, int n) {
        call(APP, "address/api/save", buyer.token(), Map.of("personName", "李四", "personTel", buyer.phone(), "province", "贵州省",
                "city", "贵阳市", "area", "南明区", "detailedAddress", "测试路2号"));
        // Takes the first listed address. That is the one just saved only when the buyer had none
        // before.
        int addressId = call(APP, "address/api/list", buyer.token(), null).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        // The spec string is "goodId:specValue:n", e.g. "12:红色:2".
        String orderNo = call(APP, "order/submit", buyer.token(), Map.of("addressId", addressId, "goodSpecStrNumber", goodId + ":" + specValue + ":" + n))
                .get("data").getAsString();
        // Credit and pay password are set after submitting. Each call credits another 1000 and
        // resets the pay password with a fresh SMS code.
        credit(buyer, "1000");
        setPayPassword(buyer, "123456");
        call(APP, "app/pay/apppay", buyer.token(), Map.of("outOrderNo", orderNo, "password", "123456"));
        return orderNo;
    }

    /**
     * Returns the id of the first child of the first top-level category that has children. A
     * category with no "secondCategory" member throws NullPointerException.
     */
    private static int firstLeaf(String path, int channelId) {
        JsonArray tree = call(APP, path + "?channelId=" + channelId, "", null).getAsJsonArray("data");
        for (JsonElement e : tree) {
            JsonArray second = e.getAsJsonObject().getAsJsonArray("secondCategory");
            if (!second.isEmpty()) return second.get(0).getAsJsonObject().get("categoryId").getAsInt();
        }
        throw new AssertionError("no category in channel " + channelId);
    }
}
