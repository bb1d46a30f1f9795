/*
 * Holds the reply to a customer image upload: an error code and the image URL, both Strings,
 * passed through unchanged by plain accessors.
 */
package com.renrovex.zhankooapp.bean;

/**
 * 文件名:  com.renrovex.zhankooapp.bean
 * 说明:（上传图片是服务器返回的实体类）
 */
public class OutUploadCustomerImgModel  {
   private String ErrorCode;
   private String ImgUrl;
   public OutUploadCustomerImgModel() {
       super();
   }

    public String getErrorCode() {
        return ErrorCode;
    }
    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }
    public String getImgUrl() {
        return ImgUrl;
    }
    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }


}
