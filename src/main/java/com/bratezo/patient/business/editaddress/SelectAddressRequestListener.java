/*
 * Callbacks from SelectAddressRequest to its screen: one delivers a loaded pick list, the other
 * reports a completed save.
 */
package com.bratezo.patient.business.editaddress;

import java.util.List;

public interface SelectAddressRequestListener {

    /** 获取地址成功 */
    public void onGetAddressSuccess(List<AddressBean> list);

    /** 保存信息成功 */
    public void onSaveInformationSuccess(int type, String value);

}
