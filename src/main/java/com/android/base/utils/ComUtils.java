/*
 * Collects app-wide helpers: dp/px conversion from the application's density, keyboard hiding,
 * package version lookups, toasts and a login prompt, asset database copying, keyword highlighting
 * and a chain of initialize overloads. Every initialize overload ends in Control.initialize with
 * the app's R.id class, so annotated fields are bound to views by their names.
 */
package com.android.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.dialog.AlertDialog;
import com.pelvanex.android.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ComUtils {
	/**
	 * Rounds to nearest for positive values: at density 1.5, 10dp gives 10*1.5+0.5 = 15.5, cast to
	 * 15px.
	 */
	public static int dip2px(float dpValue) {
		return (int)(dpValue * IApplication.mDensity + 0.5f);
	}
	/**
	 * Inverse of dip2px: 15px at density 1.5 gives 10+0.5 = 10.5, cast to 10dp.
	 */
	public static int px2dip(float pxValue) {
		return (int)(pxValue / IApplication.mDensity + 0.5f); 
	}
	/**
	 * Does nothing when the input method is inactive, the context is not an Activity, or no view
	 * has focus.
	 */
	public static void closeInputMethod(Context context){
		InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);  
		boolean isOpen =imm.isActive();
		// hides the keyboard of the focused view; a toggle would open a keyboard that is hidden
		if(isOpen && context instanceof Activity && ((Activity) context).getCurrentFocus() != null){
			imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
		} 
	}
	/**
	 * Returns versionName and versionCode joined by a colon, e.g. "1.2:12", or null if the package
	 * lookup fails.
	 */
	public static String getVersionStr(Context context){
		String version=null;
		try {  
			PackageManager packageManager = context.getPackageManager();  
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);    
			version=packInfo.versionName+":"+packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) { 
		} 
		return version;
	}
	/**
	 * Falls back to 0 when the package lookup fails.
	 */
	public static int getVersionCode(Context context){
		int version=0;
		try {  
			PackageManager packageManager = context.getPackageManager();  
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);    
			version=packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) { 
		} 
		return version;
	}
	
	/**
	 * Falls back to an empty string when the package lookup fails.
	 */
	public static String getVersionName(Context context){
		String version="";
		try {  
			PackageManager packageManager = context.getPackageManager();  
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);    
			version=packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) { 
		} 
		return version;
	}
	
	public static String getPackageName(Context context){
		String packageName="";
		try {  
			PackageManager packageManager = context.getPackageManager();  
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);    
			packageName=packInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) { 
		} 
		return packageName;
	}

	/**
	 * Compares the installed package name, read through the application context, with a fixed pro
	 * package name.
	 */
	public static boolean isProVersion(){
		return getPackageName(IApplication.context).equals("com.pelvanex.android.pro");
	}

	/**
	 * Returns true, after showing a toast, when the application's network flag is off, so callers
	 * can stop on true.
	 */
	public static boolean showNetMsg(Context context){
		boolean noNet=false;
		if(!IApplication.netFlag){
			showMsg(context, "网络未开启");
			noNet=true;
		}
		return noNet;
	}
	/**
	 * Expects an Activity context, since the confirm path casts it. Result code 1 closes every
	 * tracked activity except those of the context's class, then opens the login screen.
	 */
	public static void showLoginDialog(final Context context ){
		AlertDialog dialog=new AlertDialog(context);
		dialog.setTitle("提示");
		dialog.setMsg("你还没有登录，跳转到登录界面！");
		dialog.setListener(new AlertDialog.Listener() {
			
			@Override
			public void onResult(int resultCode) {
				if (resultCode==1) {
                        ActivityManager.finishOther(context.getClass());
						((Activity)context).startActivity(new Intent(context,LoginActivity.class));
				}
			}
		});
		dialog.show();
	}
	/** 
	 * 检查sd卡路径 
	 * @return 路径字符串 
	 */
	public static String getSDPath(){ 
		
		// Stays null when external storage is not mounted.
		String sdDir = null;  
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   // 判断sd卡是否存在  
		if (sdCardExist){                                
			sdDir = Environment.getExternalStorageDirectory().toString();  
			LogHelpter.d("sd card path", sdDir);
		}  
		return sdDir;
	}
	public static String getSDCachePath(){
		return IApplication.context.getCacheDir().getPath();
	}
	public static void showMsg(Context context, String msg){
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	public static void initialize(Object act){
		initialize(act, act);
	}
	public static void initialize(Object act, Object view){
		initialize(null, act, view);
	}
	public static void initialize(String tag,Object act, Object view){ 
		if(view instanceof View.OnClickListener) {
			initialize(tag,act, view, (View.OnClickListener)(view));//view实现了View.OnClickListener时用作点击监听
		}else {
			initialize(tag,act, view,null);
		}
	}
	public static void initialize(String tag, Object act, Object view, View.OnClickListener listener) {
		Control.initialize(tag, R.id.class, act, view, listener);
	}
	/**
	 * A null listener routes through the three-argument overload, so the view itself may still
	 * become the listener.
	 */
	public  static void initialize(Object act, Object view, View.OnClickListener listener) {
		if(listener!=null){
			initialize(null, act, view, listener);
		}else{
			initialize(null, act, view);
		}
	}
	/**
	 * Copies the asset only when the database file does not exist yet, so an existing file is
	 * never overwritten by a newer asset. A copy that fails leaves no file, so the next call
	 * copies again.
	 */
	public  static void loadDB(Context context, String dbName){

		// The database directory is the parent of the path the platform gives for dbName, and the
		// asset must carry the same name.
		String dbPath=context.getDatabasePath(dbName).getParent();
		File dest=null;
		try {
			File dir=new File(dbPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			dest=new File(dir, dbName);
			if (!dest.exists()) {
				dest.createNewFile();
				try (InputStream in = context.getResources().getAssets().open(dbName);
						FileOutputStream out = new FileOutputStream(dest)) {
					// Copies in 8 KB chunks until read returns no more bytes.
					byte[] buf = new byte[8192];
					int size;
					while ((size = in.read(buf)) > 0) {
						out.write(buf, 0, size);
					}
				}
			}
	
		} catch (Exception e) {
			e.printStackTrace();
			if (dest != null) {
				dest.delete();
			}
		}
		
	}
	/**
	 * Wraps each non-overlapping occurrence of light in a red font tag and parses the result as
	 * HTML. For src "abcab" and light "ab" the markup is <font color='red'>ab</font>c<font
	 * color='red'>ab</font>. A null src gives null; a null or empty light gives the plain text
	 * unchanged.
	 */
	public static  Spanned getLightText(String src,String light){
        Spanned sp=null;
        if(src==null){

        }else if(light==null||light.isEmpty()){
            sp=new SpannableString(src);
        }else{
            int length = light.length();
            String temp = new String(src);
            StringBuffer out = new StringBuffer();
            while(temp.indexOf(light) != -1){
                out.append(temp.substring(0, temp.indexOf(light)));
                out.append("<font color='red'>"+light+"</font>");
                // Cutting past the match moves the search forward, so matches never overlap.
                temp = temp.substring(temp.indexOf(light) + length , temp.length());
            }
            out.append(temp);
            sp= Html.fromHtml(out.toString());
        }
        return sp;
	}

}
