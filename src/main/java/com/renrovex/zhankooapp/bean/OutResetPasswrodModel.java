/*
 * Holds the reply to a password reset: the customer id and an error code, both Strings, stored and
 * returned unchanged by plain accessors.
 */
package com.renrovex.zhankooapp.bean;

/**
 * 文件名:  com.renrovex.zhankooapp.bean
 * 说明:（重置密码返回的数据）
 */
public class OutResetPasswrodModel {

    private String CustomerId;
    private String ErrorCode;

    public OutResetPasswrodModel() {
        super();
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }
}
