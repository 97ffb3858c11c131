/*
 * Filter option model for a drop-down filter menu. It supplies the id, type and titles that the
 * menu reads through the TXFilterDataModel overrides. It can add a count to the displayed title,
 * and it treats two options of this class as equal when their id and type match and super.equals
 * agrees.
 */
package com.baijiahulian.tianxiao.welive.sdk.model;

import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.Locale;

public class TXWLStudentFilterModel extends TXFilterDataModel {
    
    /**
     * id
     */
    public long id;
    
    /**
     * 筛选名称
     */
    public String title;
    
    /**
     * 数量
     */
    public int count = -1;
    
    public int type;
    
    @Override
    public String getTitle() {
        // A negative count, including the default -1, shows the bare title. Otherwise the count is
        // appended in brackets: title "Paid" with count 3 gives "Paid(3)", and count 0 gives
        // "Paid(0)".
        return count < 0 ? title : String.format(Locale.CHINESE, "%s(%d)", title, count);
    }
    
    @Override
    public long getId() {
        return id;
    }
    
    @Override
    public int getType() {
        return type;
    }
    
    @Override
    public String getTabTitle() {
        return title;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        
        TXWLStudentFilterModel that = (TXWLStudentFilterModel) o;
        
        return id == that.id && type == that.type;
        
    }
    
    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The long id is folded into an int by XOR-ing its high and low halves. Only fields that
        // equals compares are mixed in, so equal objects get equal hashes.
        result = 31 * result + (int) (id ^ (id >>> 32));
        result = 31 * result + type;
        return result;
    }
    
}
