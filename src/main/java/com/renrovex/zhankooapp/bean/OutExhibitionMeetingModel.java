/*
 * Response holder with a result code and a list of agenda entries, each a non-static nested class
 * of public string and int fields.
 */
package com.renrovex.zhankooapp.bean;

import java.util.List;

/**
 * 展会议程安排
 */
public class OutExhibitionMeetingModel {

	public int ErrorCode;// 错误码，如果成功，返回0。否则，返回对应的错误码
	
	/**
	 * The start and end times inside each entry are raw strings, left unparsed here.
	 */
	public List<ExhibitionMeetingItems> ExhibitionMeetingItems;
	
	public class ExhibitionMeetingItems
	  {
	    //议程海报
	    public String PosterUrl;
	    //会议简介
	    public String FullDescription;
	    //会议标题
	    public String Title;
	    //主办机构
	    public String OrganizeInstitution;
	    //会议地址
	    public String MeetingAddress;
	    //限制人数
	    public int TotalLimit;
	    //开始时间
	    public String StartDateTime;
	    //结束时间
	    public String EndDateTime;
	  }

}
