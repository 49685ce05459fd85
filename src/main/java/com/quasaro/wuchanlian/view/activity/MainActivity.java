/*
 * Main screen that hosts the fragments held in MainModel in one frame layout, switched by a bottom
 * navigation bar. onInit shows the first fragment and wires the bar: tabs 0 and 1 switch directly,
 * and later tabs go through the model's login check. It then requests location permission with a
 * callback that starts location. onChangeFragment hides whichever fragment is visible and shows or
 * adds the chosen one, and the back key and activity results also route through it. Back on the
 * first tab needs two presses within three seconds to exit.
 */
package com.quasaro.wuchanlian.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.base.BaseApplication;
import app.dialog.TitleDialog;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyActivity;
import com.quasaro.wuchanlian.model.MainModel;
import com.quasaro.wuchanlian.view.layout.LayoutBottomNavigation;

import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.NoSuchElementException;

public final class MainActivity extends MyActivity {
    public static final Companion Companion = new Companion(null);
    private final MainModel mModel = new MainModel();
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it is 0 until the
     * first such press.
     */
    private long mTime;

    public final MainModel getMModel() {
        return this.mModel;
    }

    @Override
    public int onGetContentViewLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onInit() {
        int contentColor = ContextCompat.getColor(this, R.color.tv_content_color);
        int mainColor = ContextCompat.getColor(this, R.color.main_color);
        this.mModel.showPrivacyAgreementDialog(this);
        Fragment fragment = this.mModel.getMAryFrag()[0];
        // Adding a fragment that is already added would throw, so an attached first fragment is
        // only shown.
        if (fragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(fragment);
            transaction.commit();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.act_main_frame_layout, fragment);
            transaction.commit();
        }
        // Tabs after the second one require login before switching
        final class BottomItemSelected extends Lambda implements Function1 {
            BottomItemSelected() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                return invoke(((Number) o).intValue());
            }

            public final boolean invoke(int position) {
                Ref.BooleanRef isOk = new Ref.BooleanRef();
                // Passing position - 2 is the inverse of onActivityResult, which switches to
                // requestCode + 2 after a successful result.
                if (position > 1) {
                    mModel.onCheckIsLogin(MainActivity.this, null, position - 2, new LoginTabSwitchAction(MainActivity.this, position, isOk));
                } else {
                    onChangeFragment(position);
                    isOk.element = true;
                }
                // True for tabs 0 and 1; for later tabs it reflects whether LoginTabSwitchAction
                // had already run when onCheckIsLogin returned.
                return isOk.element;
            }
        }
        ((LayoutBottomNavigation) findViewById(R.id.act_main_layout_bottom_navigation)).onInitView(this.mModel.getMListBottom(), 0, contentColor, mainColor, new BottomItemSelected());
        // Location is started through this callback rather than directly here.
        requestLocalPermissions(StartLocationAction.INSTANCE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Every key but back goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // On the first tab, back arms or confirms exit; on any other tab it returns to the first
        // tab. Example: a press 1500 ms after the hint exits, while one 5000 ms later only shows
        // the hint again and resets the timer.
        if (!this.mModel.getMAryFrag()[0].isHidden()) {
            if (System.currentTimeMillis() - this.mTime > 3000) {
                this.mTime = System.currentTimeMillis();
                Toast.makeText(BaseApplication.Companion.getInstance(), "再按一次退出", Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
        } else {
            onChangeFragment(0);
        }
        // Returning true consumes the back key, so the default handling does not also finish the
        // activity.
        return true;
    }

    @Override
    public void onSetClick() {
    }

    public final void onChangeFragment(int position) {
        boolean inRange;
        // Only positions 0 to 3 are accepted; anything else shows an error dialog and changes
        // nothing.
        if (0 <= position && position < 4) {
            inRange = true;
        } else {
            inRange = false;
        }
        if (!inRange) {
            TitleDialog.show(TitleDialog.instance, this, null, "选择界面错误", false, null, null, 0, 122);
            return;
        }
        ((LayoutBottomNavigation) findViewById(R.id.act_main_layout_bottom_navigation)).selectItem(position);
        // An already-added fragment is shown and a new one is added to the frame layout; in both
        // cases the first visible fragment is hidden first.
        if (this.mModel.getMAryFrag()[position].isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment[] mAryFrag = this.mModel.getMAryFrag();
            int length = mAryFrag.length;
            int index = 0;
            // One fragment is expected to be visible; if none is, this throws
            // NoSuchElementException before commit. Selecting the current tab hides and re-shows
            // the same fragment in one transaction.
            while (true) {
                if (index >= length) {
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                } else if (mAryFrag[index].isVisible()) {
                    transaction.hide(mAryFrag[index]);
                    transaction.show(this.mModel.getMAryFrag()[position]);
                    break;
                } else {
                    index++;
                }
            }
            transaction.commit();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment[] mAryFrag = this.mModel.getMAryFrag();
        int length = mAryFrag.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                throw new NoSuchElementException("Array contains no element matching the predicate.");
            } else if (mAryFrag[index].isVisible()) {
                transaction.hide(mAryFrag[index]);
                transaction.add(R.id.act_main_frame_layout, this.mModel.getMAryFrag()[position]);
                transaction.commit();
                return;
            } else {
                index += 1;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        boolean inRange;
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only request codes 0 and 1 map to tabs: 0 goes to tab 2 and 1 goes to tab 3, and other
        // codes are ignored.
        if (0 <= requestCode && requestCode < 2) {
            inRange = true;
        } else {
            inRange = false;
        }
        if (inRange) {
            onChangeFragment(requestCode + 2);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Starts MainActivity with an explicit intent that has no extras or flags.
         */
        public final void onStart(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
    }
}
