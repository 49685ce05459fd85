/*
 * Checks the message list and the red envelope list, both reached from home-tab buttons, using
 * data made through Fixtures. Eleven paid orders give eleven order messages, loaded as a page of
 * ten plus one more, with no row repeated. The other two message kinds show one shop-review notice
 * and an empty list. Shop and platform envelopes appear under their own tabs, and claiming one
 * removes its row. An envelope emptied by another user stays listed and is refused. Both buttons
 * need login first.
 */
package com.quasaro.wuchanlian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.example.xutils.view.refresh.listview.BaseRefreshLayout;
import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.Fixtures;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.SendRedEnvelopesItemData;
import com.quasaro.wuchanlian.view.activity.MainActivity;
import com.quasaro.wuchanlian.view.activity.mine.MessageListActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.RedEnvelopesListActivity;
import com.quasaro.wuchanlian.view.activity.welcome.LoginActivity;

import org.junit.Test;

import java.util.HashSet;
import java.util.Map;

/** J17 messages, J18 red envelopes. */
public class MessageTest extends AppTestBase {

    /** The rows' texts of a list, one string per row. */
    static String[] rows(ListView list) {
        // Sized from the list's count; each row view comes from BrowseTest.row and is flattened by
        // texts, so a row becomes its texts joined by newlines.
        String[] out = new String[list.getCount()];
        for (int i = 0; i < out.length; i++) out[i] = texts(BrowseTest.row(list, i));
        return out;
    }

    /** Taps a button of the home tab of a fresh MainActivity. */
    static void homeButton(int id) {
        // A new MainActivity is started on every call; fragment 0 is the home tab, whose view
        // holds the button.
        start(MainActivity.class).getMModel().getMAryFrag()[0].requireView().findViewById(id).performClick();
    }

    @Test
    public void messagesOfThreeKindsPagedWithoutRepeats() {
        Fixtures.User owner = Fixtures.newUser(), buyer = Fixtures.newUser();
        int goodId = Fixtures.goodsWithSpecs(owner, Fixtures.approvedShop(owner).martId(), "苹果", "大", "1");
        // Eleven orders is one more than the first page of ten, so the second page must add
        // exactly one row.
        for (int i = 0; i < 11; i++) Fixtures.paidOrder(buyer, goodId, "大", 1);
        Fixtures.loginInApp(owner);
        homeButton(R.id.frag_home_pager_img_btn_message);
        MessageListActivity messages = next(MessageListActivity.class);
        BaseRefreshLayout refresh = view(messages, R.id.act_message_list_refresh_layout);
        ListView list = refresh.getListView();
        waitFor("first page", () -> list.getCount() == 10);
        // Scrolling to the last row before pulling up is what lets the pull load the next page.
        list.setSelection(9);
        settle();
        BrowseTest.pull(refresh, -500);
        BrowseTest.pull(refresh, 0); // taps while the page loads
        waitFor("second page", () -> list.getCount() == 11);
        settle();
        String[] orders = rows(list);
        assertEquals(11, orders.length);
        // A set of the row texts that still has eleven entries shows that no row was loaded twice,
        // even though the page was tapped mid-load.
        assertEquals(11, new HashSet<>(java.util.Arrays.asList(orders)).size());
        for (String row : orders) assertTrue(row, row.startsWith("新订单\n") && row.contains("您有新的订单 DD"));

        click(messages, R.id.act_message_list_tv_pingtai_tongzhi);
        waitFor("platform notices", () -> list.getCount() == 1);
        // The shop review made by approvedShop is the one platform notice.
        assertTrue(rows(list)[0].startsWith("店铺审核\n"));
        click(messages, R.id.act_message_list_tv_gongpai_huikui);
        waitFor("no feedback messages", () -> view(messages, R.id.layout_no_data_linear_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getCount());
    }

    /** A red envelope of the owner's shop for one receiver, sent and paid from the owner's balance. */
    static String envelope(Fixtures.User owner, int type, String title, String amount) {
        // Grants one envelope of the given type and amount and takes the order number from data;
        // the next call pays that order with the pay password the caller set beforehand.
        String no = Fixtures.call(Fixtures.APP, "redpackconfig/grant/json", owner.token(), Map.of("amount", amount, "redpackCount", 1,
                "redpackType", type, "grantType", 2, "title", title, "wishes", "恭喜发财")).get("data").getAsString();
        Fixtures.call(Fixtures.APP, "app/pay/redpackpay", owner.token(), Map.of("outOrderNo", no, "password", "123456"));
        // The title is returned so the test can find the row; each title ends with the owner's
        // phone, keeping it unique across runs.
        return title;
    }

    static int rowOf(ListView list, String text) {
        String[] rows = rows(list);
        // Returns the index of the first row whose text contains text, or -1 when none does.
        for (int i = 0; i < rows.length; i++) if (rows[i].contains(text)) return i;
        return -1;
    }

    @Test
    public void redEnvelopesListedByTypeAndClaimedOnes() {
        Fixtures.User owner = Fixtures.newUser();
        Fixtures.approvedShop(owner);
        Fixtures.setPayPassword(owner, "123456");
        // The 100 credited covers the four envelopes: 2.5 + 3 + 1 + 4 = 10.5.
        Fixtures.credit(owner, "100");
        String p = owner.phone(), a = envelope(owner, 1, "店庆A" + p, "2.5"), b = envelope(owner, 1, "店庆B" + p, "3"),
                gone = envelope(owner, 1, "抢光" + p, "1"), app = envelope(owner, 3, "平台" + p, "4");
        Fixtures.User user = Fixtures.newUser();
        Fixtures.loginInApp(user);
        homeButton(R.id.frag_home_pager_img_red_envelopes);
        RedEnvelopesListActivity envelopes = next(RedEnvelopesListActivity.class);
        ListView list = ((BaseRefreshLayout) view(envelopes, R.id.act_red_envelopes_refresh_layout)).getListView();
        waitFor("shop envelopes", () -> rowOf(list, a) >= 0 && rowOf(list, b) >= 0);
        // Type 3 is expected only under the platform tab, and type 1 only under the shop tab.
        assertEquals(-1, rowOf(list, app));
        click(envelopes, R.id.act_red_envelopes_list_tv_pingtai);
        waitFor("platform envelopes", () -> rowOf(list, app) >= 0);
        assertEquals(-1, rowOf(list, a));

        click(envelopes, R.id.act_red_envelopes_list_tv_shop);
        waitFor("shop envelopes", () -> rowOf(list, a) >= 0 && rowOf(list, gone) >= 0);
        BrowseTest.row(list, rowOf(list, a)).findViewById(R.id.list_red_envelopes_item_tv_btn).performClick();
        assertEquals("恭喜你，领取 2.5元 红包", confirm());
        // Claiming removes only that envelope's row, while envelope b stays.
        assertEquals(-1, rowOf(list, a));
        assertTrue(rowOf(list, b) >= 0);

        int goneId = ((SendRedEnvelopesItemData) list.getItemAtPosition(rowOf(list, gone))).getId();
        // A new user first claims the single envelope through the server, so the app's claim has
        // to fail.
        Fixtures.call(Fixtures.APP, "redpackconfig/get/" + goneId, Fixtures.newUser().token(), null);
        BrowseTest.row(list, rowOf(list, gone)).findViewById(R.id.list_red_envelopes_item_tv_btn).performClick();
        assertEquals("红包已领完或您不符合领取条件", confirm());
        assertTrue(rowOf(list, gone) >= 0);
    }

    @Test
    public void messagesAndRedEnvelopesAskForLoginFirst() {
        homeButton(R.id.frag_home_pager_img_btn_message);
        next(LoginActivity.class);
        homeButton(R.id.frag_home_pager_img_red_envelopes);
        // The envelope list opens before login is asked for, while the message button opens login
        // at once.
        next(RedEnvelopesListActivity.class);
        next(LoginActivity.class);
    }
}
