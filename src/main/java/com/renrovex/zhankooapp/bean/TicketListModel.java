/*
 * Holds one page of tickets: a TicketListItem list and a paging object with total pages and total
 * count. Both nested classes are non-static inner classes, so creating either needs an enclosing
 * TicketListModel instance. Accessors pass values through unchanged, and nothing checks that the
 * list size agrees with the totals.
 */
package com.renrovex.zhankooapp.bean;

import java.util.List;

public class TicketListModel  {

    //数据列表
    private List<TicketListItem> TicketList;
    //分页信息
    private CommonPageModel CommonPage;

    public List<TicketListItem> getTicketList() {
        return TicketList;
    }

    public void setTicketList(List<TicketListItem> ticketList) {
        TicketList = ticketList;
    }

    public CommonPageModel getCommonPage() {
        return CommonPage;
    }

    /**
     * CommonPageModel here names the inner TicketListModel.CommonPageModel, because a member class
     * takes precedence over a same-named class in the package, so objects of the package's
     * CommonPageModel type cannot be passed in.
     */
    public void setCommonPage(CommonPageModel commonPage) {
        CommonPage = commonPage;
    }

    public class  TicketListItem{
        private int ExhibitionId;    // 展会ID
        /**
         * ExhibitionName, SceneType and TicketStatus are public and have no accessors, unlike the
         * private fields around them.
         */
        public String ExhibitionName;    // 展会名

        private int TicketId;       // 票券ID
        private String ImgUrl;       // 图片
        private int SurplusCount;    // 票券剩余数量
        private boolean IsWatched;   // 用户是否关注展会
        public int SceneType;
        public int TicketStatus;       // 票券状态
        private String TicketName;  // 票券名称
        private int WatchStatue;


        public int getWatchStatue() {
            return WatchStatue;
        }

        public void setWatchStatue(int watchStatue) {
            WatchStatue = watchStatue;
        }

        public int getExhibitionId() {
            return ExhibitionId;
        }
        public void setExhibitionId(int exhibitionId) {
            ExhibitionId = exhibitionId;
        }
        public int getTicketId() {
            return TicketId;
        }
        public void setTicketId(int ticketId) {
            TicketId = ticketId;
        }
        public String getImgUrl() {
            return ImgUrl;
        }
        public void setImgUrl(String imgUrl) {
            ImgUrl = imgUrl;
        }
        public int getSurplusCount() {
            return SurplusCount;
        }
        public void setSurplusCount(int surplusCount) {
            SurplusCount = surplusCount;
        }
        /**
         * The getter name adds the boolean is prefix to the field name IsWatched, giving
         * isIsWatched.
         */
        public boolean isIsWatched() {
            return IsWatched;
        }
        public void setIsWatched(boolean isWatched) {
            IsWatched = isWatched;
        }
        public String getTicketName() {
            return TicketName;
        }
        public void setTicketName(String ticketName) {
            TicketName = ticketName;
        }
        /**
         * Only TicketId, ImgUrl, SurplusCount, IsWatched and TicketName appear in this text;
         * ExhibitionId, ExhibitionName, SceneType, TicketStatus and WatchStatue are left out.
         */
        @Override
        public String toString() {
            return "TicketListItem [TicketId=" + TicketId + ", ImgUrl="
                    + ImgUrl + ", SurplusCount=" + SurplusCount
                    + ", IsWatched=" + IsWatched + ", TicketName=" + TicketName
                    + "]";
        }

    }

    /**
     * 分页类
     */
    public class CommonPageModel {

        /**
         * Both values start at 0, so an unfilled object reports zero pages and zero items.
         */
        private int TotalPages;// 总页数
        private int TotalCount;// 总数


        public int getTotalPages() {
            return TotalPages;
        }

        public void setTotalPages(int totalPages) {
            TotalPages = totalPages;
        }

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int totalCount) {
            TotalCount = totalCount;
        }

    }
}
