/*
 * A Serializable value holder with five fields. MessageFactory fills it in, and ForwardHelper
 * turns it into JSON with Gson. Every field starts as null until its setter is called.
 */
package com.neusoft.nmaf.im.beans;

import java.io.Serializable;
import java.util.Map;

/**
 * 收到的消息体 (body of a received message: who sent it to whom; type, msg and msgJson are its content)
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

    private String type;

    private String msg;

    /**
     * This field has a setter but no getter. Gson reads fields directly rather than getters, so
     * the map is still included when the bean is serialized.
     */
    private Map<String, String> msgJson;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgJson(Map<String, String> msgJson) {
        this.msgJson = msgJson;
    }
}
