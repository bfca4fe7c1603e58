/*
 * Data holder for a note's content, Alt entries and Photo records, with no behavior.
 */
package com.pelvanex.android.decide.msg;

import java.util.ArrayList;
import java.util.List;

public class NoteModle {
    public String id;
    public String content;
    /**
     * alts starts empty but albumPhotoPOList starts null, so only the latter needs a null check by
     * default.
     */
    public List<Alt> alts = new ArrayList<>();

    public List<Photo> albumPhotoPOList;

    public static class Alt{
        public Integer userId;
        public String userName;
        public String userHeadUrl;
    }

    public static class Photo{
        public Integer id;
        public Integer albumId;
        public String category;
        public String imageGuid;
        public Integer ownerId;
    }
}
