/*
 * Holds only the String error code returned after a nickname update, with a getter and setter that
 * pass it through unchanged.
 */
package com.renrovex.zhankooapp.bean;

/**
 * 文件名:  com.renrovex.zhankooapp.bean
 * 说明:（更新个人昵称服务器返回得实体类）
 */
public class OutUpdateNickNameModel  {

    private String ErrorCode;
    public OutUpdateNickNameModel() {
        super();
    }
    public String getErrorCode() {
        return ErrorCode;
    }
    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

}
