/*
 * Gson model for one topic list item. @SerializedName maps server keys such as posttitle onto
 * local field names, and @Expose takes effect only when the Gson is built with
 * excludeFieldsWithoutExposeAnnotation. getTimeStr formats the stored millisecond Long as text for
 * display.
 */
package com.pelvanex.android.decide.version2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TopicItemModle {

    @Expose
    @SerializedName("postOwnerHeadPic")
    String iconKey;

    @Expose
    Integer id;

    @Expose
    @SerializedName("postOwnerName")
    String name;

    @Expose
    @SerializedName("posttitle")
    String topicName;

    @Expose
    Integer replies;

    @Expose
    @SerializedName("timeofcreating")
    Long timeStr;

    public String getIconKey() {
        return iconKey;
    }

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public Integer getReplies() {
        return replies;
    }

    public void setReplies(Integer replies) {
        this.replies = replies;
    }

    /**
     * Uses the default time zone and leaves out the year; in UTC, a timeStr of 0 gives 01-01
     * 00:00. timeStr must be set, since new Date unboxes it, and a fresh formatter per call means
     * no formatter state is shared.
     */
    public String getTimeStr() {
        SimpleDateFormat timeFormat=new SimpleDateFormat("MM-dd HH:mm");
        return timeFormat.format(new Date(timeStr));
    }

    /**
     * Takes epoch milliseconds while getTimeStr returns text, so the two do not round-trip.
     */
    public void setTimeStr(Long timeStr) {
        this.timeStr = timeStr;
    }

}
