/*
 * Holds the reply to an image upload for a comment: picture URL, error code and picture id, all
 * Strings, passed through unchanged by getters and setters.
 */
package com.renrovex.zhankooapp.bean;

/**
 * 文件名:  com.renrovex.zhankooapp.bean.
 * 说明:（图片上传的数据解析的实体类）
 */
public class PostCommentImg {

    private String PictureUrl;
    private String ErrorCode;
    /**
     * The id is text, so compare it with equals.
     */
    private String PictureId;

    public String getPictureUrl() {
        return PictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        PictureUrl = pictureUrl;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getPictureId() {
        return PictureId;
    }

    public void setPictureId(String pictureId) {
        PictureId = pictureId;
    }
}
