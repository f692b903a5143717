/*
 * Drives SMSsender under Robolectric and checks each step of a command: the destination and text
 * given to the SmsManager of the default subscription, the sent and delivery PendingIntents that
 * travel with it, and what the receivers do when those intents fire with a result code. Each test
 * starts the service through startSender, replays the radio's answer with report, and then reads
 * the camera row and the local broadcasts that TestSupport collects. freshProcess clears the
 * static MainActivity.dbHelper before each test, so no helper object set by an earlier test is
 * left in it.
 */
package com.renveria.trailcamera;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.renveria.trailcamera.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsPipelineTest {
    /**
     * Installed as the default SMS subscription. lastSms reads the SmsManager for this same id, so
     * it finds the message only when the sender used this subscription.
     */
    static final int SUBSCRIPTION = 1;

    /** SmsManager as the platform answers an app that lacks a permission the send needs. */
    @Implements(SmsManager.class)
    public static class RefusingSmsManager extends ShadowSmsManager {
        /**
         * The permission named in the exception text. Each test sets it before it starts the
         * sender, and because it is static it keeps its value across tests in the same JVM.
         */
        static String missing;

        @Implementation
        protected void sendTextMessage(String destination, String scAddress, String text, PendingIntent sent, PendingIntent delivered) {
            // The send is refused in place of being recorded, so lastSms sees nothing from it. The
            // message names the missing permission, which lets the sender's handling tell one
            // refusal from another.
            throw new SecurityException("Neither user 10001 nor current process has " + missing + ".");
        }
    }

    @Before
    public void freshProcess() {
        MainActivity.dbHelper = null;
    }

    /**
     * A null param leaves out camtype, param and value entirely, which is the path for commands
     * that update no column. startCommand calls onStartCommand directly, and idle then drains
     * whatever the service posted to the main looper.
     */
    void startSender(String number, String text, String param, String value) {
        Intent intent = new Intent(app(), SMSsender.class).putExtra("number", number).putExtra("text", text);
        if (param != null) {
            // camtype is always sifar4g, the table that TestSupport reads and writes, so param
            // names a column of that table.
            intent.putExtra("camtype", "sifar4g").putExtra("param", param).putExtra("value", value);
        }
        Robolectric.buildService(SMSsender.class, intent).create().startCommand(0, 1);
        idle();
    }

    ShadowSmsManager.TextSmsParams lastSms() {
        // getLastSentTextMessageParams gives only the most recent send on this manager, so every
        // test reads it right after its own startSender.
        return shadowOf(SmsManager.getSmsManagerForSubscriptionId(SUBSCRIPTION)).getLastSentTextMessageParams();
    }

    /** Reports a result to the receiver that an SMS's PendingIntent names, as the radio does. */
    void report(PendingIntent pendingIntent, int resultCode) throws Exception {
        // send(int) delivers the saved intent with that code as the receiver's result code. idle
        // then lets the receiver and the local broadcasts it posts run before the assertions.
        pendingIntent.send(resultCode);
        idle();
    }

    @Test
    public void senderSendsThroughTheDefaultSubscriptionWithResultIntents() {
        // With no default subscription the sender takes the dual-SIM path instead, as the next
        // test shows.
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(SUBSCRIPTION);
        startSender("0123456789", "#310#1#", "mode", "video");
        ShadowSmsManager.TextSmsParams sms = lastSms();
        assertEquals("0123456789", sms.getDestinationAddress());
        assertEquals("#310#1#", sms.getText());

        // getSavedIntent is the Intent the PendingIntent was built from, so its component, action
        // and extras can be checked without firing it.
        Intent sent = shadowOf(sms.getSentIntent()).getSavedIntent();
        assertEquals(SmsSentReceiver.class.getName(), sent.getComponent().getClassName());
        assertEquals("SMS_SENT", sent.getAction());
        assertEquals("0123456789", sent.getStringExtra("phoneNumber"));
        assertEquals("sifar4g", sent.getStringExtra("camtype"));
        assertEquals("mode", sent.getStringExtra("param"));
        assertEquals("video", sent.getStringExtra("value"));

        Intent delivered = shadowOf(sms.getDeliveryIntent()).getSavedIntent();
        assertEquals(SmsDeliveredReceiver.class.getName(), delivered.getComponent().getClassName());
        assertEquals("SMS_DELIVERED", delivered.getAction());
        assertEquals("mode", delivered.getStringExtra("param"));
        // Unlike the sent intent, the delivery intent carries param but no value; on delivery only
        // a time is appended to the stored text.
        assertFalse(delivered.hasExtra("value"));
    }

    @Test
    public void senderWithoutDefaultSubscriptionAsksForASimAndReportsNotSent() {
        // No default subscription is set, so the sender starts the dualsimpermission action and
        // broadcasts sms_notsent once, with the same param.
        List<Intent> notSent = listen("sms_notsent");
        startSender("0123456789", "#370#", "status", "status");
        assertEquals("dualsimpermission", shadowOf(app()).getNextStartedActivity().getAction());
        assertEquals(1, notSent.size());
        assertEquals("status", notSent.get(0).getStringExtra("param"));
    }

    @Test
    @Config(shadows = RefusingSmsManager.class)
    public void senderRefusedForAPermissionOpensItsRequest() {
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(SUBSCRIPTION);
        List<Intent> notSent = listen("sms_notsent");
        // The same send is refused twice, each time for a different permission. SEND_SMS must lead
        // to the smspermission action and READ_PHONE_STATE to phonestatepermission, and each
        // refusal still counts as not sent.
        RefusingSmsManager.missing = Manifest.permission.SEND_SMS;
        startSender("0123456789", "#110#", null, null);
        assertEquals("smspermission", shadowOf(app()).getNextStartedActivity().getAction());
        RefusingSmsManager.missing = Manifest.permission.READ_PHONE_STATE;
        startSender("0123456789", "#110#", null, null);
        assertEquals("phonestatepermission", shadowOf(app()).getNextStartedActivity().getAction());
        assertEquals(2, notSent.size());
    }

    @Test
    public void sentResultStoresTheValueWithItsTimeAndBroadcasts() throws Exception {
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(SUBSCRIPTION);
        insertCamera("0123456789", "Gate");
        List<Intent> sent = listen("sms_sent");
        startSender("0123456789", "#230#1#1#", "sendsize", "small");
        // Taken after the send but before the sent result fires, so the time that the receiver
        // writes must be at least this value.
        long before = System.currentTimeMillis();
        report(lastSms().getSentIntent(), Activity.RESULT_OK);

        // The sent receiver stores value&millis, here small&<time>, in place of the default big
        // that insertCamera wrote.
        String[] stored = column("0123456789", "sendsize").split("&");
        assertEquals("small", stored[0]);
        assertTrue(Long.parseLong(stored[1]) >= before);
        assertEquals(app().getString(com.renveria.ezmailcamera.R.string.sentsms), ShadowToast.getTextOfLatestToast());
        assertEquals("sendsize", sent.get(0).getStringExtra("param"));
    }

    @Test
    public void sentResultWithoutCamtypeWritesNothingButBroadcasts() throws Exception {
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(SUBSCRIPTION);
        insertCamera("0123456789", "Gate");
        List<Intent> sent = listen("sms_sent");
        startSender("0123456789", "#110#", null, null);
        report(lastSms().getSentIntent(), Activity.RESULT_OK);
        assertEquals(1, sent.size());
        // Without a camtype there is no column to write, so the row keeps insertCamera's defaults:
        // empty requestphoto, and status set to status.
        assertEquals("", column("0123456789", "requestphoto"));
        assertEquals("status", column("0123456789", "status"));
    }

    @Test
    public void eachSendErrorShowsItsToastAndBroadcastsNotSent() throws Exception {
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(SUBSCRIPTION);
        insertCamera("0123456789", "Gate");
        List<Intent> notSent = listen("sms_notsent");
        // Codes and toasts are paired by index. Only generic failure uses a string resource, and
        // the rest are fixed English text.
        int[] codes = {SmsManager.RESULT_ERROR_GENERIC_FAILURE, SmsManager.RESULT_ERROR_NO_SERVICE,
                SmsManager.RESULT_ERROR_NULL_PDU, SmsManager.RESULT_ERROR_RADIO_OFF, SmsManager.RESULT_ERROR_LIMIT_EXCEEDED};
        String[] toasts = {app().getString(com.renveria.ezmailcamera.R.string.failuresms), "No service", "Null PDU",
                "Radio off", "Limit exceeded"};
        // One send per code through the same camera. notSent grows by one on each pass, so index i
        // holds this pass's broadcast.
        for (int i = 0; i < codes.length; i++) {
            startSender("0123456789", "#310#0#", "mode", "photo");
            report(lastSms().getSentIntent(), codes[i]);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(i + 1, notSent.size());
            assertEquals("mode", notSent.get(i).getStringExtra("param"));
        }
        assertEquals("photo", column("0123456789", "mode"));
    }

    @Test
    public void deliveredResultAppendsItsTimeAndBroadcasts() throws Exception {
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(SUBSCRIPTION);
        insertCamera("0123456789", "Gate");
        insertCamera("5555555", "Barn");
        // Seeds a previous sent record, value wholeday with time 100, so the delivery has
        // something to append to.
        setColumn("0123456789", "smsremote", "wholeday&100");
        List<Intent> delivered = listen("sms_delivered");
        startSender("0123456789", "#240#00#00#", "smsremote", "wholeday");
        long before = System.currentTimeMillis();
        report(lastSms().getDeliveryIntent(), Activity.RESULT_OK);

        // Delivery appends a third field and does not rewrite the first two: wholeday&100 becomes
        // wholeday&100&<millis>.
        String[] stored = column("0123456789", "smsremote").split("&");
        assertEquals(3, stored.length);
        assertEquals("wholeday", stored[0]);
        assertEquals("100", stored[1]);
        assertTrue(Long.parseLong(stored[2]) >= before);
        assertEquals("smsremote", delivered.get(0).getStringExtra("param"));
        assertEquals(app().getString(com.renveria.ezmailcamera.R.string.deliveredsms), ShadowToast.getTextOfLatestToast());
        // The Barn row keeps its plain default, so the update is matched by phone number alone.
        assertEquals("wholeday", column("5555555", "smsremote"));
    }

    @Test
    public void deliveredResultForAnUnknownNumberChangesNothingAndCancelledSaysNotDelivered() throws Exception {
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(SUBSCRIPTION);
        insertCamera("0123456789", "Gate");
        // 999 has no row, so the delivery matches nothing: Gate keeps off;off and no row for 999
        // appears.
        startSender("999", "#220#3#", "sendmode", "off;off");
        report(lastSms().getDeliveryIntent(), Activity.RESULT_OK);
        assertEquals("off;off", column("0123456789", "sendmode"));
        assertNull(column("999", "sendmode"));

        startSender("0123456789", "#220#3#", "sendmode", "off;off");
        // RESULT_CANCELED on the delivery intent counts as not delivered: it shows a toast and
        // leaves the column as it was.
        report(lastSms().getDeliveryIntent(), Activity.RESULT_CANCELED);
        assertEquals("SMS not delivered", ShadowToast.getTextOfLatestToast());
        assertEquals("off;off", column("0123456789", "sendmode"));
    }

    @Test
    public void sameCommandToTwoCamerasReportsEachDeliveryOnItsOwnRow() throws Exception {
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(SUBSCRIPTION);
        insertCamera("+447700900461", "Gate");
        insertCamera("0687654321", "Barn");
        setColumn("+447700900461", "status", "status&1");
        setColumn("0687654321", "status", "status&3");
        startSender("+447700900461", "#370#", "status", "status");
        // Both delivery intents are kept before either fires, so each report must still carry its
        // own number after the second send.
        PendingIntent gateDelivered = lastSms().getDeliveryIntent();
        startSender("0687654321", "#370#", "status", "status");
        PendingIntent barnDelivered = lastSms().getDeliveryIntent();

        // Barn is reported first, against send order. Only Barn's row gains a third field, and
        // Gate's status&1 stays untouched until its own report fires.
        report(barnDelivered, Activity.RESULT_OK);
        assertEquals("status&1", column("+447700900461", "status"));
        assertEquals(3, column("0687654321", "status").split("&").length);
        report(gateDelivered, Activity.RESULT_OK);
        assertEquals(3, column("+447700900461", "status").split("&").length);
    }
}
