/*
 * Wraps a call to MainActivity.updateLayout for the stored activity so that it can be posted to a
 * Handler, as AddDeviceListener does.
 */
package app.qualarel;

import com.renveria.trailcamera.MainActivity;

public final class RefreshListRunnable implements Runnable {

    public final MainActivity activity;

    public RefreshListRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity.updateLayout(this.activity);
    }
}
