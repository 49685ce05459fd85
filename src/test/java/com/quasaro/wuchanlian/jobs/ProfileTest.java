/*
 * Exercises the profile screen reached from the Mine tab, real-name authentication and the
 * linked-accounts screen. After each step it checks both the app's screens and the user record
 * stored on the server. serverUser fetches that record over the API. writePicture writes
 * solid-colour JPEG files used as the gallery pick and the crop output. profile, linkedAccounts
 * and weChatRow navigate to the screens under test. The WeChat tests skip the WeChat app and call
 * the entry activity's response handler directly with a prepared answer.
 */
package com.quasaro.wuchanlian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.Fixtures;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyApplication;
import com.quasaro.wuchanlian.dialog.DialogSex;
import com.quasaro.wuchanlian.view.activity.MainActivity;
import com.quasaro.wuchanlian.view.activity.mine.MyInfoActivity;
import com.quasaro.wuchanlian.view.activity.mine.RealNameAuthenticationActivity;
import com.quasaro.wuchanlian.view.activity.mine.set.BindingAccountActivity;
import com.quasaro.wuchanlian.view.activity.mine.set.SetActivity;
import com.quasaro.wuchanlian.view.activity.mine.surplus.MySurplusActivity;
import com.quasaro.wuchanlian.view.activity.mine.surplus.SurplusWithdrawalActivity;
import com.quasaro.wuchanlian.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Map;

import app.dialog.InputDialog;
import app.dialog.PhotoPicker;
import app.timepicker.DatePickerDialog;

/** J26 edit profile, J27 real-name authentication, J30 linked accounts. */
public class ProfileTest extends AppTestBase {

    /**
     * Returns the data object of the user/info API for the user's token. Tests read saved fields
     * such as picImg, sex, birth, idCard and openidApp from it.
     */
    static JsonObject serverUser(Fixtures.User u) {
        return Fixtures.call(Fixtures.APP, "user/info", u.token(), null).getAsJsonObject("data");
    }

    /**
     * Fills a width x height ARGB_8888 bitmap with one colour and saves it as JPEG at quality 90.
     * FileOutputStream overwrites any existing file.
     */
    static void writePicture(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Opens the profile screen from the Mine tab; the user allows the camera. */
    static MyInfoActivity profile(MainActivity main) {
        click(main, R.id.view_edit);
        // The camera permission is granted while the profile screen opens, as if the user allowed
        // it.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        return next(MyInfoActivity.class);
    }

    @Test
    public void editProfileHeadNicknameSexAndBirthday() throws Exception {
        Fixtures.User u = Fixtures.newUser();
        MainActivity main = MineTest.mineTab(u);
        MyInfoActivity info = profile(main);
        assertEquals(u.phone(), text(info, R.id.act_my_info_tv_phone));

        // head photo: gallery pick, then the crop screen writes the picture where the picker asked
        click(info, R.id.act_my_info_img_user_head);
        // The picker's choice dialog is held in a static field. Its local-gallery option starts a
        // pick activity, which the test answers itself.
        assertTrue(PhotoPicker.choiceDialog.findViewById(R.id.choice_pic_dialog_tv_get_from_local).performClick());
        Intent pick = shadowOf(app()).getNextStartedActivity();
        File picked = new File(info.getCacheDir(), "picked.jpg");
        writePicture(picked, 60, 40, 0xFF3366CC);
        // Answers the gallery pick with the picked file's Uri. The picker then starts a crop
        // request on that same Uri, checked below.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());
        // No crop app runs, so the test writes the cropped result itself to the path the picker
        // chose, then reports success.
        writePicture(new File(PhotoPicker.imagePath), 60, 40, 0xFF3366CC);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals("修改成功", confirm());
        // The uploaded head is downloaded from the URL the server saved and must keep the 60x40
        // size of the written picture.
        String url = serverUser(u).get("picImg").getAsString();
        try (InputStream in = new URL(url).openStream()) {
            Bitmap shown = BitmapFactory.decodeStream(in);
            assertEquals(60, shown.getWidth());
            assertEquals(40, shown.getHeight());
        }
        // The Mine tab's head view carries that same URL as its tag, so the tab was updated
        // without being reopened.
        assertEquals(url, view(main, R.id.frag_mine_round_img_user_head).getTag());
        waitFor("head shown", () -> ((ImageView) view(info, R.id.act_my_info_img_user_head)).getDrawable() instanceof BitmapDrawable);

        // nickname, shown on the Mine tab too
        click(info, R.id.act_my_info_tv_nickname_title);
        ((EditText) InputDialog.dialog.findViewById(R.id.input_dialog_tv_content)).setText("阿花");
        // performClick must return true, meaning the OK view had a click handler.
        assertTrue(InputDialog.dialog.findViewById(R.id.input_dialog_tv_ok).performClick());
        assertEquals("修改成功", confirm());
        assertEquals("阿花", text(info, R.id.act_my_info_tv_user_nickname));
        assertEquals("阿花", text(main, R.id.frag_mine_tv_user_name));

        // sex, once
        click(info, R.id.act_my_info_tv_sex_title);
        // Sex can be set only once: a warning comes first, and after girl is chosen a second
        // attempt is refused.
        assertEquals("性别一旦设置，就不能更改", confirm());
        assertTrue(latestDialog().findViewById(R.id.dialog_sex_tv_girl).performClick());
        assertEquals("修改成功", confirm());
        assertEquals("女", text(info, R.id.act_my_info_tv_sex));
        click(info, R.id.act_my_info_tv_sex_title);
        assertEquals("设置过了，不能在修改了", confirm());

        // birthday, once, with the date picker
        click(info, R.id.act_my_info_tv_birth_title);
        assertEquals("出生日期一旦设置，就不能更改", confirm());
        // Each wheel index is 2 plus the zero-based offset of the value, and the years start at
        // minYear, 120 years before the current year. So 1990 sits at 2 + 1990 - minYear, month
        // offset 4 gives 05 and day offset 8 gives 09, which makes 1990-05-09.
        int minYear = Calendar.getInstance().get(Calendar.YEAR) - 120;
        wheel(DatePickerDialog.dialog.findViewById(R.id.dialogRiQiListViewNian), 2 + 1990 - minYear);
        wheel(DatePickerDialog.dialog.findViewById(R.id.dialogRiQiListViewYue), 2 + 4);
        wheel(DatePickerDialog.dialog.findViewById(R.id.dialogRiQiListViewRi), 2 + 8);
        assertTrue(DatePickerDialog.dialog.findViewById(R.id.dialogRiQiTvOk).performClick());
        assertEquals("修改成功", confirm());
        assertEquals("1990-05-09", text(info, R.id.act_my_info_tv_birth));
        click(info, R.id.act_my_info_tv_birth_title);
        assertEquals("设置过了，不能在修改了", confirm());

        JsonObject saved = serverUser(u);
        assertEquals("阿花", saved.get("userName").getAsString());
        // Choosing girl is stored on the server as sex 2.
        assertEquals(2, saved.get("sex").getAsInt());
        assertEquals("1990-05-09", saved.get("birth").getAsString());
    }

    @Test
    public void realNameWithTwoIdPicturesThenWithdrawalNoLongerAsksForIt() {
        Fixtures.User u = Fixtures.newUser();
        MainActivity main = MineTest.mineTab(u);
        MyInfoActivity info = profile(main);
        click(info, R.id.act_my_info_tv_real_name_title);
        RealNameAuthenticationActivity real = next(RealNameAuthenticationActivity.class);
        click(real, R.id.act_real_name_authentication_img_id_1);
        // Each ID slot is tapped first so that pickPicture fills that slot. The front and back
        // must end up as two different uploaded files.
        pickPicture(real);
        click(real, R.id.act_real_name_authentication_img_id_2);
        pickPicture(real);
        type(real, R.id.act_real_name_authentication_edt_name, "李雷");
        type(real, R.id.act_real_name_authentication_edt_card_number, "330102199001011234");
        click(real, R.id.act_real_name_authentication_tv_ok);
        assertEquals("实名认证成功", confirm());
        // Delivers the authentication screen's result to the profile screen, which then shows the
        // real name.
        returnResult(info, real);
        assertEquals("李雷", text(info, R.id.act_my_info_tv_user_name));
        click(info, R.id.act_my_info_tv_real_name_title);
        // After success, the real-name entry only reports that authentication is already done.
        assertEquals("已经认证过了，不需要重复认证", confirm());

        JsonObject saved = serverUser(u);
        assertEquals("330102199001011234", saved.get("idCard").getAsString());
        String front = saved.get("idcardFrontImg").getAsString(), back = saved.get("idcardBackImg").getAsString();
        // Both ID pictures must be served under the app server's files/ path and must not be the
        // same file.
        assertTrue(front.startsWith(Fixtures.APP + "files/") && back.startsWith(Fixtures.APP + "files/") && !front.equals(back));

        click(main, R.id.frag_mine_tv_yue_biaoti);
        click(next(MySurplusActivity.class), R.id.act_my_surplus_tv_tixian);
        SurplusWithdrawalActivity withdrawal = next(SurplusWithdrawalActivity.class);
        type(withdrawal, R.id.act_surplus_withdrawal_edt_price, "5");
        click(withdrawal, R.id.act_surplus_withdrawal_tv_withdrawal);
        // With real-name authentication done, a withdrawal of 5 goes straight to the pay-password
        // dialog, and message() is empty.
        BuyingTest.waitDialog(R.id.dialog_pay_password_tv_grid_view);
        assertEquals("", message());
    }

    @Test
    public void realNameChecksBothPicturesNameAndNumberFirst() {
        Fixtures.User u = Fixtures.newUser();
        click(profile(MineTest.mineTab(u)), R.id.act_my_info_tv_real_name_title);
        RealNameAuthenticationActivity real = next(RealNameAuthenticationActivity.class);
        click(real, R.id.act_real_name_authentication_tv_ok);
        // The checks run in a fixed order: front picture, back picture, name, then ID number.
        assertEquals("请拍摄身份证正面", confirm());
        click(real, R.id.act_real_name_authentication_img_id_1);
        pickPicture(real, () -> click(real, R.id.act_real_name_authentication_img_id_2)); // back tapped before the front is uploaded
        click(real, R.id.act_real_name_authentication_tv_ok);
        // The back tap made during the front's upload did not count, so the back picture is still
        // asked for.
        assertEquals("请拍摄身份证反面", confirm());
        click(real, R.id.act_real_name_authentication_img_id_2);
        pickPicture(real);
        click(real, R.id.act_real_name_authentication_tv_ok);
        assertEquals("请输入真实姓名", confirm());
        type(real, R.id.act_real_name_authentication_edt_name, "李雷");
        click(real, R.id.act_real_name_authentication_tv_ok);
        assertEquals("请输入身份证号码", confirm());
        assertFalse(real.isFinishing());
        // Nothing reached the server: its realName is still empty.
        assertEquals("", serverUser(u).get("realName").getAsString());
    }

    /** The WeChat row of the linked accounts screen. */
    static View weChatRow(BindingAccountActivity accounts) {
        // The WeChat row is the first child of the accounts layout.
        return ((ViewGroup) view(accounts, R.id.ac_binding_account_linear_layout)).getChildAt(0);
    }

    /**
     * Reads the row's info text, which tells whether the account is linked.
     */
    static String rowState(View row) {
        return ((TextView) row.findViewById(R.id.list_price_item_tv_info)).getText().toString();
    }

    static BindingAccountActivity linkedAccounts(Fixtures.User u) {
        MainActivity main = MineTest.mineTab(u);
        // Mine row 6 opens settings, and item 1 of the settings list opens the linked-accounts
        // screen.
        MineTest.row(main, 6);
        clickItem(view(next(SetActivity.class), R.id.act_set_list_view), 1);
        return next(BindingAccountActivity.class);
    }

    @Test
    public void weChatBindIsRefusedAndTheAccountStaysUnbound() {
        Fixtures.User u = Fixtures.newUser();
        BindingAccountActivity accounts = linkedAccounts(u);
        View row = weChatRow(accounts);
        assertEquals("微信\n关联账户\n", texts(row));
        // The static login callback is cleared first, so a non-null value after the click proves
        // the click registered it.
        WXEntryActivity.Companion.setMWxLoginCallBack(null);
        assertTrue(row.performClick());
        assertTrue(WXEntryActivity.Companion.getMWxLoginCallBack() != null);

        // WeChat's answer: the user refused the sign-in
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        entry.onResp(refused);
        settle();
        // The denied answer closes the entry screen and leaves neither the local user data nor the
        // server with an openidApp.
        assertTrue(entry.isFinishing());
        assertEquals("关联账户", rowState(row));
        assertEquals("", MyApplication.Companion.getInstance().getMPublicData().getMLoginUserData().getOpenIdApp());
        assertEquals("", serverUser(u).get("openidApp").getAsString());
    }

    @Test
    public void aBoundWeChatAccountIsUnboundAfterConfirming() {
        Fixtures.User u = Fixtures.newUser();
        // The account is bound through the API first, so the screen opens in the bound state.
        Fixtures.call(Fixtures.APP, "user/wx/bind", u.token(), Map.of("unionid", "u1", "openidApp", "o1"));
        View row = weChatRow(linkedAccounts(u));
        assertEquals("解除授权", rowState(row));
        assertTrue(row.performClick());
        // Unbinding asks for confirmation and then reports the result. Both prompts are confirmed
        // in turn.
        assertEquals("确定解除微信授权", confirm());
        assertEquals("已解除绑定", confirm());
        assertEquals("关联账号", rowState(row));
        assertEquals("", serverUser(u).get("openidApp").getAsString());
        assertEquals("", MyApplication.Companion.getInstance().getMPublicData().getMLoginUserData().getOpenIdApp());
    }
}
