/*
 * Bundles a Customer, an error code and a PersonalStatistics block of per-user counts, exposed
 * through getters and setters that store and return values unchanged. toString joins the three
 * parts and calls the nested object's own toString, so the statistics text appears inside the
 * outer brackets.
 */
package com.renrovex.zhankooapp.bean;

public class OutPersonalStatisticsModel  {

    private Customer Customer;

    private String ErrorCode;

    private PersonalStatistics PersonalStatistics;

    public OutPersonalStatisticsModel() {
    }

    public Customer getCustomer() {
        return Customer;
    }

    public void setCustomer(Customer customer) {
        Customer = customer;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public PersonalStatistics getPersonalStatistics() {
        return PersonalStatistics;
    }

    public void setPersonalStatistics(
            PersonalStatistics personalStatistics) {
        PersonalStatistics = personalStatistics;
    }

    /**
     * A null field prints as the word null here rather than failing, since string concatenation
     * turns null into "null".
     */
    @Override
    public String toString() {
        return "OutPersonalStatisticsModel [customer=" + Customer
                + ", ErrorCode=" + ErrorCode + ", PersonalStatistics="
                + PersonalStatistics + "]";
    }


    public class PersonalStatistics{

        /**
         * Every count is stored as a String, so arithmetic or sorting needs parsing first, and a
         * value that is not a number fails only at that point.
         */
        private String CommentCount;

        private String TikcetCount;

        private String VoucherCount;

        private String WatchCount;

        public PersonalStatistics() {
        }

        public String getCommentCount() {
            return CommentCount;
        }
        public void setCommentCount(String commentCount) {
            CommentCount = commentCount;
        }
        public String getTikcetCount() {
            return TikcetCount;
        }
        public void setTikcetCount(String tikcetCount) {
            TikcetCount = tikcetCount;
        }
        public String getVoucherCount() {
            return VoucherCount;
        }
        public void setVoucherCount(String voucherCount) {
            VoucherCount = voucherCount;
        }
        public String getWatchCount() {
            return WatchCount;
        }
        public void setWatchCount(String watchCount) {
            WatchCount = watchCount;
        }

        @Override
        public String toString() {
            // The labels in this text match the field names, including TikcetCount as spelled.
            return "PersonalStatistics [CommentCount=" + CommentCount
                    + ", TikcetCount=" + TikcetCount + ", VoucherCount="
                    + VoucherCount + ", WatchCount=" + WatchCount + "]";
        }

    }




}
