/*
 * Lets the user take or pick a photo, optionally crop it, and hands back a JPEG file path through
 * a callback. showChoiceDialog opens a bottom dialog and sets the shared imagePath to a fresh file
 * in the external cache. The activity or fragment result is then passed to handleResult, which
 * branches on request codes 1000 (camera), 1001 (local pick) and 1002 (crop) and returns imagePath
 * once a final image exists. Cropping also writes to imagePath, so showChoiceDialog must run
 * before results are handled. compressPic separately shrinks a file on a background thread into
 * its own cache file, replacing any running task.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.base.BaseApplication;
import app.util.ScreenUtils;

import com.quasaro.wuchanlian.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.support.StringHelper;

import unnamed.ImageChooserClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * describe:图片选择工具类
 */
public final class PhotoPicker {
    /**
     * Current picture-choice dialog; cleared by DismissClickListener.
     */
    public static Dialog choiceDialog;
    /**
     * Destination for camera, crop and compressAndSave output; replaced by each showChoiceDialog
     * call.
     */
    public static String imagePath = "";
    /**
     * Latest compression task, kept so the next compressPic can cancel it.
     */
    public static CompressTask compressTask;
    public static final PhotoPicker instance = new PhotoPicker();

    /**
     * 多线程压缩和存储图片
     * 在activity的生命周期结束，或者关闭Dialog时，需要停止线程
     */
    public static final class CompressTask extends AsyncTask {
        //原图路径
        public final String sourcePath;
        //期望的大小
        public final int targetSize;
        //完成回调
        public final Function1<String, Unit> callback;
        //压缩后的图片路径
        public final String outputPath;

        /**
         * 后台处理
         */
        @Override
        public Object doInBackground(Object[] params) {
            //先获取原图
            Bitmap bitmap = BitmapFactory.decodeFile(sourcePath);
            //需要压缩到目标大小
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //质量压缩 设置基础压缩质量大小
            int size = 80;
            // Starts at quality 80. The loop steps down by 20 through 60, 40, 20 and 0, at most
            // four retries, and stops once the output is under targetSize KB or quality reaches 0,
            // so the result can still exceed the target. For example, with target 6144, outputs of
            // 9000 KB at 80 and 5000 KB at 60 stop at quality 60.
            bitmap.compress(Bitmap.CompressFormat.JPEG, size, baos);
            // targetSize is in KB; for example, with 6144 a 7 MB output still loops.
            while (baos.size() / 1024 >= targetSize && size > 0) {
                // Cleared so that each attempt measures only its own bytes.
                baos.reset();
                size -= 20;//每次降低一点
                bitmap.compress(Bitmap.CompressFormat.JPEG, size, baos);
            }
            try {
                // Write failures are only printed; onPostExecute still reports outputPath.
                FileOutputStream fis = new FileOutputStream(new File(outputPath));
                fis.write(baos.toByteArray());
                fis.flush();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 存储完成
         */
        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute((Void) result);
            // Runs on the UI thread. AsyncTask skips this for a cancelled task, so a replaced task
            // never calls back.
            callback.invoke(outputPath);
        }

        /**
         * @param activity Activity
         * @param sourcePath String 原图路径
         * @param targetSize Int 期望的大小
         * @param callBack 完成回调
         */
        public CompressTask(Activity activity, String sourcePath, int targetSize,
                Function1<? super String, Unit> callBack) {
            super();
            this.sourcePath = sourcePath;
            this.targetSize = targetSize;
            // Unchecked cast that narrows the wildcard callback type; invoke only ever receives
            // outputPath.
            this.callback = (Function1<String, Unit>) callBack;
            File cacheDir = activity.getExternalCacheDir();
            // Each task gets its own timestamped file in the external cache, separate from
            // imagePath.
            outputPath = cacheDir.getPath() + "/" + System.currentTimeMillis() + ".jpeg";
        }
    }

    /**
     * Defaults: mask 4 selects mode 0 (both buttons), and fragment is null, so requests go out
     * from the activity.
     */
    public static void showChoiceDialog(Activity activity) {
        showChoiceDialog(instance, activity, null, 0, 4);
    }

    /**
     * 多线程压缩和存储图片；仍在运行的上一个任务先被取消
     */
    public static void compressPic(Activity activity, String path, int targetSize, Function1<? super String, Unit> callBack) {
        CompressTask runningTask = compressTask;
        // Cancelling with interruption keeps the older task's result from arriving after the new
        // one.
        if (runningTask != null && !runningTask.isCancelled()) {
            runningTask.cancel(true);
        }
        compressTask = null;
        compressTask = new CompressTask(activity, path, targetSize, callBack);
        // The thread pool executor lets compression run alongside other AsyncTasks instead of on
        // the serial default.
        compressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final void compressPic(Activity activity, String path, Function1<? super String, Unit> callBack) {
        // Default target of 6144 KB, that is 6 MB.
        compressPic(activity, path, 6144, callBack);
    }

    /**
     * 展示选择图片的dialog
     * @param selfRsaMode Int 自定义的模式选择，具体值如下：
     * 0：两个按钮都显示（默认）1：只显示拍照 2：只显示选择本地图库
     * @param defaultMask Int 默认参数标志位
     */
    public static void showChoiceDialog(PhotoPicker picker, Activity activity, Fragment fragment, int selfRsaMode,
            int defaultMask) {
        // Bit 4 marks selfRsaMode as omitted, restoring mode 0.
        if ((defaultMask & 4) != 0) {
            selfRsaMode = 0;
        }
        // Bit 2 marks the fragment as omitted, so the requests go out from the activity.
        if ((defaultMask & 2) != 0) {
            fragment = null;
        }
        Dialog dialog = new Dialog(activity, R.style.bantongming_background_dialog);
        dialog.setContentView(R.layout.choice_pic_dialog);
        // Back does not close this dialog; the cancel button does.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialog_bottom_animation);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams ratioParams = window.getAttributes();
        // Screen metrics are read lazily and cached in ScreenUtils.
        if (ScreenUtils.screenWidth <= 0) {
            ScreenUtils.screenWidth = StringHelper.getDisplayMetrics(BaseApplication.Companion,
                    "BaseApplication.instance.resources").widthPixels;
        }
        int screenWidth = ScreenUtils.screenWidth;
        if (ScreenUtils.density <= 0.0F) {
            ScreenUtils.density = StringHelper.getDisplayMetrics(BaseApplication.Companion,
                    "BaseApplication.instance.resources").density;
        }
        // Leaves 10dp of margin. For example, 1080 px at density 3 gives 10*3+0.5=30.5, cast to
        // 30, so the width is 1050.
        ratioParams.width = screenWidth - (int) (10.0F * ScreenUtils.density + 0.5F);
        choiceDialog = dialog;
        //选取图片地址
        File cacheDir = activity.getExternalCacheDir();
        // Every showing picks a new timestamped path, so a later handleResult works on the file
        // for the latest dialog.
        imagePath = cacheDir.getPath() + "/" + System.currentTimeMillis() + ".jpeg";
        Dialog itDialog = choiceDialog;
        // Mode 1 hides the local button and mode 2 hides the camera button, giving the remaining
        // button the rounded background; any other mode shows both. ImageChooserClickListener gets
        // 0 for the camera button and 1 for the local button.
        if (itDialog != null) {
            //根据自定义模式修改UI（隐藏其中的一个按钮）
            if (selfRsaMode == 1) {//只显示拍照
                ((TextView) itDialog.findViewById(R.id.choice_pic_dialog_tv_camera))
                        .setBackgroundResource(R.drawable.btn_circular_bg);
                ((TextView) itDialog.findViewById(R.id.choice_pic_dialog_tv_get_from_local))
                        .setVisibility(View.GONE);
            } else if (selfRsaMode == 2) {
                ((TextView) itDialog.findViewById(R.id.choice_pic_dialog_tv_camera)).setVisibility(View.GONE);
                ((TextView) itDialog.findViewById(R.id.choice_pic_dialog_tv_get_from_local))
                        .setBackgroundResource(R.drawable.btn_circular_bg);
            }
            //注册点击事件
            ((TextView) itDialog.findViewById(R.id.choice_pic_dialog_tv_camera))
                    .setOnClickListener(new ImageChooserClickListener(0, selfRsaMode, activity, fragment));
            ((TextView) itDialog.findViewById(R.id.choice_pic_dialog_tv_get_from_local))
                    .setOnClickListener(new ImageChooserClickListener(1, selfRsaMode, activity, fragment));
            ((TextView) itDialog.findViewById(R.id.choice_pic_dialog_tv_cancel))
                    .setOnClickListener(DismissClickListener.instance);
            itDialog.show();
        }
    }

    /**
     * 使用默认参数处理返回结果
     * @param defaultMask Int 默认参数标志位
     */
    public static void handleResultDefault(PhotoPicker picker, Activity activity, Fragment fragment, int requestCode,
            Intent data, Function1 callBack, int targetWidth, int targetHeight, int defaultMask) {
        // Bit 2 of defaultMask marks the fragment as omitted, so results go through the activity.
        if ((defaultMask & 2) != 0) {
            fragment = null;
        }
        // Bits 0x20 and 0x40 zero the width and height; a width of 0 turns cropping off in
        // handleResult.
        picker.handleResult(activity, fragment, requestCode, data, callBack,
                (defaultMask & 0x20) != 0 ? 0 : targetWidth, (defaultMask & 0x40) != 0 ? 0 : targetHeight);
    }

    /**
     * @param activity Activity 可能是fragment的上一级Activity
     * @param fragment Fragment? 可空参数，有值的情况下优先使用fragment的方法回调
     * @param requestCode Int 成功标志
     * @param data Intent? 用于获取uri路径
     * @param callBack Function1<String, kotlin.Unit> 返回路径回调
     * @param targetWidth Int 剪裁宽度，为0时不剪裁
     * @param targetHeight Int 剪裁高度
     */
    public final void handleResult(Activity activity, Fragment fragment, int requestCode, Intent data,
            Function1<? super String, Unit> callBack, int targetWidth, int targetHeight) {
        // Camera result: the photo is expected at imagePath, and if that file is absent nothing is
        // reported.
        if (requestCode == 1000) {//拍照成功
            File headPic = new File(imagePath);
            //获取图片失败
            if (!headPic.exists()) {
                return;
            }
            // With targetWidth 0 the camera branch falls through to the final callback, returning
            // the photo unscaled.
            if (targetWidth != 0) {//需要剪裁图片(路径使用原始路径)
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", headPic);
                } else {
                    uri = Uri.fromFile(headPic);
                }
                // Cropping reads the camera file and writes back to the same imagePath; the
                // callback fires later, on request 1002.
                startCrop(activity, fragment, uri, targetWidth, targetHeight);
                return;
            }
        } else if (requestCode == 1001) {//选择本地照片成功
            // A local pick needs the result Intent for its Uri; without it nothing is reported.
            if (data == null) {
                return;
            }
            if (targetWidth == 0) {
                Uri uri = data.getData();
                //未剪裁，需要做压缩
                try {
                    ContentResolver contentResolver = activity.getContentResolver();
                    // Decoding and compression run on the calling thread before the callback is
                    // invoked.
                    Bitmap bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(uri));
                    //同步压缩图片
                    compressAndSave(bitmap);
                    callBack.invoke(imagePath);
                } catch (FileNotFoundException e) {
                    // A missing or unreadable Uri only prints the error, and the callback is not
                    // called.
                    e.printStackTrace();
                }
                return;
            }
            //剪裁图片（使用可用路径）
            startCrop(activity, fragment, data.getData(), targetWidth, targetHeight);
            return;
        } else if (requestCode != 1002 || data == null) {//截图结束
            return;
        }
        //返回成功状态
        callBack.invoke(imagePath);
    }

    public final void handleResult(Activity activity, Fragment fragment, int requestCode, Intent data,
            Function1<? super String, Unit> callBack) {
        // No-crop overload: camera photos return as taken, and local picks are scaled and
        // recompressed.
        handleResult(activity, fragment, requestCode, data, callBack, 0, 0);
    }

    /**
     * 压缩和存储
     * @param aBitmap Bitmap
     */
    public final void compressAndSave(Bitmap aBitmap) {
        Bitmap bitmap = aBitmap;
        //先预处理图片大小
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        //预处理压缩参数
        double MAXLIMIT = 1000.0;
        double MINLIMIT = 0.0;
        if (MAXLIMIT > 0) {
            if (MAXLIMIT < width) {//超过最大上线，需要降低尺寸
                float limit = (float) MAXLIMIT;
                float scaleWidth = limit / width;
                // Reduces to limit/width, the same factor as scaleWidth, so the aspect ratio is
                // kept.
                float scaleHeight = limit * height / width / height;
                matrix.postScale(scaleWidth, scaleHeight);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
            }
        } else if (MINLIMIT > 0 && MINLIMIT < height) {
            float limit = (float) MINLIMIT;
            float scaleWidth = limit * width / height / width;
            float scaleHeight = limit / height;
            matrix.postScale(scaleWidth, scaleHeight);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
        }
        //质量压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100, so any size reduction here comes only from the scaling above.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        try {
            // Overwrites imagePath; write failures are only printed, and the caller still reports
            // the path.
            FileOutputStream fis = new FileOutputStream(new File(imagePath));
            fis.write(baos.toByteArray());
            fis.flush();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始剪裁图片（fragment优先，无则使用Activity）
     * @param activity Activity
     * @param fragment Fragment 可空
     * @param uri Uri
     * @param targetWidth Int
     * @param targetHeight Int
     */
    public final void startCrop(Activity activity, Fragment fragment, Uri uri, int targetWidth, int targetHeight) {
        // System crop action; the aspect ratio and the output size are both requested as the
        // target dimensions.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets the crop app read a FileProvider source Uri and write its output.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", targetWidth);
        intent.putExtra("aspectY", targetHeight);
        intent.putExtra("outputX", targetWidth);
        intent.putExtra("outputY", targetHeight);
        intent.putExtra("scale", true);
        //将剪切的图片保存到目标Uri中
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
        // The crop is delivered to imagePath through EXTRA_OUTPUT, not inside the result Intent.
        intent.putExtra("return-data", false);
        //图片格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        /**取消黑边*/
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // Request code 1002 must match handleResult's crop branch; a fragment receives the result
        // in its own onActivityResult.
        if (fragment != null) {
            fragment.startActivityForResult(intent, 1002);
        } else {//activity 可能也是Fragment的上级Activity
            activity.startActivityForResult(intent, 1002);
        }
    }

}
