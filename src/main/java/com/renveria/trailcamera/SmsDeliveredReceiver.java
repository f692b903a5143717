/*
 * Handles the SMS_DELIVERED broadcasts that SMSsender's delivered intent fires. On RESULT_OK it
 * broadcasts sms_delivered locally, shows a toast and appends "&" plus the current time in
 * milliseconds to the param column of the camera's row, in the table named by camtype. For
 * example, "1&" plus the send time becomes "1&" plus the send time, "&" and the delivery time.
 * RESULT_CANCELED only shows a toast, and other result codes are ignored.
 */
package com.renveria.trailcamera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renveria.ezmailcamera.R;

public class SmsDeliveredReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {

		if (intent != null && intent.getAction() != null && intent.getAction().startsWith("SMS_DELIVERED")) {

			final String param = intent.getStringExtra("param");
			final String camType = intent.getStringExtra("camtype");
			final String phoneNumber = intent.getStringExtra("phoneNumber");

			switch (getResultCode()) {
				case Activity.RESULT_OK:
					LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("sms_delivered").putExtra("param", param));

					Toast toastok = Toast.makeText(context, context.getResources().getString(R.string.deliveredsms), Toast .LENGTH_SHORT);
					toastok.setGravity(Gravity.CENTER_HORIZONTAL, 0, 100);
					toastok.show();

					// camtype is used as the table name and param as the column name, so both must
					// be present before any database access.
					if(camType!=null && param!=null) {
						MainActivity.CamDatabaseHelper dbHelper = new MainActivity.CamDatabaseHelper(context);
						SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
						ContentValues cv = new ContentValues();
						Cursor cursor = sqLiteDatabase.query(camType, null, "pphone=?", new String[]{phoneNumber}, null, null, null);

						// The value is read from the first matching row only, but the update is
						// written to every row with that pphone.
						if (cursor.moveToFirst()) {
							cv.put(param, cursor.getString(cursor.getColumnIndex(param))+"&"+String.valueOf(System.currentTimeMillis()));
							sqLiteDatabase.update(camType, cv, "pphone=?", new String[]{phoneNumber});
							cv.clear();
						}
						cursor.close();
						sqLiteDatabase.close();
					}


					break;
				case Activity.RESULT_CANCELED:
					Toast toastnak = Toast.makeText(context, "SMS not delivered", Toast .LENGTH_SHORT);
					toastnak.setGravity(Gravity.CENTER_HORIZONTAL, 0, 100);
					toastnak.show();
					break;
			}
		}
	}
}
