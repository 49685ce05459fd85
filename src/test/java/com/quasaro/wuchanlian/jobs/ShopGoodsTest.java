/*
 * Tests the shop's goods management. This covers the on-sale and warehouse tabs, taking goods off
 * sale and putting them back on, deletion, the add/edit form's validation order, and the
 * parameter, content, picture and spec screens reached from the form. It ends with what a buyer
 * sees on the goods page. The parameter screen is refused before the goods are first saved, so
 * saving must come before opening it. list and tap are also used by SendRedEnvelopesTest.
 */
package com.quasaro.wuchanlian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.xutils.view.refresh.listview.BaseRefreshLayout;
import com.google.gson.JsonArray;
import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.Fixtures;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.GoodsAddOrUpdateData;
import com.quasaro.wuchanlian.dataclass.GoodsSpecData;
import com.quasaro.wuchanlian.dataclass.ShopGoodsSpecChildData;
import com.quasaro.wuchanlian.model.ShopGoodsAddPicModel;
import com.quasaro.wuchanlian.view.activity.goods.GoodsInfoActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.GoodsTypeChoiceActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.ShopGoodsAddContentActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.ShopGoodsAddOrUpdateActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.ShopGoodsAddParamsActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.ShopGoodsAddPicActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.ShopGoodsListActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.ShopGoodsSpecAddOrUpdateActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.ShopGoodsSpecAddOrUpdateInfoActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dialog.InputDialog;
import app.dialog.PhotoPicker;

/** J41 goods management, J42 adding and editing goods. */
public class ShopGoodsTest extends AppTestBase {

    /** Types text into the open input dialog and confirms it. */
    static void input(String text) {
        ((EditText) InputDialog.dialog.findViewById(R.id.input_dialog_tv_content)).setText(text);
        // performClick returns true only when a click listener is set, so the assert fails if the
        // dialog's OK button is not wired.
        assertTrue(InputDialog.dialog.findViewById(R.id.input_dialog_tv_ok).performClick());
    }

    static ShopGoodsListActivity goodsList(Fixtures.User owner) {
        // Row 1 of the shop main screen opens the goods list.
        ShopMainTest.row(ShopMainTest.shopMain(owner), 1);
        return next(ShopGoodsListActivity.class);
    }

    /** The list of a screen's pull-to-refresh layout. */
    static ListView list(Activity a, int refreshLayout) {
        // The pull-to-refresh layout wraps the ListView that holds the adapter and rows.
        return ((BaseRefreshLayout) view(a, refreshLayout)).getListView();
    }

    /** Taps the view of row position. */
    static void tap(ListView list, int position, int id) {
        // A fresh row view is built from the adapter with no recycled view, so this works whether
        // or not the row is laid out on screen. The assert needs a click listener on the tapped
        // view.
        assertTrue(list.getAdapter().getView(position, null, list).findViewById(id).performClick());
    }

    /** Picks the first category leaf on the form's category screen and comes back. */
    static void firstCategory(ShopGoodsAddOrUpdateActivity add) {
        click(add, R.id.at_shop_goods_add_or_update_tv_goods_type);
        GoodsTypeChoiceActivity types = next(GoodsTypeChoiceActivity.class);
        // The third-level list holds the leaf categories and loads asynchronously. The first leaf
        // is checked by name in the last test.
        ListView leaves = view(types, R.id.act_goods_type_choice_list_view_3);
        waitFor("categories", () -> leaves.getCount() > 0);
        clickItem(leaves, 0);
        returnResult(add, types);
    }

    /** Taps the form's save button and reads the answer. */
    static String submit(ShopGoodsAddOrUpdateActivity add) {
        click(add, R.id.act_shop_goods_add_or_update_tv_set_ok);
        // The reply is whatever confirm reads from the message shown after the tap.
        return confirm();
    }

    /**
     * Sets text directly on an EditText inside a dynamically added row, where no activity lookup
     * applies.
     */
    static void typeIn(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    @Test
    public void goodsGoOffAndOnSaleAndAreDeleted() {
        Fixtures.User owner = Fixtures.newUser();
        int martId = Fixtures.approvedShop(owner).martId();
        Fixtures.goodsWithSpecs(owner, martId, "苹果", "大", "10");
        Fixtures.goodsWithSpecs(owner, martId, "香梨", "大", "12");
        ShopGoodsListActivity goods = goodsList(owner);
        ListView list = list(goods, R.id.act_shop_goods_list_refresh_layout);
        // The later-added goods is listed first, so row 1 is the first-added goods priced at 10.
        waitFor("on sale", () -> rows(list).startsWith("香梨\n") && list.getCount() == 2);
        assertTrue(rows(list).contains("苹果\n¥10.0\n"));
        // In the on-sale tab this button takes goods off sale, and each such row leaves the list.
        tap(list, 1, R.id.list_shop_goods_item_tv_up);
        assertEquals("下架成功", confirm());
        assertEquals(1, list.getCount());
        tap(list, 0, R.id.list_shop_goods_item_tv_up);
        assertEquals("下架成功", confirm());
        assertEquals(0, list.getCount());

        // Both goods are now in the warehouse. There the same button reads as putting on sale, and
        // tapping row 1 puts the first-added goods back on sale.
        click(goods, R.id.act_shop_goods_list_tv_cangkuzhong);
        waitFor("warehouse", () -> list.getCount() == 2);
        assertEquals("上架", text(list.getAdapter().getView(1, null, list), R.id.list_shop_goods_item_tv_up));
        tap(list, 1, R.id.list_shop_goods_item_tv_up);
        assertEquals("上架成功", confirm());
        tap(list, 0, R.id.list_shop_goods_item_tv_delete);
        // Deletion asks for confirmation first, and confirm accepts it, which empties the
        // warehouse tab.
        assertEquals("确定删除该商品", confirm());
        waitFor("deleted", () -> list.getCount() == 0);

        click(goods, R.id.act_shop_goods_list_tv_chushouzhong);
        waitFor("on sale again", () -> rows(list).startsWith("苹果\n") && list.getCount() == 1);
        // The showInShelve=0 page lists goods not on sale; the newly saved goods appear there in
        // the last test. Zero here means nothing is left off sale.
        assertEquals(0, Fixtures.call(Fixtures.APP, "goodPublish/page?page=1&limit=10&showInShelve=0", owner.token(), null)
                .getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void withSixPicturesNoCellOpensThePicker() {
        Fixtures.User owner = Fixtures.newUser();
        int goodId = Fixtures.goodsWithSpecs(owner, Fixtures.approvedShop(owner).martId(), "苹果", "大", "10");
        Fixtures.loginInApp(owner);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ArrayList<ShopGoodsAddPicModel.ShopGoodsPicAddData> six = new ArrayList<>();
        List<Map<String, Object>> saved = new ArrayList<>();
        // Six pictures are both passed to the screen and saved on the backend, so the content
        // screen below also loads six.
        for (int i = 0; i < 6; i++) {
            six.add(new ShopGoodsAddPicModel.ShopGoodsPicAddData(goodId, 0, "http://127.0.0.1:8081/files/none.png"));
            saved.add(Map.of("goodId", goodId, "picImgId", 0, "picImg", "http://127.0.0.1:8081/files/none.png"));
        }
        Fixtures.call(Fixtures.APP, "goodDetailImage/save", owner.token(), Map.of("goodDetailImages", saved));
        // Clearing the static dialog first means any non-null value afterwards must come from this
        // tap.
        PhotoPicker.choiceDialog = null;
        ShopGoodsAddPicActivity pics = start(ShopGoodsAddPicActivity.class, new Intent(app(), ShopGoodsAddPicActivity.class).putExtra("list", six));
        clickItem(view(pics, R.id.act_shop_goods_add_pic_grid_view), 0);
        // With six pictures a tap on a cell does not open the photo choice dialog.
        assertNull(PhotoPicker.choiceDialog);
        // The form data comes from a fresh model and only gets the goodId, so the content screen
        // loads its pictures from the backend.
        GoodsAddOrUpdateData data = new ShopGoodsAddPicModel().getMGoodsAddOrUpdateData();
        data.setGoodId(String.valueOf(goodId));
        ShopGoodsAddContentActivity content = start(ShopGoodsAddContentActivity.class,
                new Intent(app(), ShopGoodsAddContentActivity.class).putExtra("goodsAddOrUpdateData", data));
        GridView grid = view(content, R.id.act_shop_goods_add_content_my_gridview_pic);
        waitFor("six pictures", () -> grid.getCount() == 6);
        clickItem(grid, 0);
        assertNull(PhotoPicker.choiceDialog);
    }

    @Test
    public void aValueOfALaterSpecIsDeletedAfterAnEarlierSpec() {
        ArrayList<GoodsSpecData> specs = new ArrayList<>();
        // Two specs each with one value. Their ids come from the list size, so they are 1 and 2.
        for (String name : new String[]{"颜色", "尺码"}) specs.add(new GoodsSpecData(specs.size() + 1, 0, name, "", "1", true, new ArrayList<>(List.of(name + "1"))));
        ShopGoodsSpecAddOrUpdateInfoActivity info = start(ShopGoodsSpecAddOrUpdateInfoActivity.class, new Intent(app(), ShopGoodsSpecAddOrUpdateInfoActivity.class)
                .putExtra("goodsId", "1").putExtra("list", specs).putExtra("listChild", new ArrayList<ShopGoodsSpecChildData>()));
        LinearLayout heads = view(info, R.id.act_shop_goods_spec_add_or_update_info_linear_head);
        // This deletes the first spec. The second then becomes head child 0, and deleting its only
        // value leaves no combination rows.
        assertTrue(heads.getChildAt(0).findViewById(R.id.list_shop_goods_spec_add_or_update_info_head_item_tv_delete).performClick());
        assertTrue(heads.getChildAt(0).findViewById(R.id.list_shop_goods_spec_add_or_update_info_head_child_item_img_delete).performClick());
        assertEquals(0, ((LinearLayout) view(info, R.id.act_shop_goods_spec_add_or_update_info_linear_content)).getChildCount());
    }

    /**
     * Reads text from a view inside a row or sub-layout rather than from an activity.
     */
    static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void goodsFormRefusesMissingOrWrongFieldsInTurn() {
        Fixtures.User owner = Fixtures.newUser();
        Fixtures.approvedShop(owner);
        menu(goodsList(owner));
        ShopGoodsAddOrUpdateActivity add = next(ShopGoodsAddOrUpdateActivity.class);
        // Each submit returns the first failing rule, in this order: name, price present, price
        // numeric, category, stock, cover, commission minimum, postage.
        assertEquals("请输入商品名称", submit(add));
        type(add, R.id.at_shop_goods_add_or_update_edt_goods_title, "苹果");
        assertEquals("请输入商品价格", submit(add));
        type(add, R.id.at_shop_goods_add_or_update_edt_goods_price, "十元");
        assertEquals("输入商品价格不正确", submit(add));
        type(add, R.id.at_shop_goods_add_or_update_edt_goods_price, "30");
        assertEquals("请选额商品分类", submit(add));
        firstCategory(add);
        assertEquals("请输入商品库存", submit(add));
        // A decimal stock gets the same message as an empty one.
        type(add, R.id.at_shop_goods_add_or_update_edt_sock, "3.5");
        assertEquals("请输入商品库存", submit(add));
        type(add, R.id.at_shop_goods_add_or_update_edt_sock, "5");
        assertEquals("请选择商品封面", submit(add));
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        click(add, R.id.act_shop_goods_add_or_update_img_fengmian_pic);
        pickPicture(add);
        type(add, R.id.at_shop_goods_add_or_update_edt_yongjin, "0.5");
        // A commission of 0.5 is below the 1% minimum, so it is refused.
        assertEquals("佣金最低为1%", submit(add));
        type(add, R.id.at_shop_goods_add_or_update_edt_yongjin, "2");
        // Choosing not-free shipping makes postage required.
        click(add, R.id.at_shop_goods_add_or_update_tv_bu_baoyou);
        assertEquals("请输入邮费", submit(add));
        // After settle, the empty off-sale page shows that no refused submit reached the backend.
        settle();
        assertEquals(0, Fixtures.call(Fixtures.APP, "goodPublish/page?page=1&limit=10&showInShelve=0", owner.token(), null)
                .getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void addGoodsWithItsPartsEditItAndTheBuyerSeesItsSpecsAndPrices() {
        Fixtures.User owner = Fixtures.newUser();
        Fixtures.approvedShop(owner);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ShopGoodsListActivity goods = goodsList(owner);
        menu(goods);
        ShopGoodsAddOrUpdateActivity add = next(ShopGoodsAddOrUpdateActivity.class);
        // The parameter screen is refused until the goods have been saved once.
        click(add, R.id.act_shop_goods_add_or_update_tv_goods_params);
        assertEquals("请先提交商品信息", confirm());
        type(add, R.id.at_shop_goods_add_or_update_edt_goods_title, "高山苹果");
        type(add, R.id.at_shop_goods_add_or_update_edt_goods_price, "30");
        firstCategory(add);
        assertEquals("三农产品-生鲜果蔬-新鲜水果", text(add, R.id.at_shop_goods_add_or_update_tv_goods_type));
        type(add, R.id.at_shop_goods_add_or_update_edt_sock, "50");
        type(add, R.id.at_shop_goods_add_or_update_edt_yongjin, "5");
        click(add, R.id.act_shop_goods_add_or_update_img_fengmian_pic);
        pickPicture(add);
        assertEquals("保存成功", submit(add));
        JsonArray saved = Fixtures.call(Fixtures.APP, "goodPublish/page?page=1&limit=10&showInShelve=0", owner.token(), null)
                .getAsJsonObject("data").getAsJsonArray("list");
        // The new goods is the only entry on the off-sale page, and its id is used for the later
        // backend and buyer checks.
        int goodId = saved.get(0).getAsJsonObject().get("goodId").getAsInt();
        assertTrue(saved.get(0).getAsJsonObject().get("picImg").getAsString().startsWith("http://127.0.0.1:8081/files/"));

        click(add, R.id.act_shop_goods_add_or_update_tv_goods_params);
        ShopGoodsAddParamsActivity params = next(ShopGoodsAddParamsActivity.class);
        // Settling first lets the parameter screen finish loading before rows are added. Each add
        // tap appends one blank row.
        settle();
        click(params, R.id.act_shop_goods_add_params_tv_add);
        click(params, R.id.act_shop_goods_add_params_tv_add);
        LinearLayout paramRows = view(params, R.id.act_shop_goods_add_params_linear_content);
        String[][] values = {{"产地", "贵州"}, {"重量", "5kg"}};
        for (int i = 0; i < 2; i++) {
            typeIn(paramRows.getChildAt(i), R.id.list_shop_goods_add_params_item_edt_name, values[i][0]);
            typeIn(paramRows.getChildAt(i), R.id.list_shop_goods_add_params_item_edt_value, values[i][1]);
        }
        menu(params);
        assertEquals("保存成功", confirm());
        assertEquals(2, Fixtures.call(Fixtures.APP, "goodparameter/model?goodId=" + goodId, owner.token(), null).getAsJsonArray("data").size());

        click(add, R.id.act_shop_goods_add_or_update_tv_goods_content);
        ShopGoodsAddContentActivity content = next(ShopGoodsAddContentActivity.class);
        GridView contentPics = view(content, R.id.act_shop_goods_add_content_my_gridview_pic);
        // The content grid starts with a single cell, and a picked picture makes it two.
        waitFor("content pictures", () -> contentPics.getCount() == 1);
        clickItem(contentPics, 0);
        pickPicture(content);
        waitFor("content picture saved", () -> contentPics.getCount() == 2);
        type(content, R.id.act_shop_goods_add_content_edt_content, "产地直发，新鲜现摘");
        click(content, R.id.act_shop_goods_add_content_tv_canshu_save);
        // The screen closes before its save message is read.
        waitFor("content saved", content::isFinishing);
        assertEquals("保存成功", confirm());
        returnResult(add, content);

        click(add, R.id.act_shop_goods_add_or_update_tv_goods_pic);
        ShopGoodsAddPicActivity pics = next(ShopGoodsAddPicActivity.class);
        GridView grid = view(pics, R.id.act_shop_goods_add_pic_grid_view);
        for (int n = 2; n <= 3; n++) {
            // The last cell is the add cell. The count grows from 1 to 2 to 3.
            clickItem(grid, grid.getCount() - 1);
            pickPicture(pics);
            // The loop variable changes on each pass, so it cannot be captured by the lambda. This
            // effectively final copy can be.
            int count = n;
            waitFor("picture added", () -> grid.getCount() == count);
        }
        click(pics, R.id.act_shop_goods_add_pic_tv_save);
        assertEquals("保存成功", confirm());

        click(add, R.id.at_shop_goods_add_or_update_tv_guige);
        ShopGoodsSpecAddOrUpdateActivity specs = next(ShopGoodsSpecAddOrUpdateActivity.class);
        GridView specTypes = view(specs, R.id.act_shop_goods_spec_add_or_update_grid_view);
        // There are four spec types. A third selection is refused with the at-most-two message.
        waitFor("spec types", () -> specTypes.getCount() == 4);
        clickItem(specTypes, 0);
        clickItem(specTypes, 1);
        clickItem(specTypes, 2);
        assertEquals("最多只能同时选择两个", confirm());
        menu(specs);
        ShopGoodsSpecAddOrUpdateInfoActivity info = next(ShopGoodsSpecAddOrUpdateInfoActivity.class);
        String[][] specValues = {{"红", "绿"}, {"大"}};
        for (int i = 0; i < 2; i++) {
            for (String v : specValues[i]) {
                LinearLayout heads = view(info, R.id.act_shop_goods_spec_add_or_update_info_linear_head);
                assertTrue(heads.getChildAt(i).findViewById(R.id.list_shop_goods_spec_add_or_update_info_head_item_tv_add).performClick());
                input(v);
            }
            // Two values of the first spec give two combinations. Adding the second spec's single
            // value keeps two (2 × 1), and the first row is the first-colour-plus-size pair.
            if (i == 0) assertEquals(2, ((LinearLayout) view(info, R.id.act_shop_goods_spec_add_or_update_info_linear_content)).getChildCount());
        }
        LinearLayout combos = view(info, R.id.act_shop_goods_spec_add_or_update_info_linear_content);
        assertEquals("红,大", text(combos.getChildAt(0), R.id.list_shop_goods_spec_add_or_update_info_content_item_tv_title));
        // Per row these are price 1, price 2 and stock. The save fails while price 1 exceeds price
        // 2: row 0 has 28 ≤ 35, but row 1 has 32 > 30. Raising row 1's price 2 to 40 passes.
        String[][] prices = {{"28", "35", "20"}, {"32", "30", "10"}};
        for (int i = 0; i < 2; i++) {
            View row = combos.getChildAt(i);
            typeIn(row, R.id.list_shop_goods_spec_add_or_update_info_content_item_edt_price_1, prices[i][0]);
            typeIn(row, R.id.list_shop_goods_spec_add_or_update_info_content_item_edt_price_2, prices[i][1]);
            typeIn(row, R.id.list_shop_goods_spec_add_or_update_info_content_item_edt_stock, prices[i][2]);
            // Each row's switch is toggled on before saving.
            assertTrue(row.findViewById(R.id.list_shop_goods_spec_add_or_update_info_content_item_switch).performClick());
        }
        menu(info);
        assertEquals("优惠价格不能超过零售价格", confirm());
        typeIn(combos.getChildAt(1), R.id.list_shop_goods_spec_add_or_update_info_content_item_edt_price_2, "40");
        menu(info);
        assertEquals("保存成功", confirm());
        // The spec details screen's result goes back to the spec type screen, which then finishes.
        returnResult(specs, info);
        assertTrue(specs.isFinishing());

        click(goods, R.id.act_shop_goods_list_tv_cangkuzhong);
        ListView list = list(goods, R.id.act_shop_goods_list_refresh_layout);
        waitFor("warehouse", () -> list.getCount() == 1);
        tap(list, 0, R.id.list_shop_goods_item_tv_update);
        ShopGoodsAddOrUpdateActivity edit = next(ShopGoodsAddOrUpdateActivity.class);
        waitFor("loaded", () -> text(edit, R.id.at_shop_goods_add_or_update_edt_goods_title).equals("高山苹果"));
        assertEquals("三农产品-生鲜果蔬-新鲜水果", text(edit, R.id.at_shop_goods_add_or_update_tv_goods_type));
        // The stock now shows 30, the sum of the combination stocks 20 + 10, not the 50 typed
        // first.
        assertEquals("30", text(edit, R.id.at_shop_goods_add_or_update_edt_sock));
        type(edit, R.id.at_shop_goods_add_or_update_edt_goods_title, "高山红苹果");
        assertEquals("修改成功", submit(edit));
        // The edited goods is still row 0 in the warehouse tab, and here it is put on sale.
        tap(list, 0, R.id.list_shop_goods_item_tv_up);
        assertEquals("上架成功", confirm());

        GoodsInfoActivity buyer = start(GoodsInfoActivity.class, new Intent(app(), GoodsInfoActivity.class).putExtra("goodsId", goodId));
        LinearLayout chips = view(buyer, R.id.act_goods_info_linear_layout_guige);
        // One chip per combination. The price shown is each combination's price 1: 28.0 for the
        // first, and 32.0 after choosing the second, whose name appears in the parameter row.
        waitFor("specs", () -> chips.getChildCount() == 2);
        assertEquals("高山红苹果", text(buyer, R.id.act_goods_info_tv_title));
        assertEquals("28.0", text(buyer, R.id.act_goods_info_tv_price));
        assertTrue(chips.getChildAt(1).performClick());
        assertEquals("32.0", text(buyer, R.id.act_goods_info_tv_price));
        assertEquals("绿,大", text(view(buyer, R.id.act_goods_info_layout_1), R.id.layout_goods_info_parameter_item_tv_content));
    }
}
