/*
 * Result of a quick login by verification code: the Customer record and an error code, stored and
 * returned unchanged by plain accessors.
 */
package com.renrovex.zhankooapp.bean;

/**
 * 文件名:  com.renrovex.zhankooapp.bean
 * 说明:（快速登陆  验证码返回的信息   ）
 */
public class OutQuickLoginModel  {
    private Customer CustomerModel;
    /**
     * String-typed, so test it with equals rather than ==.
     */
    private String ErrorCode;
    public OutQuickLoginModel() {
        super();
    }

    public Customer getCustomerModel() {
        return CustomerModel;
    }

    public void setCustomerModel(Customer customerModel) {
        CustomerModel = customerModel;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }
}
