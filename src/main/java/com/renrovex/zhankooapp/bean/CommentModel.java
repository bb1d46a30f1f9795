/*
 * Serializable record of one comment: its text, id, creation time as a string, the author's id,
 * name and avatar URL, an overall rating, attached CommentImg images, a like count, a like status
 * and a list of ReplayModel replies. Every field is private and reached only through its getter
 * and setter pair, so callers fill it field by field. Unset ints read as 0 and unset references as
 * null.
 */
package com.renrovex.zhankooapp.bean;

import java.io.Serializable;
import java.util.List;

public class CommentModel implements Serializable {
	/**
	 * The fixed serialVersionUID keeps previously serialized instances readable after the class
	 * changes; altering it makes Java serialization reject them.
	 */
	private static final long serialVersionUID = 8472983259004048042L;
	private String CommentContent;
	private int CommentId;
	private String CreateTime;
	private int CustomerId;
	private String CustomerImgUrl;
	private String CustomerName;
	private int RatingOfAll;
	private List<CommentImg> ImgUrls;
	
	private int LikeCounts;
	private int LikeStatue;
	/**
	 * The setters store the given list itself rather than a copy, so later changes to that list
	 * show through the getters.
	 */
	private List<ReplayModel> ReplayModels;
	
	public int getLikeCounts() {
		return LikeCounts;
	}
	public void setLikeCounts(int likeCounts) {
		LikeCounts = likeCounts;
	}
	public int getLikeStatue() {
		return LikeStatue;
	}
	public void setLikeStatue(int likeStatue) {
		LikeStatue = likeStatue;
	}
	public List<ReplayModel> getReplayModels() {
		return ReplayModels;
	}
	public void setReplayModels(List<ReplayModel> replayModels) {
		ReplayModels = replayModels;
	}
	public String getCommentContent() {
		return CommentContent;
	}
	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}
	public int getCommentId() {
		return CommentId;
	}
	public void setCommentId(int commentId) {
		CommentId = commentId;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public int getCustomerId() {
		return CustomerId;
	}
	public void setCustomerId(int customerId) {
		CustomerId = customerId;
	}
	public String getCustomerImgUrl() {
		return CustomerImgUrl;
	}
	public void setCustomerImgUrl(String customerImgUrl) {
		CustomerImgUrl = customerImgUrl;
	}
	public String getCustomerName() {
		return CustomerName;
	}
	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}
	public int getRatingOfAll() {
		return RatingOfAll;
	}
	public void setRatingOfAll(int ratingOfAll) {
		RatingOfAll = ratingOfAll;
	}
	public List<CommentImg> getImgUrls() {
		return ImgUrls;
	}
	public void setImgUrls(List<CommentImg> imgUrls) {
		ImgUrls = imgUrls;
	}
	/**
	 * toString leaves out LikeCounts, LikeStatue and ReplayModels, so log output shows no likes or
	 * replies.
	 */
	@Override
	public String toString() {
		return "CommentModel [CommentContent=" + CommentContent
				+ ", CommentId=" + CommentId + ", CreateTime=" + CreateTime
				+ ", CustomerId=" + CustomerId + ", CustomerImgUrl="
				+ CustomerImgUrl + ", CustomerName=" + CustomerName
				+ ", RatingOfAll=" + RatingOfAll + ", ImgUrls=" + ImgUrls + "]";
	}
	
}
