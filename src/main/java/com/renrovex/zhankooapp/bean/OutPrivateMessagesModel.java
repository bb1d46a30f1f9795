/*
 * Holds a page of private messages: an integer error code, the PrivateMessageModel list and a
 * CommonPageModel for paging, all reachable through getters and setters.
 */
package com.renrovex.zhankooapp.bean;

import java.io.Serializable;
import java.util.List;

public class OutPrivateMessagesModel implements Serializable {

    /**
     * Changing this number makes previously serialized instances fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7053518115448446904L;

    private int ErrorCode;

    /**
     * Java serialization of this object also writes the list and page object, so their run-time
     * classes must be serializable too; PrivateMessageModel implements Serializable.
     */
    private List<PrivateMessageModel> PrivateMessageModels;

    private CommonPageModel commonPage;

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public List<PrivateMessageModel> getPrivateMessageModels() {
        return PrivateMessageModels;
    }

    public void setPrivateMessageModels(List<PrivateMessageModel> privateMessageModels) {
        PrivateMessageModels = privateMessageModels;
    }

    public CommonPageModel getCommonPage() {
        return commonPage;
    }

    public void setCommonPage(CommonPageModel commonPage) {
        this.commonPage = commonPage;
    }

    @Override
    public String toString() {
        return "OutPrivateMessagesModel [ErrorCode=" + ErrorCode
                + ", PrivateMessageModels=" + PrivateMessageModels
                + ", commonPage=" + commonPage + "]";
    }

}
