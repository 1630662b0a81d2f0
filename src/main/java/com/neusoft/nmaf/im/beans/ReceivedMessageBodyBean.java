package com.neusoft.nmaf.im.beans;

import java.io.Serializable;

/**
 * 收到的消息体 (body of a received message: who sent it to whom)
 */
public class ReceivedMessageBodyBean implements Serializable {
    private String sender;
    private String recipient;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }
}
