/*
 * Holds one page of the user's tickets: a MyTicketModels list of per-exhibition entries and a
 * CommonPage with total pages and count, all public fields with no logic, so each reads null or 0
 * until assigned.
 */
package com.renrovex.zhankooapp.bean;

import java.util.List;

/**
 * 文件名:  com.renrovex.zhankooapp.bean.
 * 说明:（“我的票券”实体类）
 */

public class OutMyTicketListModel {


    public CommonPage CommonPage;
    public List<MyTicketModels> MyTicketModels;

    public class MyTicketModels{

        public int IsHaveActive;//是否有活动

        public String BeginDate;//开始日期

        public String EndDate;//结束日期

        public String ImgUrl;// 照片Url

        public String PavilionName;//展馆名称

        public String ExhibitionName;// 展会名称

        public int Status;// 状态



        public int RequestId;



        public int ExhibitionId;// 展会ID


    }

    public  class CommonPage   {

        public int TotalPages;

        public int TotalCount;
    }
}
