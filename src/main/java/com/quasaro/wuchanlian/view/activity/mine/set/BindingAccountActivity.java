/*
 * Builds the account-binding screen. Each entry in the model's pay data becomes an inflated row,
 * and tapping a row binds or unbinds a third-party account through the model. Row 0 handles WeChat
 * and row 1 handles the Zfb account; any later row gets a listener that does nothing. The action
 * is chosen at tap time from the logged-in user's stored identifiers. When a model call reports
 * back, the row's info text flips between "关联账号" and "解除授权", and the returned message is shown in
 * a dialog. Other screens open this one through the Companion's onStart.
 */
package com.quasaro.wuchanlian.view.activity.mine.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyActivity;
import com.quasaro.wuchanlian.base.MyApplication;
import com.quasaro.wuchanlian.dataclass.LoginUserData;
import com.quasaro.wuchanlian.dataclass.PayData;
import com.quasaro.wuchanlian.model.BindingAccountModel;
import com.quasaro.wuchanlian.model.PublicModel;
import com.quasaro.wuchanlian.tools.MyZfb;
import com.quasaro.wuchanlian.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.dialog.TitleDialog;
import app.core.config.WxConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class BindingAccountActivity extends MyActivity {

	/**
	 * Static holder that stands in for a Kotlin companion object; callers reach onStart through
	 * it.
	 */
	public static final Companion Companion = new Companion();
	
    // 模型实例。
	final BindingAccountModel mModel = new BindingAccountModel();

    // 初始化数据。
    private void onAddItem() {
        // Clearing the layout first keeps a repeated call from stacking duplicate rows.
        LinearLayout layout = findViewById(R.id.ac_binding_account_linear_layout);
        layout.removeAllViews();
        // Row order matters: the click handler below treats position 0 as WeChat and position 1 as
        // the Zfb account, so reordering this array changes which account a row acts on.
        PayData[] aryPay = this.mModel.getMAryPay();
        for (int i = 0; i < aryPay.length; ++i) {
            PayData item = aryPay[i];
            // Inflated with a null parent, so the row joins the list only through addView at the
            // end of the loop.
            View view = getLayoutInflater().inflate(R.layout.list_price_item, null);
            ImageView img = view.findViewById(R.id.list_price_item_img_icon);
            img.setImageResource(item.getIcon());
            TextView textView = view.findViewById(R.id.list_price_item_tv_title);
            textView.setText(item.getTitle());
            textView = view.findViewById(R.id.list_price_item_tv_info);
            textView.setText(item.getInfo());
            img = view.findViewById(R.id.list_price_item_img_choice);
            // The choice marker from the shared price-row layout is never shown on this screen.
            img.setVisibility(View.GONE);
            // Copy of the loop counter, because the lambda can only capture an effectively final
            // variable.
            final int index = i;
            view.setOnClickListener(v -> {
            	if (index == 0) {
            	    // Read on each tap rather than when the row is built, so the binding state at
            	    // that moment decides whether the tap binds or unbinds.
            	    LoginUserData loginUserData = MyApplication.Companion.getInstance().getMPublicData().getMLoginUserData();
            	    // A non-blank app open id means WeChat is already bound, so the tap asks for
            	    // confirmation before unbinding.
            	    if (!StringsKt.isBlank(loginUserData.getOpenIdApp())) {
            	    	// 已经授权。
                        TitleDialog.show$default(TitleDialog.instance, this, null, "确定解除微信授权", true, null, new Function0() {
                            @Override
                            public Object invoke() {
                                invokeVoid();
                                return Unit.INSTANCE;
                            }

                            public final void invokeVoid() {
                                // Unbinding starts only from the dialog's confirm action; on the
                                // model's reply the label reverts to "关联账号" and the message is
                                // shown.
                                mModel.onWxUnBinding(BindingAccountActivity.this, new Function1() {
                                    @Override
                                    public Object invoke(Object o) {
                                        invoke((String) o);
                                        return Unit.INSTANCE;
                                    }

                                    public void invoke(String msg) {
                                        TextView infoText = view.findViewById(R.id.list_price_item_tv_info);
                                        infoText.setText("关联账号");

                                        TitleDialog.show$default(TitleDialog.instance, BindingAccountActivity.this, null, msg, false, null, null, 0, 122);
                                    }
                                });
                            }
                        }, 0, 82);
            	    } else {
            	    	// 尚未授权。
            	        WXEntryActivity.Companion.setMWxLoginCallBack(new Function2() {
                            @Override
                            public Object invoke(Object o, Object o1) {
                                invoke((String) o, (String) o1);
                                return Unit.INSTANCE;
                            }

                            // Receives the union id and open id from the WeChat login response and
                            // passes both to the model's bind call; on its reply the label becomes
                            // "解除授权".
                            public final void invoke(String unionId, String openId) {
                                mModel.onWxBinding(BindingAccountActivity.this, unionId, openId, new Function1() {
                                    @Override
                                    public Object invoke(Object o) {
                                        invoke((String) o);
                                        return Unit.INSTANCE;
                                    }

                                    public void invoke(String msg) {
                                        TextView infoText = view.findViewById(R.id.list_price_item_tv_info);
                                        infoText.setText("解除授权");

                                        TitleDialog.show$default(TitleDialog.instance, BindingAccountActivity.this, null, msg, false, null, null, 0, 122);
                                    }
                                });
                            }
                        });
                        // 调用拉起微信登录。
                        SendAuth.Req req = new SendAuth.Req();
                        // The login callback above is registered before the request is sent, so it
                        // is already in place when the WeChat response comes back; the requested
                        // scope asks for user info.
                        req.scope = "snsapi_userinfo";
                        // The state is the package name plus "_weixin", e.g.
                        // "com.example.app_weixin" for a package named com.example.app.
                        req.state = this.getPackageName() + "_weixin";
                        IWXAPI api = WxConfig.api;
                        api.sendReq(req);
                    }
            	} else if (index == 1) {
            	    LoginUserData loginUserData = MyApplication.Companion.getInstance().getMPublicData().getMLoginUserData();
                    // A non-blank Zfb value means that account is bound; unlike WeChat, unbinding
                    // starts at once with no confirmation dialog.
                    if (!StringsKt.isBlank(loginUserData.getZfb())) {
                        // 已经授权。
    					mModel.onZfbunBinding(this, new Function1() {
                            @Override
                            public Object invoke(Object o) {
                                invoke((String) o);
                                return Unit.INSTANCE;
                            }

                            public void invoke(String msg) {
                                TextView infoText = view.findViewById(R.id.list_price_item_tv_info);
                                infoText.setText("关联账号");

                                TitleDialog.show$default(TitleDialog.instance, BindingAccountActivity.this, null, msg, false, null, null, 0, 122);
                            }
                        });
                    } else {
                        // 尚未授权。
                        PublicModel.INSTANCE.getZfbData(this, new Function1() {
                            @Override
                            public Object invoke(Object o) {
                                invoke((String) o);
                                return Unit.INSTANCE;
                            }

                            // Binding is a three-step chain: fetch authorization data from
                            // PublicModel, hand it to MyZfb.onShouQuan, then bind the user id it
                            // returns through the model. Each step runs only inside the previous
                            // step's callback.
                            public void invoke(String data) {
                                MyZfb.INSTANCE.onShouQuan(BindingAccountActivity.this, data, new Function1() {
                                    @Override
                                    public Object invoke(Object o) {
                                        invoke((String) o);
                                        return Unit.INSTANCE;
                                    }

                                    public void invoke(String userId) {
                                        mModel.onZfbBinding(BindingAccountActivity.this, userId, new Function1() {
                                            @Override
                                            public Object invoke(Object o) {
                                                invoke((String) o);
                                                return Unit.INSTANCE;
                                            }

                                            public void invoke(String msg) {
                                                // Same label switch as the WeChat bind path; the row
                                                // now offers unbinding.
                                                TextView infoText = view.findViewById(R.id.list_price_item_tv_info);
                                                infoText.setText("解除授权");

                                                TitleDialog.show$default(TitleDialog.instance, BindingAccountActivity.this, null, msg, false, null, null, 0, 122);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                }
            });
            // The listener covers the whole row view, not just its icon or text.
            layout.addView(view);
        }
    }

	@Override
	public int onGetContentViewLayoutId() {
		return R.layout.activity_binding_account;
	}

	@Override
	public void onInit() {
		// 添加数据。
		this.onAddItem();
	}

	@Override
	public void onSetClick() {
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Opens this screen with an explicit intent from the caller's activity; no extras are
         * needed.
         */
        public static void onStart(Activity activity) {
            Intent intent = new Intent(activity, BindingAccountActivity.class);
            activity.startActivity(intent);
        }
    }
}
