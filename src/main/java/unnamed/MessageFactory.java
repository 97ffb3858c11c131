/*
 * Builds outgoing chat messages on the device. Each create method sets status 1, stamps the
 * current time, sets the type code and fills the sender name and avatar from the logged-in
 * account. It then attaches a body for that type and sets msgKey from the message's hashCode.
 * createPrivateTextMessage reuses the text builder and changes only the area type.
 */
package unnamed;

import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLAudioMessageBodyModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLImageMessageBodyModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLTextMessageBodyModel;

import java.util.Date;

public class MessageFactory {

    public static TXWLMessageModel createTextMessage(String text) {
        TXWLMessageModel message = new TXWLMessageModel();
        message.setStatus(1);
        message.createTime = new DateValue(new Date());
        message.setType(0); // 文本消息
        fillSenderInfo(message);
        TXWLTextMessageBodyModel bodyModel = new TXWLTextMessageBodyModel();
        bodyModel.content = text;
        message.messageBody = bodyModel;
        // Set last, after every other field, as the decimal string of the message's hashCode().
        message.msgKey = String.valueOf(message.hashCode());
        return message;
    }

    /**
     * Stores the local path, url, width and height as given, without checks.
     */
    public static TXWLMessageModel createImageMessage(String filePath, String url, int width,
                                                      int height) {
        TXWLMessageModel message = new TXWLMessageModel();
        message.setStatus(1);
        message.createTime = new DateValue(new Date());
        message.setType(1); // 图片消息
        fillSenderInfo(message);
        TXWLImageMessageBodyModel bodyModel = new TXWLImageMessageBodyModel();
        bodyModel.filePath = filePath;
        bodyModel.width = width;
        bodyModel.height = height;
        bodyModel.url = url;
        message.messageBody = bodyModel;
        message.msgKey = String.valueOf(message.hashCode());
        return message;
    }

    /**
     * Records only the local path and duration; no url is set at this point.
     */
    public static TXWLMessageModel createAudioMessage(String filePath, int duration) {
        TXWLMessageModel message = new TXWLMessageModel();
        message.setStatus(1);
        message.createTime = new DateValue(new Date());
        message.setType(2); // 语音消息
        fillSenderInfo(message);
        TXWLAudioMessageBodyModel bodyModel = new TXWLAudioMessageBodyModel();
        bodyModel.filePath = filePath;
        bodyModel.duration = duration;
        message.messageBody = bodyModel;
        message.msgKey = String.valueOf(message.hashCode());
        return message;
    }

    /**
     * Area type 1 is the only difference from a plain text message; LiveApiClient.recallMessage
     * later sends this value back through getAreaType.
     */
    public static TXWLMessageModel createPrivateTextMessage(String text) {
        TXWLMessageModel message = createTextMessage(text);
        message.setAreaType(1);
        return message;
    }

    /**
     * Roles 1 and 2 take shortName and avatar, and every other role takes nickName and
     * subAvatarUrl. With no account, the sender fields stay unset.
     */
    private static void fillSenderInfo(TXWLMessageModel message) {
        // 填充发送者信息
        TXUserAccountDataModel accountDataModel = AccountManager.getInstance().getUserAccount();
        if (accountDataModel != null) {
            switch (accountDataModel.role) {
                case 1:
                case 2:
                    message.senderName = accountDataModel.shortName;
                    message.senderAvatarUrl = accountDataModel.avatar;
                    break;
                default:
                    message.senderName = accountDataModel.nickName;
                    message.senderAvatarUrl = accountDataModel.subAvatarUrl;
                    break;
            }
        }
    }
}
