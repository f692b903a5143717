/*
 * Lets the user view and change one camera's settings and tracks, per setting, whether the SMS
 * carrying a change was sent and delivered. onCreate looks up the camera's row in the sifar4g
 * table by the "phone" extra, fills the value labels, builds six setting dialogs and hands the
 * activity to listener objects that reach its public fields. sendSms either starts the SMSsender
 * service or opens an SMS app, and recordSend stores "value&sentMillis" in the matching column.
 * Local broadcasts named sms_sent, sms_delivered and sms_notsent switch per-setting icons whose
 * view ids are built from the column name. smsinfo reads the stored times back into a dialog.
 */
package com.renveria.trailcamera;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Telephony;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renveria.ezmailcamera.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.qualarel.LapseToggleListener;
import app.qualarel.ModeCancelListener;
import app.qualarel.ModeSelectListener;
import app.qualarel.ModeDialogOpener;
import app.qualarel.ModeConfirmListener;
import app.qualarel.ModeDialogReopener;
import app.qualarel.SenseToggleListener;
import app.qualarel.DelayUnitListener;
import app.qualarel.LapseUnitListener;
import app.qualarel.DismissWindowClick;
import app.qualarel.PresetTimePickerClick;
import app.qualarel.SendTimeSettingsClick;
import app.qualarel.TimingPopulateListener;
import app.qualarel.StatusRequestListener;
import app.qualarel.DismissInstantDailyClick;
import app.qualarel.InstantDailyDialogOpener;
import app.qualarel.InstantDailySaveClick;
import app.qualarel.InstantDailyDialogReopener;
import app.qualarel.DismissSizeClick;
import app.qualarel.SizeDialogOpener;
import app.qualarel.SizeSaveClick;
import app.qualarel.SizeDialogReopener;
import app.qualarel.SmsRemoteCancelListener;
import app.qualarel.RemoteDialogOpener;
import app.qualarel.SmsRemoteConfirmListener;
import app.qualarel.DailyPickerEnableListener;
import app.qualarel.RemoteDialogReopener;
import app.qualarel.CameraResolutionListener;
import app.qualarel.VideoSettingsCancelListener;
import app.qualarel.VideoSettingsOpenListener;
import app.qualarel.VideoSettingsConfirmListener;
import app.qualarel.VideoSettingsShowListener;

/**
 * Listener objects created in onCreate with this activity as an argument reach its state through
 * these public fields, so fields and methods stay public.
 */
public class AdvancedQualaRel extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Writable handle opened in onCreate only to load the row and closed there; later database
     * work opens its own handle.
     */
    public SQLiteDatabase db;

    /**
     * Setting values from the sifar4g row, each the part of its column before the first "&"; the
     * rest of the column holds the sent and delivered times.
     */
    public String mode;
    public String sendMode;
    public String sendModeValue;
    public String sendModeUnit;
    public String sendSize;
    public String smsRemote;
    public String videoSettings;
    /**
     * The two halves of videoSettings split on ";"; for example, "720p;10" gives resolution "720p"
     * and intervalSeconds "10".
     */
    public String resolution;
    public String intervalSeconds;
    public String pirMode;
    /**
     * Parts 0, 1 and 2 of pirMode split on ";".
     */
    public String pirSense;
    public String pirDelay;
    public String pirLapse;
    public String status;
    /** The command text about to be sent, built by the dialogs' listeners. */
    public String pendingKey;

    /**
     * Radio groups inside pirDialog, kept in fields so code outside onCreate can read or set the
     * chosen units.
     */
    public RadioGroup senseGroup;
    public RadioGroup delayGroup;
    public RadioGroup lapseGroup;

    /**
     * Value labels on the activity layout, not inside the dialogs, kept as fields so they can be
     * rewritten outside onCreate.
     */
    public TextView modeValue;
    public TextView sendModeLabel;
    public TextView sendSizeLabel;
    public TextView smsRemoteValue;
    /**
     * Each dialog is built once in onCreate and kept, so the choices made inside it remain between
     * openings.
     */
    public Dialog modeDialog;
    public Dialog videoSettingsDialog;
    public Dialog pirDialog;
    public Dialog sendModeDialog;
    public Dialog sendSizeDialog;
    public Dialog smsRemoteDialog;
    /**
     * Camera number from the "phone" extra; it is the pphone key used by every query and update in
     * this class.
     */
    public String phone;
    public String targetName;

    /**
     * A single params object is reused for every dialog. Each time, it first copies that dialog's
     * window attributes and then overrides width and height, so values from one dialog do not
     * carry into the next.
     */
    public WindowManager.LayoutParams dparams;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Loads the camera row and wires every dialog. If no row matches the phone, it closes the
        // database and finishes with only the content view set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sifar4_gcontrol);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        phone.substring(1);
        targetName = intent.getStringExtra("tname");

        // action bar title and camera name
        try {
            // getSupportActionBar returns null when the theme has no action bar; the catch stops
            // that from aborting onCreate.
            getSupportActionBar().setTitle(getString(R.string.qualarel));
            getSupportActionBar().setSubtitle(targetName);
        } catch (Exception e) {e.printStackTrace();}

        // Shares the helper kept on MainActivity and creates it here only if it is still null.
        if (MainActivity.dbHelper == null) {MainActivity.dbHelper = new MainActivity.CamDatabaseHelper(this);}
        db = MainActivity.dbHelper.getWritableDatabase();
        String[] params = new String[1];
        params[0] = phone;
        // Each column is stored as "value&sentMillis&deliveredMillis". For example,
        // "video&1200&1500" in the mode column gives mode "video"; only the value part is kept
        // here.
        Cursor c = db.query("sifar4g", null, "pphone=?", params, null, null, null);
        if (c.moveToFirst()) {
            mode = (c.getString(c.getColumnIndex("mode"))).split("&")[0];
            sendMode = c.getString(c.getColumnIndex("sendmode")).split("&")[0];
            sendSize = c.getString(c.getColumnIndex("sendsize")).split("&")[0];
            smsRemote = c.getString(c.getColumnIndex("smsremote")).split("&")[0];
            videoSettings = c.getString(c.getColumnIndex("videosettings")).split("&")[0];
            pirMode = c.getString(c.getColumnIndex("pirmode")).split("&")[0];

        c.close();
        db.close();

        SQLiteDatabase db_cs = MainActivity.dbHelper.getReadableDatabase();
        // Columns whose send state is shown with icons. Each name plus "Sent" or "Deliv" must
        // match a view id name in the layout, because a missing name resolves to id 0 and
        // findViewById then returns null.
        String[] fields = new String[]{"status", "mode", "sendmode", "sendsize", "smsremote", "videosettings", "pirmode"};
            Cursor statusCursor = db_cs.query("sifar4g", null, "pphone=?", new String[]{phone}, null, null, null);
            if (statusCursor.moveToFirst()) {
                for (int i = 0; i < fields.length; i++) {
                    String s = statusCursor.getString(statusCursor.getColumnIndex(fields[i]));
                    String[] p = s.split("&");
                    // A third part other than "unknown" means a delivery time was stored, so the
                    // delivered icon takes priority. "video&1200&1500" shows modeDeliv,
                    // "video&1200" or "video&1200&unknown" shows modeSent, and a bare "video"
                    // shows neither.
                    if (p.length > 2 && !p[2].equals("unknown")) {
                        // getIdentifier resolves the name to a view id at run time; for example,
                        // "sendsize" plus "Deliv" finds R.id.sendsizeDeliv.
                        int rid = getResources().getIdentifier(fields[i] + "Deliv", "id", getPackageName());
                        ImageView iv = findViewById(rid);
                        iv.setVisibility(View.VISIBLE);
                    } else {
                        if (p.length > 1) {
                            int rid = getResources().getIdentifier(fields[i] + "Sent", "id", getPackageName());
                            ImageView iv = findViewById(rid);
                            iv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        statusCursor.close();
        db_cs.close();

        //sif4g mode
        dparams = new WindowManager.LayoutParams();
        // Mode dialog sized to its content. The same copy, resize and apply steps repeat for each
        // dialog below.
        modeDialog = new Dialog(this, R.style.DialogRoundedCornersWithTitle);
        modeDialog.setContentView(R.layout.sif4g_setmode_advanced);
        dparams.copyFrom(modeDialog.getWindow().getAttributes());
        dparams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        modeDialog.getWindow().setAttributes(dparams);
        modeDialog.setTitle(R.string.mode);
        TextView textView4mode = findViewById(R.id.tv4mode);
        modeValue = findViewById(R.id.tv4modevalue);
        final RadioGroup modeGroup = modeDialog.findViewById(R.id.sif_radiogroup);
        // The listener is attached before the stored mode is checked, so the initial check below
        // also reaches it.
        modeGroup.setOnCheckedChangeListener(new ModeSelectListener(this));
        // Only "photo" and "video" preselect a button, the group's first and second child in
        // layout order. Any other stored value leaves the group unchecked and the label at its
        // layout text.
        switch (mode) {
            case "photo":
                modeGroup.check(modeGroup.getChildAt(0).getId());
                modeValue.setText(R.string.photomode);
                mode = "photo";
                break;
            case "video":
                modeGroup.check(modeGroup.getChildAt(1).getId());
                modeValue.setText(R.string.videomode);
                mode = "video";
                break;
        }

        // Both the caption and the current value label get click listeners that hold the radio
        // group.
        textView4mode.setOnClickListener(new ModeDialogOpener(this, modeGroup));
        modeValue.setOnClickListener(new ModeDialogReopener(this, modeGroup));
        Button sendModeBtn = modeDialog.findViewById(R.id.btnSendMode);
        Button cancelMode = modeDialog.findViewById(R.id.btnModeCancel);
        sendModeBtn.setOnClickListener(new ModeConfirmListener(this, modeGroup));
        cancelMode.setOnClickListener(new ModeCancelListener(this));

        //sif4g video settings
        videoSettingsDialog = new Dialog(this, R.style.DialogRoundedCornersWithTitle);
        videoSettingsDialog.setContentView(R.layout.sif_photosize);
        dparams.copyFrom(videoSettingsDialog.getWindow().getAttributes());
        dparams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        videoSettingsDialog.getWindow().setAttributes(dparams);
        videoSettingsDialog.setTitle(R.string.videosettings);

        TextView textView4Video = findViewById(R.id.tv4videosettings);
        TextView textView4VideoValue = findViewById(R.id.tv4videosettingsvalue);
        final RadioGroup rg4Videodialog = videoSettingsDialog.findViewById(R.id.radiogroup);

        // The stored value must contain a ";", otherwise vs[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] vs = videoSettings.split(";");
            resolution = vs[0];
            intervalSeconds = vs[1];

        NumberPicker numberPickerForVideo = videoSettingsDialog.findViewById(R.id.numberPicker2);
        // The interval picker starts at 5 and its maximum depends on the resolution: 720p allows 5
        // to 15, WVGA 5 to 20, and 1080p is fixed at 5. Any other resolution leaves the maximum
        // unchanged.
        numberPickerForVideo.setMinValue(5);
        switch (resolution) {
            case "720p":
                numberPickerForVideo.setMaxValue(15);
                break;
            case "WVGA":
                numberPickerForVideo.setMaxValue(20);
                break;
            case "1080p":
                numberPickerForVideo.setMaxValue(5);
                numberPickerForVideo.setValue(5);
                break;
        }
        // Nothing in this group is checked during onCreate, so this listener runs only on later
        // selection changes.
        rg4Videodialog.setOnCheckedChangeListener(new CameraResolutionListener(numberPickerForVideo));

        // For "720p;10" the label reads "720p / 10s".
        textView4VideoValue.setText(resolution +" / "+ intervalSeconds +"s");
        textView4Video.setOnClickListener(new VideoSettingsOpenListener(this, rg4Videodialog, numberPickerForVideo));
        textView4VideoValue.setOnClickListener(new VideoSettingsShowListener(this, rg4Videodialog, numberPickerForVideo));
        Button sendVideoSettings = videoSettingsDialog.findViewById(R.id.btnSendMode);
        Button cancelVideoSettings = videoSettingsDialog.findViewById(R.id.btnModeCancel);
        sendVideoSettings.setOnClickListener(new VideoSettingsConfirmListener(this, rg4Videodialog, numberPickerForVideo, textView4VideoValue));
        cancelVideoSettings.setOnClickListener(new VideoSettingsCancelListener(this));

        //sif4g pir mode//
        pirSense = pirMode.split(";")[0];
        pirDelay = pirMode.split(";")[1];
        pirLapse = pirMode.split(";")[2];
        TextView textView4pir = findViewById(R.id.tv4pirmode);
        TextView textView4pirValue = findViewById(R.id.tv4pirmodevalue);
        // The parts are joined as sense/delay / lapse, so "a;b;c" shows "a/b / c".
        textView4pirValue.setText(pirSense + "/" + pirDelay + " / " + pirLapse);

        // This is the only dialog stretched to full width; the others wrap their content.
        pirDialog = new Dialog(this, R.style.DialogRoundedCornersWithTitle);
        pirDialog.setContentView(R.layout.pirmode);
        dparams.copyFrom(pirDialog.getWindow().getAttributes());
        dparams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        pirDialog.getWindow().setAttributes(dparams);
        pirDialog.setTitle(R.string.pirlapse2);
        // The delay picker spans the picker's default minimum of 0 up to 59, and the lapse picker
        // spans 3 to 59. Both start disabled, every sense, delay and lapse radio button starts
        // unclickable, and both sections sit at 30% opacity. Nothing else in this class reverses
        // that; the two checkbox listeners below hold the pickers.
        final NumberPicker delPicker = pirDialog.findViewById(R.id.numberPicker1);
        delPicker.setMaxValue(59);
        delPicker.setEnabled(false);
        final NumberPicker lapsePicker = pirDialog.findViewById(R.id.nplapse);
        lapsePicker.setMinValue(3);
        lapsePicker.setMaxValue(59);
        lapsePicker.setEnabled(false);
        senseGroup = pirDialog.findViewById(R.id.rgroup_sense);
        pirDialog.findViewById(R.id.sensehigh).setClickable(false);
        pirDialog.findViewById(R.id.sensenormal).setClickable(false);
        pirDialog.findViewById(R.id.senselow).setClickable(false);
        pirDialog.findViewById(R.id.senseoff).setClickable(false);
        delayGroup = pirDialog.findViewById(R.id.rgroup_delay);
        // The unit-group listeners get only their picker, not the activity.
        delayGroup.setOnCheckedChangeListener(new DelayUnitListener(delPicker));
        pirDialog.findViewById(R.id.delsec).setClickable(false);
        pirDialog.findViewById(R.id.delmin).setClickable(false);
        pirDialog.findViewById(R.id.delhour).setClickable(false);
        lapseGroup = pirDialog.findViewById(R.id.rgroup_lapse);
        lapseGroup.setOnCheckedChangeListener(new LapseUnitListener(lapsePicker));
        pirDialog.findViewById(R.id.lapsesec).setClickable(false);
        pirDialog.findViewById(R.id.lapsemin).setClickable(false);
        pirDialog.findViewById(R.id.lapsehour).setClickable(false);
        pirDialog.findViewById(R.id.constraintLayout2).setAlpha(.3f);
        pirDialog.findViewById(R.id.constraintLayout3).setAlpha(.3f);
        CheckBox cbxPir = pirDialog.findViewById(R.id.cbxpir);
        cbxPir.setOnCheckedChangeListener(new SenseToggleListener(this, delPicker));

        CheckBox cbxLapse =pirDialog.findViewById(R.id.cbxlapse);
        cbxLapse.setOnCheckedChangeListener(new LapseToggleListener(this, lapsePicker));
        // Caption and value label get different listener classes, and both hold the two pickers.
        textView4pir.setOnClickListener(new PresetTimePickerClick(this, delPicker, lapsePicker));
        textView4pirValue.setOnClickListener(new TimingPopulateListener(this, delPicker, lapsePicker));
        Button sendPir = pirDialog.findViewById(R.id.btnSendMode);
        Button cancelPir = pirDialog.findViewById(R.id.btnModeCancel);
        // The send listener also receives the value label for the PIR setting.
        sendPir.setOnClickListener(new SendTimeSettingsClick(this, delPicker, lapsePicker, textView4pirValue));
        cancelPir.setOnClickListener(new DismissWindowClick(this));

        //sif_4g sendmode//
        sendModeDialog = new Dialog(this, R.style.DialogRoundedCornersWithTitle);
        sendModeDialog.setContentView(R.layout.sendmode);
        sendModeLabel = findViewById(R.id.tv4sendmodevalue);
        // In this dialog the daily hour picker spans 0 to 23, the minute picker 0 to 59, and the
        // limit picker below 0 to 99.
        TextView tv_sendMode = findViewById(R.id.tv4sendmode);
        ((NumberPicker) sendModeDialog.findViewById(R.id.npdailyhours)).setMinValue(0);
        ((NumberPicker) sendModeDialog.findViewById(R.id.npdailyhours)).setMaxValue(23);
        ((NumberPicker) sendModeDialog.findViewById(R.id.npdailymin)).setMinValue(0);
        ((NumberPicker) sendModeDialog.findViewById(R.id.npdailymin)).setMaxValue(59);

        // sendMode must be "value;unit", otherwise sendModeArray[1] throws.
        String[] sendModeArray = sendMode.split(";");
            sendModeValue = sendModeArray[0];
            sendModeUnit = sendModeArray[1];

        // "off" is shown as is; any other value gets "max" appended, so "20;x" shows "20max / x".
        if (sendModeValue.equals("off")) {
            sendModeLabel.setText(sendModeValue +" / "+ sendModeUnit);
        } else {
            sendModeLabel.setText(sendModeValue +"max / "+ sendModeUnit);
        }

        sendModeLabel.setOnClickListener(new InstantDailyDialogReopener(this));
        tv_sendMode.setOnClickListener(new InstantDailyDialogOpener(this));
        dparams.copyFrom(sendModeDialog.getWindow().getAttributes());
        dparams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        sendModeDialog.getWindow().setAttributes(dparams);
        sendModeDialog.setTitle(R.string.sendmode);
        ((NumberPicker) sendModeDialog.findViewById(R.id.nplimit)).setMinValue(0);
        ((NumberPicker) sendModeDialog.findViewById(R.id.nplimit)).setMaxValue(99);
        Button sendSMode = sendModeDialog.findViewById(R.id.btnSendMode);
        Button cancelSMode =  sendModeDialog.findViewById(R.id.btnModeCancel);
        sendSMode.setOnClickListener(new InstantDailySaveClick(this));
        cancelSMode.setOnClickListener(new DismissInstantDailyClick(this));

        //sif_4g sendsize//
        sendSizeDialog = new Dialog(this, R.style.DialogRoundedCornersWithTitle);
        sendSizeDialog.setContentView(R.layout.sendsize);
        sendSizeLabel = findViewById(R.id.tv4sendsizevalue);
        // Only "big" selects the big-size label; every other value, including an empty one, shows
        // the small-size label.
        if (sendSize.equals("big")) sendSizeLabel.setText(R.string.bigsize);
        else sendSizeLabel.setText(R.string.smallsize);

        TextView tv_sendSize = findViewById(R.id.tv4sendsize);
        sendSizeLabel.setOnClickListener(new SizeDialogReopener(this));
        tv_sendSize.setOnClickListener(new SizeDialogOpener(this));
        dparams.copyFrom(sendSizeDialog.getWindow().getAttributes());
        dparams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        sendSizeDialog.getWindow().setAttributes(dparams);
        sendSizeDialog.setTitle(R.string.sendsize);
        View sendSSize = sendSizeDialog.findViewById(R.id.btnSendMode);
        View cancelSSize =  sendSizeDialog.findViewById(R.id.btnModeCancel);
        sendSSize.setOnClickListener(new SizeSaveClick(this));
        cancelSSize.setOnClickListener(new DismissSizeClick(this));

        // sif4g smsremote dialog//
        smsRemoteDialog = new Dialog(this, R.style.DialogRoundedCornersWithTitle);
        smsRemoteDialog.setContentView(R.layout.smsremote);
        smsRemoteValue = findViewById(R.id.tv4smsremotevalue);
        // Only "wholeday" selects the whole-day label; any other value shows the interval label.
        if (smsRemote.equals("wholeday")) smsRemoteValue.setText(R.string.wholeday);
        else smsRemoteValue.setText(R.string.interval);
        TextView tv_smsRemote = findViewById(R.id.tv4smsremote);
        ((NumberPicker) smsRemoteDialog.findViewById(R.id.npdailyhours)).setMinValue(0);
        ((NumberPicker) smsRemoteDialog.findViewById(R.id.npdailyhours)).setMaxValue(23);
        ((NumberPicker) smsRemoteDialog.findViewById(R.id.npdailymin)).setMinValue(0);
        ((NumberPicker) smsRemoteDialog.findViewById(R.id.npdailymin)).setMaxValue(23);

        smsRemoteValue.setOnClickListener(new RemoteDialogReopener(this));
        tv_smsRemote.setOnClickListener(new RemoteDialogOpener(this));
        dparams.copyFrom(smsRemoteDialog.getWindow().getAttributes());
        dparams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        smsRemoteDialog.getWindow().setAttributes(dparams);
        smsRemoteDialog.setTitle(R.string.smsremote);
        final SwitchCompat swremote = smsRemoteDialog.findViewById(R.id.swremote);
        // The switch listener gets the activity rather than the pickers.
        swremote.setOnCheckedChangeListener(new DailyPickerEnableListener(this));
        View sendRemote = smsRemoteDialog.findViewById(R.id.btnSendMode);
        View cancelSSmsRemote =  smsRemoteDialog.findViewById(R.id.btnModeCancel);
        sendRemote.setOnClickListener(new SmsRemoteConfirmListener(this));
        cancelSSmsRemote.setOnClickListener(new SmsRemoteCancelListener(this));

        View textView4requeststatus = findViewById(R.id.tv4requeststatus);
        textView4requeststatus.setOnClickListener(new StatusRequestListener(this));

        // Turns local send events into icon changes for the setting named by the "param" extra.
        // sms_sent hides "<param>PB" and shows "<param>Sent", sms_delivered swaps Sent for Deliv,
        // and sms_notsent swaps PB for Notsent. An event without param, or with any other action,
        // changes nothing.
        smsStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            if (intent == null) {return;}
                String param = intent.getStringExtra("param");
            if (param == null) {return;}
                Log.d("88888", "sms br " + intent.getAction() +" "+param);
                int id;
                switch (intent.getAction()) {
                    case "sms_sent":
                        id = context.getResources().getIdentifier(param + "PB", "id", context.getPackageName());
                        findViewById(id).setVisibility(View.INVISIBLE);
                        id = context.getResources().getIdentifier(param + "Sent", "id", context.getPackageName());
                        break;
                    case "sms_delivered":
                        id = context.getResources().getIdentifier(param + "Sent", "id", context.getPackageName());
                        findViewById(id).setVisibility(View.INVISIBLE);
                        id = context.getResources().getIdentifier(param + "Deliv", "id", context.getPackageName());
                        break;
                    case "sms_notsent":
                        id = context.getResources().getIdentifier(param + "PB", "id", context.getPackageName());
                        findViewById(id).setVisibility(View.INVISIBLE);
                        id = context.getResources().getIdentifier(param + "Notsent", "id", context.getPackageName());
                        break;
                    default:
                        return;
                }
                // For param "mode", an sms_delivered event ends with modeSent hidden and modeDeliv
                // visible.
                ImageView iv = findViewById(id);
                iv.setVisibility(View.VISIBLE);
            }};
        IntentFilter intentFilter = new IntentFilter("sms_sent");
        intentFilter.addAction("sms_notsent");
        intentFilter.addAction("sms_delivered");
        // Registered only on the row-found path and unregistered in onDestroy. sendSms also posts
        // to it when an SMS app is opened.
        LocalBroadcastManager.getInstance(this).registerReceiver(smsStatusReceiver, intentFilter);
        }else {
            // No row for this phone: close the cursor and the database still open from the first
            // query, then leave the screen.
            c.close();
            db.close();
            finish();
        }
    }

    /**
     * Assigned in onCreate only when the camera row exists.
     */
    public BroadcastReceiver smsStatusReceiver;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the receiver is released with the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(smsStatusReceiver);
    }

    /**
     * Puts this setting's icons into the in-progress state, then sends one of two ways. With
     * SEND_SMS granted, it hands number, text, param, value and camtype "sifar4g" to the SMSsender
     * service. Without it, it opens an SMS app, either at once when the warning was turned off or
     * after the warning dialog's positive button.
     */
    public final void sendSms(String number, String text, String param, String value) {
        String stringId;
        int iViewId;
        // For param "mode" this hides modeNotsent, modeSent and modeDeliv and shows modePB. Each
        // id must exist, or findViewById returns null.
        stringId = param + "Notsent";
        iViewId = getResources().getIdentifier(stringId, "id", getPackageName());
        findViewById(iViewId).setVisibility(View.INVISIBLE);
        stringId = param + "Sent";
        iViewId = getResources().getIdentifier(stringId, "id", getPackageName());
        findViewById(iViewId).setVisibility(View.INVISIBLE);
        stringId = param + "Deliv";
        iViewId = getResources().getIdentifier(stringId, "id", getPackageName());
        findViewById(iViewId).setVisibility(View.INVISIBLE);
        stringId = param + "PB";
        iViewId = getResources().getIdentifier(stringId, "id", getPackageName());
        findViewById(iViewId).setVisibility(View.VISIBLE);
        Intent i;
        // Both halves make the same check; checkSelfPermission on a Context exists only from API
        // 23, so older versions go through ContextCompat.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED)) {
            // recordSend is not called on this path; param and value travel to the service
            // instead.
            Intent t = new Intent(this, SMSsender.class);
            t.putExtra("number", number);
            t.putExtra("text", text);
            t.putExtra("camtype", "sifar4g");
            t.putExtra("param", param);
            t.putExtra("value", value);
            startService(t);
        } else {
            // From KitKat, the intent targets the user's default SMS app by package when one is
            // set; older versions use the mms-sms view intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String targetAppPackage = Telephony.Sms.getDefaultSmsPackage(this);
                i = new Intent(Intent.ACTION_SENDTO);
                i.setType("text/plain");
                i.setData(Uri.parse("smsto:" + number));
                i.putExtra("sms_body", text);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
                // With no default SMS app set, the intent stays open to any app that handles
                // smsto.
                if (targetAppPackage != null) {
                    i.setPackage(targetAppPackage);
                }
            } else {
                i = new Intent(Intent.ACTION_VIEW);
                i.setType("vnd.android-dir/mms-sms");
                i.putExtra("address", number);
                i.putExtra("sms_body", text);
                i.putExtra("exit_on_sent", true);
            }
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            // With the warning suppressed, the send is recorded and marked sent as soon as the SMS
            // app is started, because nothing comes back from that app. This path posts no delivery
            // event.
            if (sp.getBoolean("smsdontshowagain", false)) {
                try {
                    startActivity(i);
                    recordSend(param, value);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("sms_sent").putExtra("param", param));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(this, "Error", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 100);
                    toast.show();
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("sms_notsent").putExtra("param", param));
                }
            } else {
                // While the preference is unset, a warning offers a choice between continuing with
                // the SMS app and granting the permission.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogRoundedCornersWithTitle);
                builder.setTitle(R.string.warningtitle);
                View viewInflated = View.inflate(this, R.layout.sendsms, null);
                builder.setView(viewInflated);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    ((TextView)viewInflated.findViewById(R.id.textView126)).setText(R.string.warningsendsmskitkat);
                }
                // The checkbox writes the preference on every toggle, whichever button later
                // closes the dialog.
                final CheckBox checkBox = viewInflated.findViewById(R.id.checkBox27);
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(this);
                        sp1.edit().putBoolean("smsdontshowagain", true).apply();
                    } else {
                        SharedPreferences sp2 = PreferenceManager.getDefaultSharedPreferences(this);
                        sp2.edit().putBoolean("smsdontshowagain", false).apply();
                    }
                });
                Intent intent = i;
                builder.setPositiveButton(R.string.continuewithdefault, (dialog, which) -> {
                    try {
                        startActivity(intent);
                        recordSend(param, value);
                        LocalBroadcastManager.getInstance(AdvancedQualaRel.this).sendBroadcast((new Intent("sms_sent").putExtra("param", param)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast toast = Toast.makeText(AdvancedQualaRel.this, "Error", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 100);
                        toast.show();
                        LocalBroadcastManager.getInstance(AdvancedQualaRel.this).sendBroadcast((new Intent("sms_notsent").putExtra("param", param)));
                    }
                });
                // Up to Android 10 this requests SEND_SMS at run time; on later versions it opens
                // this app's details screen in system settings.
                builder.setNegativeButton(R.string.grantpermission, (dialog, which) -> {
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, 0);
                            } else {
                                Intent settingsIntent = new Intent();
                                settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                settingsIntent.setData(uri);
                                startActivity(settingsIntent);
                            }}
                );
                // Cancelling the dialog posts sms_notsent so the progress icon does not stay
                // visible.
                builder.setOnCancelListener(v -> LocalBroadcastManager.getInstance(AdvancedQualaRel.this).sendBroadcast((new Intent("sms_notsent").putExtra("param", param))));
                builder.show();
            }
        }
    }

    /**
     * Overwrites the column named by param with "value&currentMillis"; for example, param "mode"
     * with value "video" stores "video&" followed by the time in milliseconds. This drops any
     * earlier delivery part, so the next onCreate shows that setting's Sent icon. A phone with no
     * row updates nothing. It opens its own helper instead of MainActivity.dbHelper.
     */
    public final void recordSend(String param, String value) {
        SQLiteDatabase db = new MainActivity.CamDatabaseHelper(this).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(param, value + "&" + System.currentTimeMillis());
        db.update("sifar4g", cv, "pphone=?", new String[]{phone});
        cv.clear();
        db.close();
    }

    /**
     * Click handler in which the clicked view's id name doubles as the column name: a view with id
     * "sendmode" reads the sendmode column for this phone. It shows a dialog only when a sent time
     * is stored after the "&".
     */
    public void smsinfo(View view) {
        String param = this.getResources().getResourceEntryName(view.getId());
        SQLiteDatabase db = MainActivity.dbHelper.getReadableDatabase();
        Cursor c;
        c = db.query("sifar4g", new String[]{param}, "pphone=?", new String[]{phone}, null, null, null);
        if (c.moveToFirst()) {
            String data = (c.getString(c.getColumnIndex(param)));
            String[] info = data.split("&");
            if (info.length > 1) {
                final String message;
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED)) {
                    // Timestamps are epoch milliseconds written by recordSend and shown as
                    // "HH:mm:ss   dd-MM-yyyy". A missing or "unknown" third part shows the "no" string
                    // instead.
                    message = getString(R.string.comsent) +
                            " " +
                            (new SimpleDateFormat("HH:mm:ss   dd-MM-yyyy").format(new Date((Long.valueOf(info[1]))))) + "\n" +
                            getString(R.string.comrec) +
                            " " +
                            (info.length > 2 && !info[2].equals("unknown") ? (new SimpleDateFormat("HH:mm:ss   dd-MM-yyyy").format(new Date((Long.valueOf(info[2]))))) : (getString(R.string.no)));
                } else {
                    // Without SEND_SMS granted, only the sent line is shown.
                    message = getString(R.string.comsent) +
                            " " +
                            (new SimpleDateFormat("HH:mm:ss   dd-MM-yyyy").format(new Date((Long.valueOf(info[1])))));
                }
                // The Ok listener has an empty body and the dialog closes itself on the press.
                // After showing, the message text is set to 16 sp with 10 px of extra line
                // spacing.
                Dialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogRoundedCornersWithTitle)
                        .setTitle(getString(R.string.comstatus))
                        .setMessage(message)
                        .setPositiveButton("Ok", new EmptyOkListener())
                        .show();

                ((TextView) dialog.findViewById(android.R.id.message)).setTextSize(16);
                ((TextView) dialog.findViewById(android.R.id.message)).setLineSpacing(10,1);
            }
        }
        // Closing the shared helper's database here is recoverable, because the next
        // getReadableDatabase or getWritableDatabase call reopens it.
        c.close();
        db.close();
    }
}
