/*
 * Shows the logged-in user's profile (head picture, real name, nickname, sex, birth date and
 * phone) and lets each field be changed through a dialog or another screen. onInit copies the
 * shared login data into the views, and onSetClick ties each title and the head picture to its own
 * edit flow. Each edit goes through MyInfoModel or PublicModel and updates the matching view only
 * inside the success callback. The nickname and head flows also call the static mCallBack. Callers
 * open the screen through Companion.onStart, which stores that callback before the activity
 * starts. Sex and birth date can be set only while their views are blank.
 */
package com.quasaro.wuchanlian.view.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyActivity;
import com.quasaro.wuchanlian.base.MyApplication;
import com.quasaro.wuchanlian.dataclass.LoginUserData;
import com.quasaro.wuchanlian.dialog.DialogSex;
import com.quasaro.wuchanlian.model.MyInfoModel;
import com.quasaro.wuchanlian.model.PublicModel;

import app.base.BaseApplication;
import app.dialog.InputDialog;
import app.dialog.PhotoPicker;
import app.dialog.TitleDialog;
import app.timepicker.DatePickerDialog;
import app.image.ImageLoader;
import app.util.ScreenUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Extends MyActivity, which declares the onInit, onSetClick and onGetContentViewLayoutId hooks
 * overridden here and supplies requestCameraPermissions.
 */
public final class MyInfoActivity extends MyActivity {
    /**
     * This static is set on each onStart and let go of when the activity closes; it is called
     * after every successful nickname or head change.
     */
    static Function0<Unit> mCallBack;
    /**
     * Holds the static launcher and carries no state of its own.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Each activity instance has one model, and every update flow below sends its request through
     * it, getting a message string back in the callback.
     */
    final MyInfoModel mModel = new MyInfoModel();

    @Override
    protected void onDestroy() {
        // isFinishing tells a real close apart from a destroy caused by a configuration change. In
        // the second case the callback is kept, so the recreated activity still notifies the
        // caller.
        super.onDestroy();
        if (isFinishing()) mCallBack = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 comes back from real-name authentication started in onSetClick. Requests 1000
        // to 1002 are passed on to PhotoPicker. Any other code is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result changes nothing on screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // The name is read again from the shared login data, not from the returned
                    // Intent. If no user is logged in, the view is left unchanged.
                    LoginUserData mLoginUserData = MyApplication.Companion.getInstance().getMPublicData().getMLoginUserData();
                    if (mLoginUserData == null) {
                        break;
                    }
                    ((TextView) findViewById(R.id.act_my_info_tv_user_name)).setText(mLoginUserData.getRealName());
                    break;
                case 1000:
                case 1001:
                case 1002:
                    // screenWidth is filled from the display metrics only when it is not yet
                    // positive. Both size arguments given to handleResult come from it.
                    if (ScreenUtils.screenWidth <= 0) {
                        ScreenUtils.screenWidth = BaseApplication.Companion.getInstance().getResources().getDisplayMetrics().widthPixels;
                    }
                    int width = ScreenUtils.screenWidth;
                    if (ScreenUtils.screenWidth <= 0) {
                        ScreenUtils.screenWidth = BaseApplication.Companion.getInstance().getResources().getDisplayMetrics().widthPixels;
                    }
                    // handleResult delivers a local file path. The chain then compresses the file,
                    // uploads it, saves the URL on the user record and shows the picture. Each
                    // step starts only inside the previous step's callback, so that order is
                    // fixed.
                    PhotoPicker.instance.handleResult(this, null, requestCode, data, new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String path) {
                            Intrinsics.checkNotNullParameter(path, "path");
                            Function1<String, Unit> callBack = new Function1<String, Unit>() {
                                @Override
                                public Unit invoke(String str) {
                                    Intrinsics.checkNotNullParameter(str, "str");
                                    // Uploads the compressed file and passes its remote URL to the
                                    // next step.
                                    PublicModel.INSTANCE.onUpPic(MyInfoActivity.this, str, new Function1<String, Unit>() {
                                        @Override
                                        public Unit invoke(String url) {
                                            Intrinsics.checkNotNullParameter(url, "url");
                                            // Stores the URL as the user's head picture. The image
                                            // view is updated only inside this callback.
                                            mModel.onUpdateHeadPath(MyInfoActivity.this, url, new Function1<String, Unit>() {
                                                @Override
                                                public Unit invoke(String msg) {
                                                    Intrinsics.checkNotNullParameter(msg, "msg");
                                                    ShapeableImageView shapeableImageView = (ShapeableImageView) findViewById(R.id.act_my_info_img_user_head);
                                                    Intrinsics.checkNotNullExpressionValue(shapeableImageView, "act_my_info_img_user_head");
                                                    // default loading/failure images with centre-crop scaling
                                                    int loadingId = (0x1c & 4) != 0 ? ImageLoader.defaultPlaceholder : 0;
                                                    int failureId = 0;
                                                    if ((0x1c & 8) != 0) {
                                                        failureId = ImageLoader.defaultErrorImage;
                                                    }
                                                    ImageView.ScaleType type;
                                                    if ((0x1c & 0x10) != 0) {
                                                        type = ImageView.ScaleType.CENTER_CROP;
                                                    } else {
                                                        type = null;
                                                    }
                                                    // Binds the uploaded remote URL, not the local file,
                                                    // so the view shows what was sent.
                                                    x.image().bind(shapeableImageView, url, new ImageOptions.Builder()
                                                            .setImageScaleType(type)
                                                            .setLoadingDrawableId(loadingId)
                                                            .setFailureDrawableId(failureId)
                                                            .build());
                                                    // The static is read into a local first, because
                                                    // onDestroy may clear it when the activity finishes.
                                                    Function0<Unit> changeCallBack = MyInfoActivity.mCallBack;
                                                    if (changeCallBack != null) {
                                                        changeCallBack.invoke();
                                                    }
                                                    return Unit.INSTANCE;
                                                }
                                            });
                                            return Unit.INSTANCE;
                                        }
                                    });
                                    return Unit.INSTANCE;
                                }
                            };
                            // PhotoPicker.compressTask is a static shared by every caller. A
                            // running compression is cancelled before a new one starts, so at most
                            // one compression is tracked at a time.
                            AsyncTask currentTask = PhotoPicker.compressTask;
                            if (currentTask != null && !currentTask.isCancelled()) {
                                AsyncTask runningTask = PhotoPicker.compressTask;
                                if (runningTask != null) {
                                    runningTask.cancel(true);
                                }
                            }
                            PhotoPicker.compressTask = null;
                            // Runs on the thread pool instead of AsyncTask's default serial
                            // executor, so it does not queue behind other tasks. The value 6144 is
                            // passed through to CompressTask unchanged.
                            PhotoPicker.CompressTask compressTask = new PhotoPicker.CompressTask(MyInfoActivity.this, path, 6144, callBack);
                            PhotoPicker.compressTask = compressTask;
                            compressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            return Unit.INSTANCE;
                        }
                    }, width, ScreenUtils.screenWidth);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onInit() {
        // With no logged-in user every view keeps its layout default, which the click handlers
        // then read as blank.
        LoginUserData loginUserData = MyApplication.Companion.getInstance().getMPublicData().getMLoginUserData();
        if (loginUserData != null) {
            ShapeableImageView shapeableImageView = (ShapeableImageView) findViewById(R.id.act_my_info_img_user_head);
            Intrinsics.checkNotNullExpressionValue(shapeableImageView, "act_my_info_img_user_head");
            String picImg = loginUserData.getPicImg();
            // default loading/failure images with centre-crop scaling
            ImageView.ScaleType type = null;
            // Same mask as the upload path: 0x1c has all three bits set, so each of these three
            // values takes its non-default branch.
            int loadingId = (0x1c & 4) != 0 ? ImageLoader.defaultPlaceholder : 0;
            int failureId = (0x1c & 8) != 0 ? ImageLoader.defaultErrorImage : 0;
            if ((0x1c & 0x10) != 0) {
                type = ImageView.ScaleType.CENTER_CROP;
            }
            // picImg must be non-null. A null value throws here, before anything is bound.
            Intrinsics.checkNotNullParameter(picImg, "picPath");
            x.image().bind(shapeableImageView, picImg, new ImageOptions.Builder()
                    .setImageScaleType(type)
                    .setLoadingDrawableId(loadingId)
                    .setFailureDrawableId(failureId)
                    .build());
            ((TextView) findViewById(R.id.act_my_info_tv_user_name)).setText(loginUserData.getRealName());
            ((TextView) findViewById(R.id.act_my_info_tv_user_nickname)).setText(loginUserData.getUserName());
            // Sex codes 1 and 2 each select one of two fixed labels. Any other value shows empty
            // text, which the sex click handler treats as not yet chosen.
            int sex = loginUserData.getSex();
            ((TextView) findViewById(R.id.act_my_info_tv_sex)).setText(sex != 1 ? sex != 2 ? "" : "\u5973" : "\u7537");
            TextView textView = (TextView) findViewById(R.id.act_my_info_tv_birth);
            String birth = loginUserData.getBirth();
            // Only the first ten characters are kept, the length of a yyyy-MM-dd date, so a value
            // with a trailing time part shows as the date alone. Shorter values are shown whole.
            // An empty birth leaves the view blank, which lets the birth handler allow setting it.
            if (birth.length() > 10) {
                birth = birth.substring(0, 10);
            }
            textView.setText(birth);
            ((TextView) findViewById(R.id.act_my_info_tv_phone)).setText(loginUserData.getPhone());
        }
    }

    @Override
    public int onGetContentViewLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    public void onSetClick() {
        ((ShapeableImageView) findViewById(R.id.act_my_info_img_user_head)).setOnClickListener(view -> {
            // The photo choice dialog is opened from the permission callback, and its results come
            // back through onActivityResult.
            requestCameraPermissions(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    PhotoPicker.showChoiceDialog(PhotoPicker.instance, MyInfoActivity.this, null, 0, 6);
                    return Unit.INSTANCE;
                }
            });
        });
        ((TextView) findViewById(R.id.act_my_info_tv_real_name_title)).setOnClickListener(view -> {
            CharSequence text = ((TextView) findViewById(R.id.act_my_info_tv_user_name)).getText();
            Intrinsics.checkNotNullExpressionValue(text, "act_my_info_tv_user_name.text");
            // Blank text, whitespace only included, means authentication has not been done. It
            // starts RealNameAuthenticationActivity with request code 0, which onActivityResult
            // uses to refresh the name. Otherwise only a notice is shown.
            if (StringsKt.isBlank(text)) {
                RealNameAuthenticationActivity.Companion.onStart(this, 0);
                return;
            }
            TitleDialog.show$default(TitleDialog.instance, MyInfoActivity.this, null,
                    "\u5df2\u7ecf\u8ba4\u8bc1\u8fc7\u4e86\uff0c\u4e0d\u9700\u8981\u91cd\u590d\u8ba4\u8bc1", false, null,
                    null, 0, 122);
        });
        ((TextView) findViewById(R.id.act_my_info_tv_nickname_title)).setOnClickListener(view -> {
            // Whatever text is entered is sent as the new nickname.
            InputDialog.show(InputDialog.instance, MyInfoActivity.this, "\u6635\u79f0", "\u8bf7\u8f93\u5165\u6635\u79f0", 1, new Function1<String, Unit>() {
                @Override
                public Unit invoke(String content) {
                    Intrinsics.checkNotNullParameter(content, "content");
                    mModel.onUpdateNickName(MyInfoActivity.this, content, new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String msg) {
                            Intrinsics.checkNotNullParameter(msg, "msg");
                            ((TextView) findViewById(R.id.act_my_info_tv_user_nickname)).setText(content);
                            Function0<Unit> callBack = MyInfoActivity.mCallBack;
                            if (callBack != null) {
                                callBack.invoke();
                            }
                            return Unit.INSTANCE;
                        }
                    });
                    return Unit.INSTANCE;
                }
            }, 0, 32);
        });
        ((TextView) findViewById(R.id.act_my_info_tv_sex_title)).setOnClickListener(view -> {
            // Sex may be set only once. A blank view opens a confirmation, then the chooser. A
            // filled view only shows a notice.
            if (StringsKt.isBlank(((TextView) findViewById(R.id.act_my_info_tv_sex)).getText())) {
                TitleDialog.show$default(TitleDialog.instance, MyInfoActivity.this, "\u6ce8\u610f",
                        "\u6027\u522b\u4e00\u65e6\u8bbe\u7f6e\uff0c\u5c31\u4e0d\u80fd\u66f4\u6539", true, null, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        DialogSex.INSTANCE.onShow(MyInfoActivity.this, new Function1<Integer, Unit>() {
                            @Override
                            public Unit invoke(Integer sex) {
                                // The chooser's value 0 counts as no selection, and nothing is
                                // sent.
                                if (sex.intValue() == 0) {
                                    return Unit.INSTANCE;
                                }
                                mModel.onUpdateSex(MyInfoActivity.this, sex.intValue(), new Function1<String, Unit>() {
                                    @Override
                                    public Unit invoke(String msg) {
                                        Intrinsics.checkNotNullParameter(msg, "msg");
                                        // The returned message is shown first.
                                        TitleDialog.show$default(TitleDialog.instance, MyInfoActivity.this, null, msg, false, null, null, 0, 122);
                                        // The label is rebuilt from the shared login data using
                                        // the same 1/2 mapping as onInit, not taken from the
                                        // chosen value. It stays as it was if no user is logged
                                        // in.
                                        LoginUserData mLoginUserData = MyApplication.Companion.getInstance().getMPublicData().getMLoginUserData();
                                        if (mLoginUserData != null) {
                                            int userSex = mLoginUserData.getSex();
                                            ((TextView) findViewById(R.id.act_my_info_tv_sex)).setText(userSex != 1 ? userSex != 2 ? "" : "\u5973" : "\u7537");
                                        }
                                        return Unit.INSTANCE;
                                    }
                                });
                                return Unit.INSTANCE;
                            }
                        });
                        return Unit.INSTANCE;
                    }
                }, 0, 80);
                return;
            }
            TitleDialog.show$default(TitleDialog.instance, MyInfoActivity.this, null,
                    "\u8bbe\u7f6e\u8fc7\u4e86\uff0c\u4e0d\u80fd\u5728\u4fee\u6539\u4e86", false, null, null, 0, 122);
        });
        ((TextView) findViewById(R.id.act_my_info_tv_birth_title)).setOnClickListener(view -> {
            // Birth date follows the same once-only rule as sex: blank text opens a confirmation
            // and then the date picker.
            if (StringsKt.isBlank(((TextView) findViewById(R.id.act_my_info_tv_birth)).getText())) {
                TitleDialog.show$default(TitleDialog.instance, MyInfoActivity.this, "\u6ce8\u610f",
                        "\u51fa\u751f\u65e5\u671f\u4e00\u65e6\u8bbe\u7f6e\uff0c\u5c31\u4e0d\u80fd\u66f4\u6539", true, null, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // This calendar supplies the picker's range and start values, and the pick
                        // callback later reuses it to build the chosen date.
                        Calendar calendar = Calendar.getInstance();
                        // Years run from 120 years ago to this year, and today is the starting
                        // choice. MONTH is zero-based, so one is added for display.
                        DatePickerDialog.show(MyInfoActivity.this, calendar.get(Calendar.YEAR) - 120, calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), new Function3<String, String, String, Unit>() {
                            @Override
                            public Unit invoke(String year, String month, String day) {
                                Intrinsics.checkNotNullParameter(year, "year");
                                Intrinsics.checkNotNullParameter(month, "month");
                                Intrinsics.checkNotNullParameter(day, "day");
                                // The picker returns strings with a 1-based month, so month "3"
                                // becomes Calendar index 2. parseInt throws on text that is not
                                // numeric. The time of day left over from getInstance stays in the
                                // calendar, but the format below drops it.
                                calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                                // Formats in the device's default time zone and locale, which
                                // gives a ten-character yyyy-MM-dd string.
                                String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date(calendar.getTimeInMillis()));
                                mModel.onUpdateBirth(MyInfoActivity.this, format, new Function1<String, Unit>() {
                                    @Override
                                    public Unit invoke(String msg) {
                                        Intrinsics.checkNotNullParameter(msg, "msg");
                                        TitleDialog.show$default(TitleDialog.instance, MyInfoActivity.this, null, msg, false, null, null, 0, 122);
                                        // As with sex, the shown value is re-read from the shared
                                        // login data and cut to ten characters.
                                        LoginUserData mLoginUserData = MyApplication.Companion.getInstance().getMPublicData().getMLoginUserData();
                                        if (mLoginUserData != null) {
                                            TextView textView = (TextView) findViewById(R.id.act_my_info_tv_birth);
                                            String birth = mLoginUserData.getBirth();
                                            if (birth.length() > 10) {
                                                birth = birth.substring(0, 10);
                                            }
                                            textView.setText(birth);
                                        }
                                        return Unit.INSTANCE;
                                    }
                                });
                                return Unit.INSTANCE;
                            }
                        }, () -> Unit.INSTANCE);
                        return Unit.INSTANCE;
                    }
                }, 0, 80);
                return;
            }
            TitleDialog.show$default(TitleDialog.instance, MyInfoActivity.this, null,
                    "\u8bbe\u7f6e\u8fc7\u4e86\uff0c\u4e0d\u80fd\u5728\u4fee\u6539\u4e86", false, null, null, 0, 122);
        });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Only delegates to the private constructor. The marker is ignored, and the Companion
         * field passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The callback is stored in the static before the start, so it replaces any earlier
         * caller's callback and is already set when the new activity's handlers run. Both
         * arguments must be non-null, or the checks throw.
         */
        public static void onStart(Activity activity, Function0<Unit> callBack) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            MyInfoActivity.mCallBack = callBack;
            activity.startActivity(new Intent(activity, MyInfoActivity.class));
        }
    }
}
