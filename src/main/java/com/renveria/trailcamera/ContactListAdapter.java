/*
 * Turns the list of camera entries into rows showing each camera's name and three controls:
 * request a photo by SMS, open advanced settings, and edit or delete the entry. Each row gets its
 * own listeners holding this adapter and the row's entry, and those listeners reach the Context
 * through the adapter's public field.
 */
package com.renveria.trailcamera;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renveria.ezmailcamera.R;

import java.util.ArrayList;

public final class ContactListAdapter extends ArrayAdapter<CameraList.CameraEntry> {
    public final Context context;
    public final ArrayList<CameraList.CameraEntry> contacts;

    public ContactListAdapter(Context context, ArrayList<CameraList.CameraEntry> contacts) {
        // Resource id 0 is passed because getView inflates its own layout instead of using the
        // base adapter's default text view.
        super(context, 0, contacts);
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final CameraList.CameraEntry contact = contacts.get(position);
        String name = contact.name;
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on every call, so a recycled convertView is not reused and its old
        // listeners go with it.
        convertView = inflater.inflate(R.layout.list_view_item_sifar, parent, false);
        TextView camName = convertView.findViewById(R.id.textView137);
        camName.setText(name);
        View requestPhotoView = convertView.findViewById(R.id.imageView35);
        requestPhotoView.setOnClickListener(new SmsRequestListener(this, contact));
        View settingsView = convertView.findViewById(R.id.imageView36);
        settingsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the entry's phone and name to the settings screen as the extras phone and
                // tname.
                context.startActivity(new Intent(context, AdvancedQualaRel.class).putExtra("phone", contact.phone).putExtra("tname", contact.name));
            }
            
        });
        View editView = convertView.findViewById(R.id.imageView37);
        // Phone and name are captured now so a later save can tell whether the user changed them.
        editView.setOnClickListener(new ContactEditListener(this, contact, contact.phone, contact.name));
        return convertView;
    }

}
