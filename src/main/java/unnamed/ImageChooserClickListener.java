/*
 * Handles the photo source choice in the PhotoPicker dialog. Mode 0 starts a camera capture that
 * writes to PhotoPicker.imagePath, and mode 1 opens the gallery picker for images. Each launch
 * goes through the fragment when one was given, otherwise through the activity, so the result
 * returns to whichever started it. The camera uses request code 1000 and the gallery uses 1001.
 * Afterwards the choice dialog is dismissed if it is showing, and its static reference is cleared.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.dialog.PhotoPicker;

import java.io.File;

public final class ImageChooserClickListener implements View.OnClickListener {
    public final int mode;
    public final int selfRsaMode;
    public final Object activity;
    public final Object fragment;

    @Override
    public final void onClick(View view) {
        switch(this.mode) {
            case 0:
                // Camera capture, result delivered with request code 1000
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri;
                // From API 24, file URIs cannot be exposed to other apps, so a FileProvider
                // content URI is built. Its authority is the package name plus ".fileProvider" and
                // must match the provider declared in the manifest.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The read and write URI permission grants let the camera app write to the
                    // content URI.
                    captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    uri = FileProvider.getUriForFile((Activity)activity, ((Activity)activity).getPackageName() + ".fileProvider", new File(PhotoPicker.imagePath));
                } else {
                    // Below API 24, a plain file URI for the same path is passed to the camera.
                    uri = Uri.fromFile(new File(PhotoPicker.imagePath));
                }

                // The camera writes the full image to imagePath, so the result intent carries no
                // data for it.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                Fragment fragment = (Fragment)this.fragment;
                // activity must be an Activity even when a fragment is given, because the URI
                // above is always built with it.
                if (fragment == null) {
                    ((Activity)activity).startActivityForResult(captureIntent, 1000);
                } else {
                    fragment.startActivityForResult(captureIntent, 1000);
                }

                Dialog dialog = PhotoPicker.choiceDialog;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                PhotoPicker.choiceDialog = null;
                break;
            case 1:
                // Gallery pick, result delivered with request code 1001
                Intent pickIntent = new Intent(Intent.ACTION_PICK, (Uri)null);
                // Data and type are set in one call because setType alone would clear the data
                // URI, and setData alone would clear the type.
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                Fragment targetFragment = (Fragment)this.fragment;
                // With no fragment, activity is cast and used instead, so at least one of the two
                // must be non-null.
                if (targetFragment == null) {
                    ((Activity)activity).startActivityForResult(pickIntent, 1001);
                } else {
                    targetFragment.startActivityForResult(pickIntent, 1001);
                }

                Dialog shownDialog = PhotoPicker.choiceDialog;
                if (shownDialog != null && shownDialog.isShowing()) {
                    shownDialog.dismiss();
                }

                // The choice dialog is cleared after either pick, so a closed dialog is not
                // referenced after the click.
                PhotoPicker.choiceDialog = null;
                break;
            default:
                throw null;
        }
    }

    public ImageChooserClickListener(int mode, int selfRsaMode, Object activity, Object fragment) {
        this.mode = mode;
        this.selfRsaMode = selfRsaMode;
        this.activity = activity;
        this.fragment = fragment;
    }
}
