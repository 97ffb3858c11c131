/*
 * Plain holder pairing an int id with a name and phone.
 */
package com.baijiahulian.tianxiao.model;

public class TXAddressBookModel {
    public int id;
    public String name;
    public String phone;
}
