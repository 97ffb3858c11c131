/*
 * Holds one consult record together with its list position and clue type, as a plain mutable
 * value.
 */
package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultInfoModel;

public class ConsultClueItem {
    /**
     * Defaults to 0, but the only constructor always overwrites it.
     */
    public int index = 0;
    public TXConsultInfoModel consult;
    public TXCrmModelConst.ClueType clueType;

    public ConsultClueItem(int index, TXConsultInfoModel model, TXCrmModelConst.ClueType clueType) {
        this.index = index;
        this.consult = model;
        this.clueType = clueType;
    }
}
