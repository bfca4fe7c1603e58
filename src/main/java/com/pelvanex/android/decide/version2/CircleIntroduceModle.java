/*
 * Gson fills the @Expose fields from the circle's JSON. Most of them have only getters;
 * memberCount, currentUserKind and notify also have setters, so the client can overwrite them
 * later. Fields declared int read 0 when their key is absent, while the Integer fields stay null,
 * so callers must null-check getTopicCount, getReplyCount, getAreaid and the other boxed getters
 * before unboxing. isPersion turns currentUserKind into a membership test.
 */
package com.pelvanex.android.decide.version2;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The head of a circle's detail page. notify (the first bulletin) and userList (the members who
 * joined last) are filled by the client from other parts of the response, so they are not read
 * from the circle's JSON and userList is never null.
 */
public class CircleIntroduceModle {

    @Expose
    Integer id;

    @Expose
    String name;

    @Expose
    String imageKey;

    @Expose
    String introduce;

    @Expose
    Integer topicCount;

    @Expose
    Integer replyCount;

    /**
     * Primitive, so a missing key reads as 0 rather than null. setMemberCount lets the page change
     * the count locally without a new response.
     */
    @Expose
    int memberCount;

    @Expose
    Integer adminId;

    @Expose
    String adminName;

    @Expose
    String adminIconKey;

    /**
     * The circle's residential area; above 0 the page shows no admin.
     */
    @Expose
    Integer areaid;

    /**
     * 2 lets non-members read the topics.
     */
    @Expose
    int accesspermmit;

    /**
     * 1 free to join, 2 needs the admin's approval, anything else by invitation only.
     */
    @Expose
    int joinmethod;

    /**
     * The current user's place in the circle: null or 0 for none, above 0 for a member.
     */
    @Expose
    Integer currentUserKind;

    /**
     * Carries no annotation, so it stays null until setNotify is called, and getNotify may return
     * null.
     */
    String notify;

    /**
     * Initialised here, so getUserList never returns null. The getter hands out this same list
     * rather than a copy, so callers add members to it directly.
     */
    List<User> userList = new ArrayList<User>();

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getIntroduce() {
        return introduce;
    }

    public Integer getTopicCount() {
        return topicCount;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public Integer getAdminId() {
        return adminId;
    }

    public String getAdminName() {
        return adminName;
    }

    public String getAdminIconKey() {
        return adminIconKey;
    }

    public Integer getAreaid() {
        return areaid;
    }

    /**
     * A missing key leaves 0, which is not 2, so in that case non-members cannot read the topics.
     */
    public int getAccesspermmit() {
        return accesspermmit;
    }

    /**
     * A missing key leaves 0, which falls under "anything else", so the circle reads as joinable
     * by invitation only.
     */
    public int getJoinmethod() {
        return joinmethod;
    }

    public void setCurrentUserKind(Integer currentUserKind) {
        this.currentUserKind = currentUserKind;
    }

    /**
     * Whether the current user is a member of the circle.
     */
    public boolean isPersion() {
        // The null test guards the unboxing, and both null and 0 mean no membership. For example,
        // 3 gives true, while 0 or null gives false.
        return currentUserKind != null && currentUserKind > 0;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public List<User> getUserList() {
        return userList;
    }

    /**
     * A plain member holder with both a no-argument and a full constructor. userid is boxed and
     * may be null.
     */
    public static class User {

        Integer userid;

        String userName;

        String userHeadPic;

        public User() {
        }

        public User(Integer userid, String userName, String userHeadPic) {
            this.userid = userid;
            this.userName = userName;
            this.userHeadPic = userHeadPic;
        }

        public Integer getUserid() {
            return userid;
        }

        public void setUserid(Integer userid) {
            this.userid = userid;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserHeadPic() {
            return userHeadPic;
        }

        public void setUserHeadPic(String userHeadPic) {
            this.userHeadPic = userHeadPic;
        }
    }

}
