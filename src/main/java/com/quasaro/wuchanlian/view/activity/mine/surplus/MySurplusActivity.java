/*
 * Shows the user's total balance, shared earnings and shop-share earnings. On init it reads them
 * from the cached balance record, and later it takes the data returned by the withdrawal and
 * recharge screens. Companion.onStart stores a callback in the static mCallBack before it starts
 * the activity. Each balance a child screen reports is applied to this screen's text views and
 * then forwarded to that callback, so the refresh travels back up the screen stack. The navigation
 * menu item opens the detail list.
 */
package com.quasaro.wuchanlian.view.activity.mine.surplus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyActivity;
import com.quasaro.wuchanlian.data.CacheShared;
import com.quasaro.wuchanlian.dataclass.BalanceInfoData;
import com.quasaro.wuchanlian.model.MySurplusModel;
import com.quasaro.wuchanlian.tools.MyExpandKt;
import com.quasaro.wuchanlian.view.layout.MyNavigation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class MySurplusActivity extends MyActivity {

    public static final Companion Companion = new Companion();
    /**
     * Static, so one slot is shared by all instances and the latest onStart call wins; it may be
     * null if the activity was started another way, hence the null checks before each use.
     */
    static Function1<? super BalanceInfoData, Unit> mCallBack;

    private final MySurplusModel mModel;
    private String mBankAccount;

    /**
     * Formats each amount to two decimals with onFormat; called with cached data on init and with
     * fresh data from the child screens.
     */
    final void updateView(BalanceInfoData balanceInfoData) {
        ((TextView) findViewById(R.id.act_my_surplus_tv_surplus)).setText(MyExpandKt.onFormat(balanceInfoData.getTotalAmount(),2,false));
        ((TextView) findViewById(R.id.act_my_surplus_tv_shared_price)).setText(MyExpandKt.onFormat(balanceInfoData.getShareAmount(),2,false));
        ((TextView) findViewById(R.id.act_my_surplus_tv_invite_price)).setText(MyExpandKt.onFormat(balanceInfoData.getShareShopAmount(),2,false));
    }

    public MySurplusActivity() {
        mModel = new MySurplusModel();
        mBankAccount = "";
    }

    /**
     * The boolean tells the withdrawal screen whether a bank account is on file: it is true only
     * when mBankAccount holds non-whitespace text, and here it starts as an empty string.
     */
    private static final void onWithdrawalClick(final MySurplusActivity mySurplusActivity, View view) {
        SurplusWithdrawalActivity.Companion.onStart(mySurplusActivity, !StringsKt.isBlank(mySurplusActivity.mBankAccount), new Function1<BalanceInfoData, Unit>() {

            @Override
            public Unit invoke(BalanceInfoData data) {
                mySurplusActivity.updateView(data);
                // The static field is read when the child screen reports, not when the button is
                // pressed, so a callback replaced by a later onStart is the one that runs.
                Function1<? super BalanceInfoData, Unit> callBack = mCallBack;
                if (callBack != null) {
                    callBack.invoke(data);
                }
                return Unit.INSTANCE;
            }

        });
    }

    private static final void onRechargeClick(final MySurplusActivity mySurplusActivity, View view) {
        SurplusRechargeActivity.Companion.onStart(mySurplusActivity, new Function1<BalanceInfoData, Unit>() {

            @Override
            public Unit invoke(BalanceInfoData data) {
                mySurplusActivity.updateView(data);
                Function1<? super BalanceInfoData, Unit> callBack = mCallBack;
                if (callBack != null) {
                    callBack.invoke(data);
                }
                return Unit.INSTANCE;
            }

        });
    }

    @Override
    public int onGetContentViewLayoutId() {
        return R.layout.activity_my_surplus;
    }

    @Override
    public void onInit() {
        // Null when nothing has been cached yet; the text views then keep their layout defaults
        // until a child screen reports a balance.
        BalanceInfoData balanceInfoData = CacheShared.INSTANCE.getBalanceInfoDataFromSharedCache();
        if (balanceInfoData != null) {
            updateView(balanceInfoData);
        }
    }

    @Override
    public void onSetClick() {
        final MySurplusActivity mySurplusActivity = this;
        ((MyNavigation) findViewById(R.id.act_layout_my_navigation)).setMenuClick("明细",new Function0<Unit>() {

            @Override
            public Unit invoke() {
                doInvoke();
                return Unit.INSTANCE;
            }

            public final void doInvoke() {
                MySurplusDetailedActivity.Companion.onStart(mySurplusActivity);
            }

        });
        ((MaterialButton) findViewById(R.id.act_my_surplus_tv_tixian)).setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MySurplusActivity.onWithdrawalClick(mySurplusActivity,view);
            }

        });
        ((MaterialButton) findViewById(R.id.act_my_surplus_tv_chongzhi)).setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MySurplusActivity.onRechargeClick(mySurplusActivity,view);
            }

        });
    }

    public static final class Companion {

        private Companion() {}

        public static void onStart(Activity activity,Function1<? super BalanceInfoData, Unit> callBack) {
            // Stored before the activity starts so it is in place by the time any child screen
            // reports back.
            mCallBack = callBack;
            activity.startActivity(new Intent(activity,MySurplusActivity.class));
        }

    }
}
