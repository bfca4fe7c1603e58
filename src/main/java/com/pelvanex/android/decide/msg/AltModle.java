/*
 * Flat data holder for one alt record; all fields are boxed types, so each defaults to null.
 */
package com.pelvanex.android.decide.msg;

public class AltModle {

    public Integer category;
    public String targetId;
    public Integer targetUserId;
    public Integer userId;
    public String userName;
    public String userHeadUrl;
    public Long altTime;
    public Integer readStatus;
}
