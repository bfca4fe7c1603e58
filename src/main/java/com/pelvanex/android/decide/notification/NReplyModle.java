/*
 * Notification data holder shaped like NCommentModle, with the same targetObject layout. It has
 * supportTime where NCommentModle has replyTime, and it has no content or altUserName field of its
 * own. Its nested types are non-static inner classes and need an enclosing instance to be created.
 */
package com.pelvanex.android.decide.notification;

import java.util.List;

public class NReplyModle {

    public TargetObject targetObject;
    public Integer category;
    public String id;
    public Integer targetId;
    public Integer userId;
    public String userName;
    public String userHeadUrl;
    public Long supportTime;

    public class TargetObject {

        public String content;
        public AlbumPhoto albumPhoto;
        public List<Alt> alts;

        public class AlbumPhoto {

            public String imageGuid;
            public Integer albumId;
        }

        public class Alt {

            public Integer userId;
            public String userName;
            public String userHeadUrl;
        }
    }
}
