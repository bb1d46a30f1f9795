/*
 * Response holder for one ticket's details. Every value is a public field with no methods, so code
 * reads and writes the fields directly. FirstComment uses the nested CommentModel declared at the
 * end, not the package's top-level CommentModel.
 */
package com.renrovex.zhankooapp.bean;

/**
 * 展会门票详情
 */
public class OutBoothTicketDetailModel {
	 /** 
	    * 展会id
	    */
	   public int ExhibitionId;
	   /** 
	    * 展会名称
	    */
	   public String ExhibitionName;
	   /** 
	    * 所属展馆名称 
	    */
	   public String PavilionName;
	   /** 
	    * 图片Url
	    */
	   public String ImgUrl;
	   /** 
	    * 开始时间
	    */
	   public String BeginTime;
	   /** 
	    * 门票标题
	    */
	   public String TicketTitle;
	 
	   /** 
	    * 门票介绍
	    */
	   public String TicketIntroduce;
	  
	   /** 
	    * 门票状态,1表示有票 2表示不能申请 3表示门票领完
	    */
	   public int TicketStatus;
	   /** 
	    * 剩余数量
	    */
	   public int SurplusCount;
	  
	   /** 
	    * 总体评分
	    */
	   public int RatingOfAll;
	  
	   /** 
	    * 热度评分
	    */
	   public int ExhibitionHot;
	   
	   /** 
	    * 服务评分
	    */
	   public int ExhibitionService;
	   
	   /** 
	    * 效果评分
	    */
	   public int ExhibitionResult;
	   /** 
	    * 第一条评论
	    */
	   public CommentModel FirstComment;
	   /** 
	    * 评论数量
	    */
	   public int CommentCount;
	 
	   /** 
	    * 门票所属行业id
	    */
	   public String IndustryId;
	   /** 
	    * 门票所属行业名称
	    */
	   public String IndurstyName;
	 
	   /** 
	    * 门票Id
	    */
	   public int TicketId;
	    
	   /** 
	    * 是否关注
	    */
	   public int WatchStatue;
	  
	   /** 
	    * 门票评论状态,代表用户是否已对该门票进行评论状态，0代表未对该门票评论，1代表已对该门票评论
	    */
	   public int CommentStatus;

	/**
	 * As a member class, this shadows the top-level CommentModel inside this file and lacks its
	 * rating, images, likes and replies. Because it is non-static, each instance needs an
	 * enclosing OutBoothTicketDetailModel to be created.
	 */
	public class CommentModel
	  {
	    public int CustomerId;
	    public String CustomerName;
	    public String CustomerImgUrl;
	    public String CreateTime;
	    public String CommentContent;
	    public int CommentId;
	    
	  }

}
