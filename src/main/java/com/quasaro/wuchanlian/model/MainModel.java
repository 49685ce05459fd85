/*
 * Holds the main screen's four page fragments and the matching bottom navigation items, and shows
 * the privacy agreement dialog until acceptance has been recorded. Fragments and items are listed
 * in matching order: home, nearby, 公排回馈, mine.
 */
package com.quasaro.wuchanlian.model;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.data.CacheShared;
import com.quasaro.wuchanlian.dialog.DialogPrivacyAgreement;
import com.quasaro.wuchanlian.view.fragment.FeedbackFragment;
import com.quasaro.wuchanlian.view.fragment.HomePagerFragment;
import com.quasaro.wuchanlian.view.fragment.MineFragment;
import com.quasaro.wuchanlian.view.fragment.NearbyFragment;
import com.quasaro.wuchanlian.view.layout.LayoutBottomNavigation;

import kotlin.Unit;
import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

/**
 * 主界面
 */
public final class MainModel extends BaseModel {

    // 存储动态碎片
    private final Fragment[] mAryFrag = new Fragment[] {
            new HomePagerFragment(), new NearbyFragment(), new FeedbackFragment(), new MineFragment()
    };
    /**
     * The fragments are created once when the model is built, and the same instances are returned
     * on every call.
     */
    public final Fragment[] getMAryFrag() {
        return mAryFrag;
    }

    /**
     * Each item pairs a normal and a selected icon with its label, in the same order as mAryFrag.
     */
    private final ArrayList<LayoutBottomNavigation.BottomItem> mListBottom = ArraysKt
            .toCollection(
                new LayoutBottomNavigation.BottomItem[] {
                        new LayoutBottomNavigation.BottomItem(
                                R.mipmap.home_page_normal, R.mipmap.home_page_select, "首页"),
                        new LayoutBottomNavigation.BottomItem(
                                R.mipmap.nearby_normal, R.mipmap.nearby_select, "附近"),
                        new LayoutBottomNavigation.BottomItem(
                                R.mipmap.money_normal, R.mipmap.money_select, "公排回馈"),
                        new LayoutBottomNavigation.BottomItem(
                                R.mipmap.mine_normal, R.mipmap.mine_select, "我的")
                }, new ArrayList<>());
    public final ArrayList<LayoutBottomNavigation.BottomItem> getMListBottom() {
        return mListBottom;
    }

    /**
     * 展示隐私协议的弹窗
     * @param activity Activity
     */
    public final void showPrivacyAgreementDialog(@NotNull Activity activity) {
        // The flag is saved only inside the dialog's callback, so until that callback runs, each
        // call shows the dialog again; once it is saved, later calls do nothing.
        if (!CacheShared.INSTANCE.getPrivacyAgreementFlag()) {
            DialogPrivacyAgreement.INSTANCE.onShow(
                    activity, () -> {
                        CacheShared.INSTANCE.savePrivacyAgreementFlag(true);
                        return Unit.INSTANCE;
                    });
        }
    }

}
