package com.renrovex.zhankooapp.bean;

/**
 * 文件名:  com.renrovex.zhankooapp.bean.
 * 说明:（展会关注   返回的实体类）
 */
public class OutWatchModel {

    /**
     * Starts at 0, so an unset code reads as 0.
     */
    public int ErrorCode;
}
