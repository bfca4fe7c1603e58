/*
 * Holds one notification row, tied by the @Table annotation to a table named notification. Every
 * field except test is a boxed type or a String, so each stays null until a setter or the table
 * mapping fills it. The getters and setters read and write the fields directly, with no checks or
 * conversion. toString prints them all on one line.
 */
package com.pelvanex.android.data;

import com.android.base.annotation.Table;

@Table(name = "notification")
public class NotifyReplyData {
    @Override
    public String toString() {
        // Prints every field except test. String fields are wrapped in quotes, and unset values
        // print as null.
        return "NotifyReplyData{" +
                "aid='" + aid + '\'' +
                ", cid='" + cid + '\'' +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", userHeadUrl='" + userHeadUrl + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", attachImage='" + attachImage + '\'' +
                ", time=" + time +
                ", targetObjId='" + targetObjId + '\'' +
                ", targetObjStatus=" + targetObjStatus +
                ", flag=" + flag +
                ", delFlag=" + delFlag +
                ", ownerId=" + ownerId +
                '}';
    }

    /**
     * Both ids are Strings, while userId and ownerId are Integers, so the two kinds of id are not
     * compared directly.
     */
    String aid;
    String cid;
    Integer userId;
    String userName;
    //头用户头像
	String userHeadUrl;
	String title;
	String content;
    String attachImage;
    Long time;
    String targetObjId;
    Integer targetObjStatus;
    /**
     * flag and delFlag are Boolean and may be null, so unboxing getFlag() or getDelFlag() into a
     * boolean throws a NullPointerException until they are set.
     */
    Boolean flag;
    Boolean delFlag;
    Integer ownerId;
    /**
     * Primitive int with an initial value; it has no accessor and toString leaves it out.
     */
    int test = 123;

    public Integer getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }

    public Boolean getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(Boolean delFlag) {
        this.delFlag = delFlag;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public Integer getTargetObjStatus() {
        return targetObjStatus;
    }

    public void setTargetObjStatus(Integer targetObjStatus) {
        this.targetObjStatus = targetObjStatus;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getTargetObjId() {
        return targetObjId;
    }

    public void setTargetObjId(String targetObjId) {
        this.targetObjId = targetObjId;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttachImage() {
        return attachImage;
    }

    public void setAttachImage(String attachImage) {
        this.attachImage = attachImage;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
