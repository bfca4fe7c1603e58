/*
 * Read-only holder for a circle's id, name and image key. With no setters, the values come only
 * from Gson.
 */
package com.pelvanex.android.decide.version2;

import com.google.gson.annotations.Expose;

/**
 * A circle in the lists of circles the user created, manages or joined.
 */
public class MeCircleModle {

    @Expose
    Integer id;

    @Expose
    String circleName;

    @Expose
    String imageKey;

    public Integer getId() {
        return id;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getImageKey() {
        return imageKey;
    }

}
