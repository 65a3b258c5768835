package app.call.core.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.call.core.common.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads contacts' names and phone numbers.
 */
public class ContactUtils {
    public static final String[] PROJECTION = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER};

    /**
     * {name, number} of the phone row a contact picker returned, or null if it can't be read.
     */
    public static String[] readContact(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            return new String[]{cursor.getString(0), cursor.getString(1)};
        }
    }

    /**
     * Every contact phone number with its name, or null if contacts can't be read.
     */
    public static List<ContactInfo> readContacts(Context context) {
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PROJECTION, null, null, null)) {
            if (cursor == null) return null;
            List<ContactInfo> contacts = new ArrayList<>();
            while (cursor.moveToNext()) {
                contacts.add(new ContactInfo(cursor.getString(0), cursor.getString(1)));
            }
            return contacts;
        }
    }
}
