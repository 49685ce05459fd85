/*
 * Lets the user type an amount to pay to one shop and then starts the payment steps.
 * Companion.onStart puts the shop id, logo address and title into the Intent, and onInit reads the
 * logo and title back for display and opens the keyboard on the price field. Tapping OK parses the
 * field as a float, and a valid amount is sent to createPayOrder with the shop id.
 * PriceOrderCallback, PasswordCallback and PaySuccessCallback then pass along the order number and
 * the password, and finally close this screen.
 */
package com.quasaro.wuchanlian.view.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyActivity;
import com.quasaro.wuchanlian.network.NetworkPackage;

import app.dialog.TitleDialog;
import app.image.ImageLoader;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.xutils.x;

public final class InputPriceActivity extends MyActivity {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The three extra keys must match the ones read in onInit and onPay; a missing shopId is
         * read back as 0.
         */
        public static void onStart(Activity activity, int shopId, String logo, String title) {
            Intent intent = new Intent(activity, InputPriceActivity.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("logo", logo);
            intent.putExtra("title", title);
            activity.startActivity(intent);
        }
    }

    @Override
    public int onGetContentViewLayoutId() {
        return R.layout.activity_input_price;
    }

    @Override
    public void onInit() {
        ShapeableImageView logoView = findViewById(R.id.act_input_price_img_logo);
        String logo = getIntent().getStringExtra("logo");
        // A null logo becomes an empty string so the image loader always gets a non-null address,
        // while the title is passed to setText as it is.
        if (logo == null) {
            logo = "";
        }
        // Default image options: centre-cropped with the shared loading and failure images
        x.image().bind(logoView, logo, ImageLoader.buildOptions(ImageView.ScaleType.CENTER_CROP, ImageLoader.defaultPlaceholder, ImageLoader.defaultErrorImage));
        ((TextView) findViewById(R.id.act_input_price_tv_title)).setText(getIntent().getStringExtra("title"));
        EditText editText = findViewById(R.id.act_input_price_edt_price);
        showKeyBoard(editText);
    }

    @Override
    public void onSetClick() {
        ((MaterialButton) findViewById(R.id.act_input_price_btn_ok)).setOnClickListener(view -> onOkClick(this, view));
    }

    private static final void onOkClick(InputPriceActivity inputPriceActivity, View view) {
        // toFloatOrNull gives null for text that is not a number: "12.5" gives 12.5f, but "" or
        // "abc" gives null. Zero and negative amounts such as "-3" still parse and are not
        // rejected here.
        Float price = StringsKt.toFloatOrNull(((EditText) inputPriceActivity.findViewById(R.id.act_input_price_edt_price)).getText().toString());
        if (price == null) {
            // Shows an error message in a dialog and returns, so no order is created for text that
            // cannot be parsed.
            TitleDialog.show$default(TitleDialog.instance, inputPriceActivity, null, "输入金额不正确", false, null, null, 0, 122);
            return;
        }
        inputPriceActivity.hideKeyboard();
        inputPriceActivity.onPay(price.floatValue());
    }

    private final void onPay(float price) {
        // Creates the order for the shop id from the Intent, or 0 if it is absent. The callback
        // keeps this same price, so the pay dialog shows the amount that was ordered.
        NetworkPackage.INSTANCE.createPayOrder(this, getIntent().getIntExtra("shopId", 0), price, new PriceOrderCallback(this, price));
    }
}
