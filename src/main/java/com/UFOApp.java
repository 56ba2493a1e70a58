/*
 * Sets up process-wide services when the application starts. It stores the application context in
 * a static field, configures the shared image loader, installs crash logging into the error-log
 * folder, and creates the logging and native-callback singletons. mContext is assigned first,
 * before anything that may read it, such as Const.setFileFolder.
 */
package com;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.drasatix.Const;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.bravador.RTNativeCallBack;
import com.dormenix.other.CrashHandlerUtils;
import com.dormenix.other.LogUtils;

public class UFOApp extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        initImageLoader(getApplicationContext());
        initCrashLog();
        initLogUtils();
        RTNativeCallBack.getInstance(this);
        Log.d("UFOApp", "Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT + ", Build.VERSION_CODES.O = " + Build.VERSION_CODES.O);
    }

    public void initLogUtils() {
        LogUtils.getInstall();
    }

    public void initCrashLog() {
        CrashHandlerUtils catchHandler = CrashHandlerUtils.getInstance();
        catchHandler.init(getApplicationContext(), Const.ERROR_LOG_PATH);
    }

    /**
     * The memory cache keeps each image at one size only, with entries at most 480 by 800. Disk
     * cache file names are MD5 hashes of the URI. The disk cache is capped at 10 MiB and 100
     * files, whichever is reached first. The newest queued request loads first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(10 * 1024 * 1024); // 10 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.diskCacheFileCount(100); //缓存的File数量
        config.memoryCacheExtraOptions(480, 800);
        ImageLoader.getInstance().init(config.build());
    }
}
