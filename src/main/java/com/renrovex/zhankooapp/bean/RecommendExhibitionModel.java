/*
 * Describes one recommended exhibition by id, name and an integer IsHaveActive flag, with
 * pass-through accessors and a toString listing all three.
 */
package com.renrovex.zhankooapp.bean;

import java.io.Serializable;

/**
 * 文件名:  com.renrovex.zhankooapp.bean
 * 说明:（推荐展会里面的  实体类）
 */
public class RecommendExhibitionModel implements Serializable {

    /**
     * Changing this number makes earlier serialized instances fail to load.
     */
    private static final long serialVersionUID = 7705004051468071837L;

    private int ExhibitionId;
    private String Name;
    /**
     * An int, not a boolean: the class accepts any number and names no values.
     */
    private int IsHaveActive;

    public int getExhibitionId() {
        return ExhibitionId;
    }

    public void setExhibitionId(int exhibitionId) {
        ExhibitionId = exhibitionId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getIsHaveActive() {
        return IsHaveActive;
    }

    public void setIsHaveActive(int isHaveActive) {
        IsHaveActive = isHaveActive;
    }

    @Override
    public String toString() {
        return "RecommendExhibitionModel [ExhibitionId=" + ExhibitionId
                + ", Name=" + Name
                + ", IsHaveActive=" + IsHaveActive
                + "]";
    }

}
