/*
 * Gson maps the post's JSON keys onto these fields through @SerializedName. getTimeStr formats the
 * creation time anew on each call.
 */
package com.pelvanex.android.decide.version2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The opening post of a forum topic, with the same keys as TopicItemModle and the post's HTML in
 * content.
 */
public class TopicIntroduceModle {

    @Expose
    @SerializedName("postOwnerHeadPic")
    String imageKey;

    @Expose
    @SerializedName("postOwnerName")
    String name;

    /**
     * Holds the raw Long from timeofcreating. It must be non-null before getTimeStr is called,
     * since new Date unboxes it.
     */
    @Expose
    @SerializedName("timeofcreating")
    Long timeStr;

    /**
     * An int, so a missing replies key reads as 0.
     */
    @Expose
    @SerializedName("replies")
    int replyCount;

    @Expose
    String content;

    public String getImageKey() {
        return imageKey;
    }

    public String getName() {
        return name;
    }

    /**
     * timeStr is epoch milliseconds, shown like TopicItemModle as "MM-dd HH:mm".
     */
    public String getTimeStr() {
        // Builds a new SimpleDateFormat on each call because that class is not thread-safe. It
        // uses the device's default time zone, so the same instant can show different clock times
        // on devices in different zones.
        SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
        return timeFormat.format(new Date(timeStr));
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getContent() {
        return content;
    }

}
