/*
 * Data holder for an album's id, title and imageGuid.
 */
package com.pelvanex.android.decide.notification;

public class NAlbumModle {

    public String id;
    public String title;
    public String imageGuid;
}
