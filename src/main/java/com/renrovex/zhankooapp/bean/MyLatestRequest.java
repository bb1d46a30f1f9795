package com.renrovex.zhankooapp.bean;

/**
 * 最近一张有效电子票（OutMyLatestRequestModel 的内容，调用方不读取其字段）
 */
public class MyLatestRequest {
}
