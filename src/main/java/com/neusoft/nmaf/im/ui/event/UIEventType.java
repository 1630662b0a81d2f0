/*
 * The event kinds a @UIEventHandler method can subscribe to. Dispatch compares them by identity.
 */
package com.neusoft.nmaf.im.ui.event;

/**
 * 界面事件类型
 */
public enum UIEventType {
    GetConfigInfoSuccess,
    UpdateUserInfoMsg,
    ConferenceMsg,
    RefreshMicroBlog,
    DisMissMicroBlog,
    ReturnFromH5Center,
    UnReadMsgCount,
    EditCollectRemark,
    RefreshGroupApplyList,
    UpdateLocalContactInfo,
    FriendMsgAccept,
    FriendMsgDelete
}
