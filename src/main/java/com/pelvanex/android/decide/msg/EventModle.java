/*
 * Base data holder of short-named event fields, extended by EventVoModle; kind is a boxed Byte and
 * blockers a list of Integers.
 */
package com.pelvanex.android.decide.msg;

import java.util.List;

public class EventModle {

    public Integer hid;
    public Integer uid;
    public String aid;
    public String id;
    public Byte kind;
    public Long ct;
    public String vp;
    public String r;
    public String cid;
    public String rid;
    public String tid;
    public Integer tuid;

    public String updateAid;
    public List<Integer> blockers;
}
