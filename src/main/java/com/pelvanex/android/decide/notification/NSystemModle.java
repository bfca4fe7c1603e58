/*
 * Notification data holder of short-named event fields, plus a targetObj carrying id, status,
 * content, title, description and an Alt list. Its Alt holds userId and userName but no
 * userHeadUrl, unlike the sibling models. Both nested types are non-static inner classes.
 */
package com.pelvanex.android.decide.notification;

import java.util.List;

public class NSystemModle {

    public TargetObj targetObj;
    public String aid;
    public String cid;
    public String uh;
    public Integer uid;
    public String un;
    public String tuh;
    public Integer tuid;
    public String tun;
    public Long ct;
    public String id;

    public class TargetObj {

        public Integer id;
        public Integer status;
        public String content;
        public Integer enrollmentStatus;
        public String title;
        public String refusedreason;
        public Integer userid;
        public String description;
        public List<Alt> alts;

        public class Alt {

            public Integer userId;
            public String userName;
        }
    }
}
