/*
 * Binds a two-column goods list where each list row shows two consecutive GoodsData entries from
 * the adapter's list. The constructor fills the shared ScreenUtils width and density values if
 * they are unset, and derives one square picture size that convert uses for both cells. Row index
 * number maps to items number*2 and number*2+1, and the right cell is hidden when the second index
 * runs past the list. Tapping a cell or its buy button passes that cell's item to the callback
 * given at construction.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.GoodsData;

import app.base.BaseApplication;
import app.image.ImageLoader;
import app.util.ScreenUtils;
import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 首页适配器
 */
public final class AdpHomePager extends CommonAdapter<GoodsData> {
	/**
	 * Side length in pixels of each cell's square picture. It is computed once in the constructor
	 * and reused for every row.
	 */
	private final int mPicWidth;

	/**
	 * Receives the GoodsData of whichever cell or buy button was tapped.
	 */
	private final Function1<GoodsData, Unit> callBack;

	public AdpHomePager(Context context, int adapterLayoutId, Function1<? super GoodsData, Unit> callBack) {
		super(context, adapterLayoutId);
		// The wildcard parameter accepts a callback that takes any supertype of GoodsData. The
		// unchecked cast lets it be stored and invoked with a GoodsData.
		this.callBack = (Function1<GoodsData, Unit>) callBack;
		// screen metrics are read once and cached
		if (ScreenUtils.screenWidth <= 0) {
			// Width comes from the application's display metrics, not from the passed context. It
			// is written back into the shared static so later readers skip this lookup.
			ScreenUtils.screenWidth = BaseApplication.Companion.getInstance().getResources().getDisplayMetrics().widthPixels;
		}
		int mScreenWidth = ScreenUtils.screenWidth;
		if (ScreenUtils.density <= 0.0F) {
			ScreenUtils.density = BaseApplication.Companion.getInstance().getResources().getDisplayMetrics().density;
		}
		float mScreenDensity = ScreenUtils.density;
		// Subtracts 34dp of horizontal spacing, rounded to whole pixels, and splits the rest
		// between two columns. For example, width 1080 at density 3.0 gives (1080 - 102) / 2 = 489
		// px.
		mPicWidth = (mScreenWidth - (int) (34 * mScreenDensity + 0.5f)) / 2;
	}


	@Override
	public void convert(CommonViewHolder commonViewHolder, GoodsData data, Object extraData, int number) {
		// Row number holds the pair that starts at index number*2, so row 3 shows items 6 and 7.
		// Only the second index is bounds-checked, so this one must exist in the list.
		int number1 = number * 2;
		ConstraintLayout list_home_pager_item_layout_1 = commonViewHolder.findView(R.id.list_home_pager_item_layout_1);
		ImageView list_home_pager_item_child_img_tupian1 = list_home_pager_item_layout_1.findViewById(R.id.list_home_pager_item_child_img_tupian);
		// Width and height are both set to mPicWidth to keep the picture square. The values are
		// written into the view's existing LayoutParams object.
		list_home_pager_item_child_img_tupian1.getLayoutParams().width = mPicWidth;
        list_home_pager_item_child_img_tupian1.getLayoutParams().height = mPicWidth;
		ImageLoader.INSTANCE.loadImage(list_home_pager_item_child_img_tupian1, getMListT().get(number1).getPicImg(), ImageLoader.defaultPlaceholder, ImageLoader.defaultErrorImage, ImageView.ScaleType.CENTER_CROP);
		TextView list_home_pager_item_child_tv_biaoti1 = list_home_pager_item_layout_1.findViewById(R.id.list_home_pager_item_child_tv_biaoti);
		list_home_pager_item_child_tv_biaoti1.setText(getMListT().get(number1).getGoodsName());
		TextView list_home_pager_item_child_tv_cuxiaojia1 = list_home_pager_item_layout_1.findViewById(R.id.list_home_pager_item_child_tv_cuxiaojia);
		// The promo price label shows the minimum price and the struck-through label shows the
		// maximum price, each after a yuan sign.
		list_home_pager_item_child_tv_cuxiaojia1.setText("¥" + getMListT().get(number1).getMinPrice());
		TextView list_home_pager_item_child_tv_lingshoujia1 = list_home_pager_item_layout_1.findViewById(R.id.list_home_pager_item_child_tv_lingshoujia);
		list_home_pager_item_child_tv_lingshoujia1.setText("¥" + getMListT().get(number1).getMaxPrice());
		// Strike-through is added to the paint's flags, keeping anti-aliasing and the rest.
		list_home_pager_item_child_tv_lingshoujia1.getPaint().setFlags(list_home_pager_item_child_tv_lingshoujia1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// The lambdas capture number1 at bind time and read the list again when tapped. They
		// report whatever item sits at that index at tap time.
		list_home_pager_item_layout_1.setOnClickListener(v -> {
			callBack.invoke(getMListT().get(number1));
		});
		TextView list_home_pager_item_child_tv_buy_now1 = list_home_pager_item_layout_1.findViewById(R.id.list_home_pager_item_child_tv_buy_now);
		list_home_pager_item_child_tv_buy_now1.setOnClickListener(v -> {
			callBack.invoke(getMListT().get(number1));
		});
		int number2 = number1 + 1;
		ConstraintLayout list_home_pager_item_layout_2 = commonViewHolder.findView(R.id.list_home_pager_item_layout_2);
		// An odd-length list leaves the last row with one item. For example, five items give row 2
		// the indexes 4 and 5, and 5 is out of range.
		if (number2 < getMListT().size()) {
			list_home_pager_item_layout_2.setVisibility(View.VISIBLE);
			ImageView list_home_pager_item_child_img_tupian2 = list_home_pager_item_layout_2.findViewById(R.id.list_home_pager_item_child_img_tupian);
			list_home_pager_item_child_img_tupian2.getLayoutParams().width = mPicWidth;
	        list_home_pager_item_child_img_tupian2.getLayoutParams().height = mPicWidth;
			ImageLoader.INSTANCE.loadImage(list_home_pager_item_child_img_tupian2, getMListT().get(number2).getPicImg(), ImageLoader.defaultPlaceholder, ImageLoader.defaultErrorImage, ImageView.ScaleType.CENTER_CROP);
			TextView list_home_pager_item_child_tv_biaoti2 = list_home_pager_item_layout_2.findViewById(R.id.list_home_pager_item_child_tv_biaoti);
			list_home_pager_item_child_tv_biaoti2.setText(getMListT().get(number2).getGoodsName());
			TextView list_home_pager_item_child_tv_cuxiaojia2 = list_home_pager_item_layout_2.findViewById(R.id.list_home_pager_item_child_tv_cuxiaojia);
			list_home_pager_item_child_tv_cuxiaojia2.setText("¥" + getMListT().get(number2).getMinPrice());
			TextView list_home_pager_item_child_tv_lingshoujia2 = list_home_pager_item_layout_2.findViewById(R.id.list_home_pager_item_child_tv_lingshoujia);
			list_home_pager_item_child_tv_lingshoujia2.setText("¥" + getMListT().get(number2).getMaxPrice());
			list_home_pager_item_child_tv_lingshoujia2.getPaint().setFlags(list_home_pager_item_child_tv_lingshoujia2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			list_home_pager_item_layout_2.setOnClickListener(v -> {
				callBack.invoke(getMListT().get(number2));
			});
			TextView list_home_pager_item_child_tv_buy_now2 = list_home_pager_item_layout_2.findViewById(R.id.list_home_pager_item_child_tv_buy_now);
			list_home_pager_item_child_tv_buy_now2.setOnClickListener(v -> {
				callBack.invoke(getMListT().get(number2));
			});
		} else {
			// INVISIBLE, unlike GONE, still takes up layout space, so the empty slot keeps its
			// place in the row.
			list_home_pager_item_layout_2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Exposes the callback passed at construction.
	 */
	public final Function1<GoodsData, Unit> getCallBack() {
		return callBack;
	}
}
