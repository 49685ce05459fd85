/*
 * Drives the shop's red-envelope sending screen end to end and checks the results through backend
 * calls made with Fixtures. validUntil and payPassword are shared steps. validUntil fills the
 * expiry through the date dialog and then the time dialog. payPassword types digits on the pay
 * dialog's keypad grid. The first test shows that a wrong pay password leaves the balance
 * unchanged and adds no envelope config. The second test pays two batches from the balance, checks
 * both on the sender's sent list, then logs in as a buyer whose sex, birth date and address match
 * the filters and claims each envelope.
 */
package com.quasaro.wuchanlian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.Fixtures;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.view.activity.mine.shop.RedEnvelopesListActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.RedPackageSendListActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.SendRedEnvelopesActivity;

import org.junit.Test;

import java.util.Calendar;
import java.util.Map;

import app.address.AddressDialog;
import app.listdialog.ListState;
import app.timepicker.DatePickerDialog;
import app.timepicker.PickerState;

/** J46 sending red envelopes from the shop, listed and claimed by a buyer. */
public class SendRedEnvelopesTest extends AppTestBase {

    /** Picks the date (year row of the wheel) and then the time (hour and minute rows, or the defaults when negative). */
    static void validUntil(SendRedEnvelopesActivity send, int yearRow, int hour, int minute) {
        // Tapping the date text opens DatePickerDialog, whose static dialog field is only read
        // after this click, so the click must come first.
        click(send, R.id.act_send_red_envelopes_tv_date);
        wheel(DatePickerDialog.dialog.findViewById(R.id.dialogRiQiListViewNian), yearRow);
        // performClick returns true only when a click listener is set, so this also fails if the
        // OK button is not wired. Confirming the date is what brings up the time dialog read
        // below.
        assertTrue(DatePickerDialog.dialog.findViewById(R.id.dialogRiQiTvOk).performClick());
        // The wheel row is the value shifted by two, so hour 0 is row 2. A negative value skips
        // the wheel and keeps the dialog's preselected value.
        if (hour >= 0) wheel(PickerState.dialog.findViewById(R.id.dialogShiJianListViewXiaoShi), hour + 2);
        if (minute >= 0) wheel(PickerState.dialog.findViewById(R.id.dialogShiJianListViewFenZhong), minute + 2);
        assertTrue(PickerState.dialog.findViewById(R.id.dialogShiJianTvOk).performClick());
    }

    /** Enters the pay password on the open pay dialog's keypad. */
    static void payPassword(String password) {
        // The dialog is looked up again on every poll, because the pay dialog may show only after
        // the send tap is handled.
        waitFor("pay dialog", () -> latestDialog().findViewById(R.id.dialog_pay_grid_view) != null);
        GridView keys = latestDialog().findViewById(R.id.dialog_pay_grid_view);
        // Keypad positions map '1' to 0 through '9' to 8, and '0' to 10. For example, "654321"
        // taps 5, 4, 3, 2, 1, 0. Position 9 is never tapped.
        for (char digit : password.toCharArray()) clickItem(keys, digit == '0' ? 10 : digit - '1');
    }

    @Test
    public void aWrongPayPasswordLeavesTheEnvelopeUnpaidAndUnlisted() {
        Fixtures.User owner = Fixtures.newUser();
        Fixtures.approvedShop(owner);
        Fixtures.credit(owner, "50");
        Fixtures.setPayPassword(owner, "123456");
        // Row 3 of the shop main screen leads to the send screen, which next asserts.
        ShopMainTest.row(ShopMainTest.shopMain(owner), 3);
        SendRedEnvelopesActivity send = next(SendRedEnvelopesActivity.class);
        // After this toggle the price field is the amount of each envelope, so the total is price
        // times count: 2 × 3 gives ¥6.0.
        click(send, R.id.act_send_red_envelopes_tv_type_change);
        assertEquals("单个红包金额", text(send, R.id.act_send_red_envelopes_tv_price_title));
        type(send, R.id.act_send_red_envelopes_edt_price, "2");
        type(send, R.id.act_send_red_envelopes_edt_number, "3");
        assertEquals("¥6.0", text(send, R.id.act_send_red_envelopes_tv_all_price));
        // A price of just "." is refused on send with the enter-amount message, and the price is
        // then restored to "2".
        type(send, R.id.act_send_red_envelopes_edt_price, ".");
        click(send, R.id.act_send_red_envelopes_tv_send);
        assertEquals("请输入金额", confirm());
        type(send, R.id.act_send_red_envelopes_edt_price, "2");
        // Year row 3 with the default time gives a valid future date. The second test checks that
        // this row lands in next year.
        validUntil(send, 3, -1, -1);
        click(send, R.id.act_send_red_envelopes_tv_send);
        payPassword("654321");
        assertEquals("支付密码错误", confirm());
        // The balance credited at 50 is still 50 after the failed payment, within a 1e-9
        // tolerance.
        assertEquals(50.0, Fixtures.call(Fixtures.APP, "user/account", owner.token(), null).getAsJsonObject("data").get("totalAmount").getAsDouble(), 1e-9);
        assertEquals(0, Fixtures.call(Fixtures.APP, "redpackconfig/myredpack/page?page=1&limit=10", owner.token(), null).getAsJsonArray("data").size());
    }

    @Test
    public void envelopesPaidFromBalanceAreListedAndClaimedByAMatchingBuyer() {
        Fixtures.User owner = Fixtures.newUser(), buyer = Fixtures.newUser();
        Fixtures.Shop shop = Fixtures.approvedShop(owner);
        Fixtures.credit(owner, "100");
        Fixtures.setPayPassword(owner, "123456");
        Fixtures.call(Fixtures.APP, "user/setSex", buyer.token(), Map.of("sex", 2));
        Fixtures.call(Fixtures.APP, "user/setBirth", buyer.token(), Map.of("birthDate", "1990-05-01"));
        // A second batch is created and paid through the API, so the sent list later holds two
        // entries. The grant call returns the order number in "data", which the pay call needs.
        String other = Fixtures.call(Fixtures.APP, "redpackconfig/grant/json", owner.token(), Map.of("amount", 4, "redpackCount", 2,
                "title", "开业大吉", "expireDate", "2099-1-1 0:0:0")).get("data").getAsString();
        Fixtures.call(Fixtures.APP, "app/pay/redpackpay", owner.token(), Map.of("outOrderNo", other, "password", "123456"));

        ShopMainTest.row(ShopMainTest.shopMain(owner), 3);
        SendRedEnvelopesActivity send = next(SendRedEnvelopesActivity.class);
        // Without the type toggle the price field is the total, so 10 for two envelopes shows
        // ¥10.0.
        type(send, R.id.act_send_red_envelopes_edt_price, "10");
        type(send, R.id.act_send_red_envelopes_edt_number, "2");
        assertEquals("¥10.0", text(send, R.id.act_send_red_envelopes_tv_all_price));
        click(send, R.id.act_send_red_envelopes_tv_send);
        assertEquals("请输选择有效日期", confirm());
        // Year row 2 at 00:00 is refused as a past time, and the date text stays empty.
        validUntil(send, 2, 0, 0);
        assertEquals("选择时间，不能是过去时间", confirm());
        assertEquals("", text(send, R.id.act_send_red_envelopes_tv_date));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        validUntil(send, 3, -1, -1);
        assertTrue(text(send, R.id.act_send_red_envelopes_tv_date).startsWith((year + 1) + "-"));

        click(send, R.id.act_send_red_envelopes_tv_age);
        // The displayed age is the wheel row minus one, so rows 19 and 61 give 18 to 60. The
        // buyer's sex (2, shown as the girl choice) and 1990 birth date were set earlier to match
        // these filters.
        wheel(ListState.dialog.findViewById(R.id.dialog_choice_range_list_left), 19);
        wheel(ListState.dialog.findViewById(R.id.dialog_choice_range_list_right), 61);
        assertTrue(ListState.dialog.findViewById(R.id.dialog_choice_range_tv_ok).performClick());
        assertEquals("18岁 - 60岁", text(send, R.id.act_send_red_envelopes_tv_age));
        click(send, R.id.act_send_red_envelopes_tv_sex);
        assertTrue(latestDialog().findViewById(R.id.dialog_sex_tv_girl).performClick());
        assertEquals("女", text(send, R.id.act_send_red_envelopes_tv_sex));
        click(send, R.id.act_send_red_envelopes_tv_location);
        // This accepts the address dialog's default region. The buyer's address is then saved with
        // the same province, city and area, read from the dialog's static fields, so the buyer
        // matches the location filter.
        assertTrue(AddressDialog.mDialog.findViewById(R.id.dialogDiZhiTvOk).performClick());
        Fixtures.call(Fixtures.APP, "address/api/save", buyer.token(), Map.of("personName", "王五", "personTel", buyer.phone(),
                "province", AddressDialog.mSheng.title, "city", AddressDialog.mShi.title, "area", AddressDialog.mXian.title, "detailedAddress", "1号"));

        click(send, R.id.act_send_red_envelopes_tv_send);
        waitFor("pay dialog", () -> latestDialog().findViewById(R.id.dialog_pay_tv_price) != null);
        // The charge is 10.5 for a 10 total. The final balance fits the same 5% on both batches:
        // 100 − 10.5 − 4.2 = 85.3.
        assertEquals("¥10.5", ((TextView) latestDialog().findViewById(R.id.dialog_pay_tv_price)).getText().toString());
        payPassword("123456");
        assertEquals("红包发送成功", confirm());
        assertEquals(85.3, Fixtures.call(Fixtures.APP, "user/account", owner.token(), null).getAsJsonObject("data").get("totalAmount").getAsDouble(), 1e-9);
        // A successful payment moves the app on to the envelope list screen.
        next(RedEnvelopesListActivity.class);

        menu(send);
        RedPackageSendListActivity sent = next(RedPackageSendListActivity.class);
        ListView sentList = ShopGoodsTest.list(sent, R.id.act_red_package_send_lis_refresh_layout);
        // Two rows are expected: this batch, which shows the default title because none was typed,
        // and the batch made through the API.
        waitFor("sent envelopes", () -> sentList.getCount() == 2);
        assertTrue(rows(sentList).contains("恭喜发财") && rows(sentList).contains("开业大吉"));

        Fixtures.loginInApp(buyer);
        RedEnvelopesListActivity claim = start(RedEnvelopesListActivity.class);
        ListView envelopes = ShopGoodsTest.list(claim, R.id.act_red_envelopes_refresh_layout);
        // Each row's text is its title, then the shop name, each ending in a newline.
        String mine = "恭喜发财\n" + shop.name() + "\n", opening = "开业大吉\n" + shop.name() + "\n";
        waitFor("envelopes to claim", () -> rows(envelopes).contains(mine) && rows(envelopes).contains(opening));
        // The count is taken before claiming so the claimed row's removal can be checked. The row
        // search below has no bound and relies on the waitFor having seen both rows.
        int count = envelopes.getCount(), row = 0;
        while (!texts(envelopes.getAdapter().getView(row, null, envelopes)).startsWith(mine)) row++;
        ShopGoodsTest.tap(envelopes, row, R.id.list_red_envelopes_item_tv_btn);
        assertTrue(confirm().startsWith("恭喜你，领取 "));
        // A claimed envelope leaves the buyer's list.
        assertEquals(count - 1, envelopes.getCount());
        assertFalse(rows(envelopes).contains(mine));
        row = 0;
        while (!texts(envelopes.getAdapter().getView(row, null, envelopes)).startsWith(opening)) row++;
        ShopGoodsTest.tap(envelopes, row, R.id.list_red_envelopes_item_tv_btn);
        click(claim, R.id.act_red_envelopes_list_tv_pingtai); // the claim's reply comes after the shop tab's rows are gone
        assertTrue(confirm().startsWith("恭喜你，领取 "));
    }
}
