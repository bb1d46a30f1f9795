/*
 * Serializable record of a comment the user wrote. It holds the time and content as strings, the
 * exhibition id and name, four int ratings, attached CommentImg images, like and reply counts, and
 * the ReplayModel replies. All fields are private behind getter and setter pairs that store values
 * and references unchecked.
 */
package com.renrovex.zhankooapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Any field change
 * alters it and makes earlier serialized forms unreadable.
 */
public class MyCommentModel implements Serializable{
	private String CommentTime;
	private String Content;
	private int ExhibitionId;
	private String ExhibitionName;
	/**
	 * RateAll, RateHot, RateResult and RateService are independent ints, with no range enforced
	 * here.
	 */
	private int RateAll;
	private int RateHot;
	private int RateResult;
	private int RateService;
	private List<CommentImg> ImgUrls;
	
	private int LikeCounts;
	/**
	 * ReplayCounts is stored apart from ReplayModels, and nothing here keeps it equal to that
	 * list's size.
	 */
	private int ReplayCounts;
	private List<ReplayModel> ReplayModels;
	
	public int getLikeCounts() {
		return LikeCounts;
	}
	public void setLikeCounts(int likeCounts) {
		LikeCounts = likeCounts;
	}
	public int getReplayCounts() {
		return ReplayCounts;
	}
	public void setReplayCounts(int replayCounts) {
		ReplayCounts = replayCounts;
	}
	public List<ReplayModel> getReplayModels() {
		return ReplayModels;
	}
	public void setReplayModels(List<ReplayModel> replayModels) {
		ReplayModels = replayModels;
	}
	public List<CommentImg> getImgUrls() {
		return ImgUrls;
	}
	public void setImgUrls(List<CommentImg> imgUrls) {
		ImgUrls = imgUrls;
	}
	public String getCommentTime() {
		return CommentTime;
	}
	public void setCommentTime(String commentTime) {
		CommentTime = commentTime;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public int getExhibitionId() {
		return ExhibitionId;
	}
	public void setExhibitionId(int exhibitionId) {
		ExhibitionId = exhibitionId;
	}
	public String getExhibitionName() {
		return ExhibitionName;
	}
	public void setExhibitionName(String exhibitionName) {
		ExhibitionName = exhibitionName;
	}
	public int getRateAll() {
		return RateAll;
	}
	public void setRateAll(int rateAll) {
		RateAll = rateAll;
	}
	public int getRateHot() {
		return RateHot;
	}
	public void setRateHot(int rateHot) {
		RateHot = rateHot;
	}
	public int getRateResult() {
		return RateResult;
	}
	public void setRateResult(int rateResult) {
		RateResult = rateResult;
	}
	public int getRateService() {
		return RateService;
	}
	public void setRateService(int rateService) {
		RateService = rateService;
	}
	
	/**
	 * toString stops at ImgUrls and leaves out LikeCounts, ReplayCounts and ReplayModels.
	 */
	@Override
	public String toString() {
		return "MyCommentModel [CommentTime=" + CommentTime + ", Content="
				+ Content + ", ExhibitionId=" + ExhibitionId
				+ ", ExhibitionName=" + ExhibitionName + ", RateAll=" + RateAll
				+ ", RateHot=" + RateHot + ", RateResult=" + RateResult
				+ ", RateService=" + RateService + ", ImgUrls=" + ImgUrls + "]";
	}
	
	
}
