/*
 * Flat notification data holder with from-user and to-user ids, names and head URLs, plus
 * circleName, status and a Long invitetime.
 */
package com.pelvanex.android.decide.notification;

public class NInvitationModle {

    public Integer id;
    public Long invitetime;
    public Integer fromuserid;
    public Integer touserid;
    public Integer status;
    public String circleName;
    public String fromUserName;
    public String toUserName;
    public String fromUserHeadUrl;
    public String toUserHeadUrl;
}
