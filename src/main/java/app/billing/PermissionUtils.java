/*
 * Checks Android runtime permissions for an AppCompatActivity, and requests them when asked to.
 * The storage helpers call checkOrRequestPermissions with the external storage read and write
 * pair, passing -1 to only check or a real request code to prompt.
 */
package app.billing;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {

    public static boolean checkOrRequestPermissions(
            androidx.appcompat.app.AppCompatActivity context,
            String[] permissions,
            int requestCode,
            String rationale) {

        // Below Android 6.0 permissions are granted at install, so the method reports true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean allGranted = true;
            for (String permission : permissions) {
                // Stops at the first denied permission; an empty array leaves allGranted true and
                // nothing is requested.
                allGranted = androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                if (!allGranted) break;
            }

            // a negative request code only checks, without asking
            if (!allGranted && requestCode >= 0) {
                // The request is asynchronous, so the return value reflects the state before the
                // user answers; the outcome arrives through the activity's
                // onRequestPermissionsResult with this request code.
                androidx.core.app.ActivityCompat.requestPermissions(context, permissions, requestCode);
            }

            return allGranted;
        }

        return true;
    }

    public static boolean isAndroid11OrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean hasStoragePermissions(androidx.appcompat.app.AppCompatActivity context) {

        // On Android 11 and newer this returns true without checking either permission.
        return isAndroid11OrNewer() || checkOrRequestPermissions(
                context,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                -1, null);
    }

    public  static void requestStoragePermissions(androidx.appcompat.app.AppCompatActivity context, int requestCode) {
        if (!isAndroid11OrNewer()) {
            checkOrRequestPermissions(context, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    requestCode, null);
        }
    }

}
