// Stand-in for the runtime permission checker library, which no registry serves: the two calls
// the app makes, done for real through the support library.
package net.ixmedor.taku.kobayashi.runtimepermissionchecker;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class RuntimePermissionChecker {

    /** true only when every permission is granted */
    public static boolean hasSelfPermission(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** the answer comes back to activity.onRequestPermissionsResult with requestCode */
    public static void requestPermission(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
