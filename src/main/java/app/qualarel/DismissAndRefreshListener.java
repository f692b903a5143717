/*
 * On click, dismisses the given dialog and then asks the activity to show its add-camera dialog,
 * so the user moves straight from one dialog into the other.
 */
package app.qualarel;

import android.app.Dialog;
import android.view.View;

import com.renveria.trailcamera.MainActivity;

public final class DismissAndRefreshListener implements View.OnClickListener {

    public final MainActivity activity;

    public final Dialog dialog;

    public DismissAndRefreshListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The first dialog is dismissed before the next is shown.
        this.dialog.dismiss();
        this.activity.showAddCameraDialog();
    }
}
