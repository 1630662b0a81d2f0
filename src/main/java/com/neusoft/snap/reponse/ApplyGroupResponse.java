package com.neusoft.snap.reponse;

import java.io.Serializable;

/**
 * 群申请信息 (an application to join a group, as the group apply list hands it on)
 */
public class ApplyGroupResponse implements Serializable {
    public String applyId;
    /** "2" refused, "5" handled otherwise */
    public String status;
    public String rejectMessage;
}
