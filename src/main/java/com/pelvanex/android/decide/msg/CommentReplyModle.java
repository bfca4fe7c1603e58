/*
 * Flat data holder with no behavior for one entry of CommentModle.commentReplies; sonIds is a list
 * of Integers, and every other field is a single boxed or String value that defaults to null.
 */
package com.pelvanex.android.decide.msg;

import java.util.List;

public class CommentReplyModle {

    public String targetId;
    public Integer targetUserId;
    public Integer category;
    public Integer userId;
    public String userName;
    public String userHeadUrl;
    public String content;
    public String uniqueId;
    public List<Integer> sonIds;
    public Integer status;
    public Long replyTime;
    public Integer readStatus;
    public Integer whisper;
    public String altUserName;
    public Integer parentId;
    public Integer altUserId;
    public String createTimeStr;

}
