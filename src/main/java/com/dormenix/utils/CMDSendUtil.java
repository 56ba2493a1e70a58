/*
 * Holds one process-wide UDP socket connected to Const.ip and Const.port. connect and disconnect
 * are both synchronized on the class, so they never interleave.
 */
package com.dormenix.utils;

import com.drasatix.Const;
import com.dormenix.other.LogUtils;

import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * The UDP command channel to Const.ip:Const.port; the live screen drops it while video loads.
 */
public class CMDSendUtil {
    static DatagramSocket socket;

    public static synchronized void connect() {
        // A second connect while a socket is held does nothing.
        if (socket != null) {
            return;
        }
        try {
            socket = new DatagramSocket();
            socket.connect(InetAddress.getByName(Const.ip), Const.port);
        } catch (Exception e) {
            LogUtils.getInstall().printE("CMDSendUtil connect: " + e);
        }
    }

    public static synchronized void disconnect() {
        if (socket != null) {
            socket.close();
            // Setting it to null lets a later connect open a fresh socket.
            socket = null;
        }
    }
}
