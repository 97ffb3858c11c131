package unnamed;

import com.baijiahulian.hermes.IMConstants;
import com.baijiahulian.hermes.dao.IMMessage;
import com.baijiahulian.hermes.models.IMMessageFactory;

/**
 * Sends one text (such as a coupon's page) through the org chat to several users or groups, one
 * message each, via IMManager; every result goes to callback.
 */
public class ImSender {

    /** To the users ids, all in role. */
    public static void sendWithRole(long[] ids, IMConstants.IMMessageUserRole role, String text,
                                    IMManager.SendCallback callback) {
        if (ids == null) {
            return;
        }
        for (long id : ids) {
            IMMessage message = IMMessageFactory.createTxtMessage(text);
            message.setReceiveUser(IMManager.getInstance().getUser(id, role, null));
            IMManager.getInstance().sendMessage(message, callback);
        }
    }

    /** To the groups ids. */
    public static void send(long[] ids, String text, IMManager.SendCallback callback) {
        if (ids == null) {
            return;
        }
        for (long id : ids) {
            IMMessage message = IMMessageFactory.createTxtMessage(text);
            message.setReceiveGroup(IMManager.getInstance().getGroup(id, null));
            IMManager.getInstance().sendMessage(message, callback);
        }
    }
}
