/*
 * Runs once when the process starts and publishes its results in static fields that other classes
 * read directly. It fills Net's file host and upload-token URL from string resources, records
 * screen metrics and device details, and tracks network availability in netFlag through an initial
 * check plus a connectivity broadcast receiver. It then sets up the thread pool, the image loader,
 * the SQLite cache, the map SDK and analytics, and finally logs the collected values. The static
 * fields hold their values only after onCreate has run; iLoader, for example, stays null until
 * then.
 */
package com.pelvanex.android.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;
import com.android.base.utils.ThreadPoolUtils;
import com.baidu.mapapi.SDKInitializer;
import com.google.displayBitmap.ImageResizer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.db.SQLCache;
import com.pelvanex.android.debug.Debug;
import com.pelvanex.android.net.Net;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class IApplication extends Application{

    public static String Tag = "applation";

    /**
     * Holds the application context, which lives as long as the process.
     */
    public static Context context;
    public static int mWidth;
    public static int mHeight;
    public static float mDensity;
    public static int mDensityDpi;
    public static String IMEI;
    public static String VERSION;
    public static String BRAND;
    /**
     * False until onCreate runs; after that each connectivity broadcast overwrites it.
     */
    public static boolean netFlag = false;
    public static ImageLoader iLoader;
    public static ImageResizer imageResizer;
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        // the file host and the upload-token URL come from the settings (string resources)
        Net.QINIU = getString(R.string.qiniu_host);
        Net.UPTOKEN = getString(R.string.uptoken_url);

        LogHelpter.d(Tag,"application start init");

        DisplayMetrics metric = new DisplayMetrics();
        WindowManager vm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The values describe the display as it is when onCreate runs and are not refreshed later,
        // e.g. after a rotation.
        vm.getDefaultDisplay().getMetrics(metric);
        mWidth = metric.widthPixels;  // 屏幕宽度（像素）
        mHeight = metric.heightPixels;  // 屏幕高度（像素）
        mDensity = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
        mDensityDpi = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）


        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Reading the device ID needs the READ_PHONE_STATE permission.
        IMEI = tm.getDeviceId();
        BRAND = Build.BRAND;
        VERSION = ComUtils.getVersionStr(context);

        /***
         * 网络连接状态
         */
        netFlag = Net.isNetworkAvailable(context);
        // Each connectivity change re-checks availability and overwrites netFlag through the
        // receiver below.
        registerReceiver(new NetWorkStatusChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));//注册网络状态改变接收器
        /**
         * 全局线程池初始化
         */
        ThreadPoolUtils.init();
        /**
         * ImageLoader初始化
         */
        iLoader = ImageLoaderInit();
        /**
         * sqllite初始化，数据库单例模式
         */
        SQLCache.initInstance(context);

        /**
         * 百度地图初始化
         */
        SDKInitializer.initialize(context);
        /**
         * 友盟在线参数设置，设置debug模式
         */
        MobclickAgent.updateOnlineConfig(context);
        MobclickAgent.setDebugMode(false);

        /**
         * 应用顺利启动后，记录手机信息
         */
        LogInitInfoOut();
    }

    private ImageLoader ImageLoaderInit() {
        // The disk cache folder is created under the app's own cache directory.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context,"pelvanex/image/cache/");
        // Each builder call overwrites the earlier value, so of the two imageScaleType calls the
        // later IN_SAMPLE_INT takes effect; RGB_565 stores 2 bytes per pixel instead of the 4 of
        // ARGB_8888.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.rank_ing)
                .showImageOnFail(R.drawable.rank_fail)
                .displayer(new SimpleBitmapDisplayer())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

        // Both size limits are 50 * 1024 * 1024 = 52,428,800 bytes; the downloader times out after
        // 5 s when connecting and 15 s when reading.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(4) // 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY) // 设置当前线程的优先级
                .imageDownloader(new BaseImageDownloader(
                        context, 5 * 1000, 15 * 1000)) // connectTimeout (5 s), readTimeout (15 s)超时时间
                .memoryCache(new WeakMemoryCache())
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .diskCacheFileCount(1000)
                .diskCacheSize(50 * 1024 * 1024)
                .memoryCacheSize(50 * 1024 * 1024)
                .defaultDisplayImageOptions(defaultOptions)
                .build();//开始构建

        // The loader is a singleton, so the instance returned here is the same one that any later
        // ImageLoader.getInstance() call gets.
        ImageLoader.getInstance().init(config);// 单例类初始化
        return ImageLoader.getInstance();
    }

    /**
     * Called last in onCreate, after every field it logs has been filled.
     */
    private void LogInitInfoOut() {
        LogHelpter.d(Tag, "phone width:" + mWidth);
        LogHelpter.d(Tag, "phone height:" + mHeight);
        LogHelpter.d(Tag,"phone mDensity:" + mDensity);
        LogHelpter.d(Tag,"phone mDensityDpi:" + mDensityDpi);
        LogHelpter.d(Tag,"phone IMEI:" + IMEI);
        LogHelpter.d(Tag,"phone type:" + BRAND);
        LogHelpter.d(Tag,"netConnect:" + netFlag);
        LogHelpter.d(Tag, Debug.getDeviceInfo(this));
    }
    /**
     * 监听网络状态改变的广播接收器
     */
    public class NetWorkStatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the application context of the enclosing IApplication, since this receiver is a
            // non-static inner class.
            netFlag = Net.isNetworkAvailable(getApplicationContext());
        }
    }
}
