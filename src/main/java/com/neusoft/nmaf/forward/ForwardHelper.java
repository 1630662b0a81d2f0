/*
 * Opens ForwardActivity and passes three extras: the message as a JSON string made by Gson, and
 * the target chat's id and name. A null id or name goes into the intent as it is.
 */
package com.neusoft.nmaf.forward;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

/**
 * 转发消息：选择聊天后发送
 */
public class ForwardHelper {

    /**
     * @param chatId   目标聊天，为 null 时由用户选择
     * @param chatName 目标聊天的名称
     */
    public static void forward(Activity activity, String chatId, String chatName,
            ReceivedMessageBodyBean message) {
        Intent intent = new Intent(activity, ForwardActivity.class);
        intent.putExtra(ForwardActivity.EXTRA_MESSAGE, new Gson().toJson(message));
        intent.putExtra(ForwardActivity.EXTRA_CHAT_ID, chatId);
        intent.putExtra(ForwardActivity.EXTRA_CHAT_NAME, chatName);
        activity.startActivity(intent);
    }
}
