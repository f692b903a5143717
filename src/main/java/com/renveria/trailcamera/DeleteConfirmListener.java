/*
 * Deletes the confirmed camera entry from the database, then asks MainActivity to reload its list
 * and closes the edit dialog.
 */
package com.renveria.trailcamera;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final DeleteClickListener outer;

    public DeleteConfirmListener(DeleteClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SQLiteDatabase database = MainActivity.dbHelper.getWritableDatabase();
        // Rows are matched on phone number, so every row sharing that phone is removed.
        database.delete("sifar4g", "pphone=?", new String[]{outer.editListener.entry.phone});
        database.close();
        // NEW_TASK lets this start work even when the adapter's Context is not an Activity.
        outer.editListener.adapter.context.startActivity(new Intent(outer.editListener.adapter.context, MainActivity.class).setAction("updatelist")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        outer.dialog.dismiss();
    }

}
