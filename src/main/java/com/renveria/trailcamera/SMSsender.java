/*
 * For each start command, builds one-shot sent and delivered PendingIntents aimed at the two
 * receivers, chooses an SmsManager and sends the text, then stops that start id. When the device
 * has no default SMS subscription, MainActivity is opened with dualsimpermission. When sending
 * throws, a local sms_notsent broadcast goes out, and if the exception names a permission that is
 * not granted, MainActivity is opened with the matching permission action.
 */
package com.renveria.trailcamera;

import android.Manifest;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * A started service that sends one SMS built from the "number", "camtype", "param", "value" and
 * "text" extras, then stops. Results are reported through SmsSentReceiver and SmsDeliveredReceiver.
 */
public class SMSsender extends Service {
   /**
    * Overwritten on every start, so these fields hold only the latest command's values.
    */
   public PendingIntent sentIntent, deliveredIntent;
   public String phoneNumber, camType, param, value;

   @Override
   public final IBinder onBind(Intent intent) {
      return null;
   }

   @Override
   public final void onCreate() {
      super.onCreate();
   }

   @Override
   public final int onStartCommand(Intent intent, int flags, int startId) {
      // A null intent makes these reads throw. The command then returns START_NOT_STICKY without
      // sending anything.
      try {
         phoneNumber = intent.getStringExtra("number");
         camType = intent.getStringExtra("camtype");
         param = intent.getStringExtra("param");
         value = intent.getStringExtra("value");
      } catch (Exception e) {
         return Service.START_NOT_STICKY;
      }
      String text = intent.getStringExtra("text");

      // Request codes come from the number together with param: their hash for sent, hash plus one
      // for delivered, and 0 and 1 when param is null. This keeps pending intents for different
      // cameras and params distinct. A repeat while one is still pending updates its extras. Only
      // the sent intent carries value.
      sentIntent = PendingIntent.getBroadcast(this, param==null?0:(phoneNumber+param).hashCode(),
            new Intent(this, SmsSentReceiver.class).setAction("SMS_SENT").putExtra("phoneNumber", phoneNumber).putExtra("camtype", camType).putExtra("param", param).putExtra("value", value),
            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

      deliveredIntent = PendingIntent.getBroadcast(this, param==null?1:1+(phoneNumber+param).hashCode(),
            new Intent(this, SmsDeliveredReceiver.class).setAction("SMS_DELIVERED").putExtra("phoneNumber", phoneNumber).putExtra("camtype", camType).putExtra("param", param),
            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

      SmsManager smsManager = null;

      // From N on, the message goes through the default SMS subscription. INVALID_SUBSCRIPTION_ID
      // means no default is set, so the user is asked to choose one.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         int defaultSmsId = SubscriptionManager.getDefaultSmsSubscriptionId();
         if (defaultSmsId != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            smsManager = SmsManager.getSmsManagerForSubscriptionId(defaultSmsId);
         }else{
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
            startActivity(new Intent(SMSsender.this, MainActivity.class).setAction("dualsimpermission").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
         }
      } else {
         smsManager = SmsManager.getDefault();
      }

      try {
         // The two PendingIntents are how the system reports the send and delivery results back to
         // the receivers.
         smsManager.sendTextMessage(phoneNumber, null, text, sentIntent, deliveredIntent);
      }catch (final Exception e) {

         // Carries param so listeners know which request failed. MainActivity's progressReceiver
         // hides its progress view when this arrives.
         LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("sms_notsent").putExtra("param", param));

        // Matches the permission name inside the exception text, then confirms the permission is
        // really missing before prompting. READ_PHONE_STATE is checked before SEND_SMS.
        if(e.toString().contains(Manifest.permission.READ_PHONE_STATE) && (ContextCompat.checkSelfPermission(SMSsender.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
            startActivity(new Intent(SMSsender.this, MainActivity.class).setAction("phonestatepermission").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }else {
            e.printStackTrace();
            if (e.toString().contains(Manifest.permission.SEND_SMS)
                  && (ContextCompat.checkSelfPermission(SMSsender.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED)) {
               startActivity(new Intent(SMSsender.this, MainActivity.class).setAction("smspermission").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
         }

      }



      // stopSelf(startId) stops the service only when no newer start command has arrived since
      // this one.
      stopSelf(startId);
      return super.onStartCommand(intent, flags, startId);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();

   }
}
