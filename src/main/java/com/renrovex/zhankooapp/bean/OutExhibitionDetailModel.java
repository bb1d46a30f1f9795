/*
 * Response holder for a full exhibition page, made entirely of public fields. It holds names,
 * times, watch and rating ints, text descriptions, an image URL array, a default comment and the
 * ticket options. Its two nested classes are non-static, so their instances need an enclosing
 * detail object.
 */
package com.renrovex.zhankooapp.bean;

import java.util.List;

/**
 * 展会详情
 */
public class OutExhibitionDetailModel {
	public String PavilionName;
	public String ImgUrl;
	public String ExhibitionName;
	public int ExhibitionId;
	public String BeginTime;
	public String EndTime;
	public int WatchStatue;
	public int WatchCount;
	public int RatingOfAll;
	public int ExhibitionHot;
	public int ExhibitionResult;
	public int ExhibitionService;
	public String ExhibitionScope;
	public String AboutExhibition;
	public int AddPeoples;
	public String Constractor;
	public String Organizer;
	public String IndustryName;
	public String[] ImgUrls;
	/**
	 * The qualified name points at the nested DefaultComment class below, whose name this field
	 * shares.
	 */
	public com.renrovex.zhankooapp.bean.OutExhibitionDetailModel.DefaultComment DefaultComment;
	public int CommentCount;
	/**
	 * The field and its element class share the name ExhibitionTicketModels; the type here is the
	 * nested class below.
	 */
	public List<ExhibitionTicketModels> ExhibitionTicketModels;
	public int CommentStatus;
	public int ActiveTicketStatue;
	public int GetTicketStatus;
	public String FullDescription;
	public int RegisterExhibitionStatus;
	public int ExhibitionEndStatus;
	

	public class DefaultComment {
		public int CustomerId;
		public String CustomerName;
		public String CustomerImgUrl;
		public String CreateTime;
		public int RatingOfAll;
		public String CommentContent;
		public int CommentId;
		

	}

	public class ExhibitionTicketModels {
		public int SceneType;
		public int Status;
		public boolean IsCheck;
		public int TicketId;
		public String TicketName;
		public int TicketType;
		public int AddPeople;
		public int SurplusCount;
	}

}
