/*
 * Notification data holder whose targetObject carries content, author fields and an Alt list.
 * TargetObject and Alt are non-static inner classes, so other code must create them through an
 * enclosing instance, as outer.new TargetObject().
 */
package com.pelvanex.android.decide.notification;

import java.util.List;

public class NAltModle {

    public TargetObject targetObject;
    public String id;
    public Integer category;
    public Integer targetId;

    public class TargetObject {

        public String content;
        public String userHeadUrl;
        public Integer userId;
        public String userName;
        public Long creattime;
        public List<Alt> alts;

        public class Alt {

            public Integer userId;
            public String userName;
            public String userHeadUrl;
        }
    }
}
