package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Shows the business hotlines in a list dialog; picking one opens the system dialer with that
 * number filled in.
 */
public class BusinessLineHelper {

    public static void showBusinessLine(final Context context, String website, String businessLine, final String... phones) {
        if (context == null || phones == null || phones.length == 0) {
            return;
        }
        String title = TextUtils.isEmpty(website) ? businessLine : website + " " + businessLine;
        DialogBuilder.showListDialog(context, title, phones, new DialogBuilder.OnItemSelectListener() {
            @Override
            public void onItemSelected(DialogBuilder builder, int position) {
                builder.dismiss();
                PhoneDialer.dial(context, phones[position]);
            }
        });
    }
}
