/*
 * Holds an integer error code and a nested VersionModel with a download URL, a double Id and a
 * version number string.
 */
package com.renrovex.zhankooapp.bean;

/**
 * 文件名:  com.renrovex.zhankooapp.bean
 * 说明:（检查版本更新得实体类）
 */
public class OutVersionInfoModel {
    public int ErrorCode;//错误状态码
    public VersionModel VersionModel;

    public class VersionModel{
        public String DownloadUrl;//下载地址
        public double Id;
        public String VersionNumber;//版本号
    }
}
