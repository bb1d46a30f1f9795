/*
 * Serializable bundle of the values shown above a longer comment list: an exhibition name, one int
 * and three strings. Each field is private with a getter and setter, and nothing links or checks
 * the fields.
 */
package com.renrovex.zhankooapp.bean;

import java.io.Serializable;

/**
 * 查看更多评论头部展示数据
 */
public class MoreCommentHeader implements Serializable {
	/**
	 * The fixed serialVersionUID lets serialized headers stay readable after the class is
	 * recompiled with compatible changes.
	 */
	private static final long serialVersionUID = 7726825517556572657L;
	
	private String exhibitionNameMoreComment;
	/**
	 * rbMoreCommentMainpage is the only int; the three fields after it are strings, so any number
	 * stored there arrives as text.
	 */
	private int rbMoreCommentMainpage;
	private String moreCommentFuwu;
	private String moreCommentXiaoguo;
	private String moreCommentRenqi;
	
	public String getExhibitionNameMoreComment() {
		return exhibitionNameMoreComment;
	}
	public void setExhibitionNameMoreComment(String exhibitionNameMoreComment) {
		this.exhibitionNameMoreComment = exhibitionNameMoreComment;
	}
	public int getRbMoreCommentMainpage() {
		return rbMoreCommentMainpage;
	}
	public void setRbMoreCommentMainpage(int rbMoreCommentMainpage) {
		this.rbMoreCommentMainpage = rbMoreCommentMainpage;
	}
	public String getMoreCommentFuwu() {
		return moreCommentFuwu;
	}
	public void setMoreCommentFuwu(String moreCommentFuwu) {
		this.moreCommentFuwu = moreCommentFuwu;
	}
	public String getMoreCommentXiaoguo() {
		return moreCommentXiaoguo;
	}
	public void setMoreCommentXiaoguo(String moreCommentXiaoguo) {
		this.moreCommentXiaoguo = moreCommentXiaoguo;
	}
	public String getMoreCommentRenqi() {
		return moreCommentRenqi;
	}
	public void setMoreCommentRenqi(String moreCommentRenqi) {
		this.moreCommentRenqi = moreCommentRenqi;
	}
	/**
	 * Prints all five fields in declaration order, for logging.
	 */
	@Override
	public String toString() {
		return "MoreCommentHeader [exhibitionNameMoreComment="
				+ exhibitionNameMoreComment + ", rbMoreCommentMainpage="
				+ rbMoreCommentMainpage + ", moreCommentFuwu=" + moreCommentFuwu
				+ ", moreCommentXiaoguo=" + moreCommentXiaoguo
				+ ", moreCommentRenqi=" + moreCommentRenqi + "]";
	}
	
}
