/*
 * Holds one page of recommended exhibitions, a RecommendExhibitionModel list and a
 * CommonPageModel, behind getters and setters; toString prints both, using each element's own
 * toString.
 */
package com.renrovex.zhankooapp.bean;

import java.io.Serializable;
import java.util.List;

public class OutRecommendExhibitionModel implements Serializable {

    /**
     * Changing this number makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 9135646024446133530L;

    /**
     * The field and its accessors keep the spelling RecommentExhibitionModels, distinct from the
     * element type RecommendExhibitionModel.
     */
    private List<RecommendExhibitionModel> RecommentExhibitionModels;

    private CommonPageModel CommonPageModel;

    public List<RecommendExhibitionModel> getRecommentExhibitionModels() {
        return RecommentExhibitionModels;
    }

    public void setRecommentExhibitionModels(List<RecommendExhibitionModel> recommentExhibitionModels) {
        RecommentExhibitionModels = recommentExhibitionModels;
    }

    public CommonPageModel getCommonPageModel() {
        return CommonPageModel;
    }

    public void setCommonPageModel(CommonPageModel commonPageModel) {
        CommonPageModel = commonPageModel;
    }

    @Override
    public String toString() {
        return "OutRecommendExhibitionModel [RecommentExhibitionModels=" + RecommentExhibitionModels
                + ", CommonPageModel=" + CommonPageModel
                + "]";
    }
}
