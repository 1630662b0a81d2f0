/*
 * Reply wrapper whose model is a ClassInfoModel, parsed from JSON with model, msg and status,
 * where typeInfo lists dictName and dictCode pairs.
 */
package com.neusoft.snap.yxy.response;

public class ClassInfoResp extends YxyBaseResponse{

    /**
     * {"model":{"typeInfo":[{"dictName":"编剧","dictCode":"44a0163f4995411db07210ac0b5c1a03"}],"classFlag":"N"},"msg":"success","status":200}
     */

    private ClassInfoModel model;

    public ClassInfoModel getModel() {
        return model;
    }

    public void setModel(ClassInfoModel model) {
        this.model = model;
    }
}
