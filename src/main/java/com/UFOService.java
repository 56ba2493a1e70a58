/*
 * Holds one device-command connection for the life of the service. onCreate opens a socket to the
 * IP stored in shared preferences. Bound clients reach that same object through the binder.
 * onDestroy closes the socket, then wipes the thumbnail folders and both image-loader caches. The
 * connection sits in a static field, so the binder and any later instance of this class share it.
 */
package com;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.drasatix.Const;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dormenix.other.LogUtils;
import com.dormenix.other.RTDeviceCmdUtils;
import com.dormenix.other.SharedPreferenceUtils;

import java.io.File;

public class UFOService extends Service {

    private ServiceBinder mBinder = new ServiceBinder();
    static RTDeviceCmdUtils deviceCmdUtils;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.getInstall().printD("UFOService onCreate");
        deviceCmdUtils = new RTDeviceCmdUtils();
        deviceCmdUtils.connectSocket(SharedPreferenceUtils.getIP(this));


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.getInstall().printD("UFOService onDestroy");

        deviceCmdUtils.disConnectSocket();
        deleteAll(new File(Const.PHONE_RECORD_THUMBNAIL_PATH));
        deleteAll(new File(Const.PHONE_PIC_THUMBNAIL_PATH));
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().getMemoryCache();
        ImageLoader.getInstance().clearMemoryCache();
        Log.d("UFOService", "onDestroy: app退出后清除所有的临时数据");
    }

    /**
     * Walks the tree depth-first, deleting each plain file it reaches. listFiles returns null for
     * a non-directory or on an I/O error, and the walk stops at that node. A path that does not
     * exist is ignored.
     */
    public void deleteAll(File path) {
        if (path.exists()) {
            if (path.isFile()) {
                path.delete();
                Log.d("test", "delete:" + path.getAbsolutePath());
                return;
            }
            File[] files = path.listFiles();
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                deleteAll(files[i]);
            }
            if (path.isFile()) {
                path.delete();
            }
            Log.d("test", "delete:" + path.getAbsolutePath());
        }
    }

    public class ServiceBinder extends Binder {
        /**
         * Returns the connection created in onCreate. If none exists yet, it makes a new one
         * without calling connectSocket.
         */
        public RTDeviceCmdUtils getDeviceCmdUtils() {
            if (deviceCmdUtils == null) {
                deviceCmdUtils = new RTDeviceCmdUtils();
            }
            return deviceCmdUtils;
        }
    }
}
