package com.renrovex.zhankooapp.bean;

/**
 * 文件名:  com.renrovex.zhankooapp.bean
 * 说明:（入驻提交的实体类）
 */
public class OutSuggestionModel {
    /**
     * Starts at 0; an unset value reads the same as 0.
     */
    public int ErrorCode;
}
