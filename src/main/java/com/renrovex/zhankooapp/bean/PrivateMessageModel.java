/*
 * Describes one private message: subject, text, creation time, an id and three integer status
 * flags for read state and deletion by each side. Getters and setters store and return values
 * unchanged, and toString lists every field with PrivateId last.
 */
package com.renrovex.zhankooapp.bean;

import java.io.Serializable;

public class PrivateMessageModel implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to load with
     * InvalidClassException; keeping it the same lets compatible field changes still read them.
     */
    private static final long serialVersionUID = -2291460099298902525L;
    private String Subject;
    private String Text;
    /**
     * The status values are plain ints with no checks, so any number is accepted, and this class
     * gives no meaning to particular values.
     */
    private int IsReadStatus;
    private int IsDeletedByAuthorStatus;
    private int IsDeletedByRecipientStatus;
    /**
     * The creation time stays a String and is never parsed here.
     */
    private String CreateDateTime;

    private int PrivateId;



    public int getPrivateId() {
        return PrivateId;
    }

    public void setPrivateId(int privateId) {
        PrivateId = privateId;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public int getIsReadStatus() {
        return IsReadStatus;
    }

    public void setIsReadStatus(int isReadStatus) {
        IsReadStatus = isReadStatus;
    }

    public int getIsDeletedByAuthorStatus() {
        return IsDeletedByAuthorStatus;
    }

    public void setIsDeletedByAuthorStatus(int isDeletedByAuthorStatus) {
        IsDeletedByAuthorStatus = isDeletedByAuthorStatus;
    }

    public int getIsDeletedByRecipientStatus() {
        return IsDeletedByRecipientStatus;
    }

    public void setIsDeletedByRecipientStatus(int isDeletedByRecipientStatus) {
        IsDeletedByRecipientStatus = isDeletedByRecipientStatus;
    }

    public String getCreateDateTime() {
        return CreateDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        CreateDateTime = createDateTime;
    }

    @Override
    public String toString() {
        return "PrivateMessageModel [Subject=" + Subject + ", Text=" + Text
                + ", IsReadStatus=" + IsReadStatus
                + ", IsDeletedByAuthorStatus=" + IsDeletedByAuthorStatus
                + ", IsDeletedByRecipientStatus=" + IsDeletedByRecipientStatus
                + ", CreateDateTime=" + CreateDateTime
                + ", PrivateId=" + PrivateId
                + "]";
    }


}
