/*
 * Reads phone entries from the device contacts after asking for permission, and delivers them to a
 * callback. loadContacts subscribes to the permission request. On grant it runs readContacts in a
 * MainThreadExecutor task's background step and hands the list over in onPostExecute. On denial it
 * delivers an empty list at once. readContacts turns each phone row with a non-empty name and
 * number into an AddressBookModel tagged with a ContactType.
 */
package com.baijiahulian.tianxiao.base.addressbook;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import unnamed.ChunkedLogger;
import unnamed.MainThreadExecutor;
import unnamed.PermissionRequester;

public class TXAddressBookReader {

    private static final String TAG = TXAddressBookReader.class.getSimpleName();

    public interface ContactsCallback {
        void onContactsLoaded(List<AddressBookModel> contacts);
    }

    public static void loadContacts(final Context context, final ContactsCallback callback) {
        PermissionRequester.requestPermission(context)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        onPermissionResult(granted);
                    }

                    public void onPermissionResult(Boolean granted) {
                        if (granted) {
                            MainThreadExecutor.execute(new MainThreadExecutor.MainThreadTask() {
                                // Written by doInBackground and read by onPostExecute, so it
                                // carries the list between the two steps of the task.
                                List<AddressBookModel> contacts;

                                @Override
                                public void doInBackground() {
                                    contacts = readContacts(context);
                                }

                                @Override
                                public void onPostExecute() {
                                    // Runs after doInBackground has filled contacts; a null
                                    // callback means the list is simply not delivered.
                                    if (callback != null)
                                        callback.onContactsLoaded(contacts);
                                }
                            });
                        } else {
                            // Denied permission still answers the callback, with an empty list and
                            // without touching the contact provider.
                            ArrayList<AddressBookModel> list = new ArrayList<>(0);
                            if (callback != null)
                                callback.onContactsLoaded(list);
                        }
                    }
                });
    }

    /**
     * Queries one row per phone number, so a contact with two numbers yields two models. A null
     * cursor, or a SecurityException from the query, returns the empty list.
     */
    static List<AddressBookModel> readContacts(Context context) {
        List<AddressBookModel> contacts = new ArrayList<>();

        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            if (cursor == null)
                return contacts;
        } catch (SecurityException e) {
            return contacts;
        }
        String name;
        String number;
        while (cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Rows lacking either a name or a number are skipped entirely.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(number)) {
                ChunkedLogger.trace(TAG, "read contact name:" + name + " phone:" + number);
                AddressBookModel contact = new AddressBookModel(name, number);

                //手机号分类
                int phoneType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                // Maps Android phone types onto ContactType. Work and work-mobile both become
                // TYPE_WORK, and any type not listed, such as a fax number, becomes TYPE_OTHER.
                switch (phoneType) {
                    case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                        ChunkedLogger.trace(TAG, "mobile number");
                        contact.type = AddressBookModel.ContactType.TYPE_MOBILE;
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                        ChunkedLogger.trace(TAG, "home number");
                        contact.type = AddressBookModel.ContactType.TYPE_HOME;
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                    case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                        ChunkedLogger.trace(TAG, "work number");
                        contact.type = AddressBookModel.ContactType.TYPE_WORK;
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                        ChunkedLogger.trace(TAG, "main number");
                        contact.type = AddressBookModel.ContactType.TYPE_MAIN;
                        break;
                    default:
                        ChunkedLogger.trace(TAG, "other number");
                        contact.type = AddressBookModel.ContactType.TYPE_OTHER;
                        break;
                }
                contacts.add(contact);
            }
        }
        cursor.close();
        return contacts;
    }

    /**
     * Holds one phone entry. Both constructors leave type null, and readContacts sets it for every
     * model it builds.
     */
    public static class AddressBookModel {
        public String name;
        public String phone;
        public ContactType type;

        public AddressBookModel() {
        }


        public AddressBookModel(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }

        public enum ContactType {
            TYPE_MAIN, TYPE_HOME, TYPE_MOBILE, TYPE_WORK, TYPE_OTHER
        }

    }
}
