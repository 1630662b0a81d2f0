/*
 * Turns how many of ten profile text fields are non-empty into an integer percentage.
 */
package com.neusoft.snap.reponse;

import android.text.TextUtils;

import com.neusoft.snap.vo.PersonalInfoVO;

/**
 * 个人资料的统计
 */
public class PersonalInfoResponse {

    /** 资料完整度：已填写的资料项所占的百分比 */
    public static int getCompletion(PersonalInfoVO info) {
        if (info == null) {
            return 0;
        }
        String[] fields = {info.getUserName(), info.getGender(), info.getIntroduce(),
                info.getMobilephone(), info.getTelephone(), info.getEmail(), info.getFax(),
                info.getWorkPlace(), info.getCompany(), info.getPos()};
        int filled = 0;
        for (String field : fields) {
            if (!TextUtils.isEmpty(field)) {
                filled++;
            }
        }
        // Integer division truncates, for example 7 of 10 filled gives 70. With ten fields every
        // result is a multiple of 10, from 0 to 100.
        return filled * 100 / fields.length;
    }
}
