/*
 * Builds new outgoing IMMessage objects for text, audio, image and emoji. Each method sets the
 * creation time to the current moment, sets the matching IMConstants.IMMessageType and attaches a
 * newly built body of the corresponding class. No other message field is set here.
 */
package com.baijiahulian.hermes.models;

import com.baijiahulian.hermes.IMConstants;
import com.baijiahulian.hermes.dao.IMMessage;

import java.util.Date;

public class IMMessageFactory {

    public static IMMessage createTxtMessage(String content) {
        IMMessage msg = new IMMessage();
        msg.setCreate_at(new Date());
        msg.setMsg_t(IMConstants.IMMessageType.TXT);
        // Text messages built here always use the NORMAL content type.
        IMTxtMessageBody body = new IMTxtMessageBody(content);
        msg.setMessageBody(body);
        return msg;
    }

    public static IMMessage createAudioMessage(String file, int length) {
        IMMessage msg = new IMMessage();
        msg.setCreate_at(new Date());
        msg.setMsg_t(IMConstants.IMMessageType.AUDIO);
        // Only the local file and length are set, so the body's url is still null.
        IMAudioMessageBody body = new IMAudioMessageBody(file, length);
        msg.setMessageBody(body);
        return msg;
    }

    public static IMMessage createImgMessage(String file, int width, int height) {
        IMMessage msg = new IMMessage();
        msg.setCreate_at(new Date());
        msg.setMsg_t(IMConstants.IMMessageType.IMG);
        IMImgMessageBody body = new IMImgMessageBody(file, width, height);
        msg.setMessageBody(body);
        return msg;
    }

    /**
     * 初始化表情消息
     * @param type  表情类型，参照EmojiMessageContentType  {@link com.baijiahulian.hermes.models.IMEmojiMessageBody.EmojiMessageContentType}
     * @param content   表情内容
     * @param name  表情名字
     * @return  IMMessage 消息体
     */
    public static IMMessage createEmojiMessage(IMEmojiMessageBody.EmojiMessageContentType type, String content, String name) {
        IMMessage msg = new IMMessage();
        msg.setCreate_at(new Date());
        msg.setMsg_t(IMConstants.IMMessageType.EMOJI);
        IMEmojiMessageBody body = new IMEmojiMessageBody(type, content, name);
        msg.setMessageBody(body);
        return msg;
    }
}
