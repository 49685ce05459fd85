/*
 * Each ID image tap stores the target side in mType, then opens the photo picker if the camera
 * permission is held. If the permission is missing, it requests it, and onRequestPermissionsResult
 * opens the picker on a grant. Picture results come back through onActivityResult. The picture is
 * compressed on a background task and uploaded through PublicModel, and the returned URL is stored
 * in mIdCardImg1 or mIdCardImg2 and shown in the matching view. The confirm button submits only
 * when both URLs, the name and the ID number are all filled.
 */
package com.quasaro.wuchanlian.view.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyActivity;
import com.quasaro.wuchanlian.model.PublicModel;
import com.quasaro.wuchanlian.model.RealNameAuthenticationModel;

import app.base.BaseApplication;
import app.dialog.PhotoPicker;
import app.dialog.TitleDialog;
import app.image.ImageLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Collects two ID card photos, a name and an ID number, then submits them and returns RESULT_OK
 * to the caller once the user dismisses the result dialog.
 */
public final class RealNameAuthenticationActivity extends MyActivity {

    private final RealNameAuthenticationModel mModel;
    /**
     * Side that the next picked photo belongs to: 0 for the first image view, 1 for the second. It
     * is set on every tap and read once when a picture result arrives.
     */
    int mType;

    /**
     * Uploaded URL of the first ID photo. It stays empty until an upload completes, and confirm
     * refuses to submit while it is blank.
     */
    String mIdCardImg1;

    /**
     * Uploaded URL of the second ID photo, filled and checked the same way as mIdCardImg1.
     */
    String mIdCardImg2;

    public static final Companion Companion = new Companion(null);

    @Override
    public int onGetContentViewLayoutId() {
        return R.layout.activity_real_name_authentication;
    }

    /**
     * Nothing to set up here, because every step starts from the taps wired in onSetClick.
     */
    @Override
    public void onInit() {
    }

    @Override
    public void onSetClick() {
        ((ImageView)this.findViewById(R.id.act_real_name_authentication_img_id_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                RealNameAuthenticationActivity activity = RealNameAuthenticationActivity.this;
                // remembered before the check so a picker opened after the permission grant fills this side
                activity.mType = 0;
                // camera permission check; requests it when missing
                int sdkInt = Build.VERSION.SDK_INT;
                boolean granted;
                // On SDK 23 and above permission is checked at runtime; below 23 it was granted at
                // install, so the picker opens at once.
                if (sdkInt >= 23) {
                    granted = true;
                    if (activity.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                        if (sdkInt >= 23 && activity.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                            // Request code 0 routes the user's answer to
                            // onRequestPermissionsResult, which opens the picker if access is
                            // granted.
                            activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 0);
                        }
                        // The picker is not opened here; it waits for the permission answer
                        // instead.
                        granted = false;
                    }
                } else {
                    granted = true;
                }
                if (granted) {
                    // Opens the picker's choice dialog; the picture that comes back is handled in
                    // onActivityResult, where mType decides the side.
                    PhotoPicker.showChoiceDialog(PhotoPicker.instance, activity, null, 0, 6);
                }
            }
        });
        ((ImageView)this.findViewById(R.id.act_real_name_authentication_img_id_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                RealNameAuthenticationActivity activity = RealNameAuthenticationActivity.this;
                // remembered before the check so a picker opened after the permission grant fills this side
                activity.mType = 1;
                // camera permission check; requests it when missing
                int sdkInt = Build.VERSION.SDK_INT;
                boolean granted;
                // Same check as the first side with its branches in the other order; the outcome
                // for each case is identical.
                if (sdkInt >= 23) {
                    if (activity.checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                    } else {
                        if (sdkInt >= 23 && activity.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                            activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 0);
                        }
                        granted = false;
                    }
                } else {
                    granted = true;
                }
                if (granted) {
                    PhotoPicker.showChoiceDialog(PhotoPicker.instance, activity, null, 0, 6);
                }
            }
        });
        ((MaterialButton)this.findViewById(R.id.act_real_name_authentication_tv_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                final RealNameAuthenticationActivity activity = RealNameAuthenticationActivity.this;
                // Checks run in a fixed order: front photo, back photo, name, then ID number. The
                // first blank item shows its prompt and stops the submit. isBlank also treats
                // whitespace-only text as missing.
                if (StringsKt.isBlank(activity.mIdCardImg1)) {
                    TitleDialog.show$default(TitleDialog.instance, activity, null, "请拍摄身份证正面", false, null, null, 0, 122);
                } else if (StringsKt.isBlank(activity.mIdCardImg2)) {
                    TitleDialog.show$default(TitleDialog.instance, activity, null, "请拍摄身份证反面", false, null, null, 0, 122);
                } else {
                    Editable name = ((EditText)activity.findViewById(R.id.act_real_name_authentication_edt_name)).getText();
                    if (StringsKt.isBlank(name)) {
                        TitleDialog.show$default(TitleDialog.instance, activity, null, "请输入真实姓名", false, null, null, 0, 122);
                        return;
                    }

                    Editable cardNumber = ((EditText)activity.findViewById(R.id.act_real_name_authentication_edt_card_number)).getText();
                    if (StringsKt.isBlank(cardNumber)) {
                        TitleDialog.show$default(TitleDialog.instance, activity, null, "请输入身份证号码", false, null, null, 0, 122);
                        return;
                    }

                    // The name and number are read again from the fields and sent as typed,
                    // without trimming. The two images are sent as the uploaded URLs, not local
                    // file paths.
                    activity.mModel.onRealNameAuthentication(activity, ((EditText)activity.findViewById(R.id.act_real_name_authentication_edt_name)).getText().toString(), ((EditText)activity.findViewById(R.id.act_real_name_authentication_edt_card_number)).getText().toString(), activity.mIdCardImg1, activity.mIdCardImg2, new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String msg) {
                            // The model's message is shown as it is. The activity closes only when
                            // this dialog's callback runs, not as soon as the request returns.
                            TitleDialog.show$default(TitleDialog.instance, activity, null, msg, false, null, new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    // RESULT_OK is set before finish, so the caller started
                                    // through Companion.onStart sees success.
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.finish();
                                    return Unit.INSTANCE;
                                }
                            }, 0, 90);
                            return Unit.INSTANCE;
                        }
                    });
                }
            }
        });
    }

    /**
     * Only request code 0, the camera request from either image tap, is handled. For each granted
     * entry the picker opens, and for a denied one a toast asks the user to turn on the camera. An
     * empty grantResults array does nothing. mType still holds the side tapped before the request,
     * so a later pick fills that side.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    PhotoPicker.showChoiceDialog(PhotoPicker.instance, this, null, 0, 6);
                } else {
                    Toast.makeText(BaseApplication.Companion.getInstance(), "请打开摄像头权限", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                // Only these three request codes are handled, and only when the result is
                // RESULT_OK.
                case 1000:
                case 1001:
                case 1002:
                    // The side is taken now, as the picture arrives, so tapping the other side
                    // before its upload ends does not move it there.
                    final int type = mType;
                    // Hands the result to the picker helper, which calls back with a local path
                    // for the chosen picture.
                    PhotoPicker.handleResultDefault(PhotoPicker.instance, this, null, requestCode, data, new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String path) {
                            RealNameAuthenticationActivity activity = RealNameAuthenticationActivity.this;
                            // Runs on the compressed output. It uploads it through PublicModel,
                            // and on the returned URL it stores the URL in the field chosen by the
                            // captured type and binds it into that side's view.
                            Function1<String, Unit> callBack = new Function1<String, Unit>() {
                                @Override
                                public Unit invoke(String str) {
                                    PublicModel.INSTANCE.onUpPic(RealNameAuthenticationActivity.this, str, new Function1<String, Unit>() {
                                        @Override
                                        public Unit invoke(String url) {
                                            RealNameAuthenticationActivity owner = RealNameAuthenticationActivity.this;
                                            ImageView imageView;
                                            // Type 0 fills the first side; any other value fills
                                            // the second.
                                            if (type == 0) {
                                                owner.mIdCardImg1 = url;
                                                imageView = (ImageView)owner.findViewById(R.id.act_real_name_authentication_img_id_1);
                                            } else {
                                                owner.mIdCardImg2 = url;
                                                imageView = (ImageView)owner.findViewById(R.id.act_real_name_authentication_img_id_2);
                                            }
                                            x.image().bind(imageView, url, new ImageOptions.Builder()
                                                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                                                    .setLoadingDrawableId(ImageLoader.defaultPlaceholder)
                                                    .setFailureDrawableId(ImageLoader.defaultErrorImage)
                                                    .build());
                                            return Unit.INSTANCE;
                                        }
                                    });
                                    return Unit.INSTANCE;
                                }
                            };
                            // cancel a compression still running before starting a new one
                            AsyncTask runningTask = PhotoPicker.compressTask;
                            if (runningTask != null && !runningTask.isCancelled()) {
                                runningTask = PhotoPicker.compressTask;
                                if (runningTask != null) {
                                    runningTask.cancel(true);
                                }
                            }

                            PhotoPicker.compressTask = null;
                            // Starts compression on the thread pool executor so it can run
                            // alongside other AsyncTasks; its output goes to callBack, which
                            // uploads it.
                            PhotoPicker.CompressTask compressTask = new PhotoPicker.CompressTask(activity, path, 6144, callBack);
                            PhotoPicker.compressTask = compressTask;
                            compressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            return Unit.INSTANCE;
                        }
                    }, 0, 0, 96);
                    return;
                default:
                    break;
            }
        }
    }

    /**
     * Both URLs start empty rather than null, so the blank checks on confirm work before any
     * upload finishes.
     */
    public RealNameAuthenticationActivity() {
        mIdCardImg1 = "";
        mIdCardImg2 = "";
        mModel = new RealNameAuthenticationModel();
    }


    public static final class Companion {
        private Companion() {
        }


        /**
         * The caller chooses the request code. If the user leaves without submitting, no result is
         * set, and the caller receives RESULT_CANCELED.
         */
        public final void onStart(Activity activity, int requestCode) {
            activity.startActivityForResult(new Intent(activity, RealNameAuthenticationActivity.class), requestCode);
        }

        /**
         * Takes only a marker argument so the static Companion field can be built; it delegates to
         * the private constructor.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
