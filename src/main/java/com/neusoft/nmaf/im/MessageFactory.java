/*
 * Builds an outgoing link message. The sender is the current user id from ProfileManager and the
 * type is "url". The link goes into msg, and the title and avatar go into a map with two entries.
 * The singleton holds no state, so it only gives callers one shared entry point.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 构造要发送的消息
 */
public class MessageFactory {

    private static MessageFactory instance;

    public static synchronized MessageFactory getInstance() {
        if (instance == null) {
            instance = new MessageFactory();
        }
        return instance;
    }

    /**
     * 网页链接消息：{"type":"url","msg":url,"msgJson":{"title":title,"avatar":avatar}}
     *
     * @param recipient 接收者，转发时再选
     */
    public ReceivedMessageBodyBean createUrlMessage(String recipient, String title, String avatar,
            String url) {
        ReceivedMessageBodyBean bean = new ReceivedMessageBodyBean();
        // Read when the message is built, so the sender is whatever id ProfileManager returns at
        // that moment.
        bean.setSender(ProfileManager.getInstance().getCurrentUserId());
        bean.setRecipient(recipient);
        bean.setType("url");
        bean.setMsg(url);
        Map<String, String> msgJson = new HashMap<String, String>();
        msgJson.put("title", title);
        msgJson.put("avatar", avatar);
        bean.setMsgJson(msgJson);
        return bean;
    }
}
