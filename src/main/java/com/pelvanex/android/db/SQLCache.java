/*
 * Caches strings keyed by URL in an SQLite table, each row stamped with its creation time in
 * milliseconds and an expiry length. initInstance must run first to open the shared static
 * database; until then put does nothing and get returns null. put replaces any row for the URL,
 * and get returns the stored string only while it has not expired.
 */
package com.pelvanex.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;

/**
 * sqlite缓存
 * @ClassName: SQLCache
 */
public class SQLCache {
    static String DB_NAME = "cache.db";
    static String CACHE_NET = "cache_net";
    
    private static SQLiteDatabase db;
    
    public static void initInstance(Context c){
        DbHelper helper = new DbHelper(c);
        db = helper.getWritableDatabase();
    }
    
    /**
     * 缓存json数据
     * @param url   url作为主键
     * @param dataStr    json数据
     * @param outTime    过期时长
     */
    public static void put(String url,String dataStr,long outTime){
        if(db!=null){
            //更新数据
            db.delete(CACHE_NET, "url = ?", new String[]{url});
            ContentValues values = new ContentValues();
            values.put("url", url);
            values.put("dataStr", dataStr);
            // createTime is wall-clock milliseconds, which get compares against the current time.
            values.put("createTime", new Date().getTime());
            values.put("outTime", outTime);
            db.insert(CACHE_NET, null, values);
        }
    }
    /**
     * outTime 设置缓存时长为无限大
     * @param url
     * @param dataStr
     */
    public static void put(String url,String dataStr){
        // Passing -1 makes outTime negative, which get treats as never expiring.
        SQLCache.put(url,dataStr,-1);
    }
    /**
     * 获取缓存json数据
     * @param url
     * @return
     */
    public static String get(String url){
        String dataResult = null;
        if(db!=null){
            // Selecting all columns returns them in table order (id, url, createTime, outTime,
            // dataStr), and the index reads below depend on that order.
            Cursor c = db.query(CACHE_NET, null, "url = ?", new String[]{url}, null, null, null);
            while(c.moveToNext()){
                long createTime = c.getLong(2);
                long outTime = c.getLong(3);
                dataResult = c.getString(4);
                // A row is expired once now reaches createTime plus outTime, unless outTime is
                // negative. For example, createTime 1000 with outTime 500 gives null from time
                // 1500 on, and outTime 0 expires at once. Expired rows stay in the table, and the
                // loop moves on to any other row for the URL.
                if(new Date().getTime()>=createTime+outTime && outTime>=0){
                    dataResult = null;
                }else{
                    break;
                }
            }
            c.close();
        }
        return dataResult;
    }

    private static class DbHelper extends SQLiteOpenHelper{

        public DbHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // url and dataStr have no declared type, so SQLite keeps whatever type is inserted.
            String sqlCreate = "create table if not exists "+CACHE_NET+"(id integer primary key autoincrement,url,createTime long,outTime long,dataStr)";
            db.execSQL(sqlCreate);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A version increase drops the table and recreates it through onCreate, so every
            // cached row is discarded.
            if(newVersion>oldVersion){
                //升级
                db.execSQL("drop table "+CACHE_NET);
                onCreate(db);
            }
        }
    }
}
