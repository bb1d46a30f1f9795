/*
 * Page of the user's registered exhibitions: a public list of nested entries plus a
 * CommonPageModel.
 */
package com.renrovex.zhankooapp.bean;

import java.util.List;

/**
 * 我已发布过的展会
 */
public class OutMyRegisterExhibitionListModel {
	
	 public List<MyRegisterExhibitionModels> MyRegisterExhibitionModels;
	 public CommonPageModel CommonPage;
	 
	 
	 /**
	  * Entries reuse OutExhibitionSchemeModel's nested fee class for their fee list, and this
	  * nested class is itself non-static.
	  */
	 public class MyRegisterExhibitionModels
	  {
	    //展会Id
	    public int ExhibitionId;
	    //展会名称
	    public String ExhibitionName;
	    //发布时间
	    public String RegisterTime;
	    //展会报名说明
	    public String Content;
	    //展馆组安排的收费项目列表
	    
	    public List<OutExhibitionSchemeModel.ExhibitionFeeModels> ExhibitionFeeModels;
	    
	    //组织者是否已经看过
	    public int ReadByOrganizerStatus;
	  }
}
