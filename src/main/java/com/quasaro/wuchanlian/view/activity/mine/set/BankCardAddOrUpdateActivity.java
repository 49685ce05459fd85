/*
 * Lets the user enter or edit a bank card's holder name, card number, bank and bank address.
 * onInit sets up four reusable labelled input rows and fills them from a BankCardData extra when
 * one is present. onSetClick checks the rows in order and hands the four strings to BankCardModel,
 * whose reply message is shown in a dialog that closes the screen with RESULT_OK. Callers start it
 * through Companion.onStart and receive the result under their own request code.
 */
package com.quasaro.wuchanlian.view.activity.mine.set;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyActivity;
import com.quasaro.wuchanlian.dataclass.BankCardData;
import com.quasaro.wuchanlian.model.BankCardModel;

import app.dialog.TitleDialog;

import kotlin.Unit;
import kotlin.text.StringsKt;

import java.io.Serializable;

public final class BankCardAddOrUpdateActivity extends MyActivity {

    /**
     * One model per screen instance, used only by the save button.
     */
    private final BankCardModel mModel = new BankCardModel();

    @Override
    public int onGetContentViewLayoutId() {
        return R.layout.activity_bank_card_add_or_update;
    }

    @Override
    public void onInit() {
        // This first pass sets titles, hints and input types with empty content, which setView
        // skips as blank, so in add mode the fields start empty.
        setView(findViewById(R.id.act_bank_cart_add_or_update_layout_name), "用    户    名", "请输入姓名", "", InputType.TYPE_CLASS_TEXT);
        setView(findViewById(R.id.act_bank_cart_add_or_update_layout_cart_number), "银 行 卡 号", "请输入卡号", "", InputType.TYPE_CLASS_NUMBER);
        setView(findViewById(R.id.act_bank_cart_add_or_update_layout_bank), "开    户    行", "请输入开户行", "", InputType.TYPE_CLASS_TEXT);
        setView(findViewById(R.id.act_bank_cart_add_or_update_layout_address), "开户行地址", "请输入详细地址", "", InputType.TYPE_CLASS_TEXT);

        // The extra is null when the caller passed a null BankCardData (add mode); otherwise each
        // row is set up again with the stored value as its content.
        Serializable extra = getIntent().getSerializableExtra("bankCardData");
        if (extra != null) {
            BankCardData bankCardData = (BankCardData) extra;
            setView(findViewById(R.id.act_bank_cart_add_or_update_layout_name), "用    户    名", "请输入姓名", bankCardData.getBankUserName(), InputType.TYPE_CLASS_TEXT);
            setView(findViewById(R.id.act_bank_cart_add_or_update_layout_cart_number), "银 行 卡 号", "请输入卡号", bankCardData.getBankAccount(), InputType.TYPE_CLASS_NUMBER);
            setView(findViewById(R.id.act_bank_cart_add_or_update_layout_bank), "开    户    行", "请输入开户行", bankCardData.getBankName(), InputType.TYPE_CLASS_TEXT);
            setView(findViewById(R.id.act_bank_cart_add_or_update_layout_address), "开户行地址", "请输入详细地址", bankCardData.getBankAddress(), InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Configures one included row layout: title, hint, optional content and input type, then hides
     * the row's extra button. Blank content leaves the existing text in place, and an inputType of
     * -1 keeps the type set in the layout, though every caller here passes a real type.
     */
    private void setView(View view, String title, String hint, String content, int inputType) {
        ((TextView) view.findViewById(R.id.layout_edt_tv_title)).setText(title);
        EditText edtContent = view.findViewById(R.id.layout_edt_edt_content);
        edtContent.setHint(hint);
        if (!StringsKt.isBlank(content)) {
            edtContent.setText(content);
        }
        if (inputType != -1) {
            edtContent.setInputType(inputType);
        }
        view.findViewById(R.id.layout_edt_tv_btn).setVisibility(View.GONE);
    }

    @Override
    public void onSetClick() {
        ((MaterialButton) findViewById(R.id.act_bank_card_add_or_update_btn_save)).setOnClickListener(v -> {
            Editable etName = ((EditText) findViewById(R.id.act_bank_cart_add_or_update_layout_name).findViewById(R.id.layout_edt_edt_content)).getText();
            // Fields are checked in screen order, and the first blank one stops the save with its
            // own prompt; text made only of spaces counts as blank. For example, a filled name
            // with an empty card number shows the card-number prompt and nothing is sent.
            if (StringsKt.isBlank(etName)) {
                // the last argument is the bit mask of arguments left at their defaults
                TitleDialog.show$default(TitleDialog.instance, this, null, "请输入姓名", false, null, null, 0, 122);
                return;
            }

            Editable etCartNumber = ((EditText) findViewById(R.id.act_bank_cart_add_or_update_layout_cart_number).findViewById(R.id.layout_edt_edt_content)).getText();
            if (StringsKt.isBlank(etCartNumber)) {
                TitleDialog.show$default(TitleDialog.instance, this, null, "请输入卡号", false, null, null, 0, 122);
                return;
            }

            Editable etBank = ((EditText) findViewById(R.id.act_bank_cart_add_or_update_layout_bank).findViewById(R.id.layout_edt_edt_content)).getText();
            if (StringsKt.isBlank(etBank)) {
                TitleDialog.show$default(TitleDialog.instance, this, null, "请输入开户行", false, null, null, 0, 122);
                return;
            }

            Editable etAddress = ((EditText) findViewById(R.id.act_bank_cart_add_or_update_layout_address).findViewById(R.id.layout_edt_edt_content)).getText();
            if (StringsKt.isBlank(etAddress)) {
                TitleDialog.show$default(TitleDialog.instance, this, null, "请输入开户行地址", false, null, null, 0, 122);
                return;
            }

            // The values are read again from the same views that were checked above, so the model
            // receives exactly the text that passed the checks.
            mModel.onSaveBankCard(this,
                    ((EditText) findViewById(R.id.act_bank_cart_add_or_update_layout_name).findViewById(R.id.layout_edt_edt_content)).getText().toString(),
                    ((EditText) findViewById(R.id.act_bank_cart_add_or_update_layout_cart_number).findViewById(R.id.layout_edt_edt_content)).getText().toString(),
                    ((EditText) findViewById(R.id.act_bank_cart_add_or_update_layout_bank).findViewById(R.id.layout_edt_edt_content)).getText().toString(),
                    ((EditText) findViewById(R.id.act_bank_cart_add_or_update_layout_address).findViewById(R.id.layout_edt_edt_content)).getText().toString(),
                    msg -> {
                        // Here mask 90 is binary 1011010, so argument 5, the callback, is no
                        // longer defaulted. When the dialog calls it, the screen sets RESULT_OK
                        // and finishes, and the caller receives that result under its request
                        // code.
                        TitleDialog.show$default(TitleDialog.instance, this, null, msg, false, null, () -> {
                            setResult(Activity.RESULT_OK);
                            finish();
                            return Unit.INSTANCE;
                        }, 0, 90);
                        return Unit.INSTANCE;
                    });
        });
    }

    public static final Companion Companion = new Companion();
    public static final class Companion {
        private Companion() { }

        /**
         * bankCardData may be null, which opens the screen in add mode. The extra key must match
         * the one that onInit reads.
         */
        public static void onStart(Activity activity, BankCardData bankCardData, int requestCode) {
            Intent intent = new Intent(activity, BankCardAddOrUpdateActivity.class);
            intent.putExtra("bankCardData", bankCardData);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
