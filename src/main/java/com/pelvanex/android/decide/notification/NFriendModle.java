/*
 * Flat notification data holder with status, a Long applyTime and user fields.
 */
package com.pelvanex.android.decide.notification;

public class NFriendModle {

    public Integer status;
    public String id;
    public Long applyTime;
    public Integer userId;
    public String userName;
    public String userHeadUrl;
}
