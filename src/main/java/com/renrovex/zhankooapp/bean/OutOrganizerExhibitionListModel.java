/*
 * Carries an error code and the list of an organizer's exhibitions, each an id and name pair,
 * behind plain getters and setters that store and return values with no checks.
 */
package com.renrovex.zhankooapp.bean;

import java.util.List;

public class OutOrganizerExhibitionListModel   {
    private String ErrorCode;
    private List<OrganizerExhibition> OrganizerExhibitions;
    public String getErrorCode() {
        return ErrorCode;
    }
    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }
    public List<OrganizerExhibition> getOrganizerExhibitions() {
        return OrganizerExhibitions;
    }
    public void setOrganizerExhibitions(List<OrganizerExhibition> organizerExhibitions) {
        OrganizerExhibitions = organizerExhibitions;
    }
    /**
     * An inner, non-static class, so creating one needs an enclosing
     * OutOrganizerExhibitionListModel instance.
     */
    public class OrganizerExhibition{

        /**
         * The id is kept as a String, so comparing two ids needs equals rather than ==.
         */
        private String ExhibitionId;
        private String ExhibitionName;
        public OrganizerExhibition(){
            super();
        }

        public String getExhibitionId() {
            return ExhibitionId;
        }
        public void setExhibitionId(String exhibitionId) {
            ExhibitionId = exhibitionId;
        }
        public String getExhibitionName() {
            return ExhibitionName;
        }
        public void setExhibitionName(String exhibitionName) {
            ExhibitionName = exhibitionName;
        }

    }

}
