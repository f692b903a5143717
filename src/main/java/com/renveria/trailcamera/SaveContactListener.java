/*
 * Writes the edit dialog's phone and name back to the database when Ok is pressed, then asks
 * MainActivity to reload its list. Nothing is written when both fields equal the values captured
 * when the row was built, but the dialog is closed in either case.
 */
package com.renveria.trailcamera;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import com.renveria.ezmailcamera.R;

public final class SaveContactListener implements View.OnClickListener {
    public final ContactEditListener editListener;
    public final View dialogView;
    public final Dialog dialog;

    public SaveContactListener(ContactEditListener editListener, View dialogView, Dialog dialog) {
        this.editListener = editListener;
        this.dialogView = dialogView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String newPhone = ((EditText) dialogView.findViewById(R.id.edphone)).getText().toString();
        String newName = ((EditText) dialogView.findViewById(R.id.edname)).getText().toString();
        // Changing either field triggers a write; for example, renaming while keeping the phone
        // still updates both columns.
        if (!newPhone.equals(editListener.phone) || !newName.equals(editListener.name)) {
            SQLiteDatabase database = MainActivity.dbHelper.getWritableDatabase();
            ContentValues data = new ContentValues();
            data.put("pphone", newPhone);
            data.put("name", newName);
            // The old phone captured at row creation is the key, not newPhone, and every row with
            // that phone is updated.
            database.update("sifar4g", data, "pphone=?", new String[]{editListener.phone});
            database.close();
            editListener.adapter.context.startActivity(new Intent(editListener.adapter.context, MainActivity.class).setAction("updatelist")
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        dialog.dismiss();
    }
}
