/*
 * Holds an error code and a list of itinerary entries, each naming an exhibition and its pavilion,
 * with date-time strings and a SceneType number, all as public fields.
 */
package com.renrovex.zhankooapp.bean;

import java.util.List;

public class OutTravelItineraryModel {

    public List<TravelItineraryModels> TravelItineraryModels;

    public int ErrorCode;

    public class TravelItineraryModels{

        public String ExhibitionStartDateTime;
        public String ExhibitionEndDateTime;
        public String PavilionName;
        public String ExhibitionName;
        public int ExhibitionId;
        public String CreateDateTime;
        public int    SceneType;
    }
}
