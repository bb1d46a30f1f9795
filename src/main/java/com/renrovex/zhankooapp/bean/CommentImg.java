/*
 * Serializable holder for one image slot of a comment: the server image id and path, plus a local
 * flag. ImgId starts as an empty string, so an unused slot never has a null id.
 */
package com.renrovex.zhankooapp.bean;

import java.io.Serializable;

/**
 * 点评图片（五个图片位之一）
 */
public class CommentImg implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ImgId = "";// 图片Id，空位为空串
	private String Imgpath;// 图片地址
	private boolean HaveImg;// 本地标记：该位是否有图片

	public boolean isHaveImg() {
		return HaveImg;
	}

	public void setHaveImg(boolean haveImg) {
		HaveImg = haveImg;
	}

	public String getImgId() {
		return ImgId;
	}

	public void setImgId(String imgId) {
		ImgId = imgId;
	}

	public String getImgpath() {
		return Imgpath;
	}

	public void setImgpath(String imgpath) {
		Imgpath = imgpath;
	}
}
