/*
 * Shows one web page under a navigation bar. Companion.onStart puts the title and address into the
 * Intent, and onInit reads them back, sets the bar title and loads the address into the WebView.
 * No click handlers are attached.
 */
package com.quasaro.wuchanlian.view.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyActivity;
import com.quasaro.wuchanlian.view.layout.MyNavigation;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WebActivity extends MyActivity {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The "title" and "uri" keys must match the ones read in onInit.
         */
        public static void onStart(Activity activity, String title, String uri) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("uri", uri);
            activity.startActivity(intent);
        }
    }

    @Override
    public int onGetContentViewLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void onInit() {
        MyNavigation myNavigation = findViewById(R.id.act_layout_my_navigation);
        String title = getIntent().getStringExtra("title");
        // A missing title becomes an empty string, so setTitle never gets null.
        if (title == null) {
            title = "";
        }
        myNavigation.setTitle(title);
        WebView webView = findViewById(R.id.act_web_webview);
        String uri = getIntent().getStringExtra("uri");
        // A missing address loads an empty string instead of passing null to loadUrl.
        webView.loadUrl(uri != null ? uri : "");
    }

    @Override
    public void onSetClick() {
    }
}
