// Endpoints of the backend stand-in (see BackendServer): every reply is computed from what earlier calls stored.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;
import java.util.stream.Stream;

import static server.BackendServer.*;

final class Api {
    static final String USER = "userId#,idCard,userNumber,phone,password,salt,userName,realName,sex#,birth,age#,picImg,status#,amount,"
            + "userType,regeistTime,createBy,updateTime,updateBy,idcardFrontImg,idcardBackImg,recommendId#,wx,openid,unionid,openidApp,zfb";
    static final String ACCOUNT = "id#,accountNo,totalAmount.,userId#,bankUserName,bankShortName,bankAccount,bankName,bankAddress,"
            + "payPassword,status#,createTime,createBy,updateBy,updateTime,delFlag#,version#";
    static final String RECORD = "id#,title,accountNo,totalAmount.,userId#,accountId#,tradeType#,tradeWay#,tradeMark#,remarks,status#,"
            + "createTime,createBy,updateBy,updateTime,delFlag#,version#";
    static final String ADDRESS = "id#,userId#,personName,personTel,province,city,area,detailedAddress,postcode,isDefault#,tag";
    static final String SHOP = "martId#,channelId#,categoryId#,keyword,log,martName,self#,auditNote,createTime,createBy,updateBy,updateTime,"
            + "userId#,type#,status#,realName,idCardImg,idCardImg2,licenseNo,licenseImg,contact,industry,enabled#,address,lat,lon,"
            + "totalAssets#,province,city,area,centerFlag,topFlag,distance.,martType";
    static final String GOODS = "goodId#,goodName,goodNumber#,maxPrice.,minPrice.,introduce,picImg,showInTop#,showInNav#,showInLike#,"
            + "showInHot#,showInShelve#,searchKey,sales,units,shippingFee.,activate#,pageTitle,pageDescription,pageKeyword,remarks,"
            + "createTime,createBy,shelveTime,shelveBy,updateBy,updateTime,martId#,delFlag#,sharePercent,stock#,channelId#,categoryId#,parentId#";
    static final String SPEC = "id#,goodId#,categorySpecId,specValue,retailPrice.,preferentialPrice.,stock#,defaultStatus,salesVolume,status,specImage";
    static final String ORDER = "orderId#,userId#,orderStatus,goodCount#,totalAmount.,orderNo,martName,expressNumber";
    static final String REDPACK = "id#,redpackNum,redpackType#,amount.,redpackCount#,receiveCount#,receiveAmount.,grantType#,sender,title,"
            + "wishes,distributeDate,expireDate,receiverSex#,status#,startAge#,endAge#,createTime,createBy,updateBy,updateTime,delFlag#,"
            + "version#,received#,martName";
    static final String MESSAGE = "id#,messageTitle,messageType#,messageContent,messageTime#,targetId#,importTime#,importUser,updateTime,"
            + "updateUser,deleteTime,deleteUser,isDelete#,extraInfo,description";
    static final String STACK = "id#,stockId#,orderId#,userId#,status#,sort#,remarks,createTime,createBy,updateBy,updateTime,outTime,"
            + "delFlag#,orderNo,orderAmount.,martName,orderDate,repayCount#";
    static final String STACK_RECORD = "id#,orderId#,feedbackOrderId#,amount.,userId#,userName,status#,createTime,createBy,updateBy,updateTime,delFlag#";
    static final String WITHDRAWAL = "id#,userId#,createBy,transType#,amount,createTime,updateTime,status#,auditStatus#";
    static final String AD = "name,advertsId#,title,href,type#,status#,picImg,remarks,beginTime,endTime,content";
    static final String PARAM = "goodId,goodParameterId,name,value,status,sort";
    static final String[] TRADE = {"", "(线下付款)商品收入", "充值", "退款", "公排回馈收益", "1级会员邀请佣金", "提现", "提现退款", "领取红包",
            "首次回馈1%", "(线下付款)商品支出", "(线上付款)商品收入", "(线上付款)商品支出", "红包支出", "红包领取"};

    static void seed() throws java.io.IOException {
        channels("channel", "cat", "三农产品:生鲜果蔬=新鲜水果,时令蔬菜;粮油副食=大米面粉,食用油|餐饮美食:特色小吃=糕点,卤味;茶饮=茶叶,咖啡"
                + "|休闲娱乐:运动户外=健身器材,户外装备|酒店旅游:旅行用品=箱包,旅行配件");
        channels("schannel", "scat", "餐饮美食:中餐=川菜,粤菜;小吃快餐=面馆,烧烤|酒店住宿:酒店=经济型酒店,精品酒店|休闲娱乐:娱乐=KTV,电影院"
                + "|生活服务:便民=超市,药店");
        int sort = 0;
        for (String s : "颜色,尺码,规格,口味".split(","))
            add("spectype", obj("id", id(), "categoryId", 0, "specName", s, "sort", String.valueOf(++sort), "isMobileShow", "1"));
        FILES.put("ad1.png", solid(750, 300, 0xE53935));
        add("ad", mk(AD, "name", "首页轮播", "advertsId", 1, "title", "欢迎光临", "type", 1, "status", 1, "picImg", base + "files/ad1.png", "beginTime", now()));
    }

    /** "channel:first=second,second;first=...|channel:..." */
    static void channels(String table, String catTable, String spec) {
        for (String c : spec.split("\\|")) {
            String[] cp = c.split(":");
            int ch = id();
            add(table, obj("channelId", ch, "name", cp[0], "model", 1, "icon", ""));
            for (String f : cp[1].split(";")) {
                String[] fp = f.split("=");
                int first = id();
                add(catTable, category(first, 0, ch, fp[0]));
                for (String s : fp[1].split(",")) add(catTable, category(id(), first, ch, s));
            }
        }
    }

    static JsonObject category(int id, int parent, int channel, String name) {
        return obj("categoryId", id, "parentId", parent, "channelId", channel, "categoryName", name, "icon", "",
                "seoMsg", obj("title", name, "keyword", name, "description", name));
    }

    static void routes() {
        account();
        wallet();
        shops();
        goods();
        buying();
        shopGoods();
        admin();
    }

    // ---- accounts

    static void account() {
        r(0, "login/sendCode", q -> {
            need(q.s("phone").matches("1\\d{10}"), "请输入正确的手机号");
            // No text message is sent: the six-digit code (zero-padded, so 42 becomes 000042) is
            // printed to standard output and returned in the reply message.
            String c = String.format("%06d", RND.nextInt(1000000));
            CODES.put(q.s("phone"), c);
            System.out.println("SMS code for " + q.s("phone") + ": " + c);
            return msg("验证码：" + c);
        });
        r(0, "login/sign", q -> {
            JsonObject u = one("user", "phone", q.s("phone"));
            need(u != null && matches(S(u, "_pw"), q.s("password")), "手机号或密码错误");
            return login(u);
        });
        r(0, "login/speedLogin", q -> {
            code(q.s("phone"), q.s("code"));
            JsonObject u = one("user", "phone", q.s("phone"));
            return login(u != null ? u : newUser(q.s("phone"), "", q.s("recommendNumber")));
        });
        r(0, "login/thirdLogin", q -> {
            String k = q.s("thirdKey");
            JsonObject u = k.isEmpty() ? null : t("user").stream()
                    .filter(x -> k.equals(S(x, "openidApp")) || k.equals(S(x, "wx")) || k.equals(S(x, "zfb"))).findFirst().orElse(null);
            return u == null ? ok("token", "") : login(u);
        });
        r(0, "login/bindPhone", q -> {
            String ph = q.s("phone");
            code(ph, q.s("code"));
            JsonObject u = one("user", "phone", ph);
            if (u == null) u = newUser(ph, "", q.s("recommendNumber"));
            if (!q.s("wx").isEmpty()) put(u, "wx", q.s("wx"), "openidApp", q.s("wx"));
            if (!q.s("unionid").isEmpty()) put(u, "unionid", q.s("unionid"));
            if (!q.s("zfb").isEmpty()) put(u, "zfb", q.s("zfb"));
            return login(u);
        });
        r(0, "register", q -> {
            String ph = q.s("phone");
            need(one("user", "phone", ph) == null, "该手机号已注册");
            need(!q.s("password").isEmpty(), "请输入密码");
            code(ph, q.s("code"));
            return login(newUser(ph, q.s("password"), q.s("recommendNumber")));
        });
        r(1, "user/info", q -> ok("data", q.u));
        r(0, "user/resetPass", q -> {
            JsonObject u = get("user", "phone", q.s("phone"), "该手机号未注册");
            need(!q.s("password").isEmpty() && q.s("password").equals(q.s("confirmPassword")), "两次输入的密码不一致");
            code(q.s("phone"), q.s("code"));
            u.addProperty("_pw", hashed(q.s("password")));
            return msg("密码修改成功");
        });
        r(1, "user/resetPayPass", q -> {
            need(q.s("password").matches("\\d{6}"), "支付密码为6位数字");
            need(q.s("password").equals(q.s("confirmPassword")), "两次输入的密码不一致");
            code(S(q.u, "phone"), q.s("code"));
            q.u.addProperty("_pay", hashed(q.s("password")));
            return msg("支付密码设置成功");
        });
        r(1, "user/setNickName", q -> set(q.u, "userName", q.s("nickName")));
        r(1, "user/setHeadPortrait", q -> set(q.u, "picImg", q.s("headPortraitUrl")));
        r(1, "user/setRealName", q -> set(q.u, "realName", q.s("realName")));
        r(1, "user/setSex", q -> {
            need(q.i("sex") == 1 || q.i("sex") == 2, "请选择性别");
            return set(q.u, "sex", q.i("sex"));
        });
        r(1, "user/setBirth", q -> {
            Date b = date(q.s("birthDate"));
            need(b != null && b.before(new Date()), "生日格式错误");
            Calendar n = Calendar.getInstance(), c = Calendar.getInstance();
            c.setTime(b);
            int age = n.get(Calendar.YEAR) - c.get(Calendar.YEAR) - (n.get(Calendar.DAY_OF_YEAR) < c.get(Calendar.DAY_OF_YEAR) ? 1 : 0);
            q.u.addProperty("age", Math.max(0, age));
            return set(q.u, "birth", q.s("birthDate"));
        });
        r(1, "user/realNameAuth", q -> {
            need(!q.s("realName").isBlank() && !q.s("idCard").isBlank(), "请填写姓名和身份证号");
            put(q.u, "realName", q.s("realName"), "idCard", q.s("idCard"), "idcardFrontImg", q.s("idCardFrontImg"), "idcardBackImg", q.s("idCardBackImg"));
            return msg("实名认证成功");
        });
        r(1, "user/wx/bind", q -> {
            need(!q.s("openidApp").isEmpty(), "微信授权失败");
            put(q.u, "unionid", q.s("unionid"), "openidApp", q.s("openidApp"));
            return msg("绑定成功");
        });
        r(1, "user/wx/unbind", q -> { put(q.u, "unionid", "", "openidApp", ""); return msg("已解除绑定"); });
        r(1, "user/zfb/bind", q -> {
            need(!q.s("zfb").isEmpty(), "支付宝授权失败");
            put(q.u, "zfb", q.s("zfb"));
            return msg("绑定成功");
        });
        r(1, "user/zfb/unbind", q -> { put(q.u, "zfb", ""); return msg("已解除绑定"); });
        r(1, "user/recommend/code", q -> {
            String n = S(q.u, "userNumber"), f = "invite" + n + ".png";
            if (!FILES.containsKey(f)) FILES.put(f, qr("https://www.shop.example/sso/#/register?recommendNumber=" + n));
            return ok("data", obj("userNum", n, "fileUrl", base + "files/" + f));
        });
        r(1, "user/recommend/page", q -> ok("data", page(q, rev("user").filter(x -> I(x, "recommendId") == q.uid())
                .map(x -> put(x.deepCopy(), "recommendNumber", S(q.u, "userNumber"))))));
        r(1, "user/recommend/me/fetch", q -> {
            JsonObject r = I(q.u, "recommendId") == 0 ? null : one("user", "userId", I(q.u, "recommendId"));
            return ok("data", r != null ? r : obj("picImg", "", "userName", "", "regeistTime", ""));
        });
        r(1, "ytg-pay/message/center/getList", q -> {
            int n = q.i("count") > 0 ? q.i("count") : 10;
            return ok("data", obj("list", arr(rev("message").filter(m -> I(m, "targetId") == q.uid() && I(m, "messageType") == q.i("messageType"))
                    .skip(Math.max(0, q.i("start"))).limit(n))));
        });
        r(1, "api/oss/upload", q -> {
            need(q.p.has("_file"), "请选择文件");
            String ext = q.s("_fileName").replaceAll("^.*?(\\.[A-Za-z0-9]{1,5})?$", "$1").toLowerCase(), f = hex(12) + (ext.isEmpty() ? ".jpg" : ext);
            FILES.put(f, Base64.getDecoder().decode(q.s("_file")));
            return msg("上传成功", "url", base + "files/" + f);
        });
    }

    static JsonObject newUser(String phone, String pw, String recommendNumber) {
        int id = id();
        JsonObject u = add("user", mk(USER, "userId", id, "userNumber", String.valueOf(100000 + id), "phone", phone, "userName", phone,
                "status", 1, "regeistTime", now(), "createBy", phone));
        if (!pw.isEmpty()) u.addProperty("_pw", hashed(pw));
        JsonObject r = recommendNumber.isEmpty() ? null : one("user", "userNumber", recommendNumber);
        if (r != null) u.addProperty("recommendId", I(r, "userId"));
        add("account", mk(ACCOUNT, "id", id(), "accountNo", "AC" + id, "userId", id, "status", 1, "createTime", now(), "createBy", phone));
        return u;
    }

    static JsonObject login(JsonObject u) {
        need(I(u, "status") == 1, "该账户已被冻结");
        String t = hex(16);
        TOKENS.put(t, I(u, "userId"));
        return msg("登录成功", "token", t);
    }

    /** Checks and uses up the last code sent to the phone. */
    static void code(String phone, String code) {
        need(!code.isEmpty() && code.equals(CODES.get(phone)), "验证码错误");
        CODES.remove(phone);
    }

    static JsonObject set(JsonObject o, String k, Object v) {
        put(o, k, v, "updateTime", now());
        return msg("修改成功");
    }

    static void note(int uid, int type, String title, String text) {
        long t = new Date().getTime();
        add("message", mk(MESSAGE, "id", id(), "messageTitle", title, "messageType", type, "messageContent", text, "messageTime", t,
                "targetId", uid, "importTime", t, "importUser", "system"));
    }

    static JsonArray page(Q q, Stream<JsonObject> s) {
        int lim = q.i("limit") > 0 ? q.i("limit") : 10, pg = Math.max(1, q.i("page"));
        return arr(s.skip((long) (pg - 1) * lim).limit(lim));
    }

    static List<Integer> ids(Q q) {
        List<Integer> l = new ArrayList<>();
        q.arr.forEach(e -> l.add((int) Double.parseDouble(e.getAsString())));
        for (String k : new String[]{"ids", "id"})
            for (String s : q.s(k).split(",")) if (!s.isBlank()) l.add((int) Double.parseDouble(s.trim()));
        return l;
    }

    static List<JsonObject> list(Q q, String k) {
        List<JsonObject> l = new ArrayList<>();
        if (q.p.has(k) && q.p.get(k).isJsonArray()) q.p.getAsJsonArray(k).forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    static JsonObject mine(String table, String k, Object v, Q q) {
        JsonObject o = one(table, k, v);
        need(o != null && I(o, "userId") == q.uid(), "记录不存在");
        return o;
    }

    // ---- wallet, addresses

    static JsonObject account(int uid) { return one("account", "userId", uid); }

    /** Changes a balance and writes its ledger row; expenses (tradeWay 1) may not overdraw. */
    static void move(int uid, double amount, int type, String tradeNo) {
        JsonObject a = account(uid);
        double bal = r2(D(a, "totalAmount") + amount);
        need(bal >= 0, "余额不足");
        put(a, "totalAmount", bal, "updateTime", now());
        add("record", mk(RECORD, "id", id(), "title", TRADE[type], "accountNo", tradeNo, "totalAmount", r2(amount), "userId", uid,
                "accountId", I(a, "id"), "tradeType", type, "tradeWay", amount < 0 ? 1 : 2, "tradeMark", amount < 0 ? 1 : 2, "status", 1,
                "createTime", now()));
    }

    static void payPassword(JsonObject u, String pw) {
        need(!S(u, "_pay").isEmpty(), "请先设置支付密码");
        need(matches(S(u, "_pay"), pw), "支付密码错误");
    }

    static double sum(int uid, int type) {
        return r2(t("record").stream().filter(x -> I(x, "userId") == uid && I(x, "tradeType") == type).mapToDouble(x -> D(x, "totalAmount")).sum());
    }

    static void wallet() {
        r(1, "user/account", q -> ok("data", account(q.uid())));
        r(1, "user/bank/bind", q -> {
            need(!q.s("bankAccount").isBlank() && !q.s("bankUserName").isBlank(), "请填写持卡人和卡号");
            fill(account(q.uid()), q.p, "bankUserName,bankShortName,bankAccount,bankName,bankAddress").addProperty("updateTime", now());
            return msg("保存成功");
        });
        r(1, "useraccountrecord/info/account", q -> ok("data", obj("total_amount", D(account(q.uid()), "totalAmount"),
                "share_amount", sum(q.uid(), 50), "share_shop_amount", sum(q.uid(), 51))));
        r(1, "useraccountrecord/page", q -> {
            int w = q.i("tradeWay");
            return ok("data", page(q, rev("record").filter(x -> I(x, "userId") == q.uid() && (w != 1 && w != 2 || I(x, "tradeWay") == w))));
        });
        r(1, "rechargerecord/save/json", q -> {
            need(q.d("amount") > 0, "请输入充值金额");
            String no = no("CZ");
            add("recharge", obj("tradeNo", no, "userId", q.uid(), "amount", r2(q.d("amount")), "recordType", q.i("recordType"), "status", 0, "createTime", now()));
            return ok("data", no);
        });
        r(1, "withdrawalapply/save/json", q -> {
            double amt = r2(q.d("amount"));
            need(amt >= 1, "提现金额不能小于1元");
            need(!S(q.u, "realName").isBlank(), "请先实名认证");
            payPassword(q.u, q.s("payPassword"));
            int id = id();
            move(q.uid(), -amt, 6, "TX" + id);
            add("withdrawal", mk(WITHDRAWAL, "id", id, "userId", q.uid(), "createBy", S(q.u, "realName"), "transType", q.i("transType") == 0 ? 3 : q.i("transType"),
                    "amount", String.format("%.2f", amt), "createTime", now(), "updateTime", now()));
            return msg("提现申请已提交，请等待审核");
        });
        r(1, "address/api/list", q -> ok("data", arr(t("address").stream().filter(x -> I(x, "userId") == q.uid()))));
        r(1, "address/api/save", q -> {
            need(!q.s("personName").isBlank() && !q.s("personTel").isBlank() && !q.s("detailedAddress").isBlank(), "请填写收货人、电话和详细地址");
            JsonObject ad = q.i("id") == 0 ? add("address", mk(ADDRESS, "id", id(), "userId", q.uid())) : mine("address", "id", q.i("id"), q);
            fill(ad, q.p, "personName,personTel,province,city,area,detailedAddress,postcode,isDefault,tag");
            if (I(ad, "isDefault") == 1) defaultAddress(ad);
            return msg("保存成功");
        });
        r(1, "address/api/delete", q -> {
            List<Integer> ids = ids(q);
            t("address").removeIf(x -> I(x, "userId") == q.uid() && ids.contains(I(x, "id")));
            return msg("删除成功");
        });
        r(1, "address/api/default/update", q -> {
            defaultAddress(mine("address", "id", q.i("addressId"), q));
            return msg("设置成功");
        });
    }

    static void defaultAddress(JsonObject ad) {
        t("address").forEach(x -> { if (I(x, "userId") == I(ad, "userId")) x.addProperty("isDefault", x == ad ? 1 : 0); });
    }

    // ---- channels, shops

    static JsonArray tree(String table, int channel) {
        return arr(t(table).stream().filter(c -> I(c, "channelId") == channel && I(c, "parentId") == 0)
                .map(c -> obj("firstCategory", c, "secondCategory", arr(t(table).stream().filter(x -> I(x, "parentId") == I(c, "categoryId"))))));
    }

    static Stream<JsonObject> shopsOpen() { return t("shop").stream().filter(s -> I(s, "status") == 1); }

    static boolean open(int martId) {
        JsonObject s = one("shop", "martId", martId);
        return s != null && I(s, "status") == 1;
    }

    static JsonObject myShop(Q q) {
        JsonObject s = one("shop", "userId", q.uid());
        need(s != null, "请先申请开通店铺");
        return s;
    }

    /** The shop with its distance in metres from the caller's lat/lon (0 when no location is sent). */
    static JsonObject distance(JsonObject s, Q q) {
        double la1 = Math.toRadians(q.d("lat")), la2 = Math.toRadians(D(s, "lat")), dl = Math.toRadians(D(s, "lon") - q.d("lon"));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return put(s.deepCopy(), "distance", q.d("lat") == 0 && q.d("lon") == 0 ? 0 : Math.round(2 * 6371000 * Math.asin(Math.sqrt(h))));
    }

    static final Comparator<JsonObject> NEAREST = Comparator.comparingDouble(s -> D(s, "distance"));

    static void shops() {
        r(0, "advertsdetail/list", q -> ok("data", arr(t("ad").stream().filter(x -> I(x, "advertsId") == q.i("advertsId") && I(x, "status") == 1))));
        r(0, "channel/list", q -> ok("data", arr(t("channel").stream())));
        r(0, "category/list", q -> ok("data", tree("cat", q.i("channelId"))));
        r(0, "admartchannel/list", q -> ok("data", arr(t("schannel").stream())));
        r(0, "admartcategory/list", q -> ok("data", tree("scat", q.i("channelId"))));
        r(0, "admart/list", q -> ok("data", arr(shopsOpen()
                .filter(s -> (!q.p.has("topFlag") || S(s, "topFlag").equals(q.s("topFlag"))) && (!q.p.has("centerFlag") || S(s, "centerFlag").equals(q.s("centerFlag"))))
                .map(s -> distance(s, q)))));
        r(0, "admart/near/list", q -> ok("data", page(q, shopsOpen().map(s -> distance(s, q)).sorted(NEAREST))));
        r(0, "admart/excellent/list", q -> ok("data", page(q, shopsOpen()
                .sorted(Comparator.comparingDouble(s -> -sales(I(s, "martId")).mapToDouble(x -> x[1]).sum())).map(s -> distance(s, q)))));
        r(0, "admart/channel/list", q -> ok("data", page(q, shopsOpen().filter(s -> I(s, "channelId") == q.i("channelId")).map(s -> distance(s, q)).sorted(NEAREST))));
        r(0, "admart/info/*", q -> ok("data", get("shop", "martId", q.a.get(0), "店铺不存在")));
        r(1, "admart/my/info", q -> {
            JsonObject s = one("shop", "userId", q.uid());
            return s == null ? ok() : ok("admart", s);
        });
        r(1, "admart/apply", q -> {
            need(!q.s("martName").isBlank() && !q.s("contact").isBlank(), "请填写店铺名称和联系电话");
            need(one("scat", "categoryId", q.i("categoryId")) != null, "请选择店铺类型");
            JsonObject s = one("shop", "userId", q.uid());
            if (s == null) s = add("shop", mk(SHOP, "martId", id(), "userId", q.uid(), "self", 1, "type", 1, "enabled", 1, "createTime", now(), "createBy", S(q.u, "phone")));
            fill(s, q.p, "channelId,categoryId,keyword,log,martName,realName,idCardImg,idCardImg2,licenseNo,licenseImg,contact,industry,address,lat,lon,province,city,area,martType");
            if (q.p.has("shopTypeTitle")) s.addProperty("martType", q.s("shopTypeTitle"));
            put(s, "status", 0, "auditNote", "", "updateTime", now());
            return msg("提交成功，请等待审核");
        });
        fav("goodhouse", "goodId", "good", "goodId");
        fav("admarthouse", "admartId", "shop", "martId");
    }

    /** add / cancel / page of a user's favourites. */
    static void fav(String path, String param, String table, String key) {
        String favs = path + "s";
        r(1, path + "/add", q -> {
            JsonObject x = get(table, key, q.i(param), "记录不存在");
            need(I(x, "delFlag") == 0, "记录不存在");
            if (t(favs).stream().noneMatch(f -> I(f, "userId") == q.uid() && I(f, key) == q.i(param))) add(favs, obj("userId", q.uid(), key, q.i(param)));
            return msg("收藏成功");
        });
        r(1, path + "/cancel", q -> {
            t(favs).removeIf(f -> I(f, "userId") == q.uid() && I(f, key) == q.i(param));
            return msg("已取消收藏");
        });
        r(1, path + "/page", q -> ok("data", page(q, rev(favs).filter(f -> I(f, "userId") == q.uid())
                .map(f -> one(table, key, I(f, key))).filter(x -> x != null && I(x, "delFlag") == 0))));
    }

    // ---- goods (buyer)

    static JsonObject good(int id) {
        JsonObject g = one("good", "goodId", id);
        need(g != null && I(g, "delFlag") == 0, "商品不存在");
        return g;
    }

    static boolean onSale(JsonObject g) { return I(g, "delFlag") == 0 && I(g, "showInShelve") == 1 && open(I(g, "martId")); }

    static Stream<JsonObject> specs(int goodId) { return t("spec").stream().filter(s -> I(s, "goodId") == goodId); }

    static Stream<JsonObject> goodsFor(Q q) {
        String s = q.s("search").trim();
        int m = q.i("martId");
        Stream<JsonObject> st = rev("good").filter(Api::onSale)
                .filter(g -> (m == 0 || I(g, "martId") == m) && (s.isEmpty() || (S(g, "goodName") + " " + S(g, "searchKey")).contains(s)));
        return switch (q.s("orderBy")) {
            case "sale" -> st.sorted(Comparator.comparingInt(g -> -I(g, "sales")));
            case "price" -> st.sorted(Comparator.comparingDouble(g -> D(g, "minPrice")));
            default -> st;
        };
    }

    static JsonObject category(String table, int id) {
        JsonObject c = one(table, "categoryId", id);
        return c != null ? c : obj("categoryId", 0, "categoryName", "");
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>"); }

    static void goods() {
        r(0, "good/main/search", q -> ok("data", arr(rev("good").filter(Api::onSale))));
        r(0, "good/page", q -> ok("data", obj("list", page(q, goodsFor(q).filter(g -> q.i("categoryId") == 0 || I(g, "categoryId") == q.i("categoryId"))))));
        r(0, "good/list/search", q -> ok("data", page(q, goodsFor(q))));
        r(0, "good/goodpage", q -> ok("data", obj("list", page(q, goodsFor(q)))));
        r(0, "good/info/*", q -> ok("good", good(Integer.parseInt(q.a.get(0)))));
        r(0, "good/detail/fetch", q -> {
            JsonObject g = good(q.i("goodId")), ch = one("channel", "channelId", I(g, "channelId"));
            return ok("data", obj("image", arr(t("gimg").stream().filter(x -> I(x, "goodId") == I(g, "goodId"))), "good", g,
                    "goodAttr", obj("stock", I(g, "stock")), "channel", ch != null ? ch : obj("name", ""),
                    "parentCategory", category("cat", I(g, "parentId")), "category", category("cat", I(g, "categoryId"))));
        });
        r(0, "gooddetail/detail/fetch", q -> {
            JsonObject g = good(q.i("goodId"));
            StringBuilder b = new StringBuilder(esc(S(g, "_description")));
            t("dimg").stream().filter(x -> I(x, "goodId") == I(g, "goodId")).forEach(x -> b.append("<img src=\"").append(S(x, "picImg")).append("\" width=\"100%\"/>"));
            return ok("data", obj("description", b.toString()));
        });
        r(0, "goodspecprice/list/goodId/fetch", q -> ok("data", arr(specs(q.i("goodId")).filter(s -> S(s, "status").equals("1")))));
    }

    // ---- orders, payments, red envelopes, feedback queue

    static boolean statusIs(JsonObject o, Q q) {
        int s = q.i("orderStatus");
        return !q.p.has("orderStatus") || s < 0 || s > 5 || I(o, "orderStatus") == s;
    }

    /** {paid time ms, amount} of each paid goods order (online) or pay-code order (offline) of a shop. */
    static Stream<double[]> sales(int martId) {
        return Stream.concat(online(martId).map(o -> new double[]{L(o, "_paid"), D(o, "totalAmount")}),
                offline(martId).map(o -> new double[]{L(o, "_paid"), D(o, "amount")}));
    }

    static Stream<JsonObject> online(int martId) { return t("order").stream().filter(o -> I(o, "_mart") == martId && I(o, "orderStatus") >= 2); }

    static Stream<JsonObject> offline(int martId) { return t("qrorder").stream().filter(o -> I(o, "martId") == martId && I(o, "status") == 1); }

    static void queue(JsonObject u, int orderId, String orderNo, double amount, String martName) {
        add("stack", mk(STACK, "id", id(), "orderId", orderId, "userId", I(u, "userId"), "createTime", now(), "createBy", S(u, "phone"),
                "orderNo", orderNo, "orderAmount", amount, "martName", martName, "orderDate", now()));
    }

    /** An unpaid trade of the caller: goods order, recharge, red envelope or pay-code order. */
    static JsonObject trade(Q q) {
        String no = q.s("tradeNo");
        JsonObject o = one("order", "orderNo", no);
        if (o != null && I(o, "userId") == q.uid() && I(o, "orderStatus") == 0) return obj("amount", D(o, "totalAmount"), "subject", "商品订单");
        o = one("recharge", "tradeNo", no);
        if (o != null && I(o, "userId") == q.uid() && I(o, "status") == 0) return obj("amount", D(o, "amount"), "subject", "余额充值");
        o = one("redpack", "redpackNum", no);
        if (o != null && I(o, "_uid") == q.uid() && I(o, "status") == 0) return obj("amount", r2(D(o, "amount") * 1.05), "subject", "红包");
        o = one("qrorder", "orderNo", no);
        if (o != null && I(o, "userId") == q.uid() && I(o, "status") == 0) return obj("amount", D(o, "amount"), "subject", "扫码付款");
        throw new Fail("订单不存在或已支付");
    }

    static JsonObject step(String time, String context, String status) {
        return obj("time", time, "context", context, "ftime", time, "areaCode", "", "areaName", "", "status", status);
    }

    static JsonObject claim(JsonObject rp, int uid) {
        return t("claim").stream().filter(c -> I(c, "redpackId") == I(rp, "id") && I(c, "userId") == uid).findFirst().orElse(null);
    }

    static boolean canClaim(JsonObject rp, JsonObject u) {
        Date exp = date(S(rp, "expireDate"));
        int age = I(u, "age"), from = I(rp, "startAge"), to = I(rp, "endAge");
        String where = S(rp, "_address");
        return I(rp, "status") == 1 && I(rp, "receiveCount") < I(rp, "redpackCount") && (exp == null || exp.after(new Date()))
                && (I(rp, "receiverSex") == 0 || I(rp, "receiverSex") == I(u, "sex"))
                && (from == 0 && to == 0 || age >= from && (to == 0 || age <= to))
                && (where.isEmpty() || t("address").stream().anyMatch(a -> I(a, "userId") == I(u, "userId")
                && (S(a, "province") + S(a, "city") + S(a, "area")).startsWith(where)));
    }

    /** The red envelope as the caller sees it: received, and then the amount the caller got. */
    static JsonObject view(JsonObject rp, int uid) {
        JsonObject c = claim(rp, uid), v = rp.deepCopy();
        return c == null ? v : put(v, "received", 1, "amount", D(c, "amount"));
    }

    static void buying() {
        r(1, "order/submit", q -> {
            JsonObject ad = mine("address", "id", q.i("addressId"), q);
            String[] p = q.s("goodSpecStrNumber").split(":");
            need(p.length >= 3 && p[0].matches("\\d+") && p[p.length - 1].matches("\\d+"), "商品信息错误");
            int gid = Integer.parseInt(p[0]), n = Integer.parseInt(p[p.length - 1]);
            String value = String.join(":", Arrays.copyOfRange(p, 1, p.length - 1));
            JsonObject g = good(gid), sp = specs(gid).filter(s -> S(s, "specValue").equals(value) && S(s, "status").equals("1")).findFirst().orElse(null);
            need(onSale(g), "商品已下架");
            need(sp != null, "请选择商品规格");
            need(n > 0 && I(sp, "stock") >= n, "库存不足");
            JsonArray spec = new JsonArray();
            String[] ids = S(sp, "categorySpecId").split(","), values = value.split(",");
            for (int i = 0; i < values.length; i++) {
                JsonObject type = i < ids.length ? one("spectype", "id", ids[i].trim()) : null;
                spec.add(obj("specName", type != null ? S(type, "specName") : "规格", "specValue", values[i]));
            }
            String no = no("DD");
            add("order", mk(ORDER, "orderId", id(), "userId", q.uid(), "orderStatus", "0", "goodCount", n, "totalAmount", r2(n * D(sp, "preferentialPrice")),
                    "orderNo", no, "martName", S(one("shop", "martId", I(g, "martId")), "martName"),
                    "orderGoodModelList", arr(Stream.of(obj("goodId", gid, "goodImg", S(sp, "specImage").isEmpty() ? S(g, "picImg") : S(sp, "specImage"),
                            "goodTitle", S(g, "goodName"), "goodCount", n, "goodSpec", spec))),
                    "_mart", I(g, "martId"), "_spec", I(sp, "id"), "_address", ad.deepCopy(), "_created", now()));
            return ok("data", no);
        });
        r(1, "order/my/list", q -> ok("data", arr(rev("order").filter(o -> I(o, "userId") == q.uid() && statusIs(o, q)))));
        r(1, "order/my/admart/list", q -> {
            int m = I(myShop(q), "martId");
            return ok("data", arr(rev("order").filter(o -> I(o, "_mart") == m && statusIs(o, q))));
        });
        r(1, "order/payOrder/*/fetch", q -> {
            JsonObject o = mine("order", "orderId", q.a.get(0), q);
            need(I(o, "orderStatus") == 0, "订单已支付");
            return ok("data", obj("outOrderNo", S(o, "orderNo")));
        });
        r(1, "order/*/sent", q -> {
            JsonObject o = one("order", "orderNo", q.a.get(0));
            need(o != null && I(o, "_mart") == I(myShop(q), "martId"), "订单不存在");
            need(I(o, "orderStatus") == 2, "该订单不是待发货状态");
            need(!q.s("expressNumber").isBlank(), "请填写快递单号");
            put(o, "orderStatus", "3", "expressNumber", q.s("expressNumber"), "_company", q.s("companyName"), "_expressType", q.s("expressType"), "_sent", now());
            note(I(o, "userId"), 1, "订单已发货", "您的订单 " + S(o, "orderNo") + " 已发货，" + q.s("companyName") + " 运单号 " + q.s("expressNumber"));
            return msg("发货成功");
        });
        r(1, "order/*/recieved", q -> {
            JsonObject o = mine("order", "orderNo", q.a.get(0), q);
            need(I(o, "orderStatus") == 3, "该订单不是待收货状态");
            put(o, "orderStatus", "4", "_received", now());
            return msg("已确认收货");
        });
        r(1, "kuaidi100/queryTrack", q -> {
            String n = q.s("num");
            // No courier tracking service is asked. The trace is rebuilt from the order's own
            // fields: a shipped step from _sent and, once orderStatus reaches 4, a signed-for step
            // from _received. At most those two steps are returned, newest first.
            JsonObject o = n.isBlank() ? null : t("order").stream().filter(x -> n.equals(S(x, "expressNumber"))
                    && (I(x, "userId") == q.uid() || I(one("shop", "martId", I(x, "_mart")), "userId") == q.uid())).findFirst().orElse(null);
            need(o != null, "暂无该运单的物流信息");
            boolean done = I(o, "orderStatus") >= 4;
            JsonArray track = new JsonArray();
            if (done) track.add(step(S(o, "_received"), "已签收，签收人：" + S(o.getAsJsonObject("_address"), "personName"), "签收"));
            track.add(step(S(o, "_sent"), "商家已发货，" + S(o, "_company") + " 运单号 " + n, "在途"));
            return ok("data", obj("nu", n, "state", done ? 3 : 0, "data", track));
        });
        r(1, "app/pay/apppay", q -> {
            JsonObject o = mine("order", "orderNo", q.s("outOrderNo"), q);
            need(I(o, "orderStatus") == 0, "订单已支付");
            JsonObject sp = one("spec", "id", I(o, "_spec")), g = one("good", "goodId", I(sp, "goodId")), shop = one("shop", "martId", I(o, "_mart"));
            int n = I(o, "goodCount");
            need(I(sp, "stock") >= n, "库存不足");
            payPassword(q.u, q.s("password"));
            double amt = D(o, "totalAmount");
            move(q.uid(), -amt, 12, S(o, "orderNo"));
            move(I(shop, "userId"), amt, 11, S(o, "orderNo"));
            put(sp, "stock", I(sp, "stock") - n, "salesVolume", String.valueOf(I(sp, "salesVolume") + n));
            put(g, "sales", String.valueOf(I(g, "sales") + n));
            recount(I(g, "goodId"));
            put(o, "orderStatus", "2", "_paid", new Date().getTime());
            queue(q.u, I(o, "orderId"), S(o, "orderNo"), amt, S(shop, "martName"));
            note(q.uid(), 1, "订单支付成功", "订单 " + S(o, "orderNo") + " 已支付 ¥" + amt + "，等待商家发货");
            note(I(shop, "userId"), 1, "新订单", "您有新的订单 " + S(o, "orderNo") + "，请及时发货");
            return msg("支付成功");
        });
        r(1, "app/pay/makeOrder", q -> {
            need(open(q.i("martId")), "商家不存在");
            double amt = r2(q.d("amount"));
            need(amt > 0, "请输入正确的金额");
            String no = no("QR");
            add("qrorder", obj("id", id(), "orderNo", no, "martId", q.i("martId"), "userId", q.uid(), "amount", amt, "status", 0, "createTime", now()));
            return ok("data", obj("orderNo", no));
        });
        r(1, "app/pay/qrpay", q -> {
            JsonObject o = mine("qrorder", "orderNo", q.s("orderNo"), q), shop = one("shop", "martId", I(o, "martId"));
            need(I(o, "status") == 0, "订单已支付");
            payPassword(q.u, q.s("password"));
            double amt = D(o, "amount");
            move(q.uid(), -amt, 10, S(o, "orderNo"));
            move(I(shop, "userId"), amt, 1, S(o, "orderNo"));
            put(o, "status", 1, "_paid", new Date().getTime());
            queue(q.u, I(o, "id"), S(o, "orderNo"), amt, S(shop, "martName"));
            note(I(shop, "userId"), 1, "收款到账", "扫码收款 ¥" + amt + " 已到账");
            return msg("支付成功");
        });
        r(1, "weixin/pay/appOrder", q -> {
            // trade(q) is called only to reject unknown or already-paid trade numbers. Nothing
            // here marks the trade as paid.
            trade(q);
            // No WeChat Pay order is placed. WeChat's app payment needs a prepay id from WeChat
            // and a signature made with the merchant's key. Here the prepay id is random,
            // partnerid is empty, and sign is the first 32 hex characters, upper-cased, of a hash
            // of nonce, prepay id, timestamp and trade number.
            String nonce = hex(16), prepay = "wx" + hex(14), ts = String.valueOf(new Date().getTime() / 1000);
            return ok("data", obj("noncestr", nonce, "package", "Sign=WXPay", "partnerid", "", "prepayid", prepay, "timestamp", ts,
                    "sign", sha(nonce + prepay + ts + q.s("tradeNo")).substring(0, 32).toUpperCase()));
        });
        r(1, "aliPay/order", q -> {
            JsonObject t = trade(q);
            // The Alipay app SDK expects a signed order string that carries the app's id. This one
            // holds only the trade number, the amount with two decimals and the subject, with no
            // signature.
            return ok("data", "out_trade_no=" + q.s("tradeNo") + "&total_amount=" + String.format("%.2f", D(t, "amount")) + "&subject=" + S(t, "subject"));
        });
        // The target id is random on every call, and the string is unsigned, unlike the signed
        // authorization strings the Alipay SDK takes.
        r(0, "ytg-pay/pay/ali/auth", q -> ok("data", "apiname=com.alipay.account.auth&auth_type=AUTHACCOUNT&target_id=" + hex(16)));
        r(1, "redpackconfig/grant/json", q -> {
            JsonObject s = myShop(q);
            need(I(s, "status") == 1, "店铺未通过审核");
            double amt = r2(q.d("amount"));
            int n = q.i("redpackCount");
            need(n > 0 && amt >= 0.01 * n, "请输入正确的红包金额和个数");
            String no = no("HB");
            fill(add("redpack", mk(REDPACK, "id", id(), "redpackNum", no, "redpackType", q.i("redpackType") == 0 ? 1 : q.i("redpackType"), "amount", amt,
                    "redpackCount", n, "grantType", q.i("grantType") == 2 ? 2 : 1, "sender", S(s, "martName"), "martName", S(s, "martName"),
                    "createTime", now(), "createBy", S(q.u, "phone"), "_mart", I(s, "martId"), "_uid", q.uid(), "_address", q.s("address"))),
                    q.p, "title,wishes,distributeDate,expireDate,receiverSex,startAge,endAge");
            return ok("data", no);
        });
        r(1, "app/pay/redpackpay", q -> {
            JsonObject rp = one("redpack", "redpackNum", q.s("outOrderNo"));
            need(rp != null && I(rp, "_uid") == q.uid(), "红包不存在");
            need(I(rp, "status") == 0, "红包已支付");
            payPassword(q.u, q.s("password"));
            move(q.uid(), -r2(D(rp, "amount") * 1.05), 13, S(rp, "redpackNum"));
            put(rp, "status", 1, "updateTime", now());
            return msg("红包发送成功");
        });
        r(1, "redpackconfig/page", q -> ok("data", page(q, rev("redpack")
                .filter(rp -> I(rp, "redpackType") == q.i("redpackType") && (claim(rp, q.uid()) != null || canClaim(rp, q.u))).map(rp -> view(rp, q.uid())))));
        r(1, "redpackconfig/myredpack/page", q -> {
            int m = I(myShop(q), "martId");
            return ok("data", page(q, rev("redpack").filter(rp -> I(rp, "_mart") == m && I(rp, "status") == 1)));
        });
        r(1, "redpackconfig/get/*", q -> {
            JsonObject rp = get("redpack", "id", q.a.get(0), "红包不存在");
            need(claim(rp, q.uid()) == null, "您已领取过该红包");
            need(canClaim(rp, q.u), "红包已领完或您不符合领取条件");
            int left = I(rp, "redpackCount") - I(rp, "receiveCount");
            double rest = r2(D(rp, "amount") - D(rp, "receiveAmount")), a;
            if (left == 1) a = rest;
            else if (I(rp, "grantType") == 2) a = r2(D(rp, "amount") / I(rp, "redpackCount"));
            else a = Math.max(0.01, Math.min(r2(0.01 + RND.nextDouble() * (rest / left * 2 - 0.01)), r2(rest - 0.01 * (left - 1))));
            put(rp, "receiveCount", I(rp, "receiveCount") + 1, "receiveAmount", r2(D(rp, "receiveAmount") + a), "updateTime", now());
            JsonObject c = add("claim", obj("id", id(), "redpackId", I(rp, "id"), "userId", q.uid(), "amount", a, "createTime", now()));
            move(q.uid(), a, 14, S(rp, "redpackNum"));
            return ok("redpackRecordEntity", c);
        });
        r(1, "stackorder/count", q -> {
            int uid = q.p.has("userId") ? q.i("userId") : q.uid();
            JsonArray a = new JsonArray();
            for (int s = 0; s < 3; s++) {
                int st = s;
                a.add(obj("count", t("stack").stream().filter(x -> I(x, "userId") == uid && I(x, "status") == st).count(), "status", s));
            }
            a.add(obj("count", t("stackrecord").size(), "status", 3));
            return ok("data", a);
        });
        r(1, "stackorder/page", q -> ok("data", page(q, rev("stack")
                .filter(x -> I(x, "status") == q.i("status") && (!q.p.has("userId") || I(x, "userId") == q.i("userId")))
                .map(x -> put(x.deepCopy(), "sort", I(x, "status") != 0 ? 0 : 1 + t("stack").stream().filter(y -> I(y, "status") == 0 && I(y, "id") < I(x, "id")).count())))));
        r(1, "stackorderrecord/page", q -> ok("data", page(q, rev("stackrecord"))));
        r(1, "stat/turn/count", q -> {
            int m = I(myShop(q), "martId");
            return ok("onlineTurnover", Math.round(online(m).mapToDouble(o -> D(o, "totalAmount")).sum()),
                    "offTurnover", Math.round(offline(m).mapToDouble(o -> D(o, "amount")).sum()));
        });
        r(1, "stat/order/count", q -> {
            int m = I(myShop(q), "martId");
            return ok("onlineCount", online(m).count(), "offlineOrderCount", offline(m).count());
        });
        r(1, "stat/date/count", q -> {
            int y = q.i("year"), mo = q.i("month");
            Map<Integer, double[]> by = new TreeMap<>();
            sales(I(myShop(q), "martId")).forEach(x -> {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis((long) x[0]);
                if (c.get(Calendar.YEAR) != y || mo > 0 && c.get(Calendar.MONTH) + 1 != mo) return;
                double[] v = by.computeIfAbsent(mo > 0 ? c.get(Calendar.DAY_OF_MONTH) : c.get(Calendar.MONTH) + 1, k -> new double[2]);
                v[0]++;
                v[1] += x[1];
            });
            JsonArray l = new JsonArray();
            by.forEach((k, v) -> l.add(obj("time", String.valueOf(k), "orderCount", (int) v[0], "turnoverSum", Math.round(v[1]))));
            return ok("list", l, "allOrderCount", (int) by.values().stream().mapToDouble(v -> v[0]).sum(),
                    "allTurnover", Math.round(by.values().stream().mapToDouble(v -> v[1]).sum()));
        });
    }

    // ---- shop goods management

    static JsonObject myGood(Q q, int id) {
        JsonObject g = good(id);
        need(I(g, "martId") == I(myShop(q), "martId"), "无权操作该商品");
        return g;
    }

    /** Prices and stock of a good follow its spec rows on sale. */
    static void recount(int goodId) {
        List<JsonObject> l = specs(goodId).filter(s -> S(s, "status").equals("1")).toList();
        if (l.isEmpty()) return;
        put(one("good", "goodId", goodId), "minPrice", l.stream().mapToDouble(s -> D(s, "preferentialPrice")).min().getAsDouble(),
                "maxPrice", l.stream().mapToDouble(s -> D(s, "preferentialPrice")).max().getAsDouble(), "stock", l.stream().mapToInt(s -> I(s, "stock")).sum());
    }

    static void saveGood(JsonObject g, Q q) {
        JsonObject c = one("cat", "categoryId", q.i("categoryId"));
        need(!q.s("goodName").isBlank(), "请填写商品名称");
        need(c != null && I(c, "parentId") != 0, "请选择商品分类");
        fill(g, q.p, "goodName,goodNumber,introduce,maxPrice,minPrice,picImg,remarks,sharePercent,shippingFee,showInHot,showInLike,showInTop,units,"
                + "categoryId,pageTitle,pageDescription,pageKeyword,activate");
        put(g, "searchKey", q.s("seaerchKey"), "parentId", I(c, "parentId"), "channelId", I(c, "channelId"), "updateTime", now(), "updateBy", S(q.u, "phone"));
        if (specs(I(g, "goodId")).findAny().isEmpty()) g.addProperty("stock", q.i("stock"));
        for (JsonElement e : q.p.has("images") && q.p.get("images").isJsonArray() ? q.p.getAsJsonArray("images") : new JsonArray())
            if (t("gimg").stream().noneMatch(x -> I(x, "goodId") == I(g, "goodId") && S(x, "picImg").equals(e.getAsString())))
                add("gimg", obj("goodId", I(g, "goodId"), "picImgId", id(), "picImg", e.getAsString()));
        recount(I(g, "goodId"));
    }

    static JsonObject deletePictures(Q q, String table, String key) {
        for (JsonObject x : list(q, key)) {
            JsonObject p = one(table, "picImgId", I(x, "picImgId"));
            if (p != null && myGood(q, I(p, "goodId")) != null) t(table).remove(p);
        }
        return msg("删除成功");
    }

    static void shopGoods() {
        r(1, "goodPublish/page", q -> {
            int m = I(myShop(q), "martId");
            return ok("data", obj("list", page(q, rev("good").filter(g -> I(g, "martId") == m && I(g, "delFlag") == 0 && I(g, "showInShelve") == q.i("showInShelve")))));
        });
        r(1, "goodPublish/unShelve/*", q -> {
            JsonObject g = myGood(q, Integer.parseInt(q.a.get(0)));
            boolean up = I(g, "showInShelve") == 0;
            put(g, "showInShelve", up ? 1 : 0, "shelveTime", now(), "shelveBy", S(q.u, "phone"));
            return msg(up ? "上架成功" : "下架成功");
        });
        r(1, "goodPublish/delete", q -> {
            ids(q).stream().map(id -> myGood(q, id)).toList().forEach(g -> put(g, "delFlag", 1, "showInShelve", 0));
            return msg("删除成功");
        });
        r(1, "goodPublish/info/*", q -> ok("data", myGood(q, Integer.parseInt(q.a.get(0)))));
        r(1, "goodPublish/saveGood", q -> {
            JsonObject s = myShop(q);
            need(I(s, "status") == 1, "店铺未通过审核");
            JsonObject g = mk(GOODS, "goodId", id(), "martId", I(s, "martId"), "sales", "0", "createTime", now(), "createBy", S(q.u, "phone"));
            saveGood(g, q);
            add("good", g);
            return msg("保存成功", "data", obj("id", I(g, "goodId")));
        });
        r(1, "goodPublish/update", q -> {
            saveGood(myGood(q, q.i("goodId")), q);
            return msg("修改成功");
        });
        r(1, "gooddetail/save", q -> {
            need(q.s("description").length() <= 5000, "商品详情不能超过5000字");
            myGood(q, q.i("goodId")).addProperty("_description", q.s("description"));
            return msg("保存成功");
        });
        r(1, "goodDetailImage/search", q -> ok("data", arr(t("dimg").stream().filter(x -> I(x, "goodId") == q.i("goodId")))));
        r(1, "goodDetailImage/save", q -> {
            for (JsonObject x : list(q, "goodDetailImages")) {
                myGood(q, I(x, "goodId"));
                JsonObject p = I(x, "picImgId") == 0 ? null : one("dimg", "picImgId", I(x, "picImgId"));
                if (p == null) add("dimg", obj("goodId", I(x, "goodId"), "picImgId", id(), "picImg", S(x, "picImg")));
                else p.addProperty("picImg", S(x, "picImg"));
            }
            return msg("保存成功");
        });
        r(1, "goodDetailImage/delete", q -> deletePictures(q, "dimg", "goodDetailImages"));
        r(1, "goodimage/save", q -> {
            List<JsonObject> l = list(q, "goodImages");
            need(!l.isEmpty(), "请选择商品图片");
            int gid = I(myGood(q, I(l.get(0), "goodId")), "goodId");
            Set<String> urls = new LinkedHashSet<>();
            l.forEach(x -> urls.add(S(x, "picImg")));
            t("gimg").removeIf(x -> I(x, "goodId") == gid && !urls.contains(S(x, "picImg")));
            for (String u : urls)
                if (t("gimg").stream().noneMatch(x -> I(x, "goodId") == gid && S(x, "picImg").equals(u))) add("gimg", obj("goodId", gid, "picImgId", id(), "picImg", u));
            return msg("保存成功");
        });
        r(1, "goodimage/delete", q -> deletePictures(q, "gimg", "goodImages"));
        r(1, "categorySpec/goodspec/com/list", q -> ok("data", arr(t("spectype").stream())));
        r(1, "goodspecprice/getGoodSpecPricelist", q -> ok("data", arr(specs(I(myGood(q, q.i("goodId")), "goodId")))));
        r(1, "goodspecprice/saveGoodSpecPrice", q -> {
            Set<Integer> goods = new HashSet<>();
            for (JsonElement e : q.arr) {
                JsonObject x = e.getAsJsonObject();
                int gid = I(myGood(q, I(x, "goodId")), "goodId");
                need(!S(x, "specValue").isBlank() && D(x, "preferentialPrice") > 0, "请填写规格和价格");
                JsonObject sp = specs(gid).filter(s -> S(s, "specValue").equals(S(x, "specValue"))).findFirst()
                        .orElseGet(() -> add("spec", mk(SPEC, "id", id(), "goodId", gid, "defaultStatus", "0", "salesVolume", "0")));
                fill(sp, x, "categorySpecId,specValue,retailPrice,preferentialPrice,stock,status,specImage");
                goods.add(gid);
            }
            goods.forEach(Api::recount);
            return msg("保存成功");
        });
        r(1, "goodspecprice/delete", q -> {
            for (int id : ids(q)) {
                JsonObject sp = one("spec", "id", id);
                if (sp == null) continue;
                myGood(q, I(sp, "goodId"));
                t("spec").remove(sp);
                recount(I(sp, "goodId"));
            }
            return msg("删除成功");
        });
        r(1, "goodparameter/model", q -> ok("data", arr(t("param").stream().filter(x -> I(x, "goodId") == q.i("goodId")))));
        r(1, "goodparameter/insertOrUpdateAllBatch", q -> {
            for (JsonElement e : q.arr) {
                JsonObject x = e.getAsJsonObject();
                int gid = I(myGood(q, I(x, "goodId")), "goodId");
                JsonObject p = I(x, "goodParameterId") == 0 ? null : one("param", "goodParameterId", I(x, "goodParameterId"));
                if (p == null) p = add("param", mk(PARAM, "goodParameterId", String.valueOf(id())));
                fill(p, x, "name,value,status,sort").addProperty("goodId", String.valueOf(gid));
            }
            return msg("保存成功");
        });
        r(1, "goodparameter/delete", q -> {
            for (int id : ids(q)) {
                JsonObject p = one("param", "goodParameterId", id);
                if (p != null && myGood(q, I(p, "goodId")) != null) t("param").remove(p);
            }
            return msg("删除成功");
        });
    }

    // ---- admin, and the stand-in-only doors

    static void admin() {
        r(0, "sys/login", q -> {
            String c = CAPTCHA.get(q.s("verifyKey"));
            need(c != null && c.equalsIgnoreCase(q.s("captcha")), "图片验证码错误");
            String h = ADMINS.get(q.s("username"));
            need(h != null && matches(h, q.s("password")), "账号或密码错误");
            CAPTCHA.remove(q.s("verifyKey"));
            String sid = hex(16);
            ADMIN_LOGINS.add(sid);
            if (!q.token.isEmpty()) ADMIN_LOGINS.add(q.token);
            q.ex.getResponseHeaders().add("Set-Cookie", "ADMINLOGIN=" + sid + "; Path=/");
            return msg("登录成功");
        });
        r(2, "admart/admart/page", q -> ok("page", obj("list", page(q, t("shop").stream().filter(s -> I(s, "status") == q.i("status"))))));
        r(2, "admart/admartauditlog/save", q -> {
            JsonObject s = get("shop", "martId", q.i("admartId"), "店铺不存在");
            int st = q.i("status");
            need(st == 1 || st == 2, "请选择审核结果");
            need(st == 1 || !q.s("note").isBlank(), "请填写拒绝原因");
            need(I(s, "status") == 0, "该店铺已审核");
            put(s, "status", st, "auditNote", st == 2 ? q.s("note") : "", "updateTime", now());
            if (st == 1) s.addProperty("topFlag", "1");
            add("auditlog", obj("id", id(), "admartId", I(s, "martId"), "status", st, "note", q.s("note"), "createTime", now()));
            note(I(s, "userId"), 2, "店铺审核", st == 1 ? "您的店铺 " + S(s, "martName") + " 已通过审核" : "您的店铺申请未通过：" + q.s("note"));
            return msg("审核完成");
        });
        r(2, "finance/withdrawalapply/page", q -> ok("page", obj("list", page(q, t("withdrawal").stream().filter(w -> I(w, "status") == q.i("status"))))));
        r(2, "finance/withdrawalauditlog/save", q -> {
            JsonObject w = get("withdrawal", "id", q.i("withdrawalId"), "提现申请不存在");
            int st = q.i("status");
            need(st == 1 || st == 2, "请选择审核结果");
            need(I(w, "auditStatus") == 0, "该申请已审核");
            if (st == 2) {
                move(I(w, "userId"), D(w, "amount"), 7, "TX" + I(w, "id"));
                w.addProperty("status", 2);
            }
            put(w, "auditStatus", st, "updateTime", now(), "_note", q.s("note"));
            note(I(w, "userId"), 2, "提现审核", st == 1 ? "您的提现申请 ¥" + S(w, "amount") + " 已通过审核" : "您的提现申请未通过，金额已退回余额：" + q.s("note"));
            return msg("审核完成");
        });
        r(2, "finance/withdrawalapply/transfer", q -> {
            JsonObject w = get("withdrawal", "id", q.i("id"), "提现申请不存在");
            need(I(w, "auditStatus") == 1 && I(w, "status") == 0, "该申请不能转账");
            put(w, "status", 1, "updateTime", now());
            note(I(w, "userId"), 2, "提现到账", "您的提现 ¥" + S(w, "amount") + " 已转账");
            return msg("转账完成");
        });
        r(2, "user/user/info/*", q -> ok("user", get("user", "userId", q.a.get(0), "用户不存在")));

        r(0, "stub/credit", q -> {
            JsonObject u = get("user", "phone", q.s("phone"), "用户不存在");
            need(q.d("amount") > 0, "金额错误");
            move(I(u, "userId"), r2(q.d("amount")), 2, "TEST" + id());
            return ok("data", D(account(I(u, "userId")), "totalAmount"));
        });
        r(0, "stub/admin", q -> {
            need(!q.s("username").isEmpty() && !q.s("password").isEmpty(), "请提供账号和密码");
            ADMINS.put(q.s("username"), hashed(q.s("password")));
            return ok();
        });
        r(0, "stub/captcha", q -> ok("data", get0(CAPTCHA.get(q.p.has("verifyKey") ? q.s("verifyKey") : lastCaptchaKey))));
        r(0, "stub/payout", q -> {
            JsonObject x = t("stack").stream().filter(s -> I(s, "status") < 2).findFirst().orElse(null);
            need(x != null, "回馈队列为空");
            int n = I(x, "repayCount") + 1, uid = I(x, "userId");
            double base = D(x, "orderAmount"), paid = 0;
            // The first payout of a queue entry pays 1% as type 9 and 6.6% as type 4, and later
            // payouts pay only the 6.6%. For an order of 100.00, the first call pays 1.00 + 6.60
            // and later calls 6.60. The entry is finished, with status 2, after the 30th payout.
            for (double[] part : n == 1 ? new double[][]{{9, 0.01}, {4, 0.066}} : new double[][]{{4, 0.066}}) {
                double a = r2(base * part[1]);
                move(uid, a, (int) part[0], S(x, "orderNo"));
                add("stackrecord", mk(STACK_RECORD, "id", id(), "orderId", I(x, "orderId"), "feedbackOrderId", I(x, "id"), "amount", a, "userId", uid,
                        "userName", S(one("user", "userId", uid), "phone"), "status", 1, "createTime", now()));
                paid += a;
            }
            put(x, "repayCount", n, "status", n >= 30 ? 2 : 1, "updateTime", now());
            if (n >= 30) x.addProperty("outTime", now());
            note(uid, 3, "公排回馈", "订单 " + S(x, "orderNo") + " 获得回馈 ¥" + r2(paid));
            return ok("data", x);
        });
    }

    static String get0(String s) {
        need(s != null, "记录不存在");
        return s;
    }
}
