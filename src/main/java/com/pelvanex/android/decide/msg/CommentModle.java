/*
 * Data holder for one comment that nests lists of AltModle, CommentReplyModle and
 * CommentSupportModle records; supportAmount and replyAmount are stored fields, not derived from
 * those lists.
 */
package com.pelvanex.android.decide.msg;

import java.util.List;

public class CommentModle {

    public Long time;
    public Integer category;
    public String targetId;
    public Integer userId;
    public String content;
    public List<AltModle> alts;
    public List<CommentReplyModle> commentReplies;
    public List<CommentSupportModle> commentSupports;
    public Integer supportAmount;
    public Integer replyAmount;
    public Integer supportStatus;
    public String supportUniqueId;
    public String eventId;

}
