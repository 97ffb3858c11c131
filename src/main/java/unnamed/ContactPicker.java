package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Lets the user choose a phone number from the address book. The contact's name and number go to
 * the callback; cancelling calls nothing.
 */
public class ContactPicker {

    private static final String TAG = "txc.contact.picker";
    private static final int REQUEST = 0x4F2;

    public interface Callback {
        void onContactPicked(String name, String phone);
    }

    /**
     * @param phoneOnly true shows only contacts that have a phone number
     */
    public void pick(Activity activity, Callback callback, boolean phoneOnly) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, phoneOnly
                ? ContactsContract.CommonDataKinds.Phone.CONTENT_URI : ContactsContract.Contacts.CONTENT_URI);
        ResultFragment fragment = new ResultFragment();
        fragment.callback = callback;
        fragment.request = intent;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class ResultFragment extends Fragment {
        Callback callback;
        Intent request;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                remove();
                return;
            }
            if (getActivity() != null && request.resolveActivity(getActivity().getPackageManager()) == null) {
                ToastHelper.showText(getActivity(), "无法打开通讯录");
                remove();
                return;
            }
            startActivityForResult(request, REQUEST);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                    && callback != null && getActivity() != null) {
                read(data.getData());
            }
            remove();
        }

        private void read(Uri uri) {
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return;
            }
            try {
                if (cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                    int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String name = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
                    String phone = phoneIndex >= 0 ? cursor.getString(phoneIndex) : null;
                    callback.onContactPicked(name, phone);
                }
            } finally {
                cursor.close();
            }
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
