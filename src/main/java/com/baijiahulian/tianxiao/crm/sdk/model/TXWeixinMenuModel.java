/*
 * Plain data holder for a two-level menu: list holds top-level Menu entries, and each Menu may
 * nest SubMenu entries in subButton. Both levels carry the same name, media and content fields;
 * only Menu adds children.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXWeixinMenuModel extends TXDataModel {

    public static class SubMenu {
        public String name;
        public TXCrmModelConst.MediaType mediaType;
        public String mediaId;
        public String url;
        public String note;
        public String content;
    }

    public static class Menu {
        public String name;
        public TXCrmModelConst.MediaType mediaType;
        public String mediaId;
        public String url;
        public String note;
        public String content;
        public SubMenu[] subButton;
    }

    public Menu[] list;
}
