/*
 * Shows the user's invite screen. The head picture comes from the launcher, and the invite number
 * and code image are fetched through the model. A long press on the code image asks for storage
 * permission and renders the whole invite layout into a bitmap. It writes that bitmap as a
 * timestamped JPEG in the external storage root, then broadcasts a media-scan request so galleries
 * can list it. The share button passes the displayed invite number to the shared dialog, so
 * sharing works only after the fetch has filled that text. Launchers go through Companion.onStart,
 * which supplies the head extra.
 */
package com.quasaro.wuchanlian.view.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyActivity;
import com.quasaro.wuchanlian.dialog.DialogShared;
import com.quasaro.wuchanlian.model.MyInviteCodeModel;

import app.ViewBitmaps;
import app.dialog.TitleDialog;
import app.image.ImageLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MyInviteCodeActivity extends MyActivity {

    /**
     * Created in the constructor and kept for the activity's life; it delivers the invite data to
     * the callback built in getMyInviteCodeInfo.
     */
    private final MyInviteCodeModel mModel;

    public static final Companion Companion = new Companion(null);

    @Override
    public int onGetContentViewLayoutId() {
        return R.layout.activity_my_invite_code;
    }

    @Override
    public void onInit() {
        ShapeableImageView headView = (ShapeableImageView)this.findViewById(R.id.act_my_invite_code_img_head);
        // Read from the "userHead" extra that Companion.onStart sets; a launch without it gives
        // null, which becomes an empty string before binding.
        String userHead = this.getIntent().getStringExtra("userHead");
        if (userHead == null) {
            userHead = "";
        }

        // The head image is bound with center-crop scaling before the invite fetch starts, and
        // neither load waits on the other.
        x.image().bind(headView, userHead, new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(0)
                .setFailureDrawableId(0)
                .build());
        this.getMyInviteCodeInfo();
    }

    /**
     * The model's callback receives the user number and an image URI. The number is written into
     * the invite code text view, and the URI is bound into the code image with the shared
     * placeholder and error drawables. Until this callback runs, that text stays blank and the
     * share button refuses to open.
     */
    private final void getMyInviteCodeInfo() {
        this.mModel.getMyInviteCodeInfo(this, new Function2<String, String, Unit>() {
            @Override
            public Unit invoke(String userNumber, String uri) {
                ((TextView)MyInviteCodeActivity.this.findViewById(R.id.act_my_invite_code_tv_invite_code)).setText(userNumber);
                ImageView codeView = (ImageView)MyInviteCodeActivity.this.findViewById(R.id.act_my_invite_code_img_invite_code);
                x.image().bind(codeView, uri, new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setLoadingDrawableId(ImageLoader.defaultPlaceholder)
                        .setFailureDrawableId(ImageLoader.defaultErrorImage)
                        .build());
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onSetClick() {
        ((ImageView)this.findViewById(R.id.act_my_invite_code_img_invite_code)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View it) {
                // The save runs only inside the permission callback, after
                // requestExternalPermissions reports storage access.
                MyInviteCodeActivity.this.requestExternalPermissions(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        this.saveInviteCode();
                        return Unit.INSTANCE;
                    }

                    // Saves a JPEG snapshot of the invite layout and asks the media scanner to index it
                    private void saveInviteCode() {
                        // The file name is the current local time to the second, using hyphens
                        // between the time fields, plus ".jpg", placed directly in the external
                        // storage root.
                        String path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/"
                                + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date(System.currentTimeMillis())) + ".jpg";
                        ConstraintLayout layout = (ConstraintLayout)MyInviteCodeActivity.this.findViewById(R.id.act_my_invite_code_layout);
                        // Captures the invite layout as it is drawn right now: head, number and
                        // code image together.
                        Bitmap bitmap = ViewBitmaps.toBitmap(layout);
                        Function0<Unit> onSuccess = new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                TitleDialog.show$default(TitleDialog.instance, MyInviteCodeActivity.this, null, "我的邀请码保存成功", false, null, null, 0, 122);
                                return Unit.INSTANCE;
                            }
                        };
                        Function0<Unit> onFailure = new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                TitleDialog.show$default(TitleDialog.instance, MyInviteCodeActivity.this, null, "保存异常", false, null, null, 0, 122);
                                return Unit.INSTANCE;
                            }
                        };
                        // The bitmap is compressed in memory at quality 100, and the bytes are
                        // written out afterwards. Only an IOException from the file steps below
                        // leads to onFailure.
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);

                        try {
                            // try-with-resources closes the stream even when write throws; the
                            // IOException then reaches the outer catch, which shows the failure
                            // dialog.
                            try (FileOutputStream fos = new FileOutputStream(new File(path))) {
                                fos.write(output.toByteArray());
                                fos.flush();
                            }
                            // The broadcast is sent only after a successful write. It carries the
                            // file URI so the media scanner indexes the new picture, and then the
                            // success dialog appears.
                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            intent.setData(Uri.fromFile(new File(path)));
                            MyInviteCodeActivity.this.sendBroadcast(intent);
                            onSuccess.invoke();
                        } catch (IOException e) {
                            onFailure.invoke();
                            e.printStackTrace();
                        }

                    }
                });
                // Returning true marks the long press as handled by this listener.
                return true;
            }
        });
        ((MaterialButton)this.findViewById(R.id.act_my_invite_code_tv_shared)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                CharSequence text = ((TextView)MyInviteCodeActivity.this.findViewById(R.id.act_my_invite_code_tv_invite_code)).getText();
                // A blank code text means the fetch has not filled it yet. The user gets a prompt,
                // and no share dialog opens.
                if (StringsKt.isBlank(text)) {
                    TitleDialog.show$default(TitleDialog.instance, MyInviteCodeActivity.this, null, "请先获取我的邀请码", false, null, null, 0, 122);
                    return;
                }
                DialogShared.INSTANCE.onShow(MyInviteCodeActivity.this,
                        ((TextView)MyInviteCodeActivity.this.findViewById(R.id.act_my_invite_code_tv_invite_code)).getText().toString());
            }
        });
    }

    public MyInviteCodeActivity() {
        this.mModel = new MyInviteCodeModel();
    }


    public static final class Companion {
        private Companion() {
        }


        /**
         * Static entry point that starts this activity with the head picture under the "userHead"
         * extra, which onInit reads.
         */
        public static void onStart(Activity activity, String userHead) {
            Intent intent = new Intent(activity, MyInviteCodeActivity.class);
            intent.putExtra("userHead", userHead);
            activity.startActivity(intent);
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
