/*
 * Holds what the server returns after a verification code is requested: a verify result and the
 * code itself, both Strings with plain accessors and no checks.
 */
package com.renrovex.zhankooapp.bean;

/**
 * 文件名:  com.renrovex.zhankooapp.bean
 * 说明:（获取验证码后   服务器返回的 数据）
 */
public class OutQuickLoginVerifyCodeModel {
    private String VerifyResult;

    private String VerifyCode;

    public OutQuickLoginVerifyCodeModel() {
        super();
    }

    public String getVerifyResult() {
        return VerifyResult;
    }

    public void setVerifyResult(String verifyResult) {
        VerifyResult = verifyResult;
    }

    public String getVerifyCode() {
        return VerifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        VerifyCode = verifyCode;
    }
}
