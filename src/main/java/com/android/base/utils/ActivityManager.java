/*
 * Keeps a static registry of open activities keyed by their class string, so at most one instance
 * per class is tracked and a later add of the same class replaces the earlier entry. Callers add
 * an activity and later drop or close entries through remove, finish, finishAll or finishOther,
 * all sharing the one map.
 */
package com.android.base.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActivityManager {
    private static Map<String, Activity> hashMap=new HashMap<>();
    public static String Tag = "activity manager";

    public static void add(Activity act){
        LogHelpter.d(Tag, "add>" + act.getClass().toString());
        hashMap.put(act.getClass().toString(),act);
    }
    /**
     * Untracked classes are ignored, both here and in finish.
     */
    public static void remove(Class<?> cls){
        if(hashMap.containsKey(cls.toString())) {
            LogHelpter.d(Tag, "remove>" + cls.toString());
            hashMap.remove(cls.toString());
        }
    }
    public static void finish(Class<?> cls){
        if(hashMap.containsKey(cls.toString())) {
            LogHelpter.d(Tag, "finish>" + cls.toString());
            hashMap.get(cls.toString()).finish();
            hashMap.remove(cls.toString());
        }
    }
    public static void finishAll(){
        // Each entry is removed through the iterator before finish() so the iteration stays valid
        // while the map shrinks.
        Iterator<Map.Entry<String, Activity>> iter = hashMap.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry<String, Activity> entry=iter.next();
            iter.remove();
            LogHelpter.d(Tag, "finish>" + entry.getKey());
            entry.getValue().finish();
        }
    }
    public static void finishOther(Class<?> cls){
        Iterator<Map.Entry<String, Activity>> iter = hashMap.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry<String, Activity> entry=iter.next();
            // Keys compare by class string, so every tracked activity except the one of cls is
            // closed.
            if(!entry.getKey().equals(cls.toString())) {
                iter.remove();
                LogHelpter.d(Tag, "finish>" + entry.getKey());
                entry.getValue().finish();
            }
        }
    }

}
