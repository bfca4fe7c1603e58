/*
 * Reads image metadata from the external MediaStore into lists of maps keyed id, name, path,
 * album_id and album_name, with count added for albums. getAlbumList returns one map per album and
 * getPhotoList one per image, optionally limited to one album whose bucket id the album list
 * supplies. A null cursor yields an empty list, and each cursor is closed after reading.
 */
package com.android.base.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoUtils {
    public static ArrayList<Map<String, Object>> getAlbumList(Activity context) {
        ArrayList<Map<String, Object>> lists=new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        // count(*) only has meaning together with the grouping in the selection below.
        String[] columns = {BaseColumns._ID, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,"count(*)"};
        // The selection closes the parenthesis the provider wraps around it and opens a new one,
        // so the query reads WHERE (_id > 0) GROUP BY (bucket_id); each row is then one album and
        // count(*) its number of images.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, "_id > 0 ) group by ( " + MediaStore.Images.Media.BUCKET_ID, null, null);
        while (cursor != null && cursor.moveToNext()) {
            int id_index = cursor.getColumnIndex(columns[0]);
            int name_index = cursor.getColumnIndex(columns[1]);
            int path_index = cursor.getColumnIndex(columns[2]);
            int album_id_index = cursor.getColumnIndex(columns[3]);
            int album_name__index = cursor.getColumnIndex(columns[4]);
            int count_index = cursor.getColumnIndex(columns[5]);

            // In a grouped row, id, name and path come from a single image of the album.
            int id = cursor.getInt(id_index);
            String name = cursor.getString(name_index);
            String path= cursor.getString(path_index);
            int album_id = cursor.getInt(album_id_index);
            String album_name= cursor.getString(album_name__index);
            int count = cursor.getInt(count_index);
            Map<String, Object> map=new HashMap<>();
            map.put("id", id);
            map.put("name", name);
            map.put("path", path);
            map.put("album_id", album_id);
            map.put("album_name", album_name);
            map.put("count", count);
            lists.add(map);
        }
        if (cursor != null) {
            cursor.close();
        }
        return lists;
    }
    public static ArrayList<Map<String, Object>> getPhotoList(Activity context, String albumId) {
        ArrayList<Map<String, Object>> lists=new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        String[] columns = {BaseColumns._ID, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor ;
        // A null albumId lists every image; otherwise only images whose bucket_id equals albumId.
        if(albumId==null) {
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        }else{
            // The album id is bound as a selection argument rather than joined into the SQL text.
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, "bucket_id=?", new String[]{albumId}, null);
        }
        while (cursor != null && cursor.moveToNext()) {
            int id_index = cursor.getColumnIndex(columns[0]);
            int name_index = cursor.getColumnIndex(columns[1]);
            int path_index = cursor.getColumnIndex(columns[2]);
            int album_id_index = cursor.getColumnIndex(columns[3]);
            int album_name__index = cursor.getColumnIndex(columns[4]);

            int id = cursor.getInt(id_index);
            String name = cursor.getString(name_index);
            String path= cursor.getString(path_index);
            int album_id = cursor.getInt(album_id_index);
            String album_name= cursor.getString(album_name__index);
            Map<String, Object> map=new HashMap<>();
            map.put("id", id);
            map.put("name", name);
            map.put("path", path);
            map.put("album_id", album_id);
            map.put("album_name", album_name);
            lists.add(map);
        }
        if (cursor != null) {
            cursor.close();
        }
        return lists;
    }

}
