package com.renrovex.zhankooapp.bean;

/**
 * 文件名:  com.renrovex.zhankooapp.bean
 * 说明:（发送访问他人主页的  私信。    返回的错误状态码）
 */
public class OutSendMessageModel {
    /**
     * Defaults to 0 until set, so 0 cannot be told from unset.
     */
    public int ErrorCode;
}
