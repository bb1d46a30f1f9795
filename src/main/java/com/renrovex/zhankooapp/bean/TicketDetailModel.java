/*
 * Holds the details shown for one ticket and its exhibition, including counts, ratings and status
 * numbers, as public fields with no logic; FirstComment stays null until assigned.
 */
package com.renrovex.zhankooapp.bean;

public class TicketDetailModel {
    public int ExhibitionId;
    public int WatchStatue;
    public String ImgUrl;
    public String TicketTitle;
    public int TicketId;
    public String ExhibitionName;
    public int ExhibitionHot;
    public String TicketIntroduce;
    public int ExhibitionService;
    public int ExhibitionResult;
    public String BeginTime;
    public int RatingOfAll;
    public int CommentCount;
    /**
     * IndustryId is a String here while ExhibitionId and TicketId are ints.
     */
    public String IndustryId;
    public String PavilionName;
    public int SurplusCount;
    public CommentModel FirstComment;
    public int TicketStatus;
    public int CommentStatus;
    public String IndurstyName;

    public class CommentModel{
        public int CommentId;
        public String CustomerName;
        public String CustomerImgUrl;
        public int CustomerId;
        public String CommentContent;
        public String CreateTime;


    }

}
