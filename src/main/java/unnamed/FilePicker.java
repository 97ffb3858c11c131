package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Lets the user choose a file with the system chooser. The choice (its uri and display name)
 * goes to the callback; cancelling calls nothing. A small headless fragment receives the result,
 * so the calling activity needs no onActivityResult code.
 */
public class FilePicker {

    private static final String TAG = "txc.file.picker";
    private static final int REQUEST = 0x4F1;

    public interface Callback {
        void onFilePicked(Uri uri, String name);
    }

    /**
     * @param anyType true lets every file type be chosen, false only documents
     */
    public void pick(Activity activity, Callback callback, boolean anyType) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(anyType ? "*/*" : "application/*");
        ResultFragment fragment = new ResultFragment();
        fragment.callback = callback;
        fragment.request = Intent.createChooser(intent, "选择文件");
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
            startActivityForResult(request, REQUEST);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                    && callback != null) {
                Uri uri = data.getData();
                callback.onFilePicked(uri, displayName(uri));
            }
            remove();
        }

        private String displayName(Uri uri) {
            String name = uri.getLastPathSegment();
            if (getActivity() == null) {
                return name;
            }
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0 && cursor.moveToFirst()) {
                        name = cursor.getString(index);
                    }
                } finally {
                    cursor.close();
                }
            }
            return name;
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
