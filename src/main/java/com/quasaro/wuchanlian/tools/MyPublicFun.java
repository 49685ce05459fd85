/*
 * Turns JSON arrays from the server into lists of ShopData and GoodsData. It reads each element's
 * fields by key through JsonHelper and passes them by position to the data class constructor. Both
 * parsers share the same loop shape and the same error path: a JSONException from reading an
 * element is rethrown unchecked through rethrow. Callers therefore see the original exception,
 * even though neither method declares it.
 */
package com.quasaro.wuchanlian.tools;

import com.quasaro.wuchanlian.dataclass.GoodsData;
import com.quasaro.wuchanlian.dataclass.ShopData;

import common.json.util.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MyPublicFun {
    /**
     * Stateless singleton; the parsers keep no fields, so one shared instance serves every caller.
     */
    public static final MyPublicFun INSTANCE = new MyPublicFun();

    private MyPublicFun() {
    }
    // 解析店铺列表
    public final ArrayList<ShopData> onJieXiDianPuList(JSONArray jsonArray) {
        // Returns a new list on each call, with one ShopData per array element in array order; an
        // empty array yields an empty list, and a null array fails as soon as its length is read.
        try {
            ArrayList<ShopData> list = new ArrayList<>();
            int length = jsonArray.length();

            // The length check keeps the do-while body from running once on an empty array, making
            // the loop equal to a plain for loop over indexes 0 to length - 1.
            if (length > 0) {
                int i = 0;
                do {
                    // n is the next index, assigned to i only after the element is added; for a
                    // three-element array the body runs with i = 0, 1 and 2 and stops when i
                    // reaches 3.
                    int n = i + 1;
                    // getJSONObject throws JSONException when the element is not an object, which
                    // ends the whole parse; no partial list is returned.
                    JSONObject item = jsonArray.getJSONObject(i);

                    // Each int field is read with the same trailing JsonHelper arguments, and each
                    // float with its own matching pair; copy them unchanged when adding a field.
                    int martId = JsonHelper.getInt(item, "martId", 0, 2);
                    int channelId = JsonHelper.getInt(item, "channelId", 0, 2);
                    int categoryId = JsonHelper.getInt(item, "categoryId", 0, 2);
                    String keyword = JsonHelper.getString(item, "keyword");
                    String log = JsonHelper.getString(item, "log");
                    String martName = JsonHelper.getString(item, "martName");
                    int self = JsonHelper.getInt(item, "self", 0, 2);
                    String auditNote = JsonHelper.getString(item, "auditNote");
                    String createTime = JsonHelper.getString(item, "createTime");
                    String createBy = JsonHelper.getString(item, "createBy");
                    String updateBy = JsonHelper.getString(item, "updateBy");
                    String updateTime = JsonHelper.getString(item, "updateTime");
                    int userId = JsonHelper.getInt(item, "userId", 0, 2);
                    int type = JsonHelper.getInt(item, "type", 0, 2);
                    int status = JsonHelper.getInt(item, "status", 0, 2);
                    String realName = JsonHelper.getString(item, "realName");
                    String idCardImg = JsonHelper.getString(item, "idCardImg");
                    String idCardImg2 = JsonHelper.getString(item, "idCardImg2");
                    String licenseNo = JsonHelper.getString(item, "licenseNo");
                    String licenseImg = JsonHelper.getString(item, "licenseImg");
                    String contact = JsonHelper.getString(item, "contact");
                    String industry = JsonHelper.getString(item, "industry");
                    int enabled = JsonHelper.getInt(item, "enabled", 0, 2);
                    String address = JsonHelper.getString(item, "address");
                    // Coordinates stay as strings here, unlike distance below, which is the only
                    // float field of a shop.
                    String lat = JsonHelper.getString(item, "lat");
                    String lon = JsonHelper.getString(item, "lon");
                    int totalAssets = JsonHelper.getInt(item, "totalAssets", 0, 2);
                    String province = JsonHelper.getString(item, "province");
                    String city = JsonHelper.getString(item, "city");
                    String area = JsonHelper.getString(item, "area");
                    String centerFlag = JsonHelper.getString(item, "centerFlag");
                    String topFlag = JsonHelper.getString(item, "topFlag");
                    float distance = JsonHelper.getFloat(item, "distance", 0.0, 2);
                    String martType = JsonHelper.getString(item, "martType");


                    // Arguments are positional and many share a type, so their order must follow
                    // the ShopData constructor exactly; a swapped pair of ints or strings still
                    // compiles but stores values in the wrong fields.
                    ShopData shopData = new ShopData(
                            martId,
                            channelId,
                            categoryId,
                            keyword,
                            log,
                            martName,
                            self,
                            auditNote,
                            createTime,
                            createBy,
                            updateBy,
                            updateTime,
                            userId,
                            type,
                            status,
                            realName,
                            idCardImg,
                            idCardImg2,
                            licenseNo,
                            licenseImg,
                            contact,
                            industry,
                            enabled,
                            address,
                            lat,
                            lon,
                            totalAssets,
                            province,
                            city,
                            area,
                            centerFlag,
                            topFlag,
                            distance,
                            martType
                    );

                    list.add(shopData);
                    i = n;
                } while (i < length);
            }
            return list;
        } catch (JSONException e) {
            // Writing throw in front of rethrow tells the compiler this path ends; rethrow itself
            // always throws and never returns its declared RuntimeException.
            throw rethrow(e);
        }

    }
    // 解析商品列表
    public final ArrayList<GoodsData> onJieXiShangPinList(JSONArray jsonArray) {
        // Same contract as onJieXiDianPuList: a new list in array order, empty for an empty array,
        // with any JSONException from an element rethrown unchecked.
        try {
            ArrayList<GoodsData> list = new ArrayList<>();
            int length = jsonArray.length();

            if (length > 0) {
                int i = 0;
                do {
                    int n = i + 1;
                    JSONObject item = jsonArray.getJSONObject(i);
                    // The reads below follow the GoodsData constructor's parameter order, which
                    // keeps the positional call easy to check.
                    int goodId = JsonHelper.getInt(item, "goodId", 0, 2);
                    String goodName = JsonHelper.getString(item, "goodName");
                    int goodNumber = JsonHelper.getInt(item, "goodNumber", 0, 2);
                    // Prices are read as floats, while sales and sharePercent come through as
                    // strings and are not converted.
                    float maxPrice = JsonHelper.getFloat(item, "maxPrice", 0.0, 2);
                    float minPrice = JsonHelper.getFloat(item, "minPrice", 0.0, 2);
                    String introduce = JsonHelper.getString(item, "introduce");
                    String picImg = JsonHelper.getString(item, "picImg");
                    int showInTop = JsonHelper.getInt(item, "showInTop", 0, 2);
                    int showInNav = JsonHelper.getInt(item, "showInNav", 0, 2);
                    int showInLike = JsonHelper.getInt(item, "showInLike", 0, 2);
                    int showInHot = JsonHelper.getInt(item, "showInHot", 0, 2);
                    int showInShelve = JsonHelper.getInt(item, "showInShelve", 0, 2);
                    String searchKey = JsonHelper.getString(item, "searchKey");
                    String sales = JsonHelper.getString(item, "sales");
                    String units = JsonHelper.getString(item, "units");
                    int shippingFee = JsonHelper.getInt(item, "shippingFee", 0, 2);
                    int activate = JsonHelper.getInt(item, "activate", 0, 2);
                    String pageTitle = JsonHelper.getString(item, "pageTitle");
                    String pageDescription = JsonHelper.getString(item, "pageDescription");
                    String pageKeyword = JsonHelper.getString(item, "pageKeyword");
                    String remarks = JsonHelper.getString(item, "remarks");
                    String createTime = JsonHelper.getString(item, "createTime");
                    String createBy = JsonHelper.getString(item, "createBy");
                    String shelveTime = JsonHelper.getString(item, "shelveTime");
                    String shelveBy = JsonHelper.getString(item, "shelveBy");
                    String updateBy = JsonHelper.getString(item, "updateBy");
                    String updateTime = JsonHelper.getString(item, "updateTime");
                    int martId = JsonHelper.getInt(item, "martId", 0, 2);
                    int delFlag = JsonHelper.getInt(item, "delFlag", 0, 2);
                    String sharePercent = JsonHelper.getString(item, "sharePercent");
                    int stock = JsonHelper.getInt(item, "stock", 0, 2);
                    int channelId = JsonHelper.getInt(item, "channelId", 0, 2);
                    int categoryId = JsonHelper.getInt(item, "categoryId", 0, 2);
                    int parentId = JsonHelper.getInt(item, "parentId", 0, 2);

                    // As with ShopData, the positional order must match the constructor; maxPrice
                    // and minPrice are both floats, so swapping them would compile silently and
                    // invert the price range.
                    GoodsData goodsData = new GoodsData(
                            goodId,
                            goodName,
                            goodNumber,
                            maxPrice,
                            minPrice,
                            introduce,
                            picImg,
                            showInTop,
                            showInNav,
                            showInLike,
                            showInHot,
                            showInShelve,
                            searchKey,
                            sales,
                            units,
                            shippingFee,
                            activate,
                            pageTitle,
                            pageDescription,
                            pageKeyword,
                            remarks,
                            createTime,
                            createBy,
                            shelveTime,
                            shelveBy,
                            updateBy,
                            updateTime,
                            martId,
                            delFlag,
                            sharePercent,
                            stock,
                            channelId,
                            categoryId,
                            parentId
                    );

                    list.add(goodsData);
                    i = n;
                } while (i < length);
            }
            return list;
        } catch (JSONException e) {
            throw rethrow(e);
        }

    }

    // 不声明受检异常，把JSONException原样抛给调用方
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is converted at runtime. At each call
        // site T is inferred as RuntimeException, so the compiler accepts the throw without a
        // throws clause, while the exception actually thrown stays the original JSONException.
        throw (T) thrown;
    }

}
