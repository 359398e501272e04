/*
 * Generic envelope that Gson fills; getCode and getMsg expose rcode and rmsg under other names,
 * and T is the payload type.
 */
package com.ixnotra.main.base;

/**
 * 服务器返回的统一格式：{"rcode":1,"rmsg":"","data":{}}，rcode 为 1 时成功
 */
public class BaseResponse<T> {

    private int rcode;
    private String rmsg;
    private T data;

    public int getCode() {
        return rcode;
    }

    public String getMsg() {
        return rmsg;
    }

    public T getData() {
        return data;
    }
}
