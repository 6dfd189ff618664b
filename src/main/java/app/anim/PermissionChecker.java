/*
 * Checks runtime permissions against the application context. A permission counts as missing when
 * ContextCompat reports it as denied, whether checked alone or as one of several names.
 */
package app.anim;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission checker helper: reports whether permissions are denied for the application context.
 */
public class PermissionChecker {

    private final Context appContext;

    public PermissionChecker(final Context context) {
        // Keeps the application context rather than the passed one, so the checker does not hold
        // on to an Activity.
        appContext = context.getApplicationContext();
    }

    public boolean isPermissionMissing(final String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(
                appContext, permission) == PackageManager.PERMISSION_DENIED;
    }


    /**
     * Stops at the first denied permission. An empty argument list gives false.
     */
    public boolean anyPermissionMissing(final String... permissions) {
        for (String permission : permissions) {
            if (isPermissionMissing(permission)) {
                return true;
            }
        }
        return false;
    }
}
