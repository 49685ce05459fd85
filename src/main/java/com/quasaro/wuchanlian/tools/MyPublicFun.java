package com.quasaro.wuchanlian.tools;

import com.quasaro.wuchanlian.dataclass.GoodsData;
import com.quasaro.wuchanlian.dataclass.ShopData;

import app.core.common.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MyPublicFun {
    public static final MyPublicFun INSTANCE = new MyPublicFun();

    private MyPublicFun() {
    }
    // 解析店铺列表
    public final ArrayList<ShopData> onJieXiDianPuList(JSONArray jsonArray) {
        try {
            ArrayList<ShopData> list = new ArrayList<>();
            int length = jsonArray.length();

            if (length > 0) {
                int i = 0;
                do {
                    int n = i + 1;
                    JSONObject item = jsonArray.getJSONObject(i);

                    int martId = AppUtils.getInt(item, "martId", 0, 2);
                    int channelId = AppUtils.getInt(item, "channelId", 0, 2);
                    int categoryId = AppUtils.getInt(item, "categoryId", 0, 2);
                    String keyword = AppUtils.getString(item, "keyword");
                    String log = AppUtils.getString(item, "log");
                    String martName = AppUtils.getString(item, "martName");
                    int self = AppUtils.getInt(item, "self", 0, 2);
                    String auditNote = AppUtils.getString(item, "auditNote");
                    String createTime = AppUtils.getString(item, "createTime");
                    String createBy = AppUtils.getString(item, "createBy");
                    String updateBy = AppUtils.getString(item, "updateBy");
                    String updateTime = AppUtils.getString(item, "updateTime");
                    int userId = AppUtils.getInt(item, "userId", 0, 2);
                    int type = AppUtils.getInt(item, "type", 0, 2);
                    int status = AppUtils.getInt(item, "status", 0, 2);
                    String realName = AppUtils.getString(item, "realName");
                    String idCardImg = AppUtils.getString(item, "idCardImg");
                    String idCardImg2 = AppUtils.getString(item, "idCardImg2");
                    String licenseNo = AppUtils.getString(item, "licenseNo");
                    String licenseImg = AppUtils.getString(item, "licenseImg");
                    String contact = AppUtils.getString(item, "contact");
                    String industry = AppUtils.getString(item, "industry");
                    int enabled = AppUtils.getInt(item, "enabled", 0, 2);
                    String address = AppUtils.getString(item, "address");
                    String lat = AppUtils.getString(item, "lat");
                    String lon = AppUtils.getString(item, "lon");
                    int totalAssets = AppUtils.getInt(item, "totalAssets", 0, 2);
                    String province = AppUtils.getString(item, "province");
                    String city = AppUtils.getString(item, "city");
                    String area = AppUtils.getString(item, "area");
                    String centerFlag = AppUtils.getString(item, "centerFlag");
                    String topFlag = AppUtils.getString(item, "topFlag");
                    float distance = (float) AppUtils.getFloat(item, "distance", 0.0, 2);
                    String martType = AppUtils.getString(item, "martType");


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
            throw rethrow(e);
        }

    }
    // 解析商品列表
    public final ArrayList<GoodsData> onJieXiShangPinList(JSONArray jsonArray) {
        try {
            ArrayList<GoodsData> list = new ArrayList<>();
            int length = jsonArray.length();

            if (length > 0) {
                int i = 0;
                do {
                    int n = i + 1;
                    JSONObject item = jsonArray.getJSONObject(i);
                    String goodName;
                    int goodId = AppUtils.getInt(item, "goodId", 0, 2);
                    goodName = AppUtils.getString(item, "goodName");
                    int goodNumber = AppUtils.getInt(item, "goodNumber", 0, 2);
                    float maxPrice = (float) AppUtils.getFloat(item, "maxPrice", 0.0, 2);
                    float minPrice = (float) AppUtils.getFloat(item, "minPrice", 0.0, 2);
                    String introduce = AppUtils.getString(item, "introduce");
                    String picImg = AppUtils.getString(item, "picImg");
                    int showInTop = AppUtils.getInt(item, "showInTop", 0, 2);
                    int showInNav = AppUtils.getInt(item, "showInNav", 0, 2);
                    int showInLike = AppUtils.getInt(item, "showInLike", 0, 2);
                    int showInHot = AppUtils.getInt(item, "showInHot", 0, 2);
                    int showInShelve = AppUtils.getInt(item, "showInShelve", 0, 2);
                    String searchKey = AppUtils.getString(item, "searchKey");
                    String sales = AppUtils.getString(item, "sales");
                    String units = AppUtils.getString(item, "units");
                    int shippingFee = AppUtils.getInt(item, "shippingFee", 0, 2);
                    int activate = AppUtils.getInt(item, "activate", 0, 2);
                    String pageTitle = AppUtils.getString(item, "pageTitle");
                    String pageDescription = AppUtils.getString(item, "pageDescription");
                    String pageKeyword = AppUtils.getString(item, "pageKeyword");
                    String remarks = AppUtils.getString(item, "remarks");
                    String createTime = AppUtils.getString(item, "createTime");
                    String createBy = AppUtils.getString(item, "createBy");
                    String shelveTime = AppUtils.getString(item, "shelveTime");
                    String shelveBy = AppUtils.getString(item, "shelveBy");
                    String updateBy = AppUtils.getString(item, "updateBy");
                    String updateTime = AppUtils.getString(item, "updateTime");
                    int martId = AppUtils.getInt(item, "martId", 0, 2);
                    int delFlag = AppUtils.getInt(item, "delFlag", 0, 2);
                    String sharePercent = AppUtils.getString(item, "sharePercent");
                    int stock = AppUtils.getInt(item, "stock", 0, 2);
                    int channelId = AppUtils.getInt(item, "channelId", 0, 2);
                    int categoryId = AppUtils.getInt(item, "categoryId", 0, 2);
                    int parentId = AppUtils.getInt(item, "parentId", 0, 2);

                    GoodsData shopData = new GoodsData(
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

                    list.add(shopData);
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
        throw (T) thrown;
    }

}
