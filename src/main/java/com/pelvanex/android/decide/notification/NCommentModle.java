/*
 * Notification data holder with author, content and replyTime fields, plus a targetObject that
 * holds content, an AlbumPhoto and an Alt list. Its id is a String while targetId is an Integer.
 * The nested types are non-static inner classes, so outside code must build them through an
 * enclosing instance.
 */
package com.pelvanex.android.decide.notification;

import java.util.List;

public class NCommentModle {

    public TargetObject targetObject;
    public Integer category;
    public String id;
    public Integer targetId;
    public Integer userId;
    public String userName;
    public String userHeadUrl;
    public String content;
    public Long replyTime;
    public String altUserName;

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
