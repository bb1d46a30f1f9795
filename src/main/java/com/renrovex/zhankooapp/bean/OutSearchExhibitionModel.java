/*
 * Holds one page of exhibition search results, an ExhibitionModel list plus a CommonPageModel,
 * behind getters and setters; toString prints both and shows null for any unset field.
 */
package com.renrovex.zhankooapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * description：展会Model
 */
public class OutSearchExhibitionModel implements Serializable {

    private static final long serialVersionUID = 7447937667330920129L;

    private List<ExhibitionModel> ExhibitionModels;

    /**
     * The field shares its name with its type; inside this class the bare name in an expression
     * means the field, as in the setter's assignment.
     */
    private CommonPageModel CommonPageModel;

    public List<ExhibitionModel> getExhibitionModels() {
        return ExhibitionModels;
    }

    public void setExhibitionModels(List<ExhibitionModel> exhibitionModels) {
        this.ExhibitionModels = exhibitionModels;
    }

    public CommonPageModel getCommonPageModel() {
        return CommonPageModel;
    }

    public void setCommonPageModel(CommonPageModel commonPageModel) {
        CommonPageModel = commonPageModel;
    }

    @Override
    public String toString() {
        return "OutSearchExhibitionModel [ExhibitionModels=" + ExhibitionModels + ", CommonPageModel="
                + CommonPageModel + "]";
    }


}
