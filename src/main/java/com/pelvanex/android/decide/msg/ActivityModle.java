/*
 * Plain data holder for one activity, with public mutable fields, a nested Statistic object and
 * two user lists, and no methods. Boxed Integer fields default to null rather than 0, so readers
 * must null-check them.
 */
package com.pelvanex.android.decide.msg;

import java.util.List;

public class ActivityModle {

    public String id;
    public Integer userid;
    public String title;
    public String address;
    public String beginTimeView1;
    public Integer isfree;
    public String picorigin;

    public Statistic statistics;

    public List<JoinUsers> joinUsers;
    public List<InterestUsers> interestUsers;

    public static class Statistic {
        public Integer interestsum;
        public Integer enrollsum;
    }

    /**
     * JoinUsers and InterestUsers declare the same three fields but stay separate types.
     */
    public static class JoinUsers {
        public Integer id;
        public String name;
        public String headpiclarge;
    }

    public static class InterestUsers {
        public Integer id;
        public String name;
        public String headpiclarge;
    }
}
