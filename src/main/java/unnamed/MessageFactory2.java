/*
 * Builds new outgoing messages of each kind, stamped with the current time and flag 0. Each
 * msgType matches the subclass that MessageContent.create picks for that code: 0 for text, 1 for
 * image, 2 for audio and 5 for a card.
 */
package unnamed;

import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;

import java.util.ArrayList;
import java.util.Date;

public class MessageFactory2 {

    public static TXIMMessage createTextMessage(String content) {
        TXIMMessage message = new TXIMMessage();
        message.setTimestamp(new DateValue(new Date()));
        message.setFlag(0);
        message.setMsgType(0);
        message.setContent(new TextMessageContent(content));
        return message;
    }

    public static TXIMMessage createImageMessage(String url, int width, int height) {
        TXIMMessage message = new TXIMMessage();
        message.setTimestamp(new DateValue(new Date()));
        message.setFlag(0);
        message.setMsgType(1);
        message.setContent(new ImageContent(url, width, height));
        return message;
    }

    public static TXIMMessage createVoiceMessage(String url, int time) {
        TXIMMessage message = new TXIMMessage();
        message.setTimestamp(new DateValue(new Date()));
        message.setFlag(0);
        message.setMsgType(2);
        message.setContent(new AudioContent(url, time));
        return message;
    }

    public static TXIMMessage createCardMessage(String title, String content, CoursePayload payload,
                                                int type, String action, String thumb) {
        TXIMMessage message = new TXIMMessage();
        message.setTimestamp(new DateValue(new Date()));
        message.setFlag(0);
        // Type 5 pairs with NotificationMessage, which carries the card fields set below.
        message.setMsgType(5);

        // card message model
        NotificationMessage cardModel = new NotificationMessage();
        cardModel.title = title;
        cardModel.text = content;
        cardModel.type = type;
        cardModel.action = action;
        cardModel.thumb = thumb;
        // The thumbnail URL also becomes the single entry in images; the other ImageContent
        // arguments are null and zero.
        cardModel.images = new ArrayList<>(1);
        cardModel.images.add(new ImageContent(thumb, null, 0, 0));
        cardModel.payload = payload;

        message.setContent(cardModel);
        return message;
    }

}
