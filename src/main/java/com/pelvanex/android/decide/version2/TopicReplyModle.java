/*
 * Gson model for one reply in a topic thread. @SerializedName maps keys such as contenttxt and
 * updatetime onto local fields, and @Expose matters only under
 * excludeFieldsWithoutExposeAnnotation. getTimeStr formats the stored milliseconds.
 */
package com.pelvanex.android.decide.version2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;

public class TopicReplyModle {

    @Expose
    @SerializedName("postOwnerHeadPic")
    String userIcon;

    @Expose
    @SerializedName("postOwnerName")
    String userName;

    @Expose
    String quotePostOwnerName;

    @Expose
    @SerializedName("contenttxt")
    String userComment;

    /**
     * A primitive long, so an absent value leaves 0 rather than null and getTimeStr never has to
     * unbox.
     */
    @Expose
    @SerializedName("updatetime")
    long timeStr;

    @Expose
    String content;

    public TopicReplyModle() {
    }

    /**
     * Leaves quotePostOwnerName and content null.
     */
    public TopicReplyModle(String userIcon, String userName, String userComment, long timeStr) {
        this.userIcon = userIcon;
        this.userName = userName;
        this.userComment = userComment;
        this.timeStr = timeStr;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public String getQuotePostOwnerName(){
        return quotePostOwnerName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    /**
     * format(Object) reads the autoboxed long as milliseconds in the default zone; in UTC, 0 gives
     * 70-01-01 00:00:00, with a two-digit year.
     */
    public String getTimeStr() {
        SimpleDateFormat timeFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        return timeFormat.format(timeStr);
    }

    public void setTimeStr(long timeStr) {
        this.timeStr = timeStr;
    }

    /**
     * Returns content exactly as stored, with no processing.
     */
    public String getHtmlContent(){
        return content;
    }
}
