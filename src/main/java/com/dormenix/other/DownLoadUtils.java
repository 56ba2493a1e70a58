package com.dormenix.other;

import android.util.Log;

import com.UFOApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a card file from the device's web server (downloadfile_res 69377), posting the same
 * events as SocketUtils.
 */
public class DownLoadUtils {

    /** The device web server's port. */
    static int port = 80;

    public static void startDownLoad(final String filename, final String saveName, final String dir) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = filename.startsWith("/") ? filename : "/" + filename;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL("http://" + SharedPreferenceUtils.getIP(UFOApp.mContext) + ":" + port + path);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(10000);
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    try (InputStream in = connection.getInputStream()) {
                        SocketUtils.receive(in, connection.getContentLengthLong(), new File(dir + saveName));
                    }
                } catch (IOException e) {
                    Log.d("test", "startDownLoad " + filename + ": " + e);
                    SocketUtils.post("socket_download_file_faile", "isLarge", 0);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
