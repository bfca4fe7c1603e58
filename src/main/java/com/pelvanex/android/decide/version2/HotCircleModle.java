/*
 * Holds one circle row of the hot and search lists. Gson fills the annotated texts and counts,
 * which are all boxed and null when their key is absent, and the list code sets flag afterwards.
 */
package com.pelvanex.android.decide.version2;

import com.google.gson.annotations.Expose;

/**
 * A circle in the hot and search lists. flag (the "hot" badge) is set on the client, not read
 * from the JSON.
 */
public class HotCircleModle {

    @Expose
    Integer id;

    @Expose
    String title;

    @Expose
    String imageKey;

    @Expose
    String introduce;

    @Expose
    Integer joinSum;

    @Expose
    Integer topicSum;

    @Expose
    Integer discussSum;

    /**
     * A Boolean, so it is null until setFlag is called. Unboxing getFlag() directly throws while
     * it is unset.
     */
    Boolean flag;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getIntroduce() {
        return introduce;
    }

    public Integer getJoinSum() {
        return joinSum;
    }

    public Integer getTopicSum() {
        return topicSum;
    }

    public Integer getDiscussSum() {
        return discussSum;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

}
