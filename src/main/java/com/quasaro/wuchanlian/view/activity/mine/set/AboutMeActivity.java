/*
 * Shows an about screen: onInit writes a version label, and onSetClick binds five tappable views
 * that each open WebActivity with a fixed page title and address. Other screens open it through
 * Companion.onStart.
 */
package com.quasaro.wuchanlian.view.activity.mine.set;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyActivity;
import com.quasaro.wuchanlian.view.activity.web.WebActivity;

public final class AboutMeActivity extends MyActivity {

    @Override
    public int onGetContentViewLayoutId() {
        return R.layout.activity_about_me;
    }

    @Override
    public void onInit() {
        ((TextView) findViewById(R.id.act_about_me_tv_version)).setText("版本号 v" + "1.0.1");
    }

    @Override
    public void onSetClick() {
        // 《商家入驻协议》
        ((TextView) findViewById(R.id.act_about_me_tv_add_protocol)).setOnClickListener(v -> WebActivity.Companion.onStart(this, "示例服务平台商家入驻协议", "https://www.trade-platform.example/shangjiaruzhu.htm"));
        ((TextView) findViewById(R.id.act_about_me_tv_add_commitment)).setOnClickListener(v -> WebActivity.Companion.onStart(this, "示例收款码使用协议", "https://www.trade-platform.example/shiyongxieyi.htm"));
        ((TextView) findViewById(R.id.act_about_me_tv_add_scanning_protocol)).setOnClickListener(v -> WebActivity.Companion.onStart(this, "示例收款码使用承诺书", "https://www.trade-platform.example/chengnuoshu.htm"));
        ((TextView) findViewById(R.id.act_about_me_tv_add_information_release_specification)).setOnClickListener(v -> WebActivity.Companion.onStart(this, "示例全渠道开放平台商品信息发布规范", "https://www.trade-platform.example/shangpinfabuguifan.htm"));

        ((MaterialButton) findViewById(R.id.act_about_me_tv_xieyi)).setOnClickListener(v -> WebActivity.Companion.onStart(this, "隐私协议", "https://www.trade-platform.example/zc.html"));
    }

    public static final Companion Companion = new Companion();
    /**
     * Holds the static launcher; the private constructor makes the field above the only instance.
     */
    public static final class Companion {
        private Companion() { }

        public static void onStart(Activity activity) {
            // No extras are passed, because the screen reads no input.
            activity.startActivity(new Intent(activity, AboutMeActivity.class));
        }
    }
}
