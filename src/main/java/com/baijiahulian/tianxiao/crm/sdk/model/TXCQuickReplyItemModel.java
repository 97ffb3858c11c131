/*
 * Holds a quick reply with an id and its text.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXCQuickReplyItemModel extends TXDataModel {
    public long id;/**<  id*/
    public String content;/**<  内容*/

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXCQuickReplyItemModel model = (TXCQuickReplyItemModel) o;

        // Only the id decides equality, so two replies with the same id but different text are
        // equal and share a hash.
        if (id != model.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
