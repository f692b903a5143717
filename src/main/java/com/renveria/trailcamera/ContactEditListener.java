/*
 * Opens a rounded, title-less dialog for editing one camera entry's phone and name when that row's
 * edit control is clicked. The fields are prefilled from the entry, and the delete, Ok and cancel
 * buttons each get a listener that shares this object and the dialog, so they can reach the
 * adapter, the entry and the captured values.
 */
package com.renveria.trailcamera;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;

import com.renveria.ezmailcamera.R;

public final class ContactEditListener implements View.OnClickListener {
    public final ContactListAdapter adapter;
    public final CameraList.CameraEntry entry;
    /**
     * Phone and name as captured when the row was built; the save listener compares the edited
     * text against these and uses the phone to find the row to update.
     */
    public final String phone;
    public final String name;

    public ContactEditListener(ContactListAdapter adapter, CameraList.CameraEntry entry, String phone, String name) {
        this.adapter = adapter;
        this.entry = entry;
        this.phone = phone;
        this.name = name;
    }

    @Override
    public final void onClick(View view) {
        final Dialog dialog = new Dialog(
                adapter.context, R.style.DialogRoundedCornersWithoutTitle);
        View dialogView = LayoutInflater.from(adapter.context).inflate(R.layout.editdialog, null);
        dialog.setContentView(dialogView);
        // Makes the dialog span the screen width while its height follows the content.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ((EditText) dialogView.findViewById(R.id.edphone)).setText(entry.phone);
        ((EditText) dialogView.findViewById(R.id.edname)).setText(entry.name);
        dialogView.findViewById(R.id.delete).setOnClickListener(new DeleteClickListener(this, dialog));

        dialogView.findViewById(R.id.btnOk).setOnClickListener(new SaveContactListener(this, dialogView, dialog));
        dialogView.findViewById(R.id.btnCancel).setOnClickListener(new CancelEditListener(dialog));
        dialog.show();
    }
}
