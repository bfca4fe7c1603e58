/*
 * Flat data holder for one item with album, image and owner fields.
 */
package com.pelvanex.android.decide.msg;

public class NearModle {
    public String id;
    public Integer albumId;
    public String description;
    public String imageGuid;
    public Integer ownerId;
}
