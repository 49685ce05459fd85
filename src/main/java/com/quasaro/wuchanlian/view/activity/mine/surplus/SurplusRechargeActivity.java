/*
 * Lets the user enter an amount and confirm it in a dialog showing the fee and total, then asks
 * SurplusRechargeModel to start the payment with the chosen pay type. Results come back either
 * through a handler registered on WXPayEntryActivity's shared pay callback or through a direct
 * success callback. On success the balance is fetched again through PublicModel. Each fetched
 * balance is written to CacheShared, shown here and passed to the static mCallBack set by
 * Companion.onStart, which is how MySurplusActivity and its caller learn of it.
 */
package com.quasaro.wuchanlian.view.activity.mine.surplus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyActivity;
import com.quasaro.wuchanlian.data.CacheShared;
import com.quasaro.wuchanlian.dataclass.BalanceInfoData;
import com.quasaro.wuchanlian.model.PublicModel;
import com.quasaro.wuchanlian.model.SurplusRechargeModel;
import com.quasaro.wuchanlian.tools.MyExpandKt;
import com.quasaro.wuchanlian.wxapi.WXPayEntryActivity;

import app.dialog.TitleDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class SurplusRechargeActivity extends MyActivity {

    public static final SurplusRechargeActivity.Companion Companion = new SurplusRechargeActivity.Companion();
    /**
     * Shared by all instances and set only by Companion.onStart; it is null if the activity is
     * started another way, which the check in updateView covers.
     */
    private static Function1<? super BalanceInfoData, Unit> mCallBack;

    private final SurplusRechargeModel mModel;
    /**
     * Pay type sent to the model; it starts at 1, and the WeChat option sets 1 again.
     */
    private int mPayType;

    /**
     * price is the raw text the user typed, already checked by onRechargeClick to parse as a
     * float. The model receives two callbacks, and this code does not choose which one runs: the
     * first installs a WeChat pay result handler, and the second treats the recharge as done at
     * once.
     */
    final void onRecharge(final String price) {
        mModel.onSurplusRecharge(this,price,mPayType,new Function0<Unit>() {

            @Override
            public Unit invoke() {
                doInvoke();
                return Unit.INSTANCE;
            }

            public final void doInvoke() {
                // The handler goes into a static slot on WXPayEntryActivity, so it replaces any
                // handler set earlier and keeps a reference to this activity.
                WXPayEntryActivity.Companion.setMPayCallBack(new Function1<Integer, Unit>() {

                    @Override
                    public Unit invoke(Integer code) {
                        invoke(code.intValue());
                        return Unit.INSTANCE;
                    }

                    // pay result code: 0 success, -1 failure, -2 cancelled
                    public final void invoke(int resultCode) {
                        // Codes other than 0, -1 and -2 fall through every branch and show
                        // nothing.
                        if (resultCode != -2) {
                            if (resultCode != -1) {
                                if (resultCode == 0) {
                                    TitleDialog.show$default(TitleDialog.instance, SurplusRechargeActivity.this, null, "支付成功", false, null, null, 0, 122);
                                    updateView();
                                }
                            } else {
                                TitleDialog.show$default(TitleDialog.instance, SurplusRechargeActivity.this, null, "支付失败", false, null, null, 0, 122);
                            }
                        } else {
                            TitleDialog.show$default(TitleDialog.instance, SurplusRechargeActivity.this, null, "取消支付", false, null, null, 0, 122);
                        }
                    }

                });
            }

        },new Function0<Unit>() {

            @Override
            public Unit invoke() {
                doInvoke();
                return Unit.INSTANCE;
            }

            public final void doInvoke() {
                updateView();
                TitleDialog.show$default(TitleDialog.instance, SurplusRechargeActivity.this, null, "支付成功", false, null, null, 0, 122);
            }

        });
    }

    /**
     * The balance is fetched rather than computed from the amount paid, so the figure shown is
     * whatever getBalanceInfo returns after the recharge.
     */
    final void updateView() {
        PublicModel.INSTANCE.getBalanceInfo(this,new Function1<BalanceInfoData, Unit>() {

            @Override
            public Unit invoke(BalanceInfoData balanceInfoData) {
                doInvoke(balanceInfoData);
                return Unit.INSTANCE;
            }

            public final void doInvoke(BalanceInfoData balanceInfoData) {
                // Saved first, because MySurplusActivity reads this cached record in its onInit
                // and so shows the fresh balance the next time it opens, even without a callback.
                CacheShared.INSTANCE.saveBalanceInfoDataToSharedCache(balanceInfoData);
                // This forward also happens on the first fetch from onInit, not only after a
                // payment, so opening this screen pushes the current balance up the callback
                // chain.
                Function1<? super BalanceInfoData, Unit> callBack = mCallBack;
                if (callBack != null) {
                    callBack.invoke(balanceInfoData);
                }
                ((TextView) findViewById(R.id.act_surplus_recharge_tv_price)).setText(MyExpandKt.onFormat(balanceInfoData.getTotalAmount(),2,false));
            }

        });
    }

    public SurplusRechargeActivity() {
        mModel = new SurplusRechargeModel();
        mPayType = 1;
    }

    private static final void onWxPayClick(SurplusRechargeActivity surplusRechargeActivity, View view) {
        surplusRechargeActivity.mPayType = 1;
        ((ImageView) surplusRechargeActivity.findViewById(R.id.act_surplus_recharge_tv_wx_img_icon)).setImageResource(R.mipmap.greem_select_ok);
    }

    private static final void onRechargeClick(final SurplusRechargeActivity surplusRechargeActivity, View view) {
        // Captured once at click time, so the amount shown in the dialog and the amount later sent
        // are the same string even if the field changes while the dialog is open.
        final String price = ((EditText) surplusRechargeActivity.findViewById(R.id.act_surplus_recharge_edt_price)).getText().toString();
        // A value that toFloatOrNull turns into null blocks the request and shows a prompt instead; the
        // Float.parseFloat calls below depend on this check.
        if (StringsKt.toFloatOrNull(price) == null) {
            TitleDialog.show$default(TitleDialog.instance, surplusRechargeActivity, null, "请输入充值金额", false, null, null, 0, 122);
        } else {
            // The fee is 3% of the amount, and the total to pay is 103% of it. For 100 the fee is
            // 3 and the total is 103, both shown with two decimals. The string that was typed is
            // what gets sent, not the total.
            TitleDialog.show$default(TitleDialog.instance, surplusRechargeActivity, "充值提示", new StringBuilder().append("当前充值需要收取3%的手续费\n充值金额：").append(price).append("元\n手续费金额：").append(MyExpandKt.onFormat(Float.parseFloat(price) * 0.03, 2, false)).append("元\n应付总金额：").append(MyExpandKt.onFormat(Float.parseFloat(price) * 1.03, 2, false)).append('元').toString(), true, null, new Function0<Unit>() {

                @Override
                public Unit invoke() {
                    doInvoke();
                    return Unit.INSTANCE;
                }

                public final void doInvoke() {
                    // Given to the dialog as its action; within this file it is the only caller of
                    // onRecharge.
                    surplusRechargeActivity.onRecharge(price);
                }

            },0,80);
        }
    }

    @Override
    public int onGetContentViewLayoutId() {
        return R.layout.activity_surplus_recharge;
    }

    @Override
    public void onInit() {
        // Loads the balance as soon as the screen opens, which also triggers the cache write and
        // callback in updateView.
        updateView();
    }

    @Override
    public void onSetClick() {
        final SurplusRechargeActivity surplusRechargeActivity = this;
        ((TextView) findViewById(R.id.act_surplus_recharge_tv_wx)).setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SurplusRechargeActivity.onWxPayClick(surplusRechargeActivity,view);
            }

        });
        ((MaterialButton) findViewById(R.id.act_surplus_recharge_tv_recharge)).setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SurplusRechargeActivity.onRechargeClick(surplusRechargeActivity,view);
            }

        });
    }

    public static final class Companion {

        private Companion() {}

        public final void onStart(Activity activity,Function1<? super BalanceInfoData, Unit> callBack) {
            // Set before starting so updateView can forward balances from the first fetch in
            // onInit.
            mCallBack = callBack;
            activity.startActivity(new Intent(activity,SurplusRechargeActivity.class));
        }

    }
}
