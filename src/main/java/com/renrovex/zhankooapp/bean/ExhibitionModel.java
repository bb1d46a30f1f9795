/*
 * Serializable summary of one exhibition. It holds the id, name, begin and end times as strings,
 * an image URL, the holding city, industry and pavilion names, and an overall rating. It also
 * holds comment and watch counters, each paired with a status int. All state is private and passes
 * through getter and setter pairs with no checks on values, and unset ints stay 0.
 */
package com.renrovex.zhankooapp.bean;

import java.io.Serializable;

public class ExhibitionModel implements Serializable{
	/**
	 * The explicit serialVersionUID keeps objects serialized before a field change readable;
	 * changing the number breaks that.
	 */
	private static final long serialVersionUID = -1352242098857836769L;
	
	private int ExhibitionId;
	private String Name;
	/**
	 * Both times are kept as unparsed strings, so ordering them or doing date arithmetic needs a
	 * parse by the caller.
	 */
	private String BeginTime;
	private String ImgUrl;
	private String EndTime;
	private String HoldCity;
	private String IndustryName;
	private String PavilionName;
	private int RatingOfAll;
	private int CommentCount;
	/**
	 * Each count has a matching status field, but the class does not tie them together, so
	 * updating one leaves the other unchanged.
	 */
	private int CommentStatue;
	private int WatchCount;
	private int WatchStatue;
	
	public int getExhibitionId() {
		return ExhibitionId;
	}
	public void setExhibitionId(int exhibitionId) {
		ExhibitionId = exhibitionId;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getBeginTime() {
		return BeginTime;
	}
	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getHoldCity() {
		return HoldCity;
	}
	public void setHoldCity(String holdCity) {
		HoldCity = holdCity;
	}
	public String getIndustryName() {
		return IndustryName;
	}
	public void setIndustryName(String industryName) {
		IndustryName = industryName;
	}
	public String getPavilionName() {
		return PavilionName;
	}
	public void setPavilionName(String pavilionName) {
		PavilionName = pavilionName;
	}
	public int getRatingOfAll() {
		return RatingOfAll;
	}
	public void setRatingOfAll(int ratingOfAll) {
		RatingOfAll = ratingOfAll;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public int getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
	public int getCommentStatue() {
		return CommentStatue;
	}
	public void setCommentStatue(int commentStatue) {
		CommentStatue = commentStatue;
	}
	public int getWatchCount() {
		return WatchCount;
	}
	public void setWatchCount(int watchCount) {
		WatchCount = watchCount;
	}
	public int getWatchStatue() {
		return WatchStatue;
	}
	public void setWatchStatue(int watchStatue) {
		WatchStatue = watchStatue;
	}
	
	/**
	 * Prints all thirteen instance fields in their declaration order.
	 */
	@Override
	public String toString() {
		return "ExhibitionModel [ExhibitionId=" + ExhibitionId + ", Name="
				+ Name + ", BeginTime=" + BeginTime + ", ImgUrl=" + ImgUrl
				+ ", EndTime=" + EndTime + ", HoldCity=" + HoldCity
				+ ", IndustryName=" + IndustryName + ", PavilionName="
				+ PavilionName + ", RatingOfAll=" + RatingOfAll
				+ ", CommentCount=" + CommentCount + ", CommentStatue="
				+ CommentStatue + ", WatchCount=" + WatchCount + ", WatchStatue="
				+ WatchStatue + "]";
	}
	
}
