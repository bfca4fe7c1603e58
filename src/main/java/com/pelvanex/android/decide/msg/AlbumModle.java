/*
 * Data holder pairing an album id with a list of nested Photo records, with no behavior.
 */
package com.pelvanex.android.decide.msg;

import java.util.List;

public class AlbumModle {

    public String id;

    public List<Photo> albumPhotoPOList;

    public static class Photo {
        public Integer id;
        public Integer albumId;
        public String title;
        public String category;
        public String imageGuid;
        public Integer ownerId;
    }
}
