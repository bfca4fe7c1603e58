/*
 * Flat data holder for a user's id, name, image and area fields.
 */
package com.pelvanex.android.decide.msg;

public class UserModle {

    public String id;
    public String name;
    public String imageGuid;
    public Integer areaId;
    public String areaKey;
}
