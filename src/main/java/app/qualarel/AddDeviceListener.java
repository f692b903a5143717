/*
 * Handles the confirm click of the add-camera dialog. It takes the typed name, falling back to a
 * default when the field is blank, and closes the dialog. It then inserts a row into the sifar4g
 * table with the activity's current phone and a fixed set of starting settings. Finally it
 * replaces the activity's camera list and adapter and queues a layout refresh.
 */
package app.qualarel;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.renveria.trailcamera.CameraList;
import com.renveria.trailcamera.ContactListAdapter;
import com.renveria.trailcamera.MainActivity;

public final class AddDeviceListener implements View.OnClickListener {

    public final EditText text;

    public final MainActivity activity;

    public final Dialog dialog;

    public AddDeviceListener(MainActivity activity, EditText editText, Dialog dialog) {
        this.text = editText;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MainActivity ctx = this.activity;
        // The name is kept on the activity as well as written into the new row, and an empty entry
        // becomes "LTE 4G".
        ctx.cameraName = this.text.getText().toString();
        if (ctx.cameraName.isEmpty()) {
            ctx.cameraName = "LTE 4G";
        }
        this.dialog.dismiss();

        SQLiteDatabase db = MainActivity.dbHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("pphone", ctx.phone);
        cv.put("name", ctx.cameraName);
        // Starting values for each settings column use the same formats the settings listeners
        // pass to sendSms; for example, videosettings "720p;15" is a resolution and an interval
        // joined by ';' as in VideoSettingsConfirmListener.
        cv.put("requestphoto", "");
        cv.put("status", "status");
        cv.put("mode", "photo");
        cv.put("sendmode", "off;off");
        cv.put("sendsize", "big");
        cv.put("smsremote", "wholeday");
        cv.put("videosettings", "720p;15");
        cv.put("pirmode", "norm;m1;m3");
        db.insert("sifar4g", null, cv);
        db.close();

        // Both the camera list and its adapter are replaced rather than updated in place, and the
        // list view is given the new adapter.
        ctx.cameras = new CameraList().cameras;
        ContactListAdapter adapter = new ContactListAdapter(ctx, ctx.cameras);
        ctx.listView.setAdapter(adapter);
        // The refresh is posted instead of called directly, so it runs on a later pass of the
        // current thread's message queue, after this click handler has returned.
        new Handler().post(new RefreshListRunnable(ctx));
    }
}
