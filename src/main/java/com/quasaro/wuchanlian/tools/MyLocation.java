/*
 * Wraps an AMap location client that, once started, asks for a fix every two seconds with address
 * lookup and keeps the latest address, latitude and longitude for callers to read through the
 * getters. The constructor creates the client, applies getDefaultOption and registers a listener.
 * The first successful fix stores its data and stops updates, while failed fixes are only logged
 * and updates go on. startLocation and stopLocation drive the client, and destroyLocation releases
 * it.
 */
package com.quasaro.wuchanlian.tools;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.base.BaseApplication;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

public final class MyLocation {

    // 定位客户端
    private AMapLocationClient locationClient = null;
    // 定位参数
    private AMapLocationClientOption locationOption = null;
    // 当前地址
    private String mAddress = "";
    /**
     * Latitude and longitude stay 0.0 and the address stays empty until the first successful fix
     * arrives.
     */
    private double mLatitude = 0.0;
    private double mLongitude = 0.0;

    public MyLocation(Context context) {
        mAddress = "";
        locationClient = new AMapLocationClient(context);
        locationOption = getDefaultOption();

        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(location -> {
            // A null location shows a short toast through the application context, so no activity
            // is needed here.
            if (location != null) {
                // Error code 0 marks success; any other code leaves the stored address and
                // coordinates unchanged and lets the two-second updates continue.
                if (location.getErrorCode() == 0) {
                    String address = location.getAddress();
                    setMAddress(address);

                    setMLatitude(location.getLatitude());
                    setMLongitude(location.getLongitude());
                    // Stopping here turns the continuous updates into one successful reading per
                    // startLocation call.
                    stopLocation();
                } else {
                    // 显示错误信息ErrorCode是错误码，请根据错误码查找错误原因

                    String errorMessage = new StringBuilder("定位失败 ").append(location.getErrorCode()).append("  ")
                            .append(location.getErrorInfo())
                            .append("  ")
                            .append(location.getLocationDetail()).toString();
                    if (BaseApplication.Companion.getInstance().getMShowLog()) {
                        Log.i("===>", errorMessage);
                    }
                }
            } else {
                Toast.makeText(
                        BaseApplication.Companion.getInstance(),
                        "定位失败",
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
    }

    // 默认的定位参数
    private final AMapLocationClientOption getDefaultOption() {

        // The protocol setting below is a static call, so it applies to every AMap client in the
        // process rather than only to this option object.
        AMapLocationClientOption option = new AMapLocationClientOption();

        // 可选，设置定位模式为高精度Hight_Accuracy
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 可选，设置是否GPS优先
        option.setGpsFirst(false);
        // 可选，设置网络请求超时时间为30秒
        option.setHttpTimeOut(30000L);
        // 可选，设置定位间隔为2秒
        option.setInterval(2000L);
        // 可选，设置是否返回逆地理地址信息
        option.setNeedAddress(true);
        // 可选，设置是否单次定位
        option.setOnceLocation(false);
        // 可选，设置是否等待wifi刷新
        option.setOnceLocationLatest(false);
        // 可选，设置定位协议为HTTP
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        // 可选，设置是否使用传感器
        option.setSensorEnable(false);
        // 可选，设置是否开启wifi扫描
        option.setWifiScan(true);
        // 可选，设置是否使用缓存定位
        option.setLocationCacheEnable(true);

        return option;
    }

    public final void destroyLocation() {
        if (locationClient != null) {
            locationClient.onDestroy();
            // Nulling the client makes a second destroyLocation a no-op; startLocation and
            // stopLocation use the client without a null check, so they must not be called after
            // this.
            locationClient = null;
            locationOption = null;
        }
    }

    public final String getMAddress() {
        return this.mAddress;
    }

    public final double getMLatitude() {
        return this.mLatitude;
    }

    public final double getMLongitude() {
        return this.mLongitude;
    }

    public final void setMAddress(String v) {
        this.mAddress = v;
    }

    public final void setMLatitude(double v) {
        this.mLatitude = v;
    }

    public final void setMLongitude(double v) {
        this.mLongitude = v;
    }

    public final void startLocation() {
        // Options are applied again on each start, using the object built in the constructor.
        locationClient.setLocationOption(locationOption);

        // 启动定位
        locationClient.startLocation();
    }

    public final void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

}
