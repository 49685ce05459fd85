/*
 * Shows a full-width dialog at the bottom of the screen, offering three map apps. A tap starts a
 * route intent toward the given latitude, longitude and name, then closes the dialog. If starting
 * that intent fails, it opens the app's market page instead. As with the other dialogs here, the
 * static mDialog holds the one shown dialog: onShow dismisses any earlier one and onInit builds
 * the new one. Unlike them, this one can be canceled, and its cancel listener clears mDialog too.
 * skipToBaiDuMap passes both the current location and the destination through gaoDeToBaiDu. The
 * other two launchers use coordinates as given.
 */
package com.quasaro.wuchanlian.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyApplication;

import app.base.BaseApplication;
import app.util.ScreenUtils;
import app.support.StringHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DialogMapChoice {

    public final static DialogMapChoice INSTANCE = new DialogMapChoice();

    private static Dialog mDialog = null;

    private DialogMapChoice() {}

    /**
     * onShow calls this right after onDismiss, which keeps a single dialog held; it only builds
     * and stores the dialog, it does not show it.
     */
    public void onInit(Activity act) {
        Dialog dialog = new Dialog(act, R.style.bantongming_background_dialog);
        mDialog = dialog;
        dialog.setContentView(R.layout.dialog_map_choice);
        dialog.setCancelable(true);
        // A back press or outside tap lets go of the dialog and its Activity.
        dialog.setOnCancelListener(d -> { if (mDialog == d) mDialog = null; });

        Window window = dialog.getWindow();
        assert window != null;
        window.setWindowAnimations(R.style.dialog_bottom_animation);
        window.setGravity(Gravity.BOTTOM);
        // screen width is cached on first use
        if (ScreenUtils.screenWidth <= 0) {
            ScreenUtils.screenWidth = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").widthPixels;
        }
        // The dialog spans the whole cached screen width.
        window.getAttributes().width = ScreenUtils.screenWidth;
    }

    public void onDismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    /**
     * Treats lon as x and lat as y. It converts the point to polar form, nudges the radius and
     * angle by small sine and cosine terms, converts back, and adds 0.0065 to lon and 0.006 to
     * lat. Example: (0, 0) gives z = 0, so the result is just the offsets, lat 0.006 and lon
     * 0.0065.
     */
    void gaoDeToBaiDu(double lat, double lon, Function2<? super Double, ? super Double, Unit> callback) {
        double x = lon;
        double y = lat;

        // 52.35987755982988 = PI * 3000 / 180
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);

        double baiduLon = (z * Math.cos(theta)) + 0.0065;
        double baiduLat = (z * Math.sin(theta)) + 0.006;

        // The result is passed on rather than returned, so the caller carries on inside the
        // callback, which receives latitude first.
        callback.invoke(baiduLat, baiduLon);
    }

    private void skipToBaiDuMap(Activity activity, String lat, String lng, String name) {
        // Converts the current location first, then, inside that callback, the destination
        // strings. Both converted pairs are only in scope in the innermost callback, where the URI
        // is built. A lat or lng that is not a number makes parseDouble throw
        // NumberFormatException here, outside the try below.
        gaoDeToBaiDu(MyApplication.Companion.getInstance().getMMyLocation().getMLatitude(),
                MyApplication.Companion.getInstance().getMMyLocation().getMLongitude(),
                new Function2<Double, Double, Unit>() {

                    @Override
                    public Unit invoke(Double lat1, Double lon1) {

                        gaoDeToBaiDu(Double.parseDouble(lat), Double.parseDouble(lng),
                                new Function2<Double, Double, Unit>() {

                                    @Override
                                    public Unit invoke(Double lat2, Double lon2) {

                                        // Any exception from startActivity, such as
                                        // ActivityNotFoundException when nothing handles the URI,
                                        // leads to the market fallback.
                                        try {
                                            Intent intent = new Intent();
                                            // Origin and destination are both converted pairs, and
                                            // the mode is fixed to driving; name is not used on
                                            // this path.
                                            intent.setData(Uri.parse("baidumap://map/direction?origin=" + lat1 + "," + lon1
                                                    + "&destination=" + lat2 + "," + lon2 + "&mode=driving&" + "src=com.34xian.demo"));
                                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                                            activity.startActivity(intent);
                                        } catch (Exception e) {
                                            //跳转不成功的话，就下载百度地图应用
                                            try {
                                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.baidu.BaiduMap")));
                                            } catch (ActivityNotFoundException ex) {
                                                // When no app handles the market link either, the
                                                // error is only printed and nothing opens.
                                                ex.printStackTrace();
                                            }
                                        }

                                        return Unit.INSTANCE;
                                    }

                                });

                        return Unit.INSTANCE;
                    }

                });
    }

    private void skipToGaoDeMap(Activity activity, String lat, String lng, String name) {
        try {
            // The URI carries only the destination, with lat, lng and name concatenated as given.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?dlat=" + lat + "&dlon=" + lng
                    + "&dname=" + name + "&dev=0&t=0"));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.autonavi.minimap")));
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void skipToTengXunMap(Activity activity, String lat, String lng, String name) {
        try {
            Intent intent = new Intent();
            // This URI also carries the current location as the origin, with its address and
            // unconverted coordinates, and asks for a walking route.
            intent.setData(Uri.parse("qqmap://map/routeplan?" + "type=walk&from=" + MyApplication.Companion.getInstance().getMMyLocation().getMAddress()
                    + "&fromcoord=" + MyApplication.Companion.getInstance().getMMyLocation().getMLatitude() + "," + MyApplication.Companion.getInstance().getMMyLocation().getMLongitude() + "&to=" + name
                    + "&tocoord=" + lat + "," + lng + "&referer=YOUR_TENCENT_MAP_KEY"));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tencent.map")));
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void onShow(Activity activity, String latitude, String longitude, String address) {
        onDismiss();

        onInit(activity);

        if (mDialog != null) {
            TextView tvGaoDe = mDialog.findViewById(R.id.dialog_map_choice_tv_gaode);
            // Each map button launches with the Activity captured in onShow before onDismiss
            // closes the dialog.
            tvGaoDe.setOnClickListener(v -> {
                skipToGaoDeMap(activity, latitude, longitude, address);
                onDismiss();
            });
            TextView tvBaiDu = mDialog.findViewById(R.id.dialog_map_choice_tv_baidu);
            tvBaiDu.setOnClickListener(v -> {
                skipToBaiDuMap(activity, latitude, longitude, address);
                onDismiss();
            });
            TextView tvTengXun = mDialog.findViewById(R.id.dialog_map_choice_tv_tengxun);
            tvTengXun.setOnClickListener(v -> {
                skipToTengXunMap(activity, latitude, longitude, address);
                onDismiss();
            });

            TextView tvCancel = mDialog.findViewById(R.id.dialog_map_choice_btn_cancel);
            // Cancel only closes the dialog; this dialog has no callback to report to.
            tvCancel.setOnClickListener(v -> {
                onDismiss();
            });

            mDialog.show();
        }
    }
}
