/*
 * Declares one accessor that returns a TXModelConst.ChargeMode.
 */
package unnamed;

import com.baijiahulian.tianxiao.constants.TXModelConst;

/**
 * 提供 ChargeMode
 */
public interface ChargeModeProvider {
    TXModelConst.ChargeMode getChargeMode();
}
