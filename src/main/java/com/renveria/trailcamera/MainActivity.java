/*
 * Main screen that lists the cameras stored in sifar4g and runs the two-step add-camera dialog.
 * onCreate assigns the static dbHelper, which CameraList and the dialog's duplicate check read,
 * and then either fills the list or opens the add dialog when no cameras exist. Other components
 * send it intents whose action names a task (updatelist, smsprogress or a permission prompt), and
 * onNewIntent dispatches on that action. A local progressReceiver hides the progress view when
 * sms_sent or sms_notsent arrives. updateLayout reshapes the constraints from the camera count and
 * the orientation.
 */
package com.renveria.trailcamera;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renveria.ezmailcamera.R;

import java.util.ArrayList;

import app.qualarel.AddDeviceListener;
import app.qualarel.SendSupportEmailListener;
import app.qualarel.NoOpDialogListener;
import app.qualarel.DialogDismissListener;
import app.qualarel.DismissAndRefreshListener;

public class MainActivity extends AppCompatActivity {

   public ListView listView;

   /**
    * The last number entered in the add dialog, with separators stripped. It is kept between
    * openings, so it pre-fills the field and enables the button the next time the dialog opens,
    * even when that number was rejected as a duplicate.
    */
   public String phone;
   public String cameraName;

   public Dialog dialog;
   /**
    * Raw list of CameraList.CameraEntry that is replaced as a whole in onCreate and on updatelist.
    * updateLayout decides its layout from the size of this list.
    */
   public ArrayList cameras;

   /**
    * Registered in onCreate for sms_sent and sms_notsent and unregistered in onDestroy. Either
    * result hides the llprogress view that an smsprogress intent made visible.
    */
   public final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
      @Override
      public final void onReceive(Context context, Intent intent) {
         findViewById(R.id.llprogress).setVisibility(View.INVISIBLE);
      }
   };

   public static void updateLayout(MainActivity activity) {
      // The camera placeholder image shows only while the list is empty.
      activity.findViewById(R.id.imagecamera).setVisibility(activity.cameras.size() > 0 ? View.INVISIBLE : View.VISIBLE);

      // With more than two cameras, or more than one in landscape, the menu and the logo are chained to each other
      ConstraintSet constraintSet;
      // Three cameras in portrait chain the views, and so do two in landscape. Two in portrait, or
      // one in any orientation, clear the links instead.
      if ((activity.cameras.size() > 2) || ((activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) & (activity.cameras.size() > 1))) {
         constraintSet = new ConstraintSet();
         constraintSet.clone((ConstraintLayout) activity.findViewById(R.id.cl));
         constraintSet.connect(R.id.rlmenu, ConstraintSet.BOTTOM, R.id.logo, ConstraintSet.TOP);
         constraintSet.connect(R.id.logo, ConstraintSet.TOP, R.id.rlmenu, ConstraintSet.BOTTOM);
         // With MATCH_CONSTRAINT the menu stretches to fill the space between its constraints,
         // which now end at the logo.
         constraintSet.constrainHeight(R.id.rlmenu, ConstraintSet.MATCH_CONSTRAINT);
      } else {
         constraintSet = new ConstraintSet();
         constraintSet.clone((ConstraintLayout) activity.findViewById(R.id.cl));
         constraintSet.clear(R.id.rlmenu, ConstraintSet.BOTTOM);
         constraintSet.clear(R.id.logo, ConstraintSet.TOP);
         // Once both links are cleared, WRAP_CONTENT lets the menu size itself to its contents.
         constraintSet.constrainHeight(R.id.rlmenu, ConstraintSet.WRAP_CONTENT);
      }

      ConstraintLayout cl = activity.findViewById(R.id.cl);
      constraintSet.applyTo(cl);
      cl.setConstraintSet(null);
   }

   @Override
   public final void onNewIntent(Intent intent) {
      super.onNewIntent(intent);

      if (intent != null && intent.getAction() != null) {
         Log.d("88888", "onNewIntent " + intent.getAction());

         // Actions with no case here are ignored.
         switch (intent.getAction()) {
            // SMSsender sends this action when no default SMS subscription exists. The dialog's
            // button opens this app's system settings page.
            case "dualsimpermission":

               androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialogRoundedCornersWithTitle);
               adb.setTitle(R.string.warningtitle);
               adb.setMessage(R.string.choosesim);

               DialogInterface.OnClickListener setAlertDialogOnClickListener = new DialogInterface.OnClickListener() {
                  @Override
                  public final void onClick(DialogInterface dialog, int id) {
                     Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                     intent.setData(Uri.fromParts("package", getPackageName(), null));
                     startActivity(intent);
                  }
               };

               adb.setPositiveButton(R.string.choose, setAlertDialogOnClickListener);

               adb.create().show();
               break;

            case "smspermission":
               // Above Q the user is sent to the app settings page. On older versions SEND_SMS is
               // requested directly with request code 0.
               if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                  Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                  settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
                  startActivity(settingsIntent);
               } else {
                  ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{
                              Manifest.permission.SEND_SMS
                        }, 0);
               }
               break;

            case "phonestatepermission":
               // Works like smspermission, but for READ_PHONE_STATE.
               if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                  Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                  settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
                  startActivity(settingsIntent);
               } else {
                  ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{
                              Manifest.permission.READ_PHONE_STATE
                        }, 0);
               }
               break;

            // Rebuilds the list from the database with a new adapter. updateLayout is posted to
            // the main loop, so it runs after this method returns and sees the new cameras list.
            case "updatelist":
               CameraList cameraList = new CameraList();
               cameras = cameraList.cameras;
               ContactListAdapter adapter = new ContactListAdapter(this, cameras);
               listView.setAdapter(adapter);

               new Handler().post(() -> updateLayout(MainActivity.this));
               break;

            case "smsprogress":
               // Stays visible until progressReceiver gets a send result.
               findViewById(R.id.llprogress).setVisibility(View.VISIBLE);
               break;
            default:

               break;


         }

      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_main);

      findViewById(R.id.rlmenu).findViewById(R.id.tbadd).setOnClickListener(view -> showAddCameraDialog());

      // The help button opens an about dialog showing the app version. If getPackageInfo fails,
      // the stack trace is printed and the version text is left as the layout defines it.
      findViewById(R.id.rlmenu).findViewById(R.id.tbhelp).setOnClickListener(v -> {

         AlertDialog.Builder bd = new AlertDialog.Builder(MainActivity.this, R.style.DialogRoundedCornersWithTitle);
         bd.setTitle(R.string.abouttitle);

         LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
         View abouttabview = inflater.inflate(R.layout.about, null);
         bd.setView(abouttabview);
         PackageInfo pi;
         try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            ((TextView) abouttabview.findViewById(R.id.textView89)).setText(getString(R.string.version, pi.versionName));
         } catch (Exception e) {
            e.printStackTrace();
         }
         Button support = abouttabview.findViewById(R.id.button14);

         support.setOnClickListener(new SendSupportEmailListener(MainActivity.this));

         bd.setNegativeButton("Ok", new NoOpDialogListener());
         bd.show();
      });

      // Asks for SEND_SMS at startup on M and later, and only if it is not yet granted.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED)) {
         ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, 0);
      }

      // Must come before new CameraList(), because that constructor reads this static field.
      dbHelper = new CamDatabaseHelper(MainActivity.this);
      listView = findViewById(R.id.list_view);

      CameraList cameraList = new CameraList();
      cameras = cameraList.cameras;

      // With no cameras the list gets no adapter here. It gets one when an updatelist intent
      // arrives.
      if (cameras.size() == 0) {
         showAddCameraDialog();
      } else {
         ContactListAdapter adapter = new ContactListAdapter(MainActivity.this, cameras);
         listView.setAdapter(adapter);
      }

      new Handler().post(() -> updateLayout(MainActivity.this));

      // One filter covers both send results, so progressReceiver hides the progress view on
      // success and on failure alike.
      IntentFilter intentFilter = new IntentFilter("sms_sent");
      intentFilter.addAction("sms_notsent");
      LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, (intentFilter));
   }

   @Override
   public final void onDestroy() {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
      super.onDestroy();
   }

   /**
    * First dialog: the user enters a number. The button is gated by LengthTextWatcher and then
    * checked against sifar4g for duplicates. A new number replaces the first dialog with a second
    * one built from the same layout, which asks for a name and hands input2 and dialog2 to
    * AddDeviceListener.
    */
   public final void showAddCameraDialog() {
      dialog = new Dialog(MainActivity.this, R.style.DialogRoundedCornersWithTitle);
      dialog.setTitle(R.string.title_addcamera);
      LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.this);
      View promptView = layoutInflater.inflate(R.layout.camaddphone, null);
      dialog.setContentView(promptView);
      ((ImageView) promptView.findViewById(R.id.imcam)).setImageResource(R.drawable.camera_without_antenna);

      final EditText input = promptView.findViewById(R.id.edtxt);

      // The first step hides the number label and the extra buttons. The second step shows the
      // number in txtphone and keeps btn2.
      promptView.findViewById(R.id.btn2).setVisibility(View.GONE);
      promptView.findViewById(R.id.btn4).setVisibility(View.GONE);
      promptView.findViewById(R.id.txtphone).setVisibility(View.GONE);

      Button button = promptView.findViewById(R.id.btn3);

      boolean hasPhone = phone != null;
      if (hasPhone) input.setText(phone);
      // The button starts enabled only when an earlier number pre-fills the field. Otherwise the
      // watcher enables it at five characters.
      button.setEnabled(hasPhone);
      input.addTextChangedListener(new LengthTextWatcher(input, button));

      promptView.findViewById(R.id.btn1).setOnClickListener(view -> dialog.dismiss());

      button.setOnClickListener(view -> {
         phone = input.getText().toString();
         // For example, (555) 123-45.67 becomes 5551234567. replaceAll takes a regex, which is why
         // the dot is written as [.]: a bare dot would match every character and erase the whole
         // number.
         phone = phone.replaceAll("-", "");
         phone = phone.replaceAll(" ", "");
         phone = phone.replaceAll("[()]", "");
         phone = phone.replaceAll("/", "");
         phone = phone.replaceAll("[.]", "");

         SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

         // Counts rows whose pphone exactly equals the stripped number. Any match keeps the first
         // dialog open and shows a toast.
         Cursor cursor = sqLiteDatabase.query("sifar4g", new String[]{"pphone"}, "pphone=?", new String[]{phone}, null, null, null);
         boolean sameNumber = cursor.getCount() > 0;
         cursor.close();
         sqLiteDatabase.close();

         if (sameNumber) {
            Toast toast = Toast.makeText(MainActivity.this, R.string.samenumber, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 100);
            toast.show();

         } else {

            // The first dialog is dismissed before the second is built, so only one is on screen
            // at a time.
            dialog.dismiss();

            Dialog dialog2 = new Dialog(MainActivity.this, R.style.DialogRoundedCornersWithTitle);

            LayoutInflater layoutInflater2 = LayoutInflater.from(MainActivity.this);
            View promptView2 = layoutInflater2.inflate(R.layout.camaddphone, null);
            dialog2.setContentView(promptView2);
            dialog2.setTitle(R.string.title_addcamera);

            ((ImageView) promptView2.findViewById(R.id.imcam)).setImageResource(R.drawable.camera_without_antenna);
            ((TextView) promptView2.findViewById(R.id.txtphone)).setText(phone);
            ((TextView) promptView2.findViewById(R.id.txt)).setText(R.string.setnamemessage);

            final EditText input2 = promptView2.findViewById(R.id.edtxt);
            // Turns the reused number field into a plain-text name field with its own hint.
            input2.setHint("LTE 4G");
            input2.setInputType(InputType.TYPE_CLASS_TEXT);

            // cameraName pre-fills the name only when it is non-null and non-empty.
            if((cameraName != null) && !cameraName.isEmpty())input2.setText(cameraName);

            Button button2 = promptView2.findViewById(R.id.btn3);

            promptView2.findViewById(R.id.btn4).setVisibility(View.GONE);

            promptView2.findViewById(R.id.btn1).setOnClickListener(new DialogDismissListener(dialog2));
            promptView2.findViewById(R.id.btn2).setOnClickListener(new DismissAndRefreshListener(MainActivity.this, dialog2));
            button2.setOnClickListener(new AddDeviceListener(MainActivity.this, input2, dialog2));
            dialog2.show();
         }
      });
      dialog.show();
   }

   /**
    * Static helper shared by the activity and CameraList, and replaced on every onCreate. The
    * receivers create their own helper instances instead.
    */
   public static CamDatabaseHelper dbHelper;

   /**
    * Opens cam.db at schema version 2. A fresh install gets the full table from onCreate, which
    * already includes status. A version 1 database gets status added in onUpgrade with the default
    * text 'status'. Any other old version passes through onUpgrade unchanged.
    */
   public static final class CamDatabaseHelper extends SQLiteOpenHelper {
      public CamDatabaseHelper(Context c) {
         super(c, "cam.db", null, 2);
      }

      @Override
      public final void onCreate(SQLiteDatabase db) {
         db.execSQL("create table sifar4g (id integer primary key autoincrement,pphone text,requestphoto text,status text,name text,mode text,sendmode text,sendsize text,smsremote text,videosettings text,pirmode text);");
      }

      @Override
      public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         if (oldVersion == 1) {
            db.execSQL("ALTER TABLE sifar4g ADD COLUMN status text DEFAULT 'status';");

         }
      }
   }

}
