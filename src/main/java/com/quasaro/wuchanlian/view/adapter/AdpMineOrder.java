/*
 * Binds order rows: the shop name, a status label, one inflated child row per goods entry with its
 * specs and count, the amount paid, and a set of action buttons. Before each switch the order
 * status string is parsed to an integer again, and that value decides the label and which buttons
 * are visible. Each button tap calls the constructor's callback with this adapter, an action code
 * and the row position, and the caller maps the codes to actions. The codes are 0 contact seller,
 * 1 buy again, 2 change address, 3 pay, 4 logistics, 5 confirm receipt and 6 review.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.MineOrderData;
import com.quasaro.wuchanlian.dataclass.MineOrderGoodsData;
import com.quasaro.wuchanlian.dataclass.MineOrderGoodsSpecData;

import app.image.ImageLoader;
import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

/**
 * 我的订单适配器
 */
public final class AdpMineOrder extends CommonAdapter<MineOrderData> {

	/**
	 * Receives the adapter, an action code from 0 to 6, and the row position on each button tap.
	 */
	private final Function3<AdpMineOrder, Integer, Integer, Unit> callBack;


	public AdpMineOrder(Context context, int adapterLayoutId, Function3<? super AdpMineOrder, ? super Integer, ? super Integer, Unit> callBack) {
		super(context, adapterLayoutId);
		// The unchecked cast drops the wildcards so the callback can be invoked with this adapter
		// and boxed Integers.
		this.callBack = (Function3<AdpMineOrder, Integer, Integer, Unit>) callBack;
	}

	/**
	 * 订单状态转为数字，无法解析时返回 -1
	 */
	private static int parseOrderStatus(String orderStatus) {
		// toIntOrNull gives null for non-numeric text such as "2a". Any unparsable status
		// therefore maps to -1 and falls to the default branch of every switch below.
		Integer status = StringsKt.toIntOrNull(orderStatus);
		return status == null ? -1 : status;
	}


	@Override
	public void convert(CommonViewHolder commonViewHolder, MineOrderData data, Object extraData, int number) {
		TextView list_mine_order_list_item_tv_shop_title = commonViewHolder.findView(R.id.list_mine_order_list_item_tv_shop_title);
		list_mine_order_list_item_tv_shop_title.setText(data.getMartName());
		TextView list_mine_order_list_item_tv_status = commonViewHolder.findView(R.id.list_mine_order_list_item_tv_status);
		// Status 1 and -1 match no case here, so the status view is set to empty text.
		String status = "";
		switch (parseOrderStatus(data.getOrderStatus())) {
			case 0:
				status = "待付款";
				break;
			case 2:
				status = "待发货";
				break;
			case 3:
				status = "待收货";
				break;
			case 4:
				status = "已完成";
				break;
			case 5:
				status = "待评价";
				break;
			default:
				break;
		}
		list_mine_order_list_item_tv_status.setText(status);
		LinearLayout layoutGoods = commonViewHolder.findView(R.id.list_mine_order_list_item_layout_goods);
		// Clearing first is required because a recycled row keeps the child views of its previous
		// order. Without this step, goods rows would pile up across binds.
		layoutGoods.removeAllViews();
		for (MineOrderGoodsData goods : data.getList()) {
			// Inflating with a null parent drops the layout params declared on the child's root in
			// XML. addView then gives the child the LinearLayout's default params.
			View view = LayoutInflater.from(layoutGoods.getContext()).inflate(R.layout.list_mine_order_list_child_item, null);
			ImageView img = view.findViewById(R.id.list_mine_order_list_child_item_img_pic);
			ImageLoader.INSTANCE.loadImage(img, goods.getGoodsImg(), ImageLoader.defaultPlaceholder, ImageLoader.defaultErrorImage, ImageView.ScaleType.CENTER_CROP);
			TextView tv_name = view.findViewById(R.id.list_mine_order_list_child_item_tv_title);
			tv_name.setText(goods.getGoodsTitle());
			TextView tv_guige = view.findViewById(R.id.list_mine_order_list_child_item_tv_guige);
			// Each spec value is followed by a space, so values Red and XL give "Red XL ".
			StringBuffer stringBuffer = new StringBuffer();
			for (MineOrderGoodsSpecData specData : goods.getList()) {
				stringBuffer.append(specData.getSpecValue());
				stringBuffer.append(" ");
			}
			tv_guige.setText(stringBuffer.toString());
			TextView tv_number = view.findViewById(R.id.list_mine_order_list_child_item_tv_number);
			tv_number.setText("x" + goods.getGoodsCount());
			layoutGoods.addView(view);
		}
		TextView list_mine_order_list_item_tv_all_money = commonViewHolder.findView(R.id.list_mine_order_list_item_tv_all_money);
		list_mine_order_list_item_tv_all_money.setText("实付款 ¥" + data.getTotalAmount());
		MaterialButton list_mine_order_list_item_btn_contact_seller = commonViewHolder.findView(R.id.list_mine_order_list_item_btn_contact_seller);
		// Contact seller is wired with code 0 on every bind. This method never changes its
		// visibility, so the layout alone decides it.
		list_mine_order_list_item_btn_contact_seller.setOnClickListener(v -> callBack.invoke(this, 0, number));
		Button list_mine_order_list_item_btn_buy_again = commonViewHolder.findView(R.id.list_mine_order_list_item_btn_buy_again);
		boolean visiable = false;
		// Buy again, code 1, is shown and wired only for status 4.
		switch (parseOrderStatus(data.getOrderStatus())) {
			case 0:
				//待付款							联系商家
				break;
			case 1:
				break;
			case 2:
				//待发货							联系商家
				break;
			case 3:
				//待收货							联系商家
				break;
			case 4:
				//已完成							再次购买
				visiable = true;
				list_mine_order_list_item_btn_buy_again.setOnClickListener(v -> callBack.invoke(this, 1, number));
				break;
			case 5:
				//待评价							联系商家
				break;
			default:
				break;
		}
		// Visibility is set on every bind because a recycled row may still show a button left over
		// from a different status.
		list_mine_order_list_item_btn_buy_again.setVisibility(visiable ? View.VISIBLE : View.GONE);

		Button list_mine_order_list_item_btn_update_address = commonViewHolder.findView(R.id.list_mine_order_list_item_btn_update_address);
		visiable = false;
		boolean visiable2 = false;
		// Change address, code 2, shows for statuses 0, 2 and 3. The statuses are split over two
		// switches whose flags are combined with OR below.
		switch (parseOrderStatus(data.getOrderStatus())) {
			case 0:
			case 2:
				//待付款、待发货                    修改收货地址
				visiable = true;
				break;
		}
		switch (parseOrderStatus(data.getOrderStatus())) {
			case 3:
				//待收货							修改收货地址
				visiable2 = true;
		}
		if (visiable || visiable2) {
			list_mine_order_list_item_btn_update_address.setOnClickListener(v -> callBack.invoke(this, 2, number));
		}
		list_mine_order_list_item_btn_update_address.setVisibility((visiable || visiable2) ? View.VISIBLE : View.GONE);

		Button list_mine_order_list_item_btn_fukuan = commonViewHolder.findView(R.id.list_mine_order_list_item_btn_fukuan);
		visiable = false;
		// Pay, code 3, is shown only for status 0.
		switch (parseOrderStatus(data.getOrderStatus())) {
			case 0:
				//待付款							付款
				visiable = true;
				break;
			case 1:
				break;
			case 2:
				//待发货
				break;
			case 3:
				//待收货
				break;
			case 4:
				//已完成
				break;
			case 5:
				//待评价

				break;
			default:
				break;
		}
		if (visiable) {
			list_mine_order_list_item_btn_fukuan.setOnClickListener(v -> callBack.invoke(this, 3, number));
		}
		list_mine_order_list_item_btn_fukuan.setVisibility(visiable ? View.VISIBLE : View.GONE);

		Button list_mine_order_list_item_btn_wuliu = commonViewHolder.findView(R.id.list_mine_order_list_item_btn_wuliu);
		visiable = false;
		// Logistics, code 4, is shown for statuses 3 and 4.
		switch (parseOrderStatus(data.getOrderStatus())) {
			case 0:
				//待付款
				break;
			case 1:
				break;
			case 2:
				//待发货
				break;
			case 3:
				//待收货                           物流信息、确认收货
				visiable = true;
				break;
			case 4:
				//已完成                            物流信息
				visiable = true;
				break;
			case 5:
				//待评价
				break;
		}
		if (visiable) {
			list_mine_order_list_item_btn_wuliu.setOnClickListener(v -> callBack.invoke(this, 4, number));
		}
		list_mine_order_list_item_btn_wuliu.setVisibility(visiable ? View.VISIBLE : View.GONE);

		Button list_mine_order_list_item_btn_shouhuo = commonViewHolder.findView(R.id.list_mine_order_list_item_btn_shouhuo);
		visiable = false;
		// Confirm receipt, code 5, is shown only for status 3.
		switch (parseOrderStatus(data.getOrderStatus())) {
			case 0:
				//待付款
				break;
			case 1:
				break;
			case 2:
				//待发货
				break;
			case 3:
				//待收货                           确认收货
				visiable = true;
				break;
			case 4:
				//已完成
				break;
			case 5:
				//待评价

				break;
			default:
				break;
		}
		if (visiable) {
			list_mine_order_list_item_btn_shouhuo.setOnClickListener(v -> callBack.invoke(this, 5, number));
		}
		list_mine_order_list_item_btn_shouhuo.setVisibility(visiable ? View.VISIBLE : View.GONE);

		Button list_mine_order_list_item_btn_pingjia = commonViewHolder.findView(R.id.list_mine_order_list_item_btn_pingjia);
		visiable = false;
		// Review, code 6, is shown only for status 4. With status 5, none of the status-dependent
		// buttons is shown.
		switch (parseOrderStatus(data.getOrderStatus())) {
			case 0:
				//待付款
				break;
			case 1:
				break;
			case 2:
				//待发货
				break;
			case 3:
				//待收货
				break;
			case 4:
				//已完成                            发表评价
				visiable = true;
				break;
			case 5:
				//待评价

				break;
			default:
				break;
		}
		if (visiable) {
			list_mine_order_list_item_btn_pingjia.setOnClickListener(v -> callBack.invoke(this, 6, number));
		}
		list_mine_order_list_item_btn_pingjia.setVisibility(visiable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Exposes the callback passed at construction.
	 */
	public final Function3<AdpMineOrder, Integer, Integer, Unit> getCallBack() {
		return callBack;
	}
}
