/*
 * Drives the receiving-address and bank-card screens in settings end to end. Users, shops and
 * goods are created through Fixtures API calls, then the test taps through the activities and
 * checks both the text on screen and what the server stored. The static helpers build on each
 * other: settingsRow reaches a list activity, menu opens its add form, field or cardFields fill
 * the included input layouts by id, and a save is followed by reading the dialog message. The
 * validation tests press save repeatedly, filling one more field each time, and expect the message
 * for the next missing field in a fixed order.
 */
package com.quasaro.wuchanlian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xutils.view.refresh.listview.BaseRefreshLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.Fixtures;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.view.activity.MainActivity;
import com.quasaro.wuchanlian.view.activity.goods.CommitOrderActivity;
import com.quasaro.wuchanlian.view.activity.mine.set.BankCardAddOrUpdateActivity;
import com.quasaro.wuchanlian.view.activity.mine.set.BankCardListActivity;
import com.quasaro.wuchanlian.view.activity.mine.set.ReceivingGoodsAddressAddOrUpdateActivity;
import com.quasaro.wuchanlian.view.activity.mine.set.ReceivingGoodsAddressListActivity;
import com.quasaro.wuchanlian.view.activity.mine.set.SetActivity;
import com.quasaro.wuchanlian.view.activity.mine.surplus.MySurplusActivity;
import com.quasaro.wuchanlian.view.activity.mine.surplus.SurplusWithdrawalActivity;

import org.junit.Test;

import java.util.Map;

import app.address.AddressDialog;

/** J28 receiving addresses, J29 bank card. */
public class AddressAndBankCardTest extends AppTestBase {
    /**
     * Ids of the address form's included field layouts. Each one wraps an EditText with the shared
     * id layout_edt_edt_content, which is why field looks the box up inside the layout. REGION's
     * box is filled by tapping it and using the picker, not by typing.
     */
    static final int NAME = R.id.act_receiving_goods_address_dd_or_update_layout_name, PHONE = R.id.act_receiving_goods_address_dd_or_update_layout_phone,
            REGION = R.id.act_receiving_goods_address_dd_or_update_layout_province, ADDRESS = R.id.act_receiving_goods_address_dd_or_update_layout_address,
            POSTCODE = R.id.act_receiving_goods_address_dd_or_update_layout_post_code, SAVE = R.id.act_receiving_goods_address_dd_or_update_btn_save;

    /** Opens row i of the settings screen from the Mine tab. */
    static void settingsRow(MainActivity main, int i) {
        // Row 6 of the Mine tab must open SetActivity, because next expects that class. The tests
        // use row 0 of its list for addresses and row 2 for bank cards.
        MineTest.row(main, 6);
        clickItem(view(next(SetActivity.class), R.id.act_set_list_view), i);
    }

    /**
     * Only sets the text. Nothing is checked until SAVE is clicked, so the validation tests can
     * fill fields one at a time between saves.
     */
    static void field(Activity a, int layout, String value) {
        ((EditText) view(a, layout).findViewById(R.id.layout_edt_edt_content)).setText(value);
    }

    /**
     * Reads back the text an edit form was opened with. For REGION this is province, city and
     * district joined with no separator.
     */
    static String field(Activity a, int layout) {
        return ((EditText) view(a, layout).findViewById(R.id.layout_edt_edt_content)).getText().toString();
    }

    static void region(Activity a, int province, int city, int district) {
        // performClick returns true only if a click listener ran, so the assertion fails if
        // tapping the box does not open the picker.
        assertTrue(view(a, REGION).findViewById(R.id.layout_edt_edt_content).performClick());
        pickRegion(province, city, district);
    }

    /** Picks province, city and district on the open address picker's wheels (rows counted from the two blank rows on top). */
    static void pickRegion(int province, int city, int district) {
        // The wheels are static fields of AddressDialog, so this only works while the picker is
        // open. For example, indexes {4, 3, 4} produce the region line asserted for the first
        // address below.
        wheel(AddressDialog.mListViewSheng, province);
        wheel(AddressDialog.mListViewShi, city);
        wheel(AddressDialog.mListViewXian, district);
        // The OK button closes the picker and writes the chosen region into the form's box.
        assertTrue(AddressDialog.mDialog.findViewById(R.id.dialogDiZhiTvOk).performClick());
    }

    static void tag(Activity a, String label) {
        // Chips sit in rows: each child is a ViewGroup of TextView chips. Every chip whose text
        // equals label is clicked, and if none matches, nothing is clicked and nothing fails here.
        ViewGroup chips = view(a, R.id.act_receiving_goods_address_add_or_update_layout_my_layout_tag);
        for (int r = 0; r < chips.getChildCount(); r++)
            for (int i = 0; i < ((ViewGroup) chips.getChildAt(r)).getChildCount(); i++) {
                TextView chip = (TextView) ((ViewGroup) chips.getChildAt(r)).getChildAt(i);
                if (chip.getText().toString().equals(label)) assertTrue(chip.performClick());
            }
    }

    static View addressRow(ListView list, int i) {
        // Builds a fresh row view from the adapter with no convertView, so a click on one of its
        // child views uses the listeners the adapter sets up for that position.
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Fills the form in the order the validator checks it. The postcode is always 315000, which is
     * why every listed row shows it. After the success message the form must be finishing, which
     * returns the user to the list.
     */
    static void addAddress(ReceivingGoodsAddressListActivity list, String name, String phone, int[] region, String address, String tag) {
        menu(list);
        ReceivingGoodsAddressAddOrUpdateActivity add = next(ReceivingGoodsAddressAddOrUpdateActivity.class);
        field(add, NAME, name);
        field(add, PHONE, phone);
        region(add, region[0], region[1], region[2]);
        field(add, ADDRESS, address);
        field(add, POSTCODE, "315000");
        tag(add, tag);
        click(add, SAVE);
        assertEquals("保存成功", confirm());
        assertTrue(add.isFinishing());
    }

    @Test
    public void addEditSetDefaultAndDeleteAddresses() {
        // owner only supplies the goods that is bought later. u is the user whose addresses are
        // added, edited and deleted, and whose token is used for the server check at the end.
        Fixtures.User owner = Fixtures.newUser(), u = Fixtures.newUser();
        int goods = Fixtures.goodsWithSpecs(owner, Fixtures.approvedShop(owner).martId(), "围巾", "灰色", "59");
        settingsRow(MineTest.mineTab(u), 0);
        ReceivingGoodsAddressListActivity list = next(ReceivingGoodsAddressListActivity.class);
        ListView rows = ((BaseRefreshLayout) view(list, R.id.act_receiving_goods_list_refresh_layout)).getListView();
        // A new user has no addresses, so the no-data layout must show before anything is added.
        waitFor("empty list", () -> view(list, R.id.layout_no_data_linear_layout).getVisibility() == View.VISIBLE);

        addAddress(list, "张三", "13800000001", new int[]{4, 3, 4}, "天童路1号3#楼", "公司");
        waitFor("first address", () -> rows.getCount() == 1);
        addAddress(list, "李四", "13800000002", new int[]{5, 3, 4}, "科技园2号", "学校");
        waitFor("second address", () -> rows.getCount() == 2);
        // rows joins the text of every row. Each row shows name, phone, tag, region plus detail
        // address, postcode, then the three action labels. Neither address is the default yet, so
        // both rows offer the set-default label.
        assertEquals("张三\n13800000001\n公司\n浙江省宁波市鄞州区天童路1号3#楼\n315000\n设置为默认地址\n编辑\n删除\n"
                + "李四\n13800000002\n学校\n广东省深圳市南山区科技园2号\n315000\n设置为默认地址\n编辑\n删除\n", rows(rows));

        // The edit form opened from row 0 must be prefilled. Only the detail address changes, and
        // the list must show the new text after saving.
        assertTrue(addressRow(rows, 0).findViewById(R.id.list_receiving_goods_address_list_item_tv_edit).performClick());
        ReceivingGoodsAddressAddOrUpdateActivity edit = next(ReceivingGoodsAddressAddOrUpdateActivity.class);
        assertEquals("浙江省宁波市鄞州区", field(edit, REGION));
        field(edit, ADDRESS, "天童路8号");
        click(edit, SAVE);
        assertEquals("保存成功", confirm());
        assertTrue(rows(rows).contains("浙江省宁波市鄞州区天童路8号"));

        // Making row 1 the default changes that row's label to the default label. The order screen
        // opened next must then show the second person and address.
        assertTrue(addressRow(rows, 1).findViewById(R.id.list_receiving_goods_address_list_item_tv_default).performClick());
        waitFor("new default", () -> ((TextView) addressRow(rows, 1).findViewById(R.id.list_receiving_goods_address_list_item_tv_default)).getText().toString().equals("默认地址"));
        CommitOrderActivity commit = BuyingTest.buyNow(goods);
        assertEquals("李四", text(commit, R.id.act_commit_order_tv_address_name));
        assertEquals("广东省深圳市南山区科技园2号", text(commit, R.id.act_commit_order_tv_address_info));

        // Deleting asks for confirmation first. The server must then keep only the second address,
        // with isDefault 1.
        assertTrue(addressRow(rows, 0).findViewById(R.id.list_receiving_goods_address_list_item_tv_delete).performClick());
        assertEquals("确认删除地址", confirm());
        waitFor("deleted", () -> rows.getCount() == 1);
        JsonArray saved = Fixtures.call(Fixtures.APP, "address/api/list", u.token(), null).getAsJsonArray("data");
        assertEquals(1, saved.size());
        JsonObject left = saved.get(0).getAsJsonObject();
        // The six fields are joined with "|" so a single assertion compares them all at once.
        assertEquals("李四|广东省|深圳市|南山区|学校|1", String.join("|", left.get("personName").getAsString(), left.get("province").getAsString(),
                left.get("city").getAsString(), left.get("area").getAsString(), left.get("tag").getAsString(), left.get("isDefault").getAsString()));
    }

    @Test
    public void addressFormRefusesEachMissingFieldInOrder() {
        Fixtures.User u = Fixtures.newUser();
        settingsRow(MineTest.mineTab(u), 0);
        ReceivingGoodsAddressListActivity list = next(ReceivingGoodsAddressListActivity.class);
        menu(list);
        ReceivingGoodsAddressAddOrUpdateActivity add = next(ReceivingGoodsAddressAddOrUpdateActivity.class);
        click(add, SAVE);
        assertEquals("请输入姓名", confirm());
        field(add, NAME, "张三");
        field(add, PHONE, "1380000000");
        click(add, SAVE);
        assertEquals("请输入正确手机号码", confirm());
        field(add, PHONE, "13800000001");
        click(add, SAVE);
        assertEquals("请选择省市区县", confirm());
        // Indexes {2, 2, 3} give the region line asserted on the next line.
        region(add, 2, 2, 3);
        assertEquals("北京市北京市西城区", field(add, REGION));
        click(add, SAVE);
        assertEquals("请输入详细地址", confirm());
        field(add, ADDRESS, "长安街1号");
        click(add, SAVE);
        assertEquals("请输入邮政编码", confirm());
        // After every refused save, the server still lists no addresses for this user.
        settle();
        assertEquals(0, Fixtures.call(Fixtures.APP, "address/api/list", u.token(), null).getAsJsonArray("data").size());
    }

    /**
     * Fills the four bank-card fields in a fixed order. A null value leaves that field as it is,
     * so an update can change only the number and bank while keeping the prefilled name and
     * address.
     */
    static void cardFields(Activity a, String name, String number, String bank, String address) {
        int[] layouts = {R.id.act_bank_cart_add_or_update_layout_name, R.id.act_bank_cart_add_or_update_layout_cart_number,
                R.id.act_bank_cart_add_or_update_layout_bank, R.id.act_bank_cart_add_or_update_layout_address};
        String[] values = {name, number, bank, address};
        for (int i = 0; i < 4; i++) if (values[i] != null) field(a, layouts[i], values[i]);
    }

    @Test
    public void addAndUpdateTheBankCardThenWithdrawToIt() {
        // A balance of 100, a pay password and a real name are all set up front, so the withdrawal
        // at the end gets past the checks that BalanceTest exercises.
        Fixtures.User u = Fixtures.newUser();
        Fixtures.credit(u, "100");
        Fixtures.setPayPassword(u, BuyingTest.PW);
        Fixtures.call(Fixtures.APP, "user/setRealName", u.token(), Map.of("realName", "王五"));
        MainActivity main = MineTest.mineTab(u);
        settingsRow(main, 2);
        BankCardListActivity cards = next(BankCardListActivity.class);
        ListView rows = ((BaseRefreshLayout) view(cards, R.id.act_bank_card_refresh_layout)).getListView();

        menu(cards);
        BankCardAddOrUpdateActivity add = next(BankCardAddOrUpdateActivity.class);
        cardFields(add, "王五", "6222000011112222", "工商银行", "文三路5#西湖支行");
        click(add, R.id.act_bank_card_add_or_update_btn_save);
        assertEquals("保存成功", confirm());
        returnResult(cards, add);
        waitFor("card listed", () -> rows(rows).contains("6222000011112222"));

        // Tapping the card row opens the same add-or-update form, prefilled with that card's
        // details.
        clickItem(rows, 0);
        BankCardAddOrUpdateActivity update = next(BankCardAddOrUpdateActivity.class);
        assertEquals("王五", field(update, R.id.act_bank_cart_add_or_update_layout_name));
        assertEquals("文三路5#西湖支行", field(update, R.id.act_bank_cart_add_or_update_layout_address));
        cardFields(update, null, "6217000033334444", "建设银行", null);
        click(update, R.id.act_bank_card_add_or_update_btn_save);
        assertEquals("保存成功", confirm());
        returnResult(cards, update);
        waitFor("card updated", () -> rows(rows).contains("6217000033334444") && rows(rows).contains("建设银行"));
        // The update replaced the card rather than adding a second one, so exactly one row
        // remains.
        assertEquals(1, rows.getCount());

        click(main, R.id.frag_mine_tv_yue_biaoti);
        click(next(MySurplusActivity.class), R.id.act_my_surplus_tv_tixian);
        SurplusWithdrawalActivity withdrawal = next(SurplusWithdrawalActivity.class);
        // Chooses the bank card as the withdrawal target before entering the amount.
        click(withdrawal, R.id.act_surplus_recharge_tv_bank_card);
        type(withdrawal, R.id.act_surplus_withdrawal_edt_price, "30");
        click(withdrawal, R.id.act_surplus_withdrawal_tv_withdrawal);
        BuyingTest.keypad(R.id.dialog_pay_password_tv_grid_view, BuyingTest.PW);
        assertEquals("提现申请已提交，请等待审核", confirm());
        boolean toCard = false;
        // Pending applications (status 0) are fetched with a limit large enough to hold them all
        // on one page. The test passes if any entry belongs to this user and has transType 3.
        for (var e : Fixtures.call(Fixtures.ADMIN, "finance/withdrawalapply/page", Fixtures.adminToken(), Map.of("status", 0, "page", 1, "limit", 100000))
                .getAsJsonObject("page").getAsJsonArray("list"))
            toCard |= e.getAsJsonObject().get("userId").getAsInt() == u.userId() && e.getAsJsonObject().get("transType").getAsInt() == 3;
        assertTrue(toCard);
    }

    @Test
    public void bankCardFormRefusesEachEmptyField() {
        settingsRow(MineTest.mineTab(Fixtures.newUser()), 2);
        menu(next(BankCardListActivity.class));
        BankCardAddOrUpdateActivity add = next(BankCardAddOrUpdateActivity.class);
        // Each step holds the four field values and then the expected message. Step k fills the
        // first k fields, and empty strings clear any earlier text. The short card number "6222"
        // still gets past to the bank-name check.
        String[][] steps = {{"", "", "", "", "请输入姓名"}, {"王五", "", "", "", "请输入卡号"}, {"王五", "6222", "", "", "请输入开户行"}, {"王五", "6222", "工商银行", "", "请输入开户行地址"}};
        for (String[] s : steps) {
            cardFields(add, s[0], s[1], s[2], s[3]);
            click(add, R.id.act_bank_card_add_or_update_btn_save);
            assertEquals(s[4], confirm());
        }
        // After every refusal the form stays open.
        assertTrue(!add.isFinishing());
    }
}
