/*
 * Formats a time as a short Chinese relative label, comparing it with now both as elapsed
 * milliseconds and as a difference between local calendar days.
 */
package com.android.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static String dateFormat(Date time){
        String reStr="";
		Date nowTime=new Date();
        String time_y=dateToString(time, "yyyy");
        String nowTime_y=dateToString(nowTime, "yyyy");
        long elapsed = nowTime.getTime()-time.getTime();
        // Both dates are truncated to local midnight, so dayDiff is whole days in milliseconds,
        // e.g. 86400000 for yesterday.
        long dayDiff=stringToDate(nowTime,"yyyy-MM-dd").getTime()-stringToDate(time, "yyyy-MM-dd").getTime();
        // A time in the future has negative elapsed time and also lands here.
        if(elapsed<=1000*60){
            reStr="刚刚";

        }else if(elapsed<=1000*60*60){
            reStr=elapsed/(1000*60)+"分钟前";
        }else if(dayDiff==0){
            reStr="今天"+dateToString(time, "HH:mm");
        }else if(dayDiff==1000*60*60*24){
            reStr="昨天"+dateToString(time, "HH:mm");
        }else if(!time_y.equals(nowTime_y)) {
            //奇怪用fommat， 时分上午h--> 0~11
            reStr=dateToString(time, "yyyy年MM月dd日 HH:mm");
        }else if(dayDiff>1000*60*60*24) {
            //奇怪用fommat， 时分上午h--> 0~11
            reStr=dateToString(time, "MM月dd日 HH:mm");
        }
        return reStr;
    }
    private static String dateToString(Date time, String formatStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr);
        return simpleDateFormat.format(time);
    }
    /**
     * Formatting then parsing drops everything finer than the pattern; on failure the current time
     * is returned.
     */
    private static Date stringToDate(Date time, String formatStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr);
        Date date=null;
        try {
            date= simpleDateFormat.parse(simpleDateFormat.format(time));
        } catch (Exception e) {
            e.printStackTrace();
            date=new Date();
        }
        return date;
    }
}
