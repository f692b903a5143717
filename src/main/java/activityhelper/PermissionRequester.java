package activityhelper;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks the user for runtime permissions from an activity. No caller reads the answer, so every
 * request uses request code 0.
 */
public final class PermissionRequester {
    public static void request(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }
}
