/*
 * Holds the reply to a ticket verification: an error code and use time behind accessors, plus
 * public fields for origin, status comment and user name.
 */
package com.renrovex.zhankooapp.bean;

/**
 * 文件名:  com.renrovex.zhankooapp.bean
 * 说明:（验证票券后  返回的实体类）
 */
public class OutVerifyTicketModel {

    private String ErrorCode;
    private String UsedDateTime;
   /**
    * These three fields have no accessors, so callers read and write them directly.
    */
   public int FromWhere;
    public  String StatusComment;
    public  String UserName;

    public OutVerifyTicketModel() {
        super();
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getUsedDateTime() {
        return UsedDateTime;
    }

    public void setUsedDateTime(String usedDateTime) {
        UsedDateTime = usedDateTime;
    }
}
