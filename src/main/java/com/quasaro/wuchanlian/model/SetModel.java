/*
 * Supplies the settings screen's row list, stores the voice-arrival-reminder switch, and performs
 * logout after a confirmation dialog. The list is built once per instance; the reminder row reads
 * its 0 or 1 value from shared preferences at that moment. onLogout clears the in-memory and
 * cached login data only inside the action it hands to TitleDialog.
 */
package com.quasaro.wuchanlian.model;

import android.app.Activity;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyApplication;
import com.quasaro.wuchanlian.data.CacheShared;
import com.quasaro.wuchanlian.dataclass.SetData;

import app.dialog.TitleDialog;
import app.util.PrefsHelper;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class SetModel extends BaseModel {
    /**
     * Same key for reading the row's state in mList and for writing it in
     * onUpdateDaoZhangYuYinBoBao.
     */
    private final String SHARED_SET_YUYIN_DAOZHANG_TIXING = "shared_set_yuyin_daozhang_tixing";
    /**
     * Six rows use -1 and true; the reminder row uses icon 0, its stored flag (default 0) and
     * false. Later writes of the flag do not change this already-built list.
     */
    private final ArrayList<SetData> mList = CollectionsKt.arrayListOf(new SetData(R.mipmap.shipping_address, "我的收货地址", -1, true),
            new SetData(R.mipmap.link_account, "关联账户", -1, true),
            new SetData(R.mipmap.my_blank_card, "我的银行卡", -1, true),
            new SetData(R.mipmap.update_login_passowrd, "修改登录密码", -1, true),
                new SetData(0, "是否开始语音到账提醒", PrefsHelper.sharedPreferences.getInt(SHARED_SET_YUYIN_DAOZHANG_TIXING, 0), false),
            new SetData(R.mipmap.update_pay_password, "修改支付密码", -1, true),
            new SetData(R.mipmap.about_me, "关于我们", -1, true)
                 );

    /**
     * Stores true as 1 and false as 0; apply writes in the background without blocking.
     */
    public final void onUpdateDaoZhangYuYinBoBao(boolean aFlag) {
        PrefsHelper.sharedPreferences.edit().putInt(SHARED_SET_YUYIN_DAOZHANG_TIXING, aFlag ? 1 : 0).apply();
    }

    public final ArrayList<SetData> getMList() {
        return mList;
    }

    public final void onLogout(Activity anActivity, Function0<Unit> aCallBack) {
        class LogoutAction extends Lambda<Unit> implements Function0<Unit> {
        private Function0<Unit> callBack;
            public LogoutAction(Function0<Unit> callBack) {
                super(0);
                this.callBack = callBack;
            }
            @Override
            public Unit invoke() {
                run();
                return Unit.INSTANCE;
            }
        
            public final void run() {
                // The session is cleared in memory first, then in the cache, and only then is the
                // caller notified.
                MyApplication.Companion.getInstance().getMPublicData().setMLoginUserData(null);
                CacheShared.INSTANCE.clearNeedLoginDataCache();
                callBack.invoke();
            }
        }
        // Asks the user to confirm logout; LogoutAction is given to the dialog as its action, so
        // nothing is cleared by this call itself.
        TitleDialog.show$default(TitleDialog.instance, anActivity, null, "确认退出登录", true, null, new LogoutAction(aCallBack), 0, 82);
    }
}
