package com.neusoft.snap.activities.chat;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.activities.PlainScreenActivity;

/**
 * 单人聊天页 (the plainest chat screen: the title is the other user's name). Extras: userId,
 * userName, avatarUrl.
 */
public class ChatActivity extends PlainScreenActivity {

    public ChatActivity() {
        super(R.string.chat_title, "userName");
    }
}
