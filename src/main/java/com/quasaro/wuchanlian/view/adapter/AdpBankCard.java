/*
 * Adapter that fills one bank-card list row per BankCardData. The base CommonAdapter supplies the
 * row's view holder, and convert writes the holder name, account number, bank name and bank
 * address into the row's four TextViews.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.BankCardData;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

/**
 * 银行卡
 */
public final class AdpBankCard extends CommonAdapter<BankCardData>{
    public AdpBankCard(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * Each value is shown exactly as its getter returns it, with no formatting or masking of the
     * account number.
     */
    @Override
    public void convert(CommonViewHolder commonViewHolder, BankCardData bankCardData, Object o, int i) {
        ((TextView)commonViewHolder.findView(R.id.list_bank_cart_item_tv_name)).setText(bankCardData.getBankUserName());
        ((TextView)commonViewHolder.findView(R.id.list_bank_cart_item_tv_cart_number)).setText(bankCardData.getBankAccount());
        ((TextView)commonViewHolder.findView(R.id.list_bank_cart_item_tv_bank)).setText(bankCardData.getBankName());
        ((TextView)commonViewHolder.findView(R.id.list_bank_cart_item_tv_address)).setText(bankCardData.getBankAddress());
    }
}
