/*
 * Data holder for one entry in CommentModle.commentSupports; targetObject is declared as plain
 * Object, so readers must check its runtime type before use.
 */
package com.pelvanex.android.decide.msg;

public class CommentSupportModle {

    public Object targetObject;
    public Integer category;
    public String targetId;
    public Integer targetUserId;
    public Integer userId;
    public String userName;
    public String userHeadUrl;
    public Long supportTime;
    public String uniqueId;
    public Integer status;
    public Integer readStatus;
    public String createTimeStr;
}
