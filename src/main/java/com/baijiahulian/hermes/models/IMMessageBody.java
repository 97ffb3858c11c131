package com.baijiahulian.hermes.models;

/**
 * The body of an IM message of one type. It is stored and sent as a JSON string.
 */
public interface IMMessageBody {

    String toJsonString();

    void initWithJsonString(String jsonString);
}
