package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXAddressBookModel;

/**
 * 可勾选的通讯录联系人
 */
public class TXCheckedAddressBookModel extends TXAddressBookModel {

    public TXCheckedAddressBookModel(TXAddressBookModel model) {
        if (model != null) {
            this.id = model.id;
            this.name = model.name;
            this.phone = model.phone;
        }
    }
}
