/*
 * Handles the SMS_SENT broadcasts that SMSsender's sent intent fires. On RESULT_OK it shows a
 * toast, overwrites the camera's param column with the sent value, "&" and the current time in
 * milliseconds, and then broadcasts sms_sent. The five listed error codes each show a toast and
 * broadcast sms_notsent without touching the database, so the column keeps its earlier value.
 * Either broadcast carries param, and MainActivity's progressReceiver hides its progress view when
 * it arrives.
 */
package com.renveria.trailcamera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renveria.ezmailcamera.R;

public class SmsSentReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {

		if (intent != null && intent.getAction() != null && intent.getAction().startsWith("SMS_SENT")) {

			String camType = intent.getStringExtra("camtype");
			final String phoneNumber = intent.getStringExtra("phoneNumber");

			String param = intent.getStringExtra("param");
			// A missing value becomes an empty string, so the stored text then starts with "&".
			String value = intent.getStringExtra("value")!=null?intent.getStringExtra("value"):"";
			Toast toast;

			switch (getResultCode()) {
				case Activity.RESULT_OK:

					toast = Toast.makeText(context, context.getResources().getString(R.string.sentsms), Toast .LENGTH_LONG);

					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 100);
					toast.show();
					// Runs only when both camtype and param are present, because they name the
					// table and the column. Sending value 1 stores "1&" followed by the current
					// milliseconds. SmsDeliveredReceiver later appends a second timestamp to it.
					if(camType!=null && param!=null) {
						MainActivity.CamDatabaseHelper dbHelper = new MainActivity.CamDatabaseHelper(context);
						SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
						ContentValues cv = new ContentValues();
						cv.put(param, value+"&"+String.valueOf(System.currentTimeMillis()));
						sqLiteDatabase.update(camType, cv, "pphone=?", new String[]{phoneNumber});
						cv.clear();
						sqLiteDatabase.close();
					}
					// Sent after the database write, so a listener that reads the row on sms_sent
					// sees the new value.
					LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("sms_sent").putExtra("param", param));

					break;
				// Codes not listed in this switch produce no toast and no broadcast.
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:

					toast = Toast.makeText(context, context.getResources().getString(R.string.failuresms), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 100);
					toast.show();

					toast.show();
					LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("sms_notsent").putExtra("param", param));
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					toast = Toast.makeText(context, "No service", Toast .LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 100);
					toast.show();
					LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("sms_notsent").putExtra("param", param));
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					toast = Toast.makeText(context, "Null PDU", Toast .LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 100);
					toast.show();
					LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("sms_notsent").putExtra("param", param));
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					toast = Toast.makeText(context, "Radio off", Toast .LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 100);
					toast.show();
					LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("sms_notsent").putExtra("param", param));
					break;
				case SmsManager.RESULT_ERROR_LIMIT_EXCEEDED:
					toast = Toast.makeText(context, "Limit exceeded", Toast .LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 100);
					toast.show();
					LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("sms_notsent").putExtra("param", param));
					break;
			}

		}

	}
}
