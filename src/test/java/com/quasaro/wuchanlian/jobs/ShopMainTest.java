/*
 * Drives the shop owner's side of the app through its screens. shopMain reaches the shop main
 * screen from the Mine tab and waits for its header to load, and row clicks one entry of its row
 * container; other shop tests reuse both. One test checks the header, the balance, where each row
 * leads, an order tab and the way back. The other reads the collection-code QR image and feeds its
 * pixels to the home scanner. It then checks that payment opens for the same shop.
 */
package com.quasaro.wuchanlian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.Fixtures;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.model.MineOrderModel;
import com.quasaro.wuchanlian.view.activity.MainActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.MyCollectionCodeActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.SendRedEnvelopesActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.ShopGoodsListActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.ShopMainActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.ShopOrderListActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.ShopVolumeOfBusinessActivity;
import com.quasaro.wuchanlian.view.activity.mine.surplus.MySurplusDetailedActivity;
import com.quasaro.wuchanlian.view.activity.pay.InputPriceActivity;

import org.junit.Test;

import java.util.List;

/** J40 shop main screen, J45 the shop's collection code. */
public class ShopMainTest extends AppTestBase {

    /** The owner's shop main screen, opened from the Mine tab's "switch to shop" with its header loaded. */
    static ShopMainActivity shopMain(Fixtures.User owner) {
        MainActivity main = MineTest.mineTab(owner);
        // The click waits for the switch label, so it reaches the button only once the Mine tab
        // shows the shop entry.
        waitFor("switch to shop", () -> text(main, R.id.frag_mine_tv_add_shop).equals("商家切换"));
        click(main, R.id.frag_mine_btn_shop_change);
        ShopMainActivity shop = next(ShopMainActivity.class);
        // An empty user-name text means the header has not loaded; callers read header fields
        // right after this returns.
        waitFor("shop header", () -> !text(shop, R.id.act_shop_main_tv_user_name).isEmpty());
        return shop;
    }

    /** Opens the row of the shop main screen at index. */
    static void row(ShopMainActivity shop, int index) {
        // performClick returns true only when a click listener ran, so a row without a handler
        // fails here; an index past the last child throws on the null child.
        assertTrue(((ViewGroup) view(shop, R.id.act_shop_main_linear_layout_item)).getChildAt(index).performClick());
    }

    @Test
    public void shopMainShowsHeaderBalanceRowsAndOrderTabsAndGoesBackToTheUserSide() {
        Fixtures.User owner = Fixtures.newUser();
        Fixtures.Shop s = Fixtures.approvedShop(owner);
        // The credited 12.5 must appear verbatim as the balance text.
        Fixtures.credit(owner, "12.5");
        ShopMainActivity shop = shopMain(owner);
        // A second shop screen is started directly and clicked before its shop data arrives; the
        // click only has to reach a listener without crashing.
        row(start(ShopMainActivity.class), 1); // before its shop has loaded
        assertEquals(s.name(), text(shop, R.id.act_shop_main_tv_user_name));
        assertEquals("12.5", text(shop, R.id.act_shop_main_tv_wode_yue));
        assertEquals("收支明细\n商品管理\n我的收款码\n红包管理\n营业额统计\n意见反馈\n", texts(view(shop, R.id.act_shop_main_linear_layout_item)));
        List<Class<? extends Activity>> screens = List.of(MySurplusDetailedActivity.class, ShopGoodsListActivity.class,
                MyCollectionCodeActivity.class, SendRedEnvelopesActivity.class, ShopVolumeOfBusinessActivity.class);
        for (int i = 0; i < screens.size(); i++) {
            row(shop, i);
            next(screens.get(i));
        }
        // Row 5, feedback, opens no screen and only shows a not-yet-available message.
        row(shop, 5);
        assertEquals("暂未开通，敬请期待", confirm());

        click(shop, R.id.act_shop_main_tv_order_daifahuo);
        // The to-ship tab passes its order filter as the serializable extra mineOrderType.
        assertEquals(MineOrderModel.MineOrderType.DAIFAHUO, next(ShopOrderListActivity.class).getIntent().getSerializableExtra("mineOrderType"));
        click(shop, R.id.act_shop_main_btn_vip_change);
        assertTrue(shop.isFinishing());
    }

    @Test
    public void collectionCodeIsThePayLinkThatTheHomeScannerOpensForPayment() {
        Fixtures.User owner = Fixtures.newUser();
        Fixtures.Shop s = Fixtures.approvedShop(owner);
        ShopMainActivity shop = shopMain(owner);
        row(shop, 2);
        MyCollectionCodeActivity code = next(MyCollectionCodeActivity.class);
        assertEquals(s.name(), text(code, R.id.act_my_collection_code_tv_name));
        // The rendered bitmap is copied row by row with width w as stride, so argb holds w*h ARGB
        // ints.
        Bitmap qr = ((BitmapDrawable) ((ImageView) view(code, R.id.act_my_collection_code_img_qr_code)).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] argb = new int[w * h];
        qr.getPixels(argb, 0, w, 0, 0, w, h);

        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.frag_home_pager_img_btn_scan);
        ScanTest.scanner();
        // The scanner gets the code's own pixels as one frame, so the payment screen can only be
        // reached through what the code encodes.
        ScanTest.frame(argb, w);
        InputPriceActivity pay = next(InputPriceActivity.class);
        // The scanned code must yield the shop's martId as the shopId extra; 0 is only the default
        // for a missing extra.
        assertEquals(s.martId(), pay.getIntent().getIntExtra("shopId", 0));
        assertEquals(s.name(), text(pay, R.id.act_input_price_tv_title));
    }
}
