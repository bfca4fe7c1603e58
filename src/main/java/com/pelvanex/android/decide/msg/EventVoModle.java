/*
 * Adds more string and id fields to EventModle's fields, a Gson JsonObject in targetObj that keeps
 * its payload as an untyped JSON tree, and an embedded CommentModle; it declares no methods.
 */
package com.pelvanex.android.decide.msg;

import com.google.gson.JsonObject;

public class EventVoModle extends EventModle {

    public String time;
    public String uh;
    public String tuh;
    public String un;
    public String tun;
    public String hn;
    public String otype;
    public String tn;
    public String c;
    public JsonObject targetObj;
    public Integer category;
    public String targetId;
    public Integer targetUserId;
    public String targetCommentId;
    public Integer targetCommentCategory;
    public CommentModle comment;
    public Integer turank;


}
