/*
 * Tests the Mine tab and the screens it opens, each built on data made through Fixtures calls. It
 * covers the user's name, balance and shop state, and a shop re-applied for and waiting for
 * review. It also covers collected goods and shops with cancelling, the invite code with its QR
 * picture, saving and sharing, and the invite list with inviter and invitees. The settings rows,
 * About's web links, the voice switch and three plain screens are checked too. mineTab logs in and
 * opens tab 3; row taps a menu row; title reads a screen's heading; ids reads server lists to
 * confirm changes the app made.
 */
package com.quasaro.wuchanlian.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.example.xutils.view.refresh.listview.BaseRefreshLayout;
import com.google.gson.JsonElement;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.Fixtures;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.view.activity.MainActivity;
import com.quasaro.wuchanlian.view.activity.goods.GoodsInfoActivity;
import com.quasaro.wuchanlian.view.activity.mine.CollectionGoodsActivity;
import com.quasaro.wuchanlian.view.activity.mine.CollectionShopActivity;
import com.quasaro.wuchanlian.view.activity.mine.ContactUsActivity;
import com.quasaro.wuchanlian.view.activity.mine.GoodsSharedActivity;
import com.quasaro.wuchanlian.view.activity.mine.HuiKuiGuiZeActivity;
import com.quasaro.wuchanlian.view.activity.mine.InviteListActivity;
import com.quasaro.wuchanlian.view.activity.mine.MyInviteCodeActivity;
import com.quasaro.wuchanlian.view.activity.mine.set.AboutMeActivity;
import com.quasaro.wuchanlian.view.activity.mine.set.BankCardListActivity;
import com.quasaro.wuchanlian.view.activity.mine.set.BindingAccountActivity;
import com.quasaro.wuchanlian.view.activity.mine.set.ReceivingGoodsAddressListActivity;
import com.quasaro.wuchanlian.view.activity.mine.set.SetActivity;
import com.quasaro.wuchanlian.view.activity.mine.set.UpdateLoginPasswordActivity;
import com.quasaro.wuchanlian.view.activity.mine.set.UpdatePayPasswordActivity;
import com.quasaro.wuchanlian.view.activity.mine.surplus.MySurplusActivity;
import com.quasaro.wuchanlian.view.activity.web.WebActivity;

import org.junit.Test;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** J25 Mine tab, J31 collections, J32 invite, J33 settings and about, J34 the three plain screens. */
public class MineTest extends AppTestBase {

    /** Logs u into the app and opens the Mine tab of a fresh MainActivity. */
    static MainActivity mineTab(Fixtures.User u) {
        // Login is stored before MainActivity starts, so tab 3 opens without a login screen.
        Fixtures.loginInApp(u);
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) view(main, R.id.act_main_layout_bottom_navigation)).getChildAt(3).performClick();
        // Waits until fragment 3 is visible rather than settling once, since the tab appears only
        // after the click is handled.
        waitFor("mine tab", () -> main.getMModel().getMAryFrag()[3].isVisible());
        return main;
    }

    @Test
    public void mineTabShowsUserBalanceShopStateAndOpensItsScreens() {
        Fixtures.User u = Fixtures.newUser();
        // Name and balance are set through the server, so the tab must load them from there.
        Fixtures.call(Fixtures.APP, "user/setNickName", u.token(), Map.of("nickName", "小明"));
        Fixtures.credit(u, "12.5");
        MainActivity main = mineTab(u);
        waitFor("balance and shop state", () -> text(main, R.id.frag_mine_tv_wode_yue).equals("12.5")
                && text(main, R.id.frag_mine_tv_add_shop).equals("商家入驻"));
        assertEquals("小明", text(main, R.id.frag_mine_tv_user_name));
        assertEquals(u.phone(), text(main, R.id.frag_mine_tv_user_account));
        // texts joins the seven menu rows with a newline after each, from orders at child 0 to
        // settings at child 6.
        assertEquals("我的订单\n邀请记录\n我的邀请码\n分享商品\n回馈规则\n联系我们\n设置\n", texts(view(main, R.id.frag_mine_linear_layout_item)));
        assertEquals(View.GONE, view(main, R.id.frag_mine_btn_review).getVisibility());

        click(main, R.id.frag_mine_tv_shoucang_shangpin);
        next(CollectionGoodsActivity.class);
        click(main, R.id.frag_mine_tv_guanzhu_dianpu);
        next(CollectionShopActivity.class);
        click(main, R.id.frag_mine_tv_yue_biaoti);
        assertEquals("12.5", text(next(MySurplusActivity.class), R.id.act_my_surplus_tv_surplus));
    }

    @Test
    public void aShopUnderReviewOnlyAsksToWait() {
        Fixtures.User u = Fixtures.newUser();
        Fixtures.Shop shop = Fixtures.approvedShop(u);
        // Reads the approved shop's category so the new application can reuse it.
        int category = Fixtures.call(Fixtures.APP, "admart/my/info", u.token(), null).getAsJsonObject("admart").get("categoryId").getAsInt();
        // Applying again with the shop's own name, phone and category puts the shop back under
        // review, which the tab must show.
        Fixtures.call(Fixtures.APP, "admart/apply", u.token(), Map.of("martName", shop.name(), "contact", u.phone(), "categoryId", category));
        MainActivity main = mineTab(u);
        waitFor("under review", () -> text(main, R.id.frag_mine_tv_add_shop).equals("审核中"));
        assertEquals(View.GONE, view(main, R.id.frag_mine_btn_shop_change).getVisibility());
        click(main, R.id.frag_mine_tv_add_shop);
        assertEquals("正在审核中，请耐心等待", confirm());
        // getNextStartedActivity removes each intent it returns, so the loop drains them all and
        // requires that none names a component, meaning the tap opened no screen.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) assertNull(i.getComponent());
    }

    /** Taps row i of the Mine tab's menu (0 orders ... 6 settings). */
    static void row(MainActivity main, int i) {
        assertTrue(((ViewGroup) view(main, R.id.frag_mine_linear_layout_item)).getChildAt(i).performClick());
        // Idling the main looper lets the row's click open its screen before next() looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String title(Activity a) {
        // The heading is the TextView that is the first child of the screen's navigation layout.
        return ((TextView) ((ViewGroup) view(a, R.id.act_layout_my_navigation)).getChildAt(0)).getText().toString();
    }

    static String[] ids(String path, Fixtures.User u, String key) {
        List<String> l = new ArrayList<>();
        // Reads one page of up to 100 items, enough for the few items the tests make; each item's
        // key field is read as a string.
        for (JsonElement e : Fixtures.call(Fixtures.APP, path, u.token(), Map.of("page", 1, "limit", 100)).getAsJsonArray("data"))
            l.add(e.getAsJsonObject().get(key).getAsString());
        return l.toArray(new String[0]);
    }

    @Test
    public void collectedGoodsAndShopsAreListedAndCancelled() {
        Fixtures.User owner = Fixtures.newUser(), owner2 = Fixtures.newUser(), u = Fixtures.newUser();
        Fixtures.Shop shop = Fixtures.approvedShop(owner), shop2 = Fixtures.approvedShop(owner2);
        int tea = Fixtures.goodsWithSpecs(owner, shop.martId(), "龙井茶", "一盒", "88"), cup = Fixtures.goodsWithSpecs(owner, shop.martId(), "茶杯", "白色", "20");
        for (int g : new int[]{tea, cup}) Fixtures.call(Fixtures.APP, "goodhouse/add", u.token(), Map.of("goodId", g));
        for (Fixtures.Shop s : new Fixtures.Shop[]{shop, shop2}) Fixtures.call(Fixtures.APP, "admarthouse/add", u.token(), Map.of("admartId", s.martId()));
        MainActivity main = mineTab(u);

        click(main, R.id.frag_mine_tv_shoucang_shangpin);
        CollectionGoodsActivity goods = next(CollectionGoodsActivity.class);
        ListView goodsList = ((BaseRefreshLayout) view(goods, R.id.act_collection_goods_refresh_layout)).getListView();
        waitFor("collected goods", () -> goodsList.getCount() == 2);
        // Cup, collected after tea, is expected first; each row reads name, price and the cancel
        // label.
        assertEquals("茶杯\n¥20.0\n取消收藏\n龙井茶\n¥88.0\n取消收藏\n", rows(goodsList));
        // Item 1 is the tea row, so the goods screen must open with tea's id.
        clickItem(goodsList, 1);
        assertEquals(tea, next(GoodsInfoActivity.class).getIntent().getIntExtra("goodsId", 0));
        // Builds a fresh view for row 0 (cup) through the adapter to reach its cancel button; two
        // dialogs follow, first the prompt and then the success message.
        goodsList.getAdapter().getView(0, null, goodsList).findViewById(R.id.list_collection_goods_item_tv_cancel_collection).performClick();
        assertEquals("确认取消收藏", confirm());
        assertEquals("已取消收藏", confirm());
        assertEquals("龙井茶\n¥88.0\n取消收藏\n", rows(goodsList));
        // After the cancel, the server's list must hold only tea's id.
        assertArrayEquals(new String[]{String.valueOf(tea)}, ids("goodhouse/page", u, "goodId"));

        click(main, R.id.frag_mine_tv_guanzhu_dianpu);
        CollectionShopActivity shops = next(CollectionShopActivity.class);
        ListView shopList = ((BaseRefreshLayout) view(shops, R.id.act_collection_shop_refresh_layout)).getListView();
        waitFor("collected shops", () -> shopList.getCount() == 2);
        // shop2, collected last, is listed first; row 1 is therefore shop, so cancelling it leaves
        // only shop2 on the server.
        assertTrue(rows(shopList).startsWith(shop2.name() + "\n"));
        shopList.getAdapter().getView(1, null, shopList).findViewById(R.id.list_collection_shop_item_tv_cancel_collection).performClick();
        confirm();
        assertEquals("已取消收藏", confirm());
        assertEquals(1, shopList.getCount());
        assertArrayEquals(new String[]{String.valueOf(shop2.martId())}, ids("admarthouse/page", u, "martId"));
    }

    /** Registers a new account with this invite code (the optional recommendNumber of register); returns its phone. */
    static String registerWithCode(String code) {
        // Math.random() times 1e9 is always below 1e9, so %09d gives nine digits after "15". For
        // example, 0.0123 becomes 12300000, which formats to "15012300000".
        String phone = String.format("15%09d", (long) (Math.random() * 1_000_000_000));
        // The SMS code for that phone comes from Fixtures.smsCode, and the invite code goes in
        // recommendNumber.
        Fixtures.call(Fixtures.APP, "register", "", Map.of("phone", phone, "password", "pass1234", "code", Fixtures.smsCode(phone), "recommendNumber", code));
        return phone;
    }

    static String userNumber(Fixtures.User u) {
        return Fixtures.call(Fixtures.APP, "user/info", u.token(), null).getAsJsonObject("data").get("userNumber").getAsString();
    }

    @Test
    public void inviteCodeWithQrSaveAndShareAndTheInviteList() throws Exception {
        Fixtures.User inviter = Fixtures.newUser();
        Fixtures.call(Fixtures.APP, "user/setNickName", inviter.token(), Map.of("nickName", "老王"));
        // u registers with the inviter's number, so u's invite list will show the inviter.
        String phone = registerWithCode(userNumber(inviter));
        // Logs the new account in through login/sign to get its token.
        Fixtures.User u = new Fixtures.User(phone, "pass1234", Fixtures.call(Fixtures.APP, "login/sign", "",
                Map.of("phone", phone, "password", "pass1234")).get("token").getAsString(), 0);
        // Two accounts register with u's code, first and then second.
        String code = userNumber(u), first = registerWithCode(code), second = registerWithCode(code);
        MainActivity main = mineTab(u);

        row(main, 2);
        MyInviteCodeActivity invite = next(MyInviteCodeActivity.class);
        waitFor("invite code", () -> text(invite, R.id.act_my_invite_code_tv_invite_code).equals(code));
        ImageView qrView = view(invite, R.id.act_my_invite_code_img_invite_code);
        waitFor("QR picture shown", () -> qrView.getDrawable() instanceof BitmapDrawable);
        // Fetches the QR picture again from the server's fileUrl and decodes it with ZXing; the
        // link must end with u's code.
        String qrUrl = Fixtures.call(Fixtures.APP, "user/recommend/code", u.token(), null).getAsJsonObject("data").get("fileUrl").getAsString();
        Bitmap qr = BitmapFactory.decodeStream(new URL(qrUrl).openStream());
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // getPixels fills the array row by row with a stride of one width, the layout that
        // RGBLuminanceSource reads.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertTrue(link, link.endsWith("recommendNumber=" + code));

        // Granting write permission first lets the long click save the picture.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(qrView.performLongClick());
        assertEquals("我的邀请码保存成功", confirm());
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // The last broadcast is expected to be the media scan of the saved file, and its path must
        // decode to a picture.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(BitmapFactory.decodeFile(scan.getData().getPath()).getWidth() > 0);

        // Sharing must open a dialog that holds the friend-sharing option.
        click(invite, R.id.act_my_invite_code_tv_shared);
        assertTrue(latestDialog().isShowing());
        assertTrue(latestDialog().findViewById(R.id.dialog_shared_tv_wx_friend) != null);

        row(main, 1);
        InviteListActivity list = next(InviteListActivity.class);
        ListView invitees = ((BaseRefreshLayout) view(list, R.id.act_invite_list_refresh_layout)).getListView();
        waitFor("invitees", () -> invitees.getCount() == 2);
        assertEquals(View.VISIBLE, view(list, R.id.act_invite_list_layout).getVisibility());
        // The header row shows the inviter's nickname set at the start.
        assertEquals("老王", ((TextView) view(list, R.id.act_invite_list_layout).findViewById(R.id.list_invite_list_item_tv_user_name)).getText().toString());
        String shown = rows(invitees);
        // Invitees are expected newest first: second before first, and both listed.
        assertTrue(shown, shown.indexOf(second) < shown.indexOf(first) && shown.indexOf(first) >= 0);
    }

    @Test
    public void inviteListWithoutInviterOrInviteesShowsNoData() {
        row(mineTab(Fixtures.newUser()), 1);
        InviteListActivity l = next(InviteListActivity.class);
        // Settles so the empty replies are applied, after which the inviter header and title hide
        // and the no-data layout shows.
        settle();
        assertEquals(View.GONE, view(l, R.id.act_invite_list_layout).getVisibility());
        assertEquals(View.GONE, view(l, R.id.act_invite_list_tv_title).getVisibility());
        assertEquals(View.VISIBLE, view(l, R.id.layout_no_data_linear_layout).getVisibility());
    }

    @Test
    public void settingsRowsAndAboutOpenTheirScreens() {
        MainActivity main = mineTab(Fixtures.newUser());
        row(main, 6);
        SetActivity set = next(SetActivity.class);
        ListView rows = view(set, R.id.act_set_list_view);
        // The list index is the settings row; null marks row 4, the voice switch, which opens no
        // screen.
        List<Class<? extends Activity>> screens = Arrays.asList(ReceivingGoodsAddressListActivity.class, BindingAccountActivity.class,
                BankCardListActivity.class, UpdateLoginPasswordActivity.class, null, UpdatePayPasswordActivity.class, AboutMeActivity.class);
        for (int i = 0; i < screens.size(); i++) if (screens.get(i) != null) {
            clickItem(rows, i);
            next(screens.get(i));
        }

        clickItem(rows, 6);
        AboutMeActivity about = next(AboutMeActivity.class);
        assertEquals("版本号 v1.0.1", text(about, R.id.act_about_me_tv_version));
        int[] links = {R.id.act_about_me_tv_add_protocol, R.id.act_about_me_tv_add_commitment, R.id.act_about_me_tv_add_scanning_protocol,
                R.id.act_about_me_tv_add_information_release_specification, R.id.act_about_me_tv_xieyi};
        String[] titles = {"示例服务平台商家入驻协议", "示例收款码使用协议", "示例收款码使用承诺书", "示例全渠道开放平台商品信息发布规范", "隐私协议"};
        for (int i = 0; i < links.length; i++) {
            click(about, links[i]);
            WebActivity web = next(WebActivity.class);
            assertEquals(titles[i], title(web));
            // Each link's label must be the end of its page title; the last link is exempt from
            // this check.
            assertTrue("the row's label names its page", i == 4 || titles[i].endsWith(text(about, links[i])));
            // The WebView must have loaded the uri that the intent carried.
            assertEquals(web.getIntent().getStringExtra("uri"), shadowOf((WebView) view(web, R.id.act_web_webview)).getLastLoadedUrl());
        }
    }

    @Test
    public void voiceReminderSwitchIsRemembered() {
        SetActivity set = start(SetActivity.class);
        ListView rows = view(set, R.id.act_set_list_view);
        // Row 4 holds the switch, and it starts unticked in a fresh app.
        Switch voice = rows.getAdapter().getView(4, null, rows).findViewById(R.id.list_set_item_switch);
        assertEquals(View.VISIBLE, voice.getVisibility());
        assertFalse(voice.isChecked());
        voice.performClick();
        // A second SetActivity builds the row again, so a ticked switch shows the choice was
        // stored, not just kept in the old view.
        Switch again = ((ListView) view(start(SetActivity.class), R.id.act_set_list_view)).getAdapter().getView(4, null, rows).findViewById(R.id.list_set_item_switch);
        assertTrue(again.isChecked());
    }

    @Test
    public void contactSharedGoodsAndFeedbackRulesOpenFromMineRows() {
        MainActivity main = mineTab(Fixtures.newUser());
        row(main, 3);
        GoodsSharedActivity shared = next(GoodsSharedActivity.class);
        assertEquals("分享商品", title(shared));
        // A new user has no shared goods, so the no-data layout shows.
        assertEquals(View.VISIBLE, view(shared, R.id.layout_no_data_linear_layout).getVisibility());
        row(main, 4);
        assertEquals("回馈规则", title(next(HuiKuiGuiZeActivity.class)));
        row(main, 5);
        assertEquals("联系我们", title(next(ContactUsActivity.class)));
    }
}
