/*
 * Binds each nearby-shop row from a ShopData. It loads the shop image, fills in the name and
 * address, and formats the distance. The phone icon opens the dialer with the shop's contact
 * number.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.ShopData;
import com.quasaro.wuchanlian.tools.MyExpandKt;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;
import app.image.ImageLoader;

/**附近店铺适配器**/
public final class AdpNearby extends CommonAdapter<ShopData>{


    public AdpNearby(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(CommonViewHolder commonViewHolder, ShopData data, Object item, final int position) {
        ImageView img_tupian = commonViewHolder.findView(R.id.list_nearby_img_tupian);
        ImageLoader.loadImage(img_tupian, data.getLog(), ImageLoader.defaultPlaceholder, ImageLoader.defaultErrorImage, ImageView.ScaleType.CENTER_CROP);
        TextView tv_biaoti = commonViewHolder.findView(R.id.list_nearby_tv_biaoti);
        tv_biaoti.setText(data.getMartName());
        ImageView img_dianhua = commonViewHolder.findView(R.id.list_nearby_img_dianhua);
        // The number comes from this row's getContact(). ACTION_DIAL only opens the dialer with
        // the number filled in; it does not place the call.
        img_dianhua.setOnClickListener(v ->
                getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getContact()))));
        commonViewHolder.findView(R.id.list_nearby_rating_bar_pingfen);

        TextView tv_dizhi = commonViewHolder.findView(R.id.list_nearby_tv_dizhi);
        tv_dizhi.setText(data.getAddress());
        TextView tv_juli = commonViewHolder.findView(R.id.list_nearby_tv_juli);
        // Distances above 1000 are divided by 1000, passed through onFormat with 2 and false, and
        // given a "km" suffix. Anything up to 1000 is shown raw with "m", so 800 gives "800m" and
        // exactly 1000 gives "1000m".
        tv_juli.setText(data.getDistance() > 1000 ? (MyExpandKt.onFormat (data.getDistance() / 1000, 2, false) + "km") : (data.getDistance() + "m"));

    }
}
