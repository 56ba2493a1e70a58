package com.dormenix.other;

import android.os.Bundle;
import android.util.Log;

import com.UFOApp;

import org.greenrobot.eventbus.EventBus;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Fetches a file that the device serves once on a TCP port (downloadfile_res 69376). Transfer
 * format: a 4-byte big-endian length, then that many bytes of the file.
 */
public class SocketUtils {

    public void downLoadFile(final int port, final String path, final int tag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(SharedPreferenceUtils.getIP(UFOApp.mContext), port), 5000);
                    socket.setSoTimeout(10000);
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    int size = in.readInt();
                    receive(in, size, file);
                } catch (IOException e) {
                    Log.d("test", "downLoadFile " + path + ": " + e);
                    post("socket_download_file_faile", "isLarge", 0);
                }
            }
        }).start();
    }

    /**
     * Writes size bytes from in to file, posting the percent as it grows, then success or failure
     * (isLarge = 1 when the file does not fit in the free space).
     */
    static void receive(InputStream in, long size, File file) {
        if (size > file.getAbsoluteFile().getParentFile().getUsableSpace()) {
            post("socket_download_file_faile", "isLarge", 1);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long received = 0;
            int percent = -1;
            // A size below 0 (not told) reads to the end of the stream.
            while (size < 0 || received < size) {
                int n = in.read(buffer, 0, (int) (size < 0 ? buffer.length : Math.min(buffer.length, size - received)));
                if (n == -1 && size < 0) {
                    break;
                } else if (n == -1) {
                    throw new EOFException("file ends at " + received + " of " + size);
                }
                out.write(buffer, 0, n);
                received += n;
                if (size > 0 && received * 100 / size != percent) {
                    percent = (int) (received * 100 / size);
                    post("socket_download_file_percent", "percent", percent);
                }
            }
        } catch (IOException e) {
            Log.d("test", "download " + file + ": " + e);
            file.delete();
            post("socket_download_file_faile", "isLarge", 0);
            return;
        }
        post("socket_download_file_success", null, 0);
    }

    static void post(String type, String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putString("socket_msg_type", type);
        if (key != null) {
            bundle.putInt(key, value);
        }
        EventBus.getDefault().post(bundle);
    }
}
