package com.pelvanex.android.decide;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Json解析Model封装
 */
public class DecideUtils {
    /**
     * One Gson instance is shared, and model field names must match the JSON keys exactly.
     */
    private static Gson gson = new Gson();

    /**
     * 解析单个数据
     *
     * @param cl
     * @param dataStr
     * @return
     * @throws Exception
     */
    public static <T> T getModle(Class<T> cl, String dataStr) throws Exception {
        // This maps dataStr onto a new instance of cl by field name.
        return gson.fromJson(dataStr, cl);
    }

    /**
     * 解析一组数据
     *
     * @param cl
     * @param dataStr
     * @return
     * @throws Exception
     */
    public static <T> List<T> getListModle(Class<T> cl, String dataStr) throws Exception {
        return gson.fromJson(dataStr, TypeToken.getParameterized(List.class, cl).getType());
    }
}
