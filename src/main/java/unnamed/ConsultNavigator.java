package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXAddConsultActivity;

/**
 * Opens the consult record of a chat user that is neither a known consulter nor a student yet:
 * the add-consult screen, where the user can be saved as a consulter.
 */
public class ConsultNavigator {

    public static void open(Context context, long userId, ConsultInfo consultInfo) {
        TXAddConsultActivity.start(context, 0);
    }
}
