/*
 * Lists media types as name, url and TXCrmModelConst.MediaType triples; the nested class Type is
 * not java.lang.reflect.Type.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXMediaTypeModel extends TXDataModel {
    public Type[] list;

    public static class Type {
        public String name;
        public String url;
        public TXCrmModelConst.MediaType mediaType;
    }
}
