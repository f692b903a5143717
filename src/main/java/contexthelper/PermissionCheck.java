package contexthelper;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Whether a permission is granted to this app, as PackageManager.PERMISSION_GRANTED or
 * PERMISSION_DENIED, on every API level.
 */
public final class PermissionCheck {
    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
