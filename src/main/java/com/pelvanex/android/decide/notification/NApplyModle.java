/*
 * Flat notification data holder with user, circleName, status and Long applytime fields.
 */
package com.pelvanex.android.decide.notification;

public class NApplyModle {

    public Integer id;
    public Integer userid;
    public String circleName;
    public Long applytime;
    public Integer status;
    public String userName;
    public String userHeadUrl;
}
