/*
 * Stores login details and small config objects in private SharedPreferences. The account methods
 * share one file named "token", which holds the token, account and pwd keys plus one first-run
 * flag per version code. write, read and read1 map an object's declared fields to a file named
 * "config_" plus its class name. They find get and set methods by reflection and keep every value
 * as a string, and clear empties that same file. Failures in the config methods are logged, not
 * thrown.
 */
package com.pelvanex.android.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 
 * SharedPreferences工具类
 */
public class SharedPreUtils {
	public static String getToken(Context c){
		SharedPreferences sp = c.getSharedPreferences("token", Context.MODE_PRIVATE);
		return sp.getString("token", null);
	}
	
	public static String getPwd(Context c){
		SharedPreferences sp = c.getSharedPreferences("token", Context.MODE_PRIVATE);
		return sp.getString("pwd", null);
	}
	
	public static void saveToken(Context c,String token,String account,String pwd){
		SharedPreferences sp = c.getSharedPreferences("token", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("token", token);
		edit.putString("account", account);
		edit.putString("pwd", pwd);
		edit.commit();
	}
	
	/**
	 * 判断是不是第一次进入应用
	 * true:第一次进入
	 * false:非第一次进入
	 * @return
	 */
	public static boolean checkIsFirst(Context c){
		SharedPreferences sp = c.getSharedPreferences("token", Context.MODE_PRIVATE);
		// The key includes the app version code, so the flag starts true again after each version
		// change. For example, the first call under version 5 returns true and stores "code:5" as
		// false, and later calls return false.
		boolean isFirst = sp.getBoolean("code:"+ComUtils.getVersionCode(c), true);
		if(isFirst){
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("code:"+ComUtils.getVersionCode(c), false);
			edit.commit();
		}
		return isFirst;
	}
	
	/**
	 * 清除所有账户信息
	 * @param c
	 */
	public static void clearToken(Context c){
		// Writing null for all three keys makes getToken and getPwd return null afterwards.
		saveToken(c, null, null, null);
	}

	/**
	 * 清除对应SP内容
	 * @param context
	 * @param cl
	 */
	public static void clear(Context context, Class<?> cl) {
		try {
			SharedPreferences p = context.getSharedPreferences(("config_" + cl.getName()), Context.MODE_PRIVATE);
			p.edit().clear().commit();
		} catch (Exception e) {
			LogHelpter.e("SharedPre_w", e.getMessage());
		}
	}

	/**
	 * 配置写入
	 * @param context
	 * @param config ——配置对象
	 */
	@SuppressWarnings("unchecked")
	public static void write(Context context,Object config){
		// Each declared field is read through a public getter named "get" plus the capitalized field
		// name. A field without one is not saved; the other fields still are.
		try {
			Class<? extends Object> cl = config.getClass();
			SharedPreferences p = context.getSharedPreferences(("config_"+cl.getName()), Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = p.edit();
			Field[] fields = cl.getDeclaredFields();
			Object t;
			String getMethod = null;
			for (int i = 0; i < fields.length; i++) {
				Field f = fields[i];
				String fName = f.getName();
				// For example, the field "name" gives "getName". Only public methods are found,
				// and an "is" form for boolean fields is not tried.
				getMethod = "get"+ Character.toUpperCase(fName.charAt(0)) + fName.substring(1,fName.length());
				Method get;
				try {
					get = cl.getMethod(getMethod);
				} catch (NoSuchMethodException e) {
					continue;
				}
				t = get.invoke(config);
				// A null value writes nothing, so any string stored earlier for that key stays.
				if(t != null){
					ed.putString(fName, t.toString());
				}
			}
			// An exception from a getter skips the remaining fields and this commit, so nothing
			// from the call is saved.
			ed.commit();
		} catch (Exception e) {
			LogHelpter.e("SharedPre_w", e.getMessage());
		}
	}
	
	/**
	 * 读取配置
	 * @param context
	 * @param config
	 */
	public static void read(Context context,Object config){
		try {
			Class<? extends Object> cl = config.getClass();
			SharedPreferences p = context.getSharedPreferences(("config_"+cl.getName()), Context.MODE_PRIVATE);
			Map<String, ?> map = p.getAll();
			Field[] fields = cl.getDeclaredFields();
			String setMethod = null;
			for(int i = 0; i < fields.length; i++){
				Field f = fields[i];
				String fName = f.getName();
				// Only fields with a stored key are touched; the others keep their current values.
				if(map.containsKey(fName)){
					setMethod = "set"+ Character.toUpperCase(fName.charAt(0)) + fName.substring(1,fName.length());
					Class<?> fCategory = f.getType();
					// The field's type needs a public constructor taking a String, as Integer,
					// Long and String have. Primitive types such as int have none, and the
					// exception then ends the loop and leaves the later fields unset.
					Constructor<?> ct = fCategory.getConstructor(String.class);
					Object value = ct.newInstance(map.get(fName));
					// The setter is looked up by the exact field type; for example, an Integer
					// field "age" needs setAge(Integer).
					Method set = cl.getMethod(setMethod,fCategory);
					set.invoke(config, value);
				}
			}
		} catch (Exception e) {
			LogHelpter.e("SharedPre_r", e.getMessage());
		}
	}
	
	/**
	 * 格式化读取配置
	 * @param context
	 * @param cl ——配置类
	 * @return 配置对象
	 */
	@SuppressWarnings("unchecked")
	public static <T> T read1(Context context,Class<T> cl){
		Object config = null;
		try {
			Constructor<T> cst = cl.getConstructor();
			// The class needs a public no-argument constructor; if this step fails, the method
			// returns null.
			config =  cst.newInstance();
			SharedPreferences p = context.getSharedPreferences(("config_" + cl.getName()), Context.MODE_PRIVATE);
			Map<String, ?> map = p.getAll();
			Field[] fields = cl.getDeclaredFields();
			String setMethod = null;
			for(int i = 0; i < fields.length; i++){
				Field f = fields[i];
				String fName = f.getName();
				if(map.containsKey(fName)){
					setMethod = "set" + Character.toUpperCase(fName.charAt(0)) + fName.substring(1,fName.length());
					Class<?> fCategory = f.getType();
					Constructor<?> ct = fCategory.getConstructor(String.class);
					Object value = ct.newInstance(map.get(fName));
					Method set = cl.getMethod(setMethod,fCategory);
					set.invoke(config, value);
				}
			}
		} catch (Exception e) {
			LogHelpter.e("SharedPre_r", e.getMessage());
		}
		// If a failure happens inside the loop, the object is returned with only the fields set
		// before it.
		return (T)config;
	}
}
