/*
 * Checks one runtime permission and, if it is missing, requests it from the given fragment or,
 * when there is none, from the activity. It returns true only on API 23 and above when the
 * permission is already granted. It returns false below API 23 and after issuing a request; the
 * result of a request then arrives through the requester's onRequestPermissionsResult with
 * requestCode.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;


public final class PermissionHelper {
    public static final PermissionHelper INSTANCE = new PermissionHelper();

    public static boolean checkPermission(Activity activity, String permission, Fragment fragment, int requestCode) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(permission, "permission");
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.M) {
            return false;
        }
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (sdkInt < Build.VERSION_CODES.M) {
            return false;
        }
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // not granted yet: ask for it from the fragment if given, else from the activity
        if (fragment == null) {
            activity.requestPermissions(new String[]{permission}, requestCode);
            return false;
        }
        fragment.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }
}
