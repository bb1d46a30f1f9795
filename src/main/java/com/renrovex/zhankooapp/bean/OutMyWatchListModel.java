/*
 * Holds one page of watched exhibitions: MyWatchModels entries plus a CommonPage with totals, as
 * public fields with no logic.
 */
package com.renrovex.zhankooapp.bean;

import java.util.List;

/**
 * 文件名:  com.renrovex.zhankooapp.bean.
 * 说明:（“我的观看”实体类）
 */
public class OutMyWatchListModel {

    public List<MyWatchModels> MyWatchModels;


    public CommonPage CommonPage;

    /**
     * A non-static inner class, so each instance is tied to an enclosing OutMyWatchListModel and
     * cannot be created without one.
     */
    public class MyWatchModels{

        public int IsHaveActive;// 是否有活动

        public String IndustryName;// 行业类型

        public String BeginTime;// 起始时间

        public int IndustryId;// 行业类型Id

        public String EndTime;// 结束时间

        public int RatinOfAll;

        public String PavilionName;// 展馆名称

        public int ExhibitionId;// 展会ID

        public String WatchTime;// 关注时间

        public String ImgUrl;

        public String ExhibitionName;

    }


    public  class CommonPage   {

        public int TotalPages;

        public int TotalCount;
    }

}
