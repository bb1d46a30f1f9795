/*
 * Holds the reply to a phone or email check: an error code and a verification code, both Strings,
 * stored and returned unchanged by plain accessors.
 */
package com.renrovex.zhankooapp.bean;

/**
 * 文件名:  com.renrovex.zhankooapp.bean
 * 说明:（验证手机  或者   邮箱   -  错误代码）
 */
public class OutTestMobileOrEmail {

    private String ErrorCode;
    private String VerifyCode;

    public OutTestMobileOrEmail() {
        super();
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getVerifyCode() {
        return VerifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.VerifyCode = verifyCode;
    }
}
