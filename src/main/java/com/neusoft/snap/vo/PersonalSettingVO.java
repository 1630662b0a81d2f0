package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 个人设置（以 JSON 存于每个用户的设置文件）
 */
public class PersonalSettingVO implements Serializable {
}
