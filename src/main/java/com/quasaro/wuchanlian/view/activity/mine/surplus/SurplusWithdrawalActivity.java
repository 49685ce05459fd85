/*
 * Lets the user withdraw part of their account balance and keeps the caller informed of the new
 * balance. Companion.onStart stores the caller's callback in a static field and then launches the
 * screen. onInit then loads the balance through updateView, which caches it, passes it to that
 * callback and shows the total. The withdraw button checks the typed amount, the user's real-name
 * and account-binding state and a per-method cap before it asks for the pay password. onWithdrawal
 * then submits the request and calls updateView again to refresh the balance.
 */
package com.quasaro.wuchanlian.view.activity.mine.surplus;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyActivity;
import com.quasaro.wuchanlian.base.MyApplication;
import com.quasaro.wuchanlian.dataclass.BalanceInfoData;
import com.quasaro.wuchanlian.dataclass.LoginUserData;
import com.quasaro.wuchanlian.data.CacheShared;
import com.quasaro.wuchanlian.dialog.DialogPayPassword;
import com.quasaro.wuchanlian.model.PublicModel;
import com.quasaro.wuchanlian.model.SurplusWithdrawalModel;
import com.quasaro.wuchanlian.tools.MyExpandKt;
import com.quasaro.wuchanlian.view.activity.mine.RealNameAuthenticationActivity;
import com.quasaro.wuchanlian.view.activity.mine.set.BindingAccountActivity;

import app.dialog.TitleDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SurplusWithdrawalActivity extends MyActivity {
    public static final Companion Companion = new Companion(null);
    /**
     * Created once per instance in the constructor and used only by onWithdrawal to send the
     * request.
     */
    private SurplusWithdrawalModel mModel;
    /**
     * Selected withdrawal method, starting at 3. The withdraw button gives 1 and 2 their own
     * account-binding checks and amount caps; any other value goes straight to the pay-password
     * dialog.
     */
    private int mPayType;
    /**
     * Static so the caller's callback outlives the Intent. It is set by Companion.onStart and read
     * on every balance refresh, and let go of when this screen closes.
     */
    static Function1<? super BalanceInfoData, Unit> mCallBack;

    public SurplusWithdrawalActivity() {
        this.mModel = new SurplusWithdrawalModel();
        this.mPayType = 3;
    }

    /**
     * Sends the amount string exactly as typed, the current mPayType and the entered password to
     * the model. Whatever message the model hands back is shown in a dialog, and updateView then
     * reloads the balance shown on screen.
     */
    final void onWithdrawal(String price, String payPwd) {
        this.mModel.onSurplusWithdrawal(this, price, this.mPayType, payPwd, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                TitleDialog.show(TitleDialog.instance, SurplusWithdrawalActivity.this, null, msg, false, null, null, 0, 122);
                updateView();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Asynchronous balance load. The result is cached first, then handed to the caller's callback,
     * and only then written to the balance text, so the caller sees the same data that was cached.
     */
    final void updateView() {
        PublicModel.INSTANCE.getBalanceInfo(this, new Function1<BalanceInfoData, Unit>() {
            @Override
            public Unit invoke(BalanceInfoData data) {
                Intrinsics.checkNotNullParameter(data, "data");
                CacheShared.INSTANCE.saveBalanceInfoDataToSharedCache(data);
                // The static field is read once, so the null check and the call both use the same
                // value.
                final Function1<? super BalanceInfoData, Unit> callBack = mCallBack;
                if (callBack != null) {
                    callBack.invoke(data);
                }
                ((TextView) findViewById(R.id.act_surplus_withdrawal_tv_surplus)).setText(MyExpandKt.onFormat(data.getTotalAmount(), 2, false));
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public int onGetContentViewLayoutId() {
        return R.layout.activity_surplus_withdrawal;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is cleared only when the screen is really finishing. If it is destroyed for
        // recreation, such as on a configuration change, the new instance still gets the callback.
        if (isFinishing()) mCallBack = null;
    }

    @Override
    public void onInit() {
        // The first balance load happens as soon as the screen is set up.
        updateView();
    }

    @Override
    public void onSetClick() {
        final SurplusWithdrawalActivity activity = this;
        ((MaterialButton) findViewById(R.id.act_surplus_withdrawal_btn_all)).setOnClickListener(view -> {
            ((EditText) activity.findViewById(R.id.act_surplus_withdrawal_edt_price)).setText(((TextView) activity.findViewById(R.id.act_surplus_withdrawal_tv_surplus)).getText().toString());
        });
        ((TextView) findViewById(R.id.act_surplus_recharge_tv_bank_card)).setOnClickListener(view -> {
            // Selecting the bank card row sets type 3 and shows the selected icon.
            activity.mPayType = 3;

            ((ImageView) activity.findViewById(R.id.act_surplus_recharge_tv_bank_cart_img_icon)).setImageResource(R.mipmap.greem_select_ok);
        });
        ((MaterialButton) findViewById(R.id.act_surplus_withdrawal_tv_withdrawal)).setOnClickListener(view -> {
            // The amount is read once when the button is clicked. Each password callback below
            // uses this same string, so edits made while the password dialog is open are not
            // submitted.
            final String price = ((EditText) activity.findViewById(R.id.act_surplus_withdrawal_edt_price)).getText().toString();
            // Checks run in order: blank, not a number, below 1. For example, "abc" fails the
            // second check, and "0.5" parses to 0.5 and fails the third.
            if (StringsKt.isBlank(price)) {
                TitleDialog.show(TitleDialog.instance, activity, null, "请输入提现金额", false, null, null, 0, 122);
            } else if (StringsKt.toFloatOrNull(price) == null) {
                TitleDialog.show(TitleDialog.instance, activity, null, "输入提现金额错误", false, null, null, 0, 122);
            } else if (Float.parseFloat(price) < 1.0f) {
                TitleDialog.show(TitleDialog.instance, activity, null, "提现金额不能小于1元", false, null, null, 0, 122);
            } else {
                MyApplication.Companion companion = MyApplication.Companion;
                LoginUserData mLoginUserData = companion.getInstance().getMPublicData().getMLoginUserData();
                // Throws if no logged-in user data is held, so the button assumes a session is
                // present.
                Intrinsics.checkNotNull(mLoginUserData);
                // A blank real name stops the withdrawal here. The dialog's action opens real-name
                // authentication with -1, and the return skips every later check.
                if (StringsKt.isBlank(mLoginUserData.getRealName())) {
                    TitleDialog.show(TitleDialog.instance, activity, null, "请先实名认证", false, null, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            RealNameAuthenticationActivity.Companion.onStart(SurplusWithdrawalActivity.this, -1);
                            return Unit.INSTANCE;
                        }
                    }, 0, 90);
                    return;
                }
                // Branches on the selected method: 1 needs an OpenIdApp value and has a 20000 cap,
                // 2 needs a Zfb value and has a 50000 cap, and any other value asks for the
                // password at once.
                int payType = activity.mPayType;
                if (payType != 1) {
                    if (payType != 2) {
                        DialogPayPassword.INSTANCE.onShow(activity, new Function1<String, Unit>() {
                            @Override
                            public Unit invoke(String payPassword) {
                                Intrinsics.checkNotNullParameter(payPassword, "payPassword");
                                SurplusWithdrawalActivity.this.onWithdrawal(price, payPassword);
                                return Unit.INSTANCE;
                            }
                        });
                        return;
                    }
                    LoginUserData mLoginUserData2 = companion.getInstance().getMPublicData().getMLoginUserData();
                    Intrinsics.checkNotNull(mLoginUserData2);
                    // With no bound Zfb account, the dialog's action opens the account-binding
                    // screen instead of continuing.
                    if (StringsKt.isBlank(mLoginUserData2.getZfb())) {
                        TitleDialog.show(TitleDialog.instance, activity, null, "请先绑定支付宝账号", true, null, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                BindingAccountActivity.Companion.onStart(SurplusWithdrawalActivity.this);
                                return Unit.INSTANCE;
                            }
                        }, 0, 82);
                    } else if (Float.parseFloat(price) > 50000.0f) {
                        TitleDialog.show(TitleDialog.instance, activity, null, "对不起，支付宝单笔提现最大额度为5w， 请重新输入提现金额", false, null, null, 0, 122);
                    } else {
                        DialogPayPassword.INSTANCE.onShow(activity, new Function1<String, Unit>() {
                            @Override
                            public Unit invoke(String payPassword) {
                                Intrinsics.checkNotNullParameter(payPassword, "payPassword");
                                SurplusWithdrawalActivity.this.onWithdrawal(price, payPassword);
                                return Unit.INSTANCE;
                            }
                        });
                    }
                } else {
                    LoginUserData mLoginUserData3 = companion.getInstance().getMPublicData().getMLoginUserData();
                    Intrinsics.checkNotNull(mLoginUserData3);
                    // With no OpenIdApp value, the dialog's action opens the same account-binding
                    // screen as the Zfb branch.
                    if (StringsKt.isBlank(mLoginUserData3.getOpenIdApp())) {
                        TitleDialog.show(TitleDialog.instance, activity, null, "请先绑定微信账号", true, null, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                BindingAccountActivity.Companion.onStart(SurplusWithdrawalActivity.this);
                                return Unit.INSTANCE;
                            }
                        }, 0, 82);
                    } else if (Float.parseFloat(price) > 20000.0f) {
                        TitleDialog.show(TitleDialog.instance, activity, null, "对不起，微信单笔提现最大额度为2w， 请重新输入金额或者使用支付宝提现", false, null, null, 0, 122);
                    } else {
                        DialogPayPassword.INSTANCE.onShow(activity, new Function1<String, Unit>() {
                            @Override
                            public Unit invoke(String payPassword) {
                                Intrinsics.checkNotNullParameter(payPassword, "payPassword");
                                SurplusWithdrawalActivity.this.onWithdrawal(price, payPassword);
                                return Unit.INSTANCE;
                            }
                        });
                    }
                }
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The callback is stored before the screen starts, so the new instance's first balance
         * load can reach it. A second call replaces any earlier callback, because only one is
         * held. The isBank flag travels as an Intent extra.
         */
        public final void onStart(Activity activity, boolean isBank, Function1<? super BalanceInfoData, Unit> callBack) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            SurplusWithdrawalActivity.mCallBack = callBack;
            Intent intent = new Intent(activity, SurplusWithdrawalActivity.class);
            intent.putExtra("isBank", isBank);
            activity.startActivity(intent);
        }
    }
}
