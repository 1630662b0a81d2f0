/*
 * Reply for the category list shown by TutorAndSchoolFellowTablesActivity. Its model is a JSON
 * array of entries, each with a display name (dictName) and an identifier string (dictCode). The
 * activity parses the raw reply into this class and accepts it only when the status reads "200".
 * It then copies every entry into its own list in the order given, so row positions follow the
 * server's order, and a tapped row passes both fields on to the member list. The sample reply
 * pairs status 200 with a msg other than "success", and the activity does not look at msg.
 */
package com.neusoft.snap.yxy.response;

import java.util.List;

public class TutorTableResponse extends YxyBaseResponse {

    /**
     * {"model":[{"dictName":"美术/设计","dictCode":"aba690c24a364094ae442ec2f50cd57c"},{"dictName":"剧本创作","dictCode":"bc5cfaae5b9d4164b51ca724d958cd82"},{"dictName":"荧屏运营","dictCode":"4e0f6ded15d941f5a4812fe1d5e5f01b"},{"dictName":"后期视效","dictCode":"3e875913e9204f4f84373cbffc100b2d"},{"dictName":"电影制片","dictCode":"76258b1d23f043ea940ba4136b1b6e15"},{"dictName":"编剧教材","dictCode":"d2240d1ef7154877b0ddfec0225ec706"},{"dictName":"表演教材","dictCode":"ed9fd2d66382436b9f6db8bae88ee237"},{"dictName":"舞美设计","dictCode":"ebf13192ea6a4e33903bf8195e5679fd"},{"dictName":"编剧","dictCode":"44a0163f4995411db07210ac0b5c1a03"},{"dictName":"作曲","dictCode":"46d76a71c4504c628521f24d8ecd6884"},{"dictName":"动作/战斗导演","dictCode":"914da8785f174b7c82260a1ebcae068f"},{"dictName":"经纪人","dictCode":"5077d98a63aa4cdb8cabbdde51b6e543"},{"dictName":"影视导演","dictCode":"6383b4034e1f4097b297c61a34fb8bd2"},{"dictName":"造型化妆","dictCode":"8a6bcc4bac4c4a8ea0d186ed15ec87c4"},{"dictName":"战略研究","dictCode":"f96bf8249b8642bd864d63aeb0466895"},{"dictName":"电台广播","dictCode":"b86c06c95f4447788defaa128f50ccfa"},{"dictName":"音效制作","dictCode":"ba249d952f7d470988aac59be48b35e7"},{"dictName":"配音","dictCode":"f010d7da15304a9cab0e45494087c555"},{"dictName":"童星培训","dictCode":"f243578b63744d2c80ba1a08dd86c1ea"},{"dictName":"法语","dictCode":"e3c68423ad634be2addeed5254a3514f"},{"dictName":"节目编导","dictCode":"6c2d150d5ea5427b9f746b1d484eccde"},{"dictName":"影视表演","dictCode":"af5c1d87d6b7435a8ce47fd868eeb13d"},{"dictName":"音乐","dictCode":"577f1a7df74347f8b853f3b7106c04ce"},{"dictName":"摄影/灯光","dictCode":"47a245b76d744200a097574162349873"},{"dictName":"原画/CG","dictCode":"9ee2f83a1cae4e67b08a94800429f65f"},{"dictName":"配乐/作曲","dictCode":"3630307d79c84506aaa7869d01c31dd6"},{"dictName":"经营管理","dictCode":"7a2acab7327b4b2f8b416842e5c50624"},{"dictName":"技术制作","dictCode":"50330812b9a3470d8fa72e582647ad66"},{"dictName":"理论研究","dictCode":"89c11699b2c94a66a69f5de998deb1e4"},{"dictName":"演出制作","dictCode":"b0c4de8b3d154acc8a464720ff0a705d"},{"dictName":"艺术指导","dictCode":"207c5045c6ad45ed9e4f9fa9e2479337"},{"dictName":"表演指导","dictCode":"6ea7a5d2c85a4ed9a557a21a7f61c1b2"},{"dictName":"行政","dictCode":"bce0b324694a4fafa693a5ab24e4bf65"},{"dictName":"牙和口腔组织病理学","dictCode":"506dfdd05f7648a3865100f3b9ccb517"},{"dictName":"华伦颜色类","dictCode":"42d8993f5a094b3a9c549bb5df124e8c"}],"msg":"自定义响应失败描述","status":200}
     */

    private List<TutorTablesDataModel> model;

    /**
     * Can be null when the reply has no model, and the activity then keeps its previous rows. An
     * empty list is accepted and clears them.
     */
    public List<TutorTablesDataModel> getModel() {
        return model;
    }

    /**
     * Stores the given list reference as is, without copying it, whether the caller is the JSON
     * parser or code building a reply.
     */
    public void setModel(List<TutorTablesDataModel> model) {
        this.model = model;
    }
}
